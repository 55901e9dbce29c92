/*
 * Forwards focus-lost events to the ColorPicker's handleFocusLost when the picker itself is the
 * source; others are ignored.
 */
package wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ColorPickerFocusListener extends FocusAdapter {
    private final ColorPicker picker;

    ColorPickerFocusListener(ColorPicker colorPicker) {
        picker = colorPicker;
    }

    public void focusLost(FocusEvent e) {
        if(e.getSource() == picker) {
            picker.handleFocusLost(e);
        }
    }
}
