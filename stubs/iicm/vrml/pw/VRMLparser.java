/* Stand-in for the IICM VRML97 parser library (iicm.vrml.pw): own code, only what this project calls. */
package iicm.vrml.pw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads VRML97 utf8 text into a scene graph. Values are read without knowing field types and
 * handed to the Java field of the same name; unknown fields are dropped, unknown node types
 * become ProtoInstances.
 */
public class VRMLparser {
  static final char EOF = 0, WORD = 'w', STRING = '"';

  Reader in;
  int pending = -2;
  int line = 1;
  /** the current token: its type ({ } [ ] WORD STRING EOF), text and line */
  char type;
  String token;
  int tokenLine;
  Hashtable defs = new Hashtable();

  public VRMLparser(InputStream stream) throws IOException {
    in = new BufferedReader(new InputStreamReader(stream, "UTF8"));
  }

  /** a root group holding the file's top-level nodes and ROUTEs in file order */
  public GroupNode readStream() throws IOException {
    Group root = new Group();
    next();
    while (type != EOF) {
      if (!skipDeclaration(root))
        root.children.getNodes().addElement(node(root));
    }
    return root;
  }

  /** reads past a PROTO or EXTERNPROTO, or reads a ROUTE into group; false for anything else */
  boolean skipDeclaration(GroupNode group) throws IOException {
    if (isWord("ROUTE")) {
      route(group);
    } else if (isWord("PROTO")) {
      next();
      next();
      skipBlock('[', ']');
      skipBlock('{', '}');
    } else if (isWord("EXTERNPROTO")) {
      next();
      next();
      skipBlock('[', ']');
      value(group);
    } else
      return false;
    return true;
  }

  Node node(GroupNode group) throws IOException {
    if (isWord("NULL")) {
      next();
      return null;
    }
    if (isWord("USE")) {
      next();
      Node n = lookup(word());
      next();
      return n;
    }
    String defName = null;
    if (isWord("DEF")) {
      next();
      defName = word();
      next();
    }
    String typeName = word();
    next();
    Node n;
    try {
      n = (Node)Class.forName("iicm.vrml.pw." + typeName).newInstance();
    } catch (Exception e) {
      n = new ProtoInstance(typeName);
    }
    if (defName != null) {
      n.objname = defName;
      defs.put(defName, n);
    }
    if (n instanceof GroupNode)
      group = (GroupNode)n;
    expect('{');
    next();
    while (type != '}') {
      if (skipDeclaration(group))
        continue;
      String field = word();
      next();
      if (field.equals("eventIn") || field.equals("eventOut")) {
        next();
        next();
        continue;
      }
      if (field.equals("field") || field.equals("exposedField")) {
        next();
        next();
        value(group);
        continue;
      }
      int valueLine = tokenLine;
      Vector values = value(group);
      try {
        Object f = n.getClass().getField(field).get(n);
        if (f instanceof VRMLField)
          ((VRMLField)f).assign(values);
      } catch (NoSuchFieldException e) {
      } catch (Exception e) {
        throw new IOException("line " + valueLine + ": bad value for " + typeName + "." + field);
      }
    }
    next();
    return n;
  }

  /** a bracketed list, a run of numbers or strings, TRUE/FALSE, or a node */
  Vector value(GroupNode group) throws IOException {
    Vector values = new Vector();
    if (type == '[') {
      next();
      while (type != ']') {
        if (type == EOF)
          throw error("missing ]");
        if (!skipDeclaration(group))
          item(group, values);
      }
      next();
    } else {
      char first = type;
      boolean number = isNumber();
      do
        item(group, values);
      while ((first == STRING && type == STRING) || (number && isNumber()));
    }
    return values;
  }

  void item(GroupNode group, Vector values) throws IOException {
    if (type == STRING) {
      values.addElement(token);
      next();
    } else if (isNumber()) {
      values.addElement(number());
      next();
    } else if (isWord("TRUE") || isWord("FALSE")) {
      values.addElement(new Boolean(token.equals("TRUE")));
      next();
    } else
      values.addElement(node(group));
  }

  void route(GroupNode group) throws IOException {
    RouteNode route = new RouteNode();
    next();
    String from = word();
    next();
    if (!isWord("TO"))
      throw error("TO expected");
    next();
    String to = word();
    next();
    int dot = from.indexOf('.');
    int toDot = to.indexOf('.');
    if (dot < 1 || toDot < 1)
      throw error("node.event expected");
    route.fromNode = lookup(from.substring(0, dot));
    route.fromEvent = from.substring(dot + 1);
    route.toNode = lookup(to.substring(0, toDot));
    route.toEvent = to.substring(toDot + 1);
    group.children.getNodes().addElement(route);
  }

  Node lookup(String name) throws IOException {
    Node n = (Node)defs.get(name);
    if (n == null)
      throw error("unknown name " + name);
    return n;
  }

  void skipBlock(char open, char close) throws IOException {
    expect(open);
    int depth = 0;
    do {
      if (type == open)
        depth++;
      else if (type == close)
        depth--;
      else if (type == EOF)
        throw error("missing " + close);
      next();
    } while (depth > 0);
  }

  boolean isWord(String s) {
    return type == WORD && token.equals(s);
  }

  boolean isNumber() {
    if (type != WORD)
      return false;
    char c = token.charAt(0);
    return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
  }

  Double number() throws IOException {
    String s = token;
    boolean negative = s.startsWith("-");
    if (negative || s.startsWith("+"))
      s = s.substring(1);
    try {
      double d;
      if (s.startsWith("0x") || s.startsWith("0X"))
        d = Long.parseLong(s.substring(2), 16);
      else
        d = Double.parseDouble(s);
      return new Double(negative ? -d : d);
    } catch (NumberFormatException e) {
      throw error("bad number " + token);
    }
  }

  String word() throws IOException {
    if (type != WORD || isNumber())
      throw error(type == EOF ? "unexpected end of file" : "unexpected " + token);
    return token;
  }

  void expect(char c) throws IOException {
    if (type != c)
      throw error(c + " expected");
  }

  IOException error(String message) {
    return new IOException("line " + tokenLine + ": " + message);
  }

  int read() throws IOException {
    int c = pending;
    if (c != -2) {
      pending = -2;
      return c;
    }
    c = in.read();
    if (c == '\n')
      line++;
    return c;
  }

  void next() throws IOException {
    int c = read();
    while (c != -1 && (Character.isWhitespace((char)c) || c == ',' || c == '#')) {
      if (c == '#')
        while (c != -1 && c != '\n' && c != '\r')
          c = read();
      c = read();
    }
    tokenLine = line;
    if (c == -1) {
      type = EOF;
      token = null;
    } else if ("{}[]".indexOf(c) >= 0) {
      type = (char)c;
      token = String.valueOf(type);
    } else if (c == '"') {
      StringBuffer b = new StringBuffer();
      while ((c = read()) != '"') {
        if (c == '\\')
          c = read();
        if (c == -1)
          throw error("unterminated string");
        b.append((char)c);
      }
      type = STRING;
      token = b.toString();
    } else {
      StringBuffer b = new StringBuffer();
      while (c != -1 && !Character.isWhitespace((char)c) && ",#{}[]\"".indexOf(c) < 0) {
        b.append((char)c);
        c = read();
      }
      pending = c;
      type = WORD;
      token = b.toString();
    }
  }
}
