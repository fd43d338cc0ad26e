/*
 * Switches the active main document form to its default view; the constructor sets the localized
 * label, icon and initial enabled state of the entry.
 */
package org.talrilix.revman5.gui.action.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class DefaultViewAction extends AbstractAction {

    private boolean selected;

    public DefaultViewAction(boolean enabled) {
        super(Application.getString("ACT_DEFAULTVIEW"), Images.DEFAULT_VIEW_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().getActiveMainDocumentForm().displayDefaultView();
    }
}
