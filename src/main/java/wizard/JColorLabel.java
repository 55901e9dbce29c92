package wizard;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Label that shows a color swatch followed by its R,G,B values.
 */

public class JColorLabel extends JLabel {
	int labelWidth;
	int labelHeight;
	Color color = Color.black;
	/**
	 * Repaints the whole label with the background, then draws a 12x9 swatch and the "[r,g,b]"
	 * text.
	 */
	public void paint(Graphics g) {
		labelWidth = getSize().width;
		labelHeight = getSize().height;
		g.setColor(getBackground());
		g.fillRect(0,0,labelWidth,labelHeight);
		
		g.setColor(color);
		g.fillRect(3,4,12,9); // swatch
		g.setColor(Color.black);
		g.drawRect(3,4,12,9); // swatch border

		g.drawString("["+color.getRed()+","+color.getGreen()+","+color.getBlue()+"]",22,12);
	}
	public void setColor(Color c) {
		color = c;
	}
}
