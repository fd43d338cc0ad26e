/*
 * Adds an analysis to an Analyses container. The generic add action is given a wizard and a
 * controller action, both built on the same container, and is labelled with the localized ANALYSIS
 * string.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddAnalysisAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.AnalysisWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

public class AddAnalysisAction extends AddDocumentSectionAction {

    /**
     * Stored so that getAction and getWizard, called after construction, build objects for the
     * same container the base class received.
     */
    private Analyses analyses;

    public AddAnalysisAction(Analyses analyses) {
        super(analyses, Application.getString("ANALYSIS"));
        this.analyses = analyses;
    }

    protected DocumentAction getAction() {
        return new CntAddAnalysisAction(analyses);
    }

    protected DocumentWizard getWizard() {
        return new AnalysisWizard(analyses);
    }
}
