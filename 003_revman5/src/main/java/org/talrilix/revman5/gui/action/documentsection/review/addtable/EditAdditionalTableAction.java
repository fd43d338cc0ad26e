/*
 * Opens an additional table in the main editor form; all behaviour comes from the base class,
 * which receives the table unchanged.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditAdditionalTableAction extends EditInMainEditorFormAction {

    public EditAdditionalTableAction(AdditionalTable additionalTable) {
        super(additionalTable);
    }
}
