/*
 * Undoable action that clears the notes of an annotated section by setting their text to null;
 * performAction saves the current notes text first so undo can write it back, and a redo saves it
 * again before clearing.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.AnnotatedSection;

public class CntDeleteNotesAction extends UndoableAction {

    String text;
    private final AnnotatedSection section;

    public CntDeleteNotesAction (AnnotatedSection section) {
        super(section.getDocument());
        this.section = section;
    }

    @Override
    public Object performAction (boolean redo) throws ActionException {
        text = section.getNotes().getText();
        section.getNotes().setText(null);
        return null;
    }

    @Override
    public void undo () throws CannotUndoException {
        section.getNotes().setText(text);
    }

    @Override
    public String getPresentationName () {
        return Application.getString("ACT_DELETE") + " " +
                Application.getString("NOTES");
    }
}
