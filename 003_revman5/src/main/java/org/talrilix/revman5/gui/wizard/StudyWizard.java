/*
 * Collects a new study's ID, target studies list, data source and year, builds a Study from them
 * and adds it to the chosen list with a CntAddStudyAction. Opened on a single Studies list, the
 * wizard fixes that list as the target. Opened on the whole studies section, it lets the user pick
 * among its included, excluded, awaiting and ongoing lists. The two public constructors differ
 * only in the parent they pass and the list selected at the start.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a study: its ID (required), the studies section it goes to, its data source and year.
 */
public class StudyWizard extends DocumentWizard {
    private JComboBox<Studies> studiesComboBox = new JComboBox<Studies>();
    private JTextField idField;
    /**
     * Built from all DataSource values, so the first value starts selected.
     */
    private JComboBox<Study.DataSource> dataSourceComboBox = new JComboBox<Study.DataSource>(Study.DataSource.values());
    private JTextField yearField;

    public StudyWizard(Studies studies) {
        // The list is both the wizard's parent and the only target offered.
        this(studies, studies);
    }

    /**
     * Opened from the studies section, the wizard lets the user choose the section; it starts on
     * the included studies.
     */
    public StudyWizard(StudiesSection studiesSection) {
        this(studiesSection, studiesSection.getIncludedStudies());
    }

    private StudyWizard(DocumentSection parent, Studies studies) {
        super(parent, Application.getString("ACT_ADD") + " " + Application.getString("STUDY"), Images.STUDIES_ICON);
        idField = createTextField();
        yearField = createTextField();

        // The four lists go in a fixed order. setSelectedItem below then picks the one passed in,
        // which for the section constructor is the included studies.
        if (parent instanceof StudiesSection) {
            StudiesSection studiesSection = (StudiesSection) parent;
            studiesComboBox.addItem(studiesSection.getIncludedStudies());
            studiesComboBox.addItem(studiesSection.getExcludedStudies());
            studiesComboBox.addItem(studiesSection.getAwaitingStudies());
            studiesComboBox.addItem(studiesSection.getOngoingStudies());
        } else {
            studiesComboBox.addItem(studies);
            // With a single list there is nothing to choose, so the box only shows the target.
            studiesComboBox.setEnabled(false);
        }
        studiesComboBox.setSelectedItem(studies);

        JPanel page = addFormPage(Application.getString("STUDY"), idField, idField);
        addRow(page, Application.getString("LBL_STUDY_ID"), idField);
        addRow(page, Application.getString("STUDIES") + ":", studiesComboBox);
        addRow(page, Application.getString("LBL_DATA_SOURCE") + ":", dataSourceComboBox);
        addRow(page, Application.getString("LBL_YEAR") + ":", yearField);
    }

    protected void onFinish() {
        Studies studies = (Studies) studiesComboBox.getSelectedItem();
        // An unfilled year becomes null rather than an empty string. A filled year and the ID are
        // trimmed, so " 2004 " is stored as "2004".
        String year = isFilled(yearField) ? yearField.getText().trim() : null;
        Study study = new Study(studies, idField.getText().trim(), (Study.DataSource) dataSourceComboBox.getSelectedItem(), year);
        // The Study is fully built here, with the list chosen in the combo box, before the action
        // that adds it to that same list is created.
        finishAdding(new CntAddStudyAction(studies, study), false);
    }

    protected String getHelpId() {
        return Help.STUDY_WIZARD_HELP_ID != null ? Help.STUDY_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_STUDY_WIZARD_HELP_ID;
    }
}
