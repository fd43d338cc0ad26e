/*
 * Runs a two-page wizard that asks for a comparison name and adds that comparison to the given
 * analyses-and-data section when the user finishes. The constructor builds the widgets first, then
 * fills the name combo box with the section's existing comparison names and wires the three
 * finish-action radio buttons to one listener that switches the finish button between Finish and
 * Continue. On finish, a successfully created comparison leads to one of three follow-ups: adding
 * an outcome, adding another comparison, or navigating to the new comparison. Closing turns off
 * the combo box's undo support.
 */
package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddOutcomeAction;
import org.talrilix.revman5.gui.component.RevManHTMLComboBox;

public class ComparisonWizard extends DocumentWizard {
    private javax.swing.JTabbedPane mainPane;
    private RevManHTMLComboBox nameComboBox;
    private javax.swing.JRadioButton nothingRadioButton;
    private javax.swing.JRadioButton addOutcomeRadioButton;
    private javax.swing.JRadioButton addComparisonRadioButton;

    /**
     * Target section for the new comparison; it also seeds the name suggestions and is passed on
     * if the user chooses to add another comparison.
     */
    private IntMetAnalysesAndData analysesAndData;
    /**
     * Optional study, possibly null, handed on to whichever follow-up action runs after finishing.
     */
    private Study study;

    /**
     * Shared by all three radio buttons, so the finish button text always matches the current
     * selection.
     */
    private ActionListener actionListener;

    public ComparisonWizard(IntMetAnalysesAndData analysesAndData) {
        // With no study, the "nothing" radio button stays selected, as set in setupUI.
        this(analysesAndData, null);
    }

