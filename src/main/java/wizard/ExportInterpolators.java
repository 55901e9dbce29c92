/*
 * Walks a scene graph once, collecting time sensors, routes and the five interpolator kinds
 * through the traversal callbacks, then builds lookup tables from those lists. The first table
 * links each interpolator that is fed by a route from a time sensor to that sensor's position and
 * name. The second lists, for each interpolator, the names of the nodes its routes go to and the
 * fields they set. All tables are filled in the constructor, and a null root leaves them empty.
 */
package wizard;

import iicm.vrml.pw.ColorInterpolator;
import iicm.vrml.pw.CoordinateInterpolator;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.RouteNode;
import iicm.vrml.pw.ScalarInterpolator;
import iicm.vrml.pw.TimeSensor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects time sensors, routes and interpolators of a scene and indexes
 * which time sensor drives each interpolator and which fields each
 * interpolator drives.
 */

public class ExportInterpolators extends SceneTraverser {
	boolean firstPass = false;
	boolean hasErrors = false;
	boolean closed = false;
	String indent = "  ";
	int counter;
	String prefix = "";
	String header = "";
	String separator = " ";

	Vector visitedNodes = new Vector();
	Vector groups = new Vector();
	Vector timeSensors = new Vector();
	Vector routes = new Vector();
	Vector interpolators = new Vector();

	Hashtable nodeIndex = new Hashtable();
	String lastName = "";
	String lastEvent = "";

	SylaLinExporter exporter;
	Hashtable interpolatorIndex = new Hashtable();
	Hashtable sensorNames = new Hashtable();
	Hashtable targetNames = new Hashtable();
	Hashtable eventNames = new Hashtable();

	public ExportInterpolators(SylaLinExporter exporter,GroupNode root) {
		this.exporter = exporter;

		if (root != null) {
			// The inherited traversal calls the t methods below for the nodes it reaches, filling
			// the vectors that the loops below read.
			tGroupNode(root);
		}

	    // Index interpolators by time sensor
		for (int i=0; i<timeSensors.size(); i++) {
			Node ts = (TimeSensor)timeSensors.elementAt(i);
			for (int j=0; j<routes.size(); j++) {
				RouteNode rn = (RouteNode)routes.elementAt(j);
				if (rn.fromNode.equals(ts)) {
					Node target = rn.toNode;
					if (target instanceof ScalarInterpolator ||
						target instanceof PositionInterpolator ||
						target instanceof OrientationInterpolator ||
						target instanceof CoordinateInterpolator ||
						target instanceof ColorInterpolator) {
							
						// The Integer is the sensor's position in timeSensors; if routes from
						// several sensors reach one interpolator, the later sensor overwrites the
						// earlier one.
						interpolatorIndex.put(target,new Integer(i));
						sensorNames.put(target,ts.objname);
					}
				}
			}
		}
	    // index targets by interpolator
		for (int j=0; j<interpolators.size(); j++) {
			Node target = (Node)interpolators.elementAt(j);
			Vector targets = new Vector();
			Vector events = new Vector();
			for (int i=0; i<routes.size(); i++) {
				RouteNode rn = (RouteNode)routes.elementAt(i);
				if (rn.fromNode.equals(target)) {
					targets.addElement(rn.toNode.objname);
					String evt = rn.toEvent;
					// Drops the set_ prefix, so "set_translation" is stored as "translation";
					// event names stay aligned by index with the target names.
					if (evt.startsWith("set_")) evt = evt.substring(4,evt.length());
					events.addElement(evt);
				}
			}
			String[] tmp = new String[targets.size()];
			targets.copyInto(tmp);
			// An interpolator with no outgoing routes gets empty arrays rather than no entry.
			targetNames.put(target,tmp);

			tmp = new String[events.size()];
			events.copyInto(tmp);
			eventNames.put(target,tmp);
		}
	}
	// These are the entry points for the traversal mechanism.
	protected void tColorInterpolator(ColorInterpolator ci) {
		interpolators.addElement(ci);
	}
	protected void tCoordinateInterpolator(CoordinateInterpolator ci) {
		interpolators.addElement(ci);
	}
	protected void tOrientationInterpolator(OrientationInterpolator oi) {
		interpolators.addElement(oi);
	}
	protected void tPositionInterpolator(PositionInterpolator pi) {
		interpolators.addElement(pi);
	}
	protected void tRoute(RouteNode r) {
		routes.addElement(r);
	}
	protected void tScalarInterpolator(ScalarInterpolator si) {
		interpolators.addElement(si);
	}	
	protected void tTimeSensor(TimeSensor ts) {
		timeSensors.addElement(ts);
	}
}
