/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

public abstract class Node {
  /** the DEF name, else null */
  public String objname;

  /** the VRML type name, e.g. "Transform" */
  public String nodeName() {
    String name = getClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  public abstract void traverse(Traverser t);

  public static void traverseNode(Traverser t, Node n) {
    if (n != null)
      n.traverse(t);
  }
}
