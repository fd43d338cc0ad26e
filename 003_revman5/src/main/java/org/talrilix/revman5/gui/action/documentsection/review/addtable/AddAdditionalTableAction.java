/*
 * Adds a new additional table to an AdditionalTables container. The generic add action is given a
 * wizard and a controller action, both built on the container passed to the constructor, and is
 * labelled with the localized ADDITIONAL_TABLE string.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.AdditionalTableWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

public class AddAdditionalTableAction extends AddDocumentSectionAction {

    /**
     * Kept because getAction and getWizard both need the same container after construction.
     */
    private AdditionalTables additionalTables;

    public AddAdditionalTableAction(AdditionalTables additionalTables) {
        super(additionalTables, Application.getString("ADDITIONAL_TABLE"));
        this.additionalTables = additionalTables;
    }

    /**
     * Builds a fresh controller action on each call, bound to the stored container; the remaining
     * arguments are fixed literals.
     */
    protected DocumentAction getAction() {
        return new CntAddAdditionalTableAction(additionalTables, null, 3, 3, null, false, false);
    }

    protected DocumentWizard getWizard() {
        return new AdditionalTableWizard(additionalTables);
    }
}
