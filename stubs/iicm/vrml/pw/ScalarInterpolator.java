/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class ScalarInterpolator extends Node {
  public MFFloat key = new MFFloat();
  public MFFloat keyValue = new MFFloat();
  public void traverse(Traverser t) { t.tScalarInterpolator(this); }
}
