/*
 * Paints the label text itself, with a dotted connector left of it when the text starts with "|"
 * or "-"; that prefix is stripped, and any other text is drawn plain at x 2.
 */
package wizard;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Label that draws a dotted tree connector before text
 * starting with "|", "-" or "--".
 */

public class JPropertyLabel extends JLabel {
	int labelWidth;
	int labelHeight;
	public JPropertyLabel() {
	}
	public void paint(Graphics g) {
		labelWidth = getSize().width;
		labelHeight = getSize().height;
		String text = getText();
		g.setColor(getBackground());
		g.fillRect(0,0,labelWidth,labelHeight);

		if (isEnabled()) g.setColor(Color.black);
		else g.setColor(Color.gray);

		if (text.startsWith("|")) {
			g.drawString(text.substring(1),35,13);

			// draw some connectors
			// vertical
			for (int i=0; i<8; i+=1) g.drawLine(22,1+(i<<1),22,1+(i<<1));
			// horizontal
			for (int i=0; i<6; i+=1) g.drawLine(22+(i<<1),9,22+(i<<1),9);
		}
		else if (text.startsWith("-")) {
			// The vertical dots of a "-" connector stop at y 9 and form a corner, while "|" dots
			// run on to y 15; "--" shifts both the text and the corner 33 pixels right.
			int extra = 0;
			if (text.startsWith("--")) {
				extra = 33;
				g.drawString(text.substring(2),35+extra,13);
			}
			else g.drawString(text.substring(1),35,13);

			// draw some connectors
			// vertical
			for (int i=0; i<5; i+=1) g.drawLine(22+extra,1+(i<<1),22+extra,1+(i<<1));
			// horizontal
			for (int i=0; i<6; i+=1) g.drawLine(22+(i<<1)+extra,9,22+(i<<1)+extra,9);
		}
		else g.drawString(text,2,13);
	}
}
