import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SylaLinWizardTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void publishingOptionsGrowTheFrameBy278AndBack() throws Exception {
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		SylaLinWizard wizard = new SylaLinWizard();
		try {
			int height = wizard.getHeight();
			wizard.onPublishAction(null);
			assertTrue(wizard.publishPanel.isVisible());
			assertEquals(height + 278, wizard.getHeight());
			wizard.onPublishAction(null);
			assertFalse(wizard.publishPanel.isVisible());
			assertEquals(height, wizard.getHeight());
		} finally {
			wizard.dispose();
			System.setProperty("user.dir", userDir);
		}
	}
}
