/*
 * Redoes the last undone step on the active document. The undo manager's callbacks update its
 * name, its enabled state and whether it needs confirming. The redo runs in the no-argument
 * performAction, which EditAction calls before the focus dispatch, so it works whatever has focus.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.undo.CannotRedoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.undomanager.UndoRedoListener;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.utility.Formatting;

/**
 * Redoes a previous undo operation on the active - and visible - document.
 * The name of this action (and therefore any component it is bound to) is
 * obtained dynamically.
 *
 */
public class RedoAction extends EditAction implements UndoRedoListener {
  /**
   * This caches the name from the last undo-manager callback. It is shown in the confirm prompt
   * and as the action's label.
   */
  private String redoName;
  /**
   * When true, the redo asks for confirmation before it runs.
   */
  private boolean redoSignificant;

  public RedoAction(boolean isEnabled) {
    super(Application.getString("ACT_REDO"), Images.REDO_ICON, isEnabled);
    Application.getUndoManager().addUndoRedoListener(this);
  }

  @Override
  public void performAction() {
    // The prompt lowercases the first letter of the name, so "Delete study" reads as "delete
    // study". A redo that is not significant skips the prompt.
    if (!redoSignificant || windowManager.showConfimDialog(
        Formatting.formatMessage(Application.getString("QST_CONFIRM"),
        redoName.substring(0, 1).toLowerCase() + redoName.substring(1)),
        Application.getString("WND_CONFIRM_REDO"), false)
        == JOptionPane.YES_OPTION) {
      Document document = windowManager.getActiveDocument();
      try {
        // The main document form's queued updates are flushed first, so they reach the document
        // before the redo changes it.
        windowManager.getMainDocumentForm(document).flushUpdateQueue();
        Application.getUndoManager().redo(document);
      } catch (CannotRedoException exCRE) {
        windowManager.showError(Application.getString("ERR_CANNOT_REDO"));
      }
    }
  }

  public void undoRedoAvailabilityChanged(boolean undoAvailable, boolean redoAvailable, String undoName, String redoName,
      boolean undoSignificant, boolean redoSignificant) {
    this.redoName = redoName;
    this.redoSignificant = redoSignificant;
    setEnabled(redoAvailable);
    // When redoName is null, the label falls back to the default redo caption.
    putValue(Action.NAME, redoName != null ? redoName : Application.getString("ACT_REDO"));
  }
}
