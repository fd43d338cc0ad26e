/*
 * Selects all text in the focused text component. It is enabled only while a JTextComponent has
 * focus.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class SelectAllAction extends EditAction {
  
  public SelectAllAction(boolean isEnabled) {
    super(Application.getString("ACT_SELECT_ALL"), Images.EMPTY_ICON, isEnabled);
  }
  
  public void performAction(JTextComponent focusedComponent) {
    // After this, EditAction requests focus back for the component, so the selection stays
    // visible.
    focusedComponent.selectAll();
  }
  
  public void focusedComponentChanged(JComponent focusedComponent) {
    super.focusedComponentChanged(focusedComponent);
    setEnabled(focusedComponent instanceof JTextComponent);
  }
  
}
