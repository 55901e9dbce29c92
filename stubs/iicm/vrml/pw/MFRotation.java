/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class MFRotation extends MFFloatValues {
  MFRotation() {
    super(4, new float[0]);
  }
}
