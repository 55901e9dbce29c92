/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class ColorInterpolator extends Node {
  public MFFloat key = new MFFloat();
  public MFColor keyValue = new MFColor();
  public void traverse(Traverser t) { t.tColorInterpolator(this); }
}
