package wizard;

import iicm.vrml.pw.Appearance;
import iicm.vrml.pw.Color;
import iicm.vrml.pw.DirectionalLight;
import iicm.vrml.pw.Geometry;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.ImageTexture;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.IndexedLineSet;
import iicm.vrml.pw.Material;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PointSet;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.TextureCoordinate;
import iicm.vrml.pw.TouchSensor;
import iicm.vrml.pw.Transform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;

/**
 * <B>SylaLinBipedExporter</B> is derived from the SceneTraverser class and
 * traverses a scene structure containing a biped so it can be exported to
 * SylaLin code. Actual export is performed through the SylaLinExporter
 * class.
 *
 * @see SylaLinExporter
 */
public class SylaLinBipedExporter extends SceneTraverser {

	/**
	 * a pointer at the SylaLinExporter class to write out data.
	 */
	SylaLinExporter shout;
	/**
	 * A reference to the Transform containing the character's skin.
	 */
	Transform skinTransform;
	/**
	 * set once the skin is written, so its shapes are exported.
	 */
	boolean inSkin=false;
	/**
	 * the skin weights read from the weights file, if any.
	 */
	ModelData physique;
	/**
	 * used when reading in the weights.
	 */
	StreamTokenizer st;
	/**
	 * float scale factor
	 */
	float scale;
	/**
	 * the decimals precision to export floats with
	 */
	int precision = 3;
	/**
	 * Node names that are counted as relevant children.
	 */
	String nodenames = "Viewpoint Background NavigationInfo Transform Group Shape AnchorDirectionalLight ColorInterpolatorPositionInterpolator OrientationInterpolator CoordinateInterpolator ScalarInterpolator TouchSensor";


	/**
	 * Constructor method. Does some cleanup of the biped,
	 * then writes the code.
	 * @param	shout		a pointer at the SylaLinExporter class to write out data
	 * @param	bipedTrfm	the Transform holding the biped
	 * @param	weightsFile	the file name for the weights (if applicable)
	 * @param   scale       scale factor
	 */
	public SylaLinBipedExporter(SylaLinExporter shout, Transform bipedTrfm, String weightsFile, float scale) {

		// Order matters here: footsteps and empty dummies are removed, weights are read, scale is
		// fixed and keys are thinned before anything is written, so the fixer sees the physique
		// and the output sees the cleaned tree.
		System.out.println("Found Biped");

		// The scale is stored before readWeights, which passes it to the ModelData it builds.
		this.scale = scale;

		// deletion of joint inconvenient for playback
		System.out.println("Removing Biped Footsteps and empty Dummy Transforms");

		// remove the "Footsteps" and "Dummy" node(s) separately
		SceneUtil sceneModifier = new SceneUtil();
		sceneModifier.removeNamed(bipedTrfm, new String[] { "Footsteps" });
		sceneModifier.removeEmptyNamed(bipedTrfm, new String[] { "Dummy" });

		// read the physique weights, if a file was given
		readWeights(weightsFile);

		// fix bones that are not uniformly scaled
		System.out.println("Trying to fix Biped with non uniform scale");
		// Runs after readWeights so it receives the physique; if no weights file was given,
		// physique is still null here.
		new NonUniformScaleFixer(bipedTrfm, physique);
		System.out.println("Fixed!");

		/** remove negligible bone movement keys
		*/
		System.out.println("Removing negligible Biped interpolators");
		sceneModifier.optimizePosition(bipedTrfm);
		sceneModifier.optimizeOrientation(bipedTrfm);

		// shout must be assigned before writeBiped, since every write goes through it.
		this.shout = shout;
		writeBiped(bipedTrfm);

	}

