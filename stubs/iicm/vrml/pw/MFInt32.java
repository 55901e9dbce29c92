/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class MFInt32 extends VRMLField {
  int[] values = new int[0];

  public int[] getValueCopy() {
    return (int[])values.clone();
  }

  void assign(Vector v) {
    values = new int[v.size()];
    for (int i = 0; i < values.length; i++)
      values[i] = ((Double)v.elementAt(i)).intValue();
  }
}
