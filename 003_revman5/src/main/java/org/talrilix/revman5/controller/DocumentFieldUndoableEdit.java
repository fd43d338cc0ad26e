/*
 * Records one change to a document field as a swap: the edit holds the text not currently shown,
 * and both undo and redo put that text into the field while keeping the text it replaced.
 */
package org.talrilix.revman5.controller;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.document.DocumentField;

public class DocumentFieldUndoableEdit implements UndoableEdit {

    private DocumentField documentField;
    /**
     * Holds the text not in the field: the old text before an undo, the newer text after it.
     */
    private String text;

    public DocumentFieldUndoableEdit(DocumentField field, String oldText) {
        this.documentField = field;
        this.text = oldText;
    }

    /**
     * Saves the current text before overwriting it so the next redo can bring it back; with the
     * field showing "B" and "A" stored, undo shows "A" and stores "B". The true flag is the one
     * DocumentFieldUpdater passes for undo or redo events, and null gives no source document.
     */
    @Override
    public void undo() throws CannotUndoException {
        String newText = documentField.getText();
        documentField.setText(text, null, true);
        text = newText;
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    /**
     * Redo repeats the same swap, so an undo followed by a redo returns the field and the stored
     * text to their starting values.
     */
    @Override
    public void redo() throws CannotRedoException {
        String oldText = documentField.getText();
        documentField.setText(text, null, true);
        text = oldText;
    }

    @Override
    public boolean canRedo() {
        return true;
    }

    @Override
    public void die() {
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean isSignificant() {
        return true;
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT");
    }

    @Override
    public String getUndoPresentationName() {
        // Prefix and name are joined with no separator, so any spacing must come from the resource
        // strings.
        return Application.getString("ACT_UNDO") + getPresentationName();
    }

    @Override
    public String getRedoPresentationName() {
        return Application.getString("ACT_REDO") + getPresentationName();
    }

}
