/*
 * Drives the SylaLinWizard frame from JUnit: it toggles the publish panel and checks the frame
 * height, opens models of each kind through real file dialogs, and saves a conversion that fails.
 * File dialogs are answered by pick. It runs a background thread that polls for a showing
 * FileDialog, fills in a directory and file name, and hides the dialog so the blocked open or save
 * call returns. Tests that change user.dir or System.out put the old value back in a finally
 * block, because both are shared by the whole JVM.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.S3dConverterTest;

public class SylaLinWizardTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void publishingOptionsGrowTheFrameBy278AndBack() throws Exception {
		String userDir = System.getProperty("user.dir");
		// user.dir points at the temporary folder, so anything the wizard resolves against its
		// working folder lands there; the finally block restores it.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		SylaLinWizard wizard = new SylaLinWizard();
		try {
			int height = wizard.getHeight();
			wizard.onPublishAction(null);
			assertTrue(wizard.publishPanel.isVisible());
			// The same action shows the panel and then hides it, so the height grows by 278 and
			// then returns to its starting value.
			assertEquals(height + 278, wizard.getHeight());
			wizard.onPublishAction(null);
			assertFalse(wizard.publishPanel.isVisible());
			assertEquals(height, wizard.getHeight());
		} finally {
			wizard.dispose();
			System.setProperty("user.dir", userDir);
		}
	}

	/** answers the next file dialog that shows with the given file, as a user would pick it */
	static void pick(final File file, Runnable open) throws InterruptedException {
		// Polls every 50 ms for a showing FileDialog until it finds one or is interrupted;
		// open.run() blocks on the modal dialog meanwhile, so the answer has to come from this
		// other thread.
		Thread picker = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof FileDialog && windows[i].isShowing()) {
							FileDialog dialog = (FileDialog)windows[i];
							// the native dialog opens a moment after isShowing; a hide before that is lost
							try { Thread.sleep(500); } catch (InterruptedException e) { return; }
							// The trailing separator makes directory plus file name join into the
							// file's full path.
							dialog.setDirectory(file.getParent() + File.separator);
							dialog.setFile(file.getName());
							dialog.setVisible(false);
							return;
						}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		};
		picker.start();
		open.run();
		// Interrupting ends the thread if no dialog ever appeared, and join waits for it, so a
		// late answer can't reach the next test's dialog.
		picker.interrupt();
		picker.join();
	}

	@Test
	public void aFileOfAnotherTypeLeavesTheOpenModel() throws Exception {
		final File wrl = tmp.newFile("scene.wrl"), s3d = tmp.newFile("scene.s3d"), txt = tmp.newFile("notes.txt");
		final SylaLinWizard wizard = new SylaLinWizard();
		try {
			wizard.setVisible(true);
			pick(wrl, new Runnable() { public void run() { wizard.openVrmlFile(null); } });
			// A .txt file is of neither model type, so the wizard is expected to keep the .wrl
			// path it already holds.
			pick(txt, new Runnable() { public void run() { wizard.openVrmlFile(null); } });
			assertEquals(wrl.getAbsolutePath(), wizard.vrmlPath);
			pick(s3d, new Runnable() { public void run() { wizard.openS3dFile(null); } });
			pick(txt, new Runnable() { public void run() { wizard.openS3dFile(null); } });
			assertEquals(s3d.getAbsolutePath(), wizard.s3dPath);
			// The title ends with the name of the S3D file that is open.
			assertEquals("SylaLinWizard 1.0.2: scene.s3d", wizard.getTitle());
		} finally {
			wizard.dispose();
		}
	}

	@Test
	public void saveTellsWhyTheConversionFailed() throws Exception {
		// The interpolator has two keys but only one keyValue triple; the assertion below expects
		// the save to print ArrayIndexOutOfBoundsException.
		final File wrl = S3dConverterTest.write(new File(tmp.getRoot(), "short.wrl"), "#VRML V2.0 utf8\n"
			+ "DEF T Transform { }\nDEF Clock TimeSensor { }\nDEF P PositionInterpolator { key [0 1] keyValue [1 2 3] }\n"
			+ "ROUTE Clock.fraction_changed TO P.set_fraction\nROUTE P.value_changed TO T.set_translation\n");
		final SylaLinWizard wizard = new SylaLinWizard();
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			wizard.setVisible(true);
			pick(wrl, new Runnable() { public void run() { wizard.openVrmlFile(null); } });
			// Output is captured only around the save, so nothing printed while opening the model
			// counts.
			System.setOut(new PrintStream(printed, true));
			pick(new File(tmp.getRoot(), "short.s3d"), new Runnable() { public void run() { wizard.saveS3dFile(null); } });
		} finally {
			System.setOut(stdout);
			wizard.dispose();
		}
		// The captured text is the assertion message, so a failure shows what was printed.
		assertTrue(printed.toString(), printed.toString().indexOf("ArrayIndexOutOfBoundsException") > -1);
	}
}
