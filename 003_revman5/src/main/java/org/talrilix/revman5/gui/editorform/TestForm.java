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
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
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
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis.CI;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataSortObject;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.dialog.TestDataCalculatorDialog;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.renderer.graphics.SensSpecPlot;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class TestForm extends ReviewEditorForm implements RevManTable.TableSortListener, ListSelectionListener,
  ComponentListener {
  private Test test; // The test whose data is being edited here...
  private Vector<Covariate> covariates; // All covariates...

  private RevManTable table; // The 2x2 data table
  private RevManTable graph; // The table for containing the SensSpecPlots

  private JSplitPane splitPane;
  private JScrollPane leftScrollPane;
  private JScrollPane rightScrollPane;
  private RevManNonWrapHTMLEditor footnoteEditor;

  private TestTableModel testTableModel; // The table model for the 2x2 table
  private TestGraphTableModel testGraphTableModel; // The table model for the table holding the sens/spec plots

  private DocumentFieldUpdater footnotesUpdater;

  public static class TestTableModel extends RevManTable.RevManTableModel {
    private Test test; // The test being edited
    private Vector<Covariate> covariates; // All covariates in this review
    private Vector<QualityItem> qualityItems; // All quality items in this test
    private Vector<TestData> testData; // All TestData to show in this 2x2 table, sorted as necessary...
    private int covariateColumnsStart;
    private int qualityColumnsStart;
    private int resultsColumnsStart;
    private CI ci;
    private Vector<String> covariateCategories;

    /**
     * Constructor. We have to pass the test in so we have access to the sorting methods
     *
     * @param test The test the studies in this table are being tested in
     */
    public TestTableModel(Test test, Vector<Covariate> covariates, Vector<QualityItem> qualityItems, CI ci,
                          Vector<String> covariateCategories) {
      this(test, covariates, qualityItems, null, null, ci, covariateCategories);
    }

    /**
     * Constructor. We have to pass the test in so we have access to the sorting methods
     *
     * @param test The test the studies in this table are being tested in
     */
    public TestTableModel(Test test, Vector<Covariate> covariates, Vector<QualityItem> qualityItems,
                          TestDataSortObject[] sortedObjectArray, Set<Study> includedStudies, CI ci,
                          Vector<String> covariateCategories) {
      this.test = test;
      this.covariates = covariates;
      this.qualityItems = qualityItems;
      this.ci = ci;
      this.covariateCategories = covariateCategories;

      // Set up the test data to the passed in list
      testData = sortedObjectArray == null ? test.getAllSorted() : test.getAllSorted(sortedObjectArray);

      // Now remove all entries from this list for any disallowed included study
      if (includedStudies != null) {
        Iterator<TestData> i = testData.iterator();
        while (i.hasNext())
          if (!includedStudies.contains(i.next().getStudy()))
            i.remove();
      }

      // Now keep only entries whose study has a category covariate in covariateCategories, if given
      if (covariateCategories != null) {
        DiagnosticReview review = (DiagnosticReview) test.getReview();
        DiaAnalysesAndData diaData = review.getAnalysesAndData();
        if (diaData != null) {
          Covariates covariatesContainer = diaData.getCovariates();
          if (covariatesContainer != null) {
            Vector<Covariate> covariates_ = covariatesContainer.getAll();
            Iterator<TestData> i = testData.iterator();
            while (i.hasNext()) {
              TestData th = i.next();
              boolean remove = true;
              Study study = th.getStudy();
              Iterator<Covariate> it = covariates_.iterator();
              while (it.hasNext()) {
                Covariate c = it.next();
                CovariateData cd = c.getCovariateData(study, c.isStudyLevel() ? null : test);
                if ((cd != null) &&
                  (c.getType() != Covariate.Type.CONTINUOUS) &&
                  (covariateCategories.contains(cd.getCategory()))) {

                  remove = false;
                  break;
                }
              }
              if (remove)
                i.remove();
            }
          }
        }
      }

      covariateColumnsStart = 5;
      qualityColumnsStart = covariateColumnsStart + covariates.size();
      resultsColumnsStart = qualityColumnsStart + qualityItems.size();
    }

    /**
     * Get the testdata at index i
     *
     * @param i The requested testdata
     * @return The testdata
     */
    public TestData getTestData(int i) {
      return testData.get(i);
    }

    public int getRowCount() {
      return testData.size();
    }

    public int getColumnCount() {
      return 5 + covariates.size() + qualityItems.size() + 2;
    }

    public String getColumnName(int i) {
      if (i == 0) return Application.getString("STUDY");
      else if (i == 1) return Application.getString("DIA_TP_SHORT");
      else if (i == 2) return Application.getString("DIA_FP_SHORT");
      else if (i == 3) return Application.getString("DIA_FN_SHORT");
      else if (i == 4) return Application.getString("DIA_TN_SHORT");
      else if ((i >= covariateColumnsStart) && (i < qualityColumnsStart)) {
        int index = i - covariateColumnsStart;
        return Html.htmlEnclose(covariates.get(index).getName().getText());
      } else if ((i >= qualityColumnsStart) && (i < resultsColumnsStart)) {
        int index = i - qualityColumnsStart;
        return Html.htmlEnclose(qualityItems.get(index).getName().getText());
      } else if (i == resultsColumnsStart)
        return Formatting.formatMessage(Application.getString("DIA_SENSITIVITY_CI"), ci.toString());
      else if (i == resultsColumnsStart + 1)
        return Formatting.formatMessage(Application.getString("DIA_SPECIFICITY_CI"), ci.toString());
      else return null;
    }

    public int getPreferredColumnWidth(int i) {
      if (i == 0) return 120;
      else if ((i >= 1) && (i <= 4)) return 50;
      else if ((i >= covariateColumnsStart) && (i < qualityColumnsStart)) return 80;
      else if ((i >= qualityColumnsStart) && (i < resultsColumnsStart)) return 80;
      else if (i == resultsColumnsStart) return 120;
      else if (i == resultsColumnsStart + 1) return 120;
      else return 0;
    }

    public int getPreferredColumnStart(int i) {
      int start = 0;
      for (int j = 0; j < i; j++)
        start += getPreferredColumnWidth(j);
      return start;
    }

    public Object getValueAt(int row, int column) {
      if (row < testData.size()) {
        if (column == 0)
          return testData.get(row).getStudy().toString();
        else if (column == 1)
          return testData.get(row).getTp();
        else if (column == 2)
          return testData.get(row).getFp();
        else if (column == 3)
          return testData.get(row).getFn();
        else if (column == 4)
          return testData.get(row).getTn();
        else if ((column >= covariateColumnsStart) && (column < qualityColumnsStart)) {
          int index = column - covariateColumnsStart;
          Covariate covariate = covariates.get(index);
          if (covariate != null) {
            CovariateData covariateData = covariate.getCovariateData(testData.get(row).getStudy(),
              covariate.isStudyLevel() ? null : test);
            if (covariateData != null) {
              return covariate.getType() == Covariate.Type.CONTINUOUS ? covariateData.getValue() : covariateData.getCategory();
            }
          }
        } else if ((column >= qualityColumnsStart) && (column < resultsColumnsStart)) {
          int index = column - qualityColumnsStart;
          QualityItem qualityItem = qualityItems.get(index);
          if (qualityItem != null) {
            QualityItemDataEntryGroup dataEntryGroup = null;
            if (qualityItem.getLevel() == QualityItem.Level.GROUP)
              dataEntryGroup = qualityItem.getDataEntryGroup(test);
            QualityItemDataEntry dataEntry =
              qualityItem.getDataEntry(testData.get(row).getStudy(), dataEntryGroup);
            if ((dataEntry != null) && (dataEntry.getResult() != null) && (dataEntry.getResult().getValue() != null)) {
              QualityItemDataEntry.Result result = dataEntry.getResult().getValue();
              return result.toString(Document.DocumentType.DIAGNOSTIC);
            }
          }
        } else if (column == resultsColumnsStart)
          return testData.get(row).getSensitivityCIString(ci.getValue());
        else if (column == resultsColumnsStart + 1)
          return testData.get(row).getSpecificityCIString(ci.getValue());
      }

      return null;
    }

    public Class<?> getColumnClass(int i) {
      if (i == 0) return String.class;
      else if ((i >= 1) && (i <= 4)) return Integer.class;
      else if ((i >= covariateColumnsStart) && (i < qualityColumnsStart)) {
        int index = i - covariateColumnsStart;
        Covariate covariate = covariates.get(index);
        return covariate.getType() == Covariate.Type.CONTINUOUS ? Double.class : String.class;
      } else if ((i >= qualityColumnsStart) && (i < resultsColumnsStart)) return String.class;
      else if ((i >= resultsColumnsStart) && (i < getColumnCount())) return String.class;
      return null;
    }

    public boolean isCellEditable(int row, int column) {
      return (row < testData.size()) && (column > 0) && (column < qualityColumnsStart);
    }

    public void setValueAt(Object value, int row, int column) {
      if (row < testData.size()) {
        if (column == 1) {
          testData.get(row).setTp(((Integer) value).intValue(), this, isUndoingOrRedoing());
          fireSensAndSpecUpdated(row);
        } else if (column == 2) {
          testData.get(row).setFp(((Integer) value).intValue(), this, isUndoingOrRedoing());
          fireSensAndSpecUpdated(row);
        } else if (column == 3) {
          testData.get(row).setFn(((Integer) value).intValue(), this, isUndoingOrRedoing());
          fireSensAndSpecUpdated(row);
        } else if (column == 4) {
          testData.get(row).setTn(((Integer) value).intValue(), this, isUndoingOrRedoing());
          fireSensAndSpecUpdated(row);
        }

        if ((column >= covariateColumnsStart) && (column < qualityColumnsStart)) {
          Covariate covariate = covariates.get(column - 5);
          if (covariate != null) {
            CovariateData covariateData = covariate.getCovariateData(testData.get(row).getStudy(),
              covariate.isStudyLevel() ? null : test);
            if (covariateData != null) {
              if (covariate.getType() == Covariate.Type.CONTINUOUS)
                covariateData.setValue((Double) value, this, isUndoingOrRedoing());
              else covariateData.setCategory((String) value, this, isUndoingOrRedoing());
            }
          }
        }
      }
    }

    private void fireSensAndSpecUpdated(int row) {
      fireTableCellUpdated(row, 5 + covariates.size());
      fireTableCellUpdated(row, 5 + covariates.size() + 1);
    }

    /**
     * Reloads the sorted test data before notifying listeners
     */
    public void fireTableDataChanged() {
      testData = test.getAllSorted();
      super.fireTableDataChanged();
    }
  }

  private class TestDataCalculatorAction extends AbstractAction {
    public TestDataCalculatorAction() {
      super(Formatting.formatMessage(Application.getString("ACT_CALCULATOR"), ""), Images.CALCULATOR_ICON);
    }

    public void actionPerformed(ActionEvent e) {
      TestData testData = null;
      if (table.getSelectedRow() != -1)
        testData = testTableModel.getTestData(table.getSelectedRow());

      Application.getWindowManager().openDialog(new TestDataCalculatorDialog(testData, test));
    }
  }

  private class TestGraphTableModel extends AbstractTableModel {
    private Test test;
    private CI ci;

    public TestGraphTableModel(Test test, CI ci) {
      this.test = test;
      this.ci = ci;
    }


    public int getRowCount() {
      return 1;
    }

    public int getColumnCount() {
      return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return test;
    }

    public String getColumnName(int i) {
      if (i == 0)
        return Formatting.formatMessage(Application.getString("DIA_SENSITIVITY_CI"), ci.toString());
      else if (i == 1)
        return Formatting.formatMessage(Application.getString("DIA_SPECIFICITY_CI"), ci.toString());
      else return null;
    }
  }

  private class TestGraphTableCellRenderer extends SensSpecPlot implements TableCellRenderer {
    public TestGraphTableCellRenderer(Test test, boolean sensitivity, CI ci) {
      super(test, sensitivity, table.getRowHeight(), false, ci);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      int h = getPreferredSize().height;

      if (h != table.getRowHeight()) table.setRowHeight(h);
      return this;
    }
  }

  public TestForm(Test test) {
    super(test);
    this.test = test;

    $$$setupUI$$$();
    splitPane.setDividerLocation(Settings.Setting.TEST_FORM_SPLIT_PANE_POSITION.getIntValue());

    leftScrollPane.addComponentListener(this);
    rightScrollPane.getVerticalScrollBar().setModel(leftScrollPane.getVerticalScrollBar().getModel());

    buildTableModel();
    table.addUndoableEditListener(undoManager);
  }

  public boolean sameDocumentSection(DocumentSection section) {
    return ((section instanceof Test) && (section == test)) ||
      ((section instanceof TestData) && (((TestData) section).getTest() == test));
  }

  public void componentResized(ComponentEvent e) {
    int viewportWidth = leftScrollPane.getViewport().getWidth();
    int tableWidth = table.getWidth();
    if (viewportWidth > tableWidth) {
      int width = table.getColumnModel().getColumn(0).getWidth();
      table.getColumnModel().getColumn(0).setPreferredWidth(width + (viewportWidth - tableWidth));
    }
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentShown(ComponentEvent e) {
  }

  public void componentHidden(ComponentEvent e) {
  }

  public JComponent getEditorComponent() {
    return splitPane;
  }

  public void focus() {
    table.requestFocusInWindow();
  }

  public void init(DocumentUpdater updater) {
    super.init(updater);

    setInfo();
    addTopComponent(new ToolBarButton(new TestDataCalculatorAction()));
    // Read settings and set columns widths for the table.
    Settings.readTableSettings("test", table);
  }

  public void setInfo() {
    setInfo(Html.htmlEnclose(Application.getString("LBL_TEST") + " " + test.toString()));
  }

  public void tidyUp() {
    super.tidyUp();

    Settings.Setting.TEST_FORM_SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());

    Settings.writeTableSettings("test", table);
  }

  private void buildTableModel() {
    covariates = new Vector<Covariate>();
    DiagnosticReview review = (DiagnosticReview) getReview();
    Covariates covariatesContainer = review.getAnalysesAndData().getCovariates();
    Vector<Covariate> covariates_ = covariatesContainer.getAllSorted();
    Iterator<Covariate> i = covariates_.iterator();
    while (i.hasNext()) {
      covariates.add(i.next());
    }

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setRowHeight(24);
    testTableModel = new TestTableModel(test, covariates, new Vector<QualityItem>(), CI.CI95, null);
    table.setModel(testTableModel);
    int column = 0;
    switch (test.getSortBy()) {
      case STUDY:
        column = 0;
        break;
      case TP:
        column = 1;
        break;
      case FP:
        column = 2;
        break;
      case FN:
        column = 3;
        break;
      case TN:
        column = 4;
        break;
      case COVARIATE:
        Covariate c = test.getSortByCovariate();
        column = 5 + (c != null ? covariates.indexOf(c) : 0);
        break;
      case SENSITIVITY:
        column = 5 + covariates.size();
        break;
      case SPECIFICITY:
        column = 6 + covariates.size();
        break;
    }

    RevManTable.TableSorter tableSorter = table.setSortable(column, test.getSortAscending() ? 1 : -1, false);
    tableSorter.setTableSortListener(this);

    TableColumnModel tcm = table.getColumnModel();
    tcm.getColumn(0).setCellRenderer(new RevManTable.ToolTipCellRenderer());

    // TP, FP, FN, TN Columns
    RevManTable.IntegerCellRenderer intRenderer = new RevManTable.IntegerCellRenderer();
    RevManTable.IntegerCellEditor intEditor = new RevManTable.IntegerCellEditor();
    for (int j = 1; j < 5; j++) {
      tcm.getColumn(j).setCellRenderer(intRenderer);
      tcm.getColumn(j).setCellEditor(intEditor);
    }
    RevManTable.DoubleCellEditor doubleEditor = new RevManTable.DoubleCellEditor(false, true);
    RevManTable.DoubleCellRenderer doubleRenderer = new RevManTable.DoubleCellRenderer();
    // Covariate columns
    for (int j = 5; j < 5 + covariates.size(); j++) {
      Covariate c = covariates.get(j - 5);
      if (c.getType() == Covariate.Type.CONTINUOUS) {
        tcm.getColumn(j).setCellRenderer(doubleRenderer);
        tcm.getColumn(j).setCellEditor(doubleEditor);
      } else {
        tcm.getColumn(j).setCellRenderer(new RevManTable.EnumTableCellRenderer(c.getCategories().toArray()));
        tcm.getColumn(j).setCellEditor(new RevManTable.EnumTableCellEditor(c.getCategories().toArray()));
      }
    }
    // Sens and Spec columns
    RevManTable.AlignedTableCellRenderer alignedTableCellRenderer =
      new RevManTable.AlignedTableCellRenderer(4);
    for (int j = 5 + covariates.size(); j < (5 + covariates.size() + 2); j++) {
      tcm.getColumn(j).setCellRenderer(alignedTableCellRenderer);
    }

    for (int j = 0; j < testTableModel.getColumnCount(); j++)
      tcm.getColumn(j).setPreferredWidth(testTableModel.getPreferredColumnWidth(j));

    table.getSelectionModel().addListSelectionListener(this);
    valueChanged(null);

    testGraphTableModel = new TestGraphTableModel(test, CI.CI95);
    graph.setModel(testGraphTableModel);

    tcm = graph.getColumnModel();
    tcm.getColumn(0).setCellRenderer(new TestGraphTableCellRenderer(test, true, CI.CI95));
    tcm.getColumn(1).setCellRenderer(new TestGraphTableCellRenderer(test, false, CI.CI95));
  }

  public void documentModified(DocumentEvent event) {
    super.documentModified(event);

    if (event.getType() != DocumentEvent.Type.DOCUMENT_SECTION_ADDED &&
      event.getType() != DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
      if (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {
        if (event.getObject() == test) {
          testGraphTableModel.fireTableDataChanged();
          setInfo();
        } else if (event.getObject() instanceof TestData) {
          TestData changedTestData = (TestData) event.getObject();
          if (changedTestData.isDescendantOf(test)) {
            if (event.getSource() != testTableModel && event.getSource() != footnoteEditor.getDocument()) {
              testTableModel.fireTableDataChanged();
            }
            testGraphTableModel.fireTableDataChanged();
          }
        } else if (event.getObject() instanceof Covariate) {
          buildTableModel();
        }
      }
    } else {
      DocumentSection ds = (DocumentSection) event.getParent();
      if (ds.isDescendantOf(test)) {
        testTableModel.fireTableDataChanged();
        testGraphTableModel.fireTableDataChanged();
      } else if (ds instanceof Covariates)
        buildTableModel();
    }
  }

  public void tableSorted(int column, int sortDirection) {
    if (sortDirection != 0) {
      if (column == 0) test.setSortBy(Test.SortBy.STUDY);
      else if (column == 1) test.setSortBy(Test.SortBy.TP);
      else if (column == 2) test.setSortBy(Test.SortBy.FP);
      else if (column == 3) test.setSortBy(Test.SortBy.FN);
      else if (column == 4) test.setSortBy(Test.SortBy.TN);
      else if ((column >= 5) && (column < 5 + covariates.size())) {
        test.setSortByCovariate(covariates.get(column - 5));
        test.setSortBy(Test.SortBy.COVARIATE);
      } else if (column == 5 + covariates.size()) test.setSortBy(Test.SortBy.SENSITIVITY);
      else if (column == 5 + covariates.size() + 1) test.setSortBy(Test.SortBy.SPECIFICITY);

      if (sortDirection == 1) test.setSortAscending(true);
      else if (sortDirection == -1) test.setSortAscending(false);
    } else {
      test.setSortBy(Test.SortBy.STUDY);
      test.setSortAscending(true);
    }

    testTableModel.fireTableDataChanged();
  }

  /**
   * Called when the table selection changes; shows the footnote of the selected row
   */
  public void valueChanged(ListSelectionEvent e) {
    if (footnotesUpdater != null)
      footnoteEditor.removeDocumentListener(footnotesUpdater);
    footnoteEditor.removeUndoableEditListener(undoManager);
    undoManager.discardUndoableEdits(getDocument(), footnoteEditor.getDocument());
    if (table.getSelectedRowCount() == 1) {
      int row = table.getSelectedRow();
      TestData testData = testTableModel.getTestData(row);

      footnoteEditor.setDocumentField(testData.getFootnote());
      footnotesUpdater = new DocumentFieldUpdater(testData.getFootnote());
      footnoteEditor.addDocumentListener(footnotesUpdater);
      footnoteEditor.addUndoableEditListener(undoManager);

      footnoteEditor.setEditable(true);
    } else {
      footnoteEditor.setEditable(false);
      footnoteEditor.getEditor().setBodyHtml("");
    }
  }

  protected PrintDialog.PrintMode getPrintMode() {
    return PrintDialog.PrintMode.DATA_TABLES;
  }

  protected String getHelpId() {
    return Help.TEST_FORM_HELP_ID != null ? Help.TEST_FORM_HELP_ID : super.getHelpId();
  }

  public String[] getHandbookHelpIds() {
    return Help.HB_TEST_FORM_HELP_ID;
  }


  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPane = new JSplitPane();
    splitPane.setDividerLocation(381);
    splitPane.setOneTouchExpandable(true);
    splitPane.setResizeWeight(0.8);
    panel1.add(splitPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    splitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPane.setLeftComponent(panel2);
    leftScrollPane = new JScrollPane();
    panel2.add(leftScrollPane, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    table = new RevManTable();
    table.setPreferredScrollableViewportSize(new Dimension(-1, -1));
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    leftScrollPane.setViewportView(table);
    footnoteEditor = new RevManNonWrapHTMLEditor();
    panel2.add(footnoteEditor, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_FOOTNOTE"));
    panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    splitPane.setRightComponent(panel3);
    rightScrollPane = new JScrollPane();
    panel3.add(rightScrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    graph = new RevManTable();
    graph.setIntercellSpacing(new Dimension(3, 1));
    graph.setPreferredScrollableViewportSize(new Dimension(-1, -1));
    graph.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    rightScrollPane.setViewportView(graph);
    final Spacer spacer1 = new Spacer();
    panel3.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(-1, 32), null));
    label1.setLabelFor(footnoteEditor);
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
}
