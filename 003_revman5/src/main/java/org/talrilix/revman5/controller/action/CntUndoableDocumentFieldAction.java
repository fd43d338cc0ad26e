/*
 * Undoable replacement of one field's text with a given value, labelled with a caller-supplied
 * name; the previous text is captured at each perform and written back by undo.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;

public class CntUndoableDocumentFieldAction extends UndoableAction {

    DocumentField documentField;

    String newValue;
    String oldValue;

    String undoName;

    public CntUndoableDocumentFieldAction(DocumentField documentField,
            String newValue, String undoName) {
        super(documentField.getDocument());
        this.documentField = documentField;
        this.newValue = newValue;
        this.undoName = undoName;
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        // A null field or null new value fails the action, so setText never receives null here;
        // undo may still write back a null old value.
        if (documentField != null && newValue != null) {
            oldValue = documentField.getText();
            documentField.setText(newValue);
        } else {
            throw new ActionException(this);
        }
        return null;
    }

    @Override
    public void undo() throws CannotUndoException {
        if (documentField != null) {
            documentField.setText(oldValue);
        } else {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        // Example: undoName "Title" yields the localized edit word followed by " Title".
        return Application.getString("ACT_EDIT") + " " + undoName;
    }
}
