package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IPDStudyData;
import org.talrilix.revman5.gui.Help;

/**
 * IPD subgroup belonging to an outcome
 *
 */
public class IPDSubgroup extends NumericSubgroup {

    /**
     * Constructor for new empty IPDSubgroup.
     */
    public IPDSubgroup(ReviewSection section, int id, boolean dummy) {
        super(section, id, dummy);
    }

    /**
     * Copy constructor
     */
    public IPDSubgroup(IPDSubgroup toCopy) {
        super(toCopy);
    }

    /**
     * Returns the XML tag for IPD Subgroup
     */
    public String getTag() {
        return "IPD_SUBGROUP";
    }

    /**
     * Calculates the meta-analysis results.
     *
     */
    public void calculateMetaAnalysis() {
        // Superclass setup runs first; IPD subgroups are always pooled with the Peto method,
        // whatever method the outcome holds.
        super.calculateMetaAnalysis();
        calculatePeto();
    }

    /**
     * Returns IPD_OUTCOME_ICON
     */
    public ImageIcon getIcon() {
        return Images.IPD_OUTCOME_ICON;
    }

    public boolean acceptsCopyOrMove(DocumentSection docSection, boolean copy, boolean multiple) {
        // Only IPD study data is added to what the superclass already accepts for copy or move.
        return super.acceptsCopyOrMove(docSection, copy, multiple) || (docSection instanceof IPDStudyData);
    }

    /**
     * Overrides method from Validateable. Returns the help for this Validateable
     * component.
     *
     */
    public String getHelpId() {
        // Falls back to the superclass help id when none is set for IPD subgroups.
        return (Help.IPD_SUBGROUP_HELP_ID != null) ? Help.IPD_SUBGROUP_HELP_ID : super.getHelpId();
    }

    /**
     * Returns handbook help
     *
     */
    public String[] getHandbookHelpIds() {
        // A null handbook id array means the superclass handbook help is returned.
        return (Help.HB_IPD_SUBGROUP_HELP_ID != null) ? Help.HB_IPD_SUBGROUP_HELP_ID : super.getHandbookHelpIds();
    }

}
