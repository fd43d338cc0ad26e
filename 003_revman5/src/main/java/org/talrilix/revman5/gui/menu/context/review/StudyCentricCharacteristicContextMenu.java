/*
 * Gives the context menu of a StudyCentricCharacteristic move targets for the study that owns it.
 * The study can go to the included, excluded, awaiting or ongoing study lists.
 */
package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.MoveStudyToStudiesAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

public class StudyCentricCharacteristicContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>StudyCentricCharacteristicContextMenu</code> for the given
     * <code>StudyCentricCharacteristic</code>.
     *
     * @param studyCentricCharacteristic the <code>StudyCentricCharacteristic</code>
     */
    public StudyCentricCharacteristicContextMenu(StudyCentricCharacteristic studyCentricCharacteristic) {
        super(studyCentricCharacteristic);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveTo Actions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        StudyCentricCharacteristic studyCentricCharacteristic =
                (StudyCentricCharacteristic) documentSection;
        // The move actions act on the owning study, not on the characteristic, so the
        // characteristic moves with its study.
        Study study = studyCentricCharacteristic.getStudy();
        Review review = study.getReview();
        // A study with no review gets null, so no move action is built.
        if (review != null) {
            // All four lists are offered, including the one the study is already in.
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
