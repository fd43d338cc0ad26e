package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * This class describes a mesh descriptor.
 *
 */
public class MeshDescriptor extends ReviewSection {


  /** Is this descriptor major? */
  private boolean major;


  /** Mesh term value. */
  private ReviewField value;


  /**
   * Create a new mesh descriptor object.
   *
   * @param parent The parent section for this object.
   */
  public MeshDescriptor(ReviewSection parent) {
    super(parent);
    // The value lives in its own read-only child field owned by this descriptor, so the text is
    // reached through getValue() rather than a plain string.
    value = new ReadonlyReviewField(this, DocumentField.FieldType.SIMPLE_LABEL_TEXT, null, false, false);
  }


  /**
   * Is this descriptor major?
   *
   * @return True if this descriptor is major, false if not.
   */
  public boolean isMajor() {
    return major;
  }


  /**
   * Tell if this descriptor is major or not.
   *
   * @param major Is this descriptor major?
   */
  public void setMajor(boolean major) {
    this.major = major;
    // Changing the major flag marks the section modified even though usesModified() reports false.
    markModified();
  }


  /**
   * Returns this descriptor's value.
   *
   * @return Descriptor value.
   */
  public ReviewField getValue() {
    return value;
  }


  /**
   * Sets the value of this descriptor.
   *
   * @param value Value for this descriptor.
   */
  public void setValue(String value) {
    // Delegates to the child field; the descriptor keeps no separate copy of the text.
    this.value.setText(value);
  }


  /**
   * Returns string representation of the descriptor.
   *
   * @return String representation of the descriptor.
   */
  public String toString() {
    // A major descriptor is prefixed with "*", e.g. major "Asthma" gives "*Asthma"; a minor one
    // gives "Asthma".
    return (major ? "*" : "") + value.getText();
  }


  /**
   * Descriptors do not use notes.
   *
   * @return Always false.
   */
  public boolean usesNotes() {
    return false;
  }


  /**
   * Descriptors do not track modification.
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
    return "MESH_DESCRIPTOR";
  }


  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    // Falls back to the inherited help ID when no dedicated descriptor ID is defined.
    return (Help.MESH_DESCRIPTOR_HELP_ID != null) ? Help.MESH_DESCRIPTOR_HELP_ID
        : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_DESCRIPTOR_HELP_ID;
  }

}
