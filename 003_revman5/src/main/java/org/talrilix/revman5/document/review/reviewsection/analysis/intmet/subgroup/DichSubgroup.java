package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.DichStudyData;
import org.talrilix.revman5.gui.Help;

/**
 * Dichotomous subgroup belonging to an outcome.
 * 
 *
 */
public class DichSubgroup extends NumericSubgroup {
	/**
	 * Constructor for new empty DichSubgroup.
	 */
	public DichSubgroup(ReviewSection section, int id, boolean dummy) {
		super(section, id, dummy);
	}

	/**
	 * Copy constructor
	 */
	public DichSubgroup(DichSubgroup toCopy) {
		super(toCopy);
	}

	/**
	 * Returns the XML tag for DichSubgroup
	 */
	public String getTag() {
		return "DICH_SUBGROUP";
	}

	/**
	 * Calculates meta analysis using the statistical method of the outcome.
	 * 
	 */
	public void calculateMetaAnalysis() {
		// Superclass setup must run before the method-specific pooling below.
		super.calculateMetaAnalysis();
		// The pooling method comes from the parent outcome, so all subgroups of one outcome use
		// the same method. A method value other than these three leaves only the superclass
		// calculation done.
		switch (getOutcome().getMethod()) {
		case PETO:
			calculatePeto();
			break;
		case MH:
			calculateMantelHaenszel();
			break;
		case IV:
			calculateInverseVariance();
			break;
		}
	}

	/**
	 * Returns DICH_OUTCOME_ICON
	 */
	public ImageIcon getIcon() {
		return Images.DICH_OUTCOME_ICON;
	}

	public boolean acceptsCopyOrMove(DocumentSection docSection, boolean copy, boolean multiple) {
		// Accepts dichotomous study data in addition to whatever the superclass accepts.
		return super.acceptsCopyOrMove(docSection, copy, multiple) || (docSection instanceof DichStudyData);
	}

	/**
	 * Overrides method from Validateable. Returns the help for this Validateable
	 * component.
	 */
	public String getHelpId() {
		// Uses the subgroup-specific help id if set, otherwise the superclass one.
		return (Help.DICH_SUBGROUP_HELP_ID != null) ? Help.DICH_SUBGROUP_HELP_ID : super.getHelpId();
	}

	/**
	 * Returns handbook help
	 */
	public String[] getHandbookHelpIds() {
		// A null handbook id array falls back to the superclass handbook help.
		return (Help.HB_DICH_SUBGROUP_HELP_ID != null) ? Help.HB_DICH_SUBGROUP_HELP_ID : super
				.getHandbookHelpIds();
	}

}
