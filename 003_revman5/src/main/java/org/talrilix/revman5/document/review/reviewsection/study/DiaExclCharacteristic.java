/*
 * Holds the characteristic fields of an excluded diagnostic study. The constructor runs
 * initFields, which appends a single reason-for-exclusion field and then the user-defined fields
 * to the inherited fields list. Help ids fall back to the superclass whenever their constants are
 * null.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Characteristics of an excluded diagnostic study. Contains a reason for exclusion field.
 * 
 */
public class DiaExclCharacteristic extends Characteristic {

   public enum Structure implements DocumentStructure {
      CHAR_REASON_FOR_EXCLUSION(Application.getString("CHAR_REASON_FOR_EXCLUSION"));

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
    * Field initialisers run after the superclass constructor and before the constructor body, so
    * this field exists when initFields runs.
    */
   private ReviewField charReasonForExclusion = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, Structure.CHAR_REASON_FOR_EXCLUSION);

   public DiaExclCharacteristic(ReviewSection parent, Study study) {
      super(parent, study);
      initFields();
   }

   protected void initFields() {
      super.initFields();
      // Reason for exclusion comes first, followed by the user-defined fields; unlike the awaiting
      // characteristic, no notes field is appended.
      fields.add(charReasonForExclusion);
      fields.addAll(getUserDefFields());
   }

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
      // If the constant is null, the superclass help id is returned.
      return Help.DIA_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.DIA_EXCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
   }

   @Override
   public String[] getHandbookHelpIds() {
      return Help.HB_DIA_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_DIA_EXCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
   }
}
