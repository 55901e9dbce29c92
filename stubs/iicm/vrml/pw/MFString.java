/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class MFString extends VRMLField {
  String[] values = new String[0];

  public String[] getValueCopy() {
    return (String[])values.clone();
  }

  public String[] getValueData() {
    return values;
  }

  public int getValueCount() {
    return values.length;
  }

  void assign(Vector v) {
    values = new String[v.size()];
    v.copyInto(values);
  }
}
