/*
 * Runs the vrml2tos3d command-line path on a gzipped scene with -z and checks the plain and
 * gzipped outputs and the texture list both classes report. The converter is set on vrml2tos3d's
 * static field and run directly, so no process exit occurs.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.S3dConverterTest;
import wizard.s3dConverter;

public class Vrml2tos3dTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gzippedInputWithZOptionWritesBothAndListsTexturesOnce() throws Exception {
		File wrz = new File(tmp.getRoot(), "scene.wrz");
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(wrz));
		out.write(("#VRML V2.0 utf8\n"
			+ "Shape { appearance Appearance { texture ImageTexture { url \"wood.jpg\" } } }\n"
			+ "Shape { appearance Appearance { texture ImageTexture { url \"stone.gif\" } } }\n"
			+ "Shape { appearance Appearance { texture ImageTexture { url \"wood.jpg\" } } }\n").getBytes("UTF-8"));
		out.close();
		File s3d = new File(tmp.getRoot(), "scene.s3d");

		// as vrml2tos3d.main does, without its System.exit
		vrml2tos3d.converter = new s3dConverter();
		// -z asks for an .s3z copy next to the .s3d; the input .wrz is itself gzipped.
		vrml2tos3d.converter.run(new String[] {"-z", wrz.getPath(), s3d.getPath()});

		String text = S3dConverterTest.read(s3d);
		assertTrue(text, text.startsWith("Shape{appearance Appearance{texture ImageTexture{url \"wood.jpg\"}}}"));
		assertEquals(text, S3dConverterTest.read(new GZIPInputStream(new FileInputStream(new File(tmp.getRoot(), "scene.s3z")))));
		// wood.jpg is used twice in the scene but listed once, in order of first use.
		String[] expected = {"wood.jpg", "stone.gif"};
		assertArrayEquals(expected, vrml2tos3d.getConverterOptions());
		assertArrayEquals(expected, s3dConverter.getExportedFiles());
	}
}
