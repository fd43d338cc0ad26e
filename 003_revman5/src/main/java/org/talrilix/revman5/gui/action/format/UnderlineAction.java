/*
 * Toggles underline on the selection in the rich-text editor and keeps its selected state matching
 * the caret. The action is also disabled while the caret's paragraph style is a heading.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManHTMLEditor.ParagraphStyle;

/**
 * Action for toggling underline.
 */
public class UnderlineAction extends FormatAction implements TextControlManager.StyleListener {

  /**
   * Last paragraph style from a style event, read by getEnabled.
   */
  private ParagraphStyle paragraphStyle;
  
  public UnderlineAction() {
    super(Application.getString("ACT_UNDERLINE"), Images.UNDERLINE_ICON);
    Application.getTextControlManager().addStyleListener(this);
  }

  @Override
  public void performAction(RevManHTMLEditor editor, Object source) {
    // The editor's toggle result becomes the selected state.
    setSelected(editor.toggleUnderline());
  }

  @Override
  public boolean isFormattingAllowed(FieldType type) {
    // The field type decides whether underline is offered.
    return type.allowsUnderline();
  }

  @Override
  protected boolean getEnabled() {
    // A null style counts as non-heading, so the action stays enabled unless a heading is known.
    return super.getEnabled() && (paragraphStyle == null || !paragraphStyle.isHeading());
  }

  @Override
  public void styleChanged(ParagraphStyle paragraphStyle, boolean insideTable, ParagraphStyle enclosingHeadingStyle, boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker, boolean link, boolean invalidateLinkAction, boolean linkInSelection) {
    // The style must be stored before setEnabled, because getEnabled reads it.
    this.paragraphStyle = paragraphStyle;
    setSelected(underline);
    setEnabled(getEnabled());
  }
}
