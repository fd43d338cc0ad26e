/*
 * Moves a source of support one place down. The entry is handed to the superclass, and getAction
 * returns a controller action that performs the move on that same entry.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveSourceOfSupportDownAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveSourceOfSupportDownAction
        extends MoveDownAction {


    private SourceOfSupport sourceOfSupport;


    public MoveSourceOfSupportDownAction(SourceOfSupport sourceOfSupport) {
        super(sourceOfSupport);
        this.sourceOfSupport = sourceOfSupport;
    }


    /**
     * A new controller action is built on every call, always for the entry given at construction.
     */
    public DocumentAction getAction() {
        return new CntMoveSourceOfSupportDownAction(sourceOfSupport);
    }
}
