/*
 * Moves one additional table down by wrapping it in a controller move-down action; the same table
 * is also handed to the base class.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntMoveAdditionalTableDownAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveAdditionalTableDownAction extends MoveDownAction {

    private AdditionalTable additionalTable;

    public MoveAdditionalTableDownAction(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;
    }

    /**
     * Builds a new action per call from the stored table, so repeated invocations never share an
     * action object.
     */
    public DocumentAction getAction() {
        return new CntMoveAdditionalTableDownAction(additionalTable);
    }
}
