package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.LinkableSection;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManListCellRenderer;
import org.talrilix.revman5.gui.component.RevManTextField;

public class LinkDialog extends Dialog implements ActionListener, ListSelectionListener, DocumentListener, MouseListener
{
    private Document document;
    private JPanel mainPanel;
    private JRadioButton appendixRadioButton;
    private JRadioButton studyOrReviewRadioButton;
    private JRadioButton referenceRadioButton;
    private JRadioButton sofRadioButton;
    private JRadioButton additionalTableRadioButton;
    private JRadioButton analysisRadioButton;
    private JRadioButton figureRadioButton;
    private JRadioButton feedbackRadioButton;
    private JRadioButton sectionRadioButton;
    private JRadioButton externalRadioButton;
    private JList itemList;
    private RevManTextField urlTextField;
    private RevManTextField textTextField;
    private JLabel textLabel;
    private JLabel urlLabel;
    private JRadioButton rdbChronological;
    private JRadioButton rdbAlphabetical;
    private JPanel panelSort;
    
    private Link[] links;

    public LinkDialog(Document document, Link[] links, boolean allowInternalLinks)
    {
        super("link", Application.getString("ACT_LINK"), Images.LINK_ICON);
        
        $$$setupUI$$$();
        
        setSize(500, 350);
        setResizable(false);

        this.document = document;

        if (document instanceof UmbrellaReview)
        {
            studyOrReviewRadioButton.setText(Application.getString("DOT_REVIEW"));
        }
        if (document instanceof DiagnosticReview)
        {
            sofRadioButton.setText(Application.getString("LNK_DIA_SOF"));
            analysisRadioButton.setText(Application.getString("LNK_DIA_ANALYSIS"));
        }

        studyOrReviewRadioButton.addActionListener(this);
        referenceRadioButton.addActionListener(this);
        sofRadioButton.addActionListener(this);
        additionalTableRadioButton.addActionListener(this);
        analysisRadioButton.addActionListener(this);
        figureRadioButton.addActionListener(this);
        feedbackRadioButton.addActionListener(this);
        appendixRadioButton.addActionListener(this);
        sectionRadioButton.addActionListener(this);
        externalRadioButton.addActionListener(this);

        rdbAlphabetical.setSelected(true);
        rdbChronological.addActionListener(this);
        rdbAlphabetical.addActionListener(this);

        if (allowInternalLinks && document instanceof Review)
        {
            Review review = (Review)document;
            Review.Stage stage = review.getStage();

            if (!(review instanceof UmbrellaReview))
            {
                studyOrReviewRadioButton.setEnabled(stage == Review.Stage.REVIEW && review.getStudiesSection().getStudyCount() > 0);
            }
            else
            {
                studyOrReviewRadioButton.setEnabled(stage == Review.Stage.REVIEW && ((UmbrellaReview)review).getReviewReferences().getReferenceCount() > 0);
            }
            referenceRadioButton.setEnabled(review.getOtherReferences().getReferenceCount(false) > 0);
            sofRadioButton.setEnabled(stage == Review.Stage.REVIEW && review.getSofTables().getTableCount() > 0);
            additionalTableRadioButton.setEnabled(review.getAdditionalTables().getTableCount() > 0);
            analysisRadioButton.setEnabled(stage == Review.Stage.REVIEW && (review instanceof IntMetReview && ((IntMetReview)review).getAnalysesAndData().getComparisonCount() > 0 || review instanceof DiagnosticReview && ((DiagnosticReview)review).getAnalysesAndData().getAnalyses().getAnalysisCount() > 0));
            figureRadioButton.setEnabled(review.getFigures().getFigureCount() > 0);
            feedbackRadioButton.setEnabled(review.getFeedback().getItemCount() > 0);
            appendixRadioButton.setEnabled(review.getAppendices().getAppendixCount() > 0);
            sectionRadioButton.setEnabled(true);

            if (studyOrReviewRadioButton.isEnabled()) {
                studyOrReviewRadioButton.setSelected(true);
            }
            else if (referenceRadioButton.isEnabled()) {
                referenceRadioButton.setSelected(true);
            }
            else if (sofRadioButton.isEnabled()) {
                sofRadioButton.setSelected(true);
            }
            else if (additionalTableRadioButton.isEnabled()) {
                additionalTableRadioButton.setSelected(true);
            }
            else if (analysisRadioButton.isEnabled()) {
                analysisRadioButton.setSelected(true);
            }
            else if (figureRadioButton.isEnabled()) {
                figureRadioButton.setSelected(true);
            }
            else if (feedbackRadioButton.isEnabled()) {
                feedbackRadioButton.setSelected(true);
            }
            else if (appendixRadioButton.isEnabled()) {
                appendixRadioButton.setSelected(true);
            }
            else if (sectionRadioButton.isEnabled()) {
                sectionRadioButton.setSelected(true);
            }
        }

        itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        itemList.setCellRenderer(new RevManListCellRenderer());
        itemList.addListSelectionListener(this);

        if (links != null && links.length > 0 && links[0] != null)
        {
            // Select the items of the given links in the list
            int[] selectedIndeces = new int[links.length];
            int usedIndices = 0;

            for (int i = 0; i < links.length; i++)
            {
                if (links[i] != null)
                {
                    DocumentSection documentSection = links[i].getDocumentSection(document);

                    switch (links[i].getType())
                    {
                        case STUDY:
                            studyOrReviewRadioButton.setSelected(true);
                            break;
                        case REFERENCE:
                            if (documentSection instanceof Reference && (((Reference)documentSection).getSection() == References.Section.ADDITIONAL_REFERENCES || ((Reference)documentSection).getSection() == References.Section.OTHER_VERSIONS_REFERENCES))
                            {
                                referenceRadioButton.setSelected(true);
                            }
                            else
                            {
                                if (document instanceof UmbrellaReview)
                                {
                                    studyOrReviewRadioButton.setSelected(true);
                                }
                            }
                            break;
                        case SOF:
                            sofRadioButton.setSelected(true);
                            break;
                        case TABLE:
                            additionalTableRadioButton.setSelected(true);
                            break;
                        case ANALYSIS:
                            analysisRadioButton.setSelected(true);
                            break;
                        case FIGURE:
                            figureRadioButton.setSelected(true);
                            break;
                        case FEEDBACK:
                            feedbackRadioButton.setSelected(true);
                            break;
                        case APPENDIX:
                            appendixRadioButton.setSelected(true);
                            break;
                        case SECTION:
                            sectionRadioButton.setSelected(true);

                            if (i == 0 || links[i].getType() != links[i - 1].getType())
                            {
                                updateItemList();

                                selectedIndeces = new int[links.length - i];
                                usedIndices = 0;
                            }

                            if (documentSection != null)
                            {
                                itemList.setSelectedValue(documentSection, true);
                            }
                            else
                            {
                                itemList.setSelectedValue(links[i].getDocumentField(document), true);
                            }
                            break;
                        case EXTERNAL:
                            externalRadioButton.setSelected(true);

                            if (i == 0 || links[i].getType() != links[i - 1].getType())
                            {
                                updateItemList();

                                selectedIndeces = new int[links.length - i];
                                usedIndices = 0;
                            }
                            urlTextField.setText(links[i].getRef());
                            textTextField.setText(links[i].getText());
                            break;
                    }

                    if (links[i].getType() != Link.Type.SECTION && links[i].getType() != Link.Type.EXTERNAL)
                    {
                        if (i == 0 || links[i].getType() != links[i - 1].getType())
                        {
                            updateItemList();

                            selectedIndeces = new int[links.length - i];
                            usedIndices = 0;
                        }

                        int index = getElementIndexInList(documentSection);

                        if (index != -1)
                        {
                            selectedIndeces[usedIndices] = index;
                            usedIndices++;
                        }
                    }
                }
            }

            if (usedIndices > 0)
            {
                int[] temp = new int[usedIndices];
                System.arraycopy(selectedIndeces, 0, temp, 0, usedIndices);
                itemList.setSelectedIndices(temp);
            }
        }
        else
        {
            updateItemList();
        }

        urlTextField.addDocumentListener(this);
        itemList.addMouseListener(this);

        updateOkButton();
    }

