/*
 * Holds the characteristic fields of a diagnostic study awaiting classification, choosing between
 * two field sets from the review's isQuadas2 flag. The constructor creates only the fields of the
 * chosen set plus notes, then initFields adds them to the inherited fields list in display order:
 * set fields, user-defined fields, notes. For QUADAS-2, getFields rebuilds that same order in a
 * fresh list; otherwise it defers to the superclass. switchToQuadas2 converts a classic instance
 * in place: it copies classic texts into newly made QUADAS-2 fields and swaps them into the list
 * where the classic fields began.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.ArrayList;
import java.util.Collection;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Characteristics of a diagnostic study awaiting classification. Uses the QUADAS-2 fields when the
 * review is set up for QUADAS-2, otherwise the classic fields.
 * 
 */
public class DiaAwatCharacteristic extends Characteristic {

   /**
    * Labels are looked up through Application.getString once, when the enum is initialised.
    * getName gives the constant name, toString gives the label, and every entry sits at level 0.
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

      /**
       * Notes is the only entry used by both the classic and the QUADAS-2 field sets.
       */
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
    * Only one set is created at construction, so the fields of the other set stay null until
    * switchToQuadas2 creates the QUADAS-2 ones.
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

   public DiaAwatCharacteristic(ReviewSection parent, Study study) {
      super(parent, study);
      // The cast requires the owning review to be a DiagnosticReview; any other review type throws
      // ClassCastException here.
      if (((DiagnosticReview) getReview()).isQuadas2()) {
         setupQuadas2Characgteristics();
      } else {
         charPresentingConditions = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_SETTINGS);
         charLocation = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_PARTICIPANTS);
         charSelectionMethod = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_STUDY_DESIGN);
         charTests = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_TESTS);
         charTargetCondition = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_TARGET_CONDITION);
         charFollowUp = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_FOLLOW_UP);
      }
      charNotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_NOTES);
      // Must run after every field is assigned, because it adds the field objects themselves to
      // the list.
      initFields();
   }

   private void setupQuadas2Characgteristics() {
      charPatientSampling = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_PATIENT_SAMPLING);
      charPatientSettings = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_PATIENT_CHAR_SETTING);
      charIndexTests = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_INDEX_TESTS);
      // On a classic instance being switched, the existing target condition field is kept, so its
      // text carries over; during construction it is always null here.
      if (charTargetCondition == null) {
         charTargetCondition = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_TARGET_CONDITION);
      }
      charFlowTiming = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_FLOW_TIMING);
      charComparative = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_COMPARATIVE);
   }

   /**
    * Calls super.initFields first, then appends fields. Notes is added after the user-defined
    * fields so that it always ends up last.
    */
   protected void initFields() {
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
    * Returns a new list on each call for QUADAS-2, so changes to the result do not reach the
    * stored fields list.
    */
   public Collection<ReviewField> getFields() {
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

   public String getTag() {
      return "AWAITING_CHAR";
   }

   /**
    * Requires the classic fields to exist. On an instance that is already QUADAS-2,
    * charSelectionMethod is null and the first copy throws NullPointerException.
    */
   public boolean switchToQuadas2() {
      // Because result starts true, the OR with each remove keeps it true. The method returns
      // false only when presenting conditions is not found in the list.
      boolean result = true;
      setupQuadas2Characgteristics();
      charPatientSampling.setText(charSelectionMethod.getText(), this, false);
      // The two texts are joined with no separator; for example, "A" and "B" give "AB".
      charPatientSettings.setText(charLocation.getText() + charPresentingConditions.getText(), this, false);
      charIndexTests.setText(charTests.getText(), this, false);
      charFlowTiming.setText(charFollowUp.getText(), this, false);
      // Position of the first classic field; the QUADAS-2 fields are inserted here so they take
      // the classic block's place.
      int index = fields.indexOf(charPresentingConditions);
      if (index != -1) {
         result |= fields.remove(charPresentingConditions);
         charPresentingConditions = null;
         result |= fields.remove(charLocation);
         charLocation = null;
         result |= fields.remove(charSelectionMethod);
         charSelectionMethod = null;
         // Target condition is removed but its field is kept, since it is reinserted below in
         // QUADAS-2 order.
         result |= fields.remove(charTargetCondition);
         result |= fields.remove(charTests);
         result |= fields.remove(charFollowUp);
         charFollowUp = null;
   
         // Each insert goes at the same index, so the last one added ends up first. For example,
         // with index 2 the list reads sampling, settings, index tests, target condition, flow
         // timing, comparative at positions 2 to 7, which matches the order used by initFields.
         fields.add(index, charComparative);
         fields.add(index, charFlowTiming);
         fields.add(index, charTargetCondition);
         fields.add(index, charIndexTests);
         fields.add(index, charPatientSettings);
         fields.add(index, charPatientSampling);
      } else {
         result = false;
      }
      return result;
   }

   public ReviewField getCharPresentingConditions() {
      return charPresentingConditions;
   }

   /**
    * This and the other text setters write into the existing field object; each throws
    * NullPointerException if its field was not created for the current mode.
    */
   public void setCharPresentingConditions(String charPresentingConditions) {
      this.charPresentingConditions.setText(charPresentingConditions);
   }

   public ReviewField getCharLocation() {
      return charLocation;
   }

   public void setCharLocation(String charLocation) {
      this.charLocation.setText(charLocation);
   }

   public ReviewField getCharSelectionMethod() {
      return charSelectionMethod;
   }

   public void setCharSelectionMethod(String charSelectionMethod) {
      this.charSelectionMethod.setText(charSelectionMethod);
   }

   public ReviewField getCharPatientSampling() {
      return charPatientSampling;
   }

   public void setCharPatientSampling(String charPatientSampling) {
      this.charPatientSampling.setText(charPatientSampling);
   }

   public ReviewField getCharPatientSettings() {
      return charPatientSettings;
   }

   public void setCharPatientSettings(String charPatientSettings) {
      this.charPatientSettings.setText(charPatientSettings);
   }

   public ReviewField getCharTargetCondition() {
      return charTargetCondition;
   }

   public void setCharTargetCondition(String charTargetCondition) {
      this.charTargetCondition.setText(charTargetCondition);
   }

   public ReviewField getCharTests() {
      return charTests;
   }

   public void setCharTests(String charTests) {
      this.charTests.setText(charTests);
   }

   public ReviewField getCharIndexTests() {
      return charIndexTests;
   }

   public void setCharIndexTests(String charIndexTests) {
      this.charIndexTests.setText(charIndexTests);
   }

   public ReviewField getCharFollowUp() {
      return charFollowUp;
   }

   public void setCharFollowUp(String charFollowUp) {
      this.charFollowUp.setText(charFollowUp);
   }

   public ReviewField getCharFlowTiming() {
      return charFlowTiming;
   }

   public void setCharFlowTiming(String charFlowTiming) {
      this.charFlowTiming.setText(charFlowTiming);
   }


   public ReviewField getCharComparative() {
      return charComparative;
   }

   /**
    * Unlike the other setters, this one replaces the field object instead of setting its text.
    */
   public void setCharComparative(ReviewField charComparative) {
      this.charComparative = charComparative;
   }

   public ReviewField getCharNotes() {
      return charNotes;
   }

   public void setCharNotes(String charNotes) {
      this.charNotes.setText(charNotes);
   }
   
   public String getHelpId() {
      // If the help id constant is null, the superclass id is used; the handbook ids below fall
      // back the same way.
      return Help.DIA_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.DIA_AWAT_CHARACTERISTIC_HELP_ID : super.getHelpId();
   }

   @Override
   public String[] getHandbookHelpIds() {
      return Help.HB_DIA_AWAT_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_AWAT_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
   }
}
