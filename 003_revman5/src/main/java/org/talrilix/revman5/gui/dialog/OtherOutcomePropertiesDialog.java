/*
 * Edits an OtherOutcome: its name and two whole-number settings, the column count and rows per
 * study. The constructor binds the name combo box to the outcome's name field, offers the review's
 * unique outcome names and selects the current one. Undo support on the combo box is turned on
 * while the dialog is open and off in onClose. onOK rejects an empty name, then runs
 * CntUpdateOtherOutcomeAction synchronously and reports any ActionException as an error.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateOtherOutcomeAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLComboBox;
import org.talrilix.revman5.utility.Formatting;

public class OtherOutcomePropertiesDialog extends PropertiesDialog {
  /**
   * Package-visible reference to the outcome being edited; onOK passes it to the update action.
   */
  OtherOutcome outcome;
  private JPanel mainPanel;
  private RevManHTMLComboBox nameComboBox;
  private JSpinner colsSpinner;
  private JSpinner rowsPerStudySpinner;

  public OtherOutcomePropertiesDialog(OtherOutcome outcome) {
    super(outcome);
    this.outcome = outcome;
    // Runs after super(outcome) and before the lines below, which need the combo box and spinners
    // it creates.
    $$$setupUI$$$();
    nameComboBox.setDocumentField(outcome.getName());
    // The cast requires the review's analyses-and-data object to be an IntMetAnalysesAndData; any
    // other type throws ClassCastException here.
    nameComboBox.setHtmlStrings(((IntMetAnalysesAndData) outcome.getReview().getAnalysesAndData()).getUniqueOutcomeNames());
    nameComboBox.setSelectedHtmlString(outcome.getName().getText());
    // Turned off again in onClose, so undo support stays on only while the dialog is open.
    nameComboBox.setUndoSupport(true);
    // Both spinners allow 1 to 10 in steps of 1. SpinnerNumberModel throws
    // IllegalArgumentException if the outcome's current value lies outside that range, so the
    // dialog cannot open with such a value. The casts to Integer in onOK expect these models'
    // values.
    colsSpinner.setModel(new SpinnerNumberModel(outcome.getCols(), 1, 10, 1));
    rowsPerStudySpinner.setModel(new SpinnerNumberModel(outcome.getRowsPerStudy(), 1, 10, 1));
  }

  protected JComponent getMainComponent() {
    return mainPanel;
  }

  public void init() {
    super.init();
    // Focus goes to the name box only after super.init() has set up the dialog.
    nameComboBox.requestFocusInWindow();
  }

  protected void onOK() {
    String name = nameComboBox.getSelectedHtmlString();
    // A null or zero-length name shows ERR_X_IS_EMPTY filled with the NAME string, returns focus
    // to the box and returns without super.onOK().
    if (name == null || name.length() == 0) {
      windowManager.showError(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("NAME")));
      nameComboBox.requestFocusInWindow();
      return;
    }

    try {
      // The update runs synchronously with the chosen name and both spinner values, so it
      // completes before super.onOK() is reached.
      actionManager.performAction(new CntUpdateOtherOutcomeAction(outcome, name, (Integer) colsSpinner.getValue(), (Integer) rowsPerStudySpinner.getValue()));
    }
    catch (ActionException e) {
      // The error message is shown, and the method still continues to super.onOK().
      windowManager.showError(e.getMessage());
    }
    super.onOK();
  }

  protected void onClose() {
    // Undo support is turned off before super.onClose(), matching the setUndoSupport(true) call in
    // the constructor.
    nameComboBox.setUndoSupport(false);
    super.onClose();
  }

  @Override
  protected String getHelpId() {
    // Uses the dialog-specific help id when the Help constant is set, otherwise the superclass
    // default.
    return Help.OTHER_OUTCOME_PROPERTIES_DIALOG_HELP_ID != null ? Help.OTHER_OUTCOME_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
  }

  @Override
  public String[] getHandbookHelpIds() {
    // Returns the Help constant as it is, with no fallback to the superclass.
    return Help.HB_OTHER_OUTCOME_PROPERTIES_DIALOG_HELP_ID;
  }

  /**
   * Builds one tab, General, inside a tabbed pane with a preferred size of 200 by 200. The tab is
   * a 4-row, 3-column grid with 6-pixel insets. The name box spans columns 1 and 2 of row 0. The
   * spinners sit in rows 1 and 2 with a preferred width of 100 and spacers to their right, and a
   * spacer fills row 3.
   */
  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    mainPanel = panel;
    panel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JTabbedPane tabbedPane = new JTabbedPane();
    panel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(200, 200), null));
    Container generalTab = new JPanel();
    generalTab.setLayout(new GridLayoutManager(4, 3, new Insets(6, 6, 6, 6), -1, -1, false, false));
    tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_GENERAL"), null,
        generalTab, null);
    JLabel nameLabel = new JLabel();
    $$$loadLabelText$$$(nameLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_NAME"));
    generalTab.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    generalTab.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    RevManHTMLComboBox nameBox = new RevManHTMLComboBox();
    nameComboBox = nameBox;
    generalTab.add(nameBox, new GridConstraints(0, 1, 1, 2, 0, 1, 7, 3, null, null, null));
    JSpinner colsField = new JSpinner();
    colsSpinner = colsField;
    generalTab.add(colsField, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, new Dimension(100, -1), null));
    JLabel colsLabel = new JLabel();
    $$$loadLabelText$$$(colsLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_COLUMNS"));
    generalTab.add(colsLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel rowsPerStudyLabel = new JLabel();
    $$$loadLabelText$$$(rowsPerStudyLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_ROWS_PER_STUDY"));
    generalTab.add(rowsPerStudyLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JSpinner rowsPerStudyField = new JSpinner();
    rowsPerStudySpinner = rowsPerStudyField;
    generalTab.add(rowsPerStudyField, new GridConstraints(2, 1, 1, 1, 8, 1, 2, 0, null, new Dimension(100, -1), null));
    generalTab.add(new Spacer(), new GridConstraints(2, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    generalTab.add(new Spacer(), new GridConstraints(1, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    // Links each label to its control, so the label mnemonics move focus to the name box and the
    // spinners.
    nameLabel.setLabelFor(nameBox);
    colsLabel.setLabelFor(colsField);
    rowsPerStudyLabel.setLabelFor(rowsPerStudyField);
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
        // Skips the '&' and examines the next character; a trailing '&' ends the loop and is
        // dropped.
        index++;
        if (index == text.length()) {
          break;
        }
        // For "&&" the second '&' is appended as literal text; only the first '&' followed by
        // another character sets the mnemonic.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index refers to the stripped text: "&Columns:" gives "Columns:" with mnemonic 'C'
          // at index 0.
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
}
