package org.talrilix.revman5.document.review.reviewsection.figure;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.figure.CntCopyFigureAction;
import org.talrilix.revman5.controller.action.review.figure.CntMoveFigureAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.AddFigureAction;
import org.talrilix.revman5.gui.action.documentsection.review.figure.RenumberFiguresAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * Class for the FIGURES section of the review.
 */
public class Figures extends ReviewSection {

  /**
   * Maximum number of figures allowed
   */
  private final static int MAX_NUMBER_OF_FIGURES = 6;

  
  /**
   * The Figure objects contained in this section, stored as a Set (rather than Map)
   * as there is no need for efficient look-ups
   */
  private HashSet<Figure> figures = new HashSet<Figure>();


  /**
   * Creates new Figures
   * 
   * @param review 
   *              the parent Review
   */
  public Figures(Review review) {
    super(review);
  }


  /**
   * @see ReviewSection#getSectionName()
   */
  public String getSectionName() {
    return Application.getString("FIGURES");
  }


  /**
   * @see ReviewSection#getTag()
   */
  public String getTag() {
    return "FIGURES";
  }


  /**
   * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getIcon()
   */
  public ImageIcon getIcon() {
    return Images.FIGURE_ICON;
  }


  /**
   * Writes local files (if any) for all Figures in this section
   * 
   * @param directory 
   *                 directory in which to write the local files
   */
  public void writeLocalFiles(File directory) {
   
    for(Figure figure : figures) {
      figure.writeLocalFile(directory);
    }
  }


  /**
   * Deletes local files (if any) for all Figures in this section
   * 
   */
  public void deleteLocalFiles() {
    
    for(Figure figure : figures) {
      figure.deleteLocalFile();
    }
  }


  /**
   * Get the number of figures in the figures section
   * 
   * @return 
   *        the number of figures on the section
   */
  public int getFigureCount() {
    return figures.size();
  }


  /**
   * Determines if this section contains a Figure with the specified id
   *
   * @param id        
   *                  the id to check
   *
   * @return  true if a Figure with the specified id is contained in this section,
   *         false otherwise
   */
  public boolean containsFigure(int id) {
    
    for(Figure figure : figures) {
      if(figure.getId() == id) {
        return true;
      }
    }
    return false;
  }

  
  /**
   * Determines if this section contains a Figure of the specified type
   * linking to a specified section
   * 
   * @param type 
   *              the type to check
   * @param refSection 
   *              the linked reference
   * @return 
   *          true if a Figure with the specified type is contained in this section
   */
  public boolean containsFigure(Figure.Type type, DocumentSection refSection) {
    
    for(Figure figure : figures) {
      if(figure.getType() == type && figure.getRefSection() == refSection) {
        return true;
      }
    }
    return false;
  }


  /**
   * Adds the specified Figure to this section and posts an 
   * DOCUMENT_SECTION_ADDED event
   * 
   * @param figure 
   *              the Figure to add
   * @return 
   *          true if successfully added, false if the Figure was already contained in
   *         this section
   */
  public boolean addFigure(Figure figure) {
    
    // HashSet.add returns false for a figure that is already present, so no parent change, event
    // or validation happens on a duplicate add.
    if(figures.add(figure)) {
    
      // Set the Figure's parent
      figure.setParent(this);
      
      // Post a DOCUMENT_SECTION_ADDED event
      postEvent(new DocumentEvent(
        DocumentEvent.Type.DOCUMENT_SECTION_ADDED, figure, this));
      
      // Validate the Figure
      if(Settings.getValidate()) {
        // Validation runs after the parent is set, so any checks that go through the parent see
        // this section.
        figure.validate();
      }
      
      // Mark this section as modified as a figure has been added to it
      markModified(0);
      
      return true;
    }
    else {
      return false;
    }
  }


