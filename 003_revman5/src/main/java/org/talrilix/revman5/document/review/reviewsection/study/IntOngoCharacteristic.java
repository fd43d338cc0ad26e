/*
 * Holds the full form for an ongoing study, with eight section-text fields. They cover study name,
 * methods, participants, interventions, outcomes, starting date, contact information and notes,
 * each bound to a constant of the nested Structure enum. The constructor runs the superclass
 * constructor and then initFields, which appends all fixed fields, then the user-defined fields,
 * then notes, to the inherited list. Getters hand out the field objects, setters write text into
 * them, and help lookups share their constants with FlexOngoCharacteristic but fall back to the
 * superclass when those are null.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class IntOngoCharacteristic extends Characteristic {
    /**
     * All eight initializers run after super(parent, study) returns, so initFields never sees them
     * unset.
     */
    private ReviewField charStudyName = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_STUDY_NAME);
    private ReviewField charMethods = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_METHODS);
    private ReviewField charParticipants = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_PARTICIPANTS);
    private ReviewField charInterventions = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_INTERVENTIONS);
    private ReviewField charOutcomes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_OUTCOMES);
    private ReviewField charStartingDate = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_STARTING_DATE);
    private ReviewField charContactInformation = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_CONTACT_INFORMATION);
    private ReviewField charNotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
    
    /**
     * The constants appear in the same order as the fields are added, and each label is fetched by
     * the constant's name when the enum class is initialized. Every constant reports level 0.
     */
    public enum Structure implements DocumentStructure {
        CHAR_STUDY_NAME(Application.getString("CHAR_STUDY_NAME")),
        CHAR_METHODS(Application.getString("CHAR_METHODS")),
        CHAR_PARTICIPANTS(Application.getString("CHAR_PARTICIPANTS")),
        CHAR_INTERVENTIONS(Application.getString("CHAR_INTERVENTIONS")),
        CHAR_OUTCOMES(Application.getString("CHAR_OUTCOMES")),
        CHAR_STARTING_DATE(Application.getString("CHAR_STARTING_DATE")),
        CHAR_CONTACT_INFORMATION(Application.getString("CHAR_CONTACT_INFORMATION")),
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
     * initFields relies on both the inherited list set up by super and the fields above, so it is
     * called only at the end.
     */
    public IntOngoCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        initFields();
    }
    
    /**
     * Seven fixed fields go before the user-defined ones and notes comes last. With one
     * user-defined field, the entries appended after the inherited ones number nine, and the user
     * field is eighth.
     */
    protected void initFields() {
        super.initFields();
        fields.add(charStudyName);
        fields.add(charMethods);
        fields.add(charParticipants);
        fields.add(charInterventions);
        fields.add(charOutcomes);
        fields.add(charStartingDate);
        fields.add(charContactInformation);
        fields.addAll(getUserDefFields());
        fields.add(charNotes);
    }
    
    /**
     * FlexOngoCharacteristic returns the same tag, so code that routes by tag treats the two forms
     * alike.
     */
    public String getTag() {
        return "ONGOING_CHAR";
    }
    
    /**
     * This returns the live field, not a copy of its text.
     */
    public ReviewField getCharStudyName() {
        return charStudyName;
    }
    
    public void setCharStudyName(String charStudyName) {
        this.charStudyName.setText(charStudyName);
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
    
    public ReviewField getCharStartingDate() {
        return charStartingDate;
    }
    
    /**
     * The text goes into the field object that was created at construction. The field itself stays
     * the same instance and keeps its place in the list.
     */
    public void setCharStartingDate(String charStartingDate) {
        this.charStartingDate.setText(charStartingDate);
    }
    
    public ReviewField getCharContactInformation() {
        return charContactInformation;
    }
    
    public void setCharContactInformation(String charContactInformation) {
        this.charContactInformation.setText(charContactInformation);
    }

    public ReviewField getCharNotes() {
        return charNotes;
    }
    
    public void setCharNotes(String charNotes) {
        this.charNotes.setText(charNotes);
    }

    /**
     * INT_ONGO_CHARACTERISTIC_HELP_ID is also read by FlexOngoCharacteristic, so changing it
     * affects both forms.
     */
    public String getHelpId() {
    	return Help.INT_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.INT_ONGO_CHARACTERISTIC_HELP_ID: super.getHelpId();
    }
   
    /**
     * The handbook array falls back to the superclass when its constant is null.
     */
    public String[] getHandbookHelpIds() {
    	return Help.HB_INT_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_ONGO_CHARACTERISTIC_HELP_ID: super.getHandbookHelpIds();
    }
}
