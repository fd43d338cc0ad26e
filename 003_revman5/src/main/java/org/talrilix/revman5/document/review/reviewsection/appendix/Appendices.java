package org.talrilix.revman5.document.review.reviewsection.appendix;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.appendix.CntCopyAppendixAction;
import org.talrilix.revman5.controller.action.review.appendix.CntMoveAppendixAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.AddAppendixAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.RenumberAppendicesAction;

/**
 * Corresponds to element &lt;APPENDICES&gt; in RevMan Review XML files.
 */
public class Appendices extends ReviewSection {
  /** @supplierCardinality 0..* */
  private HashSet<Appendix> appendices = new HashSet<Appendix>();

  /**
   * Creates a new appendices section.
   * 
   * @param review The parent review.
   */
  public Appendices(Review review) {
    super(review);
  }

  /**
   * @see ReviewSection#getTag()
   */
  public String getTag() {
    return "APPENDICES";
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getIcon()
   */
  public ImageIcon getIcon() {
    return Images.TEXT_SECTIONS_ICON;
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#getSectionName()
   */
  public String getSectionName() {
    return Application.getString("APPENDICES");
  }
  
  /**
   * Returns the number of appendices in this section.
   * 
   * @return The appendix count.
   */
  public int getAppendixCount() {
    return appendices.size();
  }
  
  /**
   * Checks whether this appendices section contains an appendix with the given
   * id.
   * 
   * @param id The appendix id to check.
   * @return <code>true</code> if the id is found, <code>false</code> otherwise.
   */
  public boolean containsAppendix(int id) {
    for (Appendix appendix : appendices) {
      if (appendix.getId() == id) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds an appendix to the section.
   * 
   * @param appendix The appendix to add.
   * @return <code>true</code> if successful, <code>false</code> otherwise.
   */
  public boolean addAppendix(Appendix appendix) {
    // Appendix does not override equals or hashCode in the code here, so the set compares by
    // identity: re-adding the same instance returns false, but two distinct appendices with the
    // same id are both kept.
    if (appendices.add(appendix)) {
      // Parent, event and modification mark follow only a real insertion, so a duplicate add
      // changes nothing and posts no event.
      appendix.setParent(this);
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, appendix, this));
      markModified(0);
      return true;
    }
    return false;
  }
  
  /**
   * Retrieves an appendix from this section.
   * 
   * @param id The id of the appendix to retrieve.
   * @return The appendix.
   */
  public Appendix getAppendix(Integer id) {
    for (Appendix appendix : appendices) {
      // getId() returns an int, so the Integer argument is unboxed and compared by value; a null
      // id throws NullPointerException here.
      if (appendix.getId() == id) {
        return appendix;
      }
    }
    return null;
  }

  /**
   * Removes an appendix from the section.
   * 
   * @param appendix The appendix to remove.
   * @return <code>true</code> if successful, <code>false</code> otherwise.
   */
  public boolean removeAppendix(Appendix appendix) {
    if (appendices.remove(appendix)) {
      // The parent is cleared only after the set actually dropped the appendix; removing an
      // appendix held by another section leaves its parent untouched.
      appendix.setParent(null);
      postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, appendix, this));
      markModified(0);
      return true;
    }
    return false;
  }

  /**
   * Finds an appendix id that is not yet in use.
   * 
   * @return The appendix id.
   */
  public Integer getUnusedId() {
    // Ids are tried from 1 upward and the first gap is returned, so with ids {1, 2, 4} the result
    // is 3. Only 1 to 99 are searched; with all of them taken the result is null, which callers
    // must handle.
    int i = 1;
    while (i < 100) {
      if (containsAppendix(i)) {
        i++;
      } else {
        return Integer.valueOf(i);
      }
    }
    return null;
  }
  
  /**
   * Retrieves all appendices from the section.
   * 
   * @return The appendix vector.
   */
  public Vector<Appendix> getAll() {
    // A fresh copy in the set's iteration order, with no guaranteed ordering; use getAllSorted()
    // when order matters. Changing the returned vector does not change this section.
    return new Vector<Appendix>(appendices);
  }
  
  /**
   * Retrieves all appendices in numerical order.
   * 
   * @return The sorted appendix vector.
   */
  public Vector<Appendix> getAllSorted() {
    Vector<Appendix> sorted = new Vector<Appendix>(appendices);
    // Sorted by id only; appendices sharing an id keep whatever order the set produced.
    Collections.sort(sorted, new Appendix.AppendixComparator());
    return sorted;
  }
  
