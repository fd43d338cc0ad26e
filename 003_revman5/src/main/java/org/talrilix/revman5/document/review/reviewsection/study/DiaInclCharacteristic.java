/*
 * Holds the characteristic text fields of one included study in a diagnostic review, in one of two
 * layouts chosen by the review's isQuadas2 flag. The constructor creates either the classic set or
 * the QUADAS-2 set, always adds notes, and initFields appends them to the inherited fields list
 * with user-defined fields just before notes. getFields builds the QUADAS-2 order afresh or defers
 * to the superclass for the classic layout. switchToQuadas2 converts a classic instance in place:
 * it creates the QUADAS-2 fields, copies classic text into them, swaps them into the list at the
 * same position, then appends this study's quality-item entries through updateCharacteristic.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.ViewDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.ViewDiaInclCharacteristicAction;

/**
 * The study characteristic class for review documents.
 */
public class DiaInclCharacteristic extends Characteristic {
    /**
     * Two layouts share these slots: classic uses presenting conditions, location, selection
     * method, target condition, tests and follow-up, while QUADAS-2 uses patient sampling, patient
     * settings, index tests, target condition, flow timing and comparative. Target condition and
     * notes belong to both; at construction the other layout's fields stay null.
     */
    private ReviewField charPresentingConditions;
    private ReviewField charPatientSampling;
    private ReviewField charPatientSettings;
    private ReviewField charLocation;
    private ReviewField charSelectionMethod;
    private ReviewField charTargetCondition;
    private ReviewField charTests;
    private ReviewField charIndexTests;
    private ReviewField charFollowUp;
    private ReviewField charFlowTiming;
    private ReviewField charComparative;
    private ReviewField charNotes;

    /**
     * Each label is looked up with Application.getString once, when the enum is initialized;
     * toString returns it, getName returns the constant name, and every constant reports level 0.
     */
    public enum Structure implements DocumentStructure {
        CHAR_SETTINGS(Application.getString("CHAR_SETTINGS")),
        CHAR_PARTICIPANTS(Application.getString("CHAR_PARTICIPANTS")),
        CHAR_STUDY_DESIGN(Application.getString("CHAR_STUDY_DESIGN")),
        CHAR_TARGET_CONDITION(Application.getString("CHAR_TARGET_CONDITION")),
        CHAR_TESTS(Application.getString("CHAR_TESTS")),
        CHAR_FOLLOW_UP(Application.getString("CHAR_FOLLOW_UP")),
        CHAR_PATIENT_SAMPLING(Application.getString("CHAR_PATIENT_SAMPLING")),
        CHAR_PATIENT_CHAR_SETTING(Application.getString("CHAR_PATIENT_CHAR_SETTING")),
        CHAR_INDEX_TESTS(Application.getString("CHAR_INDEX_TESTS")),
        CHAR_FLOW_TIMING(Application.getString("CHAR_FLOW_TIMING")),
        CHAR_COMPARATIVE(Application.getString("CHAR_COMPARATIVE")),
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

