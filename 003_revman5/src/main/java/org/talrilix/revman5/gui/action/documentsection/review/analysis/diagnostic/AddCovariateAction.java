/*
 * Adds a covariate to a Covariates container. The generic add action is given a wizard and a
 * controller action, both built on the same container, and is labelled with the localized
 * DIA_COVARIATE string.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddCovariateAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.CovariateWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

public class AddCovariateAction extends AddDocumentSectionAction {

    /**
     * Stored so that getAction and getWizard, called after construction, target the same container
     * the base class received.
     */
    private Covariates covariates;

    public AddCovariateAction(Covariates covariates) {
        super(covariates, Application.getString("DIA_COVARIATE"));
        this.covariates = covariates;
    }

    protected DocumentAction getAction() {
        return new CntAddCovariateAction(covariates);
    }

    protected DocumentWizard getWizard() {
        return new CovariateWizard(covariates);
    }
}
