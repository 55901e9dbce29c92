/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Appearance extends Node {
  public SFNode material = new SFNode();
  public SFNode texture = new SFNode();
  public SFNode textureTransform = new SFNode();
  public void traverse(Traverser t) { t.tAppearance(this); }
}
