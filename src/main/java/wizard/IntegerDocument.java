package wizard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// user defined widgets
/**
 * IntegerDocument overrides insertString to only allow 
 * valid integers only to be inserted. Otherwise, the string value
 * will be set back to the last valid string 
 *
 */

public class IntegerDocument extends PlainDocument {
	boolean allowNegative = true;
	public IntegerDocument() {
		allowNegative = true;
	}
	public IntegerDocument(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}
	/**
	 * implements allow just numbers in the decimal number
	 * also if not set to allow negative then catch those errors
	 */ 
	public void insertString(int offset, String  str, AttributeSet attr) 
		throws BadLocationException {
	
		// Rejects d, D, f and F, which Java accepts as float or double suffixes in number text.
		if ((str.indexOf("d")>-1) || (str.indexOf("D")>-1) ) return;
		if ((str.indexOf("f")>-1) || (str.indexOf("F")>-1) ) return;
		
		String lastValidValue = getText(0, getLength());

		// With negatives off, a minus is refused once the field holds any text; a minus typed into
		// an empty field, alone or with digits, is removed by the checks below.
		if ((lastValidValue.length() > 0) && (str.indexOf("-")>-1) && (!allowNegative)) return;

		// Insert first, then parse the whole text; if parsing fails the previous text is put back.
		// A lone "-" is allowed as the start of a negative number.
		super.insertString(offset, str, attr);
		String newValue = getText(0, getLength());
		try {
			if (newValue.length() != 0) {
				if (newValue.length() == 1) {	
					if ((newValue.indexOf("-")>-1) && (!allowNegative)) {
						remove(0, getLength());
						// The recursive insert of the previous text passes because that text was
						// valid before.
						insertString(0,lastValidValue, attr);				
						return;
					}
					else if ((newValue.indexOf("-")>-1) && (allowNegative)) return;
					else {
						int val = Integer.valueOf(getText(0, getLength())).intValue();
					}
					
				}
				else {
					int val = Integer.valueOf(getText(0, getLength())).intValue();
					// A pasted negative number is put back like any other invalid text.
					if ((newValue.indexOf("-")>-1) && (!allowNegative)) throw new NumberFormatException(newValue);
				}
			}
		} catch (Exception e) {
			remove(0, getLength());
			insertString(0, lastValidValue, attr);				
		}
	}
	public void setAllowNegative(boolean value) {
		allowNegative = value;
	}
}
