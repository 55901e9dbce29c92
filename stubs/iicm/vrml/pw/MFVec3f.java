/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class MFVec3f extends MFFloatValues {
  MFVec3f() {
    super(3, new float[0]);
  }

  public int getSize() {
    return getValueCount();
  }

  public void get1Value(int index, SFVec3f into) {
    System.arraycopy(values, index * 3, into.value, 0, 3);
  }

  public void set1Value(int index, SFVec3f v) {
    System.arraycopy(v.value, 0, values, index * 3, 3);
  }
}
