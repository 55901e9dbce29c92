/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFFloat extends VRMLField {
  float value;

  SFFloat(float value) {
    this.value = value;
  }

  public float getValue() {
    return value;
  }

  void assign(Vector values) {
    value = floats(values, 1)[0];
  }
}
