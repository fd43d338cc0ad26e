/*
 * Opens the studies import wizard for the active document when it is a Review; for any other
 * document, or none, the action does nothing. The window manager is read once when the class
 * loads, and all instances share it.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.wizard.ImportStudiesWizard;

/**
 * Studies import action.
 * 
 */
public class ImportStudiesAction extends AbstractAction {
    /** window manager */
    private static WindowManager windowManager = Application.getWindowManager();

    /**
     * Creates a new <code>ImportStudiesAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public ImportStudiesAction(boolean enabled) {
        super(Application.getString("STUDIES"), Images.STUDIES_ICON);
        setEnabled(enabled);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Document document = windowManager.getActiveDocument();
        // instanceof is false for null, so this test also covers the case of no active document.
        if (document instanceof Review) {
            windowManager.openWizard(new ImportStudiesWizard((Review) document));
        }
    }
}
