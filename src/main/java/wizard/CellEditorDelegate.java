/*
 * Base delegate that a PropertyCellEditor uses to hold a cell's value. Action and item events both
 * end editing through the owner's fireEditingStopped. Subclasses override the value and edit-check
 * methods for one editor component.
 */
package wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.EventObject;

class CellEditorDelegate 	implements ActionListener,
							ItemListener,
							Serializable
{
	protected Object value;
	/**
	 * The public screenX and screenY fields are filled in by subclasses, as ColorEditorDelegate
	 * does.
	 */
	public  int screenX;
	public  int screenY;
	private PropertyCellEditor owner;

	public CellEditorDelegate(PropertyCellEditor owner) {
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent e)
	{
		owner.fireEditingStopped();
	}

	public void reset()
	{
	}

	public Object getValue() {
		return value;
	}
	public boolean isCellEditable(EventObject anEvent) {
	    return true;
	}
	public void itemStateChanged(ItemEvent e)
	{
		owner.fireEditingStopped();
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public boolean shouldSelectCellEditable(EventObject anEvent) {
	    return true;
	}
	public boolean stopCellEditing() {
	    return true;
	}
}
