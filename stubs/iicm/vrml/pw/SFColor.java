/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFColor extends VRMLField {
  float[] value;

  SFColor(float r, float g, float b) {
    value = new float[] {r, g, b};
  }

  public float getR() { return value[0]; }
  public float getG() { return value[1]; }
  public float getB() { return value[2]; }

  public float[] getValue() {
    return value;
  }

  void assign(Vector values) {
    float[] f = floats(values, 3);
    System.arraycopy(f, 0, value, 0, 3);
  }
}
