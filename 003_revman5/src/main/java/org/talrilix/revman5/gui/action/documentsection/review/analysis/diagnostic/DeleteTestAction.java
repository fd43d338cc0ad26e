/*
 * Deletes one test. The base class receives the test, and getAction wraps that same test in a
 * controller delete action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntDeleteTestAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteTestAction extends DeleteDocumentSectionAction {

    private Test test;

    public DeleteTestAction(Test test) {
        super(test);
        this.test = test;
    }

    /**
     * Returns a new action per call, built from the stored test.
     */
    public DocumentAction getAction() {
        return new CntDeleteTestAction(test);
    }
}
