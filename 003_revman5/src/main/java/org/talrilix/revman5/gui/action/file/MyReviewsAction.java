/*
 * Gives access to the user's reviews on a web service. Without a review ID it opens the list
 * dialog; with an ID and a title it checks out or downloads that one review. When the
 * CONNECTION_OK setting is false, the connection wizard opens first with this action as its close
 * listener, and wizardClosed resumes the same choice once the setting reads true. The transfer
 * runs on a background thread that opens the received bytes as a document and then shows either
 * the error or the document's report.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.UnsupportedDocumentTypeException;
import org.talrilix.revman5.gui.dialog.MyReviewsDialog;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.gui.wizard.Wizard;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

/**
 * My Reviews action.
 * 
 */
public class MyReviewsAction extends AbstractAction implements Wizard.CloseListener {
    /** window manager */
    private static WindowManager windowManager = Application.getWindowManager();
    /** review ID */
    private String reviewId;
    /** review title */
    private String title;

    /**
     * Creates a new <code>MyReviewsAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public MyReviewsAction(boolean enabled) {
        // Menu form: reviewId stays null, so the action opens the list dialog.
        super(Application.getString("ACT_MY_REVIEWS") + Application.getString("ELLIPSIS"), Images.MY_REVIEWS_ICON);
        setEnabled(enabled);
    }

    /**
     * Creates a new <code>MyReviewsAction</code> instance.
     * 
     * @param reviewId Talrilix ID
     * @param title review title
     */
    public MyReviewsAction(String reviewId, String title) {
        // Per-review form: the title appears in the menu label and in the prompt. setEnabled is
        // not called, so the AbstractAction default of enabled applies.
        super(Application.getString("ACT_MY_REVIEWS") + ": " + title, Images.MY_REVIEWS_ICON);
        this.reviewId = reviewId;
        this.title = title;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The setting is read on every invocation, so a connection set up later is picked up
        // without rebuilding the action.
        if (!Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            ConnectionWizard connectionWizard = new ConnectionWizard();
            connectionWizard.setCloseListener(this);
            windowManager.openWizard(connectionWizard);
        } else {
            if (this.reviewId == null) {
                windowManager.openDialog(new MyReviewsDialog());
            } else {
                myReviews();
            }
        }
    }

    /** 
     * @see org.talrilix.revman5.gui.wizard.Wizard.CloseListener#wizardClosed(org.talrilix.revman5.gui.wizard.Wizard)
     */
    public void wizardClosed(Wizard wizard) {
        // If the wizard closes while the setting is still false, nothing further happens.
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            if (this.reviewId == null) {
                windowManager.openDialog(new MyReviewsDialog());
            } else {
                myReviews();
            }
        }
    }

    /**
     * Does IMS operations.
     */
    private void myReviews() {
        Object[] options = new Object[] {
                Application.getString("BTN_CHECK_OUT"), Application.getString("BTN_DOWNLOAD"),
                Application.getString("BTN_CANCEL") };
        // showOptionDialog returns the chosen index. So 0 (Check out) equals YES_OPTION and 1
        // (Download) equals NO_OPTION, while 2 (Cancel) or -1 for a closed dialog end the method
        // here.
        final int result = JOptionPane.showOptionDialog(windowManager.getMainForm(),
                "'" + this.title + "'\n" + Application.getString("QST_CHECK_OUT_TYPE"),
                Application.getString("WND_CONFIRM_ACTION"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (result == JOptionPane.YES_OPTION || result == JOptionPane.NO_OPTION) { 
            final String userName = Settings.getIMSUserName();
            final String password = Settings.getIMSPassword();
            // When either stored credential is empty, nothing happens and no message is shown.
            if (userName.length() > 0 && password.length() > 0) {
                // The result and credentials are final locals, so the runnable can read them on
                // the worker thread.
                Thread thread = new RevManThread(new Runnable() {
                    public void run() {
                        Application.setMessage(Formatting.formatMessage(Application.getString("MSG_CHECKING_OUT"),
                                MyReviewsAction.this.title));
                        Application.setProgress(-1);
                        Document document = null;
                        String errorMessage = null;
                        try {
                            // The fourth argument is true only when Download was chosen.
                            byte[] buffer = Application.getWebServiceManager().checkOut(userName, password,
                                    MyReviewsAction.this.reviewId, result == JOptionPane.NO_OPTION, true);
                            document = Application.getDocumentManager().openDocument(buffer, null);
                            // Only Check out marks the opened document as checked out and removes
                            // this review from the recent check-ins.
                            if (result == JOptionPane.YES_OPTION) {
                                document.setCheckedOut(true);
                                Settings.removeRecentCheckIn(MyReviewsAction.this.reviewId);
                            }                            
                        } catch (WebServiceException e) {
                            errorMessage = e.getMessage();
                        } catch (ParseException e) {
                            errorMessage = e.getMessage();
                        } catch (UnsupportedDocumentTypeException e) {
                            errorMessage = e.getMessage();
                        }
                        // The status message and progress are reset before any dialog appears,
                        // whatever the outcome.
                        Application.setMessage(null);
                        Application.setProgress(0);
                        if (errorMessage != null) {
                            windowManager.showError(errorMessage);
                        } else if (document != null) {
                            if (document.getReport() != null) {
                                Application.getWindowManager().showInfo(document.getReport());
                            }
                        }
                    }
                }, "MyReviews");
                thread.start();
            }
        }
    }
}
