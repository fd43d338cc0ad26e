package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.FindAndReplaceDialog;

/**
 * Displays the <em>Find &amp; Replace</em> dialog box, initialised for the
 * replace operation.
 *
 */
public class ReplaceAction extends EditAction {
   
  /** Creates a new instance of ReplaceAction */
  public ReplaceAction(boolean isEnabled) {
    super(Application.getString("ACT_REPLACE") + Application.getString("ELLIPSIS"), Images.EMPTY_ICON, isEnabled);
  }

  public void performAction(JTextComponent focusedComponent) {
    windowManager.openDialog(new FindAndReplaceDialog(focusedComponent, true));
  }

  @Override
  protected void reclaimFocus(JComponent component) {
    // focus is left to the opened dialog
  }
  
  public void focusedComponentChanged(JComponent focusedComponent) {
    super.focusedComponentChanged(focusedComponent);
    // Replace is only offered in editable HTML editors, so read-only text cannot be changed.
    setEnabled(focusedComponent instanceof RevManHTMLEditor && ((JTextComponent) focusedComponent).isEditable());
  }

}
