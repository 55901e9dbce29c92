/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

/** axis x y z and angle */
public class SFRotation extends VRMLField {
  float[] value = new float[4];

  public SFRotation() {
    this(0, 0, 1, 0);
  }

  public SFRotation(float x, float y, float z, float angle) {
    value[0] = x;
    value[1] = y;
    value[2] = z;
    value[3] = angle;
  }

  public float getX() { return value[0]; }
  public float getY() { return value[1]; }
  public float getZ() { return value[2]; }
  public float getW() { return value[3]; }

  public void getValue(float[] into) {
    System.arraycopy(value, 0, into, 0, 4);
  }

  public void setValue(float[] v) {
    System.arraycopy(v, 0, value, 0, 4);
  }

  void assign(Vector values) {
    setValue(floats(values, 4));
  }
}
