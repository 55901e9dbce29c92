/*
 * Delegate that passes Color values between a cell and the owner's colorEditor component.
 */
package wizard;

import java.awt.Color;
import java.awt.Point;
import java.util.EventObject;

final class ColorEditorDelegate extends CellEditorDelegate
{
	private final PropertyCellEditor owner;

	ColorEditorDelegate(PropertyCellEditor owner, PropertyCellEditor pce)
	{
		super(pce);
		this.owner = owner;
	}

	public Object getValue()
	{
		// Returns the editor's color, not the stored value, so edits made in the editor are picked
		// up.
		return owner.colorEditor.getColor();
	}

	public void setValue(Object value)
	{
		super.setValue(value);
		owner.colorEditor.setColor((Color)value);
	}

	public boolean shouldSelectCellEditable(EventObject anEvent)
	{
		if (anEvent == null)
			owner.colorEditor.requestFocus();
		// getLocationOnScreen throws unless the editor is showing. The resulting position is
		// stored in screenX and screenY on each call.
		Point p = owner.colorEditor.getLocationOnScreen();
		owner.colorEditor.repaint();
		screenX = p.x;
		screenY = p.y;
		return true;
	}

	public boolean stopCellEditing()
	{
		return true;
	}
}
