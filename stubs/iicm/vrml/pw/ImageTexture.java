/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class ImageTexture extends Node {
  public MFString url = new MFString();
  public SFBool repeatS = new SFBool(true);
  public SFBool repeatT = new SFBool(true);
  public void traverse(Traverser t) { t.tImageTexture(this); }
}
