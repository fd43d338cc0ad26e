package org.talrilix.revman5.gui.component;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.ReviewItem;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

public class RevManStatusBar implements Application.StatusListener, ActionListener {

    private static final int INTERVAL_MINUTES = 10;

    private JPanel mainPanel;
    private JPanel progressPanel;
    JProgressBar progressBar;
    private JPanel memoryPanel;
    JProgressBar memoryBar;
    private JLabel serverStatusField;
    private JPanel serverStatusPanel;

    private JLabel serverLabel;
    private JPanel messagePanel;
    private JLabel messageLabel;


    private boolean lastAuthenticationFailed;

    Runtime runtime;

    private String reviewId;
    private String reviewVersion;

    public RevManStatusBar() {
        $$$setupUI$$$();
        runtime = Runtime.getRuntime();
        reviewId = null;
        reviewVersion = null;
        mainPanel.setBorder(BorderFactory.createEtchedBorder());
        messagePanel.setBorder(BorderFactory.createEtchedBorder());
        progressPanel.setBorder(BorderFactory.createEtchedBorder());
        memoryPanel.setVisible(false);
        serverStatusPanel.setBorder(BorderFactory.createEtchedBorder());
        Timer serverStatustimer = new Timer(INTERVAL_MINUTES * 60 * 1000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateServerStatusInBackground(true);
                }
        });
        serverStatustimer.setInitialDelay(INTERVAL_MINUTES * 60 * 1000);
        serverStatustimer.start();
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public void setMessage(String text) {
        if (text != null && text.length() > 0) {
        }
        messageLabel.setText(text);
    }

    public void setProgress(int n) {
        if (n >= 0 && n <= 100) {
            progressBar.setIndeterminate(false);
            progressBar.setStringPainted(n > 0);
            progressBar.setValue(n);
        } else if (n == -1) {
            progressBar.setIndeterminate(true);
        }
    }

    public void updateServerStatus(String reviewId, String reviewVersion) {
        if ((reviewId == null && this.reviewId != null)
                || (reviewId != null && this.reviewId == null)
                || (reviewId != null && !reviewId.equals(this.reviewId))
                || (reviewVersion == null && this.reviewVersion != null)
                || (reviewVersion != null && this.reviewVersion == null)
                || (reviewVersion != null && !reviewVersion.equals(this.reviewVersion)) ) {
            this.reviewId = reviewId;
            this.reviewVersion = reviewVersion;
            updateServerStatus();
        }
    }

    public void updateServerStatus() {
        updateServerStatusInBackground(false);
    }

    /**
     * Asks the server on a thread of its own, so that a slow or unreachable server does not hold up
     * the window; the status bar is updated on the event thread.
     */
    private void updateServerStatusInBackground(final boolean periodic) {
        new RevManThread(new Runnable() {
            public void run() {
                updateServerStatus(periodic);
            }
        }, "ServerStatus").start();
    }

    public synchronized void updateServerStatus(boolean periodic) {
        String reviewId = this.reviewId;
        String reviewVersion = this.reviewVersion;
        boolean isLatestVersion = false;
        boolean isCheckedOut = false;
        if ((!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) && ! (periodic && lastAuthenticationFailed)) {
            setServerStatusPanelVisible(true);
            WebServiceManager wsm = Application.getWebServiceManager();
            WebServiceManager.Server server = WebServiceManager.Server.findServer(Settings.Setting.IMS_SERVER_URL.getStringValue());
            final Icon serverIcon = (server != null) ? server.getIcon() : Images.UNKNOWN_SERVER_ICON;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    serverLabel.setIcon(serverIcon);
                }
            });
            if (wsm != null) {
                String userName = Settings.getIMSUserName();
                String password = Settings.getIMSPassword();
                boolean credentialsSet = (userName != null) && (userName.length() > 0)
                    && (password != null) && (password.length() > 0);
                lastAuthenticationFailed = false;
                if (reviewId != null) {
                    if (credentialsSet) {
                        try {
                            String versionNo = wsm.getLatestVersionNumber2(userName, password, reviewId);
                            String versionMessage;
                            if ((versionNo == null) || reviewVersion == null) {
                                versionMessage = Application.getString("MSG_SERVERSTATUS_ERROR");
                            } else if (versionNo.length() == 0) {
                                versionMessage = Application.getString("MSG_SERVERSTATUS_NO_VERSION");
                            } else if (ReviewItem.isNewerOrSame(reviewVersion, versionNo)) {
                                versionMessage = Application.getString("MSG_SERVERSTATUS_LATEST_VERSION");
                                isLatestVersion = true;
                            } else {
                                versionMessage = Application.getString("MSG_SERVERSTATUS_NOT_LATEST_VERSION");
                            }
                            String statusMessage;
                            boolean checkedOut = wsm.isReviewCheckedOut(userName, password, reviewId);
                            if (checkedOut && (versionNo != null) && (versionNo.length() > 0)) {
                                statusMessage = Application.getString("MSG_SERVERSTATUS_CHECKED_OUT");
                                isCheckedOut = true;
                            }
                            else {
                                statusMessage = Application.getString("MSG_SERVERSTATUS_NOT_CHECKED_OUT");
                            }
                            setServerStatusText(getFormattedServerMessage(statusMessage, versionMessage));
                        } catch (WebServiceException wse) {
                            wse.printStackTrace();
                            if (wse.getType() == WebServiceException.Type.AUTHENTICATION_FAILED) {
                                lastAuthenticationFailed = true;
                                setServerStatusText(Application.getString("MSG_SERVERSTATUS_UNAUTHENTICATED"));
                            } else {
                                setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_NO_CONNECTION")));
                            }
                        }
                    } else {
                        setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_NO_CONNECTION")));
                    }
                } else {
                    if (credentialsSet) {
                        try {
                            wsm.test(userName, password);
                            setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_ONLINE")));
                        } catch (WebServiceException wse) {
                            wse.printStackTrace();
                            if (wse.getType() == WebServiceException.Type.AUTHENTICATION_FAILED) {
                                lastAuthenticationFailed = true;
                                setServerStatusText(Application.getString("MSG_SERVERSTATUS_UNAUTHENTICATED"));
                            } else {
                                setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_OFFLINE")));
                            }
                        }
                    } else {
                        setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_NO_CONNECTION")));
                    }
                }
            } else {
                setServerStatusText(getFormattedServerMessage(Application.getString("MSG_SERVERSTATUS_OFFLINE")));
            }
        }
        else {
            setServerStatusPanelVisible(false);
        }
        final boolean backup = isCheckedOut && isLatestVersion;
        final boolean checkIn = isCheckedOut;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MainForm mainForm = Application.getWindowManager().getMainForm();
                mainForm.getBackupAction().setEnabled(backup);
                mainForm.getCheckInAction().setEnabled(checkIn);
            }
        });
    }

    private void setServerStatusPanelVisible(final boolean visible) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                serverStatusPanel.setVisible(visible);
            }
        });
    }

    private void setServerStatusText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                serverStatusField.setText(text);
            }
        });
    }


    private String getFormattedServerMessage(String status, String version) {
        return Formatting.formatMessage(Application.getString("MSG_SERVERSTATUS_MESSAGE"), new String[] { status, version });
    }

    private String getFormattedServerMessage(String serverStatus) {
        return Formatting.formatMessage(Application.getString("MSG_SERVERSTATUS_MESSAGE"), new String[] { serverStatus, serverStatus });
    }

    // --- ActionListener ---------------------

    public void actionPerformed(ActionEvent e) {
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - freeMemory;
        memoryBar.setValue((int) (100*usedMemory/totalMemory));
        memoryBar.setString(Formatting.formatMessage(Application.getString("MSG_X_OF_Y"), new String[]{ Formatting.fileSize(usedMemory), Formatting.fileSize(totalMemory)}));
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        final JPanel panel = new JPanel();
        mainPanel = panel;
        panel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 0, 0, false, false));
        final JPanel panel1 = new JPanel();
        progressPanel = panel1;
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JProgressBar bar = new JProgressBar();
        progressBar = bar;
        bar.setBorderPainted(false);
        bar.setStringPainted(false);
        panel1.add(bar, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(260, -1), null));
        final JPanel panel2 = new JPanel();
        memoryPanel = panel2;
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JProgressBar bar1 = new JProgressBar();
        memoryBar = bar1;
        bar1.setBorderPainted(false);
        bar1.setString("");
        bar1.setStringPainted(true);
        panel2.add(bar1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(140, -1), null));
        final JPanel panel3 = new JPanel();
        serverStatusPanel = panel3;
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label = new JLabel();
        serverStatusField = label;
        label.setText("");
        panel3.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(340, -1), new Dimension(340, -1), null));
        final JLabel label1 = new JLabel();
        serverLabel = label1;
        label1.setText("");
        panel3.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        messagePanel = panel4;
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label2 = new JLabel();
        messageLabel = label2;
        label2.setText("");
        panel4.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
