/*
 * Adds one study to a Studies list as an undoable step, together with the review data that belongs
 * to it. performAction first settles the id and the Study object. It then adds the study, creates
 * its characteristic and, for the included list, its quality-item entries and any diagnostic
 * covariate data, and finally attaches a reference. undo removes those pieces and then the study.
 * The study and id fields are shared by both methods, so undo removes the same object, under the
 * same id, that performAction added.
 */
package org.talrilix.revman5.controller.action.review.study;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.controller.action.review.reference.CntAddReferenceAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntAddStudyAction extends UndoableAction {

    private Studies studies;
    private Study study;
    private String id;
    private Reference reference;
    private Review review;

    /**
     * Builds a new study from an id and an optional reference; study stays null here, so
     * performAction creates the Study object itself.
     */
    public CntAddStudyAction(Studies studies, String id, Reference reference) {
        super(studies.getDocument());
        this.studies = studies;
        this.id = id;
        this.reference = reference;
        this.review = studies.getReview();
    }

    /**
     * Wraps an existing Study object, such as a copy; the id is read now and reference stays null.
     */
    public CntAddStudyAction(Studies studies, Study study) {
        super(studies.getDocument());
        this.studies = studies;
        this.study = study;
        this.id = study.getId();
        this.review = studies.getReview();
    }

    public Object performAction(boolean redo) throws ActionException {
        // The id needs settling when no Study object exists yet, when the id is null, or when the
        // id is already used in the review's studies section; otherwise the given study and its id
        // are used unchanged.
        if (study == null || id == null || review.getStudiesSection().containsStudy(id)) {
            if (id == null || review.getStudiesSection().containsStudy(id))
                id = review.getStudiesSection().getUnusedId(id);
            if (id != null) {
                if (study == null)
                    study = new Study(studies, id, Study.DataSource.PUB, null);
                else
                    study.setId(id);
            } else {
                study = null;
            }
        }
        // A false result from addStudy also ends in the ActionException.
        if (study != null && studies.addStudy(study)) {
            Characteristic.createCharacteristic(study);
            // Only included studies get quality-item data entries and a StudyQualityItems set; the
            // other sections get only the characteristic.
            if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                QualityItems qualityItems = review.getQualityItems();
                qualityItems.createDataEntries(study);
                StudyQualityItems studyQualityItems = new StudyQualityItems(review.getQualityItems(), study);
                qualityItems.addStudyQualityItems(studyQualityItems);
                if (review instanceof DiagnosticReview) {
                    ((DiagnosticReview) review).getAnalysesAndData().getCovariates().createCovariateData(study, null);
                    // updateDomains runs only after the covariate data for the diagnostic review
                    // has been created.
                    studyQualityItems.updateDomains();
                }
            }

            // The reference is added by running a nested CntAddReferenceAction directly with redo
            // false, and the study year is taken from the reference's year text; with no
            // reference, included or excluded studies that still have none get one reference built
            // from a null string.
            if (reference != null) {
                (new CntAddReferenceAction(study.getReferences(), reference)).performAction(false);
                study.setYear(reference.getYr().getText());
            } else if ((studies.getSection() == Studies.Section.INCLUDED_STUDIES
                    || studies.getSection() == Studies.Section.EXCLUDED_STUDIES)
                    && study.getReferences().getReferenceCount() == 0) {
                (new CntAddReferenceAction(study.getReferences(), (String) null)).performAction(false);
            }
            return study;
        }
        throw new ActionException(this);  // study could not be added
    }

    public void undo() throws CannotUndoException {
        // Undo needs a study set by performAction; otherwise it throws CannotUndoException.
        if (studies != null && study != null) {
            studies.getCharacteristics().removeCharacteristic(study.getCharacteristic());
            // Mirrors the included-only steps of performAction, and for an IntMetReview also
            // removes that study's study data.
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
            // If removeStudy returns false, control falls through to the CannotUndoException.
            if (studies.removeStudy(study)) return;
        }
        throw new CannotUndoException();
    }

    /**
     * The label joins two localized strings with a space.
     */
    public String getPresentationName() {
        return Application.getString("ACT_ADD") + " " + Application.getString("STUDY");
    }
}
