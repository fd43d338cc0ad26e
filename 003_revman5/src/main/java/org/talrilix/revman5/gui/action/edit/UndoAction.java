/*
 * Undoes the most recent change in the active document. The action registers with the
 * application's undo manager, whose availability reports set its enabled state and menu label.
 * They also set whether the next undo needs the user's confirmation first.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.undomanager.UndoRedoListener;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.utility.Formatting;

/**
 * Undoes last operation.
 */
public class UndoAction extends EditAction implements UndoRedoListener {

    /**
     * Name of the next undoable operation as last reported by the undo manager; it may be null.
     */
    private String undoName;

    /**
     * When true, performAction asks for confirmation before undoing and stops unless the answer is
     * yes.
     */
    private boolean undoSignificant;

    /**
     * Constructs an action.
     * 
     * @param isEnabled whether action should be enabled when it is created
     */
    public UndoAction(boolean isEnabled) {
        super(Application.getString("ACT_UNDO"), Images.UNDO_ICON, isEnabled);
        // Registering here means the label and enabled state follow the undo queue from
        // construction on.
        Application.getUndoManager().addUndoRedoListener(this);
    }

    /**
     * Undoes last operation.
     */
    public void performAction() {
        if (undoSignificant) {
            // The operation name's first letter is lower-cased to fit inside the question, e.g.
            // "Delete study" becomes "delete study".
            int option = windowManager.showConfimDialog(
                    Formatting.formatMessage(
                            Application.getString("QST_CONFIRM"),
                            undoName.substring(0, 1).toLowerCase() + undoName.substring(1)),
                    Application.getString("WND_CONFIRM_UNDO"), false);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }

        Document document = windowManager.getActiveDocument();
        try {
            // Queued updates of the active form are flushed first, so the undo manager sees them
            // before it undoes.
            windowManager.getMainDocumentForm(document).flushUpdateQueue();
            Application.getUndoManager().undo(document);
        } catch (CannotUndoException e) {
            // A refused undo is reported to the user instead of being propagated.
            windowManager.showError(Application.getString("ERR_CANNOT_UNDO"));
        }
    }

    /**
     * This action gets notified when something is added to undo or redo queue. Changes enabled state of action
     * accordingly.
     */
    public void undoRedoAvailabilityChanged(boolean canUndo, boolean canRedo, String undoName, String redoName,
            boolean undoSignificant, boolean redoSignificant) {
        this.undoName = undoName;
        this.undoSignificant = undoSignificant;
        setEnabled(canUndo);
        // The label falls back to the generic undo text when no operation name is known.
        putValue(Action.NAME, undoName != null ? undoName : Application.getString("ACT_UNDO"));
    }

}
