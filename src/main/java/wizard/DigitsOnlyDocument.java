/*
 * Filters text inserted into a Swing document so that only characters accepted by
 * Character.isDigit are kept, beeping through the owning field's toolkit and logging each rejected
 * character to standard error.
 */
package wizard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitsOnlyDocument extends PlainDocument {
	final private WholeNumberField wholeNumberField;

	protected DigitsOnlyDocument(WholeNumberField wholeNumberField) {
		this.wholeNumberField = wholeNumberField;
	}

	public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException {
		char[] characters = str.toCharArray();
		char[] digits = new char[characters.length];
		int length = 0;
		for (int index = 0; index < digits.length; ++index) {
			if (Character.isDigit(characters[index]))
				digits[length++] = characters[index];
			else {
				wholeNumberField.toolkit.beep();
				System.err.println("insertString: " + characters[index]);
			}
		}
		// Only the rejected characters are dropped, not the whole insert, so pasting "1a2" stores
		// "12"; if no character is a digit, an empty string is inserted.
		super.insertString(offset, new String(digits, 0, length), attributeSet);
	}
}
