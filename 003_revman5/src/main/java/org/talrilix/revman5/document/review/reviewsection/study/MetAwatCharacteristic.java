/*
 * Holds the form for a study awaiting assessment that uses methods, data, comparisons, outcomes
 * and notes fields, each a section-text ReviewField keyed by the nested Structure enum. The
 * constructor calls initFields after the superclass constructor, appending these fields and the
 * user-defined ones to the inherited list. Accessors return the field objects or set their text.
 * Help lookups use this form's own constants with a superclass fallback.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class MetAwatCharacteristic extends Characteristic {
    /**
     * Created by instance initializers, so they exist before the constructor body calls
     * initFields.
     */
    private ReviewField charMethods = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_METHODS);
    private ReviewField charData = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_DATA);
    private ReviewField charComparisons = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_COMPARISONS);
    private ReviewField charOutcomes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_OUTCOMES);
    private ReviewField charNotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
    
    /**
     * This type is distinct from IntAwatCharacteristic.Structure, although both declare
     * CHAR_METHODS, CHAR_OUTCOMES and CHAR_NOTES with the same lookup keys.
     */
    public enum Structure implements DocumentStructure {
        CHAR_METHODS(Application.getString("CHAR_METHODS")),
        CHAR_DATA(Application.getString("CHAR_DATA")),
        CHAR_COMPARISONS(Application.getString("CHAR_COMPARISONS")),
        CHAR_OUTCOMES(Application.getString("CHAR_OUTCOMES")),
        CHAR_NOTES(Application.getString("CHAR_NOTES"));
        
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
    
    /**
     * super must finish before initFields appends to the inherited fields list.
     */
    public MetAwatCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        initFields();
    }
    
    /**
     * The order is: inherited entries, methods, data, comparisons, outcomes, user-defined fields,
     * notes. Notes stays last however many user-defined fields there are.
     */
    protected void initFields() {
        super.initFields();
        fields.add(charMethods);
        fields.add(charData);
        fields.add(charComparisons);
        fields.add(charOutcomes);
        fields.addAll(getUserDefFields());
        fields.add(charNotes);
    }
    
    /**
     * IntAwatCharacteristic returns the same tag, so the tag does not identify which awaiting form
     * this is.
     */
    public String getTag() {
        return "AWAITING_CHAR";
    }
    
    public ReviewField getCharMethods() {
        return charMethods;
    }
    
    public void setCharMethods(String charMethods) {
        this.charMethods.setText(charMethods);
    }
    
    public ReviewField getCharData() {
        return charData;
    }
    
    /**
     * This changes only the text of the existing data field, so the field's position in the list
     * is unchanged.
     */
    public void setCharData(String charData) {
      this.charData.setText(charData);
    }
    
    public ReviewField getCharComparisons() {
        return charComparisons;
    }
    
    public void setCharComparisons(String charComparisons) {
        this.charComparisons.setText(charComparisons);
    }
    
    public ReviewField getCharOutcomes() {
        return charOutcomes;
    }
    
    public void setCharOutcomes(String charOutcomes) {
        this.charOutcomes.setText(charOutcomes);
    }

    public ReviewField getCharNotes() {
        return charNotes;
    }
    
    public void setCharNotes(String charNotes) {
        this.charNotes.setText(charNotes);
    }
    
    /**
     * A null MET_AWAT_CHARACTERISTIC_HELP_ID falls back to the inherited help id.
     */
    public String getHelpId() {
    	return Help.MET_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.MET_AWAT_CHARACTERISTIC_HELP_ID: super.getHelpId();
    }
   
    /**
     * The handbook ids fall back to the superclass array in the same way.
     */
    public String[] getHandbookHelpIds() {
    	return Help.HB_MET_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.HB_MET_AWAT_CHARACTERISTIC_HELP_ID: super.getHandbookHelpIds();
    }
}
