/*
 * Routes action events from the wizard's menu items and buttons to its matching handler methods.
 * It compares the event source by reference against the frame's own component fields, so it only
 * works for components created by that frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {
  private final SylaLinWizard frame;
  MenuActionListener(SylaLinWizard _frame) {
    frame=_frame;
  }
  /**
   * The Open VRML item is tested on its own, and the else-if chain below then finds no match for
   * it, so each source reaches exactly one handler.
   */
  public void actionPerformed(ActionEvent event) {
    Object source=event.getSource();

    if (source==frame.openVrmlItem)
      frame.onOpenVrmlAction(event);
    if (source==frame.quitItem) {
      frame.onQuitAction(event);
    } else if (source==frame.publishButton) {
      frame.onPublishAction(event);
    } else if (source==frame.saveS3dButton) {
      frame.onSaveAction(event);
    } else if (source==frame.previewButton) {
      frame.onPreviewAction(event);
    }else if (source==frame.openS3dItem) {
      frame.onOpenS3dAction(event);
    }
  }
}
