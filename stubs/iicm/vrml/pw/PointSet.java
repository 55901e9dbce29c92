/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class PointSet extends Geometry {
  public SFNode coord = new SFNode();
  public SFNode color = new SFNode();
  public void traverse(Traverser t) { t.tPointSet(this); }
}
