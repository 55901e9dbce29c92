package wizard;

import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.MFNode;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.SFNode;
import iicm.vrml.pw.SFRotation;
import iicm.vrml.pw.SFVec3f;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.Transform;

import java.util.Vector;

/**
  Fixes hierarchies with a non-uniform scale in a parent node which would cause children
  to be skewed or shifted.
  Makes two passes over all moving parts in a model. In the first pass, all transforms are
  temporarily normalized by applying their transforms to coordinates of everything below them.
  In the second pass, all transforms are restored, by applying the inverse transformation to 
  all children.
  Only moving parts (transform/shape/interpolator) will be fixed.
*/
class NonUniformScaleFixer
{
  /**
   * Transforms in top-down order: the root first, then each transform before those below it.
   */
  Vector items;
  String prefix = "";
  float[] translationVec = new float[3];
  float[] defaultScale = new float[] {1, 1, 1};
  float[] defaultOrientation = new float[] {0, 0, 1, 0};
  TransformMatrix forwardTransform;
  TransformMatrix inverseTransform;
  ModelData model;
  
  
  public NonUniformScaleFixer(iicm.vrml.pw.Transform tran, ModelData model)
  {
    this.model = model;
    items = new Vector();
    items.addElement(tran);
  
    // Fills items before normalizing, since normalizeAll walks that list.
    collectFromRoot(tran);
    normalizeAll();
  }
  
  
  public void transformCoords(IndexedFaceSet ifs)
  {
    Coordinate cmf = (Coordinate)ifs.coord.getNode();
  
    forwardTransform.transformAll(cmf.point);
  }
  
  
  public void transformKeys(PositionInterpolator pi)
  {
    forwardTransform.transformAll(pi.keyValue);
  }
  
  
  public void transformHierarchy(iicm.vrml.pw.Transform tran)
  {
    MFNode mfn = tran.children;
    
    // Children also have their translation mapped, so their positions stay put in the parent's new
    // space.
    tran.translation.setValue(forwardTransform.transformPoint(tran.translation));
    
    //instantiate a new list to iterate over children
    Node[] children = new Node[mfn.getSize()];
    for(int i = 0; i < children.length; i++) {
      children[i] = mfn.get1Value(i);
      if (children[i].nodeName().equalsIgnoreCase("transform"))
  transformHierarchy( (iicm.vrml.pw.Transform)children[i] );
      if (children[i].nodeName().equalsIgnoreCase("shape"))
  transformShape((Shape)children[i]);
      if (children[i].nodeName().equalsIgnoreCase("PositionInterpolator"))
  transformKeys((PositionInterpolator)children[i]);
    }
    
    transformObjectData(tran);
  }
  
  
  public void transformObjectData(iicm.vrml.pw.Transform tran)
  {
    String objectName = tran.objname;
    
    if (objectName != null && model != null) {
      Vector objData = model.getValues(objectName);
      if (objData != null) {
  for (int i = 0; i < objData.size(); i++) {
    float[] item = (float[])objData.elementAt(i);
    // Each stored point array is changed in place, so values from getValues are mutated.
    forwardTransform.transformArray(item);
  }
      }
    }
  }
  
  
  public void transformShape(Shape shape)
  {
    SFNode sfn = shape.geometry;
    
    // Only IndexedFaceSet geometry is changed; other geometry keeps its coordinates.
    if (sfn.getNode().nodeName().equalsIgnoreCase("IndexedFaceSet")) {
      transformCoords((IndexedFaceSet)sfn.getNode());
    }
  }
  
  
  public void normalizeTransform(iicm.vrml.pw.Transform tran)
  {
    SFVec3f translation = tran.translation;
    SFVec3f center = tran.center;
    SFVec3f scale = tran.scale;
    SFRotation scaleOrientation = tran.scaleOrientation;
    SFRotation rotation = tran.rotation;
    
    // Translation is left out so that only scale, orientation and centre are baked into the
    // children.
    forwardTransform = new TransformMatrix(new SFVec3f(), center, rotation, scaleOrientation, scale);
  
    MFNode children = tran.children;
  
    //instantiate a new list to iterate over children
    Node[] childList = new Node[children.getSize()];
    for(int i = 0; i < childList.length; i++) {
      childList[i] = children.get1Value(i);
      if (childList[i].nodeName().equalsIgnoreCase("transform"))
  transformHierarchy( (iicm.vrml.pw.Transform)childList[i] );
      if (childList[i].nodeName().equalsIgnoreCase("shape"))
  transformShape((Shape)childList[i]);
    }
  
    transformObjectData(tran);
      
    // Resetting scale and scaleOrientation after the children are updated keeps the look of the
    // hierarchy the same.
    tran.scale.setValue(defaultScale);
    
    tran.scaleOrientation.setValue(defaultOrientation);
    // scaleOrientation and scale still point to the Transform's own fields, which were just reset
    // above.
    inverseTransform = new TransformMatrix(new SFVec3f(), new SFVec3f(), new SFRotation(), scaleOrientation, scale);
    
    tran.translation.setValue(inverseTransform.transformPoint(translation));
  }
  
  
  public void restoreTransform(iicm.vrml.pw.Transform tran)
  {
    SFVec3f translation = new SFVec3f();
    SFVec3f center = new SFVec3f();
    SFVec3f scale = new SFVec3f(1, 1, 1);
    SFRotation scaleOrientation = new SFRotation();
    SFRotation rotation = tran.rotation;
    
    SFVec3f transinv = new SFVec3f(-translation.getX(),-translation.getY(),-translation.getZ());
    SFVec3f centerinv = new SFVec3f(-center.getX(),-center.getY(),-center.getZ());
    float[] rotarray = new float[4];
    rotation.getValue(rotarray);
    SFRotation rotinv = new SFRotation(rotarray[0],rotarray[1],rotarray[2],-rotarray[3]);
    
    forwardTransform = new TransformMatrix(transinv,centerinv,rotinv);
  
    MFNode children = tran.children;
  
    // instantiate a new list to iterate over children.
    Node[] childList = new Node[children.getSize()];
    for(int i = 0; i < childList.length; i++) {
      childList[i] = children.get1Value(i);
      if (childList[i].nodeName().equalsIgnoreCase("transform"))
  transformHierarchy( (iicm.vrml.pw.Transform)childList[i] );
      if (childList[i].nodeName().equalsIgnoreCase("shape"))
  transformShape((Shape)childList[i]);
    }
  
    transformObjectData(tran);
  }
  
  
  public void normalizeAll()
  {
    // Normalizes bottom-up, from the last item to the first, so deeper transforms are flattened
    // before their parents push points into them.
    for (int i = items.size()-1; i > -1; i--)
      normalizeTransform((iicm.vrml.pw.Transform)items.elementAt(i));
      
    // Restores top-down, the reverse of the normalize order.
    for (int i = 0; i < items.size(); i++)
      restoreTransform((iicm.vrml.pw.Transform)items.elementAt(i));
  
  }
  
  
  /* collects all children from a given node. Relevant only interested in transform and
     their hierarchical order. The given node is either the "root" Transform or an intermediate
     node if called recursively.
  */
  public void collectFromRoot(Node node) {
    if (node.nodeName().equalsIgnoreCase("transform")) {
      collectTransforms((iicm.vrml.pw.Transform) node);
    }  
  }
  
