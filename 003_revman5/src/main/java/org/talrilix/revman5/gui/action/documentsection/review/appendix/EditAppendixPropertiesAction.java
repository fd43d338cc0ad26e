/*
 * Edits an appendix's properties. The appendix goes to the superclass and is also stored here, so
 * getPropertiesDialog can build an appendix-specific properties dialog for it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.AppendixPropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditAppendixPropertiesAction
        extends EditPropertiesAction {


    private Appendix appendix;


    public EditAppendixPropertiesAction(Appendix appendix) {
        super(appendix);
        this.appendix = appendix;
    }


    /**
     * A new dialog is constructed on every call.
     */
    public PropertiesDialog getPropertiesDialog() {
        return new AppendixPropertiesDialog(appendix);
    }
}
