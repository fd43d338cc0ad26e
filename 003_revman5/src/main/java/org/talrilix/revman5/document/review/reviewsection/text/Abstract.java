/*
 * Models a review abstract as seven fixed text fields, added to the inherited fields list in this
 * order: background, objectives, search strategy, selection criteria, data collection, results and
 * conclusions. The nested Structure enum gives each field its label and level, and marks each one
 * as mandatory, text-allowing, shown with a heading and required to be completed. Validation adds
 * a word-count check on top of the inherited one, but only when isPublished reports an active full
 * review. Editing happens in the main editor form.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.FieldListReviewSection;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;
import org.talrilix.revman5.utility.Formatting;

public class Abstract extends FieldListReviewSection {
	
	protected FullReviewField
		background =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_BACKGROUND),
		objectives =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_OBJECTIVES),
		searchStrategy =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_SEARCH_STRATEGY),
		selectionCriteria =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_SELECTION_CRITERIA),
		dataCollection =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_DATA_COLLECTION),
		results =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_RESULTS),
		conclusions =
			new FullReviewField(this, DocumentField.FieldType.SIMPLE_SECTION_TEXT, Abstract.Structure.ABS_CONCLUSIONS);
	
	/**
	 * Each label is looked up through Application.getString once, when the enum is initialised, so
	 * it keeps the text in effect at that moment. All seven constants are level 1.
	 */
	public static enum Structure implements TextStructure {
		ABS_BACKGROUND(Application.getString("ABS_BACKGROUND"), 1, true, true),
		ABS_OBJECTIVES(Application.getString("ABS_OBJECTIVES"), 1, true, true),
		ABS_SEARCH_STRATEGY(Application.getString("ABS_SEARCH_STRATEGY"), 1, true, true),
		ABS_SELECTION_CRITERIA(Application.getString("ABS_SELECTION_CRITERIA"), 1, true, true),
		ABS_DATA_COLLECTION(Application.getString("ABS_DATA_COLLECTION"), 1, true, true),
		ABS_RESULTS(Application.getString("ABS_RESULTS"), 1, true, true),
		ABS_CONCLUSIONS(Application.getString("ABS_CONCLUSIONS"), 1, true, true);
		
		private String label;
		private int level;
		private boolean mandatory;
		private boolean allowText;
		
		private Structure(String label, int level, boolean mandatory, boolean allowText) {
			this.label = label;
			this.level = level;
			this.mandatory = mandatory;
			this.allowText = allowText;
		}
		
		/**
		 * getName gives the constant's identifier, for example ABS_RESULTS, while toString gives
		 * the looked-up label, so code that needs a stable key should use getName.
		 */
		public String getName() { return this.name(); }
		public String toString() { return this.label; }
		public int getLevel() { return this.level; }
		public boolean mandatory() { return this.mandatory; }
		public boolean allowText() { return this.allowText; }
		public boolean showHeading() { return true; }
		public boolean mustBeCompleted() { return true; }
	}
	
	/**
	 * The order of these adds fixes the order of fields, which getValidateableChildren copies.
	 */
	public Abstract(ReviewSection parent) {
		super(parent);
		fields.add(background);
		fields.add(objectives);
		fields.add(searchStrategy);
		fields.add(selectionCriteria);
		fields.add(dataCollection);
		fields.add(results);
		fields.add(conclusions);
	}
	
	public String getSectionName() {
		return Application.getString("ABSTRACT");
	}
	
	public String getTag() {
		return "ABSTRACT";
	}
	
	public ImageIcon getIcon() {
		return Images.TEXT_SECTIONS_ICON;
	}
	
	public ReviewField getBackground() { return background; }
	public void setBackground(String background) { this.background.setText(background); }

	public ReviewField getObjectives() { return objectives; }
	public void setObjectives(String objectives) { this.objectives.setText(objectives); }

	public ReviewField getSearchStrategy() { return searchStrategy; }
	public void setSearchStrategy(String searchStrategy) { this.searchStrategy.setText(searchStrategy); }

	public ReviewField getSelectionCriteria() { return selectionCriteria; }
	public void setSelectionCriteria(String selectionCriteria) { this.selectionCriteria.setText(selectionCriteria); }

	public ReviewField getDataCollection() { return dataCollection; }
	public void setDataCollection(String dataCollection) { this.dataCollection.setText(dataCollection); }

	public ReviewField getResults() { return results; }
	public void setResults(String results) { this.results.setText(results); }

	public ReviewField getConclusions() { return conclusions; }
	public void setConclusions(String conclusions) { this.conclusions.setText(conclusions); }
	
	public EditDocumentSectionAction getEditAction() {
		return new EditInMainEditorFormAction(this);
	}
	
	/**
	 * Returns a new Vector copied from fields, so adding to or removing from the result leaves the
	 * section's field list unchanged.
	 */
	public Collection<ValidateableSection> getValidateableChildren(){
		return new Vector<ValidateableSection>(fields);
	}
	

	/**
	 * The limits are checked from the larger down. 1200 words gives ERROR with the message
	 * arguments 1000 and 1200, and 850 gives WARNING with 700 and 850. Exactly 1000 is still only
	 * a WARNING, and exactly 700 passes. In both word-count branches this section's message and
	 * result are set first, and the superclass validate then gets clearResult false in place of
	 * the caller's value. Otherwise the caller's clearResult is passed on unchanged.
	 */
	public void validate(boolean clearResult, boolean refreshChildren) {
		if (isPublished()) {
			int wordCount = getWordCount();
			if (wordCount > 1000) {
				setValidationMessage(Formatting.formatMessage(
						Application.getString("ERR_WORD_COUNT"),
						new String[] {"1000", Integer.toString(wordCount)}));
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, refreshChildren);
			} else if (wordCount > 700) {
				setValidationMessage(Formatting.formatMessage(
						Application.getString("ERR_WORD_COUNT"),
						new String[] {"700", Integer.toString(wordCount)}));
				setValidationResult(ValidateableSection.ValidationResult.WARNING);
				super.validate(false, refreshChildren);
			} else {
				super.validate(clearResult, refreshChildren);
			}
		} else {
			super.validate(clearResult, refreshChildren);
		}
	}

	/**
	 * True only when the stage is REVIEW and the status is ACTIVE together. Any other stage or
	 * status skips the word-count check in validate.
	 */
	public boolean isPublished() {
		return getReviewStage() == Review.Stage.REVIEW
				&& getReviewStatus() == Review.Status.ACTIVE;
	}
	
	/**
	 * The superclass help id is used when the abstract id is null.
	 */
	public String getHelpId() {

		return Help.ABSTRACT_HELP_ID != null ? Help.ABSTRACT_HELP_ID : super.getHelpId(); 
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_ABSTRACT_HELP_ID;
	}

}
