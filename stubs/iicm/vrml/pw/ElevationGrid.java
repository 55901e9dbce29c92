/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class ElevationGrid extends Geometry {
  public SFNode color = new SFNode();
  public SFNode normal = new SFNode();
  public SFNode texCoord = new SFNode();
  public void traverse(Traverser t) { t.tElevationGrid(this); }
}
