/*
 * Deletes a source of support. The superclass receives the entry, and getAction wraps the same
 * entry in a controller delete action. Whether the action is enabled is left entirely to the
 * superclass.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntDeleteSourceOfSupportAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

/**
 * This class is an <code>Action</code> that encapsulates the functionality of deleting a given
 * <code>SourceOfSupport</code> from its parent.
 */
public class DeleteSourceOfSupportAction
        extends DeleteDocumentSectionAction {


    private SourceOfSupport sourceOfSupport;


    public DeleteSourceOfSupportAction(SourceOfSupport sourceOfSupport) {
        super(sourceOfSupport);

        this.sourceOfSupport = sourceOfSupport;
    }


    /**
     * A new controller action is built on every call, always for the entry given at construction.
     */
    public DocumentAction getAction() {
        return new CntDeleteSourceOfSupportAction(sourceOfSupport);
    }
}
