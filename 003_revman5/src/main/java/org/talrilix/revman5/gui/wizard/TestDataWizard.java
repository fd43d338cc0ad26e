/*
 * Offers the pairs of a diagnostic test and an included study that have no test data yet, and adds
 * test data for each pair chosen. Opened on a test, the list holds studies and study stays null.
 * Opened on a study's test data, the list holds tests and test stays null, and onFinish tells the
 * two modes apart by whether test is null. A selection is required to finish. Afterwards the
 * inherited documentSection is opened for editing.
 */
package org.talrilix.revman5.gui.wizard;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestDataAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

/**
 * Adds test data: opened from a test, for the included studies chosen; opened from a study's test
 * data, for the tests chosen. Only pairs without data yet are offered.
 */
public class TestDataWizard extends DocumentWizard {
    private JList<DocumentSection> list;
    private Test test;
    private Study study;

    public TestDataWizard(Test test) {
        super(test, Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST_DATA"), test.getIcon());
        this.test = test;
        Vector<Study> studies = new Vector<Study>();
        for (Study tmpStudy : ((DiagnosticReview) getDocument()).getIncludedStudies().getAllSortedById()) {
            // Example: study S already has data for this test, so only the other included studies
            // are listed, in id order.
            if (!test.containsTestData(tmpStudy)) {
                studies.add(tmpStudy);
            }
        }
        list = createSectionList(studies);
        JPanel page = addFormPage(Application.getString("DIA_TEST_DATA"), list, null);
        addRow(page, Application.getString("LBL_STUDIES") + ":", new JScrollPane(list));
    }

    public TestDataWizard(StudyTestData studyTestData) {
        super(studyTestData, Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST_DATA"), studyTestData.getIcon());
        // Only the study is kept and test stays null, which makes onFinish build actions with this
        // study fixed.
        this.study = studyTestData.getStudy();
        Vector<Test> tests = new Vector<Test>();
        for (Test tmpTest : ((DiagnosticReview) getDocument()).getAnalysesAndData().getTests().getAllSorted()) {
            // Example: with tests T1, T2 and T3, where T2 already holds data for this study, T1
            // and T3 are offered. Choosing both adds two actions, one per test.
            if (!tmpTest.containsTestData(study)) {
                tests.add(tmpTest);
            }
        }
        list = createSectionList(tests);
        JPanel page = addFormPage(Application.getString("DIA_TEST_DATA"), list, null);
        addRow(page, Application.getString("LBL_TESTS") + ":", new JScrollPane(list));
    }

    protected boolean mayProceed(int page) {
        // mayFinish checks page 0 through this method too, so Finish needs at least one selected
        // item.
        return !list.isSelectionEmpty() && super.mayProceed(page);
    }

    protected void onFinish() {
        for (DocumentSection selected : list.getSelectedValuesList()) {
            if (test != null) {
                addDocumentSection(new CntAddTestDataAction(test, (Study) selected));
            } else {
                addDocumentSection(new CntAddTestDataAction((Test) selected, study));
            }
        }
        super.onFinish();
        editDocumentSection(documentSection);
    }

    protected String getHelpId() {
        return Help.TEST_DATA_WIZARD_HELP_ID != null ? Help.TEST_DATA_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_DATA_WIZARD_HELP_ID;
    }
}
