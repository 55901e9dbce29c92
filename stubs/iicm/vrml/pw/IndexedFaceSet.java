/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class IndexedFaceSet extends Geometry {
  public SFNode coord = new SFNode();
  public SFNode texCoord = new SFNode();
  public SFNode color = new SFNode();
  public SFNode normal = new SFNode();
  public MFInt32 coordIndex = new MFInt32();
  public MFInt32 texCoordIndex = new MFInt32();
  public MFInt32 colorIndex = new MFInt32();
  public SFBool ccw = new SFBool(true);
  public SFBool convex = new SFBool(true);
  public SFBool colorPerVertex = new SFBool(true);
  public SFBool solid = new SFBool(true);
  public SFFloat creaseAngle = new SFFloat(0);
  public void traverse(Traverser t) { t.tIndexedFaceSet(this); }
}