    private int getElementIndexInList(DocumentSection documentSection)
    {
        ListModel model = itemList.getModel();

        int size = model.getSize();

        for (int i = 0; i < size; i++)
        {
            if (documentSection.equals(model.getElementAt(i)))
            {
                return i;
            }
        }

        return -1;
    }

    protected JComponent getMainComponent()
    {
        return mainPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object[] selectedValues = itemList.getSelectedValues();

        updateItemList();

        int[] selectedIndices = new int[selectedValues.length];

        for (int i = 0; i < selectedValues.length; i++)
        {
            Object o = selectedValues[i];

            if (o instanceof DocumentSection)
            {
                selectedIndices[i] = getElementIndexInList((DocumentSection)o);
            }
        }

        itemList.setSelectedIndices(selectedIndices);
        updateOkButton();
    }

    public void valueChanged(ListSelectionEvent e)
    {
        updateOkButton();
    }

    public void insertUpdate(DocumentEvent e)
    {
        updateOkButton();
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateOkButton();
    }

    public void changedUpdate(DocumentEvent e)
    {
        updateOkButton();
    }

    private void updateOkButton()
    {
        boolean enabled = externalRadioButton.isSelected() && urlTextField.getText().length() > 0 || itemList.getSelectedValue() != null;

        if (enabled)
        {
            for (Object item : itemList.getSelectedValues()) {
                if (item instanceof Comparison)
                {
                    setOkButtonEnabled(false);
                    return;
                }
            }
        }
        setOkButtonEnabled(enabled);
    }

