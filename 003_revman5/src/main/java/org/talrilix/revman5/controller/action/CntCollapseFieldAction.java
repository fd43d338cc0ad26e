/*
 * Undoable action that collapses or expands a document field, with or without its subfields; undo
 * applies the opposite of the requested state with the same subfield scope, so undoing a collapse
 * expands the field even if it was collapsed before.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;

public class CntCollapseFieldAction extends UndoableAction {

    private DocumentField documentField;
    private boolean collapsed;
    private boolean includeSubfields;

    public CntCollapseFieldAction (
            DocumentField documentField,
            boolean collapsed,
            boolean includeSubfields) {
        super(documentField.getDocument());

        this.documentField = documentField;
        this.collapsed = collapsed;
        this.includeSubfields = includeSubfields;
    }

    @Override
    public Object performAction (boolean redo) throws ActionException {
        documentField.setCollapsed(collapsed, includeSubfields, redo, true);
        return null;
    }

    @Override
    public void undo () throws CannotUndoException {
        documentField.setCollapsed(!collapsed, includeSubfields, true, true);
    }

    /**
     * Reported as insignificant, so a Swing UndoManager undoes or redoes it together with the
     * adjacent significant edit instead of as a step of its own.
     */
    @Override
    public boolean isSignificant () {
        return false;
    }

    @Override
    public String getPresentationName () {
        return Application.getString("ACT_COLLAPSE");
    }
}
