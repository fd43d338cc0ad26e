package org.talrilix.revman5.document.review.reviewsection.extension;

import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Extension section. This section is a container section for review
 * document extensions. An Extension is a generic container section
 * that stores XML data. Each extension is identified by an ID, a
 * RevMan version and an extension type.
 *
 */
public class Extensions extends ReviewSection {


  /** Extensions. */
  private HashSet<Extension> extensions;


  /**
   * Create a new Extensions section.
   */
  public Extensions(Review review) {
    super(review);
    // Extensions are held in a hash set, so equal objects are added only once and iteration order
    // is unspecified.
    extensions = new HashSet<Extension>();
  }


  /**
   * Returns the tag of this object used in RevMan XML format.
   *
   * @return Tag for this element.
   */
  public String getTag() {
    return "EXTENSIONS";
  }


  /**
   * Add extension.
   *
   * @param extension Extension object.
   * @return True if extension was added, otherwise false.
   */
  public boolean addExtension(Extension extension) {
    if (extensions.add(extension)) {
      // Only an actual insertion marks the section modified, using markModified(0).
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Remove extension.
   *
   * @param extension Extension object.
   * @return True if extension was removed, otherwise false.
   */
  public boolean removeExtension(Extension extension) {
    if (extensions.remove(extension)) {
      // Removing an extension that is not present returns false and marks nothing modified.
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Get all extensions.
   *
   * @return All extensions.
   */
  public Vector<Extension> getAll() {
    // Returns a copy in unspecified order.
    return new Vector<Extension>(extensions);
  }

  public String getHelpId() {
    // Falls back to the inherited help ID when no dedicated extensions ID is defined.
    return (Help.EXTENSIONS_HELP_ID != null) ? Help.EXTENSIONS_HELP_ID : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_EXTENSIONS_HELP_ID;
  }

}
