package wizard;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ColorPickerMotionListener extends MouseMotionAdapter {

    ColorPicker picker;

    /**
     * Binds this listener to the specified color picker.
     * @param picker The ColorPicker to bind to this listener.
     */
    public ColorPickerMotionListener(ColorPicker picker) {
        this.picker = picker;
    }

    public void mouseDragged(MouseEvent e) {

        // Drags are forwarded only when they come from the bound picker, so one listener ignores
        // other sources.
        if(e.getSource() == picker) {
            picker.handleDrag(e);
        }

    }

}
