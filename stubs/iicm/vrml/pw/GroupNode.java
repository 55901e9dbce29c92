/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Enumeration;

public abstract class GroupNode extends Node {
  public MFNode children = new MFNode();

  public Enumeration getChildrenEnumerator() {
    return children.getNodes().elements();
  }
}
