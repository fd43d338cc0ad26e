/*
 * Shows one review's properties in a dialog with three tabs and applies the user's changes through
 * an update action. The constructor first builds the component tree, then fills the text fields
 * and radio buttons from the review. It also installs read-only table models over the cover
 * sheet's keywords, mesh terms and check words. Only the review number and description fields feed
 * the inherited undo manager, and onClose discards their edits again. onOK checks the review id,
 * then hands the field values and the chosen stage to a CntUpdateReviewAction before deferring to
 * the base dialog. A control-click on the locked review id field unlocks it for editing.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.AbstractTableModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntUpdateReviewAction;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Keyword;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Keywords;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshCheckWord;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshTerm;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshTerms;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Dialog bound to a single Review. It registers itself as mouse listener on the review id field
 * only, so its MouseListener callbacks react to clicks on that field and on no other component.
 */
public class ReviewPropertiesDialog extends DocumentDialog implements MouseListener {
    /**
     * Review being shown and updated; it is also the owner passed when undo edits are discarded on
     * close.
     */
    private Review review;

    /**
     * Root of the component tree, created in $$$setupUI$$$ and returned by both getMainComponent
     * and $$$getRootComponent$$$.
     */
    private JPanel mainPanel;
    /**
     * Detail fields. $$$setupUI$$$ makes the review id, DOI, group and version fields
     * non-editable, so only the review number and description can be typed into until a
     * control-click unlocks the id.
     */
    private RevManTextField
            reviewIdField,
            doiField,
            reviewGroupField,
            reviewNoField,
            versionNoField,
            descriptionField;
    /**
     * Status and stage choices, each trio in its own ButtonGroup. The three status buttons and the
     * title stage button are disabled, so the user can change only between the protocol and review
     * stages.
     */
    private JRadioButton
            statusActiveButton,
            statusWithdrawnButton,
            statusInactiveButton,
            stageTitleButton,
            stageProtocolButton,
            stageReviewButton;
    /**
     * Read-only tables: the keywords table on its own tab, and the mesh terms and check words
     * tables stacked on a shared tab.
     */
    private RevManTable
            keywordsTable,
            meshTermsTable,
            checkWordsTable;

    public ReviewPropertiesDialog(Review review) {
        // The window title is the localized properties text followed by the review's toString in
        // parentheses.
        super(review, Application.getString("ACT_PROPERTIES") + " (" + review + ")", review.getIcon());
        this.review = review;

        // Must run before any field access below, because every component field stays null until
        // this call creates it.
        $$$setupUI$$$();

        // The id field gets this dialog as mouse listener, which enables the control-click unlock
        // in mouseClicked.
        reviewIdField.setText(review.getId());
        reviewIdField.addMouseListener(this);
        doiField.setText(review.getDoi());
        reviewGroupField.setText(review.getGroupId());
        reviewNoField.setText(review.getReviewNo());
        versionNoField.setText(review.getVersionNo());
        descriptionField.setText(review.getDescription());
        // Only the button whose enum constant equals the review's value is selected. If the status
        // or stage matches none of them, that group is left with nothing selected.
        statusActiveButton.setSelected(review.getStatus() == Review.Status.ACTIVE);
        statusWithdrawnButton.setSelected(review.getStatus() == Review.Status.WITHDRAWN);
        statusInactiveButton.setSelected(review.getStatus() == Review.Status.INACTIVE);
        stageTitleButton.setSelected(review.getStage() == Review.Stage.TITLE);
        stageProtocolButton.setSelected(review.getStage() == Review.Stage.PROTOCOL);
        stageReviewButton.setSelected(review.getStage() == Review.Stage.REVIEW);

        // Only these two editable fields record undoable edits; onClose discards them again for
        // this review.
        reviewNoField.addUndoableEditListener(undoManager);
        descriptionField.addUndoableEditListener(undoManager);

        // Each model fetches its sorted rows once, at construction. Both mesh tables read from the
        // same MeshTerms object, and each table has setSortable called with column index 0.
        keywordsTable.setModel(new KeywordsTableModel(review.getCoverSheet().getKeywords()));
        keywordsTable.setSortable(0);

        meshTermsTable.setModel(new MeshTermsTableModel(review.getCoverSheet().getMeshTerms()));
        meshTermsTable.setSortable(0);

        checkWordsTable.setModel(new MeshCheckWordsTableModel(review.getCoverSheet().getMeshTerms()));
        checkWordsTable.setSortable(0);
    }

