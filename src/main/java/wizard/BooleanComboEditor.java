/*
 * Edits a boolean cell through the owner's shared combo box, where index 0 stands for true and
 * index 1 for false.
 */
package wizard;

import java.util.EventObject;

final class BooleanComboEditor extends CellEditorDelegate
{
  private final PropertyCellEditor owner;

  BooleanComboEditor(PropertyCellEditor owner, PropertyCellEditor delegator)
  {
    super(delegator);
    this.owner = owner;
  }
  
  public Object getValue()
  {
    // Builds the Boolean from the selected item's text, so only text equal to "true" ignoring case
    // gives true.
    return new Boolean(((String)owner.booleanCombo.getSelectedItem()));
  }
  
  public void setValue(Object value)
  {
    super.setValue(value);
    if (value != null)
    {
      int selidx = (((Boolean)value).booleanValue() ? 0 : 1);
      owner.booleanCombo.setSelectedIndex(selidx);
    }
    else
    {
      // A null value shows as the true entry.
      owner.booleanCombo.setSelectedIndex(0);
    }
  }
  
  public boolean shouldSelectCellEditable(EventObject e)
  {
    if (e == null) owner.booleanCombo.requestFocus();
    return true;
  }
  
  public boolean stopCellEditing()
  {
    return true;
  }
}
