package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Characteristics record for an excluded study, written under the EXCLUDED_CHAR tag; its only
 * fixed field is the reason for exclusion.
 */
public class MetExclCharacteristic extends Characteristic {

  /**
   * Field initializers run before the constructor body, so this field exists by the time the
   * constructor calls initFields.
   */
  private ReviewField charReasonForExclusion = new ReviewField(this,
                                                               DocumentField.FieldType.SECTION_TEXT,
                                                               Structure.CHAR_REASON_FOR_EXCLUSION);

  public enum Structure implements DocumentStructure {
    /**
     * The label is resolved once, when the enum class loads, so it keeps the strings that were
     * current at that moment.
     */
    CHAR_REASON_FOR_EXCLUSION (Application.getString("CHAR_REASON_FOR_EXCLUSION"));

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

  public MetExclCharacteristic(ReviewSection parent, Study study) {
    super(parent, study);
    initFields();
  }

  protected void initFields() {
    // The superclass fields come first, then the reason for exclusion, then any user-defined
    // fields at the end.
    super.initFields();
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
    // Falls back to the inherited help id when no specific id is set.
    return Help.MET_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.MET_EXCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_MET_EXCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_MET_EXCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

}
