package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.figure.CntUpdateFigureAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.gui.Help;

public class DiaQualityPlotFigurePropertiesDialog extends PropertiesDialog {
    private DiaQualityPlotFigure figure;
    private JPanel mainPane;
    private JLabel noPropertiesLabel;
    private JPanel qualityItemDataEntryGroupSelectionPanel;
    private JPanel optionsPanel;
    private JScrollPane scrollPane;
    private Vector<JCheckBox> qualityItemDataEntryGroupBoxes;

    private JCheckBox studyNumberCheckBox;
    private HashMap<Figure.Setting, JCheckBox> checkBoxes;

    /**
     * Constructor.
     *
     * @param figure the DiaQualityPlotFigure edited by this dialog
     */
    public DiaQualityPlotFigurePropertiesDialog(DiaQualityPlotFigure figure) {
        super(figure);
        this.figure = figure;
        $$$setupUI$$$();
        setupCheckboxes();
    }

    /**
     * This method sets up the component and the check boxes.
     */
    private void setupCheckboxes() {
        qualityItemDataEntryGroupSelectionPanel.removeAll();
        qualityItemDataEntryGroupBoxes = new Vector<>();
        qualityItemDataEntryGroupSelectionPanel.setLayout(new GridLayout(0, 1));
        Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = figure.getQualityItemDataEntryGroups();
        boolean setVisible = true;
        checkBoxes = new HashMap<>();

        Vector<QualityItem> allQualityItems;
        if (((DiagnosticReview) figure.getReview()).isQuadas2()) {
            allQualityItems = ((DiagnosticReview) figure.getDocument()).getQualityItems().getAllQualityItems(QualityItem.Type.JUDGE, QualityItem.Section.A);
            // Show the drawing options
            optionsPanel.setLayout(new GridLayout(0, 1));
            optionsPanel.setVisible(true);
            setVisible = false;
            FigurePropertiesDialog.setupFigureSettings(figure, optionsPanel, checkBoxes, noPropertiesLabel);
        } else {
            allQualityItems = ((DiagnosticReview) figure.getDocument()).getQualityItems().getAllActivatedQualityItemsSorted();
            optionsPanel.setVisible(false);
        }

        if (allQualityItems.size() > 0) {
            // Move the "Filter by..." checkbox into the group selection panel
            JCheckBox filterCheckBox = checkBoxes.get(Figure.Setting.FILTER_BY_STUDIES_IN_SELECTED_GROUPS_ON_QUALITY_PLOTS);
            if (filterCheckBox != null) {
                filterCheckBox.getParent().remove(filterCheckBox);
                qualityItemDataEntryGroupSelectionPanel.add(filterCheckBox);
            }
            // Add each index test
            for (QualityItem qualityItem : allQualityItems) {
                Vector<QualityItemDataEntryGroup> groups = qualityItem.getDataEntryGroupsSorted();
                if (groups.size() > 1) {
                    JLabel label = new JLabel(Application.getString("TIT_DIA_INDEX_TEST"));
                    qualityItemDataEntryGroupSelectionPanel.add(label);
                    for (QualityItemDataEntryGroup qualityItemDataEntryGroup : groups) {
                        JCheckBox checkBox = new JCheckBox("<html>" + qualityItemDataEntryGroup.toString() + "</html>");
                        checkBox.setMargin(new Insets(0, 20, 0, 0));
                        checkBox.setSelected(qualityItemDataEntryGroups.contains(qualityItemDataEntryGroup));
                        qualityItemDataEntryGroupBoxes.add(checkBox);
                        qualityItemDataEntryGroupSelectionPanel.add(checkBox);
                    }
                }
            }
            setVisible = false;
            scrollPane.setVisible(qualityItemDataEntryGroupSelectionPanel.getComponentCount() > 1);
        } else {
            scrollPane.setVisible(false);
        }

        noPropertiesLabel.setText(Application.getString("MSG_NO_FIGURE_PROPERTIES"));
        noPropertiesLabel.setVisible(setVisible);
    }

    /**
     * Returns main panel.
     *
     * @return main panel
     */
    protected JComponent getMainComponent() {
        return mainPane;
    }

    /**
     * This method is called when the user clicks the OK-button.
     * Sets the quality item data entry groups shown in the figure.
     */
    protected void onOK() {
        Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = new Vector<>();
        HashMap<Figure.Setting, Boolean> settings = null;

        // Determine if we should use quadas 2 or not
        Vector<QualityItem> allQualityItems;
        if (((DiagnosticReview) figure.getReview()).isQuadas2()) {
            allQualityItems = ((DiagnosticReview) figure.getDocument()).getQualityItems().getAllQualityItems(QualityItem.Type.JUDGE, QualityItem.Section.A);
            settings = new HashMap<>();
            for (Figure.Setting setting : checkBoxes.keySet()) {
                settings.put(setting, checkBoxes.get(setting).isSelected());
            }
        } else {
            allQualityItems = ((DiagnosticReview) figure.getDocument()).getQualityItems().getAllActivatedQualityItemsSorted();
        }

        if (allQualityItems.size() > 0) {
            // Quality Item data entry groups
            for (int i = 0; i < qualityItemDataEntryGroupBoxes.size(); i++) {
                if (qualityItemDataEntryGroupBoxes.get(i).isSelected()) {
                    int count = -1;

                    for (QualityItem qualityItem : allQualityItems) {
                        Vector<QualityItemDataEntryGroup> groups = qualityItem.getDataEntryGroupsSorted();
                        if (groups.size() > 1) {
                            for (QualityItemDataEntryGroup qualityItemDataEntryGroup : groups) {
                                if (++count == i) {
                                    qualityItemDataEntryGroups.add(qualityItemDataEntryGroup);
                                }
                            }
                        }
                    }
                }
            }
        }
        try {
            actionManager.performAction(new CntUpdateFigureAction(figure, figure.isShortVersion(), qualityItemDataEntryGroups, settings));
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    /**
     * This method is called when the document was modified.
     *
     * @param event document event
     */
    public void documentModified(DocumentEvent event) {
        if (event.getObject() instanceof DocumentSection) {
            if (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED || (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED)) {
                DocumentSection documentSection = (DocumentSection) event.getObject();
                if (documentSection instanceof QualityItemDataEntry) {
                    setupCheckboxes();
                }
            }
        } else if (event.getParent() instanceof DocumentSection && event.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED) {
            DocumentSection documentSection = (DocumentSection) event.getParent();
            if (documentSection instanceof QualityItemDataEntryGroup) {
                setupCheckboxes();
            }
        }
    }

    /**
     * Returns help id for this dialog.
     *
     * @return help id
     */
    protected String getHelpId() {
        return Help.FIGURE_PROPERTIES_DIALOG_HELP_ID != null ? Help.FIGURE_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }


    /**
     * Returns handbook help id for this dialog.
     *
     * @return help id
     */
    public String[] getHandbookHelpIds() {
        return Help.HB_FIGURE_PROPERTIES_DIALOG_HELP_ID;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPane = new JPanel();
        mainPane.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        mainPane.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        noPropertiesLabel = new JLabel();
        noPropertiesLabel.setText("Label");
        mainPane.add(noPropertiesLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        scrollPane = new JScrollPane();
        mainPane.add(scrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_DIA_QUALITY_GROUP_SELECTION"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        qualityItemDataEntryGroupSelectionPanel = new JPanel();
        qualityItemDataEntryGroupSelectionPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane.setViewportView(qualityItemDataEntryGroupSelectionPanel);
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new BorderLayout(0, 0));
        mainPane.add(optionsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_DRAWING_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPane;
    }

}
