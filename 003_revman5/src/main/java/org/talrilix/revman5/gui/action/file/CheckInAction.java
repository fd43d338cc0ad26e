/*
 * Opens the check-in wizard for the active review. If the connection is not marked working, the
 * connection wizard opens first. Because this action listens for that wizard's close, it opens the
 * check-in wizard afterwards, but only if the connection is then marked working.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.wizard.CheckInWizard;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.gui.wizard.Wizard;

public class CheckInAction extends AbstractAction implements Wizard.CloseListener {
    
    /**
     * Obtained once when the class loads and shared by all instances.
     */
    private static WindowManager windowManager = Application.getWindowManager();

    public CheckInAction(boolean isEnabled) {
        super(Application.getString("ACT_CHECK_IN") + Application.getString("ELLIPSIS"), 
                Images.CHECK_IN_ICON);
        setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            Document document = windowManager.getActiveDocument();
            // Non-review documents, or no active document, are ignored.
            if (document instanceof Review) {
                windowManager.openWizard(new CheckInWizard((Review)document));
            }
        } else {
            ConnectionWizard wizard = new ConnectionWizard();
            // Lets wizardClosed continue the check-in after the connection wizard ends.
            wizard.setCloseListener(this);
            windowManager.openWizard(wizard);
        }
    }

    public void wizardClosed(Wizard wizard) {
        // Closing the wizard without a working connection ends the action quietly.
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            Document document = windowManager.getActiveDocument();
            if (document instanceof Review) {
                windowManager.openWizard(new CheckInWizard((Review)document));
            }
        } 
    }

}
