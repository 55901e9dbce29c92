/*
 * Routes button clicks on a PublishPanel to its handlers by comparing the event source with the
 * preview, publish and export buttons.
 */
package wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishActionListener implements ActionListener{
    private final PublishPanel panel;

    PublishActionListener(PublishPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Sources are matched by identity, and any other source is ignored.
        Object obj = actionEvent.getSource();
        if (obj == panel.previewButton)
        {
            panel.onOpenInBrowserClicked(actionEvent);
        }
        else if (obj == panel.publishButton)
        {
            panel.onPublishClicked(actionEvent);
        }
        else if (obj == panel.exportButton)
        {
            panel.onSelectClicked(actionEvent);
        }
    }
}
