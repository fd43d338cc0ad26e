/*
 * Runs a manual backup of the active review by checking it in directly. If no connection is
 * recorded as working, it opens the connection wizard and acts as its close listener, then retries
 * the same path. The backup needs stored credentials; without them a login dialog opens instead
 * and no backup runs.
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
import org.talrilix.revman5.gui.dialog.LoginDialog;
import org.talrilix.revman5.gui.wizard.CheckInWizard;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.gui.wizard.Wizard;

public class BackupAction extends AbstractAction implements Wizard.CloseListener {
    
    /**
     * Taken from the application when the class loads and shared by all instances.
     */
    private static WindowManager windowManager = Application.getWindowManager();
    
    public BackupAction(boolean isEnabled) {
        super(Application.getString("ACT_BACKUP") + Application.getString("ELLIPSIS"), Images.BACKUP_ICON);
        setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
        
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            Document document = windowManager.getActiveDocument();
            // Any other document type, or no active document, leaves the click without effect.
            if (document instanceof Review) {
                backupReview((Review)document);
            }
        } else {
            ConnectionWizard wizard = new ConnectionWizard();
            // Registering as close listener lets wizardClosed resume the backup once the wizard
            // ends.
            wizard.setCloseListener(this);
            windowManager.openWizard(wizard);
        }
        
    }

    public void wizardClosed(Wizard wizard) {
        // Checked again because the wizard may close without establishing a connection; in that
        // case nothing happens.
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            Document document = windowManager.getActiveDocument();
            if (document instanceof Review) {
                backupReview((Review)document);
                }
            } 
    }
    
    private void backupReview(Review document){
        String imsUsername = Settings.getIMSUserName();
        String imsPassword = Settings.getIMSPassword();
        
        // An empty user name or password opens the login dialog. It gets no close listener, so the
        // backup is not retried after login.
        if (imsUsername.length() == 0 || imsPassword.length() == 0){
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.setCloseListener(null);
            windowManager.openDialog(loginDialog);
        } else {
            // Checks in without opening the check-in wizard, passing the "[Manual Backup]" string.
            CheckInWizard.checkinReview(imsUsername, imsPassword, document, "", "[Manual Backup]", false, true);
        }
    }
}
