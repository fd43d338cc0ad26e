/*
 * Applies a batch of imported studies to a review in one undoable step. Each ImportStudy either
 * adds a new study to the section it names, updates an existing study, or is skipped; new studies
 * get their characteristic fields filled from the import's table lines. performAction returns the
 * counts as {added, updated, skipped}. undo walks the same list and removes each added study or
 * calls undoUpdateStudy on each updated one. It therefore relies on importStudies and each study's
 * flags staying the same between the two calls.
 */
package org.talrilix.revman5.controller.action.review.study;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.studyformat.ImportCharacteristics;
import org.talrilix.revman5.utility.studyformat.ImportStudy;
import org.talrilix.revman5.utility.studyformat.ImportTableLine;
import org.talrilix.revman5.utility.studyformat.ReviewFieldImportTableLine;

public class CntImportStudiesAction extends UndoableAction {

    private Review review;
    private Vector<ImportStudy> importStudies;

    public CntImportStudiesAction(Review review, Vector<ImportStudy> importStudies) {
        super(review);
        this.review = review;
        this.importStudies = importStudies;
    }

    /**
     * Repeats CntAddStudyAction's add steps inline, without any reference handling, and returns
     * the new characteristic so that the import can fill it; it returns null when the study is
     * null or cannot be added.
     */
    private Characteristic addStudy(Study study, Studies studies) {
        // ensures new study id dont conflict with existing studies
        if (study != null) {
            String id = study.getId();
            // The id is checked against the whole studies section; on a clash the study is renamed
            // in place to the id that getUnusedId returns.
            if (review.getStudiesSection().containsStudy(id)) {
                id = review.getStudiesSection().getUnusedId(id);
                study.setId(id);
            }
        }
        // guts of the Add study action
        if (study != null && studies.addStudy(study)) {
            Characteristic characteristic = Characteristic.createCharacteristic(study);
            if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                QualityItems qualityItems = review.getQualityItems();
                qualityItems.createDataEntries(study);
                StudyQualityItems studyQualityItems = new StudyQualityItems(review.getQualityItems(), study);
                qualityItems.addStudyQualityItems(studyQualityItems);
                if (review instanceof DiagnosticReview) {
                    ((DiagnosticReview) review).getAnalysesAndData().getCovariates().createCovariateData(study, null);
                    studyQualityItems.updateDomains();
                }
            }
            return characteristic;
        }
        return null;
    }

    /**
     * Maps a section to its list; a null section, or one not handled by the switch, falls back to
     * the awaiting studies.
     */
    private Studies getStudiesSection(Studies.Section section) {
        if (section != null) {
            switch (section) {
                case INCLUDED_STUDIES: return review.getIncludedStudies();
                case EXCLUDED_STUDIES: return review.getExcludedStudies();
                case ONGOING_STUDIES: return review.getOngoingStudies();
            }
        }
        return review.getAwaitingStudies();
    }

    public Object performAction(boolean redo) throws ActionException {
        // exit gracefully if importStudies is null or empty
        int added = 0;
        int updated = 0;
        int skipped = 0;

        // A null or empty batch returns {0, 0, 0}.
        if (importStudies != null && importStudies.size() > 0) {
            for (ImportStudy importStudy : importStudies) {

                // addAsNew is checked first, so a study flagged both ways is added rather than
                // updated.
                if (importStudy.addAsNew()) {
                    // The counter rises before the add is tried, so it counts the study whether or
                    // not addStudy succeeds.
                    added++;
                    Characteristic characteristic = addStudy(importStudy.getStudy(), getStudiesSection(importStudy.getSection()));

                    if (characteristic != null) {
                        // add the importCharacteristics, should exist at this point
                        ImportCharacteristics importCharacteristics = importStudy.getImportCharacteristics();
                        if (importCharacteristics != null) {
                            for (ImportTableLine importTableLine : importCharacteristics.getLines()) {
                                // Only ReviewFieldImportTableLine lines are applied, and a field
                                // name that the characteristic does not have is ignored.
                                if (importTableLine instanceof ReviewFieldImportTableLine) {
                                    String fieldName = ((ReviewFieldImportTableLine)importTableLine).getFieldName();
                                    ReviewField field = characteristic.getField(fieldName);
                                    if (field != null)
                                        field.setText(importTableLine.getValue());
                                }
                            }
                        }
                    }
                } else if (importStudy.doUpdate()) {
                    updated++;
                    // Counted as updated before updateStudy runs.
                    importStudy.updateStudy();
                } else
                    skipped++;
            }
        }

        // Position 0 holds added, 1 holds updated and 2 holds skipped.
        return new Integer[]{added,updated,skipped};
    }

    /**
     * Repeats the teardown of CntAddStudyAction.undo; it throws CannotUndoException when the study
     * or section is null or removal fails, which stops undo's loop at that study.
     */
    private void removeStudy(Study study, Studies studies) {
        if (studies != null && study != null) {
            studies.getCharacteristics().removeCharacteristic(study.getCharacteristic());
            if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                QualityItems qualityItems = review.getQualityItems();
                qualityItems.removeDataEntries(study);
                qualityItems.removeStudyQualityItems(qualityItems.getStudyQualityItems(study));
                if (review instanceof IntMetReview) {
                    ((IntMetReview) review).getAnalysesAndData().removeStudyData(study);
                }
                if (study.getReview() instanceof DiagnosticReview) {
                    ((DiagnosticReview) review).getAnalysesAndData().getCovariates().removeCovariateData(study);
                }
            }
            if (studies.removeStudy(study))
                return;
        }
        throw new CannotUndoException();
    }

    public void undo() throws CannotUndoException {
        if (importStudies != null) {
            for (ImportStudy importStudy : importStudies) {

                // Each study is undone by the same flags that chose its path in performAction.
                if (importStudy.addAsNew())
                    removeStudy(importStudy.getStudy(), getStudiesSection(importStudy.getSection()));
                else if (importStudy.doUpdate())
                    // undo updates
                    importStudy.undoUpdateStudy();
            }
        }
    }

    /**
     * The label joins two localized strings with a space.
     */
    public String getPresentationName() {
        return Application.getString("ACT_IMPORT") + " " + Application.getString("STUDIES");
    }
}
