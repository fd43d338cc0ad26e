package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Characteristics record for an ongoing study, written under the ONGOING_CHAR tag.
 */
public class MetOngoCharacteristic extends Characteristic {

  /**
   * All eight fields are built in field initializers, so they exist before the constructor calls
   * initFields.
   */
  private ReviewField charStudyName = new ReviewField(this,
                                                      DocumentField.FieldType.SECTION_TEXT,
                                                      Structure.CHAR_STUDY_NAME);
  private ReviewField charMethods = new ReviewField(this,
                                                    DocumentField.FieldType.SECTION_TEXT,
                                                    Structure.CHAR_METHODS);
  private ReviewField charData = new ReviewField(this,
                                                 DocumentField.FieldType.SECTION_TEXT,
                                                 Structure.CHAR_DATA);
  private ReviewField charComparisons = new ReviewField(this,
                                                        DocumentField.FieldType.SECTION_TEXT,
                                                        Structure.CHAR_COMPARISONS);
  private ReviewField charOutcomes = new ReviewField(this,
                                                     DocumentField.FieldType.SECTION_TEXT,
                                                     Structure.CHAR_OUTCOMES);
  private ReviewField charStartingDate = new ReviewField(this,
                                                         DocumentField.FieldType.SECTION_TEXT,
                                                         Structure.CHAR_STARTING_DATE);
  private ReviewField charContactInformation = new ReviewField(this,
                                                               DocumentField.FieldType.SECTION_TEXT,
                                                               Structure.CHAR_CONTACT_INFORMATION);
  private ReviewField charNotes = new ReviewField(this,
                                                  DocumentField.FieldType.SECTION_TEXT,
                                                  Structure.CHAR_NOTES);

  public enum Structure implements DocumentStructure {
    /**
     * Labels are looked up once, when the enum class loads; getName returns the constant name used
     * as a key.
     */
    CHAR_STUDY_NAME (Application.getString("CHAR_STUDY_NAME")),
    CHAR_METHODS (Application.getString("CHAR_METHODS")),
    CHAR_DATA (Application.getString("CHAR_DATA")),
    CHAR_COMPARISONS (Application.getString("CHAR_COMPARISONS")),
    CHAR_OUTCOMES (Application.getString("CHAR_OUTCOMES")),
    CHAR_STARTING_DATE (Application.getString("CHAR_STARTING_DATE")),
    CHAR_CONTACT_INFORMATION (Application.getString("CHAR_CONTACT_INFORMATION")),
    CHAR_NOTES (Application.getString("CHAR_NOTES"));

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

  public MetOngoCharacteristic(ReviewSection parent, Study study) {
    super(parent, study);
    initFields();
  }

  /**
   * The fixed fields come first, in display order from study name to contact information, then the
   * user-defined fields, and notes always come last.
   */
  protected void initFields() {
    super.initFields();
    fields.add(charStudyName);
    fields.add(charMethods);
    fields.add(charData);
    fields.add(charComparisons);
    fields.add(charOutcomes);
    fields.add(charStartingDate);
    fields.add(charContactInformation);

    fields.addAll(getUserDefFields());

    // Notes stay at the end, after all user-defined fields.
    fields.add(charNotes);
  }

  public String getTag() {
    return "ONGOING_CHAR";
  }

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

  public ReviewField getCharData() {
    return charData;
  }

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

  public String getHelpId() {
    // Falls back to the inherited help id when the specific id is null.
    return Help.MET_ONGO_CHARACTERISTIC_HELP_ID != null ? Help.MET_ONGO_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    // This reads the handbook ids for included characteristics, not ids of its own.
    return Help.HB_MET_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_MET_INCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

}