	/**
	 * writes out the Physique as PhyModifier.<br>
	 * -children are the skinTransform's children.<br>
	 * -bones are USE references to the bones.<br>
	 * -offsets give per vertex bone indices, offsets and weights.<br>
	 */
	void writePhysique() {

		// The skin's shapes are written as children of PhyModifier, followed by bone references
		// and per-vertex offsets.
		shout.write("PhyModifier");
		shout.beginBlock();
		// skin could be anywhere in the scene...
		int i =0;
		if (skinTransform != null)
		{
			// inSkin is set before counting and traversing, so the skin's Shapes count as children
			// and get exported; it stays true afterwards.
			inSkin = true;
			if (countChildren(skinTransform) > 0) {
					shout.write("children");
					shout.beginArray();
					tGroupNode(skinTransform);
					shout.endArray();
			}
		} else {
			System.out.println("No Physique skin found");
		}
		if (physique != null) {
			System.out.println("has PhyModifierHasWeights");
			// bones
			int nBones = physique.getNameCount();
			System.out.println("numBones " + nBones);
			if (nBones > 0) {
				// bones section
				shout.write("bones");
				shout.beginArray();
				// Bones are written in physique order, so the indices written under offsets refer
				// to positions in this list.
				for (i = 0; i < nBones; ++i) {
					shout.write("USE");
					shout.write(physique.getNameAt(i));
				}
				shout.endArray();
			}

			// vertices
			int nVerts = physique.getItemCount();
			System.out.println("numVerts " + nVerts);
			if (nVerts > 0) {
				// offsets section
				shout.write("offsets");
				shout.beginArray();
				// skin vertex number ordering
				for (i = 0; i < nVerts; ++i) {
					// Each entry starts with its bone count; a single-bone entry has count 1,
					// index and offset only, while a multi-bone entry adds a weight after each
					// offset. For example, a two-bone vertex gives 2, then index x y z w written
					// twice.
					ModelItem off = physique.getItem(i);
					// An offset of any other type writes nothing, so its vertex has no entry in
					// the list.
					if (off instanceof NamedCoordinate) {
						NamedCoordinate sbOff = (NamedCoordinate) off;
						shout.writeInt(1);
						shout.writeInt(physique.indexOfName(sbOff.getName()));
						// for a single bone offset no weight is written
						float[] v = sbOff.getCoords();
						shout.write(formatFloatWithDigits(v[0],precision));
						shout.write(formatFloatWithDigits(v[1],precision));
						shout.write(formatFloatWithDigits(v[2],precision));
					} else if (off instanceof KeyframeSet) {
						KeyframeSet mbOff = (KeyframeSet) off;
						int nOff = mbOff.getNameCount();
						shout.writeInt(nOff);
            for (int j = 0; j < nOff; ++j) {
							shout.writeInt(physique.indexOfName(mbOff.getNameAt(j)));
							float[] v2 = mbOff.getPoint(j);
							shout.write(formatFloatWithDigits(v2[0],precision));
							shout.write(formatFloatWithDigits(v2[1],precision));
							shout.write(formatFloatWithDigits(v2[2],precision));
							float wt = mbOff.getValue(j);
							shout.write(formatFloatWithDigits(wt,precision));
						}
					}
				}
				shout.endArray();
			}

		} else {
			System.out.println("No weights for physique skin");
		}
		shout.endBlock();
	}

	/**
	 * counts relevant children nodes; remembers a Transform named "skin"
	 * as the skin Transform instead of counting it.
	 * @param	gr	a GroupNode.
	 * @return	the number of relevant children.
	 */
	int countChildren(GroupNode gr) {
		// Counting must match what tGroupNode later traverses, because tTransform uses the count
		// to decide whether to wrap children in an array.
		int count = 0;
		int i, n = gr.children.getValueCount();
		int ix;
		for (i = 0; i < n; ++i) {
			Node child = (gr.children.get1Value(i));
			String o = child.nodeName();
			// This is a substring match on one space-separated string, so any name contained in it
			// also matches, and an empty name matches at index 0.
			ix = nodenames.indexOf(o);
			if (ix > -1) {
    			if (child instanceof Shape) {
    				// Shapes count only inside the skin; elsewhere they are skipped, just as
    				// tGroupNode skips them.
    				if(inSkin)
    					++count;
    			} else {
    				if (child instanceof Transform) {
    					 // a Transform named like "skin" holds the skin
						Transform childTrfm = (Transform)child;
						String objname = childTrfm.objname;
						if (objname != null)
						{
								// Any Transform whose objname contains "skin", in any case, is
								// kept as the skin and not counted; when there are several, the
								// last one seen wins.
								if (objname.toLowerCase().indexOf("skin") > -1) {
									skinTransform = childTrfm;
								}
								else
								{
									++count;
								}

						} else
							++count;
					} else {
						++count;
					}
    			}
		  	}
		}

		return count;
	}


