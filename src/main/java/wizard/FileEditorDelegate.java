/*
 * Delegate that passes PropertyFile values between a cell and the owner's fileEditor.
 */
package wizard;

import java.util.EventObject;

final class FileEditorDelegate extends CellEditorDelegate
{
	private final PropertyCellEditor owner;

	FileEditorDelegate(PropertyCellEditor owner, PropertyCellEditor pce)
	{
		super(pce);
		this.owner = owner;
	}

	public Object getValue()
	{
		// Reads back from fileEditor, so the result reflects edits, not the value last set.
		return owner.fileEditor.getProperty();
	}

	public void setValue(Object value)
	{
		super.setValue(value);
		// A null value leaves fileEditor showing its previous property, though the base value
		// becomes null.
		if (value != null)
		{
			PropertyFile pf = (PropertyFile)value;
			owner.fileEditor.setProperty(pf);
		}
	}

	public boolean shouldSelectCellEditable(EventObject anEvent)
	{
		if (anEvent == null)
			owner.fileEditor.requestFocus();
		return true;
	}

	public boolean stopCellEditing()
	{
		return true;
	}

}
