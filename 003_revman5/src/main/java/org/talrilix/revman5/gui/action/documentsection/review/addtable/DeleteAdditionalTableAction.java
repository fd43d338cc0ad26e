/*
 * Deletes one additional table. The base class receives the table, and getAction wraps that same
 * table in a controller delete action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntDeleteAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteAdditionalTableAction extends DeleteDocumentSectionAction {

    private AdditionalTable additionalTable;

    public DeleteAdditionalTableAction(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;
    }

    /**
     * Returns a new action object on each call, built from the table given to the constructor.
     */
    public DocumentAction getAction() {
        return new CntDeleteAdditionalTableAction(additionalTable);
    }
}
