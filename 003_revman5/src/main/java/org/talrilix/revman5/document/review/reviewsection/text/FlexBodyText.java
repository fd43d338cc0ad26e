/*
 * Builds the body text of a flexible review from six fixed level-1 headings, Background through
 * Conclusions, each a field whose handbook help ids come from an anonymous subclass. The
 * constructor adds them to the inherited fields list in that order and registers the level-1 ones
 * as validateable children. applySubTypeTemplate can then insert subtype headings, built over a
 * UserDefinedStructure and placed with addAsLastChildTo so each lands after its parent's existing
 * children. Lookups scan the same fields list, while getStructure reports only the six fixed
 * headings.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ProtocolField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class FlexBodyText extends BodyText {
	
	protected ProtocolField background = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.BACKGROUND) {
		public String[] getHandbookHelpIds(){
			return Help.HB_BACKGROUND_FIELD_HELP_ID;
		}
	};
	protected ProtocolField objectives = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.OBJECTIVES) {
		public String[] getHandbookHelpIds(){
			return Help.HB_OBJECTIVES_FIELD_HELP_ID;
		}
	};
	protected ProtocolField methods = new ProtocolField(this, DocumentField.FieldType.BODY_TEXT, Structure.METHODS) {
		public String[] getHandbookHelpIds(){
			return Help.HB_METHODS_FIELD_HELP_ID;
		}
	};
	protected FullReviewField results = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.RESULTS) {
		public String[] getHandbookHelpIds(){
			return Help.HB_RESULTS_FIELD_HELP_ID;
		}
	};
	protected FullReviewField discussion = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.DISCUSSION) {
		public String[] getHandbookHelpIds(){
			return Help.HB_DISCUSSION_FIELD_HELP_ID;
		}
	};
	protected FullReviewField conclusions = new FullReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.CONCLUSIONS) {
		public String[] getHandbookHelpIds(){
			return Help.HB_CONCLUSIONS_FIELD_HELP_ID;
		}
	};
	
	/**
	 * Heading for a field inserted at run time: every flag is true, the level is whatever the
	 * caller passes, and toString gives the title. getName is the same "UserDefined" for every
	 * instance, and equals is not overridden, so getField matches these only by identity.
	 */
	public class UserDefinedStructure implements TextStructure {
		private String title;
		private int level;
		public UserDefinedStructure(String title, int level) {
			this.title = title; 
			this.level = level;
		}
		public boolean mandatory(){
			return true;
		}
		public boolean allowText(){
			return true;
		}
		public boolean showHeading() {
			return true;
		}
		public boolean mustBeCompleted() {
			return true;
		}
		public String getName() {
			return "UserDefined";
		}
		public int getLevel(){
			return level;
		}
		public String toString() {
			return title;
		}
	}
	
	/**
	 * Each label is read through Application.getString when the enum is initialised; every
	 * constant has level 1, with mandatory and allowText true.
	 */
	public static enum Structure implements TextStructure {
		BACKGROUND(Application.getString("INT_BACKGROUND"), 1, true, true), OBJECTIVES(Application.getString("INT_OBJECTIVES"), 1, true, true), 
		METHODS(Application.getString("INT_METHODS"), 1, true, true), RESULTS(Application.getString("INT_RESULTS"), 1, true, true),
		DISCUSSION(Application.getString("INT_DISCUSSION"), 1, true, true), CONCLUSIONS(Application.getString("INT_CONCLUSIONS"), 1, true, true);
		private String label;
		private int level;
		private boolean mandatory;
		private boolean allowText;
		Structure(String label, int level, boolean mandatory, boolean allowText){
			this.label = label; this.level = level; this.mandatory = mandatory; this.allowText = allowText;
		}
		public String getName() {
			return this.name();
		}
		public String toString() {
			return label;
		}
		public int getLevel(){
			return level;
		}
		public boolean mandatory(){
			return mandatory;
		}
		public boolean allowText(){
			return allowText;
		}
		public boolean showHeading() {
			return true;
		}
		public boolean mustBeCompleted() {
			return true;
		}
		
	}
	
	public FlexBodyText(ReviewSection parent) {
		super(parent);
		fields.add(background);
		fields.add(objectives);
		fields.add(methods);
		fields.add(results);
		fields.add(discussion);
		fields.add(conclusions);
		// All six fields were just added at level 1, so every one becomes validateable; fields
		// inserted later by addAsLastChildTo do not pass through this loop.
		for (DocumentField field : fields){
			if (field.getStructure().getLevel() == 1) {
				validateableChildren.add(field);
			}
		}
	}
	
	public void applySubTypeTemplate(){
		// The cast fails for any review that is not a FlexibleReview. Only "Prognosis" inserts
		// headings: three level-2 protocol fields under Methods and two level-2 full-review fields
		// under Conclusions, each placed after the one before it. Any other subtype leaves the
		// fields unchanged, and each call inserts a new set.
		if ("Prognosis".equals(((FlexibleReview)getReview()).getSubType())){
			ReviewField template;
			template = getProtocolReviewField(DocumentField.FieldType.BODY_TEXT, "Criteria for considering studies for this review", 2, null);
			addAsLastChildTo(template, methods);
			template = getProtocolReviewField(DocumentField.FieldType.BODY_TEXT, "Search methods for identification of studies", 2, null);
			addAsLastChildTo(template, methods);
			template = getProtocolReviewField(DocumentField.FieldType.BODY_TEXT, "Data collection and analysis", 2, null);
			addAsLastChildTo(template, methods);
			template = getFullReviewField(DocumentField.FieldType.SECTION_TEXT, "Implications for practice", 2, null);
			addAsLastChildTo(template, conclusions);
			template = getFullReviewField(DocumentField.FieldType.SECTION_TEXT, "Implications for research", 2, null);
			addAsLastChildTo(template, conclusions);
		} else if ("Qualitative".equals(((FlexibleReview)getReview()).getSubType())){
			// No template is applied for this subtype.
		}
	}
	
	/**
	 * Wraps title and level in a fresh UserDefinedStructure and passes content to the field
	 * unchanged; getProtocolReviewField below does the same with a ProtocolField.
	 */
	public ReviewField getFullReviewField(DocumentField.FieldType fieldType, String title, int level, String content){
		DocumentStructure documentStructure = new UserDefinedStructure(title, level);
		return new FullReviewField(this, fieldType, documentStructure, content);
	}
	
	public ReviewField getProtocolReviewField(DocumentField.FieldType fieldType, String title, int level, String content){
		DocumentStructure documentStructure = new UserDefinedStructure(title, level);
		return new ProtocolField(this, fieldType, documentStructure, content);
	}
	
	/**
	 * Inserts field just before the first later field whose level equals parent's level, or
	 * appends it when none follows. Example: with [Background, Objectives, Methods, Results, ...]
	 * all at level 1, a level-2 field under Methods finds Results at index 3 and goes there; a
	 * second one skips the new level-2 field and lands at index 4. Returns false when parent is
	 * null or not found by equals.
	 */
	public boolean addAsLastChildTo(ReviewField field, DocumentField parent){
		if (parent != null){
			for (int i = 0; i < fields.size(); i++){
				if (parent.equals(fields.get(i))){
					for (int j = i+1; j < fields.size(); j++){
						if (fields.get(j).getStructure().getLevel() == parent.getStructure().getLevel()){
							fields.add(j, field);
							return true;
						}
					}
					// No later field shares parent's level, as with Conclusions, so the field goes
					// at the end.
					return fields.add(field);
				}
			}
		}
		return false;
	}
	
	public TextStructure[] getStructure(){
		return Structure.values();
	}
	

	/**
	 * Linear search by structure equality, returning the first match or null when no field carries
	 * that structure.
	 */
	public DocumentField getField(TextStructure structure){
		for (DocumentField field : getFields()){
			if (field.getStructure().equals(structure)){
				return field;
			}
		}
		return null;
	}
	
	public ReviewField getBackground() {
		return background;
	}
	
	public void setBackground(String background) {
		this.background.setText(background);
	}
	
	public ReviewField getObjectives() {
		return objectives;
	}
	
	public void setObjectives(String objectives) {
		this.objectives.setText(objectives);
	}
	
	public ReviewField getMethods() {
		return methods;
	}
	
	public void setMethods(String methods) {
		this.methods.setText(methods);
	}
	
	public ReviewField getResults() {
		return results;
	}
	
	public void setResults(String results) {
		this.results.setText(results);
	}
	
	public ReviewField getDiscussion() {
		return discussion;
	}
	
	public void setDiscussion(String discussion) {
		this.discussion.setText(discussion);
	}
	
	public ReviewField getConclusions() {
		return conclusions;
	}
	
	public void setConclusions(String conclusions) {
		this.conclusions.setText(conclusions);
	}
	
	public String getHelpId(){
		return Help.FLEX_BODY_TEXT_HELP_ID != null ? Help.FLEX_BODY_TEXT_HELP_ID : super.getHelpId();
	}
	public String[] getHandbookHelpIds(){
		return Help.HB_FLEX_BODY_TEXT_HELP_ID != null ? Help.HB_FLEX_BODY_TEXT_HELP_ID : super.getHandbookHelpIds();
	}

}
