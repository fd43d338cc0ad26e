/*
 * Keeps a paragraph-style chooser, fed from either a combo box or a list menu, in step with the
 * caret and the edited field, and applies the style the user picks. The constructor registers the
 * action for style events. Style events and field changes both update cached state, and only when
 * that state actually differs do they fire "disable_items" with the array from getDisabledItems.
 * Every style event also fires "selected_item" so the chooser shows the caret's current style.
 */
package org.talrilix.revman5.gui.action.format;

import static org.talrilix.revman5.gui.component.RevManHTMLEditor.ParagraphStyle.*;

import javax.swing.JComboBox;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManHTMLEditor.ParagraphStyle;
import org.talrilix.revman5.gui.menu.ListMenu.ListMenuAction;

/**
 * Action that handles the paragraph style (heading, normal, mixed, list).
 */
public class StyleAction extends FormatAction implements TextControlManager.StyleListener {

  /**
   * Cached inputs for getDisabledItems, refreshed by documentFieldChanged and styleChanged.
   */
  private FieldType fieldType;
  private ParagraphStyle paragraphStyle;
  private ParagraphStyle enclosingHeadingStyle;
  /**
   * Starts true, so until a field arrives the enclosing heading's own level is not offered.
   */
  private boolean mandatoryHeading = true;
  private boolean insideTable;

  public StyleAction() {
    super(Application.getString("ACT_STYLE"), null);
    Application.getTextControlManager().addStyleListener(this);
  }

  @Override
  public void performAction(RevManHTMLEditor editor, Object source) {
    if (source instanceof JComboBox) {
      JComboBox styleComboBox = (JComboBox) source;
      ParagraphStyle style = (ParagraphStyle) styleComboBox.getSelectedItem();
      editor.applyParagraphStyle(style);
    } else if (source instanceof ListMenuAction) {
      ListMenuAction listMenuAction = (ListMenuAction) source;
      ParagraphStyle style = (ParagraphStyle) listMenuAction.getItem();
      editor.applyParagraphStyle(style);
    }
  }

  @Override
  public void readonlyChanged(boolean isReadonly, boolean isProtected) {
    this.readonly = isReadonly;
    setEnabled(getEnabled());
    enableOrDisableItems();
  }

  @Override
  protected boolean getEnabled() {
    return !readonly;
  }

  @Override
  public void documentFieldChanged(DocumentField documentField) {
    super.documentFieldChanged(documentField);
    if (documentField != null) {
      FieldType fieldType = documentField.getType();
      boolean mandatoryHeading = documentField.isMandatory();
      // Items are recomputed only when the type or mandatory flag differs, which avoids redundant
      // "disable_items" events.
      if (this.fieldType != fieldType || this.mandatoryHeading != mandatoryHeading) {
        this.fieldType = fieldType;
        this.mandatoryHeading = mandatoryHeading;
        enableOrDisableItems();
      }
    }
  }

  @Override
  public void styleChanged(ParagraphStyle paragraphStyle, boolean insideTable, ParagraphStyle enclosingHeadingStyle, boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker, boolean link, boolean invalidateLinkAction, boolean linkInSelection) {
    // Fired on every event, even when the style is unchanged, so the chooser's selection always
    // follows the caret.
    firePropertyChange("selected_item", null, paragraphStyle);
    if (this.paragraphStyle != paragraphStyle || this.insideTable != insideTable || this.enclosingHeadingStyle != enclosingHeadingStyle) {
      this.paragraphStyle = paragraphStyle;
      this.insideTable = insideTable;
      this.enclosingHeadingStyle = enclosingHeadingStyle;
      enableOrDisableItems();
    }
  }

  /**
   * Returns the current paragraph style.
   * 
   * @return  the current paragraph style
   */
  public ParagraphStyle getParagraphStyle() {
    return paragraphStyle;
  }

  /**
   * Handles the property change event that will enable or disable the
   * styles. This may be needed if the edited field changes.
   */
  private void enableOrDisableItems() {
    // Listeners receive a freshly built array, indexed by ParagraphStyle ordinal.
    firePropertyChange("disable_items", null, getDisabledItems());
  }

  /**
   * Returns an array indicating which list items must be disabled.
   * 
   * @return  an array indicating which list items must be disabled
   */
  public boolean[] getDisabledItems() {
    boolean[] disabledItems = new boolean[ParagraphStyle.values().length];
    for (int i = 0; i < disabledItems.length; i++) {
      disabledItems[i] = true;
    }
    if (super.getEnabled() && fieldType != null && paragraphStyle != null) {
      boolean isApplicable = paragraphStyle.isApplicable();
      if (fieldType.allowsParagraphs() && isApplicable) {
        disabledItems[NORMAL.ordinal()] = false;
      }
      // Headings are offered only outside tables and under a known enclosing heading. Deeper
      // levels are always allowed. The enclosing level itself is allowed only if the heading is
      // not mandatory. Example: enclosing H3 with a mandatory heading enables H4, H5 and H6 but
      // not H3.
      if (fieldType.allowsSubsections() && !insideTable && isApplicable && enclosingHeadingStyle != null) {
        switch (enclosingHeadingStyle) {
          case H1: {
            if (!mandatoryHeading) {
              disabledItems[H1.ordinal()] = false;
            }
            disabledItems[H2.ordinal()] = false;
            disabledItems[H3.ordinal()] = false;
            disabledItems[H4.ordinal()] = false;
            disabledItems[H5.ordinal()] = false;
            disabledItems[H6.ordinal()] = false;
            break;
          }
          case H2: {
            if (!mandatoryHeading) {
              disabledItems[H2.ordinal()] = false;
            }
            disabledItems[H3.ordinal()] = false;
            disabledItems[H4.ordinal()] = false;
            disabledItems[H5.ordinal()] = false;
            disabledItems[H6.ordinal()] = false;
            break;
          }
          case H3: {
            if (!mandatoryHeading) {
              disabledItems[H3.ordinal()] = false;
            }
            disabledItems[H4.ordinal()] = false;
            disabledItems[H5.ordinal()] = false;
            disabledItems[H6.ordinal()] = false;
            break;
          }
          case H4: {
            if (!mandatoryHeading) {
              disabledItems[H4.ordinal()] = false;
            }
            disabledItems[H5.ordinal()] = false;
            disabledItems[H6.ordinal()] = false;
            break;
          }
          case H5: {
            if (!mandatoryHeading) {
              disabledItems[H5.ordinal()] = false;
            }
            disabledItems[H6.ordinal()] = false;
            break;
          }
          case H6: {
            if (!mandatoryHeading) {
              disabledItems[H6.ordinal()] = false;
            }
            break;
          }
        }
      }
      // Lists are also offered for a MIXED selection, even when the style is not applicable.
      if (fieldType.allowsLists() && (isApplicable || paragraphStyle == MIXED)) {
        disabledItems[BULLETED.ordinal()] = false;
        disabledItems[ORDERED.ordinal()] = false;
      }
    }
    // The current style always stays enabled, even after the rules above, so the chooser can still
    // show it.
    if (paragraphStyle != null) {
      disabledItems[paragraphStyle.ordinal()] = false;
    }
    return disabledItems;
  }
}
