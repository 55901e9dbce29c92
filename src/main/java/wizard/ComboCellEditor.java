/*
 * Edits a cell with the owner's shared combo box, passing values straight through as the selected
 * item with no conversion.
 */
package wizard;

import java.awt.AWTEvent;
import java.util.EventObject;

final class ComboCellEditor extends CellEditorDelegate
{
  private final PropertyCellEditor owner;
  
  ComboCellEditor(PropertyCellEditor owner, PropertyCellEditor delegator)
  {
    super(delegator);
    this.owner = owner;
  }
  
  public Object getValue()
  {
    return owner.comboEditor.getSelectedItem();
  }
  
  public void setValue(Object value)
  {
    super.setValue(value);
    owner.comboEditor.setSelectedItem(value);
  }
  
  public boolean shouldSelectCellEditable(EventObject e)
  {
    // Only AWT events select the cell; a null event returns false.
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