  /**
   * Gets the Figure with the specified id
   * 
   * @param id 
   *            the id to check
   * @return 
   *        the Figure with the specified id, or null if there is no Figure
   *         with this id
   */
  public Figure getFigure(int id) {
    
    for(Figure figure : figures) { 
      if(figure.getId() == id) {
        return figure;
      }
    }
    return null;
  }


  /**
   * Removes the specified Figure from this section and posts a 
   * DOCUMENT_SECTION_REMOVED event
   * 
   * @param figure 
   *            the Figure to remove
   * @return 
   *          true if successfully removed, false if the Figure is not contained in
   *         this section
   */
  public boolean removeFigure(Figure figure) {
    
    // A figure that is not in the set is left alone and keeps its parent.
    if(figures.remove(figure)) {
      
      // Set the Figure's parent to null
      figure.setParent(null);

      // Post a DOCUMENT_SECTION_REMOVED event
      postEvent(new DocumentEvent(
        DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, figure, this));
  
      // Mark this section as modified as a figure has been removed
      markModified(0);
  
      return true;
    }
    else {
      return false;
    }
  }

  
  /**
   * Gets the smallest unused figure ID available in this section, unless all
   * available IDs up to the maximum of 99 are already used.
   * 
   * @return 
   *        the smallest unused Figure id that is available for use, or null if
   *         all possible ids 1-99 are already used
   */
  public Integer getUnusedId() {
    
    // Ids are searched from 1 to 99, and the lowest free one is returned. For example, with ids 1,
    // 2 and 4 in use, 3 is returned.
    for(int i = 1; i < 100; i++) {
      if(!containsFigure(i)) {
        return i;
      }
    }
    // A null return means all 99 ids are taken; callers must check for it before unboxing.
    return null;
  }



  /**
   * Returns a copy of the set of Figure objects in this section
   * 
   * @return 
   *          a copy of the set of Figure objects in this section
   */
  public Vector<Figure> getAll() {
  
    return new Vector<Figure>(figures);
  }


  /**
   * Returns a sorted copy of the set of Figure objects in this section, sorted by
   * ascending id
   * 
   * @return 
   *        a sorted copy of the set of Figure objects in this section, sorted by
   *         ascending id
   */
  public Vector<Figure> getAllSorted() {
  
    // Get copy of the set of figures and sort it
    Vector<Figure> sorted = new Vector<Figure>(figures);
    // Sorting by ascending id keeps HashSet iteration order out of numbering checks and display.
    Collections.sort(sorted, new Figure.FigureComparator());

    return sorted;
  }


  /**
   * Checks whether the figures in this section are sequentially numbered, that is,
   * starting from 1 with each subsequent figure having one higher id than the
   * previous one.
   * 
   * @return 
   *        true if the figures in this section are sequentially numbered, false
   *         otherwise
   */
  public boolean isUnbrokenSequence() {
    
    // Get sorted figures
    Vector<Figure> figures = getAllSorted();
    
    // Check that the figures are sequentially numbered
    for(int i = 0; i < figures.size(); i++) {
      // After sorting, position i must hold id i+1. For example, ids 1, 2, 4 fail at index 2, and
      // a duplicated id also fails.
      if((figures.get(i)).getId() != (i + 1)) {
        return false;
      }
    }
    
    return true;
  }


  /**
   * @see ReviewSection#getAddAction()
   */
  public AddDocumentSectionAction getAddAction() {
    
    return new AddFigureAction(this);
  }


  /**
   * @see DocumentSection#getRenumberAction()
   */
  public RenumberAction getRenumberAction() {
    
    return new RenumberFiguresAction(this);
  }


  /**
   * Figures section accepts Figure sections only
   * 
   * @see DocumentSection#acceptsCopyOrMove(DocumentSection, boolean, boolean)
   */
  public boolean acceptsCopyOrMove(
    DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
    
    // A null source is accepted, presumably so the section can be offered as a target before any
    // source is known.
    return (sourceDocumentSection == null) || 
      sourceDocumentSection instanceof Figure;
  }


