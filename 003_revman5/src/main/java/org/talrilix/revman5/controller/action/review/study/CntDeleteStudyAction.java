/*
 * Deletes a study from its Studies list as an undoable step. performAction removes the study's
 * links and its characteristic and, for an included study, its quality items, their data entries
 * and the review-type data, keeping each removed piece in a field. undo re-adds the study and then
 * hands each saved piece back to its owner. undo reads only what performAction stored, so it can
 * succeed only after performAction has run.
 */
package org.talrilix.revman5.controller.action.review.study;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Pair;

public class CntDeleteStudyAction extends UndoableAction {

    private Study study;
    private Studies studies;
    /**
     * Holds the removed characteristic; undo refuses to run while this is null.
     */
    private Characteristic characteristic;
    private StudyQualityItems studyQualityItems;
    private Vector<QualityItemDataEntry> qualityItemDataEntries;
    /**
     * Each pair holds the owner and the data removed from it, so undo can return each piece to the
     * same owner.
     */
    private ArrayList<Pair<Subgroup, StudyData>> studyData;
    private ArrayList<Pair<Covariate, CovariateData>> covariateData;
    private ArrayList<Pair<Test, TestData>> testData;
    private Review review;

    public CntDeleteStudyAction(Study study) {
        super(study.getDocument());
        this.study = study;
        this.review = study.getReview();
    }

    public Object performAction(boolean redo) throws ActionException {
        if (study != null) {
            // The parent is read when the action runs rather than in the constructor, so the study
            // is deleted from whichever list holds it at that moment.
            studies = (Studies) study.getParent();
            if (studies != null) {
                // Link.deleteLinks receives the redo flag.
                Link.deleteLinks(study, redo);
                characteristic = study.getCharacteristic();
                studies.getCharacteristics().removeCharacteristic(characteristic);
                if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                    QualityItems qualityItems = review.getQualityItems();
                    // The quality items and their data entries are captured before removal so that
                    // undo can restore them.
                    studyQualityItems = qualityItems.getStudyQualityItems(study);
                    qualityItemDataEntries = studyQualityItems.getAllDataEntries();
                    qualityItems.removeStudyQualityItems(studyQualityItems);
                    qualityItems.removeDataEntries(study);
                    if (review instanceof IntMetReview) {
                        // removeStudyData returns the removed (subgroup, data) pairs, which are
                        // kept for undo.
                        studyData = ((IntMetReview) review).getAnalysesAndData().removeStudyData(study);
                    }
                    if (review instanceof DiagnosticReview) {
                        DiaAnalysesAndData analysesAndData = ((DiagnosticReview) review).getAnalysesAndData();
                        covariateData = analysesAndData.getCovariates().removeCovariateData(study);
                        // For a diagnostic review, both the covariate data and the test data of
                        // the study are removed and kept.
                        testData = analysesAndData.getTests().removeTestData(study);
                    }
                }
                // If removeStudy returns false, control falls through to the ActionException.
                if (studies.removeStudy(study))
                    return null;
            }
        }
        throw new ActionException(this);
    }

    public void undo() throws CannotUndoException {
        // Undo needs the saved list, a study whose id is no longer used in that list, and a saved
        // characteristic.
        if (studies != null && study != null && !studies.containsStudy(study.getId()) && characteristic != null) {
            // The study is put back first and its characteristic second.
            if (studies.addStudy(study)) {
                studies.getCharacteristics().addCharacteristic(characteristic);
                if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                    if (studyQualityItems != null) {
                        QualityItems qualityItems = review.getQualityItems();
                        // The same StudyQualityItems object that was removed is added back.
                        qualityItems.addStudyQualityItems(studyQualityItems);
                    }
                    if (qualityItemDataEntries != null) {
                        for (QualityItemDataEntry qualityItemDataEntry : qualityItemDataEntries)
                            qualityItemDataEntry.getQualityItem().addDataEntry(qualityItemDataEntry);
                    }
                    // studyData is non-null only when performAction saw an IntMetReview, so this
                    // null check plays the part of the review-type check.
                    if (studyData != null) {
                        for (Pair<Subgroup, StudyData> pair : studyData)
                            pair.getObject1().addStudyData(pair.getObject2());
                    }
                    if (review instanceof DiagnosticReview) {
                        if (covariateData != null) {
                            for (Pair<Covariate, CovariateData> pair : covariateData)
                                pair.getObject1().addCovariateData(pair.getObject2());
                        }
                        if (testData != null) {
                            for (Pair<Test, TestData> pair : testData)
                                pair.getObject1().addTestData(pair.getObject2());
                        }
                        // Domains are refreshed only after the covariate and test data are back in
                        // place.
                        studyQualityItems.updateDomains();
                    }
                }
                return;
            }
        }
        throw new CannotUndoException();
    }

    /**
     * The label joins two localized strings with a space.
     */
    public String getPresentationName() {
        return Application.getString("ACT_DELETE") + " " + Application.getString("STUDY");
    }
}
