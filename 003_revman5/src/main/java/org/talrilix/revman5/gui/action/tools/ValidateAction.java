/*
 * Toggle action for document validation, whose state is read from and written to the validate
 * setting through the getProperty and setProperty hooks of ToggleEditAction. Running it applies
 * the current selected state to every open document. When validation is off, it also refreshes
 * each main document form's content tree. A wait cursor shows while this runs.
 */
package org.talrilix.revman5.gui.action.tools;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.action.edit.ToggleEditAction;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class ValidateAction extends ToggleEditAction {

    public ValidateAction(boolean enabled) {
        super(Application.getString("ACT_VALIDATE"), Images.VALIDATE_ICON, enabled);
    }

    protected boolean getProperty() {
        return Settings.getValidate();
    }

    protected void setProperty(boolean selected) {
        Settings.setValidate(selected);
    }

    public void performAction() {
        // Inherited toggle handling runs before the state is pushed to documents.
        super.performAction();
        windowManager.getMainForm().setWaitCursor();
        for (Document document : Application.getDocumentManager().getDocuments()) {
            document.setValidation(isSelected());
        }

        if (!isSelected()) {
            for (MainDocumentForm mainDocumentForm : windowManager.getMainDocumentForms()) {
                mainDocumentForm.getContentTree().refresh();
            }
        }

        windowManager.getMainForm().setDefaultCursor();
    }
}
