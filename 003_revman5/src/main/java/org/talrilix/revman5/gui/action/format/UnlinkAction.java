/*
 * Removes hyperlinks from the selection in the rich-text editor. Each style event recomputes the
 * enabled state from whether the selection contains a link.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManHTMLEditor.ParagraphStyle;

/**
 * Action for removing hyperlinks.
 */
public class UnlinkAction extends FormatAction implements TextControlManager.StyleListener {

  /**
   * False until the first style event arrives, so the action starts disabled.
   */
  private boolean linkInSelection;

  public UnlinkAction() {
    super(Application.getString("ACT_UNLINK"), Images.UNLINK_ICON);
    Application.getTextControlManager().addStyleListener(this);
  }

  @Override
  public void performAction(RevManHTMLEditor editor, Object source) {
    editor.unlink();
  }

  @Override
  protected boolean getEnabled() {
    // Enablement depends on this flag alone; neither the read-only state nor the inherited rule is
    // consulted.
    return linkInSelection;
  }

  @Override
  public void styleChanged(ParagraphStyle paragraphStyle, boolean insideTable, ParagraphStyle enclosingHeadingStyle, boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker, boolean link, boolean invalidateLinkAction, boolean linkInSelection) {
    // Of the style event's values, only linkInSelection is kept.
    this.linkInSelection = linkInSelection;
    setEnabled(getEnabled());
  }
}
