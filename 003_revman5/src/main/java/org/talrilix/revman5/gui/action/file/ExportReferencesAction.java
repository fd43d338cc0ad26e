/*
 * Opens the references export wizard for the active document when it is a review; for any other
 * document the click does nothing.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.wizard.ExportReferencesWizard;

public class ExportReferencesAction extends AbstractAction {
    
    /**
     * Obtained once when the class loads and shared by all instances.
     */
    private static WindowManager windowManager = Application.getWindowManager();
  
    public ExportReferencesAction(boolean isEnabled) {
        super(Application.getString("REFERENCES"), Images.REFERENCE_ICON);
        setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
        Document document = windowManager.getActiveDocument();
        // A null active document also fails this test, so no wizard opens.
        if (document instanceof Review) {
            windowManager.openWizard(new ExportReferencesWizard((Review)document));
        }        
    }
}
