/*
 * Lets a WhatsNewEntry move between the cover sheet's what's-new list and its history list. The
 * target is always the list the entry is not in, chosen from the type of its parent.
 */
package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.History;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveWhatsNewEntryToWhatsNewAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

public class WhatsNewEntryContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>WhatsNewEntryContextMenu</code> for the given
     * <code>WhatsNewEntry</code>.
     *
     * @param whatsNewEntry the <code>WhatsNewEntry</code>
     */
    public WhatsNewEntryContextMenu(WhatsNewEntry whatsNewEntry) {
        super(whatsNewEntry);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveToActions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        WhatsNewEntry whatsNewEntry = (WhatsNewEntry) documentSection;
        // An entry whose parent is a History goes to what's-new; any other parent, including
        // what's-new itself, gets history as its target.
        if (whatsNewEntry.getParent() instanceof History) {
            Review review = whatsNewEntry.getReview();
            if (review != null) {
                return new MoveToAction[]{
                        new MoveWhatsNewEntryToWhatsNewAction(whatsNewEntry, review.getCoverSheet().getWhatsNew())
                };
            }
        } else {
            Review review = whatsNewEntry.getReview();
            if (review != null) {
                return new MoveToAction[]{
                        new MoveWhatsNewEntryToWhatsNewAction(whatsNewEntry, review.getCoverSheet().getHistory())
                };
            }
        }
        // Reached only when the entry has no review, so no move action is offered.
        return null;
    }
}
