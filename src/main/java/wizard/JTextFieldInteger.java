package wizard;

import javax.swing.JTextField;

// user defined widgets
/**
 * JTextFieldInteger is a text field that accepts only integers,
 * backed by an IntegerDocument.
 *
 */

public class JTextFieldInteger extends JTextField {

	public JTextFieldInteger() {
		// Empty field 10 columns wide, negatives allowed.
		super(new IntegerDocument(),"",10);
	}

	public JTextFieldInteger(String text) {
		// The column count equals the length of the starting text, so a null text throws here.
		super(new IntegerDocument(),text,text.length());
	}
	/**
	 * set the allow negative
	 */
	public void setAllowNegative(boolean value) {
		((IntegerDocument)getDocument()).setAllowNegative(value);
	}
}
