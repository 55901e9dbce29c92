/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFString extends VRMLField {
  String value;

  SFString(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  void assign(Vector values) {
    value = (String)values.elementAt(0);
  }
}
