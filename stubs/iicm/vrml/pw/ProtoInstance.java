/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

/** A node of a type this library does not know, such as an instance of a PROTO; its fields are dropped. */
public class ProtoInstance extends Node {
  String typeName;

  ProtoInstance(String typeName) {
    this.typeName = typeName;
  }

  public String nodeName() { return typeName; }
  public void traverse(Traverser t) { t.tProtoInstance(this); }
}
