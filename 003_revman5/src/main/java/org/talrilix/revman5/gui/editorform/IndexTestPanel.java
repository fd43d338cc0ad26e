package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.AddDomainAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.AddQualityItemDataEntryGroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.qualityitem.DeleteQualityItemDataEntryGroupAction;
import org.talrilix.revman5.utility.Formatting;

public class IndexTestPanel implements DocumentListener {

    private JPanel mainPanel;
    private JPanel domainPanel;
    private JPanel testGroupPanel;
    private Study study;
    private DiagnosticReview diagnosticReview;

    public IndexTestPanel() {
        $$$setupUI$$$();
    }

    public void init(Study study, DiagnosticReview diagnosticReview) {
        this.study = study;
        this.diagnosticReview = diagnosticReview;
        BoxLayout boxLayoutLeft = new BoxLayout(domainPanel, BoxLayout.Y_AXIS);
        domainPanel.setLayout(boxLayoutLeft);
        BoxLayout boxLayoutRight = new BoxLayout(testGroupPanel, BoxLayout.Y_AXIS);
        testGroupPanel.setLayout(boxLayoutRight);

        setupCheckboxes();

        if (diagnosticReview != null) {
            diagnosticReview.addDocumentListener(this);
        }
    }

    private void setupCheckboxes() {
        // Test Groups
        QualityItems qualityItems = diagnosticReview.getQualityItems();
        StudyQualityItems sqi = qualityItems.getStudyQualityItems(study);
        if(sqi != null) {
            Quadas2Domain quadasDomain = sqi.getDomain(2);
        }
        Collection<QualityItem> qualityItemList = qualityItems.getQualityItemsForDomain(2);
        Iterator<QualityItem> iterator = qualityItemList.iterator();
        if (iterator.hasNext()) {
            testGroupPanel.removeAll();
            testGroupPanel.setVisible(true);
            QualityItem qualityItem = iterator.next();
            Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
            for (final QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                QualityItemDataEntry dataEntry = qualityItem.getDataEntry(study, dataEntryGroup);
                JCheckBox testBox = new JCheckBox("<html>" + dataEntryGroup.getName().getText() + "</html>", dataEntry != null);
                testBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox testCheckBox = (JCheckBox) e.getSource();
                        if (!testCheckBox.isSelected()) {
                            Collection<QualityItemDataEntry> dataEntries = dataEntryGroup.getQualityItem().getAllDataEntries(dataEntryGroup);
                            if (dataEntries.size() == 1) {
                                Application.getWindowManager().showError(Formatting.formatMessage(Application.getString("ERR_UNABLE_TO_DELETE_LAST_STUDY_FROM_GROUP"), dataEntryGroup.getName().getText()));
                                testCheckBox.setSelected(true);
                                return;
                            }
                            DeleteDocumentSectionAction deleteDocumentSectionAction = new DeleteQualityItemDataEntryGroupAction(dataEntryGroup, study);
                            deleteDocumentSectionAction.actionPerformed(e);
                            if (deleteDocumentSectionAction.wasCanceled()) {
                                testCheckBox.setSelected(true);
                            }
                        } else {
                            Action addQualityItemDataEntryGroupAction = new AddQualityItemDataEntryGroupAction(dataEntryGroup, study);

                            addQualityItemDataEntryGroupAction.actionPerformed(e);
                        }
                    }
                });
                testGroupPanel.add(testBox);
            }
        } else {
            testGroupPanel.setVisible(false);
        }

        // Quadas2 Domain
        qualityItemList = qualityItems.getQualityItemsForDomain(5);
        iterator = qualityItemList.iterator();
        if (iterator.hasNext()) {
            final QualityItem qualityItem = iterator.next();
            domainPanel.removeAll();
            domainPanel.setVisible(true);
            final StudyQualityItems studyQualityItems = qualityItems.getStudyQualityItems(study);
            Quadas2Domain domain = studyQualityItems != null ? studyQualityItems.getDomain(5) : null;
            JCheckBox domainCheckBox = new JCheckBox("<html>" + qualityItem.getDomainName() + "</html>", domain != null);
            domainCheckBox.setEnabled(studyQualityItems != null);
            domainCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Quadas2Domain domain = studyQualityItems.getDomain(5);
                    if (domain != null) {
                        DeleteDocumentSectionAction deleteDocumentSectionAction = domain.getDeleteAction(false);
                        deleteDocumentSectionAction.actionPerformed(e);
                        if (deleteDocumentSectionAction.wasCanceled()) {
                            ((JCheckBox) e.getSource()).setSelected(true);
                        }
                    } else {
                        Action addDomainAction = new AddDomainAction(studyQualityItems, study, 5, Application.getString("TIT_DOMAIN5"));
                        addDomainAction.actionPerformed(e);
                    }
                }
            });
            domainPanel.add(domainCheckBox);
        } else {
            domainPanel.setVisible(false);
        }
    }

    public void tidyUp() {
        if (mainPanel.isVisible() && diagnosticReview != null) {
            diagnosticReview.removeDocumentListener(this);
        }
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public void setVisible(boolean v) {
        mainPanel.setVisible(v);
    }

    public void documentModified(DocumentEvent documentEvent) {
        if (documentEvent.getObject() instanceof DocumentSection) {
            if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED || documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED) {
                DocumentSection documentSection = (DocumentSection) documentEvent.getObject();
                if (documentSection instanceof QualityItemDataEntry) {
                    setupCheckboxes();
                }
            }
        } else if (documentEvent.getParent() instanceof DocumentSection) {
            if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED) {
                DocumentSection documentSection = (DocumentSection) documentEvent.getParent();
                if (documentSection instanceof QualityItemDataEntryGroup) {
                    setupCheckboxes();
                }
            }
        }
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
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_INDEX_TEST_PANEL"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        domainPanel = new JPanel();
        domainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(domainPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        domainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_QUADAS2_DOMAIN_ENABLING"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_QUADAS2_TEST_GROUP_ENABLING"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        testGroupPanel = new JPanel();
        testGroupPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane1.setViewportView(testGroupPanel);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
