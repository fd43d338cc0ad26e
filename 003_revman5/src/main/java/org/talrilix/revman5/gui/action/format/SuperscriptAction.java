/*
 * Toggles superscript on the selection in the rich-text editor and keeps the action's selected
 * state matching the superscript flag at the caret. The constructor registers the action for style
 * events so the toggle reflects each caret move.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField.FieldType;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManHTMLEditor.ParagraphStyle;

/**
 * Action for toggling superscript.
 */
public class SuperscriptAction extends FormatAction implements TextControlManager.StyleListener {

  public SuperscriptAction() {
    super(Application.getString("ACT_SUPERSCRIPT"), Images.SUPERSCRIPT_ICON);
    Application.getTextControlManager().addStyleListener(this);
  }

  @Override
  public void performAction(RevManHTMLEditor editor, Object source) {
    // The new superscript state returned by the editor becomes the selected state.
    setSelected(editor.toggleSuperscript());
  }

  @Override
  public boolean isFormattingAllowed(FieldType type) {
    // Whether superscript is offered depends only on the field type.
    return type.allowsSuperscript();
  }

  @Override
  public void styleChanged(ParagraphStyle paragraphStyle, boolean insideTable, ParagraphStyle enclosingHeadingStyle, boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker, boolean link, boolean invalidateLinkAction, boolean linkInSelection) {
    setSelected(superscript);
  }
}
