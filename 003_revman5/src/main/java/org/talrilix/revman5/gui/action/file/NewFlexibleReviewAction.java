/*
 * Creates a new flexible review directly through the action manager, passing the sub type given at
 * construction. A failed action is shown as an error dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;

/**
 * Flexible Review creation action.
 * 
 */
public class NewFlexibleReviewAction extends AbstractAction {
    /** sub type */
    private String subType;

    /**
     * Creates a new <code>NewFlexibleReviewAction</code> instance.
     * 
     * @param enabled enabled flag
     * @param subType sub type
     */
    public NewFlexibleReviewAction(boolean enabled, String subType) {
        // A null sub type makes the FLEXIBLE type's string the label, and that null is still
        // passed on when the review is created; e.g. a sub type "Overview" becomes both the label
        // and the sub type.
        super(subType != null ? subType : Document.DocumentType.FLEXIBLE.toString());
        this.subType = subType;
        setEnabled(enabled);
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try {
            Application.getActionManager().performAction(
                    new CntCreateReviewAction(Document.DocumentType.FLEXIBLE, this.subType, null, null));
        } catch (ActionException ex) {
            Application.getWindowManager().showError(ex.getMessage());
        }
    }
}
