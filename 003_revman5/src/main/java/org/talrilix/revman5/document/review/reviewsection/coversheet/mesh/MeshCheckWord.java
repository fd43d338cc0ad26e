package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * This class describes a check word.
 *
 */
public class MeshCheckWord extends ReadonlyReviewField {


  /**
   * Create a new check word object.
   *
   * @param parent The parent section for this object.
   */
  public MeshCheckWord(ReviewSection parent) {
    // The field type is LABEL_TEXT and the two trailing flags are false; the text is set through
    // the inherited field API rather than edited here.
    super(parent, DocumentField.FieldType.LABEL_TEXT, null, false, false);
  }


  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    // Falls back to the inherited help ID when no dedicated check word ID is defined.
    return (Help.MESH_CHECK_WORD_HELP_ID != null) ? Help.MESH_CHECK_WORD_HELP_ID : super.getHelpId();
  }


  /**
   * Returns the shared array as is, so callers must not modify it.
   */
  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_CHECK_WORD_HELP_ID;
  }

}
