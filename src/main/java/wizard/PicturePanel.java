/*
 * Loads an image from a file path through the AWT toolkit and paints it unscaled at the panel's
 * top-left corner.
 */
package wizard;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class PicturePanel extends JPanel {
    Image image;

    public PicturePanel(String path) {
	try {
	    image = getToolkit().getImage(path);
	} catch (Exception e) {
	}
    }

    public void paint(Graphics g) {
	if (image != null)
	    g.drawImage(image, 0, 0, this);
    }
}
