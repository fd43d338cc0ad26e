package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.ContStudyData;
import org.talrilix.revman5.gui.Help;

/**
 * Continuous subgroup belonging to an outcome.
 *
 */
public class ContSubgroup extends NumericSubgroup {
    /**
     * Constructor for new empty ContSubgroup.
     */
    public ContSubgroup(ReviewSection section, int id, boolean dummy) {
        super(section, id, dummy);
    }

    /**
     * Copy constructor
     */
    public ContSubgroup(ContSubgroup toCopy) {
        super(toCopy);
    }

    /**
     * Returns the XML tag for ContSubgroup
     */
    public String getTag() {
        return "CONT_SUBGROUP";
    }

    /**
     * Calculates meta analysis
     *
     */
    public void calculateMetaAnalysis() {
        // The shared setup in the superclass runs first, so the inverse-variance pooling works on
        // whatever state it prepares.
        super.calculateMetaAnalysis();
        calculateInverseVariance();
    }

    /**
     * Returns CONT_OUTCOME_ICON
     */
    public ImageIcon getIcon() {
        return Images.CONT_OUTCOME_ICON;
    }

    public boolean acceptsCopyOrMove(DocumentSection docSection, boolean copy, boolean multiple) {
        // Besides whatever the superclass accepts, only continuous study data may be dropped here;
        // other study data types are refused unless the superclass allows them.
        return super.acceptsCopyOrMove(docSection, copy, multiple) || (docSection instanceof ContStudyData);
    }

    /**
     * Overrides method from Validateable. Returns the help for this Validateable
     * component.
     *
     */
    public String getHelpId() {
        // Falls back to the superclass help when no subgroup-specific help id is set.
        return (Help.CONT_SUBGROUP_HELP_ID != null) ? Help.CONT_SUBGROUP_HELP_ID : super.getHelpId();
    }

    /**
     * Returns handbook help
     *
     */
    public String[] getHandbookHelpIds() {
        // A null handbook id array means the generic handbook help of the superclass is used
        // instead.
        return (Help.HB_CONT_SUBGROUP_HELP_ID != null) ? Help.HB_CONT_SUBGROUP_HELP_ID : super.getHandbookHelpIds();
    }

}
