/*
 * Refreshes the active main document form; when no form is active the action does nothing. The
 * entry has no icon, and its enabled state comes from the constructor.
 */
package org.talrilix.revman5.gui.action.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class RefreshAction extends AbstractAction {

    public RefreshAction(boolean enabled) {
        super(Application.getString("ACT_REFRESH"), null);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        MainDocumentForm activeForm = Application.getWindowManager().getActiveMainDocumentForm();
        if (activeForm != null)
            activeForm.refresh();
    }
}