    /**
     * Supplies mainPanel to DocumentDialog as the dialog's main component.
     */
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    /**
     * Validates the review id, runs the update action, then defers to the base onOK.
     */
    protected void onOK() {
        String reviewId = reviewIdField.getText();
        // Surrounding whitespace is ignored; for example, ' 123456789012345678 ' trims to 18
        // digits and passes.
        if(reviewId != null) reviewId = reviewId.trim();
        // The id must be exactly 18 ASCII digits, so 17 digits, 19 digits or any letter fails, and
        // null also counts as invalid. On failure the method returns early, leaving the dialog
        // open with focus back on the id field.
        if(reviewId == null || !reviewId.matches("[0-9]{18}")) {
            windowManager.showError(Application.getString("ERR_INCORRECT_REVIEW_ID"));
            reviewIdField.requestFocusInWindow();
            return;
        }

        try {
            // Sends the trimmed id, while DOI, review number and description go exactly as typed;
            // status and version are not part of the update. The stage is tested as title, then
            // protocol, and otherwise falls through to REVIEW, so REVIEW is sent if no stage
            // button is selected.
            Application.getActionManager().performAction(new CntUpdateReviewAction(
                    review,
                    reviewId,
                    doiField.getText(),
                    reviewNoField.getText(),
                    descriptionField.getText(),
                    stageTitleButton.isSelected() ? Review.Stage.TITLE : (stageProtocolButton.isSelected() ? Review.Stage.PROTOCOL : Review.Stage.REVIEW)
            ));
        } catch (ActionException e) {
            // The action's own message is shown to the user.
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    protected void onClose() {
        // Drops the undo edits tied to this review for the two documents registered in the
        // constructor, before the base close logic runs.
        undoManager.discardUndoableEdits(review, reviewNoField.getDocument());
        undoManager.discardUndoableEdits(review, descriptionField.getDocument());
        super.onClose();
    }

    public void mouseClicked(MouseEvent e) {
        // Only a single click with Ctrl held unlocks the id field; plain clicks and double clicks
        // do nothing. Focus is requested on the review number field and then on the id field, so
        // the id field is the last focus request made and gets it in its new editable state.
        if(e.getClickCount() == 1 && e.isControlDown()) {
            reviewIdField.setEditable(true);
            reviewNoField.requestFocusInWindow();
            reviewIdField.requestFocusInWindow();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Two-column read-only model with one row per keyword, in the order getAllSorted returns: the
     * keyword type and the text of its value.
     */
    private class KeywordsTableModel extends AbstractTableModel {
        private Vector<Keyword> keywords;

        public KeywordsTableModel(Keywords keywords) {
            // The row list is fixed here; the model never reloads it.
            this.keywords = keywords.getAllSorted();
        }

        public int getRowCount() {
            return keywords.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            // Headers come from resource keys; any column index other than 0 or 1 gets null.
            if(column == 0) return Application.getString("KEYWORD");
            else if(column == 1) return Application.getString("TIT_VALUE");
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 returns the type object unchanged, while column 1 unwraps the value to its
            // text. A row index outside the vector throws from Vector.get.
            if(columnIndex == 0) return keywords.get(rowIndex).getType();
            else if(columnIndex == 1) return keywords.get(rowIndex).getValue().getText();
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell is editable, which keeps the table view-only.
            return false;
        }
    }

    /**
     * Single-column read-only model listing mesh terms in the order getMeshTermsSorted returns.
     */
    private class MeshTermsTableModel extends AbstractTableModel {
        private Vector<MeshTerm> meshTerms;

        public MeshTermsTableModel(MeshTerms meshTerms) {
            this.meshTerms = meshTerms.getMeshTermsSorted();
        }

        public int getRowCount() {
            return meshTerms.size();
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int column) {
            if(column == 0) return Application.getString("MESH_TERM");
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Each term's toString supplies the displayed text; any column other than 0 yields
            // null.
            if(columnIndex == 0) return meshTerms.get(rowIndex).toString();
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Same shape as the mesh term model, but over the check words taken from the same MeshTerms
     * object.
     */
    private class MeshCheckWordsTableModel extends AbstractTableModel {
        private Vector<MeshCheckWord> checkWords;

        public MeshCheckWordsTableModel(MeshTerms meshTerms) {
            this.checkWords = meshTerms.getCheckWordsSorted();
        }

        public int getRowCount() {
            return checkWords.size();
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int column) {
            if(column == 0) return Application.getString("MESH_CHECK_WORD");
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Displays each check word's toString; any column other than 0 yields null.
            if(columnIndex == 0) return checkWords.get(rowIndex).toString();
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    protected String getHelpId() {
        // Uses the dialog-specific help id when Help defines one, otherwise the base dialog's id.
        return Help.REVIEW_PROPERTIES_DIALOG_HELP_ID != null ? Help.REVIEW_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpId() {
        // Handbook help follows the same rule, returning the Help array when it is non-null and
        // the base dialog's value otherwise.
        return Help.HB_REVIEW_PROPERTIES_DIALOG_HELP_ID != null ? Help.HB_REVIEW_PROPERTIES_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        JPanel rootPanel;
        // Builds a root panel holding one tabbed pane with General, Keywords and mesh terms tabs,
        // assigning each component field as it is created.
        rootPanel = new JPanel();
        mainPanel = rootPanel;
        // GridLayoutManager arguments are rows, columns, margin insets, then horizontal and
        // vertical gaps, where -1 selects the default gap.
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.setEnabled(false);
        JTabbedPane tabbedPane;
        tabbedPane = new JTabbedPane();
        // GridConstraints take row, column, row span, column span, anchor, fill, horizontal and
        // vertical size policy, then minimum, preferred and maximum size. Here the tabbed pane
        // fills the root cell with a 200 by 200 preferred size.
        rootPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(200, 200), null));
        final JPanel generalTab;
        generalTab = new JPanel();
        // General tab rows: row 0 holds the details, row 1 the status and stage, and row 2 a
        // spacer that wants to grow vertically, which keeps both panels at the top.
        generalTab.setLayout(new GridLayoutManager(3, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        // Tab titles use the resource string directly, without the ampersand mnemonic handling
        // applied to labels and buttons.
        tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_GENERAL"), null, generalTab, null);
        final Spacer bottomSpacer;
        bottomSpacer = new Spacer();
        generalTab.add(bottomSpacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel statusStagePanel;
        statusStagePanel = new JPanel();
        // Two rows by five columns: a label in column 0, three radio buttons in columns 1 to 3,
        // and a spacer in column 4 of row 0 that takes any spare width.
        statusStagePanel.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        generalTab.add(statusStagePanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        // With a null title, only the etched frame is drawn; the two zeros select the default
        // title justification and position.
        statusStagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JLabel statusLabel;
        statusLabel = new JLabel();
        // loadLabelText strips the '&' marker from the resource text and sets the label's mnemonic
        // from it.
        loadLabelText(statusLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_STATUS"));
        statusStagePanel.add(statusLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel stageLabel;
        stageLabel = new JLabel();
        loadLabelText(stageLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_STAGE"));
        statusStagePanel.add(stageLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton activeButton;
        activeButton = new JRadioButton();
        statusActiveButton = activeButton;
        loadButtonText(activeButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STS_ACTIVE"));
        // All three status buttons are disabled, so status is display-only, and onOK never reads
        // these buttons.
        activeButton.setEnabled(false);
        statusStagePanel.add(activeButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton withdrawnButton;
        withdrawnButton = new JRadioButton();
        statusWithdrawnButton = withdrawnButton;
        loadButtonText(withdrawnButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STS_WITHDRAWN"));
        withdrawnButton.setEnabled(false);
        statusStagePanel.add(withdrawnButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton inactiveButton;
        inactiveButton = new JRadioButton();
        statusInactiveButton = inactiveButton;
        loadButtonText(inactiveButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STS_INACTIVE"));
        inactiveButton.setEnabled(false);
        statusStagePanel.add(inactiveButton, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton titleButton;
        titleButton = new JRadioButton();
        stageTitleButton = titleButton;
        loadButtonText(titleButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_TITLE"));
        // Only the title stage is disabled; protocol and review stay selectable.
        titleButton.setEnabled(false);
        statusStagePanel.add(titleButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton protocolButton;
        protocolButton = new JRadioButton();
        stageProtocolButton = protocolButton;
        loadButtonText(protocolButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_PROTOCOL"));
        statusStagePanel.add(protocolButton, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton reviewButton;
        reviewButton = new JRadioButton();
        stageReviewButton = reviewButton;
        loadButtonText(reviewButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_REVIEW"));
        statusStagePanel.add(reviewButton, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer statusSpacer;
        statusSpacer = new Spacer();
        statusStagePanel.add(statusSpacer, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel detailsPanel;
        detailsPanel = new JPanel();
        // Six rows by three columns: labels in column 0 and fields in column 1, with the
        // description spanning columns 1 and 2 and a spacer in column 2 of row 0 absorbing extra
        // width.
        detailsPanel.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        generalTab.add(detailsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        detailsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JLabel versionNoLabel;
        versionNoLabel = new JLabel();
        loadLabelText(versionNoLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_VERSION_NO"));
        // The grid row in each constraint, not the order of add calls, fixes position: row 0 is
        // the id, then DOI, group, review number, version, and row 5 the description.
        detailsPanel.add(versionNoLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel reviewIdLabel;
        reviewIdLabel = new JLabel();
        loadLabelText(reviewIdLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REVIEW_ID"));
        detailsPanel.add(reviewIdLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel reviewNoLabel;
        reviewNoLabel = new JLabel();
        loadLabelText(reviewNoLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REVIEW_NO"));
        detailsPanel.add(reviewNoLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField reviewIdText;
        reviewIdText = new RevManTextField();
        reviewIdField = reviewIdText;
        reviewIdText.setText("");
        // Stays read-only until a control-click in mouseClicked unlocks it.
        reviewIdText.setEditable(false);
        detailsPanel.add(reviewIdText, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField reviewNoText;
        reviewNoText = new RevManTextField();
        reviewNoField = reviewNoText;
        detailsPanel.add(reviewNoText, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField versionNoText;
        versionNoText = new RevManTextField();
        versionNoField = versionNoText;
        versionNoText.setEditable(false);
        detailsPanel.add(versionNoText, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel descriptionLabel;
        descriptionLabel = new JLabel();
        loadLabelText(descriptionLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_VERSION_DESCRIPTION"));
        detailsPanel.add(descriptionLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField descriptionText;
        descriptionText = new RevManTextField();
        descriptionField = descriptionText;
        detailsPanel.add(descriptionText, new GridConstraints(5, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer detailsSpacer;
        detailsSpacer = new Spacer();
        detailsPanel.add(detailsSpacer, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JLabel doiLabel;
        doiLabel = new JLabel();
        loadLabelText(doiLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DOI"));
        detailsPanel.add(doiLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField doiText;
        doiText = new RevManTextField();
        doiField = doiText;
        // Enabled but not editable, so its text can still be selected.
        doiText.setEnabled(true);
        doiText.setEditable(false);
        detailsPanel.add(doiText, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel reviewGroupLabel;
        reviewGroupLabel = new JLabel();
        loadLabelText(reviewGroupLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REVIEW_GROUP"));
        detailsPanel.add(reviewGroupLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField reviewGroupText;
        reviewGroupText = new RevManTextField();
        reviewGroupField = reviewGroupText;
        reviewGroupText.setEditable(false);
        detailsPanel.add(reviewGroupText, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel keywordsTab;
        keywordsTab = new JPanel();
        keywordsTab.setLayout(new GridLayoutManager(1, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("KEYWORDS"), null, keywordsTab, null);
        final JScrollPane keywordsScrollPane;
        keywordsScrollPane = new JScrollPane();
        keywordsScrollPane.setEnabled(true);
        keywordsTab.add(keywordsScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTable keywordsView;
        keywordsView = new RevManTable();
        keywordsTable = keywordsView;
        keywordsView.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        // Standard JTable client property that ends any cell edit when the table loses focus.
        keywordsView.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        keywordsScrollPane.setViewportView(keywordsView);
        final JPanel meshTermsTab;
        meshTermsTab = new JPanel();
        // Two rows: the mesh terms table on top and the check words table below.
        meshTermsTab.setLayout(new GridLayoutManager(2, 1, new Insets(6, 6, 6, 6), -1, -1, false, false));
        tabbedPane.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("MESH_TERMS"), null, meshTermsTab, null);
        final JScrollPane meshTermsScrollPane;
        meshTermsScrollPane = new JScrollPane();
        meshTermsTab.add(meshTermsScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTable meshTermsView;
        meshTermsView = new RevManTable();
        meshTermsTable = meshTermsView;
        meshTermsView.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        meshTermsView.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        meshTermsScrollPane.setViewportView(meshTermsView);
        final JScrollPane checkWordsScrollPane;
        checkWordsScrollPane = new JScrollPane();
        meshTermsTab.add(checkWordsScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTable checkWordsView;
        checkWordsView = new RevManTable();
        checkWordsTable = checkWordsView;
        checkWordsView.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        checkWordsView.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        checkWordsScrollPane.setViewportView(checkWordsView);
        // Links four labels to their fields so that each label's mnemonic moves focus to its
        // field; the DOI and group labels are not linked.
        versionNoLabel.setLabelFor(versionNoText);
        reviewIdLabel.setLabelFor(reviewIdText);
        reviewNoLabel.setLabelFor(reviewNoText);
        descriptionLabel.setLabelFor(descriptionText);
        final ButtonGroup stageGroup;
        // These groups make the stage buttons mutually exclusive, and likewise the status buttons,
        // which the constructor's per-button setSelected calls rely on.
        stageGroup = new ButtonGroup();
        stageGroup.add(titleButton);
        stageGroup.add(protocolButton);
        stageGroup.add(reviewButton);
        final ButtonGroup statusGroup;
        statusGroup = new ButtonGroup();
        statusGroup.add(activeButton);
        statusGroup.add(withdrawnButton);
        statusGroup.add(inactiveButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getMainComponent.
        return mainPanel;
    }

    /**
     * Turns resource text containing '&' markers into label text plus a mnemonic. The first '&'
     * followed by a character other than '&' marks that character and is removed; for example,
     * 'Re&view' gives 'Review' with mnemonic 'v' at index 2. '&&' yields a literal '&', so 'R&&D'
     * becomes 'R&D' with no mnemonic. Later single markers are removed without changing the
     * mnemonic.
     */
    private void loadLabelText(JLabel label, String text) {
        StringBuffer result;
        result = new StringBuffer();
        boolean haveMnemonic;
        haveMnemonic = false;
        char mnemonic;
        mnemonic = 0;
        int mnemonicIndex;
        mnemonicIndex = -1;
        for(int i = 0; i < text.length(); ++i) {
            // On a marker, the index moves to the following character, and that character, not the
            // '&', is what gets appended.
            if(text.charAt(i) == '&') {
                ++i;
                // A marker at the very end has nothing after it, so the loop stops and the '&' is
                // dropped; for example, 'A&' gives 'A'.
                if(i == text.length()) {
                    break;
                }
                if(!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index counts positions in the stripped text, which is the length built
                    // so far.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        // Text without a valid marker leaves the label's existing mnemonic settings untouched.
        if(haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Same parsing as loadLabelText, applied to a button: '&Save &As' becomes 'Save As' with
     * mnemonic 'S' at index 0, and the second marker is simply removed.
     */
    private void loadButtonText(AbstractButton button, String text) {
        StringBuffer result;
        result = new StringBuffer();
        boolean haveMnemonic;
        haveMnemonic = false;
        char mnemonic;
        mnemonic = 0;
        int mnemonicIndex;
        mnemonicIndex = -1;
        for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) == '&') {
                ++i;
                if(i == text.length()) {
                    break;
                }
                if(!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        button.setText(result.toString());
        if(haveMnemonic) {
            // setMnemonic(char) maps lowercase letters to their uppercase key code, so 'v' and 'V'
            // set the same key.
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