    public ComparisonWizard(IntMetAnalysesAndData analysesAndData, Study study){
        super(analysesAndData, Application.getString("WIZ_COMPARISON"), Images.COMPARISON_ICON);
        // Must come first, because it creates nameComboBox and the radio buttons that the lines
        // below dereference.
        setupUI();

        actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the "nothing" choice ends the flow here; either other choice starts a
                // further action, so the button reads Continue.
                if (e.getSource() == nothingRadioButton) {
                    setFinishButtonText(Application.getString("BTN_FINISH"));
                } else {
                    setFinishButtonText(Application.getString("BTN_CONTINUE"));
                }
            }
        };

        this.analysesAndData = analysesAndData;
        this.study = study;
        nameComboBox.setDocumentField(new ReviewField(null, DocumentField.FieldType.LABEL_TEXT));
        // Existing names are offered as suggestions, and the selection is then cleared so the name
        // starts blank.
        nameComboBox.setHtmlStrings(analysesAndData.getUniqueComparisonNames());
        nameComboBox.setSelectedHtmlString("");
        // Enabled here and switched off again in onClose.
        nameComboBox.setUndoSupport(true);

        nothingRadioButton.addActionListener(actionListener);
        addOutcomeRadioButton.addActionListener(actionListener);
        addComparisonRadioButton.addActionListener(actionListener);

        // The listeners are registered before this click, so doClick both selects add-outcome and
        // fires the listener, setting the button to Continue.
        if (study != null) {
            addOutcomeRadioButton.doClick();
        }
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected void onPageChange(int index) {
        super.onPageChange(index);

        // Page 0 is the name tab, so focus goes straight to the name field.
        if (index == 0) {
            nameComboBox.requestFocusInWindow();
        }
    }

    protected void onFinish() {
        Comparison comparison = null;
        try {
            // The comparison is created through the action manager from the combo box's current
            // text. If it throws, the error is shown and comparison stays null, which skips every
            // follow-up below.
            comparison = (Comparison)actionManager.performAction(new CntAddComparisonAction(analysesAndData, nameComboBox.getSelectedHtmlString()));
        } catch (ActionException e1) {
            windowManager.showError(e1.getMessage());
        }

        // Runs whether or not creation succeeded, so the wizard closes in both cases.
        super.onFinish();

        if (comparison != null) {
            // The follow-up action is run directly with a null event once this wizard has
            // finished.
            if (addOutcomeRadioButton.isSelected()) {
                (new AddOutcomeAction(comparison, study)).actionPerformed(null);
            } else if (addComparisonRadioButton.isSelected()) {
                (new AddComparisonAction(analysesAndData, study)).actionPerformed(null);
            } else {
                // Chosen when the "nothing" button is selected.
                navigateToDocumentSection(comparison);
            }
        }
    }

    protected void onClose() {
        // Passes the current document when turning undo support off, matching the enable in the
        // constructor.
        nameComboBox.setUndoSupport(false, getDocument());
        super.onClose();
    }

    protected String getHelpId() {
        // Falls back to the superclass help id when no comparison-specific id is set.
        return Help.COMPARISON_WIZARD_HELP_ID != null? Help.COMPARISON_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_COMPARISON_WIZARD_HELP_ID;
    }

    /**
     * Builds the two tabs: the name tab, with a label and a stretching combo box in a 2x2 grid,
     * and the completion tab, a six-row column. In that column, row 0 is an 18-pixel top spacer,
     * row 1 the prompt label, rows 2 to 4 the three radio buttons, and row 5 a growing spacer that
     * pushes them up.
     */
    private void setupUI() {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPane = new JTabbedPane();
        panel1.add(mainPane, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_COMPARISON_NAME"), null, panel2, null);
        final JLabel label1 = new JLabel();
        loadLabelText(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_NAME"));
        panel2.add(label1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        nameComboBox = new RevManHTMLComboBox();
        panel2.add(nameComboBox, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_COMPLETED"), null, panel3, null);
        final JLabel label2 = new JLabel();
        loadLabelText(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_FINISH_ACTION"));
        panel3.add(label2, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new com.intellij.uiDesigner.core.GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel3.add(spacer3, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 18), null));
        nothingRadioButton = new JRadioButton();
        // The default choice, so a wizard opened without a study shows Finish.
        nothingRadioButton.setSelected(true);
        loadButtonText(nothingRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_FINISH_ACTION_NONE"));
        panel3.add(nothingRadioButton, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        addOutcomeRadioButton = new JRadioButton();
        loadButtonText(addOutcomeRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_COMPARISON_FINISH_ACTION_ADD_OUTCOME"));
        panel3.add(addOutcomeRadioButton, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        addComparisonRadioButton = new JRadioButton();
        loadButtonText(addComparisonRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_COMPARISON_FINISH_ACTION_ADD_COMPARISON"));
        panel3.add(addComparisonRadioButton, new com.intellij.uiDesigner.core.GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
        // Links the label to the combo box, so the label's mnemonic moves focus to the name field.
        label1.setLabelFor(nameComboBox);
        // The group makes the three choices mutually exclusive, so onFinish sees exactly one
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add(nothingRadioButton);
        group.add(addOutcomeRadioButton);
        group.add(addComparisonRadioButton);
    }

    // The first single '&' marks the mnemonic character; "&&" yields a literal '&'.
    private void loadLabelText(JLabel label, String s) {
        // Worked example: "&Name" gives text "Name" with mnemonic 'N' at index 0, and "A&&B" gives
        // "A&B" with no mnemonic.
        StringBuffer b = new StringBuffer();
        int i = 0;

        boolean hasMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;

        while (i < s.length()) {
            // An ampersand is dropped and the character after it is appended in its place.
            if (s.charAt(i) == '&') {
                i++;
                // A trailing lone '&' is discarded and ends the scan.
                if (i == s.length()) {
                    break;
                }

                // Only the first '&' followed by a non-'&' sets the mnemonic; a later "&x" still
                // drops the ampersand but leaves the mnemonic alone.
                if (!hasMnemonic && s.charAt(i) != '&') {
                    hasMnemonic = true;
                    mnemonic = s.charAt(i);
                    // The index is taken from the output buffer, not the source, because earlier
                    // "&&" pairs shorten the text. For "a&&b&c" the output is "a&bc" and the
                    // mnemonic 'c' sits at index 3, though it was at index 5 in the source.
                    mnemonicIndex = b.length();
                }
            }
            b.append(s.charAt(i++));
        }
        label.setText(b.toString());

        // Without a marker, the label keeps its default of no mnemonic.
        if (hasMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }

    }

    /**
     * Uses the same parsing as loadLabelText, but applies the result to a button.
     */
    private void loadButtonText(AbstractButton button, String s) {
        StringBuffer b = new StringBuffer();
        int i = 0;

        boolean hasMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;

        while (i < s.length()) {
            if (s.charAt(i) == '&') {
                i++;
                if (i == s.length()) {
                    break;
                }

                if (!hasMnemonic && s.charAt(i) != '&') {
                    hasMnemonic = true;
                    mnemonic = s.charAt(i);
                    mnemonicIndex = b.length();
                }
            }
            b.append(s.charAt(i++));
        }
        button.setText(b.toString());

        if (hasMnemonic) {
            // setMnemonic makes the character the button's keyboard shortcut. The explicit display
            // index then underlines the marked position rather than the first matching character.
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }

    }

}
