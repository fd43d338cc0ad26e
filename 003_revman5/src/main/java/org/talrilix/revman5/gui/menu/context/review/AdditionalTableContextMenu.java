package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.CopyAdditionalTableToAdditionalTablesAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.MoveAdditionalTableToAdditionalTablesAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for an additional table, offering copy targets and a move to the other table list
 * of the same review.
 */
public class AdditionalTableContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>AdditionalTableContextMenu</code> for the given
     * <code>AdditionalTable</code>.
     *
     * @param additionalTable the <code>AdditionalTable</code>
     */
    public AdditionalTableContextMenu(AdditionalTable additionalTable) {
        super(additionalTable);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the <code>CopyToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>CopyToActions</code>
     */
    protected CopyToAction[] getCopyToActions() {
        AdditionalTable table = (AdditionalTable) documentSection;
        // Both copy targets are always offered, to the summary-of-findings tables and to the
        // additional tables, regardless of which list the table is in. A table detached from
        // any review gets no copy actions, as in getMoveToActions.
        Review review = table.getReview();
        if (review == null) {
            return null;
        }
        return new CopyToAction[]{
                new CopyAdditionalTableToAdditionalTablesAction(table, review.getSofTables()),
                new CopyAdditionalTableToAdditionalTablesAction(table, review.getAdditionalTables())
        };
    }

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveToActions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        AdditionalTable table = (AdditionalTable) documentSection;
        // A SofTable can only move to the additional tables, and any other table only to the
        // SofTables. So the single move target is always the list the table is not in.
        if (table instanceof SofTable) {
            Review review = table.getReview();
            if (review != null) {
                return new MoveToAction[]{
                        new MoveAdditionalTableToAdditionalTablesAction(table, review.getAdditionalTables())
                };
            }
        } else {
            Review review = table.getReview();
            if (review != null) {
                return new MoveToAction[]{
                        new MoveAdditionalTableToAdditionalTablesAction(table, review.getSofTables())
                };
            }
        }
        // A table detached from any review gets no move actions.
        return null;
    }
}
