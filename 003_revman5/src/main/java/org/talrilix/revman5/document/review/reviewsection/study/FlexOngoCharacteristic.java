/*
 * Holds the form for an ongoing study with four section-text fields: study name, starting date,
 * contact information and notes. Each field is a ReviewField keyed by a constant of the nested
 * Structure enum. The constructor runs the superclass constructor first and then initFields, which
 * appends these fields and the user-defined ones to the inherited fields list. Getters return the
 * field objects themselves, setters write text into them, and help lookups fall back to the
 * superclass when no specific id is set.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class FlexOngoCharacteristic extends Characteristic {
    /**
     * Instance initializers like this run after super(parent, study) returns and before the
     * constructor body, so all four fields exist by the time the constructor calls initFields.
     */
    private ReviewField charStudyName = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_STUDY_NAME);
    private ReviewField charStartingDate = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_STARTING_DATE);
    private ReviewField charContactInformation = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_CONTACT_INFORMATION);
    private ReviewField charNotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
    
    /**
     * Each label is looked up with Application.getString, using the constant's own name as key,
     * once when the enum class is initialized. toString shows that label, while getName keeps the
     * constant name, and level 0 keeps the structure flat.
     */
    public enum Structure implements DocumentStructure {
        CHAR_STUDY_NAME(Application.getString("CHAR_STUDY_NAME")),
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
    
    public FlexOngoCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        initFields();
    }
    
    /**
     * Inherited entries come first, then the fixed fields, then getUserDefFields, with notes last.
     * With two user-defined fields the list ends: study name, starting date, contact information,
     * user field 1, user field 2, notes.
     */
    protected void initFields() {
        super.initFields();
        fields.add(charStudyName);
        fields.add(charStartingDate);
        fields.add(charContactInformation);
        fields.addAll(getUserDefFields());
        fields.add(charNotes);
    }
    
    /**
     * IntOngoCharacteristic returns the same tag, so the tag alone does not tell the two forms
     * apart.
     */
    public String getTag() {
        return "ONGOING_CHAR";
    }
    
    public ReviewField getCharStudyName() {
        return charStudyName;
    }
    
    public void setCharStudyName(String charStudyName) {
        this.charStudyName.setText(charStudyName);
    }
    
    public ReviewField getCharStartingDate() {
        return charStartingDate;
    }
    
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
     * When the specific help constant is null, the superclass id is used instead of returning
     * null.
     */
    public String getHelpId() {
    	return Help.INT_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.INT_ONGO_CHARACTERISTIC_HELP_ID: super.getHelpId();
    }
   
    public String[] getHandbookHelpIds() {
    	return Help.HB_INT_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.HB_INT_ONGO_CHARACTERISTIC_HELP_ID: super.getHandbookHelpIds();
    }
}
