/*
 * Writes a scene graph from the iicm VRML parser to a compact VRML-like text file, and the whole
 * export runs inside the constructor. TimeSensors gathered by ExportInterpolators go out first.
 * The root's children are then traversed, so that SceneTraverser hands each node to the matching
 * t-method, and the routes collected on the way are written last. Every writer emits tokens
 * through writeToken, which shares line-length and spacing state, and through writeDefOrUse, whose
 * list of defined names chooses between DEF and USE and decides which routes are kept. Face counts
 * and texture URLs build up as side effects: the counts are printed at the end, and the URLs are
 * read afterwards with getTextureUrls.
 */
package wizard;

import iicm.vrml.pw.Anchor;
import iicm.vrml.pw.Appearance;
import iicm.vrml.pw.Background;
import iicm.vrml.pw.Billboard;
import iicm.vrml.pw.Collision;
import iicm.vrml.pw.Color;
import iicm.vrml.pw.ColorInterpolator;
import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.CoordinateInterpolator;
import iicm.vrml.pw.DirectionalLight;
import iicm.vrml.pw.Geometry;
import iicm.vrml.pw.Group;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.ImageTexture;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.IndexedLineSet;
import iicm.vrml.pw.Inline;
import iicm.vrml.pw.LOD;
import iicm.vrml.pw.Material;
import iicm.vrml.pw.NavigationInfo;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PointSet;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.RouteNode;
import iicm.vrml.pw.ScalarInterpolator;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.Switch;
import iicm.vrml.pw.TextureCoordinate;
import iicm.vrml.pw.TimeSensor;
import iicm.vrml.pw.TouchSensor;
import iicm.vrml.pw.Transform;
import iicm.vrml.pw.VRMLparser;
import iicm.vrml.pw.Viewpoint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SylaLinExporter extends SceneTraverser {
    /**
     * Output stream for the whole export. It is opened in the constructor, and every token reaches
     * it through writeToken.
     */
    PrintStream out;
    collectTextures textureCollector;
    /**
     * Built from the root before anything is written. Only its timeSensors list is read here, so
     * that TimeSensors can be written ahead of the scene body.
     */
    ExportInterpolators interpolators;
    /**
     * Running totals over every IndexedFaceSet exported. They are filled while coordIndex is
     * written and printed when the constructor finishes. polyCount is the sum of the other three,
     * and faces with fewer than three indices count in none of them.
     */
    int triangleCount;
    int quadCount;
    int ngonCount;
    int polyCount;
    /**
     * weightsFile and worldScale are not read by this class's own writers. They are passed on to
     * SylaLinBipedExporter for Transforms whose name starts with "Bip".
     */
    String weightsFile;
    float worldScale;
    
    /**
     * Image URLs in the order first met, each kept once, and returned by getTextureUrls.
     */
    Vector		textureUrls = new Vector();
    /**
     * Every name already written after DEF. A later node with the same name is written as USE, and
     * a route is only written when both of its ends are in this list.
     */
    Vector		definedNames = new Vector();
    
    Hashtable	nodeTable = new Hashtable();
    
    /**
     * Names that countExportableChildren accepts. The test is indexOf on this whole string, so any
     * node name that occurs as a substring of it counts.
     */
    String knownNodeNames = 
    "Viewpoint Background NavigationInfo Transform Group Shape "
    +"AnchorBillboardTimeSensorTouchSensor"
    +"Background NavigationInfo Route DirectionalLight "
    +"ColorInterpolatorPositionInterpolator OrientationInterpolator "
    +"CoordinateInterpolator ScalarInterpolator";
    
    /**
     * Characters printed on the current output line so far. writeToken wraps before any token that
     * would take this past maxLineWidth.
     */
    int			lineLength;
    int			tokenLength;
    int			maxLineWidth = 80;
    /**
     * When true, braces and brackets are written with a trailing newline.
     */
    boolean		prettyPrint = false;
    
    /**
     * Set after a token written with noSpace, so the token that follows is glued to it. This is
     * how a brace or bracket ends up with no space on either side.
     */
    boolean		previousNoSpace = false;
    int			indentLevel;
    
    /**
     * Route nodes met during traversal. They are held back until writeRoutes, so that every DEF in
     * the scene is known before any route is checked.
     */
    Vector		routes = new Vector();
    
    /**
     * Runs the complete export: the file at pathname is created or overwritten, and with a null
     * root it is left empty. The polygon statistics are printed even when the file could not be
     * opened.
     */
    public SylaLinExporter(String pathname,
        String weightsFile,
        VRMLparser parser,
        GroupNode root,
        float scaling)
    {
        FileOutputStream fos = null;
        this.weightsFile = weightsFile;
        if (textureUrls != null)
            textureUrls.removeAllElements();
        worldScale = scaling;
        try {
            // Opening the file is where an IOException arises in practice, since PrintStream keeps
            // its own write errors instead of throwing them. On failure nothing is written, fos
            // stays null and the finally block has nothing to close.
            fos = new FileOutputStream(pathname);
            out = new PrintStream(fos);
            if (root != null) {
                interpolators = new ExportInterpolators(this,root);
                // ----------------------------------------------------
                // 
                // export TimeSensors
                // 
                // ----------------------------------------------------
                for (int i=0;i<interpolators.timeSensors.size();i++) {
                    // Each TimeSensor goes through writeDefOrUse, so its name is recorded and
                    // routes from or to it pass the check in writeRoute.
                    TimeSensor ts = (TimeSensor)interpolators.timeSensors.elementAt(i);
                    if (writeDefOrUse(ts)) {
                        write("TimeSensor");
                        beginBlock();
                        // Only fields that differ from the defaults (startTime and stopTime 0,
                        // cycleInterval 1) are written, each with four digits.
                        if (ts.startTime.getValue() != 0) {
                            write("startTime");
                            write(formatFloatWithDigits((float)ts.startTime.getValue(),4));
                        }
                        if (ts.stopTime.getValue() != 0) {
                            write("stopTime");
                            write(formatFloatWithDigits((float)ts.stopTime.getValue(),4));
                        }
                        if ((float)ts.cycleInterval.getValue() != 1.0f) {
                            write("cycleInterval");
                            write(formatFloatWithDigits((float)ts.cycleInterval.getValue(),4));
                        }
                        // numLoops is always written: -1 for a looping sensor and 1 otherwise, so
                        // loop TRUE becomes "numLoops -1".
                        write("numLoops");
                        if (ts.loop.getValue())
                            writeInt(-1);
                        else
                            writeInt(1);
                        endBlock();
                    }
                }
                
                // ----------------------------------------------------
                // 
                // export rest of world
                // 
                // ----------------------------------------------------
                if (countExportableChildren(root) > 0) {
                    Enumeration e = root.getChildrenEnumerator();
                    while (e.hasMoreElements()) {
                        Node n = (Node)e.nextElement();
                        n.traverse(this);
                    }
                }
                // ----------------------------------------------------
                // 
                // export routes
                // 
                // ----------------------------------------------------
                writeRoutes();
            }
        }
        catch (IOException ioe) {
            System.out.println("error on writing "+pathname);
            System.out.println(ioe.getMessage());
        }
        finally {
            // Runs whether or not the export succeeded. A failure to close is reported on standard
            // error and not rethrown.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException ioe) {
                    System.err.println(ioe);
                }
            }
        }
        // The statistics cover every IndexedFaceSet written during this export, counted in the
        // coordIndex loop of tIndexedFaceSet.
        System.out.println("");
        System.out.println("number of faceset tris  "+triangleCount);
        System.out.println("number of faceset quads "+quadCount);
        System.out.println("number of faceset ngons "+ngonCount);
        System.out.println("total number of polys   "+polyCount);
        System.out.println("");
    }

    /**
     * Returns a new array of the URLs collected by tImageTexture, without duplicates and in
     * first-seen order. It is meant to be called after the constructor, once the export is done.
     */
    public String[] getTextureUrls() {
        String[] arr = new String[textureUrls.size()];
        textureUrls.copyInto(arr);
        return arr;
    }
    
    //---------------------------------------------------------------------------------
    // count children which we can export
    //---------------------------------------------------------------------------------
    int countExportableChildren(GroupNode group) {
        int childCount = group.children.getValueCount();
        int count = 0;
        for (int i=0;i<childCount;i++) {
            String s = group.children.get1Value(i).nodeName();
            // A name that is not found gives -1 and is not counted.
            if (knownNodeNames.indexOf(s) > -1)
                count++;
        }
        return count;
    }
    
    /**
     * Uses Vector.contains, which compares with equals. A null name is never added, so a null
     * argument gives false.
     */
    boolean isDefined(String objname) {
        return definedNames.contains(objname);
    }
    void writeInt(int val) {
        write(String.valueOf(val));
    }
    void write(String string) {
        writeToken(string,false);
    }
    /**
     * Emits one token and keeps lineLength in step, in three cases. A token that would pass
     * maxLineWidth starts a new line. The first token on a line goes out bare. Otherwise one space
     * goes before the token, unless it or the previous token was marked noSpace. Example: "Group",
     * "{", "children" print as "Group{children", because the brace is glued on both sides.
     */
    void writeToken(String token,boolean noSpace) {
        tokenLength = token.length();
        // Worked numbers: with lineLength 78 and a 4-character token, 82 > 80, so a newline is
        // printed and lineLength becomes 4. A token longer than 80 still goes out whole on its own
        // line.
        if (lineLength + tokenLength > maxLineWidth) {
            out.print("\n"+token);
            lineLength = tokenLength;
        }
        else if (lineLength == 0) {
            out.print(token);
            lineLength += tokenLength;
        }
        else
            if (noSpace || previousNoSpace) {
                out.print(token);
                lineLength += tokenLength;
            }
            else {
                out.print(" "+token);
                // The +1 counts the separating space.
                lineLength += tokenLength+1;
            }

        previousNoSpace = noSpace;
    }
    
    /**
     * Opens a node body. The brace is glued to the node name before it and to the first field
     * after it.
     */
    void beginBlock() {
        if (prettyPrint)
            writeToken("{\n",true);
        else
            writeToken("{",true);
        indentLevel++;
    }
    void endBlock() {
        indentLevel--;
        if (prettyPrint)
            writeToken("}\n",true);
        else
            writeToken("}",true);
    }
    /**
     * Arrays work like blocks but with square brackets. Each writer pairs every beginArray with an
     * endArray, and every beginBlock with an endBlock, so the output nests correctly and
     * indentLevel returns to where it started.
     */
    void beginArray() {
        if (prettyPrint)
            writeToken("[\n",true);
        else
            writeToken("[",true);
        indentLevel++;
    }
    void endArray() {
        indentLevel--;
        if (prettyPrint)
            writeToken("]\n",true);
        else
            writeToken("]",true);
    }
    
    /**
     * Writes DEF or USE for a named node and tells the caller whether to write the body. An
     * unnamed node gets nothing written and returns true, and no name is recorded. The first node
     * with a given name gets "DEF name", is recorded and returns true. Later nodes with that name
     * get "USE name" and return false, so the caller writes nothing more. Example: two Shapes
     * named Box give "DEF Box Shape{...}" and then "USE Box".
     */
    boolean writeDefOrUse(Node n) {
        String defname = n.objname;
        
        if (defname == null || defname.length() == 0)
            return true; // no objname, write it
        else if (!isDefined(defname)) {
            definedNames.addElement(defname);
            write("DEF");
            write(defname);
            return true;
        }
        else {
            write("USE");
            write(defname);
            return false;
        }
    }
    
    protected void tAnchor(Anchor n) {
        if (writeDefOrUse(n)) {
            write("Anchor");
            beginBlock();
            if (n.description.getValue() != null && !n.description.getValue().equals("")) {
                write("description");
                write("\""+n.description.getValue()+"\"");
            }
            // The parameter list is written only when its first entry is non-empty. In that case
            // every entry goes out, each wrapped in quotes.
            if (n.parameter.getValueCount() != 0 && !n.parameter.getValueData()[0].equals("")) {
                write("parameter");
                beginArray();
                for (int i=0;i<n.parameter.getValueCount();i++) {
                    write("\""+n.parameter.getValueData()[i]+"\"");
                }
                endArray();
            }
            // Only the first URL is written.
            if (n.url.getValueCount() !=0 && !n.url.getValueData()[0].equals("")) {
                write("url");
                write("\""+n.url.getValueCopy()[0]+"\"");
            }
            // Same children pattern as Billboard, Group and Transform. One exportable child is
            // written without brackets and more go inside an array, with tGroupNode doing the
            // traversal of the children.
            int children = countExportableChildren(n);
            if (children > 0) {
                if (children == 1) {
                    write("children");
                    tGroupNode(n);
                }
                else {
                    write("children");
                    beginArray();
                    tGroupNode(n);
                    endArray();
                }
            }
            endBlock();
        }
    }
    protected void tAppearance(Appearance n) {
        Node                nm,nt;
        
        if (writeDefOrUse(n)) {
            write("Appearance");
            beginBlock();
            // The field name is written first, so the text of the nested node handed to
            // Node.traverseNode follows it directly.
            nm = n.material.getNode();
            if (nm != null) {
                write("material");
                Node.traverseNode(this,n.material.getNode());
            }
            nt = n.texture.getNode();
            if (nt != null) {
                write("texture");
                Node.traverseNode(this,n.texture.getNode());
            }
            endBlock();
        }
    }

    protected void tBackground(Background n) {
        if (writeDefOrUse(n)) {
            write("Background");
            beginBlock();
            // Only the first sky colour triple is read, and it is written as "color" only when it
            // is not black. With fewer than three values nothing is written.
            float[] color = n.skyColor.getValueCopy();
            if (color != null && color.length >= 3 && (color[0] != 0 || color[1] != 0 || color[2] != 0)) {
                write("color");
                write(formatFloatWithDigits(color[0],3));
                write(formatFloatWithDigits(color[1],3));
                write(formatFloatWithDigits(color[2],3));
            }
            endBlock();
        }
    }
    
    protected void tBillboard(Billboard n) {
        if (writeDefOrUse(n)) {
            write("Billboard");
            beginBlock();
            int children = countExportableChildren(n);
            if (children > 0) {
                if (children == 1) {
                    write("children");
                    tGroupNode(n);
                }
                else {
                    write("children");
                    beginArray();
                    tGroupNode(n);
                    endArray();
                }
            }
            endBlock();
        }
    }
    
    protected void tCollision(Collision n) {
    }
    
    protected void tColorInterpolator(ColorInterpolator n) {
        if (writeDefOrUse(n)) {
            write("PositionInterpolator");
            beginBlock();
            if (n.key != null) {
                float[] key = n.key.getValueCopy();
                write("key");
                beginArray();
                for (int i=0;i<key.length;i++)
                    write(formatFloatWithDigits(key[i],4));
                endArray();
            }
            if (n.keyValue != null) {
                float[] keyValue= n.keyValue.getValueCopy();
                write("keyValue");
                beginArray();
                for (int i=0;i<keyValue.length;i++)
                    write(formatFloatWithDigits(keyValue[i],4));
                endArray();
            }
            endBlock();
        }
    }
    
    protected void tCoordinateInterpolator(CoordinateInterpolator n) {
        if (writeDefOrUse(n)) {
            write("CoordinateInterpolator");
            beginBlock();
            // key and keyValue are written as flat lists with four digits per value. A null field
            // is left out, while an empty one gives empty brackets.
            if (n.key != null) {
                float[] key = n.key.getValueCopy();
                write("key");
                beginArray();
                for (int i=0;i<key.length;i++)
                    write(formatFloatWithDigits(key[i],4));
                endArray();
            }
            if (n.keyValue != null) {
                // keyValue holds the coordinates for all keys one after another, written as a
                // single flat list of floats.
                float[] keyValue= n.keyValue.getValueCopy();
                write("keyValue");
                beginArray();
                for (int i=0;i<keyValue.length;i++)
                    write(formatFloatWithDigits(keyValue[i],4));
                endArray();
            }
            endBlock();
        }
    }
    
    protected void tDirectionalLight(DirectionalLight n) {
        if (writeDefOrUse(n)) {
            write("DirectionalLight");
            beginBlock();
            // Each field is compared against the VRML97 default (color 1 1 1, direction 0 0 -1,
            // intensity 1, on TRUE) and left out when equal. The comparisons are exact float
            // tests.
            if (n.color.getR() != 1 || n.color.getG() != 1 || n.color.getB() != 1) {
                write("color");
                write(formatFloatWithDigits(n.color.getR(),3));
                write(formatFloatWithDigits(n.color.getG(),3));
                write(formatFloatWithDigits(n.color.getB(),3));
            }
            if (n.direction.getX() != 0 || n.direction.getY() != 0 || n.direction.getZ() != -1) {
                write("direction");
                write(formatFloatWithDigits(n.direction.getX(),3));
                write(formatFloatWithDigits(n.direction.getY(),3));
                write(formatFloatWithDigits(n.direction.getZ(),3));
            }
            if (n.intensity.getValue() != 1) {
                write("intensity");
                write(formatFloatWithDigits(n.intensity.getValue(),3));
            }
            if (!n.on.getValue()) {
                write("on");
                write("FALSE");
            }
            endBlock();
        }
    }
    
    protected void tGroup(Group n) {
        if (writeDefOrUse(n)) {
            write("Group");
            beginBlock();
            
            // One exportable child is written bare and several go in brackets, as decided by
            // countExportableChildren.
            int children = countExportableChildren(n);
            if (children > 0) {
                if (children == 1) {
                    write("children");
                    tGroupNode(n);
                }
                else {
                    write("children");
                    beginArray();
                    tGroupNode(n);
                    endArray();
                }
            }
            endBlock();
        }
    }
    
    protected void tImageTexture(ImageTexture n) {
        String[] ustr;
        
        if (writeDefOrUse(n)) {
            write("ImageTexture");
            beginBlock();
            // repeatS and repeatT default to TRUE, so only FALSE is ever written.
            if (!n.repeatS.getValue()) {
                write("repeatS");
                write("FALSE");
            }
            if (!n.repeatT.getValue()) {
                write("repeatT");
                write("FALSE");
            }
            String url = null;
            // Only the first URL is used. It is added to textureUrls once even when several
            // textures share it, and an empty or missing first URL leaves out the url field.
            ustr = n.url.getValueCopy();
            if (ustr != null && ustr.length > 0) {
                url = ustr[0];
                if (url != null && url.length() > 0) {
                    if (!textureUrls.contains(url))
                        textureUrls.addElement(url);
                    write("url");
                    write("\""+url+"\"");
                }
            }
            endBlock();
        }
    }
    
    /**
     * Gathers the arrays first, then writes the flags, coord, coordIndex, texCoord, texCoordIndex,
     * color and colorIndex in that order. Each is written only when present and non-empty.
     */
    protected void tIndexedFaceSet(IndexedFaceSet n) {
        Coordinate      c;
        TextureCoordinate tc;
        Color           color;
        float[]         coord,texCoord,colorValue;
        int[]           coordIndex,texCoordIndex,colorIndex;
        
        
        // This gathering happens before writeDefOrUse, so it runs even when the node turns out to
        // be a USE and the arrays are then not written.
        c           = (Coordinate)n.coord.getNode();
        tc          = (TextureCoordinate)n.texCoord.getNode();
        coordIndex  = n.coordIndex.getValueCopy();
        texCoordIndex = n.texCoordIndex.getValueCopy();
        coord       = null;
        texCoord    = null;
        if (c != null && c.point.getValueCount() > 0) {
            coord = c.point.getValueCopy();
        }
        if (tc != null && tc.point.getValueCount() > 0) {
            texCoord = tc.point.getValueCopy();
        }
        color = (Color)n.color.getNode();
        colorValue = null;
        colorIndex = n.colorIndex.getValueCopy();
        if (color != null && color.color.getValueCount() > 0) {
            colorValue = color.color.getValueCopy();
        }
        
        // When texCoordIndex matches coordIndex entry for entry it is dropped, because VRML97 uses
        // coordIndex for texture lookup when texCoordIndex is empty. Lists of different lengths
        // are kept as they are.
        if (texCoord != null && 
            texCoordIndex != null &&
            coordIndex != null &&
            texCoordIndex.length == coordIndex.length) {
                // check wether there is really a difference between
                // coordIndex and texCoordIndex
            int sameIndices = 1;
            for (int i=0;i<coordIndex.length;i++) {
                if (texCoordIndex[i] != coordIndex[i]) {
                    sameIndices = 0;
                    break;
                }
            }
            if (sameIndices == 1) {
                texCoordIndex = null;
            }
        }
            
        if (writeDefOrUse(n)) {
            write("IndexedFaceSet");
            beginBlock();

            // Flags such as "ccw FALSE" are written as one token that contains a space, and
            // writeToken counts the whole string toward the line width.
            if (!n.ccw.getValue())
                write("ccw FALSE");
            if (!n.colorPerVertex.getValue())
                write("colorPerVertex FALSE");
            // creaseAngle is written with three digits when it is not 0, the VRML97 default.
            if (n.creaseAngle.getValue() != 0) {
                write("creaseAngle " + formatFloatWithDigits(n.creaseAngle.getValue(),3));
            }
            if (!n.solid.getValue())
                write("solid FALSE");
            if (coord != null && coord.length > 0) {
                write("coord");
                // A Coordinate node shared between geometries is written in full the first time
                // and as USE afterwards, because it also goes through writeDefOrUse.
                if (writeDefOrUse(c)) {
                    write("Coordinate");
                    beginBlock();
                    write("point");
                    beginArray();
                    for (int i=0;i<coord.length;i++)
                        write(formatFloatWithDigits(coord[i],4));
                    endArray();
                    endBlock();

                }
            }
            if (coordIndex != null && coordIndex.length > 0) {
                write("coordIndex");
                beginArray();
                for (int i=0;i<coordIndex.length;i++)
                    writeInt(coordIndex[i]);
                // Counts polygons by walking the faces separated by -1. At each face, i sits on
                // its first index, loopCount starts at 1, and the while loop advances i to the
                // closing -1 or the array end; the for loop's i++ then steps past the -1. Example:
                // 0 1 2 -1 3 4 5 6 -1 gives one triangle and one quad, and polyCount grows by 2. A
                // last face with no trailing -1 still counts, and faces of one or two indices add
                // to no counter.
                int loopCount = 0;
                for (int i=0;i<coordIndex.length;i++) {
                    loopCount = 1;
                    while (++i < coordIndex.length) {
                        if (coordIndex[i] == -1) {
                            break;
                        }
                        loopCount++;
                    }
                    if (loopCount == 3) {
                        triangleCount++;
                        polyCount++;
                    }
                    else if (loopCount == 4) {
                        quadCount++;
                        polyCount++;
                    }
                    else if (loopCount > 4) {
                        ngonCount++;
                        polyCount++;
                    }
                }
            
                endArray();
            }
            // Texture coordinates use three digits, while coordinates use four.
            if (texCoord != null && texCoord.length > 0) {
                write("texCoord");
                if (writeDefOrUse(tc)) {
                    write("TextureCoordinate");
                    beginBlock();
                    write("point");
                    beginArray();
                    for (int i=0;i<texCoord.length;i++)
                        write(formatFloatWithDigits(texCoord[i],3));
                    endArray();
                    endBlock();
                }
            }
            // Reached only when texCoordIndex survived the comparison above.
            if (texCoordIndex != null && texCoordIndex.length > 0) {
                write("texCoordIndex");
                beginArray();
                if (texCoordIndex.length > 0) {
                    for (int i=0;i<texCoordIndex.length;i++)
                        writeInt(texCoordIndex[i]);
                }
                endArray();
            }
            // Colours are written with three digits. A shared Color node becomes USE after its
            // first full write.
            if (colorValue != null && colorValue.length > 0) {
                write("color");
                if (writeDefOrUse(color)) {
                    write("Color");
                    beginBlock();
                    write("color");
                    beginArray();
                    for (int i=0;i<colorValue.length;i++)
                        write(formatFloatWithDigits(colorValue[i],3));
                    endArray();
                    endBlock();
                }
            }
            if (colorIndex != null && colorIndex.length > 0) {
                write("colorIndex");
                beginArray();
                for (int i=0;i<colorIndex.length;i++)
                    writeInt(colorIndex[i]);
                endArray();
            }
            endBlock();
        }
    }
    /**
     * Follows the same pattern as tIndexedFaceSet, without texture coordinates or polygon
     * counting, and adds a line width taken from the object name.
     */
    protected void tIndexedLineSet(IndexedLineSet n) {
        Coordinate      c;
        Color           color;
        float[]         coord,colorValue;
        int[]           coordIndex,colorIndex;
        float           lineWidth;
        
        c           = (Coordinate)n.coord.getNode();
        coordIndex  = n.coordIndex.getValueCopy();
        coord       = null;
        if (c != null && c.point.getValueCount() > 0)
            coord = c.point.getValueCopy();
        
        color = (Color)n.color.getNode();
        colorValue = null;
        colorIndex = n.colorIndex.getValueCopy();
        if (color != null && color.color.getValueCount() > 0)
            colorValue = color.color.getValueCopy();
        // The width stays 1 unless the object name carries a WIDTH_ tag that can be parsed.
        lineWidth = 1.0f;
        
// look for width directive in objname
        String objname = n.objname;
        if (objname != null) {
            int widthTag_pos = objname.indexOf("WIDTH_");
            if (widthTag_pos != -1) {
                // "WIDTH_" is six characters, so the number starts at widthTag_pos+6. The closing
                // underscore is searched for from one character later, which keeps at least one
                // character in the number. Example: "rail_WIDTH_3_" has the tag at 5 and the
                // closing '_' at 12, and substring(11,12) is "3", so lineWidth becomes 3.
                int endwidthTag_pos = objname.indexOf('_',widthTag_pos+7);
                if (endwidthTag_pos != -1) {
                    // Integer.decode also accepts a sign and hex or octal prefixes. A value it
                    // cannot parse leaves the default width.
                    try {
                        Integer lwidth = Integer.decode(objname.substring(widthTag_pos+6,endwidthTag_pos));
                        lineWidth = lwidth.intValue();
                    } catch (NumberFormatException e) {}
                }
            }
        }
        if (writeDefOrUse(n)) {
            write("IndexedLineSet");
            beginBlock();
            if (!n.colorPerVertex.getValue()) {
                write("colorPerVertex");
                write("FALSE");
            }
            // Written with two digits, and only when it is not 1.
            if (lineWidth != 1.0f) {
                write("lineWidth");
                write(formatFloatWithDigits(lineWidth,2));
            }
            if (coord != null) {
                write("coord");
                if (writeDefOrUse(c)) {
                    write("Coordinate");
                    beginBlock();
                    write("point");
                    beginArray();
                    for (int i=0;i<coord.length;i++)
                        write(formatFloatWithDigits(coord[i],4));
                    endArray();
                    endBlock();
                }
            }
            if (coordIndex != null && coordIndex.length > 0) {
                write("coordIndex");
                beginArray();
                for (int i=0;i<coordIndex.length;i++)
                    writeInt(coordIndex[i]);
                endArray();
            }
            if (colorValue != null && colorValue.length > 0) {
                write("color");
                if (writeDefOrUse(color)) {
                    write("Color");
                    beginBlock();
                    write("color");
                    beginArray();
                    for (int i=0;i<colorValue.length;i++)
                        write(formatFloatWithDigits(colorValue[i],3));
                    endArray();
                    endBlock();
                }
            }
            if (colorIndex != null && colorIndex.length > 0) {
                write("colorIndex");
                beginArray();
                for (int i=0;i<colorIndex.length;i++)
                    writeInt(colorIndex[i]);
                endArray();
            }
            endBlock();
        }
    }
    protected void tInline(Inline n) {
    }
    protected void tLOD(LOD n) {
    }
    protected void tMaterial(Material n) {
        float[] diffuseColor,emissiveColor;
        float   trans;
        
        // Only diffuseColor, emissiveColor and transparency are exported. Each is written only
        // when it differs from its VRML97 default (0.8 0.8 0.8, black, 0), using exact float
        // comparisons.
        if (writeDefOrUse(n)) {
            write("Material");
            beginBlock();
            diffuseColor = n.diffuseColor.getValue();
            emissiveColor = n.emissiveColor.getValue();
            trans = n.transparency.getValue();
            
            if (diffuseColor != null && (diffuseColor[0] != 0.8f || diffuseColor[1] != 0.8f ||
                diffuseColor[2] != 0.8f)) {
                write("diffuseColor");
                write(formatFloatWithDigits(diffuseColor[0],3));
                write(formatFloatWithDigits(diffuseColor[1],3));
                write(formatFloatWithDigits(diffuseColor[2],3));
            }
            if (emissiveColor != null && (emissiveColor[0] != 0 || emissiveColor[1] != 0 ||
                emissiveColor[2] != 0)) {
                write("emissiveColor");
                write(formatFloatWithDigits(emissiveColor[0],3));
                write(formatFloatWithDigits(emissiveColor[1],3));
                write(formatFloatWithDigits(emissiveColor[2],3));
            }
            if (trans != 0) {
                write("transparency");
                write(formatFloatWithDigits(trans,3));
            }
            endBlock();
        }
    }
    protected void tNavigationInfo(NavigationInfo n) {
        if (writeDefOrUse(n)) {
            write("NavigationInfo");
            beginBlock();
            // headlight defaults to TRUE and visibilityLimit to 0, so only other values are
            // written.
            if (!n.headlight.getValue()) {
                write("headlight");
                write("FALSE");
            }
            if (n.visibilityLimit.getValue() != 0) {
                write("visibilityLimit");
                write(formatFloatWithDigits(n.visibilityLimit.getValue(),4));
            }
            endBlock();
        }
    }
    protected void tOrientationInterpolator(OrientationInterpolator n) {

        // OptimizeUtil.optimizeOrientation runs on the node itself before the DEF/USE check, so it
        // runs even when the node ends up as USE. key and keyValue are read after it returns and
        // written with three digits.
        OptimizeUtil.optimizeOrientation(n);
        if (writeDefOrUse(n)) {
            write("OrientationInterpolator");
            beginBlock();
            if (n.key != null) {
                float[] key = n.key.getValueCopy();
                write("key");
                beginArray();
                for (int i=0;i<key.length;i++)
                    write(formatFloatWithDigits(key[i],3));
                endArray();
            }
            if (n.keyValue != null) {
                float[] keyValue= n.keyValue.getValueCopy();
                write("keyValue");
                beginArray();
                for (int i=0;i<keyValue.length;i++)
                    write(formatFloatWithDigits(keyValue[i],3));
                endArray();
            }
            endBlock();
        }
    }
    /**
     * Writes points like tIndexedLineSet writes lines, with a point size taken from a SIZE_ tag in
     * the object name.
     */
    protected void tPointSet(PointSet n) {
        Coordinate      c;
        Color           color;
        float[]         coord,colorValue;
        float           pointSize;
        
        c           = (Coordinate)n.coord.getNode();
        coord       = null;
        if (c != null && c.point.getValueCount() > 0)
            coord = c.point.getValueCopy();
        
        color = (Color)n.color.getNode();
        colorValue = null;
        if (color != null && color.color.getValueCount() > 0)
            colorValue = color.color.getValueCopy();
        pointSize = 1.0f;
// look for size directive in objname
        String objname = n.objname;
        if (objname != null) {
            int sizeTag_pos = objname.indexOf("SIZE_");
            if (sizeTag_pos != -1) {
                // "SIZE_" is five characters. Example: "dots_SIZE_4_" has the tag at 5, the digits
                // start at 10, and the search from 11 finds '_' at 11, so substring(10,11) is "4"
                // and pointSize becomes 4.
                int endsizeTag_pos = objname.indexOf('_',sizeTag_pos+6);
                if (endsizeTag_pos != -1) {
                    try {
                        Integer lsize = Integer.decode(objname.substring(sizeTag_pos+5,endsizeTag_pos));
                        pointSize = lsize.intValue();
                    } catch (NumberFormatException e) {}
                }
            }
        }
        if (writeDefOrUse(n)) {
            write("PointSet");
            beginBlock();
            if (coord != null) {
                write("coord");
                if (writeDefOrUse(c)) {
                    write("Coordinate");
                    beginBlock();
                    write("point");
                    beginArray();
                    for (int i=0;i<coord.length;i++)
                        write(formatFloatWithDigits(coord[i],4));
                    endArray();
                    endBlock();
                    
                }
            }
            if (colorValue != null && colorValue.length > 0) {
                write("color");
                if (writeDefOrUse(color)) {
                    write("Color");
                    beginBlock();
                    write("color");
                    beginArray();
                    for (int i=0;i<colorValue.length;i++)
                        write(formatFloatWithDigits(colorValue[i],3));
                    endArray();
                    endBlock();
                }
            }
            // Written after color with two digits, and only when it is not 1.
            if (pointSize != 1.0f) {
                write("pointSize");
                write(formatFloatWithDigits(pointSize,2));
            }
            endBlock();
        }
    }
    protected void tPositionInterpolator(PositionInterpolator n) {

        // Same order as the orientation case: the node is passed to OptimizeUtil first and its
        // arrays are read afterwards, here with four digits.
        OptimizeUtil.optimizePosition(n);
        if (writeDefOrUse(n)) {
            write("PositionInterpolator");
            beginBlock();
            if (n.key != null) {
                float[] key = n.key.getValueCopy();
                write("key");
                beginArray();
                for (int i=0;i<key.length;i++)
                    write(formatFloatWithDigits(key[i],4));
                endArray();
            }
            if (n.keyValue != null) {
                float[] keyValue= n.keyValue.getValueCopy();
                write("keyValue");
                beginArray();
                for (int i=0;i<keyValue.length;i++)
                    write(formatFloatWithDigits(keyValue[i],4));
                endArray();
            }
            endBlock();
        }
    }
    /**
     * Routes are only collected here, and nothing is written until writeRoutes runs after
     * traversal.
     */
    protected void tRoute(RouteNode n) {
        routes.addElement(n);
    }
    protected void tScalarInterpolator(ScalarInterpolator n) {
        if (writeDefOrUse(n)) {
            write("ScalarInterpolator");
            beginBlock();
            if (n.key != null) {
                float[] key = n.key.getValueCopy();
                write("key");
                beginArray();
                // Scalar values use five digits, one more than positions.
                for (int i=0;i<key.length;i++)
                    write(formatFloatWithDigits(key[i],5));
                endArray();
            }
            if (n.keyValue != null) {
                float[] keyValue= n.keyValue.getValueCopy();
                write("keyValue");
                beginArray();
                for (int i=0;i<keyValue.length;i++)
                    write(formatFloatWithDigits(keyValue[i],5));
                endArray();
            }
            endBlock();
        }
    }
    protected void tShape(Shape n) {
        Node                na,ng;
        
        if (writeDefOrUse(n)) {
            write("Shape");
            beginBlock();
            // The appearance is written before the geometry.
            na = n.appearance.getNode();
            if (na != null) {
                write("appearance");
                Node.traverseNode(this,n.appearance.getNode());
            }
            ng = n.geometry.getNode();
            if (ng != null) {
                Geometry g = (Geometry)n.geometry.getNode();
// write only these types of geometry
                if (g instanceof IndexedFaceSet || g instanceof IndexedLineSet ||
                    g instanceof PointSet) {
                        // Any other geometry type leaves the Shape without a geometry field, but
                        // its appearance is still written.
                        write("geometry");
                        Node.traverseNode(this,n.geometry.getNode());
                    }
            }
            endBlock();
        }
    }
    protected void tSwitch(Switch n) {
    }
    protected void tTouchSensor(TouchSensor n) {
        if (writeDefOrUse(n)) {
            write("TouchSensor");
            beginBlock();
            // enabled defaults to TRUE, so only FALSE is written.
            if (!n.enabled.getValue())
                write("enabled FALSE");
            endBlock();
        }
    }
    protected void tTransform(Transform n) {
        String defname = n.objname;
        // The biped root (Bip01) is written by the biped exporter, with the weights file.
        if (defname != null && defname.startsWith("Bip")) {
            // Any name with the "Bip" prefix is caught here. The biped exporter receives this
            // exporter, the node, the weights file and the world scale, and the return means this
            // method writes no DEF, fields or children for the node.
            new SylaLinBipedExporter(this, n, weightsFile, worldScale);
            return;
        }
        if (writeDefOrUse(n)) {
            write("Transform");
            beginBlock();
            // Fields are compared with their defaults: center 0 0 0, rotation 0 0 1 0, scale 1 1
            // 1, scaleOrientation 0 0 1 0, translation 0 0 0. Positions and scales are written
            // with four digits, and axis-angle values with three.
            if (n.center.getX() != 0 || n.center.getY() != 0 || n.center.getZ() != 0) {
                write("center");
                write(formatFloatWithDigits(n.center.getX(),4));
                write(formatFloatWithDigits(n.center.getY(),4));
                write(formatFloatWithDigits(n.center.getZ(),4));
            }
            if (n.rotation.getX() != 0 || n.rotation.getY() != 0 ||
                n.rotation.getZ() != 1 || n.rotation.getW() != 0) {
                write("rotation");
                write(formatFloatWithDigits(n.rotation.getX(),3));
                write(formatFloatWithDigits(n.rotation.getY(),3));
                write(formatFloatWithDigits(n.rotation.getZ(),3));
                write(formatFloatWithDigits(n.rotation.getW(),3));
            }
            if (n.scale.getX() != 1 || n.scale.getY() != 1 ||
                n.scale.getZ() != 1) {
                write("scale");
                
                write(formatFloatWithDigits(n.scale.getX(),4));
                write(formatFloatWithDigits(n.scale.getY(),4));
                write(formatFloatWithDigits(n.scale.getZ(),4));
            }
            if (n.scaleOrientation.getX() != 0 || n.scaleOrientation.getY() != 0 ||
                n.scaleOrientation.getZ() != 1 || n.scaleOrientation.getW() != 0) {
                write("scaleOrientation");
                
                write(formatFloatWithDigits(n.scaleOrientation.getX(),3));
                write(formatFloatWithDigits(n.scaleOrientation.getY(),3));
                write(formatFloatWithDigits(n.scaleOrientation.getZ(),3));
                write(formatFloatWithDigits(n.scaleOrientation.getW(),3));
            }
            if (n.translation.getX() != 0 || n.translation.getY() != 0 ||
                n.translation.getZ() != 0) {
                write("translation");
                
                write(formatFloatWithDigits(n.translation.getX(),4));
                write(formatFloatWithDigits(n.translation.getY(),4));
                write(formatFloatWithDigits(n.translation.getZ(),4));
            }
            
            // The children are written bare or bracketed by the same count rule as the other
            // grouping nodes.
            int children = countExportableChildren(n);
            if (children > 0) {
                if (children == 1) {
                    write("children");
                    tGroupNode(n);
                }
                else {
                    write("children");
                    beginArray();
                    tGroupNode(n);
                    endArray();
                }
            }
            endBlock();
        }
    }
    protected void tViewpoint(Viewpoint n) {
        if (writeDefOrUse(n)) {
            write("Viewpoint");
            beginBlock();
            String description = n.description.getValue();
            
            if (description != null && description.length() > 0) {
                write("description");
                write("\""+description+"\"");
            }
            // 0.785398 is pi/4 radians, the VRML97 default field of view, and the value is
            // compared exactly as a float.
            if (n.fieldOfView.getValue() != 0.785398f) {
                write("fieldOfView");
                write(formatFloatWithDigits(n.fieldOfView.getValue(),5));
            }
            
            if (n.orientation.getX() != 0 || n.orientation.getY() != 0 ||
                n.orientation.getZ() != 1 || n.orientation.getW() != 0) {
                write("orientation");
                write(formatFloatWithDigits(n.orientation.getX(),3));
                write(formatFloatWithDigits(n.orientation.getY(),3));
                write(formatFloatWithDigits(n.orientation.getZ(),3));
                write(formatFloatWithDigits(n.orientation.getW(),3));
            }
            // The default position is 0 0 10, so only a viewpoint placed elsewhere writes this
            // field.
            if (n.position.getX() != 0 || n.position.getY() != 0 ||
                n.position.getZ() != 10) {
                write("position");
                write(formatFloatWithDigits(n.position.getX(),4));
                write(formatFloatWithDigits(n.position.getY(),4));
                write(formatFloatWithDigits(n.position.getZ(),4));
            }
            endBlock();
        }
    }

    /**
     * Sends a group node through Node.traverseNode with this exporter.
     */
    public void traverseGroup(GroupNode n) {
        Node.traverseNode(this,n);
    }
    
    /**
     * Writes one route in this format's own syntax, "Route from.event To to.event". Both ends must
     * have been written under DEF, so an unnamed end, or one whose name was never written, makes
     * isDefined false and the route is dropped.
     */
    protected void writeRoute(RouteNode n) {
        Node    fromNode, toNode;
        String  fromEvent,toEvent;

        fromNode = n.fromNode;
        fromEvent = n.fromEvent;
        toNode = n.toNode;
        toEvent = n.toEvent;
// write this route only if both nodes involved are really written to the file
        if (isDefined(fromNode.objname) && isDefined(toNode.objname)) {
            // Output event names lose the _changed suffix only for fraction and value, and input
            // names lose a set_ prefix. Example: TS.fraction_changed to PI.set_fraction becomes
            // "Route TS.fraction To PI.fraction".
            if (fromEvent.equals("fraction_changed"))
                fromEvent = "fraction";
            else if (fromEvent.equals("value_changed"))
                fromEvent = "value";
            if (toEvent.startsWith("set_"))
                toEvent = toEvent.substring(4);
            write("Route");
            write(fromNode.objname+"."+fromEvent);
            write("To");
            write(toNode.objname+"."+toEvent);
        }
    }
    
    /**
     * Writes the collected routes in the order they were met. The constructor calls this once,
     * after traversal.
     */
    void writeRoutes() {
        for (int i=0;i<routes.size();i++){
            writeRoute((RouteNode)routes.elementAt(i));
        }
    }

}
