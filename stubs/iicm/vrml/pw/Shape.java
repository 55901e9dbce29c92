/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Shape extends Node {
  public SFNode appearance = new SFNode();
  public SFNode geometry = new SFNode();
  public void traverse(Traverser t) { t.tShape(this); }
}
