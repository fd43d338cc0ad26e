/*
 * Toggles continuous spell checking and applies the new state to editors. The inherited toggle
 * flips the stored setting and the selected flag. The no-argument performAction then passes that
 * flag to the HTML editor of every open main document whose main editor form is a review text
 * form. The overload taking an editor applies it to one HTML editor, text field or text area.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class SpellCheckContinuousAction extends ToggleEditAction {

    public SpellCheckContinuousAction(boolean isEnabled) {
        super(Application.getString("ACT_SPELL_CHECK_CONTINUOUS"), Images.SPELLING_ICON, isEnabled);
    }

    @Override
    protected boolean getProperty() {
        // The selected state is read from here once at construction, and each toggle reads it
        // again to compute its inverse.
        return Settings.getSpellChecking();
    }

    @Override
    protected void setProperty(boolean newValue) {
        Settings.setSpellChecking(newValue);
    }
    
    @Override
    public void performAction() {
        // Must run first: it updates isSelected(), which the loop below reads for every form.
        super.performAction();        
        MainDocumentForm[] mainDocumentForms = windowManager.getMainDocumentForms().toArray(new MainDocumentForm[0]);
        for (int i=0; i < mainDocumentForms.length; i++) {
            MainDocumentForm mainDocumentForm = mainDocumentForms[i];            
            // Forms whose main editor is of another kind keep their current spell-checking state.
            if (mainDocumentForm.getMainEditorForm() instanceof TextOfReviewForm) {
                ((TextOfReviewForm)mainDocumentForm.getMainEditorForm()).getHTMLEditor().setSpellChecking(isSelected()); 
            }
        }
    }

    @Override
    public void performAction(JTextComponent editor) {
        // Components other than these three types are ignored without error.
        if (editor instanceof RevManHTMLEditor) {
            RevManHTMLEditor htmlEditor = (RevManHTMLEditor) editor;
            htmlEditor.setSpellChecking(isSelected());
        } else if (editor instanceof RevManTextField) {
            RevManTextField textField = (RevManTextField) editor;
            textField.setSpellChecking(isSelected());
        } else if (editor instanceof RevManTextArea) {
            RevManTextArea textArea = (RevManTextArea) editor;
            textArea.setSpellChecking(isSelected());
        }
    }
}
