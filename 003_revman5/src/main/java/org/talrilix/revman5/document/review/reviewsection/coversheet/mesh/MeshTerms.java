package org.talrilix.revman5.document.review.reviewsection.coversheet.mesh;

import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Cover sheet mesh terms section.
 *
 */
public class MeshTerms extends ReviewSection {


  /** Whether mesh terms have been checked. */
  private boolean verified;


  /** List of check words included in mesh terms. */
  private HashSet<MeshCheckWord> checkWords;


  /** List of mesh terms. */
  private HashSet<MeshTerm> meshTerms;


  /**
   * Create a new MeshTerms object.
   */
  public MeshTerms(ReviewSection parent) {
    super(parent);
    checkWords = new HashSet<MeshCheckWord>();
    // Both collections are hash sets, so duplicates are rejected by equals and the getters return
    // copies in unspecified order.
    meshTerms = new HashSet<MeshTerm>();
  }


  /**
   * Add a new checkword to the section. There can be multiple check
   * words listed in the RevMan document.
   *
   * @param checkWord Checkword object to be added.
   * @return True if check word was successfully added, otherwise false.
   */
  public boolean addCheckWord(MeshCheckWord checkWord) {
    // Only a real change, an element not already present, marks the section modified.
    if (checkWords.add(checkWord)) {
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Remove a checkword object from the section.
   *
   * @param checkWord Check word object to be removed.
   * @return True if check word was successfully removed, otherwise false.
   */
  public boolean removeCheckWord(MeshCheckWord checkWord) {
    if (checkWords.remove(checkWord)) {
      markModified(0);
      return true;
    }
    return false;
  }


  /**
   * Retrieve all checkword objects in the section.
   *
   * @return All check word objects.
   */
  public Vector<MeshCheckWord> getCheckWords() {
    // Returns a copy; callers cannot change the section through it.
    return new Vector<MeshCheckWord>(checkWords);
  }



  /**
   * Retrieve all checkword objects in the section. Sorted
   * alphabetically.
   *
   * @return All check word objects.
   */
  public Vector<MeshCheckWord> getCheckWordsSorted() {
    Vector<MeshCheckWord> sorted = new Vector<MeshCheckWord>(checkWords);
    // Uses the general document field comparator, since check words are plain fields.
    Collections.sort(sorted, new DocumentField.DocumentFieldComparator());
    return sorted;
  }


  /**
   * Whether mesh terms have been checked or not.
   *
   * @return True if mesh terms have been checked, otherwise false.
   */
  public boolean isVerified() {
    return verified;
  }


  /**
   * Set whether mesh terms have been checked.
   *
   * @param verified Whether mesh terms have been checked or not.
   */
  public void setVerified(boolean verified) {
    // Unlike the other setters, this does not call markModified, so toggling the flag alone does
    // not record a change.
    this.verified = verified;
  }


  /**
   * Add a new mesh term to this section.
   *
   * @param meshTerm mesh term to be added.
   * @return True if mesh term was successfully added, otherwise false.
   */
  public boolean addMeshTerm(MeshTerm meshTerm) {
    if (meshTerms.add(meshTerm)) {
      // Re-parents the term to this section before the event is posted, so listeners see the new
      // parent.
      meshTerm.setParent(this);
      // The event is posted before markModified, and only when the set actually changed.
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, meshTerm, this));
      markModified();
      return true;
    }
    return false;
  }


  /**
   * Remove a mesh term from this section.
   *
   * @param meshTerm mesh term to be removed.
   * @return True if mesh term was successfully removed, otherwise false.
   */
  public boolean removeMeshTerm(MeshTerm meshTerm) {
    if (meshTerms.remove(meshTerm)) {
      // Clears the parent before listeners are told of the removal.
      meshTerm.setParent(null);
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, meshTerm, this));
      markModified();
      return true;
    }
    return false;
  }


  /**
   * Fetch a list of mesh terms.
   *
   * @return All mesh terms.
   */
  public Vector<MeshTerm> getMeshTerms() {
    // Returns a copy in unspecified hash order; use getMeshTermsSorted for display order.
    return new Vector<MeshTerm>(meshTerms);
  }


  /**
   * Fetch a list of mesh terms. Sorted alphabetically.
   *
   * @return All mesh terms.
   */
  public Vector<MeshTerm> getMeshTermsSorted() {
    Vector<MeshTerm> sorted = new Vector<MeshTerm>(meshTerms);
    Collections.sort(sorted, new MeshTerm.MeshTermComparator());
    return sorted;
  }


  /**
   * Returns the name of the field shown in the UI tree.
   *
   * @return Name of this section.
   */
  public String getSectionName() {
    // The display name comes from the localized string resources, while getTag returns the fixed
    // XML name.
    return Application.getString("MESH_TERMS");
  }


  /**
   * Returns the tag of this object used in RevMan XML format.
   *
   * @return Tag for this element.
   */
  public String getTag() {
    return "MESH_TERMS";
  }


  /**
   * Returns help ID of this section.
   *
   * @return Help ID of this section.
   */
  public String getHelpId() {
    return (Help.MESH_TERMS_HELP_ID != null) ? Help.MESH_TERMS_HELP_ID : super.getHelpId();
  }


  public String[]getHandbookHelpIds(){
    return Help.HB_MESH_TERMS_HELP_ID;
  }

}
