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
    // Throws NumberFormatException when the field is empty or not a whole number, including the
    // empty text set for null.
    return new Integer(owner.integerEditor.getText());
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
