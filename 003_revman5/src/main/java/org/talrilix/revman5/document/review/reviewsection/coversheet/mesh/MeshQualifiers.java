package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Mesh qualifiers class. This class is a container class for mesh term qualifiers.
 *
 */
public class MeshQualifiers extends ReviewSection {


  /** Qualifier objects. */
  private HashSet<MeshQualifier> qualifiers;


  /**
   * Create a new mesh qualifiers object.
   */
  public MeshQualifiers(ReviewSection parent) {
    super(parent);
    // The set uses the qualifiers' own equals and hashCode, so duplicate handling depends on them
    // and iteration order is unspecified.
    qualifiers = new HashSet<MeshQualifier>();
  }


  /**
   * Returns string representation of the mesh qualifiers.
   *
   * @return String representation of the mesh qualifiers.
   */
  public String toString() {
    StringBuffer s = new StringBuffer();
    // With no qualifiers the result is the empty string with no brackets, which MeshTerm relies on
    // to skip the separator.
    if (qualifiers.size() > 0) {
      s.append("[");
      // Sorted order keeps the output stable, e.g. minor "diagnosis" and major "therapy" give
      // "[diagnosis; *therapy]".
      Iterator<MeshQualifier> i = getAllSorted().iterator();
      while (i.hasNext()) {
        s.append(i.next().toString());
        if (i.hasNext()) {
          s.append("; ");
        }
      }
      s.append("]");
    }
    return s.toString();
  }


  /**
   * Qualifier lists do not use notes.
   *
   * @return Always false.
   */
  public boolean usesNotes() {
    return false;
  }


  /**
   * Qualifier lists do not track modification.
   *
   * @return Always false.
   */
  public boolean usesModified() {
    return false;
  }


  /**
   * Add a new qualifier object to the qualifier list.
   *
   * @param qualifier Qualifier object to be added.
   * @return True if qualifier was successfully added, otherwise false.
   */
  public boolean addQualifier(MeshQualifier qualifier) {
    // Adding an element already in the set returns false and leaves the modified state untouched.
    if (qualifiers.add(qualifier)) {
      // markModified(0) is used here, while MeshTerms marks mesh term changes with markModified().
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Removes a qualifier object from the qualifier list.
   *
   * @param qualifier Qualifier object to be removed.
   * @return True if qualifier was successfully removed, otherwise false.
   */
  public boolean removeQualifier(MeshQualifier qualifier) {
    if (qualifiers.remove(qualifier)) {
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Returns all qualifier objects.
   *
   * @return All qualifier objects.
   */
  public Vector<MeshQualifier> getAll() {
    // Returns a fresh copy in unspecified order; changing the vector does not change this list.
    return new Vector<MeshQualifier>(qualifiers);
  }


  /**
   * Returns all qualifier objects in a sorted order.
   *
   * @return All qualifier objects.
   */
  public Vector<MeshQualifier> getAllSorted() {
    Vector<MeshQualifier> sorted = new Vector<MeshQualifier>(qualifiers);
    // A new comparator is made for each call; the result is a copy sorted minor-first, then by
    // text.
    Collections.sort(sorted, new MeshQualifier.QualifierComparator());
    return sorted;
  }

  public String getHelpId() {
    return (Help.MESH_QUALIFIERS_HELP_ID != null) ? Help.MESH_QUALIFIERS_HELP_ID
        : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_QUALIFIERS_HELP_ID;
  }



}
