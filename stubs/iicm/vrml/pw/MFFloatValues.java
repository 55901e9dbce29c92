/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

/** Base of the float list fields: the values lie flat, width floats to a value. */
abstract class MFFloatValues extends VRMLField {
  float[] values;
  int width;

  MFFloatValues(int width, float[] values) {
    this.width = width;
    this.values = values;
  }

  public float[] getValueCopy() {
    return (float[])values.clone();
  }

  public int getValueCount() {
    return values.length / width;
  }

  public void setValue(float[] v) {
    values = (float[])v.clone();
  }

  void assign(Vector v) {
    values = floats(v, width);
  }
}
