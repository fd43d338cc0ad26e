package org.talrilix.revman5.document.review.reviewsection.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Characteristics record for an included study, written under the INCLUDED_CHAR tag.
 */
public class MetInclCharacteristic extends Characteristic {

  /**
   * All fields are created in field initializers, so they are in place before the constructor
   * calls initFields.
   */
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
  private ReviewField charNotes = new ReviewField(this,
                                                  DocumentField.FieldType.SECTION_TEXT,
                                                  Structure.CHAR_NOTES);

  public enum Structure implements DocumentStructure {
    /**
     * Labels are looked up once, when the enum class loads; toString returns the label and getName
     * returns the constant name.
     */
    CHAR_METHODS (Application.getString("CHAR_METHODS")),
    CHAR_DATA (Application.getString("CHAR_DATA")),
    CHAR_COMPARISONS (Application.getString("CHAR_COMPARISONS")),
    CHAR_OUTCOMES (Application.getString("CHAR_OUTCOMES")),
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

  public MetInclCharacteristic(ReviewSection parent, Study study) {
    super(parent, study);
    initFields();
  }

  /**
   * Order matters here: the fixed fields come first, then the user-defined fields, and notes
   * always come last, after anything the user has added.
   */
  protected void initFields() {
    super.initFields();
    fields.add(charMethods);
    fields.add(charData);
    fields.add(charComparisons);
    fields.add(charOutcomes);

    fields.addAll(getUserDefFields());

    // Notes are added after the user-defined fields so they stay at the end of the list.
    fields.add(charNotes);
  }

  public String getTag() {
    return "INCLUDED_CHAR";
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

  public ReviewField getCharNotes() {
    return charNotes;
  }

  public void setCharNotes(String charNotes) {
    this.charNotes.setText(charNotes);
  }

  public String getHelpId() {
    // Falls back to the inherited help id when the specific id is null.
    return Help.MET_INCL_CHARACTERISTIC_HELP_ID != null ? Help.MET_INCL_CHARACTERISTIC_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_MET_INCL_CHARACTERISTIC_HELP_ID != null ? Help.HB_MET_INCL_CHARACTERISTIC_HELP_ID : super.getHandbookHelpIds();
  }

}
