/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class DirectionalLight extends Node {
  public SFColor color = new SFColor(1, 1, 1);
  public SFVec3f direction = new SFVec3f(0, 0, -1);
  public SFFloat intensity = new SFFloat(1);
  public SFBool on = new SFBool(true);
  public void traverse(Traverser t) { t.tDirectionalLight(this); }
}
