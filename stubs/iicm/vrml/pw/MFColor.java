/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class MFColor extends MFFloatValues {
  MFColor() {
    super(3, new float[0]);
  }

  MFColor(float[] values) {
    super(3, values);
  }
}
