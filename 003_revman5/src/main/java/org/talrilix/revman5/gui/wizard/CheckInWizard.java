package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.help.ReportProblemAction;
import org.talrilix.revman5.gui.component.RevManDocumentValidator;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.LoginDialog;
import org.talrilix.revman5.gui.dialog.ValidationReportDialog;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;
import org.talrilix.revman5.utility.Xml;
import org.talrilix.revman5.validator.DocumentValidator;

/**
 * The CheckInWizard class presents the user with a
 * screen that guides him/her through the check-in process.
 */
public class CheckInWizard extends DocumentWizard implements Dialog.CloseListener, ActionListener {

  private Review review;

  private JTabbedPane mainPane;
  private RevManTextField descriptionTextField;
  private JCheckBox submitCheckBox;
  private RevManHTMLEditor messageEditor;

  private JLabel tipLabel;
  private JLabel majorHeading = new JLabel();

  // Checklist
  private JCheckBox checkList1CheckBox;
  private JCheckBox checkList2CheckBox;
  private JCheckBox checkList3CheckBox;
  private JCheckBox checkList4CheckBox;

  private ReviewField messageField;
  private boolean validated = false;

  public CheckInWizard(Review review) {
    super(
      review,
      "checkin",
      Application.getString("WIZ_CHECK_IN"),
      Images.CHECK_IN_ICON
    );

    this.review = review;

    Settings.Setting s = Settings.Setting.IMS_SERVER_URL;
    $$$setupUI$$$();

    // Print a major header text with an appropriate icon and colour
    // depending on the currently configured server

    WebServiceManager.Server server = WebServiceManager.Server.findServer(
      s.getStringValue()
    );
    majorHeading.setText(Application.getString("LBL_CHECK_IN_TO") + " " + server.toString());
    majorHeading.setIcon(server.getIcon());
    majorHeading.setForeground(server.getColor());
    ((JPanel) mainPane.getComponentAt(0)).add(majorHeading, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    // Hide the tip label
    tipLabel.setVisible(false);

    // Add a document validator to the text field.
    // The document validator encodes the rule that it should not be
    // possible to check in a document with an empty description.
    descriptionTextField.addDocumentValidator(new RevManDocumentValidator() {
      public boolean validate(String value) {
         boolean valid = value.length()>0;
         descriptionTextField.setContentValid(valid);
         setButtonState();
         tipLabel.setVisible(valid);
        return valid;
      }
    });

    descriptionTextField.setContentValid(false, false);

    // Register action listeners
    submitCheckBox.addActionListener(this);
    checkList1CheckBox.addActionListener(this);
    checkList2CheckBox.addActionListener(this);
    checkList3CheckBox.addActionListener(this);
    checkList4CheckBox.addActionListener(this);

    messageField = new ReviewField(null, DocumentField.FieldType.SECTION_TEXT);
    messageEditor.setDocumentField(messageField);

    messageEditor.addUndoableEditListener(undoManager);
  }

  protected JTabbedPane getMainPane() {
    return mainPane;
  }

  protected boolean checkListCompleted() {
    return (
      checkList1CheckBox.isSelected() &&
      checkList2CheckBox.isSelected() &&
      checkList3CheckBox.isSelected() &&
      checkList4CheckBox.isSelected()
    );
  }

  /**
   * Handles changes of the current pane and updates the text field focus correspondingly
   * @param page the new page id
   */
  protected void onPageChange(int page) {
    super.onPageChange(page);
    if (page == 0) {
      descriptionTextField.requestFocusInWindow();
    }
    if (page == 3) {
      messageEditor.setCaretPosition(1);
      messageEditor.requestFocusInWindow();
    }
  }

  /**
   * Returns true if it is OK to proceed to the tab that holds the pageId supplied by parameter
   * @param page the id of the page we would like to proceed to
   * @return true if it is OK to proceed to the tab that holds the pageId supplied by parameter
   */
  protected boolean mayProceed(int page) {
    boolean ret = true;
    if (page == 0) {
       ret = descriptionTextField.isContentValid();
    }
    else if (page == 2) {
       ret = !submitCheckBox.isSelected() || checkListCompleted();
    }
    else {
      ret = super.mayProceed(page);
    }
    return ret;
  }

  protected boolean beforePageChange(int oldPage, int newPage) {
    if (oldPage == 1 && newPage == 2 && !validated && submitCheckBox.isSelected()) {
      DocumentValidator validator = new DocumentValidator(review);
      int errors = validator.getValidationReport().getItemCount(
        ValidateableSection.ValidationResult.ERROR
      );
      int warnings = validator.getValidationReport().getItemCount(
        ValidateableSection.ValidationResult.WARNING
      );
      if (errors > 0) {
        int selection = windowManager.showConfimDialog(
          Formatting.formatMessage(
            Application.getString("QST_CHECK_IN_VALIDATION_ERRORS"),
            Integer.toString(errors)
          ),
          Application.getString("WND_CONFIRM_OPEN"),
          false
        );
        if (selection == JOptionPane.YES_OPTION) {
            windowManager.openDialog(
              new ValidationReportDialog(review)
            );
        }
        return false;
      }
      else if (warnings > 0) {
        int selection = windowManager.showConfimDialog(
          Formatting.formatMessage(
            Application.getString("QST_CHECK_IN_VALIDATION_WARNINGS"),
            Integer.toString(warnings)
          ),
          Application.getString("WND_CONFIRM_OPEN"),
          false
        );
        if (selection == JOptionPane.YES_OPTION) {
            windowManager.openDialog(
              new ValidationReportDialog(review)
            );
        }
        validated = true;
      }
      else {
        validated = true;
      }
    }
    return super.beforePageChange(oldPage, newPage);
  }

  /**
   * Returns true if it is OK to finish the assistant
   * @param page the current page
   * @return true if it is OK to finish the assistant, that is, the base conditions
   * hold and the review has been validated, if marked for submission
   */
  protected boolean mayFinish(int page) {
    return super.mayFinish(page) && (validated || !submitCheckBox.isSelected());
  }

  protected void onFinish() {

    String username = Settings.getIMSUserName();
    String password = Settings.getIMSPassword();
    if (username.length() == 0 || password.length() == 0) {
       // Display username/password dialog
       LoginDialog dialog = new LoginDialog();
       dialog.setCloseListener(this);
       windowManager.openDialog(dialog);
    }
    else {
      String message = messageEditor.getDocumentFieldText(messageField);
      // Treat a message without visible text as empty
      if (Html.htmlToPlain(message).trim().length()==0) {
        message = "";
      }
      checkinReview(
        username,
        password,
        review,
        message,
        descriptionTextField.getText(),
        submitCheckBox.isSelected(),
        false
      );
      super.onFinish();
    }
  }

  public static void checkinReview(String username, String password, final Review review, final String message, final String description, final boolean complete, final boolean backup) {
    if (username.length() > 0 && password.length() > 0) {
      // Obtain document and check in asynchronously

      Application.setMessage(
          Formatting.formatMessage(
            backup ? Application.getString("MSG_BACKING_UP") : Application.getString("MSG_CHECKING_IN"),
            Html.htmlToPlain(review.getTitle())
          )
      );
      Application.setProgress(-1);
      Thread thread = new RevManThread(new Runnable() {
        public void run() {
          String result = null;
          String errorMessage = null;
          String confirmReport = null;
          boolean reportAllowed = false;
          byte[] bytes = null;
          try {
            bytes = review.serialize(true);

            confirmReport = review.getReport();
            if (
              confirmReport != null &&
              (windowManager.showConfimDialog(
                Formatting.formatMessage(
                  Application.getString("WRN_SAVE_FILE_WARNING"),
                  confirmReport
                )+
                "\n"+
                (
                  backup ?
                    Application.getString("QST_BACKUP_FILE") :
                    Application.getString("QST_CHECK_IN_FILE")
                ),
                backup ?
                  Application.getString("WND_CONFIRM_CHECK_IN") :
                  Application.getString("WND_CONFIRM_CHECK_IN"),
                false
              ) !=
              JOptionPane.OK_OPTION)
            ) {
              // Cancel submit action
              Application.setMessage(null);
              Application.setProgress(0);
              return;
            }

            if (backup) {
              result = Application.getWebServiceManager().backup(
                username,
                password,
                review.getId(),
                bytes,
                complete,
                message,
                description,
                true
              );
            }
            else {
              result = Application.getWebServiceManager().checkIn(
                username,
                password,
                review.getId(),
                bytes,
                complete,
                message,
                description,
                true
              );
              review.setCheckedOut(false);
            }
            // Update version number
            String versionNr = Application.getWebServiceManager().getLatestVersionNumber2(username, password, review.getId());
            review.setVersionNo(versionNr);
          }
          catch (SerializeException e) {
             errorMessage = (backup ? Application.getString("ERR_BCKUP_ERROR") : Application.getString("ERR_CHECK_IN_ERROR"))+" "+e.getMessage();
             reportAllowed = true;
          }
          catch (WebServiceException e) {
            errorMessage = e.getMessage();
            if (e.getType() == WebServiceException.Type.VALIDATION_FAILED) {
              try {
                Xml.parse(bytes, true, review.getSchemaPath());
              }
              catch (ParseException pe) {
                errorMessage += "\n"+pe.getMessage();
              }
              reportAllowed = true;
            }
          }
          // Reset the status message and progress
          Application.setMessage(null);
          Application.setProgress(0);

          if (errorMessage != null) {
            if (reportAllowed) {
               Object[] options = { Application.getString("BTN_REPORT"), Application.getString("BTN_CANCEL") };
               int confirm = JOptionPane.showOptionDialog(
                       windowManager.getMainForm(),
                       errorMessage+"\n\n"+Application.getString("MSG_CHECK_IN_ERROR"),
                       Application.getString("WND_CONFIRM_ACTION"),
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.QUESTION_MESSAGE,
                       null,
                       options,
                       options[0] );
               if (confirm == JOptionPane.YES_OPTION) {
                 // Report the problem
                 new ReportProblemAction(
                     errorMessage,
                     backup ? Application.getString("ERR_BACKUP_ERROR") : Application.getString("ERR_CHECK_IN_ERROR"),
                     backup ? Application.getString("ERR_BACKUP_ERROR") : Application.getString("ERR_CHECK_IN_ERROR")
                 ).actionPerformed(null);
               }
            }
            else {
              windowManager.showError(errorMessage);
            }
          }
          else {
            // Create a recent check in item
            Settings.addRecentCheckIn(review.getId(), Html.htmlToPlain(review.getTitle()));
            boolean warning = result != null && result.length() > 0;

            // Create status message
            String statusMessage = (
               backup ?
                  Application.getString("MSG_BACKUP_COMPLETED") :
                  Application.getString("MSG_CHECK_IN_COMPLETED")
            )+
            (
              warning ?
                 "\n\n"+result : ""
            );
            // Print a completion message
            windowManager.showInfo(statusMessage, warning);

            // Mark the document unmodified if it has no file assigned
            if (review.getFile() == null) {
               review.setModified(false);
            }
            // Close the document
            if (!backup) {
               windowManager.closeMainDocumentForm(review);
            }
          }
        }
      }, backup ? "Backup" : "CheckIn");
      thread.start();
    }
  }

  /**
   * Close the window and discard all undoable edits
   */
  protected void onClose() {
    undoManager.discardUndoableEdits(review, messageEditor.getDocument());
    messageField.releaseInstance();
    super.onClose();
  }

  public void dialogClosed(Dialog dialog) {
    if (Settings.getIMSUserName().length() > 0 && Settings.getIMSPassword().length() > 0) {
      onFinish();
    }
    else {
      onClose();
    }
  }

  public void actionPerformed(ActionEvent e) {
    setButtonState();
  }


  protected String getHelpId() {
    return Help.CHECK_IN_WIZARD_HELP_ID != null ? Help.CHECK_IN_WIZARD_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_CHECK_IN_WIZARD_HELP_ID;
  }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JTabbedPane tabbedPane1;
        tabbedPane1 = new JTabbedPane();
        mainPane = tabbedPane1;
        panel1.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_DESCRIPTION"), null, panel2, null);
        final JLabel label1;
        label1 = new JLabel();
        $$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_VERSION_DESCRIPTION"));
        panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField revManTextField1;
        revManTextField1 = new RevManTextField();
        descriptionTextField = revManTextField1;
        panel2.add(revManTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2;
        label2 = new JLabel();
        Font label2Font = label2.getFont();


        label2.setFont(new Font(label2Font.getName(), Font.PLAIN, label2Font.getSize()));
        $$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_DESCRIPTION_INFO"));
        panel2.add(label2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3;
        label3 = new JLabel();
        tipLabel = label3;
        $$$loadLabelText$$$(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_DESCRIPTION_TIP"));
        panel2.add(label3, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final Spacer spacer1;
        spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
        final Spacer spacer2;
        spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_OPTIONS"), null, panel3, null);
        final JCheckBox checkBox1;
        checkBox1 = new JCheckBox();
        submitCheckBox = checkBox1;
        $$$loadButtonText$$$(checkBox1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SUBMIT"));
        panel3.add(checkBox1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3;
        spacer3 = new Spacer();
        panel3.add(spacer3, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label4;
        label4 = new JLabel();
        Font label4Font = label4.getFont();


        label4.setFont(new Font(label4Font.getName(), Font.PLAIN, label4Font.getSize()));
        $$$loadLabelText$$$(label4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_OPTIONS_INFO_1"));
        panel3.add(label4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5;
        label5 = new JLabel();
        Font label5Font = label5.getFont();


        label5.setFont(new Font(label5Font.getName(), Font.PLAIN, label5Font.getSize()));
        $$$loadLabelText$$$(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_OPTIONS_INFO_2"));
        panel3.add(label5, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer4;
        spacer4 = new Spacer();
        panel3.add(spacer4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(9, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST"), null, panel4, null);
        final Spacer spacer5;
        spacer5 = new Spacer();
        panel4.add(spacer5, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JCheckBox checkBox2;
        checkBox2 = new JCheckBox();
        checkList1CheckBox = checkBox2;
        $$$loadButtonText$$$(checkBox2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_1"));
        panel4.add(checkBox2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox checkBox3;
        checkBox3 = new JCheckBox();
        checkList2CheckBox = checkBox3;
        $$$loadButtonText$$$(checkBox3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_2"));
        panel4.add(checkBox3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label6;
        label6 = new JLabel();
        Font label6Font = label6.getFont();


        label6.setFont(new Font(label6Font.getName(), Font.PLAIN, label6Font.getSize()));
        $$$loadLabelText$$$(label6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_1_INFO"));
        panel4.add(label6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final JLabel label7;
        label7 = new JLabel();
        Font label7Font = label7.getFont();


        label7.setFont(new Font(label7Font.getName(), Font.PLAIN, label7Font.getSize()));
        $$$loadLabelText$$$(label7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_2_INFO"));
        panel4.add(label7, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final JCheckBox checkBox4;
        checkBox4 = new JCheckBox();
        checkList3CheckBox = checkBox4;
        $$$loadButtonText$$$(checkBox4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_3"));
        panel4.add(checkBox4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label8;
        label8 = new JLabel();
        Font label8Font = label8.getFont();


        label8.setFont(new Font(label8Font.getName(), Font.PLAIN, label8Font.getSize()));
        $$$loadLabelText$$$(label8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_3_INFO"));
        panel4.add(label8, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final JLabel label9;
        label9 = new JLabel();
        Font label9Font = label9.getFont();


        label9.setFont(new Font(label9Font.getName(), Font.PLAIN, label9Font.getSize()));
        $$$loadLabelText$$$(label9, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_4_INFO"));
        panel4.add(label9, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final JCheckBox checkBox5;
        checkBox5 = new JCheckBox();
        checkList4CheckBox = checkBox5;
        $$$loadButtonText$$$(checkBox5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_CHECK_LIST_ITEM_4"));
        panel4.add(checkBox5, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CHECK_IN_MESSSAGE"), null, panel5, null);
        final JLabel label10;
        label10 = new JLabel();
        $$$loadLabelText$$$(label10, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_MESSAGE_TO_CRG"));
        panel5.add(label10, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1;
        scrollPane1 = new JScrollPane();
        panel5.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final RevManHTMLEditor revManHTMLEditor1;
        revManHTMLEditor1 = new RevManHTMLEditor();
        messageEditor = revManHTMLEditor1;
        scrollPane1.setViewportView(revManHTMLEditor1);
        label1.setLabelFor(revManTextField1);
        label10.setLabelFor(revManHTMLEditor1);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for(int i=0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /** @noinspection ALL */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for(int i=0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
