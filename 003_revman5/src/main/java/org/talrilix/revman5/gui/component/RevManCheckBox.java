package org.talrilix.revman5.gui.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;

/**
 * Check box with undo support. Undo and redo set the check mark back and fire an action event
 * with the command "undo" or "redo".
 */
@SuppressWarnings("serial")
public class RevManCheckBox extends JCheckBox implements ActionListener {

    private class CheckBoxUndoableEdit extends EditUndoableEdit {
        private boolean selected;

        CheckBoxUndoableEdit(boolean selected) {
            this.selected = selected;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            select(!selected, "undo");
        }

        public void redo() throws CannotRedoException {
            super.redo();
            select(selected, "redo");
        }
    }

    private UndoableEditListener undoableEditListener;
    private boolean undoingOrRedoing = false;

    public RevManCheckBox() {
        super();
        addActionListener(this);
    }

    /**
     * Switches undo support on or off; switching it off drops the edits recorded for this box.
     *
     * @param document the document of the check box, or null
     */
    public void setUndoSupport(Document document, boolean enabled) {
        if (enabled) {
            undoableEditListener = Application.getUndoManager();
        } else {
            EditUndoableEdit.discardEdits(document, this);
            undoableEditListener = null;
        }
    }

    private void select(boolean selected, String command) {
        undoingOrRedoing = true;
        try {
            setSelected(selected);
            fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        } finally {
            undoingOrRedoing = false;
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (undoableEditListener != null && !undoingOrRedoing) {
            undoableEditListener.undoableEditHappened(new UndoableEditEvent(this, new CheckBoxUndoableEdit(isSelected())));
        }
    }
}
