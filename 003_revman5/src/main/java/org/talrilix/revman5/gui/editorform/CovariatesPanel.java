package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Formatting;

/** Panel for editing values of covariates in a table */
public class CovariatesPanel {

    private Study study;
    private Vector<Covariate> covariates;

    private JPanel mainPanel;
    private RevManTable covariatesTable;

    public CovariatesPanel() {
        $$$setupUI$$$();
    }

    private class CovariatesTableModel extends AbstractTableModel {

        public int getRowCount() {
            return covariates.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            if (column == 0)
                return Application.getString("DIA_COVARIATE");
            else if (column == 1)
                return Application.getString("TIT_VALUE");
            return null;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Covariate covariate = covariates.get(rowIndex);
            if (columnIndex == 0)
                return covariate.getName().getText();
            else if (columnIndex == 1)
                return covariate.getCovariateData(study, null);
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 1;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            if (columnIndex == 1) {

                Covariate covariate = covariates.get(rowIndex);
                CovariateData covariateData = covariate.getCovariateData(study, null);

                if (covariateData != null) {

                    if (covariate.getType() == Covariate.Type.CONTINUOUS)
                        covariateData.setValue((Double) aValue);
                    else
                        covariateData.setCategory((String) aValue);
                }
            }
        }
    }

    private static class CovariateDataCellRenderer implements TableCellRenderer {

        private static Border emptyBorder = BorderFactory.createEmptyBorder();
        private static Border selectedBorder = UIManager.getBorder("Table.focusCellHighlightBorder");

        private JComboBox categoriesComboBox;
        private RevManTextField valueTextField;

        public CovariateDataCellRenderer() {
            valueTextField = new RevManTextField();
            valueTextField.setHorizontalAlignment(SwingConstants.RIGHT);


            categoriesComboBox = new JComboBox();
            categoriesComboBox.setFont(categoriesComboBox.getFont().deriveFont(Font.PLAIN));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            if (value != null && value instanceof CovariateData) {

                CovariateData covariateData = (CovariateData) value;
                Covariate covariate = (Covariate) covariateData.getParent();

                if (covariate != null) {

                    JComponent component;
                    if (covariate.getType() == Covariate.Type.CONTINUOUS) {
                        Double d = covariateData.getValue();
                        if (d != null)
                            valueTextField.setText(Formatting.doubleFormat(d));
                        else
                            valueTextField.setText("");
                        component = valueTextField;
                    }
                    else {
                        categoriesComboBox.removeAllItems();
                        categoriesComboBox.addItem(covariateData.getCategory());
                        categoriesComboBox.setSelectedIndex(0);
                        component = categoriesComboBox;
                    }

                    component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
                    component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    component.setBorder(isSelected ? selectedBorder : emptyBorder);
                    return component;
                }
            }
            return null;
        }
    }

    private class CovariateDataCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JComboBox categoriesComboBox;
        private RevManTextField valueTextField;

        private boolean continuous;

        public CovariateDataCellEditor() {
            valueTextField = new RevManTextField();
            valueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            valueTextField.setBorder(null);
            valueTextField.setDocumentFilter(new RevManDocumentFilter.DoubleFilter());

            categoriesComboBox = new JComboBox();
            categoriesComboBox.setFont(categoriesComboBox.getFont().deriveFont(Font.PLAIN));
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            if (value != null && value instanceof CovariateData) {

                CovariateData covariateData = (CovariateData) value;
                Covariate covariate = (Covariate) covariateData.getParent();

                if (covariate != null) {

                    JComponent component;
                    if (covariate.getType() == Covariate.Type.CONTINUOUS) {

                        Double d = covariateData.getValue();
                        if (d != null)
                            valueTextField.setText(Formatting.doubleFormat(d));
                        else
                            valueTextField.setText("");
                        component = valueTextField;
                        continuous = true;
                    }
                    else {
                        categoriesComboBox.removeAllItems();
                        for (String category : covariate.getCategories())
                            categoriesComboBox.addItem(category);
                        categoriesComboBox.setSelectedItem(covariateData.getCategory());

                        component = categoriesComboBox;
                        continuous = false;
                    }

                    return component;
                }
            }
            return null;
        }

        public Object getCellEditorValue() {

            if (continuous) {
                try {
                    String s = valueTextField.getText();

                    if (s != null && s.length() > 0) {
                        return Formatting.parseDouble(s);
                    }
                }
                catch (NumberFormatException ignored) {
                }
                return null;
            }
            else {
                return categoriesComboBox.getSelectedItem();
            }
        }
    }

    public void init(Study study, Covariates covariates) {

        this.study = study;
        this.covariates = new Vector<Covariate>();
        for (Covariate covariate : covariates.getAllSorted()) {
            if (covariate.isStudyLevel())
                this.covariates.add(covariate);
        }

        covariatesTable.setModel(new CovariatesTableModel());
        covariatesTable.setRowHeight(24);

        covariatesTable.getColumnModel().getColumn(1).setCellRenderer(new CovariateDataCellRenderer());
        covariatesTable.getColumnModel().getColumn(1).setCellEditor(new CovariateDataCellEditor());
    }

    public void setVisible(boolean visible) {
        mainPanel.setVisible(visible);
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
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 2, 2, 2), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_COVARIATES"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 69), null, null));
        covariatesTable = new org.talrilix.revman5.gui.component.RevManTable();
        covariatesTable.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        scrollPane1.setViewportView(covariatesTable);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
