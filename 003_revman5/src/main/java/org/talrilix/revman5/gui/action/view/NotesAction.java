/*
 * Toggles display of notes in the text of review. It flips the stored setting and fires a
 * "selected" property change so bound controls follow. It then pushes the new value to each main
 * document form whose main editor is a TextOfReviewForm. Forms with no editor or another editor
 * type are skipped.
 */
package org.talrilix.revman5.gui.action.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class NotesAction extends AbstractAction {

    private boolean selected;

    public NotesAction(boolean enabled) {
        super(Application.getString("ACT_NOTES"), Images.NOTE_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // The new state is derived from the setting, not the field, so the flip follows the stored
        // value.
        boolean newSelected = !Settings.getShowNotes();
        firePropertyChange("selected", selected, newSelected);
        selected = newSelected;
        Settings.setShowNotes(newSelected);
        for (MainDocumentForm form : Application.getWindowManager().getMainDocumentForms()) {
            DocumentEditorForm editorForm = form.getMainEditorForm();
            if (editorForm != null) {
                if (editorForm instanceof TextOfReviewForm) {
                    TextOfReviewForm textForm = (TextOfReviewForm) editorForm;
                    textForm.setShowNotes(newSelected);
                }
            }
        }
    }
}
