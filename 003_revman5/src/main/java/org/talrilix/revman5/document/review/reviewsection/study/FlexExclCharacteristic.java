/*
 * Represents an excluded-study characteristic whose one fixed field is the reason for exclusion,
 * followed by any user-defined fields. The constructor creates that field before calling
 * initFields, which appends it to the inherited list after the superclass step.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * The Excluded study characteristic class for review documents.
 */
public class FlexExclCharacteristic extends Characteristic {
	private ReviewField charReasonForExclusion;

	public enum Structure implements DocumentStructure {
		CHAR_REASON_FOR_EXCLUSION(Application.getString("CHAR_REASON_FOR_EXCLUSION"));

		private String label;

		private Structure(String label) {
			this.label = label;
		}

		public String getName() {
			return name();
		}

		public String toString() {
			return label;
		}

		public int getLevel() {
			return 0;
		}

	}

	public FlexExclCharacteristic(ReviewSection parent, Study study) {
		super(parent, study);
		charReasonForExclusion = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_REASON_FOR_EXCLUSION);
		initFields();
	}

	/**
	 * Unlike DiaOngoCharacteristic, FlexInclCharacteristic and FlexAwatCharacteristic, the fixed
	 * field comes first and there is no notes field, so user-defined fields end the list.
	 */
	protected void initFields() {
		super.initFields();
		fields.add(charReasonForExclusion);
		fields.addAll(getUserDefFields());
	}

	public String getTag() {
		return "EXCLUDED_CHAR";
	}

	/**
	 * @return Returns the charReasonForExclusion.
	 */
	public ReviewField getCharReasonForExclusion() {
		return charReasonForExclusion;
	}

	/**
	 * @param charReasonForExclusion
	 *            The charReasonForExclusion to set.
	 */
	public void setCharReasonForExclusion(String charReasonForExclusion) {
		this.charReasonForExclusion.setText(charReasonForExclusion);
	}
	
	/**
	 * Both help lookups return the class-specific id when set and fall back to the inherited one
	 * otherwise.
	 */
	public String getHelpId() {
		return Help.INT_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.INT_EXCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_INT_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_EXCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
	}
}
