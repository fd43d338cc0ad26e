/*
 * Edits the properties of one additional table by supplying a table-specific properties dialog to
 * the generic properties action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.AdditionalTablePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditAdditionalTablePropertiesAction extends EditPropertiesAction {

    private AdditionalTable additionalTable;

    public EditAdditionalTablePropertiesAction(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;
    }

    /**
     * Creates a new dialog on each call, bound to the table passed to the constructor.
     */
    public PropertiesDialog getPropertiesDialog() {
        return new AdditionalTablePropertiesDialog(additionalTable);
    }
}