    /**
     * The classic layout maps presenting conditions to CHAR_SETTINGS, location to
     * CHAR_PARTICIPANTS and selection method to CHAR_STUDY_DESIGN, so field names and section
     * labels differ; the other classic fields use matching constants.
     */
    public DiaInclCharacteristic(ReviewSection parent, Study study) {
        super(parent, study);
        if (((DiagnosticReview) getReview()).isQuadas2()) {
            setupQuadas2Characgteristics();
        } else {
            charPresentingConditions =
                    new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_SETTINGS);
            charLocation =
                    new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_PARTICIPANTS);
            charSelectionMethod =
                    new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_STUDY_DESIGN);
            charTargetCondition =
                    new ReviewField(
                            this, FieldType.SECTION_TEXT, Structure.CHAR_TARGET_CONDITION);
            charTests = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_TESTS);
            charFollowUp =
                    new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_FOLLOW_UP);
        }
        charNotes = new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
        // Runs only after every field of the chosen layout and notes exist, since initFields adds
        // each reference to the list as it is.
        initFields();
    }

    /**
     * Creates the QUADAS-2 characteristic fields, reusing an existing target condition field.
     */
    private void setupQuadas2Characgteristics() {
        charPatientSampling =
                new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_PATIENT_SAMPLING);
        charPatientSettings =
                new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_PATIENT_CHAR_SETTING);
        charIndexTests =
                new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_INDEX_TESTS);
        // In a fresh QUADAS-2 instance this is null and a new field is made; when reached from
        // switchToQuadas2 the classic target condition field is kept, so its text carries over
        // unchanged.
        if (charTargetCondition == null) {
            charTargetCondition =
                    new ReviewField(
                            this, FieldType.SECTION_TEXT, Structure.CHAR_TARGET_CONDITION);
        }
        charFlowTiming =
                new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_FLOW_TIMING);
        charComparative =
                new ReviewField(this, FieldType.SECTION_TEXT, Structure.CHAR_COMPARATIVE);
    }

    /**
     * After the superclass step the order is six layout-specific fields, then user-defined fields,
     * then notes last. The layout is read again from the review, so this relies on the flag
     * matching the layout whose fields were built.
     */
    protected synchronized void initFields() {
        super.initFields();
        if (((DiagnosticReview) getReview()).isQuadas2()) {
            fields.add(charPatientSampling);
            fields.add(charPatientSettings);
            fields.add(charIndexTests);
            fields.add(charTargetCondition);
            fields.add(charFlowTiming);
            fields.add(charComparative);
        } else {
            fields.add(charPresentingConditions);
            fields.add(charLocation);
            fields.add(charSelectionMethod);
            fields.add(charTargetCondition);
            fields.add(charTests);
            fields.add(charFollowUp);
        }
        fields.addAll(getUserDefFields());
        fields.add(charNotes);
    }

    /**
     * Under QUADAS-2 a new list is built in the same order as initFields, calling getUserDefFields
     * each time so the user-defined part is current; changing the returned list does not touch the
     * inherited fields list.
     */
    public synchronized Collection<ReviewField> getFields() {
        if (((DiagnosticReview) getReview()).isQuadas2()) {
            ArrayList<ReviewField> result = new ArrayList<ReviewField>();
            result.add(charPatientSampling);
            result.add(charPatientSettings);
            result.add(charIndexTests);
            result.add(charTargetCondition);
            result.add(charFlowTiming);
            result.add(charComparative);
            result.addAll(getUserDefFields());
            result.add(charNotes);
            return result;
        } else {
            return super.getFields();
        }
    }

    /**
     * Same tag as FlexInclCharacteristic.
     */
    public String getTag() {
        return "INCLUDED_CHAR";
    }
    
    /**
     * Appends every data entry this study has for one quality item to the end of a
     * characteristic's text. Each entry adds "<br>", the item name, a group label in parentheses
     * when the item has more than one entry for the study, then the result value and description.
     * For example one entry gives old text + "<br>" + name + " " + value + description; two
     * entries give two such blocks, each with " (group) ".
     */
    private void updateCharacteristic(QualityItem qualityItem, ReviewField characteristic, String question) {
        // A null question accepts any item; otherwise the item's name text must equal it exactly,
        // or nothing changes.
        if (question != null && !qualityItem.getName().getText().equals(question)) {
            return;
        }
        Vector<QualityItemDataEntry> dataEntries = qualityItem.getAllDataEntries(getStudy());
        StringBuilder sb = new StringBuilder(characteristic.getText());
        boolean flag = false; 
        for (QualityItemDataEntry dataEntry : dataEntries) {
            flag = true;
            sb.append("<br>");
            sb.append(qualityItem.getName());
            if (dataEntries.size() > 1) {
                sb.append(" (");
                sb.append(dataEntry.getDataEntryGroup().toString());
                sb.append(") ");
            } else {
                sb.append(" ");
            }
            sb.append(dataEntry.getResult().getValue().toString(getReview()));
            sb.append(dataEntry.getDescription().getText());
        }
        // With no data entries the text is left untouched.
        if (flag) {
            characteristic.setText(sb.toString());
        }
    }
    
    /**
     * Converts a classic-layout instance to QUADAS-2 and returns false only when presenting
     * conditions is not in the fields list, true otherwise. The classic fields must still exist
     * when it is called, since their text is read first. The quality-item merge at the end runs
     * even when the list was not changed.
     */
    public synchronized boolean switchToQuadas2() {

        boolean result = true;
        
        setupQuadas2Characgteristics();
        charPatientSampling.setText(charSelectionMethod.getText(), this, false);
        // Patient settings receive location text followed directly by presenting conditions text,
        // with nothing between them.
        charPatientSettings.setText(charLocation.getText() + charPresentingConditions.getText(), this, false);
        charIndexTests.setText(charTests.getText(), this, false);
        charFlowTiming.setText(charFollowUp.getText(), this, false);
        // The position of the first classic field marks where the new block goes, so fields before
        // it keep their places.
        int index = fields.indexOf(charPresentingConditions);
        if (index != -1) {
            
            result |= fields.remove(charPresentingConditions);
            charPresentingConditions = null;
            
            result |= fields.remove(charLocation);
            charLocation = null;
            
            result |= fields.remove(charSelectionMethod);
            charSelectionMethod= null;
            
            // Target condition is taken out too so it can be reinserted at its QUADAS-2 position
            // among the new fields.
            result |= fields.remove(charTargetCondition);
            result |= fields.remove(charTests);
            
            result |= fields.remove(charFollowUp);
            charFollowUp= null;
            
            // Each add at the same index pushes the earlier insert right, so adding in reverse
            // yields sampling, settings, index tests, target condition, flow timing, comparative;
            // with index 2 they land at positions 2 through 7.
            fields.add(index, charComparative);
            fields.add(index, charFlowTiming);
            fields.add(index, charTargetCondition);
            fields.add(index, charIndexTests);
            fields.add(index, charPatientSettings);
            fields.add(index, charPatientSampling);
        
        } else {
            result = false;
        }
        
        // Core items are routed by matching their name against localized question names: spectrum
        // goes to patient settings, reference standard and incorporation to target condition,
        // partial verification, uninterpretable results and withdrawals to flow timing, clinical
        // info to notes. A core item matching none of these adds nothing.
        Vector<QualityItem> allQualityItems = getReview().getQualityItems().getAllQualityItems();
        for (QualityItem qualityItem : allQualityItems) {
            if (qualityItem.isCoreItem()) {
                updateCharacteristic(qualityItem, charPatientSettings, Application.getString("QLT_SPECTRUM_NAME"));
                updateCharacteristic(qualityItem, charTargetCondition, Application.getString("QLT_REFERENCE_STANDARD_NAME"));
                updateCharacteristic(qualityItem, charTargetCondition, Application.getString("QLT_INCORPORATION_NAME"));
                updateCharacteristic(qualityItem, charFlowTiming, Application.getString("QLT_PART_VERIFICATION_NAME"));
                updateCharacteristic(qualityItem, charFlowTiming, Application.getString("QLT_UNINTERPRETABLE_RESULTS_NAME"));
                updateCharacteristic(qualityItem, charFlowTiming, Application.getString("QLT_WITHDRAWALS_NAME"));
                updateCharacteristic(qualityItem, charNotes, Application.getString("QLT_CLINICAL_INFO_NAME"));
            } else {
                // Every non-core item passes a null question, so all of its entries for this study
                // go to notes.
                updateCharacteristic(qualityItem, charNotes, null);
            }
            
        }

        return result;
    }
    
    /**
     * @return Returns the charPresentingConditions.
     */
    public ReviewField getCharPresentingConditions() {
        return charPresentingConditions;
    }

    /**
     * @param charPresentingConditions
     *            The charPresentingConditions to set.
     */
    public void setCharPresentingConditions(String charPresentingConditions) {
        // Valid only while the classic field exists; under QUADAS-2 or after switchToQuadas2 this
        // field is null.
        this.charPresentingConditions.setText(charPresentingConditions);
    }

    /**
     * @return Returns the charLocation.
     */
    public ReviewField getCharLocation() {
        return charLocation;
    }

    /**
     * @param charLocation
     *            The charLocation to set.
     */
    public void setCharLocation(String charLocation) {
        this.charLocation.setText(charLocation);
    }

    /**
     * @return Returns the charSelectionMethod.
     */
    public ReviewField getCharSelectionMethod() {
        return charSelectionMethod;
    }

    /**
     * @param charSelectionMethod
     *            The charSelectionMethod to set.
     */
    public void setCharSelectionMethod(String charSelectionMethod) {
        this.charSelectionMethod.setText(charSelectionMethod);
    }

    /**
     * @return Returns the charPatientSampling.
     */
    public ReviewField getCharPatientSampling() {
        return charPatientSampling;
    }

    /**
     * @param charPatientSampling
     *            The charPatientSampling to set.
     */
    public void setCharPatientSampling(String charPatientSampling) {
        // Valid only when the QUADAS-2 fields exist, either from construction under QUADAS-2 or
        // after switchToQuadas2.
        this.charPatientSampling.setText(charPatientSampling);
    }

    /**
     * @return Returns the charPatientSettings.
     */
    public ReviewField getCharPatientSettings() {
        return charPatientSettings;
    }

    /**
     * @param charPatientSettings
     *            The charPatientSettings to set.
     */
    public void setCharPatientSettings(String charPatientSettings) {
        this.charPatientSettings.setText(charPatientSettings);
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
     * @return Returns the charIndexTests.
     */
    public ReviewField getCharIndexTests() {
        return charIndexTests;
    }

    /**
     * @param charIndexTests
     *            The charIndexTests to set.
     */
    public void setCharIndexTests(String charIndexTests) {
        this.charIndexTests.setText(charIndexTests);
    }

    /**
     * @return Returns the charFollowUp.
     */
    public ReviewField getCharFollowUp() {
        return charFollowUp;
    }

    /**
     * @param charFollowUp
     *            The charFollowUp to set.
     */
    public void setCharFollowUp(String charFollowUp) {
        this.charFollowUp.setText(charFollowUp);
    }

    /**
     * @return Returns the charFlowTiming.
     */
    public ReviewField getCharFlowTiming() {
        return charFlowTiming;
    }

    /**
     * @param charFlowTiming
     *            The charFlowTiming to set.
     */
    public void setCharFlowTiming(String charFlowTiming) {
        this.charFlowTiming.setText(charFlowTiming);
    }

    /**
     * @return Returns the charComparative.
     */
    public ReviewField getCharComparative() {
        return charComparative;
    }

    /**
     * @param charComparative
     *            The charComparative to set.
     */
    public void setCharComparative(ReviewField charComparative) {
        // Unlike the other setters this replaces the field object instead of its text; the entry
        // already in the fields list is left as it was.
        this.charComparative = charComparative;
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
     * Only the QUADAS-2 layout has its own view action; the classic layout returns null.
     */
    public ViewDocumentSectionAction getViewAction() {
        if (((DiagnosticReview) getReview()).isQuadas2()) {
            return new ViewDiaInclCharacteristicAction(this);
        } else {
            return null;
        }
    }

    /**
     * Uses the class-specific help id when it is set and falls back to the inherited one;
     * getHandbookHelpIds follows the same rule.
     */
    public String getHelpId() {
        return Help.DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.DIA_INCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_INCL_CHARACTERISTIC_HELP_ID : super
                .getHandbookHelpIds();
    }
}
