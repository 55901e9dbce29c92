/*
 * Walks a VRML scene graph through the Traverser callbacks. Group nodes visit each child, and
 * nodes that own other nodes (shapes, appearances, geometry with color, coordinate, normal or
 * texture data, sounds and text) descend into those fields. Leaf callbacks do nothing, so
 * subclasses override only what they need. It also formats floats by chaining Float.toString
 * through stripZeroBeforeExponent, removeCommas, trimTrailingZeros and stripLeadingZero to produce
 * short numeric text.
 */
package wizard;

import iicm.vrml.pw.Appearance;
import iicm.vrml.pw.AudioClip;
import iicm.vrml.pw.Background;
import iicm.vrml.pw.Box;
import iicm.vrml.pw.Color;
import iicm.vrml.pw.ColorInterpolator;
import iicm.vrml.pw.Cone;
import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.CoordinateInterpolator;
import iicm.vrml.pw.Cylinder;
import iicm.vrml.pw.CylinderSensor;
import iicm.vrml.pw.DirectionalLight;
import iicm.vrml.pw.ElevationGrid;
import iicm.vrml.pw.Extrusion;
import iicm.vrml.pw.Fog;
import iicm.vrml.pw.FontStyle;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.ImageTexture;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.IndexedLineSet;
import iicm.vrml.pw.Material;
import iicm.vrml.pw.MovieTexture;
import iicm.vrml.pw.NavigationInfo;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.Normal;
import iicm.vrml.pw.NormalInterpolator;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PixelTexture;
import iicm.vrml.pw.PlaneSensor;
import iicm.vrml.pw.PointLight;
import iicm.vrml.pw.PointSet;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.ProtoInstance;
import iicm.vrml.pw.ProximitySensor;
import iicm.vrml.pw.RouteNode;
import iicm.vrml.pw.ScalarInterpolator;
import iicm.vrml.pw.Script;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.Sound;
import iicm.vrml.pw.Sphere;
import iicm.vrml.pw.SphereSensor;
import iicm.vrml.pw.SpotLight;
import iicm.vrml.pw.Text;
import iicm.vrml.pw.TextureCoordinate;
import iicm.vrml.pw.TextureTransform;
import iicm.vrml.pw.TimeSensor;
import iicm.vrml.pw.TouchSensor;
import iicm.vrml.pw.Traverser;
import iicm.vrml.pw.Viewpoint;
import iicm.vrml.pw.VisibilitySensor;
import iicm.vrml.pw.WorldInfo;

import java.util.Vector;

public class SceneTraverser extends Traverser {
    
    public SceneTraverser() {
        super();
    }

    /**
     * Traverses the group immediately, from within the constructor.
     */
    public SceneTraverser(GroupNode n) {
        Node.traverseNode(this, n);
    }
    
