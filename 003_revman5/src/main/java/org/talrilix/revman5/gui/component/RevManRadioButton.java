package org.talrilix.revman5.gui.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JRadioButton;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;

/**
 * Radio button with undo support.
 */
public class RevManRadioButton extends JRadioButton implements ActionListener, ItemListener {

    /**
     * Radio button undoable edit
     * Undo selects the previously selected button of the group, redo selects this button again.
     */
    private class RadioButtonUndoableEdit extends AbstractUndoableEdit {

        private final RevManRadioButton previousButton = otherButton;

        public void undo() throws CannotUndoException {
            super.undo();
            if (previousButton != null) {
                // The button's own listener is removed for the duration so selecting it here does
                // not record a new undoable edit.
                previousButton.removeActionListener(previousButton);
                previousButton.setSelected(true);
                previousButton.fireActionPerformed("undo");
                previousButton.addActionListener(previousButton);
            }
        }

        public void redo() throws CannotRedoException {
            super.redo();
            // Same reason as in undo: this button's listener is detached so redo does not record
            // another edit.
            removeActionListener(RevManRadioButton.this);
            setSelected(true);
            fireActionPerformed("redo");
            addActionListener(RevManRadioButton.this);
        }

        public String getUndoPresentationName() {
            return Application.getString("ACT_UNDO") + " " + getPresentationName();
        }

        public String getRedoPresentationName() {
            return Application.getString("ACT_REDO") + " " + getPresentationName();
        }

        public String getPresentationName() {
            return Application.getString("URA_RADIO_BUTTON");
        }
    }

    private RevManRadioButton otherButton;

    private static UndoManager undoManager = Application.getUndoManager();
    private UndoableEditListener undoableEditListener;

    /**
     * Constructor
     */
    public RevManRadioButton() {
        addActionListener(this);
        addItemListener(this);
    }

    /**
     * Sets if this radio button listening to undo support or not.
     * Note: user still can set undo support for one button listening and the other not.
     * But if for one in a button group will be setting not listening undo support, it must be set
     * to not listening also for other buttons to work correctly.
     * @param document  document assigned to the radio button or null in case of not assigned radio button.
     * @param enabled   if true, support is enabled; otherwise false
     */
    public void setUndoSupport(Document document, boolean enabled) {
        if (enabled) {
            // The shared undo manager receives an edit every time this button fires an action.
            this.undoableEditListener = undoManager;
        } else {
            if (document != null) {
                // Edits recorded for this button are dropped, limited to the given document when
                // one is provided.
                undoManager.discardUndoableEdits(document, this);
            } else {
                undoManager.discardUndoableEdits(this);
            }
            this.undoableEditListener = null;
        }
    }

    /**
     * sets other button which cannot be selected at the same moment
     *
     * @param b other radio button
     */
    public void setOtherButton(RevManRadioButton b) {
        otherButton = b;
    }

    /**
     * fired on action of the button
     *
     * @param e action event which fired this method
     */
    public void actionPerformed(ActionEvent e) {
        if (undoableEditListener != null) {
            undoableEditListener.undoableEditHappened(new UndoableEditEvent(this, new RadioButtonUndoableEdit()));
        }
    }

    /**
     * {@inheritDoc}
     *
     * Gets button group of the radio button and tells all buttons in group that this button is
     * "other button".
     */
    public void itemStateChanged(ItemEvent e) {
        // When this button is deselected, it becomes the button to restore on undo for every other
        // RevMan button in its group.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            // Assumes a DefaultButtonModel that belongs to a group; without a group this throws a
            // NullPointerException.
            ButtonGroup buttonGroup = ((DefaultButtonModel) getModel()).getGroup();
            Enumeration<AbstractButton> buttons = buttonGroup.getElements();
            while (buttons.hasMoreElements()) {
                AbstractButton button = buttons.nextElement();
                if (button instanceof RevManRadioButton && button != this) {
                    ((RevManRadioButton) button).setOtherButton(this);
                }
            }
        }
    }

    /**
     * Fires an action event with the given command.
     * @param command action command
     */
    public void fireActionPerformed(String command) {
        // Public so undo and redo can notify listeners with "undo" or "redo" as the command.
        super.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}
