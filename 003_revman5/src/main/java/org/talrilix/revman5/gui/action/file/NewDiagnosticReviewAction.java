/*
 * Creates a new diagnostic review directly through the action manager, without a wizard. The menu
 * label is the DIAGNOSTIC type's string form, and an ActionException is shown as an error dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;

/**
 * Diagnostic Test Accuracy Review creation action.
 * 
 */
public class NewDiagnosticReviewAction extends AbstractAction {

    /**
     * Creates a new <code>NewDiagnosticReviewAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public NewDiagnosticReviewAction(boolean enabled) {
        super(Document.DocumentType.DIAGNOSTIC.toString());
        setEnabled(enabled);
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Only the document type is supplied; the other three constructor arguments are null.
            Application.getActionManager().performAction(
                    new CntCreateReviewAction(Document.DocumentType.DIAGNOSTIC, null, null, null));
        } catch (ActionException ex) {
            // The failure is only reported here; nothing else is done with it.
            Application.getWindowManager().showError(ex.getMessage());
        }
    }
}
