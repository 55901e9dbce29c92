/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Viewpoint extends Node {
  public SFString description = new SFString("");
  public SFFloat fieldOfView = new SFFloat(0.785398f);
  public SFRotation orientation = new SFRotation();
  public SFVec3f position = new SFVec3f(0, 0, 10);
  public void traverse(Traverser t) { t.tViewpoint(this); }
}
