package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.MoveStudyToStudiesAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for a study, with a characteristic edit and moves between study categories.
 */
public class StudyContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>StudyContextMenu</code> for the given
     * <code>Study</code>.
     *
     * @param study the <code>Study</code>
     */
    public StudyContextMenu(Study study) {
        super(study);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the alternative <code>EditDocumentSectionAction</code> for the
     * document section.
     *
     * @return the alternative <code>EditDocumentSectionAction</code>
     */
    protected EditDocumentSectionAction getAlternativeEditAction() {
        Study study = (Study) documentSection;
        // Editing a study is redirected to its characteristic. This is the mirror of
        // CharacteristicContextMenu.
        return new EditCharacteristicAction(study.getCharacteristic());
    }

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveToActions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        Study study = (Study) documentSection;
        Review review = study.getReview();
        if (review != null) {
            // All four categories are offered, the current one included. A detached study gets no
            // move actions.
            return new MoveToAction[]{
                    new MoveStudyToStudiesAction(study, review.getIncludedStudies()),
                    new MoveStudyToStudiesAction(study, review.getExcludedStudies()),
                    new MoveStudyToStudiesAction(study, review.getAwaitingStudies()),
                    new MoveStudyToStudiesAction(study, review.getOngoingStudies())
            };
        }
        return null;
    }
}
