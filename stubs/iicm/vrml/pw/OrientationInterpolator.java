/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class OrientationInterpolator extends Node {
  public MFFloat key = new MFFloat();
  public MFRotation keyValue = new MFRotation();
  public void traverse(Traverser t) { t.tOrientationInterpolator(this); }
}
