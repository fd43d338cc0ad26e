/*
 * Closes every editor form inside the active main document form, passing true to
 * closeAllEditorForms. When no main document form is active, the action does nothing.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class CloseAllEditorsAction extends AbstractAction {

    public CloseAllEditorsAction(boolean enabled) {
        super(Application.getString("ACT_CLOSE_ALL_EDITORS"), Images.CLOSE_ALL_WINDOWS_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        MainDocumentForm activePanel = Application.getWindowManager().getActiveMainDocumentForm();
        if (activePanel != null) {
            activePanel.closeAllEditorForms(true);
        }
    }
}
