package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveCreatorDownAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

/**
 * Moves a creator one place down. The superclass receives the creator, and getAction returns a
 * controller action that performs the move on that same creator.
 */
public class MoveCreatorDownAction
        extends MoveDownAction {


    private Creator creator;


    public MoveCreatorDownAction(Creator creator) {
        super(creator);
        this.creator = creator;
    }


    /**
     * A new controller action is built on every call.
     */
    public DocumentAction getAction() {
        return new CntMoveCreatorDownAction(creator);
    }
}
