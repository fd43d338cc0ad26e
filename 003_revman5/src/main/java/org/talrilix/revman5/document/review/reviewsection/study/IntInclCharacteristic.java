/*
 * Holds the form for an included study, with section-text fields for methods, participants,
 * interventions, outcomes and notes, each tied to a constant of the nested Structure enum. After
 * the superclass constructor, initFields adds these fields and the user-defined ones to the
 * inherited fields list, keeping notes last. Accessors return the field objects or set their text,
 * and help lookups use this form's constants with a superclass fallback. The field set matches
 * IntAwatCharacteristic; only the tag and help ids differ.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class IntInclCharacteristic extends Characteristic {
    /**
     * Field initializers run after the superclass constructor completes, so these are non-null
     * when the constructor calls initFields.
     */
    private ReviewField charMethods = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_METHODS);
    private ReviewField charParticipants = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_PARTICIPANTS);
    private ReviewField charInterventions = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_INTERVENTIONS);
    private ReviewField charOutcomes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_OUTCOMES);
    private ReviewField charNotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
    
    /**
     * The labels are resolved once at enum initialization, so toString returns the text that
     * Application.getString gave at that moment. getName always returns the constant name.
     */
    public enum Structure implements DocumentStructure {
        CHAR_METHODS(Application.getString("CHAR_METHODS")),
        CHAR_PARTICIPANTS(Application.getString("CHAR_PARTICIPANTS")),
        CHAR_INTERVENTIONS(Application.getString("CHAR_INTERVENTIONS")),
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
     * The order matters: super sets up the inherited state, then initFields appends to it.
     */
    public IntInclCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        initFields();
    }
    
    /**
     * With three user-defined fields the appended part reads: methods, participants,
     * interventions, outcomes, user 1, user 2, user 3, notes.
     */
    protected void initFields() {
        super.initFields();
        fields.add(charMethods);
        fields.add(charParticipants);
        fields.add(charInterventions);
        fields.add(charOutcomes);
        fields.addAll(getUserDefFields());
        fields.add(charNotes);
    }
    
    /**
     * This tag is the only per-class difference from IntAwatCharacteristic besides the help
     * constants.
     */
    public String getTag() {
        return "INCLUDED_CHAR";
    }
    
    public ReviewField getCharMethods() {
        return charMethods;
    }
    
    public void setCharMethods(String charMethods) {
        this.charMethods.setText(charMethods);
    }
    
    public ReviewField getCharParticipants() {
        return charParticipants;
    }
    
    public void setCharParticipants(String charParticipants) {
        this.charParticipants.setText(charParticipants);
    }
    
    public ReviewField getCharInterventions() {
        return charInterventions;
    }
    
    public void setCharInterventions(String charInterventions) {
        this.charInterventions.setText(charInterventions);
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
    
    /**
     * The setter writes into the existing field object rather than replacing it, so references
     * already handed out by getCharNotes see the new text.
     */
    public void setCharNotes(String charNotes) {
        this.charNotes.setText(charNotes);
    }

    /**
     * When INT_INCL_CHARACTERISTIC_HELP_ID is null, the inherited id is returned.
     */
    public String getHelpId() {
    	return Help.INT_INCL_CHARACTERISTIC_HELP_ID != null ? Help.INT_INCL_CHARACTERISTIC_HELP_ID: super.getHelpId();
    }
   
    /**
     * The same null fallback applies to the handbook id array.
     */
    public String[] getHandbookHelpIds() {
    	return Help.HB_INT_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_INCL_CHARACTERISTIC_HELP_ID: super.getHandbookHelpIds();
    }
}
