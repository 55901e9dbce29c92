/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Transform extends GroupNode {
  public SFVec3f center = new SFVec3f();
  public SFRotation rotation = new SFRotation();
  public SFVec3f scale = new SFVec3f(1, 1, 1);
  public SFRotation scaleOrientation = new SFRotation();
  public SFVec3f translation = new SFVec3f();
  public void traverse(Traverser t) { t.tTransform(this); }
}
