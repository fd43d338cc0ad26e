package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;

/**
 * Abstract base class for undoable actions. Each subclass must implement
 * the performAction() method that does the actual work, and the undo() method
 * that reverts it. Redo repeats performAction() with the redo flag set.
 */
public abstract class UndoableAction extends DocumentAction implements UndoableEdit {

    protected UndoableAction (Document document) {
        super(document);
    }

    /**
     * Repeats the action with the redo flag set.
     */
    public void redo () throws CannotRedoException {
        // An action failure becomes the Swing redo exception, so the undo manager sees a failed
        // redo.
        try {
            performAction(true);
        } catch (ActionException e) {
            throw new CannotRedoException();
        }
    }

    /*
     * UndoableEdit interface
     */

    /**
     * Stops the action. In this case it does nothing
     */
    public void die () {
    }

    /**
     * Used in undo/redo management. Not used
     */
    public boolean addEdit (UndoableEdit anEdit) {
        // Edits are never merged; each action stays its own undo step.
        return false;
    }

    public boolean replaceEdit (UndoableEdit anEdit) {
        return false;
    }

    public String getUndoPresentationName () {
        String presentationName = getPresentationName();
        // Without a presentation name only the plain "undo" word is shown.
        return Application.getString("ACT_UNDO") +
                (presentationName != null ? " " + presentationName : "");
    }

    public String getRedoPresentationName () {
        String presentationName = getPresentationName();
        return Application.getString("ACT_REDO") +
                (presentationName != null ? " " + presentationName : "");
    }

    public boolean isSignificant () {
        return true;
    }

    /**
     * Always reports that undo and redo are possible; subclasses that cannot undo throw from undo
     * instead.
     */
    public boolean canUndo () {
        return true;
    }

    public boolean canRedo () {
        return true;
    }


    public boolean invalidatesTextEdits () {
        return false;
    }
}
