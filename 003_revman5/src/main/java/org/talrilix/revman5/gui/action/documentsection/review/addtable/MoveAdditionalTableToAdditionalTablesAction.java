/*
 * Moves one additional table into an AdditionalTables container through a controller move action
 * that holds both the table and the target.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.addtable.CntMoveAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

public class MoveAdditionalTableToAdditionalTablesAction extends MoveToAction {
    private AdditionalTable table;
    private AdditionalTables tables;

    public MoveAdditionalTableToAdditionalTablesAction(AdditionalTable table, AdditionalTables tables) {
        // Only the target container is passed up; the moved table is kept here because getAction
        // needs both.
        super(tables);
        this.table = table;
        this.tables = tables;
    }

    /**
     * Returns a new action on each call.
     */
    public MoveAction getAction() {
        return new CntMoveAdditionalTableAction(table, tables);
    }
}
