/*
 * Models one numbered appendix of a review: an integer id plus a title field and a body field,
 * both created in the constructor with this appendix as their owner. The id feeds the link id
 * built by getUniqueId, the order the parent Appendices section sorts by for isFirst and isLast,
 * and the link rewrite done when the id changes. Validation runs only while the section is
 * published, checking title, body, link order and table width in that order, and it stops at the
 * first problem found. Adding or deleting a link schedules a delayed validation up to the root,
 * but only when validation is switched on in the settings.
 */
package org.talrilix.revman5.document.review.reviewsection.appendix;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.DeleteAppendixAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.EditAppendixAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.EditAppendixPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.MoveAppendixDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.appendix.MoveAppendixUpAction;
import org.talrilix.revman5.gui.menu.context.review.AppendixContextMenu;
import org.talrilix.revman5.utility.Formatting;

public class Appendix extends ReviewSection implements LinkableIdSection {
  /**
   * Prefix that getUniqueId puts before the two-digit id and that parseUniqueId strips off again.
   */
  public static final String APPENDIX_ID_PREFIX = "APP-";
  
  /**
   * The two text parts of an appendix. Both are level 1, mandatory, allow text, hide their heading
   * and must be completed. Their labels are read from the application strings when the enum is
   * first loaded.
   */
  public static enum Structure implements TextStructure {
    TITLE(Application.getString("APPENDIX_TITLE"), 1, true, true),
    APPENDIX_BODY(Application.getString("APPENDIX_BODY"), 1, true, true);
    
    private String label;
    private int level;
    private boolean mandatory;
    private boolean allowText;
    
    private Structure(String label, int level, boolean mandatory, boolean allowText) {
      this.label = label;
      this.level = level;
      this.mandatory = mandatory;
      this.allowText = allowText;
    }
    
    public String getName() {
      return name();
    }
    
    public String toString() {
      return label;
    }
    
    public int getLevel() {
      return level;
    }
    
    public boolean mandatory() {
      return mandatory;
    }
    
    public boolean allowText() {
      return allowText;
    }
    
    public boolean showHeading() {
      return false;
    }

    public boolean mustBeCompleted() {
      return true;
    }
  }
  
  /**
   * Appendix number used for sorting and for links. Uniqueness is not checked here;
   * Appendices.getUnusedId is the shown source of free numbers, from 1 up to 99.
   */
  private int id;
  /** @supplierCardinality 1 */
  private ReviewField title;
  /** @supplierCardinality 1 */
  private ReviewField body;
  