    /**
     * True when f1 lies strictly inside f2 ± 0.00001; e.g. 1.0 and 1.000005 are equal, while 1.0
     * and 1.00002 are not.
     */
    public boolean nearlyEqual(float f1, float f2) {
  
  		float epsilon = 0.00001f;
  		
  		if (f1 > (f2 - epsilon) && f1 < (f2 + epsilon)) {
  			return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Element-wise comparison; a null argument gives false, even when both are null.
     */
    public boolean intArraysEqual(int[] ia1, int[] ia2) {

	  	if (ia1 == null) return false;
	   	if (ia2 == null) return false;
	   	if (ia1.length != ia2.length) return false;
	  	
	   	for (int i=0;i<ia1.length;i++) {
	   		if (ia1[i] != ia2[i]) {
	 	  		return false;
	   		}
	   	}
	  	
	  	return true;
	  }
    
    /**
     * Deletes commas one per pass until none remain, e.g. "1,234.5" becomes "1234.5".
     */
    String removeCommas(String instring) {
    	String outstring;
    	// check for commas
    	if (instring.indexOf(",")>-1) {
    		outstring=instring;
    	  	while (outstring.indexOf(",")>-1) {
    			outstring=outstring.substring(0,outstring.indexOf(","))+outstring.substring(outstring.indexOf(",")+1,outstring.length());
    	  	}
    	  	return outstring;
    	} else {
    		return instring;
    	}  
    }
    
   /**
    * Removes the ".0" before an exponent, first occurrence only: "1.0E10" becomes "1E10" by
    * joining the text before the dot with the text from "E".
    */
   String stripZeroBeforeExponent(String instring) {
    	String outstring;
  	int index;
  	if ((index=instring.indexOf(".0E"))>-1) {
  		outstring=instring.substring(0,index)+instring.substring(index+2);
  		return outstring;
  	} else {
  		return instring;
  	}
  }

   /**
    * A whole number written with ".0" loses it, e.g. "3.0" becomes "3", and "-0.0" becomes "0"
    * instead of "-0".
    */
   String trimTrailingZeros(String instring) {
  	String outstring=instring;
  	if ((outstring.length()>2) && (outstring.endsWith(".0"))) {
  		outstring=outstring.substring(0,outstring.length()-2);
  		//avoid -0
  		if (outstring.equals("-0")) {
  			outstring="0";
      }
  	} else if ((outstring.endsWith("0")) && (outstring.indexOf(".")>-1) && (outstring.indexOf("E")<0)) {
  			// Otherwise trailing zeros after the point are trimmed, e.g. "1.500" becomes "1.5";
  			// an exponent such as "1.5E10" is left whole.
  			while ((outstring.lastIndexOf("0")>outstring.indexOf(".")) && (outstring.endsWith("0"))) {
  				outstring=outstring.substring(0,outstring.length()-1);
  			}
  	}
  	return outstring;
  }
  
  String stripLeadingZero(String instring) {
  	int index;
  	String outstring=instring;
  	// Returns the input unchanged unless "0." starts at index 0 or 1. So "100.5" and "10.5" (index
  	// 1, no minus) pass through, while "0.25" becomes ".25" and "-0.25" becomes "-.25".
  	if (((index=outstring.indexOf("0."))>1)||(index<0)) {
  		return outstring;
  	}
  	if ((index==0)&&(outstring.length()>2)) {
  		// handle 0.xxx and -0.xxx
  		outstring=outstring.substring(1,outstring.length());
  	}
  	if ((index==1)&&(outstring.length()>3)&&(outstring.startsWith("-"))) {
  		// handle 0.xxx and -0.xxx
  		outstring="-"+outstring.substring(2,outstring.length());
  	}
  	return outstring;
  }
  
  // TRAVERSER METHODS

	protected void tAppearance(Appearance n) {
        // Visits the material, texture and texture transform in that order; each dispatches to its
        // own callback.
        Node.traverseNode(this, n.material.getNode());
        Node.traverseNode(this, n.texture.getNode());
        Node.traverseNode(this, n.textureTransform.getNode());
	}

	protected void tAudioClip(AudioClip n) {
	}

	protected void tBackground(Background n) {
	}

	protected void tBox(Box n) {
	}

	protected void tColor(Color n) {
	}

	protected void tColorInterpolator(ColorInterpolator n) {
	}

	protected void tCone(Cone n) {
	}

	protected void tCoordinate(Coordinate n) {
	}

	protected void tCoordinateInterpolator(CoordinateInterpolator n) {
	}

	protected void tCylinder(Cylinder n) {
	}

	protected void tCylinderSensor(CylinderSensor n) {
	}

	protected void tDirectionalLight(DirectionalLight n) {
	}

	protected void tElevationGrid(ElevationGrid n) {
        Node.traverseNode(this, n.color.getNode());
        Node.traverseNode(this, n.normal.getNode());
        Node.traverseNode(this, n.texCoord.getNode());
	}

	protected void tExtrusion(Extrusion n) {
	}

	protected void tFog(Fog n) {
	}

	protected void tFontStyle(FontStyle n) {
	}

	// Public, so callers can start a traversal at a group node.
        public void tGroupNode(GroupNode n) {
        // Each child's traverse dispatches back to the callback for its node type, so nested
        // groups recurse through this loop.
        Vector nodes = n.children.getNodes();
        for (int i = 0; i<nodes.size(); i++)
            ((Node)nodes.elementAt(i)).traverse(this);
       }

	protected void tImageTexture(ImageTexture n) {
	}

	protected void tIndexedFaceSet(IndexedFaceSet n) {
        Node.traverseNode(this, n.color.getNode());
        Node.traverseNode(this, n.coord.getNode());
        Node.traverseNode(this, n.normal.getNode());
        Node.traverseNode(this, n.texCoord.getNode());
	}

	protected void tIndexedLineSet(IndexedLineSet n) {
        Node.traverseNode(this, n.color.getNode());
        Node.traverseNode(this, n.coord.getNode());
	}

	protected void tMaterial(Material n) {
	}

	protected void tMovieTexture(MovieTexture n) {
	}

	protected void tNavigationInfo(NavigationInfo n) {
	}

	protected void tNormal(Normal n) {
	}

	protected void tNormalInterpolator(NormalInterpolator n) {
	}

	protected void tOrientationInterpolator(OrientationInterpolator n) {
	}

	protected void tPixelTexture(PixelTexture n) {
	}

	protected void tPlaneSensor(PlaneSensor n) {
	}

	protected void tPointLight(PointLight n) {
	}

	protected void tPointSet(PointSet n) {
        Node.traverseNode(this, n.color.getNode());
	}

	protected void tPositionInterpolator(PositionInterpolator n) {
	}

	protected void tProtoInstance(ProtoInstance n) {
	}

	protected void tProximitySensor(ProximitySensor n) {
	}

	protected void tRoute(RouteNode n) {
	}

	protected void tScalarInterpolator(ScalarInterpolator n) {
	}

	protected void tScript(Script n) {
	}

	protected void tShape(Shape n) {
        Node.traverseNode(this, n.appearance.getNode());
        Node.traverseNode(this, n.geometry.getNode());
	}

	protected void tSound(Sound n) {
        Node.traverseNode(this, n.source.getNode());
	}

	protected void tSphere(Sphere n) {
	}

	protected void tSphereSensor(SphereSensor n) {
	}

	protected void tSpotLight(SpotLight n) {
	}

	protected void tText(Text n) {
        Node.traverseNode(this, n.fontStyle.getNode());
	}

	protected void tTextureCoordinate(TextureCoordinate n) {
	}

	protected void tTextureTransform(TextureTransform n) {
	}

	protected void tTimeSensor(TimeSensor n) {
	}

	protected void tTouchSensor(TouchSensor n) {
	}

	protected void tViewpoint(Viewpoint n) {
	}

	protected void tVisibilitySensor(VisibilitySensor n) {
	}

	protected void tWorldInfo(WorldInfo n) {
	}

  String formatFloat(float num) {
  	// Values within 0.000001 of zero print as "0" rather than an exponent form like "1.0E-7".
  	// Otherwise 0.5f gives "0.5" then ".5", and 3.0f gives "3.0" then "3".
  	if ((num < 0.000001f)&&(num>-0.000001f)) {
  		return "0";
  	} else {
  		return stripLeadingZero(trimTrailingZeros(removeCommas(stripZeroBeforeExponent(Float.toString(num)))));
  	}
  }

  String formatFloatWithDigits(float num,int digits) {
	if ((num < 0.000001f)&&(num>-0.000001f)) {
		return "0";	
	}
	
	// Rounds to the given number of decimals with a scaled Math.round: 1.23456 with 2 digits
	// scales to 123.456, rounds to 123 and divides back to 1.23. The near-zero check runs before
	// rounding, so 0.004 with 2 digits becomes 0.0, which trimTrailingZeros turns into "0".
	float factor=(float)Math.pow(10,digits);
  	float rounded=(float)(Math.round((double)(num*factor)))/factor;
  	return stripLeadingZero(trimTrailingZeros(removeCommas(stripZeroBeforeExponent(Float.toString(rounded)))));
  }
  
  /**
   * Starts a traversal at the given group by handing it to Node.traverseNode.
   */
  public void traverseGroup(GroupNode gn) {
    	Node.traverseNode(this,gn);
  }
    
}
