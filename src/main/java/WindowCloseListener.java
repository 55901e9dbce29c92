/*
 * Forwards the window-closing event for its own frame to the wizard's onWindowClosing, which ends
 * in exitApplication.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  private final SylaLinWizard frame;
  WindowCloseListener(SylaLinWizard _frame) {
    frame=_frame;
  }
  public void windowClosing(WindowEvent windowEvent) {
    if (windowEvent.getSource()==frame) {
      frame.onWindowClosing(windowEvent);
    }
  }
}
