/*
 * Adds a test to a Tests container. The generic add action is given a wizard and a controller
 * action, both built on the same container, and is labelled with the localized DIA_TEST string.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.TestWizard;

public class AddTestAction extends AddDocumentSectionAction {

    /**
     * Stored so that getAction and getWizard target the same container the base class received.
     */
    private Tests tests;

    public AddTestAction(Tests tests) {
        super(tests, Application.getString("DIA_TEST"));
        this.tests = tests;
    }

    protected DocumentAction getAction() {
        return new CntAddTestAction(tests);
    }

    protected DocumentWizard getWizard() {
        return new TestWizard(tests);
    }
}
