/*
 * Shows a hand-drawn color chooser: a swatch and three horizontal tracks for red, green and blue,
 * each with a draggable slider. A mouse press records where a drag starts, and each drag moves the
 * slider of the row under that press point. Paint then turns the slider positions into 0–255
 * channel values. Slider x-positions and channel values are two views of the same state: setColor
 * derives positions from values, and paint derives values from positions after clamping them to
 * the track. Drawing goes through an off-screen image, and repaint draws at once instead of
 * scheduling.
 */
package wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Label with draggable red, green and blue sliders for choosing a color.
 */

public class ColorPicker extends JLabel {
	/**
	 * Left end of every track in pixels, so a slider at trackStart means a channel value of 0; the
	 * right end is trackEnd.
	 */
	int trackStart = 44;
	int trackEndInset = 32;
	int redX = trackStart;
	int greenX = trackStart;
	int blueX = trackStart;
	int red = 0;
	int green = 0;
	int blue = 0;
	int trackStartDefault = 44;
	/**
	 * Recomputed on every paint as width minus trackEndInset; when it changes, the sliders are
	 * moved onto the new track so the color set before keeps its value.
	 */
	int trackEnd = 44;
	int defaultWidth = 100;
	int minHeight = 50;
	Image buffer;
	Graphics bufferGraphics;
	int bufferWidth;
	int bufferHeight;

	boolean notified = false;
	JButton button = new JButton();
	
	/**
	 * Position of the last press or drag event; only presses update lastY, so it picks the row for
	 * the whole drag.
	 */
	int lastX;
	int lastY;

	public ColorPicker() {
		// Registers mouse and motion listener objects that hold this picker.
		addMouseMotionListener(new ColorPickerMotionListener(this));
		addMouseListener(new ColorPickerMouseListener(this));
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}
	/**
	 * Window closing, focus loss and actions all end in hiding the picker through
	 * setVisible(false).
	 */
	void hidePopup(WindowEvent e) {
		setVisible(false);
	}
	void handleFocusLost(FocusEvent e) {
		hideOnFocusLost(e);
	}
	void hideOnFocusLost(FocusEvent e) {
		try {
			// hide it
			setVisible(false);
		} catch (Exception ev) {}
	}
	void handleDrag(MouseEvent e) {
		dragSlider(e);
	}
	void dragSlider(MouseEvent e) {
		try {
			int diffX = e.getX()-lastX;
			if (diffX != 0) {
				// Rows split at y 19 and 35, between the tracks drawn at y 10, 25 and 40; a slider
				// may be pushed past its track here because paint clamps it back.
				if (lastY < 19 ) redX =  redX + diffX;
				else if (lastY > 35) blueX =	blueX +diffX;
				else greenX = greenX + diffX;
				repaint();		
			}
			// Updating lastX after every event makes each drag step relative to the previous one.
			lastX = e.getX();
		} catch (Exception ev) {}
	}

	void handlePress(MouseEvent e) {
		recordMousePosition(e);
	}
	void recordMousePosition(MouseEvent e) {
		try {
			lastX = e.getX();
			lastY = e.getY();		
		} catch (Exception ev) {}
	}

	void handleAction(ActionEvent e) {
		hideOnAction(e);
	}
	void hideOnAction(ActionEvent e) {
		try {
			setVisible(false);
		} catch (Exception ev) {}
	}

	public void addActionListener(ActionListener l) {
	}

