/*
 * Deletes the selected content of the focused text component. HTML editors delete through their
 * own method and are refused when read-only. Other text components remove the selection span from
 * their Document. Two listeners set the enabled state: focus changes and cut-data changes.
 * Whichever fires last decides.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Deletes the content of the selected (in focus) component.
 * <p/>
 * Shows an error dialog if there is a problem deleting the selected content.
 */
public class ClearAction extends EditAction implements ClipboardManager.CutDataListener {

  public ClearAction(boolean isEnabled) {
    super(Application.getString("ACT_CLEAR"), Images.EMPTY_ICON, isEnabled);
    // Registering here lets the clipboard manager's cut-data state turn this action on and off,
    // the same as CutAction.
    Application.getClipboardManager().addCutDataListener(this);
  }

  @Override
  public void performAction(JTextComponent focusedComponent) {
    if (focusedComponent instanceof RevManHTMLEditor) {
      RevManHTMLEditor htmlEditor = (RevManHTMLEditor) focusedComponent;
      // A read-only HTML editor gets an error dialog instead of a delete.
      if (!htmlEditor.isReadonly()) {
        htmlEditor.deleteSelected();
      } else {
        Application.getWindowManager().showError(Application.getString("ERR_CANNOT_DELETE_SELECTED_TEXT"));
      }
    } else {
      try {
        // The length is end minus start. A selection from 3 to 8 removes 5 characters, and no
        // selection removes 0.
        focusedComponent.getDocument().remove(focusedComponent.getSelectionStart(),
            focusedComponent.getSelectionEnd() - focusedComponent.getSelectionStart());
      }
      catch (BadLocationException e) {
        Application.getWindowManager().showError(Application.getString("ERR_CANNOT_DELETE_SELECTED_TEXT"));
      }
    }
  }

  public void focusedComponentChanged(JComponent component) {
    super.focusedComponentChanged(component);
    // Any focused text component enables the action, but a later cutDataChanged call can override
    // this.
    setEnabled(component instanceof JTextComponent);
  }

  public void cutDataChanged(boolean isCutDataAvailable) {
    setEnabled(isCutDataAvailable);
  }
}
