/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class TouchSensor extends Node {
  public SFBool enabled = new SFBool(true);
  public void traverse(Traverser t) { t.tTouchSensor(this); }
}
