/*
 * Closes all editor forms except the current one in the active main document form, passing true to
 * closeAllOtherEditorForms. When no main document form is active, the action does nothing.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class CloseAllOtherEditorsAction extends AbstractAction {

    public CloseAllOtherEditorsAction(boolean enabled) {
        super(Application.getString("ACT_CLOSE_ALL_OTHER_EDITORS"), Images.CLOSE_ALL_OTHER_WINDOWS_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        MainDocumentForm activePanel = Application.getWindowManager().getActiveMainDocumentForm();
        if (activePanel != null) {
            activePanel.closeAllOtherEditorForms(true);
        }
    }
}
