/*
 * Toggles whether meta notes are shown, keeping the stored setting and every open main document
 * form in step. Controls listening for the "selected" property hear of the change before the
 * setting is written. setNotes adds a note count to the label.
 */
package org.talrilix.revman5.gui.action.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class MetaNotesAction extends AbstractAction {

    private boolean selected;
    private int notes;

    public MetaNotesAction(boolean enabled) {
        super(Application.getString("ACT_META_NOTES"), Images.META_NOTES_ICON);
        setEnabled(enabled);
        // Starts in step with the setting so the first property change reports the right old
        // value.
        selected = Settings.getShowMetaNotes();
    }

    public void actionPerformed(ActionEvent e) {
        boolean newSelected = !Settings.getShowMetaNotes();
        firePropertyChange("selected", selected, newSelected);
        selected = newSelected;
        Settings.setShowMetaNotes(newSelected);
        for (MainDocumentForm form : Application.getWindowManager().getMainDocumentForms()) {
            form.setShowMetaNotes(newSelected);
        }
    }

    public void setNotes(int notes) {
        this.notes = notes;

        String oldName = (String) getValue(Action.NAME);
        // Example: 3 notes gives the base text, then " (3 ", the plural item word and ")"; 1 uses
        // the singular word; 0 or fewer gives the bare base text.
        String newName = Application.getString("ACT_META_NOTES") +
                (notes > 0 ? " (" + notes + " " + (notes == 1 ? Application.getString("META_NOTE_ITEM") : Application.getString("META_NOTE_ITEMS")) + ")" : "");
        if (!oldName.equals(newName)) {
            // The tooltip flag is true only when notes exist and meta notes are hidden, and it is
            // updated only when the name changes.
            putValue("showTooltip", !selected && notes > 0);
            putValue(Action.NAME, newName);
        }
    }

    public Object getValue(String key) {
        return super.getValue(key);
    }
}
