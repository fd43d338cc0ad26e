package org.talrilix.revman5.gui.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;

/**
 * Combo box with undo support; its items are drawn by a RevManListCellRenderer. Undo and redo
 * select the earlier item again and fire an action event with the command "undo" or "redo".
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class RevManComboBox extends JComboBox implements ActionListener {

    /**
     * Undo entry of one selection change; its source is the combo box model.
     */
    public class ComboBoxUndoableEdit extends EditUndoableEdit {
        private Object oldItem;
        private Object newItem;

        public ComboBoxUndoableEdit(Object oldItem, Object newItem) {
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        public ComboBoxModel getSource() {
            return getModel();
        }

        public void undo() throws CannotUndoException {
            super.undo();
            select(oldItem, "undo");
        }

        public void redo() throws CannotRedoException {
            super.redo();
            select(newItem, "redo");
        }
    }

    private UndoableEditListener undoableEditListener;
    private boolean suspended = false;
    private boolean undoingOrRedoing = false;
    private Object lastSelectedItem;

    public RevManComboBox() {
        super();
        setRenderer(new RevManListCellRenderer());
        addActionListener(this);
    }

    /**
     * Switches undo support on or off; switching it off drops the edits recorded for this box.
     *
     * @param document the document of the combo box, or null
     */
    public void setUndoSupport(Document document, boolean enabled) {
        lastSelectedItem = getSelectedItem();
        if (enabled) {
            undoableEditListener = Application.getUndoManager();
        } else {
            EditUndoableEdit.discardEdits(document, getModel());
            undoableEditListener = null;
        }
    }

    /**
     * Selection changes made by the program while suspended record no edit.
     */
    public void suspendUndoSupport() {
        suspended = true;
    }

    public void resumeUndoSupport() {
        suspended = false;
        lastSelectedItem = getSelectedItem();
    }

    private void select(Object item, String command) {
        undoingOrRedoing = true;
        String actionCommand = getActionCommand();
        setActionCommand(command);
        try {
            setSelectedItem(item);
        } finally {
            setActionCommand(actionCommand);
            undoingOrRedoing = false;
            lastSelectedItem = getSelectedItem();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object selectedItem = getSelectedItem();
        if (selectedItem != lastSelectedItem) {
            if (undoableEditListener != null && !suspended && !undoingOrRedoing) {
                undoableEditListener.undoableEditHappened(new UndoableEditEvent(getModel(), new ComboBoxUndoableEdit(lastSelectedItem, selectedItem)));
            }
            lastSelectedItem = selectedItem;
        }
    }
}
