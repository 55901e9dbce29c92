/*
 * Draws everything itself on each paint: the background, a 17-pixel box with the marker at the
 * right end, and then a label taken from the PropertyFile. setProperty must be called before the
 * first paint, since the label code reads the property without a null check.
 */
package wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * Button that shows the file or folder of a PropertyFile,
 * with a "..." marker drawn at its right end.
 *
 */

public class JFileButton extends JButton {
	int buttonWidth;
	int buttonHeight;
	Font labelFont = new Font("Dialog", Font.PLAIN, 11);
	PropertyFile property;

	public JFileButton() {
	}
	public PropertyFile getProperty() {
		return property;
	}
	public void paint(Graphics g) {
		buttonWidth = getSize().width;
		buttonHeight = getSize().height;
		
		setFont(labelFont);
		
		g.setColor(getBackground());
		g.fillRect(0,0,buttonWidth,buttonHeight);

		g.setColor(Color.lightGray);
		g.fillRect(buttonWidth-17,0,17,17);
		g.setColor(Color.white);
		g.drawLine(buttonWidth-16,1,buttonWidth-16,17);
		g.drawLine(buttonWidth-16,1,buttonWidth-2,1);

		// the "..." dots
		g.setColor(Color.black);
		g.fillRect(buttonWidth-13,8,2,2);
		g.fillRect(buttonWidth-9,8,2,2);
		g.fillRect(buttonWidth-5,8,2,2);
		g.setColor(Color.gray);
		g.drawLine(buttonWidth-13,8,buttonWidth-13,8);
		g.drawLine(buttonWidth-9,8,buttonWidth-9,8);
		g.drawLine(buttonWidth-5,8,buttonWidth-5,8);
	
		g.setColor(Color.black);
		String label = "";
		File file = getProperty().getFile();
		// The label stays empty when no file is set or the file does not exist.
		if ((file != null) && (file.exists())) {
			if ((file.isDirectory()) && (getProperty().getMode() == JFileChooser.DIRECTORIES_ONLY)) {
				String t = file.getAbsolutePath();
				int tLength = t.length();
				// Long folder paths keep their last 20 characters, cut forward to the next
				// separator; for example, "/data/projects/vrml/scenes" becomes
				// "projects/vrml/scenes" and then ".../vrml/scenes".
				if (tLength > 20) {
					t = t.substring(tLength-20);
					int sep = t.indexOf(File.separator);
					if (sep >= 0) t = t.substring(sep);
					t = "..."+t;
				}
				label = t;
			}
			else label = getProperty().getFileName();
		}
		g.drawString(label,2,13);
	}
	public void setProperty(PropertyFile property) {
		this.property = property;
	}
}
