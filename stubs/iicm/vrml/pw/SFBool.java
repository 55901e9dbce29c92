/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFBool extends VRMLField {
  boolean value;

  SFBool(boolean value) {
    this.value = value;
  }

  public boolean getValue() {
    return value;
  }

  void assign(Vector values) {
    value = ((Boolean)values.elementAt(0)).booleanValue();
  }
}
