/*
 * Subgroup variant for "other" outcomes, placed under an OtherOutcome. Its column and row layout
 * comes from that parent outcome. It also accepts OtherStudyData dropped onto it, and it supplies
 * its own help ids when they are set.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.gui.Help;

public class OtherSubgroup extends Subgroup {

	public OtherSubgroup(ReviewSection parent, int id, boolean dummy) {
		super(parent, id, dummy);
	}

	public OtherSubgroup(OtherSubgroup subgroup) {
		super(subgroup);
	}

	public String getTag() {
		return "OTHER_SUBGROUP";
	}

	public int getCols() {
		// Needs a parent OtherOutcome. A copy made with the copy constructor has a null parent
		// until it is attached, so calling this before then throws.
		return ((OtherOutcome)super.getOutcome()).getCols();
	}

	public int getRowsPerStudy() {
		return ((OtherOutcome)super.getOutcome()).getRowsPerStudy();
	}

	public ImageIcon getIcon() {
		return Images.OTHER_OUTCOME_ICON;
	}

	public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection,
			boolean copy, boolean multiple) {
		// Besides the inherited rule (a null source, or a single move of a sibling subgroup), this
		// accepts any OtherStudyData source, whether copied or moved, singly or in bulk.
		return super.acceptsCopyOrMove(sourceDocumentSection, copy, multiple) ||
			(sourceDocumentSection instanceof OtherStudyData);
	}

	public String getHelpId() {
		// Falls back to the generic subgroup help when no specific id is configured.
		return Help.OTHER_SUBGROUP_HELP_ID != null ?
				Help.OTHER_SUBGROUP_HELP_ID :
				super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_OTHER_SUBGROUP_HELP_ID != null ?
				Help.HB_OTHER_SUBGROUP_HELP_ID :
				super.getHandbookHelpIds();
	}
}
