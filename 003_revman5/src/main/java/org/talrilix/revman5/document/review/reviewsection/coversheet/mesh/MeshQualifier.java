package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import java.util.Comparator;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * This class describes a mesh qualifier
 *
 */
public class MeshQualifier extends ReviewSection {


  /** Is this qualifier major? */
  private boolean major;


  /** Mesh qualifier value. */
  private ReviewField value;


  /**
   * Create a new mesh qualifier object.
   *
   * @param parent The parent section for this object.
   */
  public MeshQualifier(ReviewSection parent) {
    super(parent);
    // As with descriptors, the qualifier text is held in a read-only child field owned by this
    // qualifier.
    value = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, null, false, false);
  }


  /**
   * Is this qualified major?
   *
   * @return True if this qualifier is major, false if not.
   */
  public boolean isMajor() {
    return major;
  }


  /**
   * Tell if this qualifier is major or not.
   *
   * @param major Is this qualifier major?
   */
  public void setMajor(boolean major) {
    this.major = major;
    // Marks the section modified even though usesModified() reports false.
    markModified();
  }


  /**
   * Returns this qualifier's value.
   *
   * @return Qualifier value.
   */
  public ReviewField getValue() {
    return value;
  }


  /**
   * Sets the value of this qualifier.
   *
   * @param value Value for this qualifier.
   */
  public void setValue(String value) {
    this.value.setText(value);
  }


  /**
   * Returns string representation of the qualifier.
   *
   * @return String representation of the qualifier.
   */
  public String toString() {
    // Major qualifiers get a leading "*", e.g. "*therapy"; minor ones show the bare text.
    return (major ? "*" : "") + value.getText();
  }


  /**
   * Qualifiers do not use notes.
   *
   * @return Always false.
   */
  public boolean usesNotes() {
    return false;
  }


  /**
   * Qualifiers do not track modification.
   *
   * @return Always false.
   */
  public boolean usesModified() {
    return false;
  }


  /**
   * Returns the tag of this object used in RevMan XML format.
   *
   * @return Tag for this element.
   */
  public String getTag() {
    return "MESH_QUALIFIER";
  }


  /**
   * Comparator class for sorting mesh qualifier objects.
   */
  public static class QualifierComparator implements Comparator<MeshQualifier> {

    /**
     * Compares two qualifiers for sorting. Major qualifiers
     * are ordered last, both major & minor qualifiers then
     * alphabetically.
     *
     * @param q1 First qualifier.
     * @param q2 Second qualifier.
     * @return &lt; 0 if q1 is before q2, &gt; 0 if q1 is after q2.
     */
    public int compare(MeshQualifier q1, MeshQualifier q2) {
      // Major status decides the order before any text comparison, so every minor qualifier sorts
      // ahead of every major one.
      if (q1.isMajor() != q2.isMajor()) {
        // Returns 1 when only q1 is major, which places q1 after q2.
        return (q1.isMajor()) ? 1 : -1;
      }
      // Plain String.compareTo is case-sensitive, so uppercase letters sort before lowercase; a
      // null text in either field throws.
      return q1.getValue().getText().compareTo(q2.getValue().getText());
    }

  }

  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    // Falls back to the inherited help ID when no dedicated qualifier ID is defined.
    return (Help.MESH_QUALIFIER_HELP_ID != null) ? Help.MESH_QUALIFIER_HELP_ID
        : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_QUALIFIER_HELP_ID;
  }

}
