/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class SFNode extends VRMLField {
  Node node;

  public Node getNode() {
    return node;
  }

  void assign(Vector values) {
    node = (Node)values.elementAt(0);
  }
}
