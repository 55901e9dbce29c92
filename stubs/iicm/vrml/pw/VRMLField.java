/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

/** Base of the field classes: assign takes the values the parser read after the field's name. */
abstract class VRMLField {
  /** values hold Double, Boolean, String and Node (null for NULL); a wrong value throws */
  abstract void assign(Vector values);

  static float[] floats(Vector values, int width) {
    if (values.size() % width != 0)
      throw new IllegalArgumentException("values come in groups of " + width);
    float[] f = new float[values.size()];
    for (int i = 0; i < f.length; i++)
      f[i] = ((Double)values.elementAt(i)).floatValue();
    return f;
  }
}
