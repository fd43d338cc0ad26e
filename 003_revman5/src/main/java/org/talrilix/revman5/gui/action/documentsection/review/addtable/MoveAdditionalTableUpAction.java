/*
 * Moves one additional table up by wrapping it in a controller move-up action; the same table is
 * also handed to the base class.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntMoveAdditionalTableUpAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveAdditionalTableUpAction extends MoveUpAction {

    private AdditionalTable additionalTable;

    public MoveAdditionalTableUpAction(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;
    }

    /**
     * Builds a new action per call from the stored table, so repeated invocations never share an
     * action object.
     */
    public DocumentAction getAction() {
        return new CntMoveAdditionalTableUpAction(additionalTable);
    }
}
