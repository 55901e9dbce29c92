/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

/** ROUTE fromNode.fromEvent TO toNode.toEvent, with the event names as written */
public class RouteNode extends Node {
  public Node fromNode;
  public Node toNode;
  public String fromEvent;
  public String toEvent;

  public String nodeName() { return "Route"; }
  public void traverse(Traverser t) { t.tRoute(this); }
}
