package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.CopyFigureToFiguresAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for a figure, offering a copy into the review's figures.
 */
public class FigureContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>FigureContextMenu</code> for the given
     * <code>Figure</code>.
     *
     * @param figure the <code>Figure</code>
     */
    public FigureContextMenu(Figure figure) {
        super(figure);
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
        Figure figure = (Figure) documentSection;
        Review review = figure.getReview();
        // A detached figure has no review, so no copy actions are offered.
        if (review != null) {
            return new CopyToAction[]{
                    new CopyFigureToFiguresAction(figure, review.getFigures())
            };
        }
        return null;
    }
}
