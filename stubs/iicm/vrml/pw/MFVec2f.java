/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class MFVec2f extends MFFloatValues {
  MFVec2f() {
    super(2, new float[0]);
  }
}
