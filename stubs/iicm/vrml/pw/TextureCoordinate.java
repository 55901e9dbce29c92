/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class TextureCoordinate extends Node {
  public MFVec2f point = new MFVec2f();
  public void traverse(Traverser t) { t.tTextureCoordinate(this); }
}
