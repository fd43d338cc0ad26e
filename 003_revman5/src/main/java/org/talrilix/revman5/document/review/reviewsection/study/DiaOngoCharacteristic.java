/*
 * Holds the characteristic text fields of an ongoing study in a diagnostic review: study name,
 * target condition, tests, starting date, contact information and notes. The constructor creates
 * all six, then initFields appends them to the inherited fields list in that order, with
 * user-defined fields inserted before notes. Getters return the field objects, setters replace
 * their text, and the tag and help ids identify this kind of section.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * The ongoing study characteristic class for review documents.
 */
public class DiaOngoCharacteristic extends Characteristic {
	/**
	 * Each field is created once in the constructor and no method here replaces it, so the getters
	 * return the same objects for the life of the instance.
	 */
	private ReviewField charStudyName;
	private ReviewField charTargetCondition;
	private ReviewField charTests;
	private ReviewField charStartingDate;
	private ReviewField charContactInformation;
	private ReviewField charNotes;

	/**
	 * Each label is looked up with Application.getString when the enum is initialized; toString
	 * shows it, getName gives the constant name and every constant is at level 0.
	 */
	public enum Structure implements DocumentStructure {
		CHAR_STUDY_NAME(Application.getString("CHAR_STUDY_NAME")),
		CHAR_TARGET_CONDITION(Application.getString("CHAR_TARGET_CONDITION")),
		CHAR_TESTS(Application.getString("CHAR_TESTS")),
		CHAR_STARTING_DATE(Application.getString("CHAR_STARTING_DATE")),
		CHAR_CONTACT_INFORMATION(Application.getString("CHAR_CONTACT_INFORMATION")),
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

	public DiaOngoCharacteristic(ReviewSection parent, Study study) {
		super(parent, study);
		charStudyName = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_STUDY_NAME);
		charTargetCondition = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_TARGET_CONDITION);
		charTests = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_TESTS);
		charStartingDate = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_STARTING_DATE);
		charContactInformation = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_CONTACT_INFORMATION);
		charNotes = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
		// Must follow the field creation above, since initFields adds these references as they
		// are.
		initFields();
	}

	/**
	 * Notes stays last whatever user-defined fields exist; with none, the list gets the five fixed
	 * fields and then notes after the superclass step.
	 */
	protected void initFields() {
		super.initFields();
		fields.add(charStudyName);
		fields.add(charTargetCondition);
		fields.add(charTests);
		fields.add(charStartingDate);
		fields.add(charContactInformation);
		fields.addAll(getUserDefFields());
		fields.add(charNotes);
	}

	public String getTag() {
		return "ONGOING_CHAR";
	}

	/**
	 * @return Returns the charStudyName.
	 */
	public ReviewField getCharStudyName() {
		return charStudyName;
	}

	/**
	 * @param charStudyName
	 *            The charStudyName to set.
	 */
	public void setCharStudyName(String charStudyName) {
		// Setters change the text of the existing field rather than swapping the field object.
		this.charStudyName.setText(charStudyName);
	}

	/**
	 * @return Returns the charTargetCondition.
	 */
	public ReviewField getCharTargetCondition() {
		return charTargetCondition;
	}

	/**
	 * @param charTargetCondition
	 *            The charTargetCondition to set.
	 */
	public void setCharTargetCondition(String charTargetCondition) {
		this.charTargetCondition.setText(charTargetCondition);
	}

	/**
	 * @return Returns the charTests.
	 */
	public ReviewField getCharTests() {
		return charTests;
	}

	/**
	 * @param charTests
	 *            The charTests to set.
	 */
	public void setCharTests(String charTests) {
		this.charTests.setText(charTests);
	}

	/**
	 * @return Returns the charStartingDate.
	 */
	public ReviewField getCharStartingDate() {
		return charStartingDate;
	}

	/**
	 * @param charStartingDate
	 *            The charStartingDate to set.
	 */
	public void setCharStartingDate(String charStartingDate) {
		this.charStartingDate.setText(charStartingDate);
	}

	/**
	 * @return Returns the charContactInformation.
	 */
	public ReviewField getCharContactInformation() {
		return charContactInformation;
	}

	/**
	 * @param charContactInformation
	 *            The charContactInformation to set.
	 */
	public void setCharContactInformation(String charContactInformation) {
		this.charContactInformation.setText(charContactInformation);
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
	 * Prefers the class-specific help id and falls back to the inherited one when it is null; the
	 * handbook ids follow the same rule.
	 */
	public String getHelpId() {
		return Help.DIA_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.DIA_ONGO_CHARACTERISTIC_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_DIA_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_ONGO_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
	}
}
