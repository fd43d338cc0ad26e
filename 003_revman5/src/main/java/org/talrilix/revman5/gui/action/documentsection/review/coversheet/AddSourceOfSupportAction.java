/*
 * Adds a source of support to a SourcesOfSupport section. Two ways to add one are supplied to the
 * superclass: a ready controller action filled with default arguments, and a wizard for the same
 * section.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddSourceOfSupportAction;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.SourceOfSupportWizard;

public class AddSourceOfSupportAction
        extends AddDocumentSectionAction {


    private SourcesOfSupport sourcesOfSupport;


    public AddSourceOfSupportAction(SourcesOfSupport sourcesOfSupport) {
        super(sourcesOfSupport, Application.getString("SOURCE_OF_SUPPORT"));

        this.sourcesOfSupport = sourcesOfSupport;
    }


    protected DocumentAction getAction() {
        // Only the target section is given; the second and last arguments are null and the country
        // argument is Countries.NONE(), so nothing else is set at creation.
        return new CntAddSourceOfSupportAction(sourcesOfSupport, null, Countries.NONE(), null);
    }


    protected DocumentWizard getWizard() {
        return new SourceOfSupportWizard(sourcesOfSupport);
    }
}
