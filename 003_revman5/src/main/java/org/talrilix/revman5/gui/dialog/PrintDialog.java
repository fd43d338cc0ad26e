package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.attribute.ScaleFactor;
import jpdf.gui.preview2.PreviewPrintableDialog;
import jpdf.manage.PrintManager;
import jpdf.printable.FullyNavigableAttributeSetPrintable;
import jpdf.printer.ComponentListPrinter;
import jpdf.printer.EditorPanePrinter;
import jpdf.printer.UnscalableGenericComponentPrinter;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CheckTreeManager;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManPreviewPrintableDialog;
import org.talrilix.revman5.renderer.ContentTreeNode;
import org.talrilix.revman5.renderer.DiagnosticReviewRenderer;
import org.talrilix.revman5.renderer.DocumentContentTreeRenderer;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.renderer.IntMetReviewRenderer;
import org.talrilix.revman5.renderer.graphics.DiaForestPlot;
import org.talrilix.revman5.renderer.graphics.ForestPlot;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;

/**
 * dialog for printing a document
 * presents a document section tree to the user and allows the selection of sections to include
 * in printing.
 */
public class PrintDialog extends DocumentDialog implements ActionListener {

    private JPanel mainPanel;
    private RevManContentTree sectionTree; // tree of sections to select for printing
    private JRadioButton textRadioButton;
    private JRadioButton notesRadioButton;
    private JRadioButton textAndNotesRadioButton;
    private JRadioButton contentTreeRadioButton;
    private JRadioButton dataTablesRadioButton;
    private JRadioButton graphsRadioButton;
    private JCheckBox preventBisectedImagesCheckBox;
    private JButton previewButton;
    
    private Document document;
    private PrintMode printMode;
    private Object[] selection; // document objects to preselect (if null, all published sections
    // are selected)
    private CheckTreeManager sectionTreeManager;
    private FullyNavigableAttributeSetPrintable printable;
    private PrintRequestAttributeSet attributes;
    private Thread printThread;

    // modes in which the document can be printed
    public enum PrintMode {
        TEXT,
        NOTES,
        TEXT_AND_NOTES,
        CONTENT_TREE,
        DATA_TABLES,
        GRAPHS
    }

    /**
     * Initalizes the print dialog with the default print mode
     * @param document The document to be printed
     */
    public PrintDialog(Document document) {
        this(document, PrintMode.TEXT, null);
    }

