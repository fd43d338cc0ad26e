/*
 * Represents an awaiting-classification study characteristic whose only fixed field is notes;
 * everything else comes from user-defined fields. The constructor creates notes, then initFields
 * appends the user-defined fields and notes after the superclass step.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * The awaiting classification study characteristic class for review documents.
 */
public class FlexAwatCharacteristic extends Characteristic {
	private ReviewField charNotes;

	public enum Structure implements DocumentStructure {
		CHAR_NOTES(Application.getString("CHAR_NOTES"));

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

	public FlexAwatCharacteristic(ReviewSection parent, Study study) {
		super(parent, study);
		charNotes = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
		initFields();
	}

	/**
	 * Notes is added after the user-defined fields, so it is always last in the list.
	 */
	protected void initFields() {
		super.initFields();
		fields.addAll(getUserDefFields());
		fields.add(charNotes);
	}

	public String getTag() {
		return "AWAITING_CHAR";
	}

	/**
	 * @return Returns the charNotes.
	 */
	public ReviewField getCharNotes() {
		return charNotes;
	}

	/**
	 * @param charNotes
	 *            The charNotes to set.
	 */
	public void setCharNotes(String charNotes) {
		this.charNotes.setText(charNotes);
	}
	
	/**
	 * Each help lookup uses the class-specific id when it is not null, and the inherited id
	 * otherwise.
	 */
	public String getHelpId() {
		return Help.INT_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.INT_AWAT_CHARACTERISTIC_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_INT_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_AWAT_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
	}
}
