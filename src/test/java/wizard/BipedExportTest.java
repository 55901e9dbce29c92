/*
 * Converts a 3D Studio Biped scene with s3dConverter and checks the S3D text it writes. The root
 * Bip01 Transform comes out as a Biped and the skin Transform as a PhyModifier holding a
 * PhySkinFaceSet. The Footsteps and the childless Dummy01 nodes are left out. When a weights file
 * and the number after it are given, bones and per-vertex offsets are added. Fixtures are written
 * into a temporary folder, and outputs are compared in read's normalized form.
 */
package wizard;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BipedExportTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String TRIANGLE = "Shape { geometry IndexedFaceSet { coord Coordinate { point [0 0 0, 1 0 0, 0 1 0] } coordIndex [0 1 2 -1] } }";
	static final String BIPED = "#VRML V2.0 utf8\n"
		+ "DEF Bip01 Transform { translation 0 1 0 children [\n"
		+ " DEF Bip01_Footsteps Transform { children " + TRIANGLE + " }\n"
		+ " DEF Bip01_Dummy01 Transform { }\n"
		+ " DEF Bip01_Dummy02 Transform { children DEF Bip01_Hand Transform { } }\n"
		+ " DEF Bip01_Pelvis Transform { translation 0 0.5 0 children [\n"
		+ "  DEF Bip01_Spine Transform { translation 0 0.2 0 }\n"
		+ "  DEF Bip01_Pelvis-POS-INTERP PositionInterpolator { key [0 1] keyValue [0 0 0, 0 1 0] } ] }\n"
		+ " DEF Body_skin Transform { children " + TRIANGLE + " } ] }\n"
		+ "DEF Clock TimeSensor { loop TRUE }\n"
		+ "ROUTE Clock.fraction_changed TO Bip01_Pelvis-POS-INTERP.set_fraction\n"
		+ "ROUTE Bip01_Pelvis-POS-INTERP.value_changed TO Bip01_Pelvis.set_translation\n";
	/**
	 * Expected text up to the skin geometry in read's form: numbers lose their leading zeros,
	 * Footsteps and Dummy01 are gone, and Dummy02 stays because it holds Bip01_Hand.
	 */
	static final String BONES = "DEF Bip01 Biped{translation 0 1 0 children["
		+ "DEF Bip01_Dummy02 Transform{children DEF Bip01_Hand Transform{}}"
		+ "DEF Bip01_Pelvis Transform{translation 0 .5 0 children[DEF Bip01_Spine Transform{translation 0 .2 0}"
		+ "DEF Bip01_Pelvis-POS-INTERP PositionInterpolator{key[0 1]keyValue[0 0 0 0 1 0]}]}"
		+ "PhyModifier{children[Shape{geometry PhySkinFaceSet{coordIndex[0 1 2 -1]}}]";

	File write(String name, String text) throws IOException {
		return S3dConverterTest.write(new File(tmp.getRoot(), name), text);
	}

	@Test
	public void bipedWithWeightsWritesBonesAndOffsets() throws IOException {
		File wrl = write("biped.wrl", BIPED);
		// The weights file holds a skin name and a vertex count, then one line per vertex: a bone
		// count and, for each bone, a quoted name, an offset triple and, when there are two bones,
		// a weight.
		File weights = write("weights.txt", "BodySkin 3\n"
			+ "1 \"Bip01 Pelvis\" 0.1 0.2 0.3\n"
			+ "2 \"Bip01 Pelvis\" 0.1 0.2 0.3 0.25 \"Bip01 Spine\" 0.4 0.5 0.6 0.75\n"
			+ "1 \"Bip01 Spine\" 1 2 3\n");
		File s3d = new File(tmp.getRoot(), "biped.s3d");
		S3dConverterTest.convert(new String[] {"-z", wrl.getPath(), weights.getPath(), "1", s3d.getPath()});
		String text = S3dConverterTest.read(s3d);
		// Each vertex entry is its bone count, then per bone an index into bones, the offset with
		// y and z swapped and the new z negated (0.1 0.2 0.3 becomes .1 .3 -.2), and the weight if
		// present; a space in a bone name matches the underscore in its DEF.
		assertTrue(text, text.indexOf(BONES + "bones[USE Bip01_Pelvis USE Bip01_Spine]"
			+ "offsets[1 0 .1 .3 -.2 2 0 .1 .3 -.2 .25 1 .4 .6 -.5 .75 1 1 1 3 -2]}]}") > -1);
		assertEquals(-1, text.indexOf("Footsteps"));
		assertEquals(-1, text.indexOf("Dummy01"));
		// -z also writes the gzipped .s3z next to the .s3d.
		assertTrue(new File(tmp.getRoot(), "biped.s3z").exists());
	}

	@Test
	public void bipedWithoutWeightsHasSkinOnly() throws IOException {
		File wrl = write("biped.wrl", BIPED);
		File s3d = new File(tmp.getRoot(), "biped.s3d");
		String printed = S3dConverterTest.convert(new String[] {"-z", wrl.getPath(), s3d.getPath()});
		// Without a weights file the skin is still written; the converter prints a notice and the
		// polygon count and goes on to the routes.
		assertTrue(printed, printed.indexOf("No weights for physique skin") > -1);
		assertTrue(printed, printed.indexOf("total number of polys 1") > -1);
		String text = S3dConverterTest.read(s3d);
		assertTrue(text, text.indexOf(BONES + "}]}Route Clock.fraction To Bip01_Pelvis-POS-INTERP.fraction") > -1);
	}

	@Test
	public void nonUniformScaleIsBakedIntoBonesAndOffsets() throws IOException {
		File wrl = write("scaled.wrl", "#VRML V2.0 utf8\n"
			+ "DEF Bip01 Transform { children [\n"
			+ " DEF Bip01_Pelvis Transform { scale 2 1 1 children [\n"
			+ "  DEF Bip01_Spine Transform { translation 1 1 0 }\n"
			+ "  DEF Touch TouchSensor { }\n"
			+ "  DEF Bip01_Pelvis-SCALE-INTERP PositionInterpolator { key [0 1] keyValue [1 1 1, 2 1 1] } ] }\n"
			+ " DEF Skin Transform { children " + TRIANGLE + " } ] }\n");
		File weights = write("weights.txt", "Skin 1\n1 \"Bip01 Pelvis\" 1 0 0\n");
		File s3d = new File(tmp.getRoot(), "scaled.s3d");
		S3dConverterTest.convert(new String[] {wrl.getPath(), weights.getPath(), "1", s3d.getPath()});
		// The Pelvis scale 2 1 1 is folded in: Spine's translation 1 1 0 becomes 2 1 0, the offset
		// 1 0 0 becomes 2 0 0, and both the scale field and the SCALE interpolator disappear.
		assertEquals("DEF Bip01 Biped{children[DEF Bip01_Pelvis Transform{children[DEF Bip01_Spine Transform{translation 2 1 0}DEF Touch TouchSensor{}]}"
			+ "PhyModifier{children[Shape{geometry PhySkinFaceSet{coordIndex[0 1 2 -1]}}]bones[USE Bip01_Pelvis]offsets[1 0 2 0 0]}]}",
			S3dConverterTest.read(s3d));
	}
}