    private void updateItemList() {

        if (externalRadioButton.isSelected())
        {
            itemList.setModel(new DefaultListModel<>());
            itemList.setEnabled(false);
            urlLabel.setEnabled(true);
            urlTextField.setEnabled(true);
            textLabel.setEnabled(true);
            textTextField.setEnabled(true);
        }
        else
        {
            DefaultListModel listModel = new DefaultListModel<>();
            if (document instanceof Review)
            {
                Review review = (Review)document;
                Review.Stage stage = review.getStage();

                this.panelSort.setVisible(false);

                if (studyOrReviewRadioButton.isSelected())
                {
                    this.panelSort.setVisible(true);

                    if (!(review instanceof UmbrellaReview))
                    {
                        for (Study study : rdbAlphabetical.isSelected() ? review.getIncludedStudies().getAllSortedById() : review.getIncludedStudies().getAllSortedByYear())
                        {
                            listModel.addElement(study);
                        }
                        for (Study study : rdbAlphabetical.isSelected() ? review.getExcludedStudies().getAllSortedById() : review.getExcludedStudies().getAllSortedByYear())
                        {
                            listModel.addElement(study);
                        }
                        for (Study study : rdbAlphabetical.isSelected() ? review.getAwaitingStudies().getAllSortedById() : review.getAwaitingStudies().getAllSortedByYear())
                        {
                            listModel.addElement(study);
                        }
                        for (Study study : rdbAlphabetical.isSelected() ? review.getOngoingStudies().getAllSortedById() : review.getOngoingStudies().getAllSortedByYear())
                        {
                            listModel.addElement(study);
                        }
                    }
                    else
                    {
                        UmbrellaReview umbrellaReview = (UmbrellaReview)review;

                        for (Reference reference : rdbAlphabetical.isSelected() ? umbrellaReview.getIncludedReviews().getAllSortedById() : umbrellaReview.getIncludedReviews().getAllSortedByYear())
                        {
                            listModel.addElement(reference);
                        }
                        for (Reference reference : rdbAlphabetical.isSelected() ? umbrellaReview.getExcludedReviews().getAllSortedById() : umbrellaReview.getExcludedReviews().getAllSortedByYear())
                        {
                            listModel.addElement(reference);
                        }
                    }
                }
                else if (referenceRadioButton.isSelected())
                {

                    this.panelSort.setVisible(true);

                    for (Reference reference: rdbAlphabetical.isSelected() ? review.getAdditionalReferences().getAllSortedById() : review.getAdditionalReferences().getAllSortedByYear())
                    {
                        listModel.addElement(reference);
                    }
                    for (Reference reference : rdbAlphabetical.isSelected() ? review.getOtherVersionsReferences().getAllSortedById() : review.getOtherVersionsReferences().getAllSortedByYear())
                    {
                        listModel.addElement(reference);
                    }
                }
                else if (sofRadioButton.isSelected())
                {
                    for (AdditionalTable table : review.getSofTables().getAllSorted())
                    {
                        listModel.addElement(table);
                    }
                }
                else if (additionalTableRadioButton.isSelected())
                {
                    for (AdditionalTable table : review.getAdditionalTables().getAllSorted())
                    {
                        listModel.addElement(table);
                    }
                }
                else if (analysisRadioButton.isSelected())
                {
                    if (review instanceof IntMetReview)
                    {
                        IntMetReview intMetReview = (IntMetReview)review;

                        for (Comparison comparison : intMetReview.getAnalysesAndData().getComparisonsSorted())
                        {

                            listModel.addElement(comparison);

                            for (Outcome outcome : comparison.getOutcomesSorted())
                            {
                                listModel.addElement(outcome);
                            }
                        }
                    }
                    else if (review instanceof DiagnosticReview)
                    {
                        DiagnosticReview diagnosticReview = (DiagnosticReview)review;

                        for (Test test : diagnosticReview.getAnalysesAndData().getTests().getAllSorted())
                        {
                            listModel.addElement(test);
                        }
                    }
                }
                else if (figureRadioButton.isSelected())
                {
                    for (Figure figure : review.getFigures().getAllSorted())
                    {
                        if (figure.getType() == Figure.Type.OTHER || figure.getType() == Figure.Type.FLOWCHART || figure.getType() == Figure.Type.PRISMA || stage == Review.Stage.REVIEW)
                        {
                            listModel.addElement(figure);
                        }
                    }
                }
                else if (feedbackRadioButton.isSelected())
                {
                    for (FeedbackItem feedbackItem : review.getFeedback().getAllSorted())
                    {
                        listModel.addElement(feedbackItem);
                    }
                }
                else if (appendixRadioButton.isSelected())
                {
                    for (Appendix appendix : review.getAppendices().getAllSorted())
                    {
                        listModel.addElement(appendix);
                    }
                }
                else if (sectionRadioButton.isSelected())
                {
                    for (DocumentField documentField : review.getBodyText().getFields())
                    {
                        if (documentField.isActivated() && (stage == Review.Stage.REVIEW || !(documentField instanceof FullReviewField)))
                        {
                            listModel.addElement(documentField);
                        }
                    }
                    
                    for (DocumentField documentField : review.getMainText().getFields())
                    {
                        if (documentField.isActivated() && (stage == Review.Stage.REVIEW || !(documentField instanceof FullReviewField)))
                        {
                            listModel.addElement(documentField);
                        }
                    }
                    if (!(review instanceof UmbrellaReview) && stage == Review.Stage.REVIEW)
                    {
                        listModel.addElement(review.getIncludedCharacteristics());
                        listModel.addElement(review.getExcludedCharacteristics());
                        listModel.addElement(review.getAwaitingCharacteristics());
                        listModel.addElement(review.getOngoingCharacteristics());
                    }
                    listModel.addElement(review.getAdditionalTables());
                    if (!(review instanceof UmbrellaReview) && stage == Review.Stage.REVIEW)
                    {
                        listModel.addElement(review.getIncludedStudies());
                        listModel.addElement(review.getExcludedStudies());
                        listModel.addElement(review.getAwaitingStudies());
                        listModel.addElement(review.getOngoingStudies());
                    }
                    listModel.addElement(review.getAdditionalReferences());
                    listModel.addElement(review.getOtherVersionsReferences());
                    if (!(review instanceof UmbrellaReview) && stage == Review.Stage.REVIEW)
                    {
                        listModel.addElement(review.getAnalysesAndData());
                    }
                    listModel.addElement(review.getCoverSheet().getSourcesOfSupportSection());
                    listModel.addElement(review.getFeedback());
                    listModel.addElement(review.getAppendices());
                }
            }

            itemList.setEnabled(true);
            itemList.setModel(listModel);

            urlLabel.setEnabled(false);
            urlTextField.setEnabled(false);
            textLabel.setEnabled(false);
            textTextField.setEnabled(false);
        }
    }