  /**
   * Creates a new appendix.
   * 
   * @param parent The parent section for this appendix.
   * @param id The appendix id.
   */
  public Appendix(ReviewSection parent, int id) {
    super(parent);
    this.id = id;
    // The title is label text and the body is body text, and each field refers back to this
    // appendix.
    title = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, Structure.TITLE);
    body = new ReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.APPENDIX_BODY);
  }
  
  /**
   * Creates a copy of the existing appendix.
   * 
   * @param appendix The existing appendix.
   */
  public Appendix(Appendix appendix) {
    // The copy starts with no parent and id 0, so it stays detached and keeps id 0 until setId is
    // called. Only the title, body and notes text are carried over.
    this(null, 0);
    title.setText(appendix.getTitle().getText());
    body.setText(appendix.getBody().getText());
    setNotes(appendix.getNotes().getText());
  }
  
  /**
   * @see org.talrilix.revman5.document.review.reviewsection.LinkableIdSection#getId()
   */
  public int getId() {
    return id;
  }
  
  /**
   * @see org.talrilix.revman5.document.review.reviewsection.LinkableIdSection#getUniqueId()
   */
  public String getUniqueId() {
    return APPENDIX_ID_PREFIX + Formatting.get2DigitId(id);    
  }

  /**
   * Parses an appendix id.
   * 
   * @param id The id to parse.
   * @return The parsed id.
   */
  public static String parseUniqueId(String id) {
    // replaceFirst reads the prefix as a regular expression, but "APP-" contains no special
    // characters, so it simply drops the first literal occurrence. For example, "APP-03" gives
    // "03", keeping the leading zero.
    return id.replaceFirst(APPENDIX_ID_PREFIX, "");
  }
  
  /**
   * @see org.talrilix.revman5.document.review.reviewsection.LinkableIdSection#setId(int)
   */
  public void setId(int id) {
    // Uses the two-argument form with link updating turned on.
    setId(id, true);
  }
  
  /**
   * @see org.talrilix.revman5.document.review.reviewsection.LinkableIdSection#setId(int, boolean)
   */
  public void setId(int id, boolean updateLinks) {
    // Setting the same id again does nothing at all, so no links are rewritten and nothing is
    // marked as modified.
    if (this.id != id) {
      if (updateLinks) {
        // A detached appendix carrying the new id serves as the link target, while this appendix
        // still holds the old id. The links are therefore rewritten before this.id changes.
        Link.updateLinks(this, new Appendix(null, id));
      }
      this.id = id;
      markModified(2);
    }
  }
  
  /**
   * Returns the title field for the appendix.
   * @return The title field.
   */
  public ReviewField getTitle() {
    return title;
  }
  
  /**
   * Sets the title for the appendix.
   * 
   * @param title The new title.
   */
  public void setTitle(String title) {
    this.title.setText(title);
  }
  
  /**
   * Returns the body field for the appendix.
   * @return The body field.
   */
  public ReviewField getBody() {
    return body;
  }
  
  /**
   * Sets the body for the appendix.
   * 
   * @param body The new appendix body.
   */
  public void setBody(String body) {
    this.body.setText(body);
  }
  
  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Id then title, so id 3 with the title "Search" gives "3 Search".
    return Integer.toString(id) + " " + title.getText();
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#isRenameable()
   */
  public boolean isRenameable() {
    return true;
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getRenameableField()
   */
  public DocumentField getRenameableField() {
    return title;
  }

  /**
   * A comparator for sorting appendices by id.
   */
  public static class AppendixComparator implements Comparator<Appendix> {
    /**
     * @see Comparator#compare(Object, Object)
     */
    public int compare(Appendix appendix1, Appendix appendix2) {
      // Sorts by ascending id. For example, ids 2 and 5 give -3, which puts id 2 first.
      return appendix1.getId() - appendix2.getId();
    }
  }

  
  /**
   * @see ReviewSection#getTag()
   */
  public String getTag() {
    return "APPENDIX";
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getSectionName()
   */
  public String getSectionName() {
    return Application.getString("APPENDIX");
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#getPluralSectionName()
   */
  public String getPluralSectionName() {
    return Application.getString("APPENDICES");
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#getIcon()
   */
  public ImageIcon getIcon() {
    return Images.TEXT_SECTION_ICON;
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#getMoveUpAction()
   */
  public MoveUpAction getMoveUpAction() {
    return new MoveAppendixUpAction(this);
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getMoveDownAction()
   */
  public MoveDownAction getMoveDownAction() {
    return new MoveAppendixDownAction(this);
  }
  
  /**
   * @see org.talrilix.revman5.document.DocumentSection#isFirst()
   */
  public boolean isFirst() {
    // The parent keeps its appendices in a HashSet with no order, so first means lowest id in the
    // parent's sorted list. A parent of any other type falls back to the inherited test.
    DocumentSection parent = getParent();
    if (parent instanceof Appendices) {
      Vector<Appendix> sorted = ((Appendices)parent).getAllSorted();
      // When the sorted list is empty the result is false, and this appendix is compared by
      // identity.
      return (sorted.size() > 0 && sorted.get(0) == this);
    }
    return super.isFirst();
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#isLast()
   */
  public boolean isLast() {
    DocumentSection parent = getParent();
    if (parent instanceof Appendices) {
      Vector<Appendix> sorted = ((Appendices)parent).getAllSorted();
      // Last means highest id. Because of the identity test, an appendix the parent does not hold
      // yields false.
      return (sorted.size() > 0 && sorted.get(sorted.size()-1) == this);
    }
    return super.isLast();
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getEditAction()
   */
  public EditDocumentSectionAction getEditAction() {
    return new EditAppendixAction(this);
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getDeleteAction()
   */
  public DeleteDocumentSectionAction getDeleteAction() {
    return new DeleteAppendixAction(this);
  }

  /**
   * @see org.talrilix.revman5.document.DocumentSection#getEditPropertiesAction()
   */
  public EditPropertiesAction getEditPropertiesAction() {
    return new EditAppendixPropertiesAction(this);
  }
  
  /**
   * @see DocumentSection#canBeCopied()
   */
  public boolean canBeCopied() {
      return true;
  }

  /**
   * @see DocumentSection#canBeMoved()
   */
  public boolean canBeMoved() {
      return true;
  }

  /**
   * @see DocumentSection#getContextMenu()
   */
  public JPopupMenu getContextMenu() {
      return new AppendixContextMenu(this);
  }
  
  /**
   * @see ValidateableSection#validate(boolean, boolean)
   */
  public void validate(boolean clearResult, boolean refreshChildren) {
    // When the section is not published, every check below is skipped and the caller's clearResult
    // is passed on unchanged.
    if (isPublished()) {
      if (title.isEmpty()) {
        // A missing title is an error, and it is reported ahead of any other problem.
        setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("TIT_TITLE")));
        setValidationResult(ValidationResult.ERROR);
        // Once a message has been set here, clearResult is passed as false. The caller's value is
        // passed only on the paths that found no problem.
        super.validate(false, refreshChildren);
      } else if (body.isEmpty()) {
        setValidationMessage(Application.getString("ERR_EMPTY_SECTION"));
        setValidationResult(ValidationResult.WARNING);
        super.validate(false, refreshChildren);
      } else {
        int id = getId();
        // A link error ends validation right away, so the table column check is skipped for this
        // call.
        String error = Link.getLinkError(this);
        if (error != null) {
          setValidationMessage(Formatting.formatMessage(Application.getString("ERR_LINK_ORDER"),
                               new Object[]{ getPluralSectionName(), getSectionName(), error, Integer.valueOf(id)}));
          setValidationResult(ValidationResult.WARNING);
          super.validate(false, refreshChildren);
          return;
        }
        // More than 25 columns is an error and 11 to 25 columns is a warning. For example, a
        // 12-column table gives a warning that names 12 and the limit 10.
        int columns = body.getMaxTableColumns();
        if (columns > 25) {
          setValidationMessage(Formatting.formatMessage(Application.getString("ERR_MAX_TABLE_COLUMNS"), new String[]{String.valueOf(columns), "25" }));
          setValidationResult(ValidationResult.ERROR);
          super.validate(false, refreshChildren);
        } else if (columns > 10) {
          setValidationMessage(Formatting.formatMessage(Application.getString("WRN_MAX_TABLE_COLUMNS"), new String[]{String.valueOf(columns), "10" }));
          setValidationResult(ValidationResult.WARNING);
          super.validate(false, refreshChildren);
        } else {
          super.validate(clearResult, refreshChildren);
        }
      }
    } else {
      super.validate(clearResult, refreshChildren);
    }
  }
  
  /**
   * @see LinkableIdSection#linkAdded()
   */
  public void linkAdded() {
    if (Settings.getValidate()) {
      // Adding a link can change the link order that validate checks, so validation is repeated up
      // to the root with a delay argument of 1000.
      validateToRootDelayed(1000);
    }
  }
  
  /**
   * @see LinkableIdSection#linkDeleted()
   */
  public void linkDeleted() {
    if (Settings.getValidate()) {
      // Deleting a link is handled the same way as adding one.
      validateToRootDelayed(1000);
    }
  }
  
  /**
   * @see Helpable#getHelpId()
   */
  public String getHelpId() {
    // The appendix help id is used when it is set; otherwise the inherited help id is used.
    return (Help.APPENDIX_HELP_ID != null ? Help.APPENDIX_HELP_ID : super.getHelpId());
  }
  
  /**
   * @see ReviewSection#getHandbookHelpIds()
   */
  protected String[] getHandbookHelpIds() {
     return Help.HB_APPENDIX_HELP_ID;
  }
  
  /**
   * Tells the link code that links to this section are of the appendix type.
   */
  public Link.Type getLinkType() {
    return Link.Type.APPENDIX;
  }
}
