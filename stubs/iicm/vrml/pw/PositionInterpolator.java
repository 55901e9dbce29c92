/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class PositionInterpolator extends Node {
  public MFFloat key = new MFFloat();
  public MFVec3f keyValue = new MFVec3f();
  public void traverse(Traverser t) { t.tPositionInterpolator(this); }
}