	// on the first addNotify only, grow the size by the insets
	public void addNotify() {
		// The size is read before super.addNotify, so the growth starts from the size set before
		// the component became displayable.
		Dimension size = getSize();
		super.addNotify();
		if (notified) {
			return;
		}
		// The flag stops a later addNotify from growing the size again; for example, insets of 2
		// on each side turn 100 by 50 into 104 by 54.
		notified = true;
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}
	public Color getColor() {
		return new Color(red,green,blue);
	}
	public void paint(Graphics g) {
		int w = size().width;
		int h = size().height;
		if (buffer == null || bufferWidth != w || bufferHeight != h) {
			buffer = createImage(w, h);
			// createImage returns null while the component is not displayable, and then nothing is
			// painted.
			if (buffer == null) {
				return;
			}
			bufferGraphics = buffer.getGraphics();
		}
		bufferGraphics.setColor(Color.lightGray);
		bufferGraphics.fillRect(0, 0, w, h);
		bufferGraphics.setColor(Color.gray);
		bufferGraphics.drawLine(0,0,w,0);
		bufferGraphics.drawLine(0,0,0,h);
		bufferGraphics.drawLine(0,h-2,w,h-2);
		bufferGraphics.drawLine(w-2,0,w-2,h);
		bufferGraphics.setColor(Color.white);
		bufferGraphics.drawLine(1,1,w-3,1);
		bufferGraphics.drawLine(1,1,1,h-3);
		bufferGraphics.drawLine(1,h-1,w,h-1);
		bufferGraphics.drawLine(w-1,0,w-1,h);
		
		bufferGraphics.setColor(Color.black);
		bufferGraphics.drawRect(5,11,21,28);
		bufferGraphics.setColor(new Color(red,green,blue));
		bufferGraphics.fillRect(6,12,20,27);
	
		// if the size changes resize the sliders also for now
		if (trackEnd != w - trackEndInset) {
			trackEnd = w - trackEndInset;
			// setColor maps the current values onto the new track, so the clamp and the value
			// computation below give the same values back, up to rounding.
			setColor(new Color(red,green,blue));
		}
	
		// usable track width
		int tW = trackEnd-trackStart;

		// Clamping must come before the value computation; otherwise a drag past either end would
		// give values below 0 or above 255.
		if (redX < trackStart) redX = trackStart;
		else if (redX > trackEnd) redX = trackEnd;
		if (greenX < trackStart) greenX = trackStart;
		else if (greenX > trackEnd) greenX = trackEnd;
		if (blueX < trackStart) blueX = trackStart;
		else if (blueX > trackEnd) blueX = trackEnd;

		// get the color
		red = Math.round((redX-trackStart)/(float)tW*255);
		// Example: a width of 300 gives trackEnd 268 and a track width of 224, so a slider at 156
		// gives round(112/224*255) = round(127.5) = 128.
		green = Math.round((greenX-trackStart)/(float)tW*255);
		blue = Math.round((blueX-trackStart)/(float)tW*255);

		// draw the tracks
		bufferGraphics.setColor(Color.gray);
		bufferGraphics.drawLine(trackStart,10,w-trackEndInset,10);
		bufferGraphics.drawLine(trackStart,25,w-trackEndInset,25);
		bufferGraphics.drawLine(trackStart,40,w-trackEndInset,40);

		bufferGraphics.setColor(Color.white);
		bufferGraphics.drawLine(trackStart,11,w-trackEndInset,11);
		bufferGraphics.drawLine(trackStart,26,w-trackEndInset,26);
		bufferGraphics.drawLine(trackStart,41,w-trackEndInset,41);
		
		// draw the sliders
		int r = redX - 1;
		int gr = greenX - 1;
		int bl = blueX - 1;
		bufferGraphics.drawLine(r,6,r+4,6);
		bufferGraphics.drawLine(r,6,r,15);
		bufferGraphics.drawLine(gr,21,gr+4,21);
		bufferGraphics.drawLine(gr,21,gr,30);
		bufferGraphics.drawLine(bl,36,bl+4,36);
		bufferGraphics.drawLine(bl,36,bl,45);
		
		bufferGraphics.setColor(Color.black);
		bufferGraphics.fillRect(r+1,7,4,9);
		bufferGraphics.fillRect(gr+1,22,4,9);
		bufferGraphics.fillRect(bl+1,37,4,9);

		// draw the text
		bufferGraphics.drawString("R",31,15);
		bufferGraphics.drawString("G",31,30);
		bufferGraphics.drawString("B",31,45);
		bufferGraphics.drawString(Integer.toString(red),w-25,15);
		bufferGraphics.drawString(Integer.toString(green),w-25,30);
		bufferGraphics.drawString(Integer.toString(blue),w-25,45);

		// All drawing above goes to the buffer, which is copied in one step so a half-drawn picker
		// is never shown.
		g.drawImage(buffer, 0, 0, this);
	}
	public void repaint() {
		// Paints synchronously through getGraphics instead of queueing a repaint, so slider
		// feedback appears during the drag itself.
		Graphics g = getGraphics();
		paint(g);
		if (g != null) g.dispose();
	}

	public void setBounds(int x, int y, int width, int height) {
		// The height never drops below minHeight, which keeps the tracks and sliders, drawn down
		// to y 45, inside the bounds.
		super.setBounds(x,y,width,Math.max(minHeight,height));
	}

	public void setBounds(Rectangle r) {
		// This overload changes the caller's rectangle in place before passing it on.
		r.height = Math.max(minHeight,r.height);
		super.setBounds(r);
	}
	public void setColor(Color c) {
		red = c.getRed();
		green = c.getGreen();
		blue = c.getBlue();
		int tW = trackEnd-trackStart;
		// This is the inverse of paint's mapping: red 128 on a 224-pixel track gives round(112.44)
		// = 112, so redX is 156.
		redX = Math.round(red/255F*tW) + trackStart;
		greenX = Math.round(green/255F*tW) + trackStart;
		blueX = Math.round(blue/255F*tW) + trackStart;
	}
	public void setVisible(boolean v) {
	    if (v) {
			// always shown at a fixed position
			setLocation(50,50);
		}
		super.setVisible(v);
	}
	public void showAt(boolean v,int x,int y,int w,int h) {
	    if (v) {
			setSize(w,h);
			setLocation(x,y);
		}
		// Calls the superclass directly so the fixed location in setVisible does not overwrite x
		// and y.
		super.setVisible(v);
	}
}
