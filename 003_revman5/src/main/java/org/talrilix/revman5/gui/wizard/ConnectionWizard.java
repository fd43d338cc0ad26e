/*
 * Extends Wizard directly rather than DocumentWizard, so it keeps its own tabbed pane and builds
 * two pages with DocumentWizard's static addPage and addRow. Page 0 picks the server and page 1
 * takes the user name and password; the fields start from the stored settings. Typing in either
 * login field re-checks mayProceed. onFinish performs a test login. A failure rolls the connection
 * state back and returns without closing, while success writes the settings, updates the server
 * status and only then closes.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * Sets up the connection to the review server: the server, then the user name and password. Finish
 * logs in to the server; only if that works are the choices kept, the connection marked as
 * working and the wizard closed, so the actions waiting for it can go on.
 */
public class ConnectionWizard extends Wizard {
    private JTabbedPane mainPane = new JTabbedPane();
    /**
     * Offers the servers WebServiceManager reports as available; the stored server is selected in
     * the constructor.
     */
    private JComboBox<WebServiceManager.Server> serverComboBox = new JComboBox<WebServiceManager.Server>(WebServiceManager.Server.getAvailableServers());
    private JTextField userNameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JCheckBox saveLoginCheckBox = new JCheckBox(Application.getString("OPT_SAVE_LOGIN"));

    public ConnectionWizard() {
        // The window icon comes from the server matching the stored server URL, looked up again
        // below to preselect the box.
        super("connection", Application.getString("WND_LOGIN"),
                (ImageIcon) WebServiceManager.Server.findServer(Settings.Setting.IMS_SERVER_URL.getStringValue()).getIcon());

        serverComboBox.setSelectedItem(WebServiceManager.Server.findServer(Settings.Setting.IMS_SERVER_URL.getStringValue()));
        userNameField.setText(Settings.getIMSUserName());
        passwordField.setText(Settings.getIMSPassword());
        // In a training session the save option is unchecked and disabled, so onFinish always
        // passes false for saving the login.
        saveLoginCheckBox.setSelected(!Application.isTrainingSession() && Settings.Setting.SAVE_IMS_LOGIN.getBooleanValue());
        saveLoginCheckBox.setEnabled(!Application.isTrainingSession());
        // Typing in these fields updates the wizard's buttons, so Finish follows mayProceed as the
        // user types.
        updateButtonsOnEdit(userNameField);
        updateButtonsOnEdit(passwordField);

        String server = Application.getString("LBL_SERVER");
        // The tab title is the label without a trailing colon, so "Server:" gives a tab "Server"
        // while the row keeps "Server:".
        JPanel serverPage = DocumentWizard.addPage(mainPane, server.endsWith(":") ? server.substring(0, server.length() - 1) : server);
        DocumentWizard.addRow(serverPage, server, serverComboBox);
        JPanel loginPage = DocumentWizard.addPage(mainPane, Application.getString("WND_LOGIN"));
        DocumentWizard.addRow(loginPage, Application.getString("LBL_USER_NAME"), userNameField);
        DocumentWizard.addRow(loginPage, Application.getString("LBL_PASSWORD"), passwordField);
        DocumentWizard.addRow(loginPage, null, saveLoginCheckBox);
    }

    /**
     * Returns this wizard's own pane, because it does not build its page with addFormPage.
     */
    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected void onPageChange(int page) {
        super.onPageChange(page);
        // Page 1 is the login tab, the second one added.
        if (page == 1) {
            userNameField.requestFocusInWindow();
        }
    }

    /**
     * Logging in needs a user name and a password.
     */
    protected boolean mayProceed(int page) {
        if (page == 1) {
            // The user name is trimmed but the password is not, so a user name of blanks blocks
            // Finish while a password of one blank is accepted.
            return userNameField.getText().trim().length() > 0 && passwordField.getPassword().length > 0;
        }
        return super.mayProceed(page);
    }

    /**
     * Logs in to the chosen server. A refused log in is shown and keeps the wizard open.
     */
    protected void onFinish() {
        WebServiceManager.Server server = (WebServiceManager.Server) serverComboBox.getSelectedItem();
        String userName = userNameField.getText().trim();
        String password = new String(passwordField.getPassword());
        WebServiceManager webServiceManager = Application.getWebServiceManager();
        String name;
        try {
            // Dropping any open connection first makes the test run against the server chosen
            // here.
            webServiceManager.disconnect();
            webServiceManager.connect(server);
            name = webServiceManager.test(userName, password);
        } catch (WebServiceException e) {
            webServiceManager.disconnect();
            Settings.Setting.CONNECTION_OK.setValue(false);
            Application.updateServerStatus();
            windowManager.showError(e.getMessage());
            return;
        }
        // the next call connects again, to the server set here
        webServiceManager.disconnect();
        // The settings are written only after the test succeeded, with the save choice deciding
        // whether the user name and password are stored.
        Settings.Setting.IMS_SERVER_URL.setValue(server.getHost());
        Settings.setIMSUserName(userName, saveLoginCheckBox.isSelected());
        Settings.setIMSPassword(password, saveLoginCheckBox.isSelected());
        Settings.Setting.SAVE_IMS_LOGIN.setValue(saveLoginCheckBox.isSelected());
        // The flag is set before updateServerStatus so that the status shown reflects the working
        // connection.
        Settings.Setting.CONNECTION_OK.setValue(true);
        Application.updateServerStatus();
        // The name returned by the test login is put into the success message.
        windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_TEST_SUCCESSFUL"), name));
        // Closing the wizard happens only here, on the path that succeeded.
        super.onFinish();
    }

    protected String getHelpId() {
        // Falls back to the parent's help id when none is set.
        return Help.CONNECTION_WIZARD_HELP_ID != null ? Help.CONNECTION_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_CONNECTION_WIZARD_HELP_ID;
    }
}
