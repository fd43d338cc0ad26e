/*
 * Opens the spell-check dialog for the focused text component. It is enabled only while a
 * JTextComponent has focus.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.dialog.SpellCheckDialog;

/**
 * Performs a spell-check of the data within the selected (in focus) text
 * component.
 */
public class SpellCheckAction extends EditAction {

  public SpellCheckAction(boolean isEnabled) {
    super(Application.getString("ACT_SPELL_CHECK") + Application.getString("ELLIPSIS"), Images.SPELLING_ICON, isEnabled);
  }

  public void performAction(JTextComponent focusedComponent) {
    // reclaimFocus is not overridden here, so EditAction asks for focus back on the text component
    // after this call returns.
    windowManager.openDialog(new SpellCheckDialog(focusedComponent));
  }

  public void focusedComponentChanged(JComponent focusedComponent) {
    super.focusedComponentChanged(focusedComponent);
    // The enabled rule matches the only overload implemented, performAction(JTextComponent).
    setEnabled(focusedComponent instanceof JTextComponent);
  }
}
