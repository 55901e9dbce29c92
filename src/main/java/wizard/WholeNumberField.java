/*
 * Text field for whole numbers. Its text is formatted and parsed with a US-locale integer-only
 * NumberFormat, and its model is a DigitsOnlyDocument bound to the field.
 */
package wizard;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class WholeNumberField extends JTextField {
    
    Toolkit toolkit;                    // Used for beep
    private NumberFormat format;
    
    public WholeNumberField(int value, int columns) {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
        // The US locale groups digits with commas, so 12345 displays as "12,345" and parses back.
        format = NumberFormat.getNumberInstance(Locale.US);
        format.setParseIntegerOnly(true);
        // setValue uses format, so it must come after format is set up.
        setValue(value);
    }
    
    // Create a default model for this field
    protected Document createDefaultModel() {
        return new DigitsOnlyDocument(this);            
    }

    public int getValue() {
        
        int retVal = 0;
        
        try {
            // Parsing stops at the first character that is not part of the number. Empty or
            // non-numeric text throws, which beeps and returns 0.
            retVal = format.parse(getText()).intValue();
        } catch (ParseException e) {
            // The text is not a valid number
            toolkit.beep();
        }        
        return retVal;
    }

    public void setValue(int value) {
        setText(format.format(value));
    }
}
