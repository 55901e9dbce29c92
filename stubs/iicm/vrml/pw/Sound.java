/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Sound extends Node {
  public SFNode source = new SFNode();
  public void traverse(Traverser t) { t.tSound(this); }
}
