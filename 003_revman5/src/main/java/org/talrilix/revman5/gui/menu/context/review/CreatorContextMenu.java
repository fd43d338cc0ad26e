package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.CopyCreatorToContactAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for a creator, offering a copy to the cover sheet contact in non-Talrilix mode
 * only.
 */
public class CreatorContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>CreatorContextMenu</code> for the given
     * <code>Creator</code>.
     *
     * @param creator the <code>Creator</code>
     */
    public CreatorContextMenu(Creator creator) {
        super(creator);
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
        // Copying a creator to the contact is offered only when NON_TALRILIX_MODE is set.
        // Otherwise there are no copy actions.
        if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
            return null;
        }
        Creator creator = (Creator) documentSection;
        // Only person creators that are not already the Contact can be copied. This avoids copying
        // the contact onto itself.
        if ((!(creator instanceof Contact)) &&
                (creator.getType() == Creator.Type.PERSON)) {
            Review review = creator.getReview();
            if (review != null) {
                return new CopyToAction[]{
                        new CopyCreatorToContactAction(creator, review.getCoverSheet().getContact())
                };
            }
        }
        return null;
    }
}
