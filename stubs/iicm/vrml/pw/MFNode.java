/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.util.Vector;

public class MFNode extends VRMLField {
  Vector nodes = new Vector();

  /** the live list */
  public Vector getNodes() {
    return nodes;
  }

  public int getValueCount() {
    return nodes.size();
  }

  public int getSize() {
    return nodes.size();
  }

  public Node get1Value(int index) {
    return (Node)nodes.elementAt(index);
  }

  public void removeNode(int index) {
    nodes.removeElementAt(index);
  }

  public void removeNodes(Vector old) {
    for (int i = 0; i < old.size(); i++)
      nodes.removeElement(old.elementAt(i));
  }

  /** appends, so that ROUTEs put into a group while its children were read stay */
  void assign(Vector v) {
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) != null)
        nodes.addElement((Node)v.elementAt(i));
  }
}
