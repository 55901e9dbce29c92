/*
 * Switches the viewer component's pointer between hand and default, and sets a new cursor only
 * when the current type differs.
 */
package sylalin.core;

import java.awt.Component;
import java.awt.Cursor;

class CursorSwitcher{

	public void setHandCursor(SylaLinViewer viewer, boolean handCursor) {

		Component canvas = viewer.getComponent();
		// With a null component, the pointer is left alone.
		if (canvas == null)
			return;

		if (handCursor) {
			if (canvas.getCursor().getType() != Cursor.HAND_CURSOR)
				canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			if (canvas.getCursor().getType() != Cursor.DEFAULT_CURSOR)
				canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
