/*
 * Renumbers the tables of an AdditionalTables container. The label uses the localized
 * ADDITIONAL_TABLES string, and getAction builds the controller renumber action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntRenumberAdditionalTablesAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberAdditionalTablesAction extends RenumberAction {
    private AdditionalTables additionalTables;

    public RenumberAdditionalTablesAction(AdditionalTables additionalTables) {
        super(additionalTables, Application.getString("ADDITIONAL_TABLES"));
        this.additionalTables = additionalTables;
    }

    public DocumentAction getAction() {
        // Binds the container to a new action on each call; the second argument is always false
        // here.
        return new CntRenumberAdditionalTablesAction(additionalTables, false);
    }
}
