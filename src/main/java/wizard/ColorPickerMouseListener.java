/*
 * Forwards mouse presses to the ColorPicker's handlePress when the picker itself is the source;
 * other sources are ignored.
 */
package wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColorPickerMouseListener extends MouseAdapter {
    private final ColorPicker picker;

    ColorPickerMouseListener(ColorPicker colorPicker) {
        picker = colorPicker;
    }

    public void mousePressed(MouseEvent e) {
        if(e.getSource() == picker) {
            picker.handlePress(e);
        }
    }

}
