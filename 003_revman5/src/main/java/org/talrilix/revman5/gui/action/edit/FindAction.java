/*
 * Opens the find dialog for the focused text component. It is enabled only for HTML editors and
 * RevManTextArea. A focused content tree does nothing, and focus is left with the dialog instead
 * of going back to the editor.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.gui.dialog.FindAndReplaceDialog;

/**
 * Displays the <em>Find &amp; Replace</em> dialog box, initialised for the
 * find operation.
 *
 */
public class FindAction extends EditAction {

  public FindAction(boolean isEnabled) {
    super(Application.getString("ACT_FIND") + Application.getString("ELLIPSIS"), Images.FIND_ICON, isEnabled);
  }

  @Override
  public void performAction(JTextComponent focusedComponent) {
    // The false flag opens the dialog in find mode. ReplaceAction passes true.
    windowManager.openDialog(new FindAndReplaceDialog(focusedComponent, false));
  }

  @Override
  public void performAction(RevManContentTree contentTree) {
  }

  @Override
  protected void reclaimFocus(JComponent component) {
    // focus is left to the opened dialog
  }

  public void focusedComponentChanged(JComponent focusedComponent) {
    super.focusedComponentChanged(focusedComponent);
    // The enabled rule is narrower than the JTextComponent overload accepts.
    setEnabled(focusedComponent instanceof RevManHTMLEditor || focusedComponent instanceof RevManTextArea);
  }

}
