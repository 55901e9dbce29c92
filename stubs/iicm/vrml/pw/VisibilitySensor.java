/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class VisibilitySensor extends Node {
  public void traverse(Traverser t) { t.tVisibilitySensor(this); }
}
