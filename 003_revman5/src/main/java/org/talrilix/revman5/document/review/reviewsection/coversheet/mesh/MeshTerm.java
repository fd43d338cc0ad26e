package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import java.util.Comparator;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * This class describes a mesh term.
 *
 */
public class MeshTerm extends ReviewSection {


  /** Mesh descriptor. */
  private MeshDescriptor descriptor;


  /** Mesh qualifiers. */
  private MeshQualifiers qualifiers;


  /**
   * Create a new mesh term object.
   *
   * @param parent The parent section for this object.
   */
  public MeshTerm(ReviewSection parent) {
    // The descriptor and qualifiers are created here with this term as parent, so they are never
    // null.
    super(parent);
    descriptor = new MeshDescriptor(this);
    qualifiers = new MeshQualifiers(this);
  }


  /**
   * Fetch a mesh term descriptor.
   *
   * @return Descriptor object.
   */
  public MeshDescriptor getDescriptor() {
    return descriptor;
  }


  /**
   * Fetch a list of qualifiers.
   *
   * @return Qualifiers object.
   */
  public MeshQualifiers getQualifiers() {
    return qualifiers;
  }


  /**
   * Comparator class for sorting mesh term objects.
   */
  public static class MeshTermComparator implements Comparator<MeshTerm> {

    /**
     * Compares two mesh terms for sorting. Mesh terms are ordered
     * alphabetically.
     *
     * @param meshTerm1 First mesh term.
     * @param meshTerm2 Second mesh term.
     * @return &lt; 0 if meshTerm1 is before meshTerm2, &gt; 0 if meshTerm1 is after meshTerm2.
     */
    public int compare(MeshTerm meshTerm1, MeshTerm meshTerm2) {
      // Orders terms only by descriptor text; the major flag and qualifiers are ignored, so terms
      // with equal text compare as equal.
      return meshTerm1.getDescriptor().getValue().getText()
          .compareTo(meshTerm2.getDescriptor().getValue().getText());
    }
  }


  /**
   * Mesh terms do not use notes.
   *
   * @return Always false.
   */
  public boolean usesNotes() {
    return false;
  }


  /**
   * Mesh terms do not track modification.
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
    return "MESH_TERM";
  }


  /**
   * Returns string representation of the mesh term.
   *
   * @return String representation of the mesh term.
   */
  public String toString() {
    StringBuffer s = new StringBuffer();
    s.append(descriptor.toString());
    // An empty qualifier string adds no trailing space, e.g. "*Asthma" alone or "*Asthma
    // [therapy]".
    String qualStr = qualifiers.toString();
    if (qualStr.length() > 0) {
      s.append(" ");
      s.append(qualStr);
    }
    return s.toString();
  }

  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    // Falls back to the inherited help ID when no dedicated mesh term ID is defined.
    return (Help.MESH_TERM_HELP_ID != null) ? Help.MESH_TERM_HELP_ID : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_TERM_HELP_ID;
  }

}
