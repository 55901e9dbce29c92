/*
 * Tests s3dConverter, which turns VRML 2.0 text into S3D text. Small scenes are written to a
 * temporary folder, the converter runs with command-line arguments, and the output is compared
 * after whitespace is normalized. The static write, read and convert helpers are also used by the
 * other wizard tests, and read's normalization lets expected strings sit on one line. Cases cover
 * dropped default fields, number formatting, pruning of animation keys, renamed scene fields,
 * texture collection and syntax errors.
 */
package wizard;

import static org.junit.Assert.*;

import iicm.vrml.pw.Decompression;
import iicm.vrml.pw.VRMLparser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class S3dConverterTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String HEADER = "#VRML V2.0 utf8\n";
	static final String TRIANGLE = "IndexedFaceSet { coord Coordinate { point [0 0 0, 1 0 0, 0 1 0] } coordIndex [0 1 2 -1] }";

	public static File write(File f, String text) throws IOException {
		// Missing parent folders are made first, so a nested path such as src/tex/wood.jpg can be
		// written in one call.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	File write(String name, String text) throws IOException {
		return write(new File(tmp.getRoot(), name), text);
	}

	/** the file's text with line breaks, which may stand for a space or for none, taken out around brackets */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies 4 KB blocks until read returns -1 or 0; the stream is closed here, so callers
		// pass a fresh one.
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		// Each run of whitespace becomes one space, and then spaces next to brackets and braces
		// go, so "point [0 0 0 ] }" over several lines reads back as "point[0 0 0]}".
		return b.toString("UTF-8").replaceAll("\\s+", " ").replaceAll(" ?([\\[\\]{}]) ?", "$1").trim();
	}

	public static String read(File f) throws IOException {
		return read(new FileInputStream(f));
	}

	/** runs the converter as the command line does and returns what it printed */
	static String convert(String[] args) {
		// Both streams write to one buffer, so messages from either appear in the result; finally
		// restores them even if run throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			new s3dConverter().run(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Whitespace is collapsed so that expected messages match across line breaks.
		return printed.toString().replaceAll("\\s+", " ");
	}

	String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void oneArgumentWritesS3dAndItsGzip() throws IOException {
		File wrl = write("model.wrl", HEADER + "Shape { geometry " + TRIANGLE + " }");
		convert(new String[] {wrl.getPath()});
		String s3d = read(new File(path("model.s3d")));
		// With only an input path, the outputs take its base name with .s3d and .s3z; the commas
		// between points are gone from the converter's output, not removed by read.
		assertEquals("Shape{geometry IndexedFaceSet{coord Coordinate{point[0 0 0 1 0 0 0 1 0]}coordIndex[0 1 2 -1]}}", s3d.trim());
		assertEquals(s3d, read(new GZIPInputStream(new FileInputStream(path("model.s3z")))));

		String version = System.getProperty("java.version");
		// java.version is set to a value that doesn't begin with "1." for one run on an input with
		// no extension, and both outputs must still appear; the old value is restored afterwards.
		System.setProperty("java.version", "11.0.2");
		try {
			convert(new String[] {write("plain", HEADER).getPath()});
		} finally {
			System.setProperty("java.version", version);
		}
		assertTrue(new File(path("plain.s3d")).exists() && new File(path("plain.s3z")).exists());
	}

	@Test
	public void sceneWithSharedGeometryLeavesDefaultsOutAndCountsFaces() throws IOException {
		File wrl = write("model.wrl", HEADER
			+ "DEF Box01 Transform { translation 1 2 3 rotation 0 1 0 1.5708 scale 2 2 2 center 0 0 0 children [\n"
			+ " DEF Shape01 Shape {\n"
			+ "  appearance Appearance { material Material { diffuseColor 1 0 0 emissiveColor 0.2 0.2 0.2 transparency 0.5 }\n"
			+ "   texture ImageTexture { url \"tex/wood.jpg\" repeatS TRUE } }\n"
			+ "  geometry DEF Box01-FACES IndexedFaceSet { solid TRUE\n"
			+ "   coord Coordinate { point [0 0 0, 1 0 0, 1 1 0, 0 1 0, 0.5 0.5 1] }\n"
			+ "   coordIndex [0 1 2 -1, 0 2 3 4 -1, 0 1 2 3 4]\n"
			+ "   texCoord TextureCoordinate { point [0 0, 1 0, 1 1] }\n"
			+ "   texCoordIndex [0 1 2 -1, 0 1 2 0 -1, 0 1 2 0 1] } }\n"
			+ " Shape { geometry USE Box01-FACES } ] }\n");
		String printed = convert(new String[] {wrl.getPath(), path("out.s3d")});
		// Fields come out as rotation, scale, translation; the default center, solid TRUE and
		// repeatS TRUE are dropped; 1.5708 prints as 1.571 and 0.2 as .2; and the shared faceset
		// is written once and then USEd.
		assertEquals("DEF Box01 Transform{rotation 0 1 0 1.571 scale 2 2 2 translation 1 2 3 children["
			+ "DEF Shape01 Shape{appearance Appearance{material Material{diffuseColor 1 0 0 emissiveColor .2 .2 .2 transparency .5}"
			+ "texture ImageTexture{url \"tex/wood.jpg\"}}geometry DEF Box01-FACES IndexedFaceSet{"
			+ "coord Coordinate{point[0 0 0 1 0 0 1 1 0 0 1 0 .5 .5 1]}coordIndex[0 1 2 -1 0 2 3 4 -1 0 1 2 3 4]"
			+ "texCoord TextureCoordinate{point[0 0 1 0 1 1]}texCoordIndex[0 1 2 -1 0 1 2 0 -1 0 1 2 0 1]}}"
			+ "Shape{geometry USE Box01-FACES}]}", read(new File(path("out.s3d"))).trim());
		// The three faces have 3, 4 and 5 vertices; the last one has no closing -1 and still
		// counts as an ngon.
		assertTrue(printed, printed.indexOf("number of faceset tris 1 number of faceset quads 1 "
			+ "number of faceset ngons 1 total number of polys 3") > -1);
	}

	@Test
	public void texCoordIndexEqualToCoordIndexIsLeftOut() throws IOException {
		File wrl = write("m.wrl", HEADER + "Shape { geometry IndexedFaceSet { coord Coordinate { point [0 0 0, 1 0 0, 0 1 0] }"
			+ " coordIndex [0 1 2 -1] texCoord TextureCoordinate { point [0 0, 1 0, 0 1] } texCoordIndex [0 1 2 -1] ccw FALSE } }");
		convert(new String[] {wrl.getPath(), path("m.s3d")});
		String s3d = read(new File(path("m.s3d")));
		assertTrue(s3d, s3d.indexOf("ccw FALSE") > -1 && s3d.indexOf("texCoord TextureCoordinate") > -1);
		// A texCoordIndex equal to coordIndex is dropped, while the non-default ccw FALSE is kept.
		assertEquals(-1, s3d.indexOf("texCoordIndex"));
	}

	@Test
	public void timeSensorAndRoutesDriveOptimizedInterpolators() throws IOException {
		File wrl = write("anim.wrl", HEADER
			+ "DEF Ball Transform { children Shape { geometry " + TRIANGLE + " } }\n"
			+ "DEF Clock TimeSensor { cycleInterval 2 loop TRUE }\n"
			+ "DEF Mover PositionInterpolator { key [0 .25 .5 .75 1] keyValue [0 0 0, 1 0 0, 2 0 0, 3 0 0, 4 0 0] }\n"
			+ "DEF Turner OrientationInterpolator { key [0 .5 1] keyValue [0 1 0 0, 0 1 0 .5, 0 1 0 1] }\n"
			+ "ROUTE Clock.fraction_changed TO Mover.set_fraction\n"
			+ "ROUTE Mover.value_changed TO Ball.set_translation\n"
			+ "ROUTE Clock.fraction_changed TO Turner.set_fraction\n"
			+ "ROUTE Turner.value_changed TO Ball.set_rotation\n");
		convert(new String[] {wrl.getPath(), path("anim.s3d")});
		String s3d = read(new File(path("anim.s3d")));
		// loop TRUE becomes numLoops -1, and the TimeSensor is moved ahead of the scene nodes.
		assertTrue(s3d, s3d.startsWith("DEF Clock TimeSensor{cycleInterval 2 numLoops -1}DEF Ball Transform{"));
		// Keys on an even rate of change are pruned: x goes 0, 1, 2, 3, 4 over evenly spaced keys,
		// so only the first and last remain, and likewise for the angles 0, .5, 1.
		assertTrue(s3d, s3d.indexOf("DEF Mover PositionInterpolator{key[0 1]keyValue[0 0 0 4 0 0]}") > -1);
		assertTrue(s3d, s3d.indexOf("DEF Turner OrientationInterpolator{key[0 1]keyValue[0 1 0 0 0 1 0 1]}") > -1);
		// ROUTE lines become Route lines without the _changed and set_ parts of event names.
		assertTrue(s3d, s3d.endsWith("Route Clock.fraction To Mover.fraction Route Mover.value To Ball.translation "
			+ "Route Clock.fraction To Turner.fraction Route Turner.value To Ball.rotation"));
	}

	@Test
	public void keysWhereTheRateChangesStay() throws IOException {
		File wrl = write("a.wrl", HEADER
			+ "DEF Clock TimeSensor { }\n"
			+ "DEF Mover PositionInterpolator { key [0 .25 .5 .75 1] keyValue [0 0 0, 1 0 0, 2 0 0, 2 0 0, 2 0 0] }\n"
			+ "DEF Still PositionInterpolator { key [0] keyValue [1 2 3] }\n"
			+ "DEF Fixed OrientationInterpolator { key [0] keyValue [0 1 0 1] }\n"
			+ "ROUTE Clock.fraction_changed TO Mover.set_fraction\n"
			+ "ROUTE Clock.fraction_changed TO Still.set_fraction\n"
			+ "ROUTE Clock.fraction_changed TO Fixed.set_fraction\n");
		convert(new String[] {wrl.getPath(), path("a.s3d")});
		String s3d = read(new File(path("a.s3d")));
		// With no loop field the sensor runs once, written as numLoops 1.
		assertTrue(s3d, s3d.startsWith("DEF Clock TimeSensor{numLoops 1}"));
		// x rises steadily to 2 by key .5 and then stays, so .5 is kept and .25 and .75 are
		// dropped.
		assertTrue(s3d, s3d.indexOf("key[0 .5 1]keyValue[0 0 0 2 0 0 2 0 0]") > -1);
		// An interpolator with a single key is written as it is.
		assertTrue(s3d, s3d.indexOf("DEF Still PositionInterpolator{key[0]keyValue[1 2 3]}") > -1);
		assertTrue(s3d, s3d.indexOf("DEF Fixed OrientationInterpolator{key[0]keyValue[0 1 0 1]}") > -1);
	}

	@Test
	public void largeCoordinatesKeepTheirValue() throws IOException {
		File wrl = write("big.wrl", HEADER + "Shape { geometry IndexedFaceSet { coord Coordinate { point [500000 0 0, 0 1.5e10 0] } } }");
		convert(new String[] {wrl.getPath(), path("big.s3d")});
		// 500000 is printed whole, while 1.5e10 comes out in exponent form as 1.50000005E10.
		assertEquals("Shape{geometry IndexedFaceSet{coord Coordinate{point[500000 0 0 0 1.50000005E10 0]}}}", read(new File(path("big.s3d"))));
	}

	@Test
	public void linesPointsAndSceneNodesKeepTheirNonDefaultFields() throws IOException {
		File wrl = write("misc.wrl", HEADER
			+ "Viewpoint { description \"Front\" position 0 1 5 fieldOfView 0.5 }\n"
			+ "DirectionalLight { direction 0 -1 0 intensity 0.5 on FALSE }\n"
			+ "Background { skyColor [0.2 0.4 0.6] }\n"
			+ "NavigationInfo { headlight FALSE visibilityLimit 100 }\n"
			+ "Anchor { url [\"a.html\" \"b.html\"] description \"Link\" parameter [\"target=x\"]\n"
			+ " children [ Billboard { children Group { children [\n"
			+ "  Shape { geometry DEF Lines_WIDTH_3_ IndexedLineSet { coord Coordinate { point [0 0 0, 1 1 1] } coordIndex [0 1 -1] } }\n"
			+ "  Shape { geometry DEF Dots_SIZE_2_ PointSet { coord Coordinate { point [0 0 0] } } }\n"
			+ "  Shape { geometry DEF Thin_WIDTH_x_ IndexedLineSet { } }\n"
			+ "  DEF Touch TouchSensor { enabled FALSE } ] } } ] }\n");
		convert(new String[] {wrl.getPath(), path("misc.s3d")});
		// skyColor becomes color, Anchor keeps only its first url, the name parts _WIDTH_3_ and
		// _SIZE_2_ become lineWidth 3 and pointSize 2, and _WIDTH_x_, which holds no number, adds
		// nothing.
		assertEquals("Viewpoint{description \"Front\" fieldOfView .5 position 0 1 5}"
			+ "DirectionalLight{direction 0 -1 0 intensity .5 on FALSE}Background{color .2 .4 .6}"
			+ "NavigationInfo{headlight FALSE visibilityLimit 100}"
			+ "Anchor{description \"Link\" parameter[\"target=x\"]url \"a.html\" children Billboard{children Group{children["
			+ "Shape{geometry DEF Lines_WIDTH_3_ IndexedLineSet{lineWidth 3 coord Coordinate{point[0 0 0 1 1 1]}coordIndex[0 1 -1]}}"
			+ "Shape{geometry DEF Dots_SIZE_2_ PointSet{coord Coordinate{point[0 0 0]}pointSize 2}}"
			+ "Shape{geometry DEF Thin_WIDTH_x_ IndexedLineSet{}}"
			+ "DEF Touch TouchSensor{enabled FALSE}]}}}", read(new File(path("misc.s3d"))).trim());
	}

	@Test
	public void collectTexturesNumbersEachFirstUrlOnce() throws IOException {
		File wrl = write("t.wrl", HEADER
			+ "Shape { appearance Appearance { texture ImageTexture { url [\"b.jpg\" \"alt.jpg\"] } } }\n"
			+ "Transform { children [ Shape { appearance Appearance { texture ImageTexture { url \"a.gif\" } } }\n"
			+ " Shape { appearance Appearance { texture ImageTexture { url \"b.jpg\" } } } ] }\n");
		// Only the first url of each ImageTexture counts, so alt.jpg is skipped, and b.jpg, seen
		// twice, keeps index 0 from its first use.
		collectTextures textures = new collectTextures(new VRMLparser(Decompression.filter(wrl.getPath())).readStream());
		assertEquals("b.jpg a.gif", textures.urlText);
		assertEquals(2, textures.urlIndices.size());
		assertEquals(new Integer(0), textures.urlIndices.get("b.jpg"));
		assertEquals(new Integer(1), textures.urlIndices.get("a.gif"));
	}

	@Test
	public void syntaxErrorNamesTheLineAndWritesNothing() throws IOException {
		File wrl = write("bad.wrl", HEADER + "Transform {\n  children [ Shape { ]\n}\n");
		String printed = convert(new String[] {wrl.getPath(), path("bad.s3d")});
		assertTrue(printed, printed.indexOf("line 3: unexpected ]") > -1);
		assertFalse(new File(path("bad.s3d")).exists());
	}
}
