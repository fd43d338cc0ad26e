/*
 * Offers copy and move targets for a SourceOfSupport between the cover sheet's internal and
 * external source lists. A copy may go to either list. A move goes only to the list the source is
 * not in, decided by comparing its parent with the internal list.
 */
package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.CopySourceOfSupportToSourcesOfSupportAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveSourceOfSupportToSourcesOfSupportAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

public class SourceOfSupportContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>SourceOfSupportContextMenu</code> for the given
     * <code>SourceOfSupport</code>.
     *
     * @param sourceOfSupport the <code>SourceOfSupport</code>
     */
    public SourceOfSupportContextMenu(SourceOfSupport sourceOfSupport) {
        super(sourceOfSupport);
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
        SourceOfSupport sourceOfSupport = (SourceOfSupport) documentSection;
        // Both lists are offered as copy targets whatever list the source currently sits in.
        SourcesOfSupport internalSourcesOfSupport = sourceOfSupport.getReview().getCoverSheet().getInternalSourcesOfSupport();
        SourcesOfSupport externalSourcesOfSupport = sourceOfSupport.getReview().getCoverSheet().getExternalSourcesOfSupport();
        return new CopyToAction[]{
                new CopySourceOfSupportToSourcesOfSupportAction(sourceOfSupport, internalSourcesOfSupport),
                new CopySourceOfSupportToSourcesOfSupportAction(sourceOfSupport, externalSourcesOfSupport)
        };
    }

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveToActions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        SourceOfSupport sourceOfSupport = (SourceOfSupport) documentSection;
        Review review = sourceOfSupport.getReview();
        // A source with no review gets null, so no move action is built.
        if (review != null) {
            SourcesOfSupport internalSourcesOfSupport = review.getCoverSheet().getInternalSourcesOfSupport();
            SourcesOfSupport externalSourcesOfSupport = review.getCoverSheet().getExternalSourcesOfSupport();
            // The parent is compared by identity. A source in the internal list moves to the
            // external one; a source with any other parent, including the external list, gets the
            // internal list as its target.
            return new MoveToAction[]{
                    new MoveSourceOfSupportToSourcesOfSupportAction(sourceOfSupport,
                            (sourceOfSupport.getParent() == internalSourcesOfSupport ? externalSourcesOfSupport : internalSourcesOfSupport))
            };
        }
        return null;
    }
}
