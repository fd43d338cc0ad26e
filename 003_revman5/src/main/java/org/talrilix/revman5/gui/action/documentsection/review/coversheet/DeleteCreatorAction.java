/*
 * Deletes one creator through a controller action. When the creator's parent is a Creators list
 * holding one creator or none, the action disables itself. For any other parent the enabled state
 * stays as the superclass left it. The check runs once in the constructor, so later changes to the
 * list do not update it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntDeleteCreatorAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteCreatorAction
        extends DeleteDocumentSectionAction {


    private Creator creator;


    public DeleteCreatorAction(Creator creator) {
        super(creator);

        this.creator = creator;

        // The last remaining creator cannot be deleted
        if (creator.getParent() instanceof Creators)
            setEnabled(((Creators) creator.getParent()).getCreatorCount() > 1);
    }


    /**
     * A new controller delete action is built for the stored creator on every call.
     */
    public DocumentAction getAction() {
        return new CntDeleteCreatorAction(creator);
    }
}
