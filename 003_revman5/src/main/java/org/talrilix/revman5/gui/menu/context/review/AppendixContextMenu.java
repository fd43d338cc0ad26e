package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.CopyAppendixToAppendicesAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for an appendix, offering a copy into the review's appendices.
 */
public class AppendixContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>AppendixContextMenu</code> for the given
     * <code>Appendix</code>.
     *
     * @param appendix the <code>Appendix</code>
     */
    public AppendixContextMenu(Appendix appendix) {
        super(appendix);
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
        Appendix appendix = (Appendix) documentSection;
        Review review = appendix.getReview();
        // A detached appendix has no review to copy into, so no copy actions are offered.
        if (review != null) {
            return new CopyToAction[]{
                    new CopyAppendixToAppendicesAction(appendix, review.getAppendices())
            };
        }
        return null;
    }
}
