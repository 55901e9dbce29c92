/*
 * Renders property table cells with one reused component per call, picked by the value's type and
 * column. The chosen component's text or colour is filled, then selection or custom colours, the
 * table font, a focus or empty border and the enabled state from PropertyTableModel are applied. A
 * PropertyChoice is drawn as its selected item through a recursive call. Exceptions in the typed
 * steps are swallowed, and the text field serves as the fallback.
 */
package wizard;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class PropertyCellRenderer implements TableCellRenderer {

    Border cellBorder;
    Border selectedBorder;
    /**
     * Assigned at the end of the constructor, after the init methods have already called setBorder
     * with its earlier value (null for the first instance). The render call sets the border again
     * each time.
     */
    protected static Border emptyBorder;

    /**
     * When not null, these replace the table colours for unselected cells.
     */
    private Color customForeground;
    private Color customBackground;

    protected JComponent currentComponent;
    protected JTextField textRenderer;
    protected JTextFieldInteger integerRenderer;
    protected JTextField booleanRenderer;
    protected JComboBox choiceRenderer;
    protected JColorLabel colorRenderer;
    protected JPropertyLabel labelRenderer;
    protected JComboBox comboRenderer;

    PropertyTableModel tableModel;

    public PropertyCellRenderer(PropertyTableModel model) {
	tableModel = model;
	initTextRenderer(new JTextField());
	initIntegerRenderer(new JTextFieldInteger());
	initBooleanRenderer(new JTextField());
	initColorRenderer(new JColorLabel());
	initLabelRenderer(new JPropertyLabel());
	initComboRenderer(new JComboBox());
	initChoiceRenderer(new JComboBox());
	emptyBorder = new EmptyBorder(1, 2, 1, 2);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
						   int col) {
	// Reset so the fallback below can tell whether a branch picked a component.
	currentComponent = null;
	try {
	    
	if (value instanceof String) {
	    // Column 0 strings use the label renderer and other columns the text field; the string
	    // "empty cell" shows as blank in both.
	    if (col == 0) {
		currentComponent = labelRenderer;
		
		if (value != null && ((String)value).equals("empty cell"))
		    labelRenderer.setText("");
		else		    
		    labelRenderer.setText(value == null ? "" : value.toString());
	    } else {
		currentComponent = textRenderer;
		if (value != null && ((String)value).equals("empty cell"))
		    textRenderer.setText("");
		else
		    textRenderer.setText(value == null ? "" : value.toString());
	    }
	} else if (value instanceof PropertyChoice)
	    return getTableCellRendererComponent(table, ((PropertyChoice)value).getSelected(), isSelected, hasFocus, row, col);
	else if (value instanceof PropertyFile) {
	    currentComponent = textRenderer;
	    File file = ((PropertyFile)value).getFile();
	    // A null or nonexistent file shows as blank. A directory appears as a path only in
	    // DIRECTORIES_ONLY mode; otherwise the file name is shown.
	    if (file != null && file.exists()) {
		if (file.isDirectory() && ((PropertyFile)value).getMode() == JFileChooser.DIRECTORIES_ONLY) {
		    String path = file.getAbsolutePath();
		    int length = path.length();
		    // Long directory paths keep only their last 20 characters, cut at a separator when
		    // those 20 hold one.
		    if (length > 20) {
			// Example: /data/projects/scenes/models (28 characters) keeps ojects/scenes/models,
			// which is cut at its first separator to .../scenes/models.
			String temp = path.substring(length - 20);
			path = "..." + temp.substring(Math.max(0, temp.indexOf(File.separator)));
			textRenderer.setText(path);
		    } else
			textRenderer.setText(path);
		} else
		    textRenderer.setText(value == null ? "" : ((PropertyFile)value).getFileName());
	    } else
		textRenderer.setText("");
	} else if (value instanceof Boolean) {
	    currentComponent = booleanRenderer;
	    booleanRenderer.setText(value == null ? "" : value.toString());
	} else if (value instanceof Integer) {
	    currentComponent = integerRenderer;
	    integerRenderer.setText(value == null ? "" : value.toString());
	} else if (value instanceof Color) {
	    currentComponent = colorRenderer;
	    colorRenderer.setColor((Color)value);
	}
	// For a value of no handled type, currentComponent is still null here, so this step throws.
	// The catch swallows the exception, and the fallback below draws the text without colours,
	// font or border.
	if (isSelected) {
	    currentComponent.setForeground(table.getSelectionForeground());
	    currentComponent.setBackground(table.getSelectionBackground());
	} else {
		currentComponent.setForeground(customForeground != null ? customForeground : table.getForeground());
	    currentComponent.setBackground((customBackground != null) ? customBackground : table.getBackground());
	}
	currentComponent.setFont(table.getFont());
	if (hasFocus) {
	    currentComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
	    // Focus colours apply only to editable cells; other cells keep the colours set above under
	    // the focus border.
	    if (table.isCellEditable(row, col)) {
		currentComponent.setForeground(UIManager.getColor("Table.focusCellForeground"));
		currentComponent.setBackground(UIManager.getColor("Table.focusCellBackground"));
	    }
	} else
	    currentComponent.setBorder(emptyBorder);
	} catch (Exception e) {}
	    // A value of none of these types falls back to the text field.
	    if(currentComponent==null) {
		currentComponent=textRenderer;    
		textRenderer.setText(value == null ? "" : value.toString());
	    }
	// Runs outside the try, so even the fallback component gets its enabled state from the model.
	if(!tableModel.isRowEnabled(row, col))
	    currentComponent.setEnabled(false);
	else
	    currentComponent.setEnabled(true);
	return currentComponent;
    }

    void initBooleanRenderer(JTextField newBooleanRenderer) {
	booleanRenderer = newBooleanRenderer;
	booleanRenderer.setOpaque(true);
	booleanRenderer.setBorder(emptyBorder);
    }

    void initChoiceRenderer(JComboBox newChoiceRenderer) {
	choiceRenderer = newChoiceRenderer;
	choiceRenderer.setOpaque(true);
	choiceRenderer.setBorder(emptyBorder);
    }

    void initTextRenderer(JTextField newTextRenderer) {
	textRenderer = newTextRenderer;
	textRenderer.setOpaque(true);
	textRenderer.setBorder(emptyBorder);
    }

    void initIntegerRenderer(JTextFieldInteger newIntegerRenderer) {
	integerRenderer = newIntegerRenderer;
	integerRenderer.setOpaque(true);
	integerRenderer.setBorder(emptyBorder);
    }

    void initColorRenderer(JColorLabel newColorRenderer) {
	colorRenderer = newColorRenderer;
	colorRenderer.setOpaque(true);
	colorRenderer.setBorder(emptyBorder);
    }

    void initLabelRenderer(JPropertyLabel newLabelRenderer) {
	labelRenderer = newLabelRenderer;
	labelRenderer.setOpaque(true);
	labelRenderer.setBorder(emptyBorder);
    }

    void initComboRenderer(JComboBox newComboRenderer) {
	comboRenderer = newComboRenderer;
	comboRenderer.setOpaque(true);
	comboRenderer.setBorder(emptyBorder);
    }

    /**
     * Calls updateUI on five renderers so they pick up the current look and feel; labelRenderer
     * and comboRenderer are not updated.
     */
    public void refreshUI() {
	textRenderer.updateUI();
	integerRenderer.updateUI();
	choiceRenderer.updateUI();
	colorRenderer.updateUI();
	booleanRenderer.updateUI();
    }
}
