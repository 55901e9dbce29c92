/*
 * Edits a cell as plain text through the owner's shared text field, showing null as an empty
 * string and returning the text unparsed.
 */
package wizard;

import java.util.EventObject;

final class TextCellEditor extends CellEditorDelegate
{
  private final PropertyCellEditor owner;

  TextCellEditor(PropertyCellEditor owner, PropertyCellEditor delegator)
  {
    super(delegator);
    this.owner = owner;
  }
  
  public Object getValue()
  {
    return owner.textEditor.getText();
  }
  
  public void setValue(Object value)
  {
    super.setValue(value);
    if (value != null) owner.textEditor.setText(value.toString());
    else owner.textEditor.setText("");
  }
  
  public boolean shouldSelectCellEditable(EventObject e)
  {
    // A null event pulls focus to the field, and every event lets the cell be selected.
    if (e == null) owner.textEditor.requestFocus();
    return true;
  }
  
  public boolean stopCellEditing()
  {
    return true;
  }
}