  /* collects all children from a given node. Relevant only interested in transform and
     their hierarchical order. The given node is an intermediate node if called recursively.
  */
  public void collectTransforms(iicm.vrml.pw.Transform tran) {
    MFNode children = tran.children;
    // instantiate a new list to iterate over children.
    Node[] childList = new Node[children.getSize()];
    // in case children are removed during iteration in this node, iterate from the bottom up.
    for(int i = childList.length - 1; i > -1; i--) {
      childList[i] = children.get1Value(i);
      if (childList[i].nodeName().equalsIgnoreCase("transform")) {
  items.addElement(childList[i]);
  collectFromRoot(childList[i]);
      }
      // remove scale interpolators
      if (childList[i].nodeName().equalsIgnoreCase("PositionInterpolator") && childList[i].objname != null && childList[i].objname.toLowerCase().indexOf("scale") > -1) {
  children.removeNode(i);
      }
      if (childList[i].nodeName().equalsIgnoreCase("OrientationInterpolator") && childList[i].objname != null && childList[i].objname.toLowerCase().indexOf("scale") > -1) {
  children.removeNode(i);
      }
    }
  }
  
  
  public void printPoints(float[][] points)
  {
    if (points == null)
    {
      System.out.println(prefix+"error");
      return;
    }
  
    for (int i = 0; i < points.length; i++)
    {
      System.out.println(prefix+"   "+points[i][0]+" "+points[i][1]+" "+points[i][2]);
    }
  }
}
