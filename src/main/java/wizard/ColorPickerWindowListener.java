/*
 * Calls the ColorPicker's hidePopup when the picker itself raises a window-closing event; other
 * windows are ignored.
 */
package wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorPickerWindowListener extends WindowAdapter {
    private final ColorPicker picker;

    ColorPickerWindowListener(ColorPicker colorPicker) {
        picker = colorPicker;
    }

    public void windowClosing(WindowEvent e) {
        if(e.getSource() == picker) {
            picker.hidePopup(e);
        }
    }

}
