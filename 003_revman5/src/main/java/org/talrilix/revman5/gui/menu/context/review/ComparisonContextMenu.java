/*
 * Gives the context menu of a Comparison one copy target, the review's analyses-and-data section,
 * by overriding the copy hook of DocumentSectionContextMenu. The menu only reads the section held
 * in documentSection.
 */
package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.CopyComparisonToAnalysesAndDataAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

public class ComparisonContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>ComparisonContextMenu</code> for the given
     * <code>Comparison</code>.
     *
     * @param comparison the <code>Comparison</code>
     */
    public ComparisonContextMenu(Comparison comparison) {
        super(comparison);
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
        // The cast holds because the only constructor accepts a Comparison.
        Comparison comparison = (Comparison) documentSection;
        Review review = comparison.getReview();
        // A comparison with no review gets null, so no copy action is built.
        if (review != null) {
            // The analyses-and-data section is cast to IntMetAnalysesAndData because the action
            // takes that type; a review holding any other kind of section would throw
            // ClassCastException here.
            return new CopyToAction[]{
                    new CopyComparisonToAnalysesAndDataAction(comparison, (IntMetAnalysesAndData) review.getAnalysesAndData())
            };
        }
        return null;
    }
}
