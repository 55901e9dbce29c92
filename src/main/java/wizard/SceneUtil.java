/*
 * Prunes and simplifies the children of a VRML transform hierarchy in one of four modes. It can
 * remove named transforms, remove named transforms with no shape or transform children, or
 * simplify position or orientation interpolators and drop those whose two keyframes are equal.
 * Each public method sets its mode flag, walks the tree through the overridden tGroupNode, and
 * clears the flag, so one mode is active per walk.
 */
package wizard;

import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.MFNode;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.Transform;

import java.util.Vector;

/**
 * A toolkit for optimizing a 3D scene.
 *
 */
public class SceneUtil extends SceneTraverser {

	boolean orientationMode = false;
	boolean positionMode = false;
	boolean nameMatchMode = false;
	boolean emptyMode = false;
	
	/**
	 * Substrings matched against each transform's objname; set by the two name-based methods.
	 */
	String[] names = new String[0];
	
	public void removeEmptyNamed(Transform transformNode, String[] nameStrings) {
		emptyMode = true;
		names = nameStrings;
		tGroupNode(transformNode);
		emptyMode = false;
	}
	
	public void optimizeOrientation(Transform transformNode) {
		orientationMode = true;
		tGroupNode(transformNode);
		orientationMode = false;
	}
	
	public void optimizePosition(Transform transformNode) {
		positionMode = true;
		tGroupNode(transformNode);
		positionMode = false;
	}
	
	public void removeNamed(Transform transformNode, String[] nameStrings) {
		nameMatchMode = true;
		names = nameStrings;
		tGroupNode(transformNode);
		nameMatchMode = false;
	}
	
	public void tGroupNode(GroupNode n) {
		
		// Matches are collected in old and removed only after the loop, so the children vector is
		// not changed while it is being indexed.
		MFNode children = n.children;
		Vector nodes = children.getNodes();
		Vector old = new Vector();
		
		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.elementAt(i);

			if (nameMatchMode) {
				if (node instanceof Transform) {
					Transform transform = (Transform) node;	
					String objname = transform.objname;
					if (objname != null) {
						for (int j = 0; j < names.length; j++) {
							// Substring match: names {"light"} selects a transform named
							// "spotlight_2".
							if (objname.indexOf(names[j]) > -1) old.addElement(transform);
						}
					}
				}
				
			} else if (emptyMode) {
				if (node instanceof Transform) {
					Transform transform = (Transform) node;	
					String objname = transform.objname;
					if (objname != null) {
						for (int j = 0; j < names.length; j++) {
							if (objname.indexOf(names[j]) > -1) {
								
								// A matching transform is kept if any direct child is a Shape or
								// Transform; one holding only a Script is removed.
								boolean shouldRemove = true;
								Vector children2 = transform.children.getNodes();
								for (int k = 0; k < children2.size(); k++) {
									Node child = (Node) children2.elementAt(k);
									if (child instanceof Shape) shouldRemove = false;
									else if (child instanceof Transform) shouldRemove = false;
								}
								
								if (shouldRemove) old.addElement(transform);
							}
						}
					}
				}
			} else if (positionMode) {

				if (node instanceof PositionInterpolator) {
					PositionInterpolator interp = (PositionInterpolator) node;	
					
					OptimizeUtil.optimizePosition(interp);
						
					// look for position interpolators that go from the same position
					// to the same position and remove them.
					
					if (interp.key != null && interp.keyValue != null
							&& interp.key.getValueCopy().length == 2) {
						// Only two-key interpolators are tested, comparing the first key's xyz
						// with the second's within 0.001 per axis; keyValue [1,2,3, 1.0005,2,3] is
						// removed.
						float[] p = interp.keyValue.getValueCopy();
						
						if (
							(p[0] > p[3]-0.001f)&&(p[0] < p[3]+0.001f)&&
							(p[1] > p[4]-0.001f)&&(p[1] < p[4]+0.001f)&&
							(p[2] > p[5]-0.001f)&&(p[2] < p[5]+0.001f)) old.addElement(interp);
					}
				}
				
			} else if (orientationMode && node instanceof OrientationInterpolator) {
		
				OrientationInterpolator interp = (OrientationInterpolator) node;	
				
				OptimizeUtil.optimizeOrientation(interp);
					
				// look for orientation interpolators that go from the same rotation
				// to the same rotation and remove them.
				
				if (interp.key != null && interp.keyValue != null
						&& interp.key.getValueCopy().length == 2) {
					// Each keyframe is an axis plus an angle, four floats, compared pairwise
					// within 0.0001.
					float[] p = interp.keyValue.getValueCopy();
					
					if (
						(p[0] > p[4]-0.0001f)&&(p[0] < p[4]+0.0001f)&&
						(p[1] > p[5]-0.0001f)&&(p[1] < p[5]+0.0001f)&&
						(p[2] > p[6]-0.0001f)&&(p[2] < p[6]+0.0001f)&&
						(p[3] > p[7]-0.0001f)&&(p[3] < p[7]+0.0001f)) old.addElement(interp);
				}
					
			}
			// Every child is traversed, including ones queued for removal, so nested groups are
			// processed at all depths.
			node.traverse(this);
		}
		children.removeNodes(old);
	}
	
}
