package org.talrilix.revman5.gui.editorform;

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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopyCreatorFieldsAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;
import org.talrilix.revman5.gui.dialog.CreatorPickerDialog;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.LoginDialog;
import org.talrilix.revman5.utility.Html;

/**
 * A Creator is either an author or a contact
 */
public class CreatorForm extends ReviewEditorForm implements Dialog.CloseListener {

    private Creator creator;

    private JPanel mainPanel;
    private RevManHTMLEditor formattedEditor;
    private RevManHTMLEditor fieldsEditor;
    private JButton refreshButton;
    private JButton chooseButton;
    private JLabel footnoteLabel;
    private RevManWrappingHTMLEditor footnoteEditor;

    private CreatorPickerDialog creatorPickerDialog;
    private DocumentUpdater updater;

    public CreatorForm(Creator creator) {
        super(creator);
        this.creator = creator;

        $$$setupUI$$$();


        // formatted name and address

        formattedEditor.setBodyHtml(creator instanceof Contact ? creator.getFormattedNameAndAddress(false, true, true) : creator.getAffiliations());

        // fields

        fieldsEditor.setEditable(!creator.isLinked());
        fieldsEditor.setBodyHtml(creator.getNameAndAddressFieldsTable());

        // footnote

        if (creator instanceof Contact) {
            footnoteLabel.setVisible(false);
            footnoteEditor.setVisible(false);
        }

        // refresh / choose (buttons are hidden)

        refreshButton.setVisible(false);
        refreshButton.setEnabled(creator.isLinked());
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onRefresh();
            }
        });
        chooseButton.setVisible(false);
        chooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onChoose();
            }
        });


    }

    public JComponent getEditorComponent() {
        return mainPanel;
    }

    public void init(DocumentUpdater updater) {

        super.init(updater);

        this.updater = updater;

        // add listeners
        fieldsEditor.addDocumentListener(updater);
        fieldsEditor.addUndoableEditListener(undoManager);

        if (!(creator instanceof Contact)) {

            // footnote

            footnoteEditor.setDocumentField(creator.getFootnote());
            footnoteEditor.addDocumentListener(updater);
            footnoteEditor.addUndoableEditListener(undoManager);
        }

        // show help info text
        setInfoIcon(Images.INFO_ICON);
        setInfo(Application.getString("MSG_CONTACT_DETAILS_EDITING"));
    }

    public void focus() {
        footnoteEditor.requestFocusInWindow();
    }

    private void onRefresh() {

        String user = Settings.getIMSUserName();
        String password = Settings.getIMSPassword();
        if (user.length() > 0 && password.length() > 0) {

            try {

                Creator result = Application.getWebServiceManager().getCreator(user, password, creator.getId(), getReview().getId(), creator instanceof Contact);
                updateCreator(result);
            }
            catch (WebServiceException e) {
                Application.getWindowManager().showError(e.getMessage());
            }
        }
        else {
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.setCloseListener(this);
            windowManager.openDialog(loginDialog);
        }
    }

    private void onChoose() {

        creatorPickerDialog = new CreatorPickerDialog(getReview(),
                (creator.getType() == Creator.Type.PERSON ? Html.htmlToPlain(creator.getFirstName().getText()) : null),
                (creator.getType() == Creator.Type.PERSON ? Html.htmlToPlain(creator.getLastName().getText()) : null),
                (creator.getType() == Creator.Type.GROUP ? Html.htmlToPlain(creator.getGroupName().getText()) : null),
                !(creator instanceof Contact), (creator instanceof Contact));
        creatorPickerDialog.setCloseListener(this);
        windowManager.openDialog(creatorPickerDialog);
    }

    // method called by each dialog when it gets closed
    public void dialogClosed(Dialog dialog) {

        if (dialog == creatorPickerDialog) {
            updateCreator(creatorPickerDialog.getSelectedCreator());
        }
        else {  // login dialog
            onRefresh();
        }

    }

    private void updateCreator(Creator newCreator) {

        if (newCreator != null) {
            try {

                CntCopyCreatorFieldsAction action = new CntCopyCreatorFieldsAction(newCreator, creator);
                Application.getActionManager().performAction(action);
            }
            catch (ActionException e) {
                Application.getWindowManager().showError(e.getMessage());
            }
        }
    }

    public void tidyUp() {
        super.tidyUp();

    }

    public void documentModified(DocumentEvent e) {

        super.documentModified(e);

        if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED && e.getObject() instanceof DocumentSection && ((DocumentSection) e.getObject()).isDescendantOf(creator)) {

            // formatted name and address

            formattedEditor.setBodyHtml(creator instanceof Contact ? creator.getFormattedNameAndAddress(false, true, true) : creator.getAffiliations());

            // fields

            if (fieldsEditor.getDocument() != e.getSource() && footnoteEditor.getDocument() != e.getSource()) {  // don't update if field being edited

                fieldsEditor.removeDocumentListener(updater);

                if (!e.isUndoOrRedo()) {
                    fieldsEditor.getHTMLDocument().resumeUndoableTransaction("");
                    fieldsEditor.setBodyHtml(creator.getNameAndAddressFieldsTable());
                    fieldsEditor.getHTMLDocument().endUndoableTransaction();
                }
                else if (!undoManager.didLatestUndoRedoIncludeSource(this.getDocument(), fieldsEditor.getDocument())) {

                    fieldsEditor.removeUndoableEditListener(undoManager);
                    undoManager.discardUndoableEdits(this.getDocument(), fieldsEditor.getDocument());
                    fieldsEditor.setBodyHtml(creator.getNameAndAddressFieldsTable());
                    fieldsEditor.addUndoableEditListener(undoManager);
                }

                fieldsEditor.addDocumentListener(updater);
            }

            fieldsEditor.setEditable(!creator.isLinked());
            refreshButton.setEnabled(creator.isLinked());


        }
        else if (e.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED && e.getObject() == creator.getFootnote() && footnoteEditor.getDocument() != e.getSource()) {

            footnoteEditor.removeDocumentListener(updater);

            if (!e.isUndoOrRedo()) {
                footnoteEditor.getDocument().resumeUndoableTransaction("");
                footnoteEditor.setDocumentField(creator.getFootnote());
                footnoteEditor.getDocument().endUndoableTransaction();
            }
            else if (!undoManager.didLatestUndoRedoIncludeSource(this.getDocument(), footnoteEditor.getDocument())) {

                footnoteEditor.removeUndoableEditListener(undoManager);
                undoManager.discardUndoableEdits(this.getDocument(), footnoteEditor.getDocument());
                footnoteEditor.setDocumentField(creator.getFootnote());
                footnoteEditor.addUndoableEditListener(undoManager);
            }

            footnoteEditor.addDocumentListener(updater);
        }

    }

    protected String getHelpId() {
        return Help.CREATOR_FORM_HELP_ID != null ? Help.CREATOR_FORM_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_CREATOR_FORM_HELP_ID;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        refreshButton = new JButton();
        this.$$$loadButtonText$$$(refreshButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_REFRESH"));
        refreshButton.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TTT_REFRESH_PERSON"));
        panel1.add(refreshButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        chooseButton = new JButton();
        this.$$$loadButtonText$$$(chooseButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CHOOSE"));
        chooseButton.setToolTipText(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TTT_CHOOSE_PERSON"));
        panel1.add(chooseButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JSplitPane splitPane1 = new JSplitPane();
        splitPane1.setOneTouchExpandable(true);
        splitPane1.setResizeWeight(0.5);
        panel1.add(splitPane1, new GridConstraints(0, 0, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        splitPane1.setLeftComponent(panel2);
        final JScrollPane scrollPane1 = new JScrollPane();
        panel2.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        formattedEditor = new org.talrilix.revman5.gui.component.RevManHTMLEditor();
        formattedEditor.setEditable(false);
        scrollPane1.setViewportView(formattedEditor);
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PUBLISHED_CONTACT_DETAILS"));
        panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        splitPane1.setRightComponent(panel3);
        final JScrollPane scrollPane2 = new JScrollPane();
        panel3.add(scrollPane2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        fieldsEditor = new org.talrilix.revman5.gui.component.RevManHTMLEditor();
        fieldsEditor.setEditable(false);
        scrollPane2.setViewportView(fieldsEditor);
        final JLabel label2 = new JLabel();
        this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_ALL_CONTACT_DETAILS"));
        panel3.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        footnoteEditor = new RevManWrappingHTMLEditor();
        mainPanel.add(footnoteEditor, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        footnoteLabel = new JLabel();
        this.$$$loadLabelText$$$(footnoteLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FOOTNOTE"));
        mainPanel.add(footnoteLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        footnoteLabel.setLabelFor(footnoteEditor);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /** @noinspection ALL */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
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
        for (int i = 0; i < text.length(); i++) {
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
