/*
 * Undoable action that switches a document field on; performing fails with an ActionException when
 * the field is already active, and undo switches it off again, refusing with CannotUndoException
 * if it is not active at that point.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;

public class CntActivateFieldAction extends UndoableAction {

    private DocumentField documentField;

    public CntActivateFieldAction (DocumentField documentField) {
        super(documentField.getDocument());
        this.documentField = documentField;
    }

    @Override
    public Object performAction (boolean redo) throws ActionException {
        if (!documentField.isActivated()) {
            documentField.setActivated(true, redo);
        } else {
            // No detail message is given, so getMessage shows only the formatted action name.
            throw new ActionException(this);
        }
        return null;
    }

    @Override
    public void undo () throws CannotUndoException {
        if (documentField.isActivated()) {
            // Undo always passes true as the second argument, the same value a redo passes,
            // whereas the first perform passes false.
            documentField.setActivated(false, true);
        } else {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName () {
        return Application.getString("ACT_ACTIVATE_FIELD");
    }
}
