/*
 * Edits a boolean cell through the owner's shared check box and reads its selection back as a
 * Boolean.
 */
package wizard;

import java.awt.AWTEvent;
import java.util.EventObject;

final class CheckBoxEditor extends CellEditorDelegate
{
  private final PropertyCellEditor owner;

  CheckBoxEditor(PropertyCellEditor owner, PropertyCellEditor delegator)
  {
    super(delegator);
    this.owner = owner;
  }
  
  public Object getValue()
  {
    return new Boolean(owner.booleanEditor.isSelected());
  }
  
  public void setValue(Object value)
  {
    super.setValue(value);
    if (value instanceof Boolean)
    {
      owner.booleanEditor.setSelected(((Boolean)value).booleanValue());
    }
    else if (value instanceof String)
    {
      // A string selects the box only when it reads "true" ignoring case; any other type, and
      // null, clear it.
      Boolean bvalue = new Boolean((String)value);
      owner.booleanEditor.setSelected(bvalue.booleanValue());
    }
    else owner.booleanEditor.setSelected(false);
  }
  
  public boolean shouldSelectCellEditable(EventObject e)
  {
    // Only AWT events select the cell, so a null or non-AWT event returns false.
    if (e instanceof AWTEvent)
    {
      return true;
    }
    return false;
  }
  
  public boolean stopCellEditing()
  {
    return true;
  }
}
