/*
 * Lays out a form page whose name field gets the focus and is required, so the wizard cannot
 * finish until it holds more than blanks. A type box and a list of the review's tests follow. On
 * finish an Analysis is built from the choices and handed to the adding action through
 * finishAdding. The cast to DiagnosticReview means the parent section must belong to such a
 * review.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddAnalysisAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a diagnostic analysis with its name (required), type (single or multiple tests) and the
 * tests it analyses.
 */
public class AnalysisWizard extends DocumentWizard {
    private JTextField nameField;
    private JComboBox<Analysis.Type> typeComboBox = new JComboBox<Analysis.Type>(Analysis.Type.values());
    private Analyses analyses;
    private JList<DocumentSection> testList;

    public AnalysisWizard(Analyses analyses) {
        super(analyses, Application.getString("ACT_ADD") + " " + Application.getString("ANALYSIS"), analyses.getIcon());
        this.analyses = analyses;
        nameField = createTextField();
        JPanel page = addFormPage(Application.getString("ANALYSIS"), nameField, nameField);
        addRow(page, Application.getString("LBL_NAME"), nameField);
        addRow(page, Application.getString("TIT_TYPE") + ":", typeComboBox);
        // The list is a copy made once, when the wizard is built, so tests added while the wizard
        // is open do not appear; the list allows several tests to be selected.
        testList = createSectionList(((DiagnosticReview) getDocument()).getAnalysesAndData().getTests().getAllSorted());
        addRow(page, Application.getString("LBL_TESTS") + ":", new JScrollPane(testList));
    }

    protected void onFinish() {
        // id 0 lets the action give the analysis the next free id
        Analysis analysis = new Analysis(analyses, 0);
        analysis.setName(getHtml(nameField));
        analysis.setType((Analysis.Type) typeComboBox.getSelectedItem());
        // a single test analysis takes the first test chosen
        for (DocumentSection test : testList.getSelectedValuesList()) {
            // Selected values come in list order. With tests A, B and C selected, MULTIPLE adds
            // all three, while SINGLE adds A and skips B and C because the test list is no longer
            // empty.
            if (analysis.getType() == Analysis.Type.MULTIPLE || analysis.getTests().isEmpty()) {
                analysis.addTest((Test) test);
            }
        }
        // With false, an analysis that has no editor is selected in the content tree instead of
        // getting its properties dialog.
        finishAdding(new CntAddAnalysisAction(analyses, analysis), false);
    }

    protected String getHelpId() {
        // Falls back to the parent's help id when none is set for this wizard.
        return Help.ANALYSIS_WIZARD_HELP_ID != null ? Help.ANALYSIS_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ANALYSIS_WIZARD_HELP_ID;
    }
}
