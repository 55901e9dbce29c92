/*
 * Edits property table cells, choosing on each getTableCellEditorComponent call an editing
 * component and a matching CellEditorDelegate by the runtime type of the cell value. The
 * constructor builds every component once and registers each delegate on it as a listener. Later
 * calls route getCellEditorValue, stopCellEditing and cancelCellEditing to the delegate chosen
 * last. Registered CellEditorListeners hear of stops and cancels through the fire methods, which
 * share one lazily built ChangeEvent.
 */
package wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class PropertyCellEditor implements TableCellEditor {

    // Instance Variables
    protected EventListenerList listeners = new EventListenerList();
    /**
     * Created on the first fire and then reused, since its only content is this editor as the
     * source.
     */
    protected transient ChangeEvent changeEvent;

    protected JComponent editorComponent;

    // Editor components
    protected JTextField textEditor;
    protected JTextFieldInteger integerEditor;
    protected JCheckBox booleanEditor;
    protected JComboBox comboEditor;
    protected ColorPicker colorEditor;
    protected JComboBox booleanCombo;
    protected JFileButton fileEditor;
    protected JComboBox choiceEditor;

    /**
     * Delegate for the cell being edited. It is null until the first getTableCellEditorComponent
     * call, so the routed methods need that call first.
     */
    protected CellEditorDelegate activeHandler;
    protected CellEditorDelegate textHandler;
    protected CellEditorDelegate integerHandler;
    protected CellEditorDelegate booleanHandler;
    protected CellEditorDelegate comboHandler;
    protected CellEditorDelegate colorHandler;
    protected CellEditorDelegate booleanComboHandler;
    protected CellEditorDelegate fileHandler;
    protected CellEditorDelegate choiceHandler;

    protected int clickCountToEdit = 1;

    Frame ownerFrame;
    Object editedValue;

    private Color editBackground;

    private Color editForeground;

    public PropertyCellEditor(Frame owner) {
	// ownerFrame is set before the init calls because initFileEditor gives its FileDialog this
	// frame as owner.
	ownerFrame = owner;
	initTextEditor(new JTextField());
	initIntegerEditor(new JTextFieldInteger());
	initBooleanEditor(new JCheckBox());
	initComboEditor(new JComboBox());
	initColorEditor(new ColorPicker());
	initBooleanCombo(new JComboBox());
	initFileEditor(new JFileButton());
	initChoiceEditor(new JComboBox());
    }

    public void addCellEditorListener(CellEditorListener l) {
	listeners.add(CellEditorListener.class, l);
    }

    public void cancelCellEditing() {
	// The delegate resets its editor before the listeners hear of the cancel.
	activeHandler.reset();
	fireEditingCanceled();
    }

    /**
     * With display false, returns true once the process starts, without waiting. With display
     * true, waits and returns true only for exit code zero. Any exception gives false.
     */
    private static boolean runCommand(String command, boolean display) {
	try {
	    Process p = Runtime.getRuntime().exec(command);
	    if (display) {
		try {
		    System.out.println(" ");
		    int ret = p.waitFor();
		    if (ret != 0)
			return false;
		    else
			return true;
		} catch (Exception e) {
		    return false;
		}
	    }
	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    protected void fireEditingCanceled() {
	Object[] lvec = listeners.getListenerList();
	// The listener list holds class and listener in pairs, so the walk steps by two from the end,
	// notifying the most recently added listener first.
	for (int i = lvec.length - 2; i >= 0; i -= 2)
	    if (lvec[i] == CellEditorListener.class) {
		if (changeEvent == null)
		    changeEvent = new ChangeEvent(this);
		((CellEditorListener)lvec[i + 1]).editingCanceled(changeEvent);
	    }
    }

    protected void fireEditingStopped() {
	Object[] lvec = listeners.getListenerList();
	for (int i = lvec.length - 2; i >= 0; i -= 2)
	    if (lvec[i] == CellEditorListener.class) {
		if (changeEvent == null)
		    changeEvent = new ChangeEvent(this);
		((CellEditorListener)lvec[i + 1]).editingStopped(changeEvent);
	    }
    }

    public Object getCellEditorValue() {
	return activeHandler.getValue();
    }

    public int getClickCount2() {
	return clickCountToEdit;
    }

    public Component getEditorComponent() {
	return editorComponent;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	editedValue = value;
	// A value of any other type keeps the component and delegate of the previous call.
	if (value instanceof String) {
	    editorComponent = textEditor;
	    activeHandler = textHandler;
	} else if (value instanceof PropertyFile) {
	    editorComponent = fileEditor;
	    activeHandler = fileHandler;
	} else if (value instanceof PropertyChoice) {
	    // The choice list is rebuilt on each edit from this PropertyChoice's items, before
	    // setValue runs on its delegate.
	    if (choiceEditor.getItemCount() > 0)
		choiceEditor.removeAllItems();
	    Object[] items = ((PropertyChoice)value).getItems();
	    for (int i = 0; i < items.length; i++)
		if (items[i] instanceof String)
		    choiceEditor.addItem((String)items[i]);
		else
		    choiceEditor.addItem(items[i]);
	    editorComponent = choiceEditor;
	    activeHandler = choiceHandler;
	} else if (value instanceof Boolean) {
	    // Boolean values use the true/false combo, not the check box from initBooleanEditor.
	    editorComponent = booleanCombo;
	    activeHandler = booleanComboHandler;
	} else if (value instanceof Integer) {
	    editorComponent = integerEditor;
	    activeHandler = integerHandler;
	} else if (value instanceof Color) {
	    editorComponent = colorEditor;
	    activeHandler = colorHandler;
	}
	// The chosen delegate is loaded with the cell value; getCellEditorValue later returns what
	// this delegate reports.
	activeHandler.setValue(value);
	editorComponent.setFont(table.getFont());
	editorComponent.setRequestFocusEnabled(true);
	return editorComponent;
    }

    void initBooleanCombo(JComboBox newBooleanCombo) {
	booleanCombo = newBooleanCombo;
	booleanCombo.setOpaque(true);
	// The items are the strings "true" and "false", not Boolean objects.
	booleanCombo.addItem("true");
	booleanCombo.addItem("false");
	booleanComboHandler = new BooleanComboEditor(this, this);
	booleanCombo.addActionListener(booleanComboHandler);
    }

    void initBooleanEditor(JCheckBox newBooleanEditor) {
	booleanEditor = newBooleanEditor;
	booleanHandler = new CheckBoxEditor(this, this);
	booleanEditor.addActionListener(booleanHandler);
    }

    void initComboEditor(JComboBox newComboEditor) {
	comboEditor = newComboEditor;
	comboHandler = new ComboCellEditor(this, this);
	comboEditor.addItemListener(comboHandler);
    }

    void initTextEditor(JTextField newTextEditor) {
	textEditor = newTextEditor;
	textHandler = new TextCellEditor(this, this);
	textEditor.addActionListener(textHandler);
    }

    void initIntegerEditor(JTextFieldInteger newIntegerEditor) {
	integerEditor = newIntegerEditor;
	integerHandler = new IntegerTextEditor(this, this);
	integerEditor.addActionListener(integerHandler);
    }

    void initColorEditor(ColorPicker newColorEditor) {
	colorEditor = newColorEditor;
	colorEditor.setBackground(Color.white);
	colorHandler = new ColorEditorDelegate(this, this);
	colorEditor.addActionListener(colorHandler);
    }

    void initFileEditor(JFileButton newFileEditor) {
	fileEditor = newFileEditor;
	fileEditor.setBackground(Color.white);
	fileEditor.setBorderPainted(false);
	fileEditor.setMargin(new Insets(0, 0, 0, 0));
	FileDialog dialog;
	// One FileDialog owned by ownerFrame serves every edit. Each button click reaches both the
	// browse listener and the file delegate.
	dialog = new FileDialog(ownerFrame);
	fileEditor.addActionListener(new FileBrowseListener(dialog, this));
	fileHandler = new FileEditorDelegate(this, this);
	fileEditor.addActionListener(fileHandler);
    }

    void initChoiceEditor(JComboBox newChoiceEditor) {
	choiceEditor = newChoiceEditor;
	choiceEditor.setOpaque(true);
	choiceHandler = new ChoiceEditorDelegate(this, this);
	choiceEditor.addActionListener(choiceHandler);
    }

    public boolean isCellEditable(EventObject anonymousEvent) {
	if (anonymousEvent instanceof MouseEvent) {
	    // A mouse event must reach clickCountToEdit clicks; any other event, including null,
	    // allows editing.
	    if (((MouseEvent)anonymousEvent).getClickCount() >= clickCountToEdit)
		return true;
	    return false;
	}
	return true;
    }

    public void removeCellEditorListener(CellEditorListener l) {
	listeners.remove(CellEditorListener.class, l);
    }

    public void setClickCountToEdit(int count) {
	clickCountToEdit = count;
    }

    public boolean shouldSelectCell(EventObject anonymousEvent) {
	if (isCellEditable(anonymousEvent)) {
	    // A non-null event here is cast to MouseEvent. Only null or an event with enough clicks
	    // goes to the delegate; every other case selects the cell.
	    if (anonymousEvent == null || ((MouseEvent)anonymousEvent).getClickCount() >= clickCountToEdit)
		return activeHandler.shouldSelectCellEditable(anonymousEvent);
	    else
		return true;
	} else
	    return true;
    }

    public boolean stopCellEditing() {
	// Listeners hear of the stop only when the delegate accepts the value; on false, JTable keeps
	// the editor open.
	boolean ret = activeHandler.stopCellEditing();
	if (ret)
	    fireEditingStopped();
	return ret;
    }
}
