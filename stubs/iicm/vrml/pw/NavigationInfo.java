/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public class NavigationInfo extends Node {
  public SFBool headlight = new SFBool(true);
  public SFFloat visibilityLimit = new SFFloat(0);
  public void traverse(Traverser t) { t.tNavigationInfo(this); }
}
