/*
 * Creates a named subgroup under an outcome through a CntAddSubgroupAction. With no study given,
 * Finish then navigates to the new subgroup. With a study given, the Finish button reads Continue,
 * and an AddStudyDataAction for that study and the new subgroup runs next.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddSubgroupAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;

/**
 * Adds a subgroup with the name given to an outcome. Opened for a study, it goes on to add that
 * study's data to the new subgroup.
 */
public class SubgroupWizard extends DocumentWizard {
    private JTextField nameField;
    private Outcome outcome;
    private Study study;

    public SubgroupWizard(Outcome outcome, Study study) {
        super(outcome, Application.getString("ACT_ADD") + " " + Application.getString("ANL_SUBGROUP"), outcome.getIcon());
        this.outcome = outcome;
        this.study = study;
        nameField = createTextField();
        JPanel page = addFormPage(Application.getString("ANL_SUBGROUP"), nameField, null);
        addRow(page, Application.getString("LBL_NAME"), nameField);
        if (study != null) {
            // The changed label tells the user that another step follows this one.
            setFinishButtonText(Application.getString("BTN_CONTINUE"));
        }
    }

    protected void onFinish() {
        // The result is cast to Subgroup. When it is null, neither follow-up step below runs.
        Subgroup subgroup = (Subgroup) addDocumentSection(new CntAddSubgroupAction(outcome, getHtml(nameField)));
        // The inherited finish step runs first, so the follow-up action starts only after this
        // wizard's own finish work.
        super.onFinish();
        if (subgroup != null) {
            if (study != null) {
                new AddStudyDataAction(subgroup, study).actionPerformed(null);
            } else {
                navigateToDocumentSection(subgroup);
            }
        }
    }

    protected String getHelpId() {
        return Help.SUBGROUP_WIZARD_HELP_ID != null ? Help.SUBGROUP_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_SUBGROUP_WIZARD_HELP_ID;
    }
}
