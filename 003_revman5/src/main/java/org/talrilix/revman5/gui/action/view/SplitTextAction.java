/*
 * Toggles the split-text display. It flips the stored setting and fires a "selected" change for
 * bound controls. It then applies the new value to each main document form whose main editor is a
 * TextOfReviewForm, skipping forms with no editor or another editor type.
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

public class SplitTextAction extends AbstractAction {

    private boolean selected;

    public SplitTextAction(boolean enabled) {
        super(Application.getString("ACT_SPLIT_TEXT"), Images.SPLITTEXT_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // Example: if the setting is false, newSelected is true, the event reports false to true,
        // and both the field and the setting become true.
        boolean newSelected = !Settings.getShowTextSplit();
        firePropertyChange("selected", selected, newSelected);
        selected = newSelected;
        Settings.setShowTextSplit(newSelected);
        for (MainDocumentForm form : Application.getWindowManager().getMainDocumentForms()) {
            DocumentEditorForm editorForm = form.getMainEditorForm();
            if (editorForm != null) {
                if (editorForm instanceof TextOfReviewForm) {
                    TextOfReviewForm textForm = (TextOfReviewForm) editorForm;
                    textForm.setShowSplitText(newSelected);
                }
            }
        }
    }
}
