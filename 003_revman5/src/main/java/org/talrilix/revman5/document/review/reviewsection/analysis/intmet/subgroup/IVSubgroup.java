package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IVStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.gui.Help;

/**
 * IV subgroup belonging to an outcome.
 *
 */
public class IVSubgroup extends NumericSubgroup {

    /**
     * Constructor for new empty IVSubgroup.
     */
    public IVSubgroup(ReviewSection section, int id, boolean dummy) {
        super(section, id, dummy);
    }

    /**
     * Copy constructor
     */
    public IVSubgroup(IVSubgroup toCopy) {
        super(toCopy);
    }

    /**
     * Returns the XML tag for IVSubgroup
     */
    public String getTag() {
        return "IV_SUBGROUP";
    }

    /**
     * Causes meta analysis to be calculated
     *
     */
    public void calculateMetaAnalysis() {
        super.calculateMetaAnalysis();
        // Inverse variance is the only pooling used for this subgroup type, after the superclass
        // setup.
        calculateInverseVariance();
    }

    /**
     * Returns IV_OUTCOME_ICON
     */
    public ImageIcon getIcon() {
        return Images.IV_OUTCOME_ICON;
    }

    public boolean acceptsCopyOrMove(DocumentSection docSection, boolean copy, boolean multiple) {
        return super.acceptsCopyOrMove(docSection, copy, multiple) || (docSection instanceof IVStudyData);
    }

    /**
     * Overrides method from Validateable. When participants are shown, warns if
     * no study data has a total for either group, then calls the super class's
     * validate method.
     *
     */
    public void validate(boolean clearPreviousResult, boolean refreshChildren) {

        // The participant check applies only to published subgroups under an IV outcome; all
        // others go straight to the ordinary validation.
        if (isPublished() && getOutcome() instanceof IVOutcome) {
            IVOutcome ivo = (IVOutcome) getOutcome();
            // Dummy subgroups and outcomes that hide participant counts skip the check.
            if (ivo.showParticipants() && !isDummy()) {
                Vector<StudyData> studyDatas = getStudyData();
                if (studyDatas != null) {
                    // Check that at least one study data entry has a total1 or total2 value.
                    // Otherwise warn only.
                    boolean nonEmpty = false;

                    for (StudyData data : studyDatas) {
                        if (data instanceof NumericStudyData) {
                            NumericStudyData nData = (NumericStudyData) data;
                            // One study with a nonzero total in either group is enough; e.g.
                            // totals 0 and 12 pass. Entries that are not numeric study data are
                            // ignored, so a list holding none counts as empty.
                            if (nData.getTotal1() != 0 || nData.getTotal2() != 0) {
                                nonEmpty = true;
                                break;
                            }
                        }
                    }

                    if (!nonEmpty) {
                        // The message and WARNING result are set before the superclass runs, and
                        // it is then called with clearPreviousResult false so that this warning is
                        // not wiped out.
                        setValidationMessage(Application.getString("ERR_ALLTOTAL1AND2EMPTY"));
                        setValidationResult(ValidateableSection.ValidationResult.WARNING);
                        super.validate(false, refreshChildren);
                        // Return here so the superclass validation is not run a second time with
                        // the caller's clear flag.
                        return;
                    }
                }
            }
        }
        // Reached when no warning was raised, including when the study data list is null.
        super.validate(clearPreviousResult, refreshChildren);
    }

    /**
     * Overrides method from Validateable. Returns the help for this Validateable
     * component.
     *
     */
    public String getHelpId() {
        return (Help.IV_SUBGROUP_HELP_ID != null) ? Help.IV_SUBGROUP_HELP_ID : super.getHelpId();
    }

    /**
     * Returns handbook help
     *
     */
    public String[] getHandbookHelpIds() {
        return (Help.HB_IV_SUBGROUP_HELP_ID != null) ? Help.HB_IV_SUBGROUP_HELP_ID : super.getHandbookHelpIds();
    }

}
