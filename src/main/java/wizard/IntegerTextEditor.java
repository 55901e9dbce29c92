package wizard;

import java.util.EventObject;

final class IntegerTextEditor extends CellEditorDelegate
{
  private final PropertyCellEditor owner;
  
  IntegerTextEditor(PropertyCellEditor owner, PropertyCellEditor delegator)
  {
    super(delegator);
    this.owner = owner;
  }
  
  public Object getValue()
  {
    // An empty field, or text that is not a whole number, keeps the value the edit started with.
    try {
      return new Integer(owner.integerEditor.getText());
    } catch (NumberFormatException e) {
      return value;
    }
  }
  
  public void setValue(Object value)
  {
    super.setValue(value);
    if (value != null) owner.integerEditor.setText(value.toString());
    else owner.integerEditor.setText("");
  }
  
  public boolean shouldSelectCellEditable(EventObject e)
  {
    if (e == null) owner.integerEditor.requestFocus();
    return true;
  }
  
  public boolean stopCellEditing()
  {
    return true;
  }
}
