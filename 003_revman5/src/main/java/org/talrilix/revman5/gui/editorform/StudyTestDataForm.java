package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentFieldUpdater;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyCentricTestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.dialog.TestDataCalculatorDialog;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.renderer.graphics.SensSpecPlot;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class StudyTestDataForm extends ReviewEditorForm implements RevManTable.TableSortListener, ListSelectionListener, ComponentListener {

    // --fields
    private StudyTestData studyTestData;
    private Vector<Covariate> covariates;

    private JSplitPane splitPane;
    private RevManNonWrapHTMLEditor footnoteEditor;
    private JScrollPane leftScrollPane;
    private JScrollPane rightScrollPane;
    private RevManTable table;
    private RevManTable graph;

    private StudyTestDataTableModel studyTestDataTableModel;
    private StudyTestDataGraphTableModel studyTestDataGraphTableModel;

    private DocumentFieldUpdater footnotesUpdater;

    public static class StudyTestDataTableModel extends RevManTable.RevManTableModel {

        // --fields
        private StudyTestData studyTestData;
        private Vector<Covariate> covariates;
        private Vector<TestData> testData;
        private Analysis.CI ci;


        // --constructor
        public StudyTestDataTableModel(StudyTestData studyTestData, Vector<Covariate> covariates, Analysis.CI ci) {
            this.studyTestData = studyTestData;
            this.covariates = covariates;
            this.testData = studyTestData.getAllTestDataSorted();
            this.ci = ci;
        }


        // --public methods
        public TestData getTestData(int row) {
            return this.testData.get(row);
        }

        @Override
        public int getRowCount() {
            return this.testData.size();
        }

        /**
         * @return   test, TP/FP/FN/TN, one column per covariate, sensitivity and specificity
         */
        @Override
        public int getColumnCount() {
            return 5 + this.covariates.size() + 2;
        }

        @Override
        public String getColumnName(int column) {
            if(column == 0) {
                return Application.getString("DIA_TEST");
            } else if(column == 1) {
                return Application.getString("DIA_TP_SHORT");
            } else if(column == 2) {
                return Application.getString("DIA_FP_SHORT");
            } else if(column == 3) {
                return Application.getString("DIA_FN_SHORT");
            } else if(column == 4) {
                return Application.getString("DIA_TN_SHORT");
            } else if(column >= 5 && column < 5 + this.covariates.size()) {
                return Html.htmlEnclose(covariates.get(column - 5).getName().getText());
            } else if(column == 5 + this.covariates.size()) {
                return Formatting.formatMessage(Application.getString("DIA_SENSITIVITY_CI"), ci.toString());
            } else if(column == 5 + this.covariates.size() + 1) {
                return Formatting.formatMessage(Application.getString("DIA_SPECIFICITY_CI"), ci.toString());
            }
            return null;
        }

        public int getPreferredColumnWidth(int column) {
            if(column == 0) {
                return 120;
            } else if(column >= 1 && column <= 4) {
                return 50;
            } else if(column >= 5 && column < 5 + this.covariates.size()) {
                return 80;
            } else if(column == 5 + this.covariates.size()) {
                return 120;
            } else if(column == 5 + this.covariates.size() + 1) {
                return 120;
            }
            return 0;
        }

        public int getPreferredColumnStart(int column) {
            int start = 0;
            for(int i = 0; i < column; i++) {
                start += getPreferredColumnWidth(i);
            }
            return start;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if(rowIndex < this.testData.size()) {
                if(columnIndex == 0) {
                    Test test = this.testData.get(rowIndex).getTest();
                    return  test != null ? test.toHtmlString() : "";
                } else if(columnIndex == 1) {
                    return this.testData.get(rowIndex).getTp();
                } else if(columnIndex == 2) {
                    return this.testData.get(rowIndex).getFp();
                } else if(columnIndex == 3) {
                    return this.testData.get(rowIndex).getFn();
                } else if(columnIndex == 4) {
                    return this.testData.get(rowIndex).getTn();
                } else if(columnIndex >= 5 && columnIndex < 5 + this.covariates.size()) {
                    Covariate covariate = covariates.get(columnIndex - 5);
                    if(covariate != null) {
                        TestData testData = this.testData.get(rowIndex);
                        CovariateData covariateData = covariate.getCovariateData(
                                testData.getStudy(), !covariate.isStudyLevel() ? testData.getTest() : null);
                        if(covariateData != null) {
                            if (covariate.getType() == Covariate.Type.CONTINUOUS) {
                                return covariateData.getValue();
                            } else {
                                return covariateData.getCategory();
                            }
                        }
                    }
                } else if(columnIndex == 5 + this.covariates.size()) {
                    return this.testData.get(rowIndex).getSensitivityCIString(ci.getValue());
                } else if(columnIndex == 5 + this.covariates.size() + 1) {
                    return this.testData.get(rowIndex).getSpecificityCIString(ci.getValue());
                }
            }
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            if(columnIndex == 0) {
                return String.class;
            } else if(columnIndex >= 1 && columnIndex <= 4) {
                return Integer.class;
            } else if(columnIndex >= 5 && columnIndex < 5 + this.covariates.size()) {
                Covariate covariate = covariates.get(columnIndex - 5);
                if(covariate.getType() == Covariate.Type.CONTINUOUS) {
                    return Double.class;
                } else {
                    return String.class;
                }
            } else if(columnIndex >= 5 + this.covariates.size() && columnIndex < this.getColumnCount()) {
                return String.class;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return rowIndex < this.testData.size() && columnIndex > 0 && columnIndex < 5 + this.covariates.size();
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if(rowIndex < this.testData.size()) {
                if (columnIndex == 1) {
                    this.testData.get(rowIndex).setTp((Integer) aValue, this, isUndoingOrRedoing());
                    fireSensAndSpecUpdated(rowIndex);
                } else if (columnIndex == 2) {
                    this.testData.get(rowIndex).setFp((Integer) aValue, this, isUndoingOrRedoing());
                    fireSensAndSpecUpdated(rowIndex);
                } else if (columnIndex == 3) {
                    this.testData.get(rowIndex).setFn((Integer) aValue, this, isUndoingOrRedoing());
                    fireSensAndSpecUpdated(rowIndex);
                } else if (columnIndex == 4) {
                    this.testData.get(rowIndex).setTn((Integer) aValue, this, isUndoingOrRedoing());
                    fireSensAndSpecUpdated(rowIndex);
                }
                if (columnIndex >= 5 && columnIndex < 5 + this.covariates.size()) {
                    Covariate covariate = covariates.get(columnIndex - 5);
                    if (covariate != null) {
                        TestData testData = this.testData.get(rowIndex);
                        CovariateData covariateData = covariate.getCovariateData(testData.getStudy(),
                                !covariate.isStudyLevel() ? testData.getTest() : null);
                        if (covariateData != null) {
                            if (covariate.getType() == Covariate.Type.CONTINUOUS) {
                                covariateData.setValue((Double) aValue, this, isUndoingOrRedoing());
                            } else {
                                covariateData.setCategory((String) aValue, this, isUndoingOrRedoing());
                            }
                        }
                    }
                }
            }
        }

        private void fireSensAndSpecUpdated(int rowIndex) {
            fireTableCellUpdated(rowIndex,5 + this.covariates.size());
            fireTableCellUpdated(rowIndex, 5 + this.covariates.size() + 1);
        }

        @Override
        public void fireTableDataChanged() {
            this.testData = this.studyTestData.getAllTestDataSorted();
            super.fireTableDataChanged();
        }
    }

    private class TestDataCalculatorAction extends AbstractAction {

        public TestDataCalculatorAction() {
            super(Formatting.formatMessage(Application.getString("ACT_CALCULATOR"),
                            (studyTestData != null && studyTestData.getStudy() != null) ? (studyTestData.getStudy().getId() + " ") : ""),
                            Images.CALCULATOR_ICON);
        }

        public void actionPerformed(ActionEvent e) {
            TestData testData = null;
            if(table.getSelectedRow() != -1) {
                testData = studyTestDataTableModel.getTestData(table.getSelectedRow());
            }
            Application.getWindowManager().openDialog(new TestDataCalculatorDialog(testData, studyTestData));
        }
    }

    private class StudyTestDataGraphTableModel extends AbstractTableModel {

        // --fields
        private StudyTestData studyTestData;
        private Analysis.CI ci;


        // --constructor
        public StudyTestDataGraphTableModel(StudyTestData studyTestData, Analysis.CI ci) {
            this.studyTestData = studyTestData;
            this.ci = ci;
        }


        // --public methods
        public int getRowCount() {
            return 1;
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return this.studyTestData;
        }

        @Override
        public String getColumnName(int column) {
            if(column == 0) {
                return Formatting.formatMessage(Application.getString("DIA_SENSITIVITY_CI"), ci.toString());
            } else if(column == 1) {
                return Formatting.formatMessage(Application.getString("DIA_SPECIFICITY_CI"), ci.toString());
            }
            return null;
        }
    }

    private class StudyTestDataGraphTableCellRenderer extends SensSpecPlot implements TableCellRenderer {

        // --constructor
        public StudyTestDataGraphTableCellRenderer(StudyTestData studyTestData, boolean sensitivity, Analysis.CI ci) {
            super(studyTestData, sensitivity, table.getRowHeight(), false, ci);
        }


        // --TableCellRenderer methods
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            int preferredRowHeight = this.getPreferredSize().height;
            if(preferredRowHeight != table.getRowHeight()) {
                table.setRowHeight(preferredRowHeight);
            }
            return this;
        }
    }


    // --constructor
    public StudyTestDataForm(StudyTestData studyTestData) {
        super(studyTestData);
        this.studyTestData = studyTestData;
        $$$setupUI$$$();
        this.splitPane.setDividerLocation(Settings.Setting.TEST_FORM_SPLIT_PANE_POSITION.getIntValue());

        this.leftScrollPane.addComponentListener(this);
        this.rightScrollPane.getVerticalScrollBar().setModel(this.leftScrollPane.getVerticalScrollBar().getModel());

        buildTableModel();
        this.table.addUndoableEditListener(undoManager);
    }

    @Override
    public boolean sameDocumentSection(DocumentSection documentSection) {
        if(documentSection instanceof StudyTestData && documentSection == getDocumentSection()) {
            return true;
        }
        if(documentSection instanceof StudyCentricTestDataRef) {
            TestDataRef studyCentricRef = ((StudyCentricTestDataRef) documentSection).getTestDataRef();
            for(TestDataRef testDataRef : studyTestData.getAllTestDataRefsSorted()) {
                if(testDataRef == studyCentricRef) {
                    return true;
                }
            }
        } else if(documentSection instanceof TestDataRef) {
            for(TestDataRef testDataRef : studyTestData.getAllTestDataRefsSorted()) {
                if(testDataRef == documentSection) {
                    return true;
                }
            }
        }
        return false;
    }

    // --ComponentListener methods
    public void componentResized(ComponentEvent e) {
        int vpWidth = this.leftScrollPane.getViewport().getWidth();
        int tableWidth = this.table.getWidth();
        if(vpWidth > tableWidth) {
            int column1Width = this.table.getColumnModel().getColumn(0).getWidth();
            this.table.getColumnModel().getColumn(0).setPreferredWidth(column1Width + (vpWidth - tableWidth));
        }
    }

    public void componentMoved(ComponentEvent e) {
        // do nothing
    }

    public void componentShown(ComponentEvent e) {
        // do nothing
    }

    public void componentHidden(ComponentEvent e) {
        // do nothing
    }


    // --ReviewEditorForm methods
    public JComponent getEditorComponent() {
        return splitPane;
    }

    public void focus () {
        table.requestFocusInWindow();
    }

    public void init(DocumentUpdater updater) {
        super.init(updater);
        setInfo();
        addTopComponent(new ToolBarButton(new TestDataCalculatorAction()));
        Settings.readTableSettings("studytestdata", this.table);
    }

    public void setInfo() {
        setInfo(Html.htmlEnclose(Application.getString("LBL_STUDY_ID") + " " + studyTestData.toString()));
    }

    public void tidyUp() {
        super.tidyUp();
        Settings.Setting.TEST_FORM_SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());
        Settings.writeTableSettings("studytestdata", this.table);
    }

    // builds the data and graph table models, their renderers, editors and listeners
    private void buildTableModel() {
        this.covariates = new Vector<Covariate>();
        for(Covariate covariate : ((DiagnosticReview) getReview()).getAnalysesAndData().getCovariates().getAllSorted()) {
            this.covariates.add(covariate);
        }

        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setRowHeight(24);

        this.studyTestDataTableModel = new StudyTestDataTableModel(studyTestData, covariates, Analysis.CI.CI95);
        this.table.setModel(this.studyTestDataTableModel);

        int sortColumn = 0;
        switch(this.studyTestData.getSortBy()) {
            case TEST :
                sortColumn = 0;
                break;
            case TP :
                sortColumn = 1;
                break;
            case TN :
                sortColumn = 4;
                break;
            case FN :
                sortColumn = 3;
                break;
            case FP :
                sortColumn = 2;
                break;
            case COVARIATE :
                Covariate covariate = this.studyTestData.getSortByCovariate();
                sortColumn = 5 + (covariate != null ? this.covariates.indexOf(covariate) : 0);
                break;
            case SENSITIVITY :
                sortColumn = 5 + this.covariates.size();
                break;
            case SPECIFICITY :
                sortColumn = 5 + this.covariates.size() + 1;
                break;
        }

        RevManTable.TableSorter tableSorter = this.table.setSortable(sortColumn, this.studyTestData.getSortAscending() ? 1 : -1, false);
        tableSorter.setTableSortListener(this);

        TableColumnModel columnModel = this.table.getColumnModel();

        columnModel.getColumn(0).setCellRenderer(new RevManTable.ToolTipCellRenderer());

        RevManTable.IntegerCellRenderer integerCellRenderer = new RevManTable.IntegerCellRenderer();
        RevManTable.IntegerCellEditor integerCellEditor = new RevManTable.IntegerCellEditor();
        for(int i=1; i < 5; i++) {
            columnModel.getColumn(i).setCellRenderer(integerCellRenderer);
            columnModel.getColumn(i).setCellEditor(integerCellEditor);
        }

        RevManTable.DoubleCellEditor doubleCellEditor = new RevManTable.DoubleCellEditor(false, true);
        RevManTable.DoubleCellRenderer doubleCellRenderer = new RevManTable.DoubleCellRenderer();

        for(int i=5; i < (5 + this.covariates.size()); i++) {
            Covariate covariate = this.covariates.get(i - 5);
            if(covariate.getType() == Covariate.Type.CONTINUOUS) {
                columnModel.getColumn(i).setCellRenderer(doubleCellRenderer);
                columnModel.getColumn(i).setCellEditor(doubleCellEditor);
            } else {
                columnModel.getColumn(i).setCellRenderer(new RevManTable.EnumTableCellRenderer(covariate.getCategories().toArray()));
                columnModel.getColumn(i).setCellEditor(new RevManTable.EnumTableCellEditor(covariate.getCategories().toArray()));
            }
        }

        RevManTable.AlignedTableCellRenderer alignedTableCellRenderer = new RevManTable.AlignedTableCellRenderer(SwingConstants.RIGHT);
        for(int i=5 + this.covariates.size(); i < 5 + this.covariates.size() + 2; i++) {
            columnModel.getColumn(i).setCellRenderer(alignedTableCellRenderer);
        }

        for(int i=0; i < this.studyTestDataTableModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setPreferredWidth(this.studyTestDataTableModel.getPreferredColumnWidth(i));
        }

        this.table.getSelectionModel().addListSelectionListener(this);
        valueChanged(null);

        this.studyTestDataGraphTableModel = new StudyTestDataGraphTableModel(this.studyTestData, Analysis.CI.CI95);
        this.graph.setModel(this.studyTestDataGraphTableModel);
        columnModel = this.graph.getColumnModel();
        columnModel.getColumn(0).setCellRenderer(new StudyTestDataGraphTableCellRenderer(this.studyTestData, true, Analysis.CI.CI95));
        columnModel.getColumn(1).setCellRenderer(new StudyTestDataGraphTableCellRenderer(this.studyTestData, false, Analysis.CI.CI95));
    }

    public void documentModified(DocumentEvent e) {
        super.documentModified(e);
        if(e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED ||
                e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
            DocumentSection parentSection = (DocumentSection) e.getParent();
            if(parentSection.isDescendantOf(studyTestData)) {
                this.studyTestDataTableModel.fireTableDataChanged();
                this.studyTestDataGraphTableModel.fireTableDataChanged();
            } else if(parentSection instanceof Covariates) {
                buildTableModel();
            }
        } else if(e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {
            if(e.getObject() == this.studyTestData) {
                this.studyTestDataGraphTableModel.fireTableDataChanged();
                setInfo();
            } else if(e.getObject() instanceof TestData) {
                if(e.getSource() != this.studyTestDataTableModel && e.getSource() != this.footnoteEditor.getDocument()) {
                    this.studyTestDataTableModel.fireTableDataChanged();
                }
                this.studyTestDataGraphTableModel.fireTableDataChanged();
            } else if(e.getObject() instanceof CovariateData) {
                int column = table.getSelectedColumn();
                int row = table.getSelectedRow();
                this.studyTestDataTableModel.fireTableDataChanged();
                this.table.getSelectionModel().setSelectionInterval(row, row);
                this.table.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
            } else if(e.getObject() instanceof Covariate) {
                buildTableModel();
            }
        }
    }

    // --TableSortListener methods
    public void tableSorted(int column, int direction) {
        if(direction != 0) {
            if(column == 0) {
                studyTestData.setSortBy(StudyTestData.SortBy.TEST);
            } else if(column == 1) {
                studyTestData.setSortBy(StudyTestData.SortBy.TP);
            } else if(column == 2) {
                studyTestData.setSortBy(StudyTestData.SortBy.FP);
            } else if(column == 3) {
                studyTestData.setSortBy(StudyTestData.SortBy.FN);
            } else if(column == 4) {
                studyTestData.setSortBy(StudyTestData.SortBy.TN);
            } else if(column >= 5 && column < 5 + covariates.size()) {
                studyTestData.setSortByCovariate(covariates.get(column - 5));
                studyTestData.setSortBy(StudyTestData.SortBy.COVARIATE);
            } else if(column == 5 + covariates.size()) {
                studyTestData.setSortBy(StudyTestData.SortBy.SENSITIVITY);
            } else if(column == 5 + covariates.size() + 1) {
                studyTestData.setSortBy(StudyTestData.SortBy.SPECIFICITY);
            }
            if(direction == 1) {
                studyTestData.setSortAscending(true);
            } else {
                if(direction == -1) {
                    studyTestData.setSortAscending(false);
                }
            }
        } else {
            studyTestData.setSortBy(StudyTestData.SortBy.TEST);
            studyTestData.setSortAscending(true);
        }
        this.studyTestDataTableModel.fireTableDataChanged();
    }

    // --ListSelectionListener methods
    public void valueChanged(ListSelectionEvent e) {
        if(this.footnotesUpdater != null) {
            this.footnoteEditor.removeDocumentListener(footnotesUpdater);
        }
        this.footnoteEditor.removeUndoableEditListener(undoManager);
        undoManager.discardUndoableEdits(getDocument(), this.footnoteEditor.getDocument());
        if(table.getSelectedRowCount() == 1) {
            TestData testData = studyTestDataTableModel.getTestData(table.getSelectedRow());
            this.footnoteEditor.setDocumentField(testData.getFootnote());
            this.footnotesUpdater = new DocumentFieldUpdater(testData.getFootnote());
            this.footnoteEditor.addDocumentListener(this.footnotesUpdater);
            this.footnoteEditor.addUndoableEditListener(undoManager);
            this.footnoteEditor.setEditable(true);
        } else {
            this.footnoteEditor.setEditable(false);
            this.footnoteEditor.getEditor().setBodyHtml("");
        }
    }

    // --StudyTestDataForm methods

    // returns the HelpId to show in the help system
    protected String getHelpId() {
        return Help.STUDY_TEST_DATA_FORM_HELP_ID != null ? Help.STUDY_TEST_DATA_FORM_HELP_ID : super.getHelpId();
    }

    // returns the handbook HelpId to show in the help system
    public String[] getHandbookHelpIds() {
        return Help.HB_STUDY_TEST_DATA_FORM_HELP_ID;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        javax.swing.JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        javax.swing.JSplitPane splitPane1 = new JSplitPane();
        this.splitPane = splitPane1;
        splitPane1.setOneTouchExpandable(true);
        splitPane1.setResizeWeight(0.8);
        panel1.add(splitPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        javax.swing.JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        splitPane1.setLeftComponent(panel2);
        javax.swing.JScrollPane scrollPane1 = new JScrollPane();
        this.leftScrollPane = scrollPane1;
        panel2.add(scrollPane1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        RevManTable revManTable1 = new RevManTable();
        this.table = revManTable1;
        revManTable1.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        revManTable1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        scrollPane1.setViewportView(revManTable1);
        javax.swing.JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FOOTNOTE"));
        panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor revManNonWrapHTMLEditor1 = new RevManNonWrapHTMLEditor();
        this.footnoteEditor = revManNonWrapHTMLEditor1;
        panel2.add(revManNonWrapHTMLEditor1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        javax.swing.JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        splitPane1.setRightComponent(panel3);
        javax.swing.JScrollPane scrollPane2 = new JScrollPane();
        this.rightScrollPane = scrollPane2;
        panel3.add(scrollPane2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        RevManTable revManTable2 = new RevManTable();
        this.graph = revManTable2;
        revManTable2.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        revManTable2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        scrollPane2.setViewportView(revManTable2);
        Spacer spacer1 = new Spacer();
        panel3.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 32), null));
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(javax.swing.JLabel component, String text) {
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

}
