/*
 * Moves an appendix one place up. The superclass receives the appendix, and getAction returns a
 * controller action that performs the move on that same appendix.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.appendix.CntMoveAppendixUpAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveAppendixUpAction
        extends MoveUpAction {


    private Appendix appendix;


    public MoveAppendixUpAction(Appendix appendix) {
        super(appendix);
        this.appendix = appendix;
    }


    /**
     * A new controller action is built on every call.
     */
    public DocumentAction getAction() {
        return new CntMoveAppendixUpAction(appendix);
    }
}