  /**
   * Finds the previous appendix in the currently sorted list of appendices.
   * 
   * @param appendix The appendix to find the previous appendix for.
   * @return The previous appendix or <code>null</code>.
   */
  public Appendix findPreviousAppendix(Appendix appendix) {
    Vector<Appendix> appendices = getAllSorted();
    for (int i=0; i<appendices.size(); i++) {
      // Matches by identity, so an equal-looking copy that is not in this section yields null, the
      // same as for the first appendix.
      if (appendix == appendices.get(i)) {
        if (i > 0) {
          return appendices.get(i-1);
        }
        return null;
      }
    }
    return null;
  }
  
  /**
   * Finds the next appendix in the currently sorted list of appendices.
   * 
   * @param appendix The appendix to find the next appendix for.
   * @return The next appendix or <code>null</code>.
   */
  public Appendix findNextAppendix(Appendix appendix) {
    Vector<Appendix> appendices = getAllSorted();
    for (int i=0; i<appendices.size(); i++) {
      if (appendix == appendices.get(i)) {
        // The last appendix has no successor and yields null, as does one not found in this
        // section.
        if (i < appendices.size() - 1) {
          return appendices.get(i+1);
        }
        return null;
      }
    }
    return null;
  }
  
  /**
   * Checks whether the appendix numbers are in a continuous sequence.
   * 
   * @return <code>true</code> if in sequence, <code>false</code> otherwise.
   */
  public boolean isUnbrokenSequence() {
    Vector<Appendix> appendices = getAllSorted();
    for (int i=0; i<appendices.size(); i++) {
      // Ids must run exactly 1, 2, 3 ... in sorted order: {1, 2, 3} passes, {1, 3} fails at index
      // 1, {2} fails at once, and an empty section passes.
      if (appendices.get(i).getId() != (i+1)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * @see DocumentSection#getAddAction()
   */
  public AddDocumentSectionAction getAddAction() {
    return new AddAppendixAction(this);
  }
  
  /**
   * @see DocumentSection#getRenumberAction()
   */
  public RenumberAction getRenumberAction() {
    return new RenumberAppendicesAction(this);
  }

  /**
   * @see DocumentSection#acceptsCopyOrMove(DocumentSection, boolean, boolean)
   */
  public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
    return sourceDocumentSection == null || sourceDocumentSection instanceof Appendix;
  }

  /**
   * @see DocumentSection#getCopyToAction(Collection)
   */
  public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
    return new CntCopyAppendixAction(sources, this);
  }

  /**
   * @see DocumentSection#getMoveToAction(Collection)
   */
  public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
    return new CntMoveAppendixAction(sources, this);
  }
  
  /**
   * @see ValidateableSection#validateToRoot()
   */
  public void validateToRoot() {
    // This section is validated before its ancestors so their results can reflect its new state;
    // without a parent, the whole document is validated instead.
    validate(true, true);
    if (getParent() != null) {
      getParent().validateToRoot();
    } else if (getDocument() != null) {
      getDocument().validate();
    }
  }
  
  /**
   * @see ValidateableSection#validate(boolean, boolean)
   */
  public void validate(boolean clearResult, boolean refreshChildren) {
    if (isPublished()) {
      // The numbering check applies only to published reviews. On failure the warning is set first
      // and clearResult is forced to false so the superclass keeps it rather than clearing it.
      if (!isUnbrokenSequence()) {
        setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
        setValidationResult(ValidationResult.WARNING);
        super.validate(false, refreshChildren);
      } else {
        super.validate(clearResult, refreshChildren);
      }
    } else {
      super.validate(clearResult, refreshChildren);
    }
  }

  /**
   * @see ValidateableSection#getValidateableChildren()
   */
  public Collection<ValidateableSection> getValidateableChildren() {
    return new Vector<ValidateableSection>(appendices);
  }
  
  /**
   * @see ReviewSection#isPublished()
   */
  public boolean isPublished() {
    // Published means past the title stage and with active status; unpublished reviews skip the
    // sequence check.
    return (getReviewStage() != Review.Stage.TITLE && getReviewStatus() == Review.Status.ACTIVE);
  }
  
  /**
   * @see Helpable#getHelpId()
   */
  public String getHelpId() {
    return (Help.APPENDICES_HELP_ID != null ? Help.APPENDICES_HELP_ID : super.getHelpId());
  }
  
  /**
   * @see ReviewSection#getHandbookHelpIds()
   */
  public String[] getHandbookHelpIds() {
     return Help.HB_APPENDICES_HELP_ID;
  }
}
