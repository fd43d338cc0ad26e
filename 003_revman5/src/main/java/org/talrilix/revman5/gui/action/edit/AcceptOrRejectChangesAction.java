/*
 * Opens the accept-or-reject dialog for the focused HTML editor. It is enabled only while such an
 * editor has focus.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.AcceptOrRejectChangesDialog;

public class AcceptOrRejectChangesAction extends EditAction {

  public AcceptOrRejectChangesAction(boolean isEnabled) {
    super(Application.getString("ACT_ACCEPT_OR_REJECT_CHANGES") + Application.getString("ELLIPSIS"), Images.ACCEPT_ICON, isEnabled);
  }

  public void performAction(JTextComponent focusedComponent) {
    // The cast depends on the enabled rule below, which allows the action only for a
    // RevManHTMLEditor.
    windowManager.openDialog(new AcceptOrRejectChangesDialog((RevManHTMLEditor) focusedComponent));
  }

  public void focusedComponentChanged(JComponent component) {
    super.focusedComponentChanged(component);
    // This re-runs on each focus change, after the base class has stored the component that
    // EditAction dispatches to.
    setEnabled(component instanceof RevManHTMLEditor);
  }
}
