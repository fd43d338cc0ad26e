/*
 * Lists the review's included studies that do not yet hold data in the given outcome or subgroup,
 * and lets the user select one or more. On Finish it adds data for each selected study with a
 * CntAddStudyDataAction. Each public constructor sets one of outcome and subgroup and leaves the
 * other null, and every later step branches on which one is set. Finish stays off while nothing is
 * selected. After the sections are added, the outcome, or the subgroup's outcome, is opened for
 * editing.
 */
package org.talrilix.revman5.gui.wizard;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

/**
 * Adds data of the included studies chosen to an outcome or a subgroup; studies that already have
 * data there are not offered, and a study passed in starts selected.
 */
public class StudyDataWizard extends DocumentWizard {
    private JList<DocumentSection> studyList;
    private Outcome outcome;
    private Subgroup subgroup;

    public StudyDataWizard(Outcome outcome, Study study) {
        this(outcome, null, study);
    }

    public StudyDataWizard(Subgroup subgroup, Study study) {
        this(null, subgroup, study);
    }

    /**
     * Both public constructors pass one null container, so the parent, the icon and the filter
     * below all take whichever one is set.
     */
    private StudyDataWizard(Outcome outcome, Subgroup subgroup, Study study) {
        super(outcome != null ? outcome : subgroup, Application.getString("ACT_ADD") + " " + Application.getString("ANL_STUDY_DATA"),
                (outcome != null ? outcome : subgroup).getIcon());
        this.outcome = outcome;
        this.subgroup = subgroup;
        Vector<Study> studies = new Vector<Study>();
        for (Study tmpStudy : ((Review) getDocument()).getIncludedStudies().getAllSortedById()) {
            // Example: with included studies S1, S2 and S3 sorted by id, and S2 already holding
            // data here, the list offers S1 and S3.
            if (outcome != null ? !outcome.containsStudyData(tmpStudy) : !subgroup.containsStudyData(tmpStudy)) {
                studies.add(tmpStudy);
            }
        }
        studyList = createSectionList(studies);
        if (study != null) {
            // A study that is not in the filtered list ends up unselected. The true flag scrolls a
            // found study into view.
            studyList.setSelectedValue(study, true);
        }
        JPanel page = addFormPage(Application.getString("ANL_STUDY_DATA"), studyList, null);
        addRow(page, Application.getString("LBL_STUDIES") + ":", new JScrollPane(studyList));
    }

    protected boolean mayProceed(int page) {
        // Wizard.mayFinish also calls this for page 0, so an empty selection disables Finish as
        // well as Next.
        return !studyList.isSelectionEmpty() && super.mayProceed(page);
    }

    protected void onFinish() {
        for (DocumentSection selected : studyList.getSelectedValuesList()) {
            if (outcome != null) {
                // The list was built only from Study objects, so the cast holds.
                // getSelectedValuesList yields them in list order, which is id order.
                addDocumentSection(new CntAddStudyDataAction(outcome, (Study) selected));
            } else {
                addDocumentSection(new CntAddStudyDataAction(subgroup, (Study) selected));
            }
        }
        super.onFinish();
        // The subgroup branch goes up to its outcome, so the edit opens on the outcome in both
        // cases.
        editDocumentSection(outcome != null ? outcome : subgroup.getOutcome());
    }

    protected String getHelpId() {
        return Help.STUDY_DATA_WIZARD_HELP_ID != null ? Help.STUDY_DATA_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_STUDY_DATA_WIZARD_HELP_ID;
    }
}
