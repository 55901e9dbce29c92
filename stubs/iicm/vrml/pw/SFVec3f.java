/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFVec3f extends VRMLField {
  float[] value = new float[3];

  public SFVec3f() {
  }

  public SFVec3f(float x, float y, float z) {
    value[0] = x;
    value[1] = y;
    value[2] = z;
  }

  public float getX() { return value[0]; }
  public float getY() { return value[1]; }
  public float getZ() { return value[2]; }

  public void setValue(SFVec3f v) {
    setValue(v.value);
  }

  public void setValue(float[] v) {
    System.arraycopy(v, 0, value, 0, 3);
  }

  void assign(Vector values) {
    setValue(floats(values, 3));
  }
}
