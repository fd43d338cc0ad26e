package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.UnsupportedDocumentTypeException;
import org.talrilix.revman5.gui.dialog.CheckOutDialog;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.gui.wizard.Wizard;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

/**
 * Either opens the check-out dialog when no review id is given, or checks out or downloads the
 * review with that id.
 */
public class CheckOutAction extends AbstractAction implements Wizard.CloseListener {

    private static WindowManager windowManager = Application.getWindowManager();

    /**
     * When true, the check-out or download choice is skipped and the review is checked out.
     */
    private boolean forceCheckOut = false; 
    private String reviewId;
    private String title;
    /**
     * Applied to the document only when it is checked out, not when it is downloaded.
     */
    private boolean availableInRevManWeb = false;
    
    /**
     * Creates an action, that if clicked, the check out dialog will be displayed.
     */
    public CheckOutAction(boolean isEnabled) {
        super(Application.getString("ACT_CHECK_OUT") + Application.getString("ELLIPSIS"),
                Images.CHECK_OUT_ICON);
        setEnabled(isEnabled);
    }
    
    /**
     * Creates an action, that if clicked, a check out process will start for the reviewId passed.
     * @param title review title
     */
    public CheckOutAction(String reviewId, String title) {
        super(Application.getString("ACT_CHECK_OUT") + ": " + title, Images.CHECK_OUT_ICON);
        this.reviewId = reviewId;
        this.title = title;
    }
    
    /**
     * Creates an action, that if clicked, a check out process will start for the reviewId passed.
     * 
     * @param title review title
     * @param imageIcon Image to be displayed.
     * @param forceCheckout If true the dialog is not shown with the options and the review is checked out.
     * @param availableInRevManWeb whether the checked out document is marked as available in RevMan Web
     */
    public CheckOutAction(String reviewId, String title, ImageIcon imageIcon, boolean forceCheckout, 
            boolean availableInRevManWeb) {
        super(title, imageIcon);
        this.reviewId = reviewId;
        this.title = title;
        this.forceCheckOut = forceCheckout;
        this.availableInRevManWeb = availableInRevManWeb;
    }
    
    /**
     * Performs checking out.
     */
    public void actionPerformed(ActionEvent e) {
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            // A null review id, set only by the first constructor, means the user still has to
            // pick a review.
            if (reviewId == null) {
                windowManager.openDialog(new CheckOutDialog());
            } else {
                checkOut();
            }
        } else {
            ConnectionWizard wizard = new ConnectionWizard();
            wizard.setCloseListener(this);
            windowManager.openWizard(wizard);
        }
    }

    /**
     * Performs checking out if wizard set connection established flag.
     */
    public void wizardClosed(Wizard wizard) {
        if (Settings.Setting.CONNECTION_OK.getBooleanValue()) {
            if (reviewId == null) {
                windowManager.openDialog(new CheckOutDialog());
            } else {
                checkOut();
            }
        } 
    }
    
    /**
     * Asks user whether he wants to check out (and edit) or download review, and performs operation.
     */
    private void checkOut() {
        if (!forceCheckOut){
            final Object[] CHOICES = { 
                    Application.getString("BTN_CHECK_OUT"), 
                    Application.getString("BTN_DOWNLOAD"),
                    Application.getString("BTN_CANCEL") };
            int option = JOptionPane.showOptionDialog(windowManager.getMainForm(), "'" + title + "'\n"
                    + Application.getString("QST_CHECK_OUT_TYPE"), 
                    Application.getString("WND_CONFIRM_ACTION"), 
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, CHOICES, CHOICES[0]);
            // Option 0 is check out and 1 is download; cancel or closing the dialog returns -1 or
            // 2 and does nothing.
            if (option == 0 || option == 1) checkOut(option);
        }else
          checkOut(0);
        
    }
    
    private void checkOut(final int option){
        final String userName = Settings.getIMSUserName();
        final String password = Settings.getIMSPassword();
        
        // Without stored credentials the check-out silently does nothing.
        if (userName.length() > 0 && password.length() > 0) {
            // Network work runs off the event thread, so the user interface stays responsive.
            Thread checkOutThread = new RevManThread(new Runnable() {
                public void run() {
                    Application.setMessage(Formatting.formatMessage(
                            Application.getString("MSG_CHECKING_OUT"), title));
                    // A progress value of -1 shows an indeterminate progress indicator.
                    Application.setProgress(-1);
                    Document document = null;
                    String errorMessage = null;
                    try {
                        // The fourth argument is true for a download-only request.
                        byte[] xml = Application.getWebServiceManager().checkOut(userName, password, reviewId, option == 1, true);
                        document = Application.getDocumentManager().openDocument(xml, null);
                        
                        // Only a real check-out marks the document as checked out and removes it
                        // from the recent check-ins.
                        if (option == 0){
                            document.setCheckedOut(true);
                            document.setAvailableInRevManWeb(availableInRevManWeb);
                            Settings.removeRecentCheckIn(reviewId);
                        }
                    } catch (WebServiceException e) {
                        errorMessage = e.getMessage();
                    } catch (ParseException e) {
                        errorMessage = e.getMessage();
                    } catch (UnsupportedDocumentTypeException e) {
                        errorMessage = e.getMessage();
                    }
                    // Status and progress are cleared whether or not the check-out failed.
                    Application.setMessage(null);
                    Application.setProgress(0);
                    if (errorMessage != null){
                        windowManager.showError(errorMessage);
                    } else if (document!=null && document.getReport() != null){
                        Application.getWindowManager().showInfo(document.getReport());
                    }
                }
            }, "CheckOut");
            checkOutThread.start();
        }
    } 
}