	/**
	 * read next token from the tokenizer stream.
	 */
	void nextToken() {
		// A read error is only printed, and the tokenizer keeps its previous token, so later reads
		// can repeat stale values.
		try {
			st.nextToken();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
	/**
	 * reads the next token as a string.
	 */
	String readString() {
		nextToken();
		// sval is null when the token is a number.
		return st.sval;
	}

	/**
	 * reads the next three float tokens into a single float array.
	 */
	float[] readVec3() {
		float[] v = new float[3];
		v[0] = readFloat();
		v[1] = readFloat();
		v[2] = readFloat();
		return v;
	}

	/**
	 * reads the physique weights from the given file.
	 */
	void readWeights(String fileName) {
		// A null file name leaves physique null, so writePhysique writes no bones or offsets.
		if (fileName != null) {
			System.out.println("Trying to read physique weights");
			FileInputStream fis = null;
			File weightsFile = new File(fileName);
			try {
				fis = new FileInputStream(weightsFile);
				st = new StreamTokenizer(fis);
				st.eolIsSignificant(false);


				// File layout: skin name, offset count, then for each vertex a bone count followed
				// by name and x y z, plus a weight when there is more than one bone.
				String skinName = readString();
				int numOff = readInt();

				physique = new ModelData(skinName, scale);

				for (int j = 0; j < numOff; ++j) {
					int numBones = readInt();
					// A count of 1 needs no weight; any other count, including 0, builds a
					// KeyframeSet.
					if (numBones == 1) {
						physique.addCoordinate(new NamedCoordinate(readString(), readVec3()));
					} else {
						KeyframeSet mbo = new KeyframeSet(numBones);
						for(int k=0; k<numBones; k++) {
							mbo.add(readString(), readVec3(), readFloat());
						}
						physique.addKeyframes(mbo);
					}
				}

			} catch (IOException e) {
				System.err.println(e);
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					System.err.println(e);
				}
			}
			System.out.println("Finished reading weights");
		}
	}

	/**
	 * reads the next token as a float.
	 */
	float readFloat() {
		nextToken();
		// nval is meaningful only for number tokens; a word token yields whatever number was last
		// read.
		return (float) st.nval;
	}

	/**
	 * reads the next token as an int.
	 */
	int readInt() {
		nextToken();
		return (int) st.nval;
	}

	/**
	 * writes out an Appearance through the exporter.
	 */
	protected void tAppearance(Appearance app) {
		shout.tAppearance(app);
	}

	/**
	 * writes out the biped root Transform as a Biped node,
	 * with the physique after its children.
	 * @param biped 	the Transform holding the biped.
	 */
	protected void writeBiped(Transform biped) {
		// writeDefOrUse returns false when the node was already written, and the body is skipped
		// then.
		if (shout.writeDefOrUse(biped)) {
			shout.write("Biped");
			shout.beginBlock();

        	// Fields are written only when they differ from the defaults: zero center and
        	// translation, unit scale, and rotation or scaleOrientation of 0 0 1 0.
        	if (biped.center.getX() != 0 || biped.center.getY() != 0 || biped.center.getZ() != 0) {
                shout.write("center");
                shout.write(formatFloatWithDigits(biped.center.getX(), 4));
                shout.write(formatFloatWithDigits(biped.center.getY(), 4));
                shout.write(formatFloatWithDigits(biped.center.getZ(), 4));
			}

			if (biped.rotation.getX() != 0 || biped.rotation.getY() != 0 || biped.rotation.getZ() != 1 || biped.rotation.getW() != 0) {
				shout.write("rotation");
                shout.write(formatFloatWithDigits(biped.rotation.getX(), 3));
                shout.write(formatFloatWithDigits(biped.rotation.getY(), 3));
                shout.write(formatFloatWithDigits(biped.rotation.getZ(), 3));
                shout.write(formatFloatWithDigits(biped.rotation.getW(), 3));
			}

			if (biped.scale.getX() != 1 || biped.scale.getY() != 1 || biped.scale.getZ() != 1) {
				shout.write("scale");
                shout.write(formatFloatWithDigits(biped.scale.getX(), 4));
                shout.write(formatFloatWithDigits(biped.scale.getY(), 4));
                shout.write(formatFloatWithDigits(biped.scale.getZ(), 4));
			}

			if (biped.scaleOrientation.getX() != 0 || biped.scaleOrientation.getY() != 0 || biped.scaleOrientation.getZ() != 1 || biped.scaleOrientation.getW() != 0 ) {
				shout.write("scaleOrientation");
				shout.write(formatFloatWithDigits(biped.scaleOrientation.getX(), 3));
                shout.write(formatFloatWithDigits(biped.scaleOrientation.getY(), 3));
                shout.write(formatFloatWithDigits(biped.scaleOrientation.getZ(), 3));
                shout.write(formatFloatWithDigits(biped.scaleOrientation.getW(), 3));
			}

			if (biped.translation.getX() != 0 || biped.translation.getY() != 0 || biped.translation.getZ() != 0) {
				shout.write("translation");
                shout.write(formatFloatWithDigits(biped.translation.getX(), 4));
				shout.write(formatFloatWithDigits(biped.translation.getY(), 4));
				shout.write(formatFloatWithDigits(biped.translation.getZ(), 4));
			}

			// The physique is written only when the biped has children to count, because it goes
			// inside the children array.
			if(countChildren(biped) > 0)
			{
				// if something to show do that...
				shout.write("children");
				shout.beginArray();
				tGroupNode(biped);
				// writePhysique comes after tGroupNode so the skin Transform has already been
				// found.
				writePhysique();
				shout.endArray();
			}
			shout.endBlock();

		}
	}

	/**
	 * writes out a DirectionalLight through the exporter.
	 */
	protected void tDirectionalLight(DirectionalLight dLight) {
		shout.tDirectionalLight(dLight);
	}

	/**
	 * Traverses a generic group node.
	 * @param gr 	A GroupNode.
	 */
	public void tGroupNode(GroupNode gr) {

		Enumeration en = gr.getChildrenEnumerator();
	        while (en.hasMoreElements()) {
			Node child = (Node) en.nextElement();
				// Shapes outside the skin are dropped, and the skin Transform is not traversed
				// here; writePhysique writes it later.
				if (child instanceof Shape) {
					if(inSkin)
						child.traverse(this);
				} else {
    				if (child instanceof Transform) {
    					 // a Transform named like "skin" holds the skin
						Transform childTrfm = (Transform)child;
						String objname = childTrfm.objname;
						if (objname != null)
						{
								if (objname.toLowerCase().indexOf("skin") > -1) {
									System.out.println("tGroupNode Found skin");
									skinTransform = childTrfm;
								}
								else
								{
									// is was earlier counted as a simple child
									child.traverse(this);
								}

						} else
								child.traverse(this);
					} else {
						child.traverse(this);
					}
    			}
		  	}

	}

	/**
	 * writes out an image texture node.
	 * @param	imgTexture	An ImageTexture.
	 */
	protected void tImageTexture(ImageTexture imgTexture) {
		shout.tImageTexture(imgTexture);
	}

	/**
	 * writes out an Indexed face set.
	 * @param	ifs	An IndexedFaceSet.
	 */
	protected void tIndexedFaceSet(IndexedFaceSet ifs) {

        // Index arrays are copies, so setting texCoordIndex to null below leaves the node
        // unchanged.
        TextureCoordinate texCoord =  (TextureCoordinate) ifs.texCoord.getNode();
        int coordIndex [] = ifs.coordIndex.getValueCopy();
        int texCoordIndex [] = ifs.texCoordIndex.getValueCopy();
        float texCoordCoordinate [] = null;
        if (texCoord != null && texCoord.point.getValueCount() > 0)
            texCoordCoordinate = texCoord.point.getValueCopy();

		Color color = (Color) ifs.color.getNode();
	    float colorColor [] = null;
		int colorIndex [] = ifs.colorIndex.getValueCopy();
		if (color != null && color.color.getValueCount() > 0)
			colorColor = color.color.getValueCopy();

        // if there is a texture coordinate index and
            // it is the same as the coordinate index,
            // don't write it (set texCoordIndex to null)
        if (texCoordCoordinate != null
            && texCoordIndex != null
            && coordIndex != null
            && texCoordIndex.length == coordIndex.length)
        {
            boolean same = true;

            for (int i = 0; i < coordIndex.length; i++)
            {
                if (texCoordIndex[i] != coordIndex[i])
                {
                    same = false;
                    break;
                }
            }

            if (same)
                texCoordIndex = null;
        }

		// PhySkinFaceSet does not write coord; the vertices come from the physique offsets.
		if (shout.writeDefOrUse(ifs)) {
			shout.write("PhySkinFaceSet");
			shout.beginBlock();

			boolean ccw 			= ifs.ccw.getValue();			// default TRUE
			boolean convex 			= ifs.convex.getValue();		// default TRUE
			boolean colorPerVertex  = ifs.colorPerVertex.getValue();// default TRUE
			float creaseAngle 	 	= ifs.creaseAngle.getValue();	// default 0.0
			boolean solid 			= ifs.solid.getValue();			// default TRUE

			// Only values that differ from the defaults are written. convex is read but never
			// written.
			if (!ccw)
				shout.write("ccw FALSE");
			if (!colorPerVertex)
				shout.write("colorPerVertex FALSE");
			if (creaseAngle != 0.0f)
				shout.write("creaseAngle " + formatFloatWithDigits(creaseAngle, 3));
			if (!solid)
				shout.write("solid FALSE");

			if (coordIndex != null && coordIndex.length > 0)
			{
					shout.write("coordIndex");
					shout.beginArray();
					int	i;
					int n;
					for (i = 0; i < coordIndex.length; i++)
					{
						shout.writeInt ( coordIndex[i] );
					}

					// count the faces by their number of vertices
					for (i = 0; i < coordIndex.length; i++) {
							n = 1;

							while ((++i < coordIndex.length) && (coordIndex[i] != -1))
								n++;

							if(n == 3) {
								shout.triangleCount++;
								shout.polyCount++;
							}
							else if(n == 4) {
								shout.quadCount++;
								shout.polyCount++;
							}
							else if(n > 4) {
								shout.ngonCount++;
								shout.polyCount++;
							}
					}
					shout.endArray();
			}

			if (texCoordCoordinate != null && texCoordCoordinate.length > 0)
			{
					shout.write("texCoord");
                    // The texCoord and color nodes go through writeDefOrUse, so a node shared
                    // between face sets is written once and later referenced.
                    if (shout.writeDefOrUse(texCoord))
                    {
                        shout.write("TextureCoordinate");
                        shout.beginBlock();
                            shout.write("point");
                            shout.beginArray();
                            for (int i = 0; i < texCoordCoordinate.length; i++) {
								shout.write(formatFloatWithDigits(texCoordCoordinate[i], 3));
                            }
                            shout.endArray();
                        shout.endBlock();
                    }
			}

			if (texCoordIndex != null && texCoordIndex.length > 0)
			{
					shout.write("texCoordIndex");
					shout.beginArray();
					if (texCoordIndex.length > 0) {
						for (int i = 0; i < texCoordIndex.length; i++) {
							shout.writeInt(texCoordIndex[i]);
						}
					}
					shout.endArray();
			}

			if (colorColor != null && colorColor.length > 0)
			{
					shout.write("color");
                    if (shout.writeDefOrUse(color))
                    {
                        shout.write("Color");
                        shout.beginBlock();
                            shout.write("color");
                            shout.beginArray();
                            for (int i = 0; i < colorColor.length; i++) {
								shout.write(formatFloatWithDigits(colorColor[i], 3));
                            }
                            shout.endArray();
                        shout.endBlock();
                    }
			}

			if (colorIndex != null && colorIndex.length > 0)
			{
					shout.write("colorIndex");
					shout.beginArray();
					for (int i = 0; i < colorIndex.length; i++)
					{
						shout.writeInt ( colorIndex[i] );
					}
					shout.endArray();
			}

			shout.endBlock();
		}
	}

	/**
	 * writes out a Material node.
	 * @param	mtl	A Material.
	 */
	protected void tMaterial(Material mtl) {
		shout.tMaterial(mtl);
	}

	/**
	 * writes out an Orientation interpolator.
	 * @param	oriInterp 	An interpolator of class OrientationInterpolator.
	 */
	protected void tOrientationInterpolator(OrientationInterpolator oriInterp) {
		shout.tOrientationInterpolator(oriInterp);
	}

	/**
	 * writes out a Position interpolator.
	 * @param	posInterp 	An interpolator of class PositionInterpolator.
	 */
	protected void tPositionInterpolator(PositionInterpolator posInterp) {
		shout.tPositionInterpolator(posInterp);
	}

	/**
	 * writes out a Shape Node
	 * @param	shape	An object of class Shape.
	 */
	protected void tShape(Shape shape) {
			if (shout.writeDefOrUse(shape)) {
						shout.write("Shape");
						shout.beginBlock();

						Appearance app = (Appearance) shape.appearance.getNode();
						if (app != null) {
							shout.write("appearance");
							Node.traverseNode(this, shape.appearance.getNode());
						}

            Geometry geom = (Geometry) shape.geometry.getNode();
            if (geom != null) {
				// Other geometry types are skipped, and their Shape is written without a geometry
				// field.
				if (geom instanceof IndexedFaceSet || geom instanceof IndexedLineSet || geom instanceof PointSet) {
					shout.write("geometry");
						Node.traverseNode(this, shape.geometry.getNode());
				}
			}

						shout.endBlock();
			}
		}

	/**
	 * writes out a TouchSensor through the exporter.
	 */
	protected void tTouchSensor(TouchSensor touch) {
		shout.tTouchSensor(touch);
	}

	/**
	 * writes out a Transform node
	 * @param trfm 	An object of class Transform.
	 */
	protected void tTransform(Transform trfm) {
		if (shout.writeDefOrUse(trfm)) {
			shout.write("Transform");
			shout.beginBlock();

        	if (trfm.center.getX() != 0 || trfm.center.getY() != 0 || trfm.center.getZ() != 0) {
                shout.write("center");
                shout.write(formatFloatWithDigits(trfm.center.getX(), 4));
                shout.write(formatFloatWithDigits(trfm.center.getY(), 4));
                shout.write(formatFloatWithDigits(trfm.center.getZ(), 4));
			}
			if (trfm.rotation.getX() != 0 || trfm.rotation.getY() != 0 || trfm.rotation.getZ() != 1 || trfm.rotation.getW() != 0) {
				shout.write("rotation");
                shout.write(formatFloatWithDigits(trfm.rotation.getX(), 3));
                shout.write(formatFloatWithDigits(trfm.rotation.getY(), 3));
                shout.write(formatFloatWithDigits(trfm.rotation.getZ(), 3));
                shout.write(formatFloatWithDigits(trfm.rotation.getW(), 3));
			}
			if (trfm.scale.getX() != 1 || trfm.scale.getY() != 1 || trfm.scale.getZ() != 1) {
				shout.write("scale");
                shout.write(formatFloatWithDigits(trfm.scale.getX(), 4));
                shout.write(formatFloatWithDigits(trfm.scale.getY(), 4));
                shout.write(formatFloatWithDigits(trfm.scale.getZ(), 4));
			}
			if (trfm.scaleOrientation.getX() != 0 || trfm.scaleOrientation.getY() != 0 || trfm.scaleOrientation.getZ() != 1 || trfm.scaleOrientation.getW() != 0 ) {
				shout.write("scaleOrientation");
				shout.write(formatFloatWithDigits(trfm.scaleOrientation.getX(), 3));
                shout.write(formatFloatWithDigits(trfm.scaleOrientation.getY(), 3));
                shout.write(formatFloatWithDigits(trfm.scaleOrientation.getZ(), 3));
                shout.write(formatFloatWithDigits(trfm.scaleOrientation.getW(), 3));
			}
			if (trfm.translation.getX() != 0 || trfm.translation.getY() != 0 || trfm.translation.getZ() != 0) {
				shout.write("translation");
                shout.write(formatFloatWithDigits(trfm.translation.getX(), 4));
				shout.write(formatFloatWithDigits(trfm.translation.getY(), 4));
				shout.write(formatFloatWithDigits(trfm.translation.getZ(), 4));
			}
			// now let's see if there are some children to be included.
			int c_number = countChildren(trfm);
			if(c_number > 0)
			{
				if(c_number == 1)
				{
					// write simple node
					shout.write("children");
					tGroupNode(trfm);
				} else
				{
					shout.write("children");
					shout.beginArray();
					tGroupNode(trfm);
					shout.endArray();
				}
			}
			shout.endBlock();
		}
	}

	/**
	 * Traverses the given group node with this traverser.
	 * @param node 	A GroupNode.
	 */
	public void traverseGroup(GroupNode node)
    {
        Node.traverseNode(this, node);
	}


}
