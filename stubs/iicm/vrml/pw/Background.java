/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Background extends Node {
  public MFColor skyColor = new MFColor(new float[] {0, 0, 0});
  public void traverse(Traverser t) { t.tBackground(this); }
}
