/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFTime extends VRMLField {
  double value;

  SFTime(double value) {
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  void assign(Vector values) {
    value = ((Double)values.elementAt(0)).doubleValue();
  }
}
