/*
 * Forwards action events to the ColorPicker's handleAction, but only those whose source is the
 * picker's button field.
 */
package wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickerActionListener implements ActionListener {
    private final ColorPicker picker;

    ColorPickerActionListener(ColorPicker colorPicker) {
        picker = colorPicker;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == picker.button) {
            picker.handleAction(e);
        }
    }

}
