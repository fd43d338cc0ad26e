/*
 * Edits a covariate's properties in a two-tab dialog and submits all changes as one update action
 * on OK. The constructor builds the components with setupUI, binds the two name editors to the
 * covariate's document fields and the shared undo manager, and copies level, type and default
 * value into the controls. init later fills the categories panel. The type radio buttons feed
 * actionPerformed, which enables the default value field only for continuous and the categories
 * panel only for categorical. onOK reads every control into a CntUpdateCovariateAction, and
 * onClose drops the undo edits the two editors registered.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateCovariateAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;
import org.talrilix.revman5.utility.Formatting;

public class CovariatePropertiesDialog extends PropertiesDialog implements ActionListener {
    /**
     * Covariate being edited; its values seed the controls and it is the target handed to the
     * update action in onOK.
     */
    private Covariate covariate;

    /**
     * Root panel created by setupUI and returned both as the dialog's main component and as the
     * root component.
     */
    private JPanel mainPanel;
    private RevManNonWrapHTMLEditor nameEditor;
    private RevManWrappingHTMLEditor fullNameEditor;
    private JRadioButton studyLevelButton;
    private JRadioButton testLevelButton;
    private JRadioButton continuousTypeButton;
    private JRadioButton categoricalTypeButton;
    private RevManTextField defaultValueField;
    /**
     * Holds the category list and the default category; it is filled in init, not in the
     * constructor.
     */
    private CategoriesPanel categoriesPanel;

    public CovariatePropertiesDialog(Covariate covariate) {
        super(covariate);
        this.covariate = covariate;

        // Build the UI and set up the general property fields
        setupUI();
        // setupUI must run first, because until it does every component field is null. Each editor
        // is bound to the covariate's own document field and reports edits to the shared undo
        // manager, which onClose later clears for these editors' documents.
        nameEditor.setDocumentField(covariate.getName());
        nameEditor.addUndoableEditListener(undoManager);
        fullNameEditor.setDocumentField(covariate.getFullName());
        fullNameEditor.addUndoableEditListener(undoManager);

        // Set some parameter values
        studyLevelButton.setSelected(covariate.isStudyLevel());
        // The two level buttons share a ButtonGroup, so one is selected; a covariate that is not
        // study level is shown as test level.
        testLevelButton.setSelected(!covariate.isStudyLevel());
        // If the type matched neither constant, neither type button would be selected, and onOK
        // would then submit CATEGORICAL because the continuous button is not selected.
        continuousTypeButton.setSelected(covariate.getType() == Covariate.Type.CONTINUOUS);
        categoricalTypeButton.setSelected(covariate.getType() == Covariate.Type.CATEGORICAL);

        // Register listeners
        continuousTypeButton.addActionListener(this);
        categoricalTypeButton.addActionListener(this);

        // Setup the default value field
        defaultValueField.setText(covariate.getDefaultValue() != null ? Formatting.doubleFormat(covariate.getDefaultValue().doubleValue()) : "");
        defaultValueField.setDocumentFilter(new RevManDocumentFilter.DoubleFilter());

        // Syncs enabled states with the type just selected; with CONTINUOUS selected, the default
        // value field is enabled and the categories panel disabled.
        updateValueFields();
    }

    @Override
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    @Override
    public void init() {
        super.init();
        // Runs after super.init. The panel receives both the covariate's categories and its
        // current default category, and onOK reads both back from the panel.
        categoriesPanel.setCategories(covariate.getCategories(), covariate.getDefaultCategory());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the two type buttons are registered with this listener, so any event here means the
        // selected type may have changed.
        updateValueFields();
    }

    /**
     * Sets the enabled state of the value fields according to the covariate type.
     */
    private void updateValueFields() {
        // Each field follows its own button rather than the negation of the other, so if neither
        // type were selected, both fields would be disabled.
        defaultValueField.setEnabled(continuousTypeButton.isSelected());
        categoriesPanel.setEnabled(categoricalTypeButton.isSelected());
    }

    @Override
    protected void onOK() {
        try {
            // All edits go through one action built from the current control values. The level
            // comes from the study button alone, so test level is passed as false. An empty
            // default value text becomes null, and any other text is parsed by
            // Formatting.parseDouble and boxed.
            actionManager.performAction(new CntUpdateCovariateAction(
                    covariate,
                    nameEditor.getDocumentFieldText(covariate.getName()),
                    fullNameEditor.getDocumentFieldText(covariate.getFullName()),
                    studyLevelButton.isSelected(),
                    continuousTypeButton.isSelected() ? Covariate.Type.CONTINUOUS : Covariate.Type.CATEGORICAL,
                    categoriesPanel.getCategories(),
                    defaultValueField.getText().length() > 0 ? Double.valueOf(Formatting.parseDouble(defaultValueField.getText())) : null,
                    categoriesPanel.getDefaultCategory()
            ));
        } catch (ActionException e) {
            // A failed action is shown in an error window, and execution still continues to
            // super.onOK.
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    @Override
    protected void onClose() {
        // Removes from the shared undo manager the edits that the two editors registered in the
        // constructor. Each editor's text document is named separately, and this happens before
        // the base close runs.
        undoManager.discardUndoableEdits(getDocument(), nameEditor.getDocument());
        undoManager.discardUndoableEdits(getDocument(), fullNameEditor.getDocument());
        super.onClose();
    }

    @Override
    protected String getHelpId() {
        // Falls back to the inherited help id when the constant is null.
        return Help.COVARIATE_PROPERTIES_DIALOG_HELP_ID != null ? Help.COVARIATE_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        // Unlike getHelpId, this returns the constant directly, with no fallback for null.
        return Help.HB_COVARIATE_PROPERTIES_DIALOG_HELP_ID;
    }


    /**
     * Builds the components and layout of the dialog.
     *
     * @noinspection ALL
     */
    private void setupUI() {
        // Builds one tabbed pane in a 1x1 grid: a General tab with name, full name and level, and
        // a Type tab with the type buttons, default value and categories. Each component is also
        // stored in its field, and the constructor reads those fields right after this call.
        final JPanel rootPanel = new JPanel();
        mainPanel = rootPanel;
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JTabbedPane tabbedPane = new JTabbedPane();
        // The tabbed pane fills the root panel, with a preferred size of 200 by 200.
        rootPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel generalPanel = new JPanel();
        // The General tab is a 4 by 2 grid: row 0 holds the name, row 1 the full name, row 2 the
        // level panel spanning both columns, and row 3 a vertical spacer.
        generalPanel.setLayout(new GridLayoutManager(4, 2, new Insets(6, 6, 6, 6), -1, -1, false, false));
        tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_GENERAL"), null, generalPanel, null);
        final JPanel levelPanel = new JPanel();
        levelPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        generalPanel.add(levelPanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        levelPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_LEVEL"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JRadioButton studyButton = new JRadioButton();
        studyLevelButton = studyButton;
        // Localized text may mark a mnemonic with '&'; loadButtonText strips the marker and sets
        // the mnemonic on the button.
        loadButtonText(studyButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_STUDY_LEVEL"));
        levelPanel.add(studyButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton testButton = new JRadioButton();
        testLevelButton = testButton;
        loadButtonText(testButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_TEST_LEVEL"));
        levelPanel.add(testButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel nameLabel = new JLabel();
        loadLabelText(nameLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_NAME"));
        generalPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel fullNameLabel = new JLabel();
        loadLabelText(fullNameLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FULL_NAME"));
        generalPanel.add(fullNameLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer generalSpacer = new Spacer();
        // The spacer in the last row wants to grow vertically, so it takes the spare height and
        // keeps the fields above it at the top.
        generalPanel.add(generalSpacer, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManNonWrapHTMLEditor nameEditorComponent = new RevManNonWrapHTMLEditor();
        nameEditor = nameEditorComponent;
        generalPanel.add(nameEditorComponent, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final RevManWrappingHTMLEditor fullNameEditorComponent = new RevManWrappingHTMLEditor();
        fullNameEditor = fullNameEditorComponent;
        generalPanel.add(fullNameEditorComponent, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel typePanel = new JPanel();
        // The Type tab is a 2 by 4 grid. Row 0 holds the continuous button, the default value
        // label, the field and a growing spacer. Row 1 holds the categorical button and the
        // categories panel spanning columns 1 to 3.
        typePanel.setLayout(new GridLayoutManager(2, 4, new Insets(6, 6, 6, 6), -1, -1, false, false));
        tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_TYPE"), null, typePanel, null);
        final JRadioButton continuousButton = new JRadioButton();
        continuousTypeButton = continuousButton;
        loadButtonText(continuousButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_CONTINUOUS"));
        typePanel.add(continuousButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel defaultValueLabel = new JLabel();
        loadLabelText(defaultValueLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DEFAULT_VALUE"));
        typePanel.add(defaultValueLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField valueField = new RevManTextField();
        defaultValueField = valueField;
        // Preferred width is 80, with height left to the layout; the spacer in column 3 wants to
        // grow, so it takes most of any extra width.
        typePanel.add(valueField, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(80, -1), null));
        final Spacer typeSpacer = new Spacer();
        typePanel.add(typeSpacer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final CategoriesPanel categoriesPanelComponent = new CategoriesPanel();
        categoriesPanel = categoriesPanelComponent;
        // The categories panel is not itself a component; its root component is what goes into the
        // grid.
        typePanel.add(categoriesPanelComponent.$$$getRootComponent$$$(), new GridConstraints(1, 1, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JRadioButton categoricalButton = new JRadioButton();
        categoricalTypeButton = categoricalButton;
        loadButtonText(categoricalButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_CATEGORICAL"));
        // Anchored north-west so the button stays at the top of its row, beside the categories
        // panel that fills the rest of the row.
        typePanel.add(categoricalButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Linking each label to its editor lets the label's mnemonic move focus to that field.
        nameLabel.setLabelFor(nameEditor);
        fullNameLabel.setLabelFor(fullNameEditor);
        defaultValueLabel.setLabelFor(defaultValueField);
        // Each ButtonGroup makes one pair mutually exclusive: the level buttons in one group and
        // the type buttons in another.
        final ButtonGroup levelGroup = new ButtonGroup();
        levelGroup.add(studyButton);
        levelGroup.add(testButton);
        new ButtonGroup();
        final ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(continuousButton);
        typeGroup.add(categoricalButton);
    }

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getMainComponent.
        return mainPanel;
    }

    /**
     * Removes '&' mnemonic markers from message and applies the first one to the label. A doubled
     * '&&' yields one literal '&', and a trailing '&' is dropped. Example: "&Name" shows "Name"
     * with mnemonic 'N' at index 0, while "A&&B &C" shows "A&B C" with mnemonic 'C' at index 4.
     */
    private void loadLabelText(JLabel label, String message) {
        StringBuffer realMessage = new StringBuffer();
        boolean foundMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch == '&') {
                // Skips the marker to look at the next character; reaching the end of the string
                // stops the loop, so a lone trailing '&' is never appended.
                i++;
                if (i == message.length())
                    break;
                // Only the first single marker counts; later ones are still removed from the text
                // but set nothing.
                if (!foundMnemonic && message.charAt(i) != '&') {
                    foundMnemonic = true;
                    mnemonic = message.charAt(i);
                    // The index is measured in the output text, after any earlier markers were
                    // removed.
                    mnemonicIndex = realMessage.length();
                }
            }
            realMessage.append(message.charAt(i));
        }
        label.setText(realMessage.toString());
        if (foundMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Uses the same parsing as loadLabelText, but sets the button's text and mnemonic instead of a
     * label's displayed mnemonic.
     */
    private void loadButtonText(AbstractButton button, String message) {
        StringBuffer realMessage = new StringBuffer();
        boolean foundMnemonic = false;
        char mnemonic = 0;
        int mnemonicIndex = -1;
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch == '&') {
                i++;
                if (i == message.length())
                    break;
                if (!foundMnemonic && message.charAt(i) != '&') {
                    foundMnemonic = true;
                    mnemonic = message.charAt(i);
                    mnemonicIndex = realMessage.length();
                }
            }
            realMessage.append(message.charAt(i));
        }
        button.setText(realMessage.toString());
        if (foundMnemonic) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
