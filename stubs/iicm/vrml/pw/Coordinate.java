/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class Coordinate extends Node {
  public MFVec3f point = new MFVec3f();
  public void traverse(Traverser t) { t.tCoordinate(this); }
}
