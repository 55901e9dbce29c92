/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Material extends Node {
  public SFColor diffuseColor = new SFColor(0.8f, 0.8f, 0.8f);
  public SFColor emissiveColor = new SFColor(0, 0, 0);
  public SFFloat transparency = new SFFloat(0);
  public void traverse(Traverser t) { t.tMaterial(this); }
}
