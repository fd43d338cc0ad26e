/*
 * Holds the form for an excluded study: one section-text field for the reason for exclusion,
 * followed by any user-defined fields. The constructor calls initFields after the superclass
 * constructor so the field is appended to the inherited list. Help ids prefer this form's
 * constants and otherwise fall back to the superclass.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class IntExclCharacteristic extends Characteristic {
    private ReviewField charReasonForExclusion = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_REASON_FOR_EXCLUSION);
    
    /**
     * This enum has a single constant, labelled through Application.getString with its own name as
     * key and reported at level 0.
     */
    public enum Structure implements DocumentStructure {
        CHAR_REASON_FOR_EXCLUSION(Application.getString("CHAR_REASON_FOR_EXCLUSION"));
        
        private String label;
        
        Structure(String label) {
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
    
    public IntExclCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        initFields();
    }
    
    /**
     * There is no notes field here, so the user-defined fields are the last entries in the list.
     */
    protected void initFields() {
        super.initFields();
        fields.add(charReasonForExclusion);
        fields.addAll(getUserDefFields());
    }
    
    /**
     * Each form class returns a fixed tag, and this one is not shared by any other shown class.
     */
    public String getTag() {
        return "EXCLUDED_CHAR";
    }
    
    public ReviewField getCharReasonForExclusion() {
        return charReasonForExclusion;
    }
    
    public void setCharReasonForExclusion(String charReasonForExclusion) {
        this.charReasonForExclusion.setText(charReasonForExclusion);
    }

    public String getHelpId() {
    	return Help.INT_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.INT_EXCL_CHARACTERISTIC_HELP_ID: super.getHelpId();
    }
   
    /**
     * The handbook array comes from the superclass only when this form's constant is null.
     */
    public String[] getHandbookHelpIds() {
    	return Help.HB_INT_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_EXCL_CHARACTERISTIC_HELP_ID: super.getHandbookHelpIds();
    }
}
