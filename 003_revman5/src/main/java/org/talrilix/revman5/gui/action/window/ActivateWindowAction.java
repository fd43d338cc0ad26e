/*
 * Menu entry that brings one window to the front, built either for a document form or for a
 * dialog. The label is the window's title shortened by Formatting.shorten with a limit of 50. The
 * icon is taken from the same window.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.form.DocumentForm;
import org.talrilix.revman5.utility.Formatting;

public class ActivateWindowAction extends AbstractAction {

    /**
     * Read once at class initialization and shared by all instances.
     */
    private static WindowManager windowManager = Application.getWindowManager();

    DocumentForm documentForm;
    IdDialog dialog;

    public ActivateWindowAction(DocumentForm documentForm) {
        super(Formatting.shorten(documentForm.getTitle(), 50), documentForm.getFrameIcon());
        this.documentForm = documentForm;
    }

    public ActivateWindowAction(IdDialog dialog) {
        super(Formatting.shorten(dialog.getTitle(), 50), dialog.getIcon());
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Each constructor sets only one of the two fields. A dialog is activated only if it is a
        // JInternalFrame; otherwise nothing happens.
        if (documentForm != null) {
            windowManager.activateDocumentForm(documentForm);
        }
        else if (dialog != null && dialog instanceof JInternalFrame) {
            windowManager.activateDialog((JInternalFrame) dialog);
        }
    }
}
