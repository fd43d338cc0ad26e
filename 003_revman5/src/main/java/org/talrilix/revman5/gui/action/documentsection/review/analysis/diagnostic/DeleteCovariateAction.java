/*
 * Deletes one covariate. The base class receives the covariate, and getAction wraps that same
 * covariate in a controller delete action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntDeleteCovariateAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteCovariateAction extends DeleteDocumentSectionAction {

    private Covariate covariate;

    public DeleteCovariateAction(Covariate covariate) {
        super(covariate);
        this.covariate = covariate;
    }

    /**
     * Returns a new action per call, built from the stored covariate.
     */
    public DocumentAction getAction() {
        return new CntDeleteCovariateAction(covariate);
    }
}
