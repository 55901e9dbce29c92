/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Anchor extends GroupNode {
  public SFString description = new SFString("");
  public MFString parameter = new MFString();
  public MFString url = new MFString();
  public void traverse(Traverser t) { t.tAnchor(this); }
}
