/*
 * Builds a per-study view of diagnostic test data: one StudyTestData per included study, filled
 * with that study's entries from every test. After this initial build, it registers as a document
 * listener. It adds or removes a study's entry when an included study is added or removed, and it
 * adds or removes test data in the matching study's entry. Changes here post events without
 * marking anything modified, and the section reports that it uses neither notes nor the modified
 * flag.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class StudiesTestData extends ReviewSection implements DocumentSectionView, DocumentListener {


    //region -- Variables --

    // a vector keeps the order of study test data
    private Vector<StudyTestData> studyTestData;

    //endregion


    //region -- Constructor --

    public StudiesTestData(ReviewSection parent) {
        super(parent);

        this.studyTestData = new Vector<StudyTestData>();

        // first retrieve the list of test available
        Vector<Test> tests = ((DiagnosticReview)getReview()).getAnalysesAndData().getTests().getAll();

        // add all test data (ie. by study) to the studyTestData overview
        for (Study study : getReview().getIncludedStudies().getAll()) {
            // Each study's entry is created before its test data is added, so it exists when it is
            // filled.
            StudyTestData studyTestData = addStudyTestData(study);
            for (Test test : tests) {
                for (TestData testData : test.getTestData(study)) {
                    studyTestData.addTestData(testData);
                }
            }
        }

        // listen for additions/removals of test data and studies
        getDocument().addDocumentListener(this);
    }


    //endregion


    //region -- DocumentSectionView --

    public String getSectionName() {
        return Application.getString("DIA_STUDIES_TEST_DATA");
    }


    public ImageIcon getIcon() {
        return Images.TABLE_ICON;
    }


    //endregion


    //region -- ReviewSection --

    public boolean usesNotes() {
        return false;
    }

    public boolean usesModified() {
        return false;
    }

    //endregion


    //region -- Methods --

    public Vector<StudyTestData> getAllStudyTestDataSorted() {
        // Sorts the held vector in place and returns it rather than a copy, so the stored order
        // changes and callers see later additions.
        Collections.sort(studyTestData, new StudyTestData.StudyTestDataComparator());

        return studyTestData;
    }


    public StudyTestData addStudyTestData(Study study) {
        // Posts an added event without checking for an existing entry for the same study.
        StudyTestData studyTestData = new StudyTestData(this, study);
        this.studyTestData.add(studyTestData);

        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyTestData, this));

        return studyTestData;
    }


    public StudyTestData getStudyTestData(Study study) {
        for (StudyTestData studyTestData : this.studyTestData) {
            if (studyTestData.getStudy() == study) {
                return studyTestData;
            }
        }

        return null;
    }


    public void removeStudyTestData(Study study) {
        // Removes through the iterator so the vector can change during the loop; only the first
        // entry for the study is removed before returning.
        for (Iterator<StudyTestData> i = studyTestData.iterator(); i.hasNext();) {
            StudyTestData studyTestData = i.next();
            if (studyTestData.getStudy() == study) {
                i.remove();

                postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyTestData, this));

                return;
            }
        }
    }


    //endregion


    //region -- DocumentListener --

    public void documentModified(DocumentEvent e) {
        // keep the study test data in line with added/removed included studies and test data
        if (e.getObject() instanceof Study) {
            Study study = (Study)e.getObject();

            // For an added study, the study's own parent decides whether it is included; the cast
            // assumes that parent is a Studies section.
            if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED &&
                ((Studies)study.getParent()).getSection() == Studies.Section.INCLUDED_STUDIES) {
                // add new studies to studyTestData
                addStudyTestData(study);
            }

            // For a removed study, the event's parent is checked instead of the study's own,
            // because the event names the container the study left.
            if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED &&
                ((Studies)e.getParent()).getSection() == Studies.Section.INCLUDED_STUDIES) {
                // remove (possibly added previously) study from study test data
                removeStudyTestData(study);
            }
        } else if (e.getObject() instanceof TestData) {
            TestData testData = (TestData)e.getObject();
            Study study = testData.getStudy();

            if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED) {
                // Relies on an entry for the test data's study already existing in this view.
                getStudyTestData(study).addTestData(testData);
            }

            if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
                getStudyTestData(study).removeTestData(testData);
            }
        }
    }


    //endregion


    //region -- ReviewSection Method Implementation --

    public String getHelpId() {
        return (Help.STUDIES_TEST_DATA_HELP_ID != null) ? Help.STUDIES_TEST_DATA_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds() {
        return Help.HB_STUDIES_TEST_DATA_HELP_ID;
    }


    //endregion
}