    /**
     * Constructor.
     * @param document The document to be printed
     * @param printMode The print mode in which to print the document. This
     * can be changed by the user in a later stage.
     * @param selection The document sections which should be preselected. If null, all published sections
     * are selected. The user may change the selection later too.
     */
    public PrintDialog(Document document, PrintMode printMode, Object[] selection) {

        super(document, "print",
              Application.getString("ACT_PRINT") + " (" + Html.htmlToPlain(document instanceof Review ?
                    ((Review) document).getCoverSheet().getTitle().getText(): document.getTitle()) + ")",
              Images.PRINT_ICON);

        this.document  = document;
        this.printMode = printMode;
        this.selection = selection;

        $$$setupUI$$$();

        previewButton = new JButton(Application.getString("BTN_PREVIEW"));
        addComponent(previewButton);
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPrint(true);
            }
        });

        if (document instanceof IntMetReview) {
            dataTablesRadioButton.setEnabled(((IntMetReview) document).getAnalysesAndData().getOutcomeCount() > 0);
            graphsRadioButton.setEnabled(dataTablesRadioButton.isEnabled());
        }
        else if (document instanceof DiagnosticReview) {
            dataTablesRadioButton.setEnabled(((DiagnosticReview) document).getAnalysesAndData().getTests().getTestCount() > 0);
            graphsRadioButton.setEnabled(dataTablesRadioButton.isEnabled());
        }

        else if (document instanceof UmbrellaReview) {
            dataTablesRadioButton.setVisible(false);
            graphsRadioButton.setVisible(false);
        }

        // set initially selected print mode
        switch (printMode) {
            case TEXT:           textRadioButton.setSelected(true); break;
            case NOTES:          notesRadioButton.setSelected(true); break;
            case TEXT_AND_NOTES: textAndNotesRadioButton.setSelected(true); break;
            case CONTENT_TREE:   contentTreeRadioButton.setSelected(true); break;
            case DATA_TABLES :     dataTablesRadioButton.setSelected(true); break;
            case GRAPHS:         graphsRadioButton.setSelected(true);
        }

        textRadioButton.addActionListener(this);
        notesRadioButton.addActionListener(this);
        textAndNotesRadioButton.addActionListener(this);
        contentTreeRadioButton.addActionListener(this);
        dataTablesRadioButton.addActionListener(this);
        graphsRadioButton.addActionListener(this);
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    public void init() {
        super.init();

        // select default values
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                sectionTree.makePlain();
                sectionTree.setTransferHandler(null);

                // render a static, fully built tree that does not follow document changes
                DocumentContentTreeRenderer renderer = DocumentContentTreeRenderer.createRenderer(document,
                        sectionTree);
                document.removeDocumentListener(renderer);
                sectionTree.removeTreeWillExpandListener(renderer);
                renderer.renderTree(Integer.MAX_VALUE, false);

                sectionTree.expandAll(2);

                // add check box functionality to section tree
                sectionTreeManager = new CheckTreeManager(sectionTree);
                TreePath rootPath = new TreePath(sectionTree.getModel().getRoot());
                if (selection == null) {
                    sectionTreeManager.getSelectionModel().addSelectionPath(rootPath);
                    deselectUnpublishedSections(rootPath);
                }
                else {
                    for (Object object : selection) {
                        select((DefaultMutableTreeNode) sectionTree.getModel().getRoot(), object);
                    }
                }

                if (printMode != PrintMode.TEXT) { // if print mode is not text (selected by default), set it appropriately
                    setPrintMode(printMode);
                }
            }
        });
    }

    private void setPrintMode(PrintMode printMode) {
        this.printMode = printMode;

        if ((printMode == PrintMode.DATA_TABLES) || (printMode == PrintMode.GRAPHS)) {
            if (getDocument() instanceof Review) {
                disableAllBut((DefaultMutableTreeNode) sectionTree.getModel().getRoot(),
                ((Review) getDocument()).getAnalysesAndData());
            }
        }
        else {
            enableAll((DefaultMutableTreeNode) sectionTree.getModel().getRoot());
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (textRadioButton.isSelected()) {
            setPrintMode(PrintMode.TEXT);
        }
        else if (notesRadioButton.isSelected()) {
            setPrintMode(PrintMode.NOTES);
        }
        else if (textAndNotesRadioButton.isSelected()) {
            setPrintMode(PrintMode.TEXT_AND_NOTES);
        }
        else if (contentTreeRadioButton.isSelected()) {
            setPrintMode(PrintMode.CONTENT_TREE);
        }
        else if (dataTablesRadioButton.isSelected()) {
            setPrintMode(PrintMode.DATA_TABLES);
        }
        else if (graphsRadioButton.isSelected()) {
            setPrintMode(PrintMode.GRAPHS);
        }
    }

    private void select(DefaultMutableTreeNode node, Object userObject) {
        if (node.getUserObject() == userObject) {
            sectionTreeManager.getSelectionModel().addSelectionPath(new TreePath(node.getPath()));
        }
        else {
            for (int i = 0; i < node.getChildCount(); i++) {
                select((DefaultMutableTreeNode) node.getChildAt(i), userObject);
            }
        }
    }

    // unselect sections which are set to "not published"
    private void deselectUnpublishedSections(TreePath path) {
        Object object = path.getLastPathComponent();

        if (object instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) object;
            Object userObject = node.getUserObject();

            if ((userObject instanceof DocumentSection && !((DocumentSection) userObject).isPublished()) ||
                (userObject instanceof DocumentField && !((DocumentField) userObject).isPublished())) {
                sectionTreeManager.getSelectionModel().removeSelectionPath(path);
            }
            else {
                for (int i = 0; i < node.getChildCount(); i++) {
                    deselectUnpublishedSections(path.pathByAddingChild(node.getChildAt(i)));
                }
            }
        }
    }

    private void enableAll(DefaultMutableTreeNode node) {
        if (node instanceof ContentTreeNode) {
            ((ContentTreeNode) node).setCut(false);
            sectionTree.getModel().nodeChanged(node);
            for (int i = 0; i < node.getChildCount(); i++) {
                enableAll((DefaultMutableTreeNode) node.getChildAt(i));
            }
        }
    }

    private void disableAllBut(DefaultMutableTreeNode node, Object userObject) {
        if ((node == null) || (node.getUserObject() == userObject)) { // leave the given node and its subtree enabled
        }
        else if (node instanceof ContentTreeNode) {
            ((ContentTreeNode) node).setCut(true);
            sectionTree.getModel().nodeChanged(node);
            for (int i = 0; i < node.getChildCount(); i++) {
                disableAllBut((DefaultMutableTreeNode) node.getChildAt(i), userObject);
            }
        }
    }

    protected void onOK() {
        setOkButtonEnabled(false);
        onPrint(false);
        super.onOK(); // close dialog
    }

    protected void onCancel() {

        if (printThread != null && printThread.isAlive()) {
            printThread.interrupt();
        }

        super.onCancel();
    }

    protected void onClose() {
        sectionTree.setModel(new DefaultTreeModel(null)); // free reference to root node

        super.onClose();
    }

    protected void onPrint(final boolean preview) {

        printThread = new RevManThread(new Runnable() {

            public void run() {

                if (preview) {
                    previewButton.setEnabled(false);
                }

                // prepare
                Application.setMessage(Application.getString("MSG_PREPARING_FOR_PRINTING"));
                Application.setProgress(-1);
                String title = document instanceof Review ?
                        ((Review) document).getCoverSheet().getTitle().getText() : document.getTitle();
                // prefix review name to print job if this option is selected
                if (Settings.Setting.PREFIX_REVIEW_NAME_ON_PRINT.getBooleanValue() && document instanceof Review) {
                    String reviewNo = ((Review) document).getReviewNo();
                    if (reviewNo != null && reviewNo.length() > 0) {
                        title = reviewNo + " " + title; 
                    }
                }
                prepareForPrinting(document, Html.htmlToPlain(title),
                        sectionTreeManager.getSelectedUserObjects(true), printMode, preventBisectedImagesCheckBox.isSelected());
                Application.setMessage(null);
                Application.setProgress(0);

                // print
                print(preview || printMode == PrintMode.CONTENT_TREE);

                if (preview) {
                    previewButton.setEnabled(true);
                }
            }
        }, "Print") {
            public void interrupt() {
                super.interrupt();

                Application.setMessage(null);
                Application.setProgress(0);
            }

        };

        // prepare and print in the background
        printThread.start();
    }

    /**
     * Prepares a document or a part of a document for printing.
     * @param document The document to print
     * @param title The print job name
     * @param selection The document sections that should be included in Printing
     * @param printMode The print mode to use
     * @param preventBisectedImages Prevents forest plots from getting cropped on page boundaries
     */
    protected void prepareForPrinting(Document document, String title, HashSet<Object> selection,
                                      PrintMode printMode, boolean preventBisectedImages) {

        boolean macPrintFix = Application.IS_MAC && Settings.Setting.MAC_PRINT_FIX.getBooleanValue();

        setWaitCursor();
        printable = null;
        attributes = new HashPrintRequestAttributeSet(PrintManager.getDefaultPrintAttributes());

        // keep default page header print attributes but change print name
        PageHeadNotes headNotes = (PageHeadNotes) attributes.get(PageHeaderAttribute.class);
        attributes.add(new PageHeadNotes(
                Formatting.shorten(title, 80),
                headNotes != null ? headNotes.getArrayElementValue(1) : null,
                headNotes != null ? headNotes.getArrayElementValue(2) : null));

        if (printMode == PrintMode.TEXT   || printMode == PrintMode.NOTES ||
            printMode == PrintMode.TEXT_AND_NOTES) {

            RevManHTMLEditor htmlEditor = new RevManHTMLEditor();
            DocumentRenderer renderer;

            if (printMode == PrintMode.TEXT || printMode == PrintMode.TEXT_AND_NOTES) {
                renderer = DocumentRenderer.createRenderer(document, htmlEditor);
                renderer.setMergeNotes(printMode == PrintMode.TEXT_AND_NOTES);
            }

            else {
                renderer = DocumentRenderer.createNotesRenderer(document, htmlEditor);
            }

            // detach the renderer from document changes
            document.removeDocumentListener(renderer);

            renderer.setPrinting(true);
            renderer.setIncludedSections(selection);
            renderer.render();


            EditorPanePrinter p = new EditorPanePrinter(htmlEditor, title);
            if (macPrintFix) {
                p.setToPrintWithImage(true);
            }
            if (preventBisectedImages) {
                p.setMaxEmptySpaceAtPageBottom(1440);
                p.setToAdjustPageBreaks();
            }
            printable = p;
        }
        else if (printMode == PrintMode.CONTENT_TREE) {

            printable = new UnscalableGenericComponentPrinter(sectionTree, title, macPrintFix ? 0 : 1);
        }
        else if (printMode == PrintMode.DATA_TABLES) {
            RevManHTMLEditor htmlEditor = new RevManHTMLEditor();

            if (document instanceof IntMetReview) {
                IntMetReviewRenderer renderer = new IntMetReviewRenderer((IntMetReview) document, htmlEditor);
                renderer.setPrinting(true);
                renderer.setIncludedSections(selection);
                renderer.renderDataTables();
            }
            else if (document instanceof DiagnosticReview) {
                DiagnosticReviewRenderer renderer = new DiagnosticReviewRenderer((DiagnosticReview) document, htmlEditor);
                renderer.setPrinting(true);
                renderer.setIncludedSections(selection);
                renderer.renderDataTables();
            }

            EditorPanePrinter p = new EditorPanePrinter(htmlEditor, title);
            if (macPrintFix) {
                p.setToPrintWithImage(true);
            }
            printable = p;
        }
        else if (printMode == PrintMode.GRAPHS) {
            ArrayList<JComponent> toPrint = new ArrayList<JComponent>();

            if (document instanceof IntMetReview) {
                Boolean printOtherOutcomeTables = null; // ask about printing other outcome tables only once, at the first other outcome
                for (Comparison c : ((IntMetReview) document).getAnalysesAndData().getComparisonsSorted()) {
                    if (selection.contains(c)) {
                        toPrint.add(new JLabel(c.toHtmlString()));
                        for (Outcome o : c.getOutcomesSorted()) {
                            if (selection.contains(o)) {
                                if (o instanceof NumericOutcome) {
                                    NumericOutcome no = (NumericOutcome) o;

                                    toPrint.add(new ForestPlot(no, 16, true, true, true, true, true, false, true));
                                }
                                
                                else {
                                    if (printOtherOutcomeTables == null) {
                                        printOtherOutcomeTables = windowManager.showConfimDialog(
                                                        Application.getString("QST_PRINT_OTHER_DATA"),
                                                        Application.getString("WND_CONFIRM_PRINT"), false) == JOptionPane.YES_OPTION;
                                    }

                                    if (printOtherOutcomeTables) {
                                        final OtherOutcome oo = (OtherOutcome) o;
                                        RevManHTMLEditor htmlEditor = new RevManHTMLEditor();
                                        IntMetReviewRenderer r = new IntMetReviewRenderer((IntMetReview) document, htmlEditor) {

                                            public void render() {
                                                renderNode(new IntMetReviewRenderer.OutcomeDataTableNode(oo, 5));
                                            }
                                        };
                                        r.setPrinting(true);
                                        r.render();
                                        toPrint.add(htmlEditor);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else if (document instanceof DiagnosticReview) {
                for (Test t : ((DiagnosticReview) document).getAnalysesAndData().getTests().getAllSorted()) {
                    if (selection.contains(t)) {
                        toPrint.add(new DiaForestPlot(t, 16, Analysis.CI.CI95));
                    }
                }

                for (Analysis a : ((DiagnosticReview) document).getAnalysesAndData().getAnalyses().getAllSorted()) {
                    if (selection.contains(a)) {
                        toPrint.add(new DiaForestPlot(a, 16));
                    }
                }
            }

            if (toPrint.size() > 0) {
                attributes.add(new ScaleFactor(0.65f));
                ComponentListPrinter p = new ComponentListPrinter(
                        toPrint.toArray(new JComponent[toPrint.size()]),
                        0, title, attributes, 8);
                if (macPrintFix) {
                    p.setToPrintWithImage(true);
                }
                if (preventBisectedImages) {
                    p.setStartNewPageHeight(-91);
                }
                printable = p;
            }
        }

        setDefaultCursor();
    }

    /**
     * Prints a document or a part of a document.
     * The dialog for selecting the printer can appear during Printing
     * @param preview Preview printout on screen before actual Printing
     */
    protected void print(boolean preview) {

        if (printable != null) {

            if (preview) {

                printable.setAttributeSet(attributes);

                // Display preview dialog
                setWaitCursor();
                PreviewPrintableDialog previewer = new RevManPreviewPrintableDialog(windowManager.getMainForm(), printable);
                setDefaultCursor();
                previewer.show();
            }
            else {

                printable.setAttributeSet(attributes);

                // show printer dialog for user to confirm / alter print settings
                setWaitCursor();
                jpdf.gui.dialog.PrintDialog printDialog =
                        new jpdf.gui.dialog.PrintDialog(windowManager.getMainForm(), Settings.getTextLocale(),
                                attributes, PrintManager.getDefaultPrintService(),
                                DocFlavor.SERVICE_FORMATTED.PRINTABLE, true);
                setDefaultCursor();
                printDialog.show();

                // if not cancelled, print
                PrintService service = printDialog.getSelectedPrintService();
                if (service != null) {

                    Application.setMessage(Application.getString("MSG_PRINTING"));
                    Application.setProgress(-1);
                    PrintManager.PrintJobOptions options = new PrintManager.PrintJobOptions();
                    options.setPrintServiceSavedAsDefault(true);
                    options.setStatusDialogDisplayed(false);
                    options.setStatusDialogModal(false);
                    PrintManager.printPrintable(printable, attributes, service, options);
                    Application.setMessage(null);
                    Application.setProgress(0);
                }
            }
        }
    }

    protected String getHelpId() {
        return Help.PRINT_DIALOG_HELP_ID != null ? Help.PRINT_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpId() {
        return Help.HB_PRINT_DIALOG_HELP_ID != null ? Help.HB_PRINT_DIALOG_HELP_ID : super.getHandbookHelpId();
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
        mainPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        textRadioButton = new JRadioButton();
        textRadioButton.setSelected(true);
        $$$loadButtonText$$$(textRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_TEXT"));
        panel1.add(textRadioButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        notesRadioButton = new JRadioButton();
        $$$loadButtonText$$$(notesRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_NOTES"));
        panel1.add(notesRadioButton, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        textAndNotesRadioButton = new JRadioButton();
        $$$loadButtonText$$$(textAndNotesRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_TEXT_AND_NOTES"));
        panel1.add(textAndNotesRadioButton, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        contentTreeRadioButton = new JRadioButton();
        $$$loadButtonText$$$(contentTreeRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_CONTENT_TREE"));
        panel1.add(contentTreeRadioButton, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        $$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_PRINT_MODE"));
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        graphsRadioButton = new JRadioButton();
        $$$loadButtonText$$$(graphsRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_GRAPHS"));
        panel1.add(graphsRadioButton, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        dataTablesRadioButton = new JRadioButton();
        $$$loadButtonText$$$(dataTablesRadioButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("PRT_DATA_TABLES"));
        panel1.add(dataTablesRadioButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel2.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        sectionTree = new RevManContentTree();
        scrollPane1.setViewportView(sectionTree);
        final JLabel label2 = new JLabel();
        $$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SECTIONS_TO_PRINT"));
        panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        preventBisectedImagesCheckBox = new JCheckBox();
        preventBisectedImagesCheckBox.setSelected(true);
        $$$loadButtonText$$$(preventBisectedImagesCheckBox, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_PREVENT_BISECTED_IMAGES"));
        panel3.add(preventBisectedImagesCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(textRadioButton);
        buttonGroup.add(notesRadioButton);
        buttonGroup.add(textAndNotesRadioButton);
        buttonGroup.add(contentTreeRadioButton);
        buttonGroup.add(graphsRadioButton);
        buttonGroup.add(dataTablesRadioButton);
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
