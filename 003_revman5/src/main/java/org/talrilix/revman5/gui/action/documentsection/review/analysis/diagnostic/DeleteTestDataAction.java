/*
 * Deletes one test data entry. The base class receives the entry, and getAction wraps that same
 * entry in a controller delete action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntDeleteTestDataAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteTestDataAction extends DeleteDocumentSectionAction {

    private TestData testData;

    public DeleteTestDataAction(TestData testData) {
        super(testData);
        this.testData = testData;
    }

    /**
     * Returns a new action per call, built from the stored entry.
     */
    public DocumentAction getAction() {
        return new CntDeleteTestDataAction(testData);
    }
}
