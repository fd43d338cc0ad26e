package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.appendix.CntDeleteAppendixAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

/**
 * This class is an <code>Action</code> that encapsulates the functionality of deleting a given <code>Appendix</code>
 * from its parent.
 */
public class DeleteAppendixAction
        extends DeleteDocumentSectionAction {


    Appendix appendix;


    /**
     * The appendix is handed to the superclass, which works out its parent for deletion.
     */
    public DeleteAppendixAction(Appendix appendix) {
        super(appendix);

        this.appendix = appendix;
    }


    public DocumentAction getAction() {
        // A new controller action is created each time, so every call yields a separate undoable
        // step.
        return new CntDeleteAppendixAction(appendix);
    }
}
