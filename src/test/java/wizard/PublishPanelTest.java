/*
 * Exercises PublishPanel against files in a temporary folder. Each test loads a model, points the
 * table model at a publish folder and clicks publish or preview, then reads the generated HTML
 * page and the copied codebase files. setUp sets user.dir to a work folder holding
 * registration.txt, and tearDown restores it and disposes the frame passed to the panel. Other
 * tests cover the applet-type file chooser, which must accept only subclasses of SylaLinApplet,
 * the number text fields and the property table's cell editing.
 */
package wizard;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import javax.swing.JFrame;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublishPanelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	String userDir;
	JFrame frame;
	File work, pub, wrl;

	String read(String path) throws IOException {
		return S3dConverterTest.read(new File(pub, path));
	}

	/** the wizard's working folder holds registration.txt; the model and its texture lie elsewhere */
	@Before
	public void setUp() throws IOException {
		// user.dir is saved first so that tearDown can put it back.
		userDir = System.getProperty("user.dir");
		work = tmp.newFolder("work");
		pub = new File(tmp.getRoot(), "published");
		System.setProperty("user.dir", work.getPath());
		// The first word becomes regname and the rest becomes regcode in the published page.
		S3dConverterTest.write(new File(work, "registration.txt"), "Jane ABCD-1234\n");
		wrl = S3dConverterTest.write(new File(tmp.getRoot(), "src/model.wrl"), "#VRML V2.0 utf8\n"
			+ "Shape { appearance Appearance { texture ImageTexture { url \"tex/wood.jpg\" } }\n"
			+ " geometry IndexedFaceSet { coord Coordinate { point [0 0 0, 1 0 0, 0 1 0] } coordIndex [0 1 2 -1] } }\n");
		S3dConverterTest.write(new File(tmp.getRoot(), "src/tex/wood.jpg"), "jpeg");
		// Only wood.jpg is named in the model, yet wood_alpha.gif is expected to be copied along
		// with it.
		S3dConverterTest.write(new File(tmp.getRoot(), "src/tex/wood_alpha.gif"), "gif");
		frame = new JFrame();
	}

	@After
	public void tearDown() {
		frame.dispose();
		System.setProperty("user.dir", userDir);
	}

	/**
	 * Output goes under pub, apart from the model's own src folder, so the copied files can be
	 * told from the originals.
	 */
	PublishPanel panel(String model) {
		PublishPanel panel = new PublishPanel(frame);
		panel.loadModel(model);
		panel.tableModel.setPublishDirectory(pub);
		return panel;
	}

	/**
	 * Matches the label in column 0, leading bar included, and fails the test if no row has it.
	 */
	int row(PropertyTableModel model, String label) {
		for (int i = 0; i < model.getRowCount(); i++)
			if (model.getValueAt(i, 0).equals(label))
				return i;
		throw new AssertionError(label);
	}

	@Test
	public void publishesVrmlOrConvertedS3dWithPageAndTexture() throws IOException {
		PublishPanel panel = panel(wrl.getPath());
		panel.tableModel.setColor(new Color(255, 0, 0));
		panel.tableModel.setWidth(400);
		panel.tableModel.setHeight(300);
		panel.tableModel.setHeadlight(false);
		// The colour 255,0,0 becomes background params 1.0, 0.0 and 0.0, each channel divided by
		// 255; the model's files go to codebase/models/model/, with the texture kept at its
		// relative path.
		panel.publishButton.doClick();
		String page = read("autogen_model.html");
		assertTrue(page, page.indexOf("<APPLET CODEBASE=\"codebase\" CODE=\"sylalin/SylaLinApplet.class\" WIDTH=400 HEIGHT=300>"
			+ " <param name=\"src\" value=\"models/model/model.wrl\"> <param name=\"gzip_src\" value=\"models/model/model.wrz\">"
			+ " <param name=\"headlightOn\" value=\"false\"> <param name=\"backgroundColorR\" value=\"1.0\">"
			+ " <param name=\"backgroundColorG\" value=\"0.0\"> <param name=\"backgroundColorB\" value=\"0.0\">"
			+ " <param name=\"regcode\" value=\"ABCD-1234\"> <param name=\"regname\" value=\"Jane\">") > -1);
		assertEquals(S3dConverterTest.read(wrl), read("codebase/models/model/model.wrl"));
		assertEquals(S3dConverterTest.read(wrl), S3dConverterTest.read(new GZIPInputStream(
			new FileInputStream(new File(pub, "codebase/models/model/model.wrz")))));
		assertEquals("jpeg", read("codebase/models/model/tex/wood.jpg"));
		assertEquals("gif", read("codebase/models/model/tex/wood_alpha.gif"));

		// With conversion on, the same publish points the page at .s3d and .s3z files instead, and
		// the texture url stays relative.
		panel.tableModel.setConvertToS3D(true);
		panel.publishButton.doClick();
		page = read("autogen_model.html");
		assertTrue(page, page.indexOf("<param name=\"src\" value=\"models/model/model.s3d\">"
			+ " <param name=\"gzip_src\" value=\"models/model/model.s3z\">") > -1);
		assertTrue(read("codebase/models/model/model.s3d").startsWith("Shape{appearance Appearance{texture ImageTexture{url \"tex/wood.jpg\"}}"));
		assertTrue(new File(pub, "codebase/models/model/model.s3z").exists());
	}

	@Test
	public void s3dModelIsCopiedAndGzippedWithConvertDisabled() throws IOException {
		File s3d = S3dConverterTest.write(new File(tmp.getRoot(), "src/robot.s3d"), "Shape{appearance Appearance{texture ImageTexture{url \"tex/wood.jpg\"}}}");
		PublishPanel panel = panel(s3d.getPath());
		// A model that is already S3D has nothing to convert, so the Convert cell is read-only
		// until a .wrl model is loaded again.
		int convertRow = row(panel.tableModel, "|Convert to S3D");
		assertFalse(panel.tableModel.isCellEditable(convertRow, 1));
		panel.publishButton.doClick();
		assertTrue(read("autogen_robot.html").indexOf("<param name=\"src\" value=\"models/robot/robot.s3d\">") > -1);
		assertEquals(S3dConverterTest.read(s3d), read("codebase/models/robot/robot.s3d"));
		assertEquals(S3dConverterTest.read(s3d), S3dConverterTest.read(new GZIPInputStream(
			new FileInputStream(new File(pub, "codebase/models/robot/robot.s3z")))));
		assertEquals("jpeg", read("codebase/models/robot/tex/wood.jpg"));

		panel.loadModel(wrl.getPath());
		assertTrue(panel.tableModel.isCellEditable(convertRow, 1));
	}

	@Test
	public void texturesOutsideTheModelFolderAreNotCopied() throws IOException {
		S3dConverterTest.write(new File(tmp.getRoot(), "secret.jpg"), "secret");
		S3dConverterTest.write(wrl, "#VRML V2.0 utf8\nShape { appearance Appearance { texture ImageTexture { url \"../secret.jpg\" } } }\n");
		// The texture url climbs out of the model's folder with ..; the page is still written, but
		// the file outside is not copied.
		panel(wrl.getPath()).publishButton.doClick();
		assertTrue(new File(pub, "autogen_model.html").exists());
		assertFalse(new File(pub, "codebase/models/secret.jpg").exists());
	}

	@Test
	public void previewStartsTheBrowserOnTheExportedPage() throws Exception {
		File recorded = new File(tmp.getRoot(), "recorded");
		// The browser path is a shell script that writes its first argument to recorded, so the
		// test can see which URL the preview opened.
		File browser = S3dConverterTest.write(new File(tmp.getRoot(), "browser.sh"), "#!/bin/sh\necho \"$1\" > " + recorded.getPath() + "\n");
		browser.setExecutable(true);
		PublishPanel panel = panel(wrl.getPath());
		panel.tableModel.setBrowserPath(browser);
		panel.openInBrowser();
		// The script runs as a separate process, so the loop checks up to 100 times at 50 ms, five
		// seconds in all, for the file to fill.
		for (int i = 0; i < 100 && recorded.length() == 0; i++)
			Thread.sleep(50);
		String url = S3dConverterTest.read(recorded);
		assertEquals("file:///" + new File(work, "temp/autogen_model.html").getAbsolutePath(), url);
		assertTrue(new File(work, "temp/codebase/models/model/model.wrl").exists());
	}

	/** a FileDialog that answers with the given file instead of asking */
	static class ChosenFile extends FileDialog {
		File chosen;
		ChosenFile(JFrame frame, File chosen) {
			super(frame);
			this.chosen = chosen;
		}
		/**
		 * Setting the directory and file instead of showing the dialog makes the caller see the
		 * chosen file at once, with no native window.
		 */
		public void setVisible(boolean b) {
			setDirectory(chosen.getParent() + File.separator);
			setFile(chosen.getName());
		}
	}

	/**
	 * Runs FileBrowseListener on the applet-type property as a click on its browse button would,
	 * then returns the file the property holds afterwards.
	 */
	File chooseAppletType(PublishPanel panel, File classFile) throws InterruptedException {
		frame.setVisible(true);
		PropertyCellEditor editor = new PropertyCellEditor(frame);
		editor.editedValue = panel.tableModel.appletTypeProperty;
		// a class that is turned down brings up a message; close it as a user would
		Thread closer = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof javax.swing.JDialog && windows[i].isShowing())
							windows[i].dispose();
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		};
		// The closer disposes any showing JDialog every 50 ms while actionPerformed runs;
		// interrupt and join stop it once the call returns.
		closer.start();
		new FileBrowseListener(new ChosenFile(frame, classFile), editor).actionPerformed(null);
		closer.interrupt();
		closer.join();
		return panel.tableModel.appletTypeProperty.getFile();
	}

	@Test
	public void appletTypeMustExtendSylaLinApplet() throws Exception {
		// The classes are compiled under runtime/codebase, so their folder matches the sylalin
		// package that the class name is read from.
		File sylalin = new File(tmp.getRoot(), "runtime/codebase/sylalin");
		S3dConverterTest.write(new File(sylalin, "SylaLinApplet.java"), "package sylalin; public class SylaLinApplet {}");
		S3dConverterTest.write(new File(sylalin, "MyApplet.java"), "package sylalin; public class MyApplet extends SylaLinApplet {}");
		S3dConverterTest.write(new File(sylalin, "Other.java"), "package sylalin; public class Other {}");
		String codebase = sylalin.getParent();
		// The compiler returns 0 on success; this assert stops the test early if compiling failed.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", codebase,
			new File(sylalin, "SylaLinApplet.java").getPath(), new File(sylalin, "MyApplet.java").getPath(), new File(sylalin, "Other.java").getPath()));
		PublishPanel panel = panel(wrl.getPath());

		File other = new File(sylalin, "Other.class");
		// Other doesn't extend SylaLinApplet, so the property must not take it.
		assertNotEquals(other, chooseAppletType(panel, other));
		File mine = new File(sylalin, "MyApplet.class");
		assertEquals(mine, chooseAppletType(panel, mine));
		// The applet path is relative to the codebase folder and uses forward slashes.
		assertEquals("sylalin/MyApplet.class", panel.tableModel.getAppletPath());
	}

	@Test
	public void numberFieldsKeepOnlyValidInput() throws Exception {
		WholeNumberField whole = new WholeNumberField(1234, 5);
		assertEquals("1234", whole.getText());
		whole.setText("12a3");
		// The letter is dropped and the digits are kept, so "12a3" reads as 123.
		assertEquals(123, whole.getValue());

		JTextFieldInteger integer = new JTextFieldInteger("-12");
		// A non-digit inserted at the end is refused and the text stays the same; a digit in the
		// same place is accepted.
		integer.getDocument().insertString(3, "x", null);
		assertEquals("-12", integer.getText());
		integer.getDocument().insertString(3, "7", null);
		assertEquals("-127", integer.getText());

		JTextFieldInteger positive = new JTextFieldInteger();
		positive.setAllowNegative(false);
		// With negatives off, the whole insert of "-12" is refused, not only the minus sign.
		positive.getDocument().insertString(0, "-12", null);
		assertEquals("", positive.getText());
	}

	@Test
	public void propertyCellsKeepTheirValueThroughAnEdit() {
		PublishPanel panel = panel(wrl.getPath());
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		javax.swing.JTable table = panel.tableModel.table;
		panel.tableModel.setColor(new Color(255, 0, 255));
		table.editCellAt(row(panel.tableModel, "|Color"), 1);
		table.getEditorComponent().repaint();
		// The colour must survive opening the editor, a repaint and stopCellEditing unchanged.
		table.getCellEditor().stopCellEditing();
		assertEquals(new Color(255, 0, 255), panel.tableModel.getColor());

		table.editCellAt(row(panel.tableModel, "|Width"), 1);
		((JTextFieldInteger)table.getEditorComponent()).setText("");
		table.getCellEditor().stopCellEditing();
		// After the width field is emptied and the edit is stopped, the model is expected to hold
		// 320.
		assertEquals(320, panel.tableModel.getWidth());
		((PropertyCellRenderer)table.getDefaultRenderer(Object.class)).refreshUI();
	}
}
