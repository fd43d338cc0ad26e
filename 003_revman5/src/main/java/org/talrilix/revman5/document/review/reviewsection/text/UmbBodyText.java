/*
 * Defines the body text of a review's main text as a fixed outline of sections, each a field tied
 * to one constant of the nested Structure enum. The constant gives the field its localized
 * heading, nesting level and mandatory flag. The constructor registers every field, in outline
 * order, in the inherited fields list and puts only the top-level ones into validateableChildren.
 * getStructure exposes the same outline, and the help id getters use this class's Help constants
 * when they are non-null, otherwise the superclass values.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ProtocolField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class UmbBodyText extends BodyText {
	
	
	
	// the fields of the body text
    protected ProtocolField background = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.BACKGROUND){
    	public String[] getHandbookHelpIds(){
			return Help.HB_BACKGROUND_FIELD_HELP_ID;
		}
    };
    protected ProtocolField condition = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.CONDITION);
    protected ProtocolField interventions = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.INTERVENTIONS);
    protected ProtocolField theory = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.THEORY);
    protected ProtocolField importance = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.IMPORTANCE);

    protected ProtocolField objectives = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.OBJECTIVES);
    protected ProtocolField methods = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.METHODS){
    	public String[] getHandbookHelpIds(){
			return Help.HB_METHODS_FIELD_HELP_ID;
		}
    };   
    protected ProtocolField selectionCriteria = new ProtocolField(this,  FieldType.BODY_TEXT,   Structure.SELECTION_CRITERIA);
    protected ProtocolField searchMethods = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.SEARCH_METHODS);
    protected ProtocolField dataCollection = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.DATA_COLLECTION);
    protected ProtocolField reviewSelection = new ProtocolField(this, FieldType.BODY_TEXT,  Structure.REVIEW_SELECTION);
    protected ProtocolField dataExtraction = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.DATA_EXTRACTION);
    protected ProtocolField qualityAssessemnt = new ProtocolField(this,  FieldType.BODY_TEXT,  Structure.QUALITY_ASSESSMENT);

    
    protected ProtocolField dataSynthesis = new ProtocolField(this,  FieldType.BODY_TEXT,   Structure.DATA_SYNTHESIS);
    /**
     * From results onward every section is a FullReviewField, while every earlier one, background
     * through dataSynthesis, is a ProtocolField.
     */
    protected FullReviewField results = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.RESULTS){
    	public String[] getHandbookHelpIds(){
			return Help.HB_RESULTS_FIELD_HELP_ID;
		}
    };
    protected FullReviewField reviewDescription = new FullReviewField(this, FieldType.BODY_TEXT,  Structure.REVIEW_DESCRIPTION);
    protected FullReviewField reviewQuality = new FullReviewField(this, FieldType.BODY_TEXT,   Structure.REVIEW_QUALITY);
    protected FullReviewField interventionEffects = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.INTERVENTION_EFFECTS);
    protected FullReviewField discussion = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.DISCUSSION){
    	public String[] getHandbookHelpIds(){
			return Help.HB_DISCUSSION_FIELD_HELP_ID;
		}
    };
    
    protected FullReviewField summaryOfResults =  new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.SUMMARY_OF_RESULTS);
    protected FullReviewField applicabilityOfFindings = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.APPLICABILITY_OF_FINDINGS);
    protected FullReviewField qualityOfEvidence = new FullReviewField(this,  FieldType.BODY_TEXT,   Structure.QUALITY_OF_EVIDENCE);
    protected FullReviewField potentialBiases = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.POTENTIAL_BIASES);
    protected FullReviewField agreement = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.AGREEMENT);

    
    protected FullReviewField conclusions = new FullReviewField(this,   FieldType.BODY_TEXT,  Structure.CONCLUSIONS){
    	public String[] getHandbookHelpIds(){
			return Help.HB_CONCLUSIONS_FIELD_HELP_ID;
		}
    };
    protected FullReviewField implicationsPractice = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.IMPLICATIONS_PRACTICE);
    protected FullReviewField implicationsResearch = new FullReviewField(this,  FieldType.BODY_TEXT,  Structure.IMPLICATIONS_RESEARCH);
    
    public UmbBodyText(ReviewSection parent) {
        // Field initializers run only after super(parent) returns, so any superclass constructor
        // code would still see every field here as null; the fields are ready in this body.
        super(parent);
        
        // add all fields to list
        fields.add(background);
        fields.add(condition);
        fields.add(interventions);
        fields.add(theory);
        fields.add(importance);
        
        fields.add(objectives);
        
        fields.add(methods);
        fields.add(selectionCriteria);
        fields.add(searchMethods);
        fields.add(dataCollection);

        fields.add(reviewSelection);
        fields.add(dataExtraction);
        fields.add(qualityAssessemnt);
        fields.add(dataSynthesis);
        
        
        fields.add(results);
        fields.add(reviewDescription);
        fields.add(reviewQuality);
        fields.add(interventionEffects);

        
        fields.add(discussion);
        fields.add(summaryOfResults);
        fields.add(applicabilityOfFindings);
        fields.add(qualityOfEvidence);
        fields.add(potentialBiases);
        fields.add(agreement);
        
        
        fields.add(conclusions);
        fields.add(implicationsPractice);
        fields.add(implicationsResearch);
        
        // add top-level fields to children for validation
        for(DocumentField field : fields){
        	// A field qualifies when the structure it reports has level 1; in the Structure table
        	// those are BACKGROUND, OBJECTIVES, METHODS, RESULTS, DISCUSSION and CONCLUSIONS, so
        	// subsections are not registered here directly.
        	if(field.getStructure().getLevel() == 1){
        		validateableChildren.add(field);
        	}
        }
        
    }
    
    /**
     * Declaration order plus level describes the outline: each level-2 or level-3 entry follows
     * the higher-level entry it appears under. For example, REVIEW_SELECTION through
     * DATA_SYNTHESIS are level 3 and come right after DATA_COLLECTION, which is level 2.
     */
    public enum Structure implements TextStructure {
    	/**
    	 * Labels are looked up once, when the enum class is initialized, so a later change to the
    	 * application strings is not reflected in these constants.
    	 */
    	BACKGROUND (Application.getString("UMB_BACKGROUND"), 1, true, true),
    	/**
    	 * The third argument is the mandatory flag: CONDITION is optional while its parent
    	 * BACKGROUND is mandatory. The last argument, allowText, is true for every constant.
    	 */
    	CONDITION (Application.getString("UMB_CONDITION"), 2, false, true),
    	INTERVENTIONS (Application.getString("UMB_INTERVENTIONS"), 2, false, true),
    	THEORY (Application.getString("UMB_THEORY"), 2, false, true),
    	IMPORTANCE (Application.getString("UMB_IMPORTANCE"), 2, false, true),
    	OBJECTIVES (Application.getString("UMB_OBJECTIVES"), 1, true, true),
    	METHODS (Application.getString("UMB_METHODS"), 1, true, true),
    	SELECTION_CRITERIA (Application.getString("UMB_SELECTION_CRITERIA"), 2, true, true),
    	SEARCH_METHODS (Application.getString("UMB_SEARCH_METHODS"), 2, true, true),
    	DATA_COLLECTION (Application.getString("UMB_DATA_COLLECTION"), 2, true, true),
    	REVIEW_SELECTION(Application.getString("UMB_REVIEW_SELECTION"), 3, false, true),
    	DATA_EXTRACTION (Application.getString("UMB_DATA_EXTRACTION"), 3, false, true),
    	QUALITY_ASSESSMENT (Application.getString("UMB_QUALITY_ASSESSMENT"), 3, false, true),
    	DATA_SYNTHESIS (Application.getString("UMB_DATA_SYNTHESIS"), 3, false, true),
    	RESULTS (Application.getString("UMB_RESULTS"), 1, true, true),
    	REVIEW_DESCRIPTION (Application.getString("UMB_REVIEW_DESCRIPTION"), 2, true, true),
    	REVIEW_QUALITY (Application.getString("UMB_REVIEW_QUALITY"), 2, false, true),
    	INTERVENTION_EFFECTS (Application.getString("UMB_INTERVENTION_EFFECTS"), 2, true, true),
    	DISCUSSION (Application.getString("UMB_DISCUSSION"), 1, true, true),
    	SUMMARY_OF_RESULTS (Application.getString("UMB_SUMMARY_OF_RESULTS"), 2, false, true),
    	APPLICABILITY_OF_FINDINGS (Application.getString("UMB_APPLICABILITY_OF_FINDINGS"), 2, false, true),
    	QUALITY_OF_EVIDENCE (Application.getString("UMB_QUALITY_OF_EVIDENCE"), 2, false, true),
    	POTENTIAL_BIASES (Application.getString("UMB_POTENTIAL_BIASES"), 2, false, true),
    	AGREEMENT (Application.getString("UMB_AGREEMENT"), 2, false, true),
    	CONCLUSIONS (Application.getString("UMB_CONCLUSIONS"), 1, true, true),
    	IMPLICATIONS_PRACTICE (Application.getString("UMB_IMPLICATIONS_PRACTICE"), 2, true, true),
    	IMPLICATIONS_RESEARCH (Application.getString("UMB_IMPLICATIONS_RESEARCH"), 2, false, true);
    	
        private String label;
        private int level;
        private boolean mandatory;
        private boolean allowText;
        
        Structure(String label, int level, boolean mandatory, boolean allowText) {
            this.label = label;
            this.level = level;
            this.mandatory = mandatory;
            this.allowText = allowText;
        }
        
        /**
         * getName returns the fixed constant name, which does not change with the language, while
         * toString returns the localized label.
         */
        public String getName() {
            return this.name();
        }
        
        public String toString() {
            return label;
        }
        
        public int getLevel() {
            return level;
        }
     
        public boolean mandatory() {
            return mandatory;
        }
        
        public boolean allowText() {
            return allowText;
        }
        
        /**
         * Both of these return true for every constant, whatever its level or mandatory flag.
         */
        public boolean showHeading(){
        	return true;
        }
        
        public boolean mustBeCompleted() {
            return true;
        };
        
    }

	@Override
	public TextStructure[] getStructure() {
		// values() returns a new array in declaration order on each call, so callers may modify it
		// without affecting the enum.
		return UmbBodyText.Structure.values();
	}
	public String getHelpId() {
		// The Help constant is checked for null on each call, so the superclass help id is used
		// whenever no body-text-specific id is set.
		return Help.UMB_BODY_TEXT_HELP_ID != null ? Help.UMB_BODY_TEXT_HELP_ID: super.getHelpId();
	}
	
	public String[] getHandbookHelpIds(){
			return Help.HB_UMB_BODY_TEXT_HELP_ID != null ? Help.HB_UMB_BODY_TEXT_HELP_ID: super.getHandbookHelpIds();
	}

}
