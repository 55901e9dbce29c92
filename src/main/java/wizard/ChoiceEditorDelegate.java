/*
 * Delegate for PropertyChoice values that keeps the choice's index and the owner's choiceEditor
 * selection in step.
 */
package wizard;

import java.util.EventObject;

final class ChoiceEditorDelegate extends CellEditorDelegate
{
	private final PropertyCellEditor owner;

	ChoiceEditorDelegate(PropertyCellEditor owner, PropertyCellEditor pce)
	{
		super(pce);
		this.owner = owner;
	}

	/**
	 * Copies the editor's selected index into the edited PropertyChoice before returning it.
	 */
	public Object getValue()
	{
		((PropertyChoice)owner.editedValue).setIndex(
				owner.choiceEditor.getSelectedIndex());
		return owner.editedValue;
	}

	public void setValue(Object value)
	{
		super.setValue(value);

		// Reads the index from owner.editedValue, not the argument, so editedValue must already
		// hold a PropertyChoice.
		owner.choiceEditor.setSelectedIndex(
				((PropertyChoice)owner.editedValue).getIndex());
	}

	public boolean shouldSelectCellEditable(EventObject anEvent)
	{
		if (anEvent == null)
			owner.choiceEditor.requestFocus();
		return true;
	}

	public boolean stopCellEditing()
	{
		return true;
	}
}