  /**
   * @see DocumentSection#getCopyToAction(Collection)
   */
  public CopyAction getCopyToAction(Collection<DocumentSection> sources) {

    return new CntCopyFigureAction(sources, this);
  }


  /**
   * @see DocumentSection#getMoveToAction(Collection)
   */
  public MoveAction getMoveToAction(Collection<DocumentSection> sources) {

    return new CntMoveFigureAction(sources, this);
  }


  /**
   * Validates this section as well as all of its ancestor objects up to and
   * including the root Document object.
   * 
   * @see ValidateableSection#validateToRoot()
   */
  public void validateToRoot() {
    
    // Validate this section, and get its child sections
    validate(true, true);

    // Validate ancestor objects
    if(getParent() != null) {
      getParent().validateToRoot();
    }
    else if(getDocument() != null) {
      getDocument().validate();
    }
  }


  /**
   * @see ValidateableSection#validate(boolean, boolean)
   */
  public void validate(boolean clearResult, boolean refreshChildren) {
    
    // Check for broken numbering sequence and figure quota reached
    if(isPublished()) {
      
      // Both warnings are joined into one message, each followed by a space, and the trailing
      // space is trimmed before the message is stored.
      String message = "";
      if(!isUnbrokenSequence()) {
        message = message + Application.getString(
          ("ERR_BROKEN_NUMBERING_SEQUENCE")) + " ";
      }
      
      // Check if exceeding max number of figures
      if(getFigureCount() > MAX_NUMBER_OF_FIGURES) {
        // The second argument is the excess count. For example, 8 figures against a maximum of 6
        // reports 2 extra.
        message = message + Formatting.formatMessage(Application.getString(
          "ERR_MAX_NUMBER_OF_FIGURES_REACHED"),
          new Object[] {new Integer(MAX_NUMBER_OF_FIGURES),
          new Integer(getFigureCount() - MAX_NUMBER_OF_FIGURES)}) + " ";
      }
      
      if(message.length() > 0) {
        setValidationMessage(message.trim());
        setValidationResult(ValidateableSection.ValidationResult.WARNING);
        // The result is not cleared here, so the warning just set is not wiped by the base
        // validation.
        super.validate(false, refreshChildren);
      }
      else {
        super.validate(clearResult, refreshChildren);
      }
    }
    else {
      super.validate(clearResult, refreshChildren);
    }
  }


  /**
   * Returns a collection containing this Figures section's immediate detail level
   * child ValidateableSections, meaning ValidateableSections whose 
   * getAncestorValidateableSection() (if any) is this Figures section. Used in the
   * validation of the Figures section.
   * 
   * @see ValidateableSection#getValidateableChildren()
   */
  public Collection<ValidateableSection> getValidateableChildren() {
    
    return new Vector<ValidateableSection>(figures);
  }


  /**
   * Determines if this section is published, that is, included in the current
   * published version of the review
   * 
   * @see ReviewSection#isPublished()
   */
  public boolean isPublished() {
    
    // The Figures section is always included in the current published version
    // with review status ACTIVE
    return (getReviewStage() != Review.Stage.TITLE) && 
      (getReviewStatus() == Review.Status.ACTIVE);
  }


  /**
   * Gets the help id for this section if one is defined, or else the default help
   * id for this type
   * 
   * @return  the help id for this section
   * 
   * @see DocumentSection#getHelpId()
   */
  public String getHelpId() {
    
    return (Help.FIGURES_HELP_ID != null) ? Help.FIGURES_HELP_ID :
      super.getHelpId();
  }


  /**
   * Gets the handbook help ids which are desired for this section if one is defined, or else the default handbook help
   * ids for this type
   * 
   * @return  the help ids for this section
   * 
   * @see DocumentSection#getHelpId()
   */
  public String[] getHandbookHelpIds() {
    return Help.HB_FIGURES_HELP_ID;
  }
}