    protected void onOK()
    {
        if (externalRadioButton.isSelected())
        {
            String linkRef = urlTextField.getText();

            if (linkRef.length() > 0)
            {
                String linkText = textTextField.getText();

                if (linkText.length() == 0)
                {
                    linkText = linkRef;
                }
                if (!linkRef.startsWith("http://") && !linkRef.startsWith("https://")&& !linkRef.startsWith("ftp://") && !linkRef.startsWith("mailto:"))
                {
                    linkRef = "http://" + linkRef;
                }
                links = new Link[]{new Link(Link.Type.EXTERNAL, linkRef, linkText)};
            }
            else
            {
                links = null;
            }
        }
        else
        {
            Object[] item = itemList.getSelectedValues();

            if (item != null)
            {
                ArrayList<Link> linkList = new ArrayList<Link>();

                for (int i = 0; i < item.length; i++)
                {
                    if (item[i] instanceof LinkableSection) {
                        linkList.add(new Link((LinkableSection)item[i]));
                    }
                }

                links = linkList.toArray(new Link[linkList.size()]);
            }
        }
        super.onOK();
    }

    protected void onCancel()
    {
        links = null;
        super.onCancel();
    }

    public Link[] getLinks()
    {
        return links;
    }

    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            if (isOkButtonEnabled())
            {
                onOK();
            }
        }
    }

    public void mousePressed(MouseEvent e) { }
    
    public void mouseReleased(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) { }

    protected String getHelpId()
    {
        return Help.LINK_DIALOG_HELP_ID != null ? Help.LINK_DIALOG_HELP_ID : super.getHelpId();
    }
    
    public String[] getHandbookHelpId()
    {
        return Help.HB_LINK_DIALOG_HELP_ID != null ? Help.HB_LINK_DIALOG_HELP_ID : super.getHandbookHelpId();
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
        mainPanel.setLayout(new GridLayoutManager(14, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_INSERT_LINK_TO"));
        mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        studyOrReviewRadioButton = new JRadioButton();
        studyOrReviewRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(studyOrReviewRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_STUDY"));
        mainPanel.add(studyOrReviewRadioButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        referenceRadioButton = new JRadioButton();
        referenceRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(referenceRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_REFERENCE"));
        mainPanel.add(referenceRadioButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sofRadioButton = new JRadioButton();
        sofRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(sofRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_INT_SOF"));
        mainPanel.add(sofRadioButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        additionalTableRadioButton = new JRadioButton();
        additionalTableRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(additionalTableRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_TABLE"));
        mainPanel.add(additionalTableRadioButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        analysisRadioButton = new JRadioButton();
        analysisRadioButton.setEnabled(false);
        analysisRadioButton.setInheritsPopupMenu(true);
        this.$$$loadButtonText$$$(analysisRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_INT_ANALYSIS"));
        mainPanel.add(analysisRadioButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        figureRadioButton = new JRadioButton();
        figureRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(figureRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_FIGURE"));
        mainPanel.add(figureRadioButton, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        feedbackRadioButton = new JRadioButton();
        feedbackRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(feedbackRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_FEEDBACK_ITEM"));
        mainPanel.add(feedbackRadioButton, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        sectionRadioButton = new JRadioButton();
        sectionRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(sectionRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_SECTION"));
        mainPanel.add(sectionRadioButton, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        urlTextField = new RevManTextField();
        mainPanel.add(urlTextField, new GridConstraints(11, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        urlLabel = new JLabel();
        this.$$$loadLabelText$$$(urlLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_LINK_URL"));
        mainPanel.add(urlLabel, new GridConstraints(11, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textLabel = new JLabel();
        textLabel.setEnabled(true);
        this.$$$loadLabelText$$$(textLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_LINK_TEXT"));
        mainPanel.add(textLabel, new GridConstraints(12, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textTextField = new RevManTextField();
        mainPanel.add(textTextField, new GridConstraints(12, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(1, 1, 9, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        itemList = new JList();
        scrollPane1.setViewportView(itemList);
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(13, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        appendixRadioButton = new JRadioButton();
        appendixRadioButton.setEnabled(false);
        this.$$$loadButtonText$$$(appendixRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_APPENDIX"));
        mainPanel.add(appendixRadioButton, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panelSort = new JPanel();
        panelSort.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panelSort, new GridConstraints(10, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rdbChronological = new JRadioButton();
        this.$$$loadButtonText$$$(rdbChronological, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_CHRONOLOGICAL"));
        panelSort.add(rdbChronological, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        rdbAlphabetical = new JRadioButton();
        this.$$$loadButtonText$$$(rdbAlphabetical, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_ALPHABETICAL"));
        panelSort.add(rdbAlphabetical, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        externalRadioButton = new JRadioButton();
        externalRadioButton.setSelected(true);
        this.$$$loadButtonText$$$(externalRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LNK_EXTERNAL"));
        mainPanel.add(externalRadioButton, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        urlLabel.setLabelFor(urlTextField);
        textLabel.setLabelFor(textTextField);
        final ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(appendixRadioButton);
        buttonGroup.add(studyOrReviewRadioButton);
        buttonGroup.add(referenceRadioButton);
        buttonGroup.add(sofRadioButton);
        buttonGroup.add(additionalTableRadioButton);
        buttonGroup.add(analysisRadioButton);
        buttonGroup.add(figureRadioButton);
        buttonGroup.add(feedbackRadioButton);
        buttonGroup.add(sectionRadioButton);
        buttonGroup.add(externalRadioButton);
        final ButtonGroup buttonGroup1;
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(rdbAlphabetical);
        buttonGroup1.add(rdbAlphabetical);
        buttonGroup1.add(rdbChronological);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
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

    /**
     * @noinspection ALL
     */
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
