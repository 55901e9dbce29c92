/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class IndexedLineSet extends Geometry {
  public SFNode coord = new SFNode();
  public SFNode color = new SFNode();
  public MFInt32 coordIndex = new MFInt32();
  public MFInt32 colorIndex = new MFInt32();
  public SFBool colorPerVertex = new SFBool(true);
  public void traverse(Traverser t) { t.tIndexedLineSet(this); }
}
