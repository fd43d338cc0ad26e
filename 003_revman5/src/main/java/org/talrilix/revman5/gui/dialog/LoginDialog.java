/*
 * Collects a user name and password for the IMS login and stores them through Settings. The
 * constructor pre-fills both fields and the save option from Settings. onOK writes all three
 * values back before closing. In a training session the save box is forced off and disabled, so
 * only false can be stored for it there.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManTextField;

public class LoginDialog extends Dialog {
  private JPanel mainPanel;
  /**
   * Pre-filled from Settings.getIMSUserName() and read back in onOK.
   */
  private RevManTextField userNameField;
  private JPasswordField passwordField;
  private JCheckBox saveCheckBox;


  public LoginDialog() {
    super("login", Application.getString("WND_LOGIN"), null);
    $$$setupUI$$$();
    setSize(300, 150);
    userNameField.setText(Settings.getIMSUserName());
    passwordField.setText(Settings.getIMSPassword());
    // In a training session the box is unticked regardless of the stored SAVE_IMS_LOGIN value.
    saveCheckBox.setSelected(!Application.isTrainingSession() && Settings.Setting.SAVE_IMS_LOGIN.getBooleanValue());
    // Disabling the box keeps the user from ticking it in a training session, so onOK then passes
    // false to every setter.
    saveCheckBox.setEnabled(!Application.isTrainingSession());
  }

  protected JComponent getMainComponent() {
    return mainPanel;
  }

  protected void onOK() {
    // The same save flag is passed to both setters and then stored as SAVE_IMS_LOGIN itself, so
    // the next opening of the dialog starts from that choice.
    Settings.setIMSUserName(userNameField.getText(), saveCheckBox.isSelected());
    // getPassword returns a char array, which is turned into a String to suit the setter.
    Settings.setIMSPassword(new String(passwordField.getPassword()), saveCheckBox.isSelected());
    Settings.Setting.SAVE_IMS_LOGIN.setValue(saveCheckBox.isSelected());
    super.onOK();
  }


  @Override
  protected String getHelpId() {
    // Uses the login help id when the Help constant is set, otherwise the superclass default.
    return Help.LOGIN_DIALOG_HELP_ID != null ? Help.LOGIN_DIALOG_HELP_ID : super.getHelpId();
  }

  @Override
  public String[] getHandbookHelpId() {
    return Help.HB_LOGIN_DIALOG_HELP_ID != null ? Help.HB_LOGIN_DIALOG_HELP_ID : super.getHandbookHelpId();
  }

  /**
   * Builds a 4-row, 2-column grid: user name in row 0, password in row 1, the save box spanning
   * both columns in row 2, and a spacer in row 3.
   */
  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    mainPanel = panel;
    panel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
    JLabel userNameLabel = new JLabel();
    $$$loadLabelText$$$(userNameLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_USER_NAME"));
    panel.add(userNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    RevManTextField userNameTextField = new RevManTextField();
    userNameField = userNameTextField;
    panel.add(userNameTextField, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 0, null, null, null));
    JPasswordField passwordTextField = new JPasswordField();
    passwordField = passwordTextField;
    // The Dimension argument is the preferred size: 150 pixels wide, with -1 leaving the height at
    // its default.
    panel.add(passwordTextField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JLabel passwordLabel = new JLabel();
    $$$loadLabelText$$$(passwordLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PASSWORD"));
    panel.add(passwordLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JCheckBox saveBox = new JCheckBox();
    saveCheckBox = saveBox;
    $$$loadButtonText$$$(saveBox,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_SAVE_LOGIN"));
    panel.add(saveBox, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    // Links each label to its field, so the label mnemonics move focus to the matching input.
    userNameLabel.setLabelFor(userNameTextField);
    passwordLabel.setLabelFor(passwordTextField);
  }

  @Override
  public JComponent $$$getRootComponent$$$() {
    return mainPanel;
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        // Skips the '&' and examines the next character; a '&' at the very end ends the loop and
        // is dropped.
        index++;
        if (index == text.length()) {
          break;
        }
        // For "&&" the second '&' is appended as literal text, and no mnemonic is set from it.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index refers to the stripped text: "&User name" gives "User name" with mnemonic
          // 'U' at index 0.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        // Same rule as for labels; only the first qualifying character becomes the button
        // mnemonic.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    button.setText(buffer.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
