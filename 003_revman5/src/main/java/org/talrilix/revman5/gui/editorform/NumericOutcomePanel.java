/*
 * Shows the per-study numeric data of one study-centric outcome in an editable Swing table, with
 * grouped column headers, under a label that names the comparison. The inner model flattens the
 * outcome's sorted subgroups into one Row per study. It maps columns 3 and up to study-data fields
 * according to the outcome type, and writes edits back through the study-data setters. The
 * constructor only builds the components; init must run before anything else, since it creates the
 * model and attaches column groups, renderers, editors and listeners. tidyUp saves the table
 * settings and drops the table, and any pending focus timer checks for that.
 */
package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntIncludeOrExcludeStudyDataAction;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.component.ColumnGroup;
import org.talrilix.revman5.gui.component.GroupableTableColumnModel;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * The panel class for numeric (dichotomous, continuous, O-E and inverse variance) outcomes.
 */
public class NumericOutcomePanel implements RevManTable.TableSortListener, ListSelectionListener, OutcomePanel {

    /**
     * Holds a header label (one arm's group label) and the model column indices it spans; init
     * turns each one into a ColumnGroup over those columns. columns stays null until setColumns is
     * called.
     */
    public static class OutcomeTableModelColumnGroup
    {
        private String name;
        private int[] columns;

        public OutcomeTableModelColumnGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setColumns(int[] columns) {
            this.columns = columns;
        }

        public int[] getColumns() {
            return columns;
        }
    }

    /**
     * Wraps one study's numeric data as a table row. The double-click handler in init calls
     * editOutcome or editSubgroup on it, depending on the clicked column.
     */
    public static class Row {
        private NumericStudyData studyData;

        public Row(NumericStudyData studyData) {
            this.studyData = studyData;
        }

        public NumericStudyData getStudyData() {
            return studyData;
        }

        /**
         * The study data's parent is cast to Subgroup, so each row's study data must sit directly
         * under a subgroup. getRowIndex(Subgroup) compares these parents by identity.
         */
        Subgroup getSubgroup() {
            return (Subgroup)studyData.getParent();
        }

        /**
         * Runs the outcome's edit action with this row's study as its argument.
         */
        public void editOutcome() {
            EditDocumentSectionAction editDocumentSectionAction = studyData.getOutcome().getEditAction();
            editDocumentSectionAction.performAction(studyData.getStudy());
        }

        /**
         * A dummy subgroup has no editor of its own, so the outcome editor opens instead. With no
         * subgroup at all, nothing happens. The event id is the current time cast to int, and the
         * command string is empty.
         */
        public void editSubgroup() {
            if (studyData.getSubgroup() != null) {
                if (!studyData.getSubgroup().isDummy()) {
                    EditDocumentSectionAction editDocumentSectionAction = studyData.getSubgroup().getEditAction();
                    editDocumentSectionAction.actionPerformed(new ActionEvent(this, (int)System.currentTimeMillis(), ""));
                }
                else {
                    editOutcome();
                }
            }
        }
    }

    /**
     * Non-static so it can read the panel's studyCentricOutcome and table. Columns 0 to 2 are the
     * include flag, the outcome title and the subgroup title; the layout of the columns after them
     * depends on the outcome type, which is re-read on every call.
     */
    public class OutcomeTableModel extends RevManTable.RevManTableModel {

        /**
         * Rebuilt by refresh; init reads it once to create the header groups, so later rebuilds do
         * not change the headers already set up.
         */
        private Vector<OutcomeTableModelColumnGroup> columnGroups;

        /**
         * Row order follows getSubgroupsSorted, then the study-data order within each subgroup.
         * Row indices used by getRow, setValueAt and focus are positions in this vector.
         */
        private Vector<Row> rows;

        /**
         * Data columns start at this index; they and column 0 are the editable ones. focus selects
         * this column, or the last column if the table has fewer.
         */
        static final int FIRST_NONFINAL_COLUMN = 3;

        public OutcomeTableModel() {

            refresh();
        }

        /**
         * Study data that is not NumericStudyData gets no row; it is only reported on the console.
         * Both vectors are replaced rather than cleared, so earlier references from
         * getColumnGroups are not updated.
         */
        private void refresh() {
            rows = new Vector<Row>();
            Iterator<Subgroup> iterator = studyCentricOutcome.getSubgroupsSorted().iterator();
            while (iterator.hasNext()) {
                Subgroup subgroup = iterator.next();
                StudyCentricSubgroup studyCentricSubgroup = studyCentricOutcome.getStudyCentricSubgroup(subgroup);
                Iterator<StudyData> iterator2 = studyCentricSubgroup.getStudyData().iterator();
                while (iterator2.hasNext()) {
                    StudyData studyData = iterator2.next();
                    if (studyData instanceof NumericStudyData) {
                        rows.add(new Row((NumericStudyData)studyData));
                    }
                    else {
                        System.out.println("Not coded");
                    }
                }
            }
            columnGroups = new Vector<OutcomeTableModelColumnGroup>(2);
            // Outcomes that are not a NumericOutcome keep these empty labels, which gives unnamed
            // header groups.
            String label1 = "";
            String label2 = "";
            Outcome outcome = studyCentricOutcome.getOutcome();
            if (outcome instanceof NumericOutcome) {
                label1 = ((NumericOutcome)outcome).getGroupLabel1().toHtmlString();
                label2 = ((NumericOutcome)outcome).getGroupLabel2().toHtmlString();
            }
            OutcomeTableModelColumnGroup group1 = new OutcomeTableModelColumnGroup(label1);
            OutcomeTableModelColumnGroup group2 = new OutcomeTableModelColumnGroup(label2);

            // Each group lists one arm's model columns. For example, a continuous outcome puts
            // mean, SD and total for group 1 in columns 3 to 5 and for group 2 in columns 6 to 8.
            // For IPD, O-E and variance in columns 7 and 8 stay ungrouped. For inverse variance,
            // only the two participant totals are grouped, and effect and SE stay ungrouped. Other
            // types leave columns unset.
            switch (outcome.getType()) {
                case DICHOTOMOUS:
                    group1.setColumns(new int[] {3, 4});
                    group2.setColumns(new int[] {5, 6});
                    break;
                case CONTINUOUS:
                    group1.setColumns(new int[] {3, 4, 5});
                    group2.setColumns(new int[] {6, 7, 8});
                    break;
                case IPD:
                    group1.setColumns(new int[] {3, 4});
                    group2.setColumns(new int[] {5, 6});
                    break;
                case INVERSE_VARIANCE:
                    group1.setColumns(new int[] {5});
                    group2.setColumns(new int[] {6});
                    break;
                default:
                    break;
            }
            columnGroups.add(group1);
            columnGroups.add(group2);
        }

        public Vector<OutcomeTableModelColumnGroup> getColumnGroups() {
            return columnGroups;
        }

        /**
         * Returns the first group whose column list contains the index, or null for a column in no
         * group, such as columns 0 to 2 or the ungrouped IPD and inverse-variance columns.
         */
        public OutcomeTableModelColumnGroup getColumnGroupForColumn(int columnIndex) {
            Iterator<OutcomeTableModelColumnGroup> iterator = columnGroups.iterator();
            while (iterator.hasNext()) {
                OutcomeTableModelColumnGroup columnGroup = iterator.next();
                int[] columns = columnGroup.getColumns();
                for (int col : columns) {
                    if (col == columnIndex)
                        return columnGroup;
                }
            }
            return null;
        }

        public Row getRow(int rowIndex) {
            return rows.get(rowIndex);
        }

        /**
         * Returns the first row whose parent subgroup is this very object, or -1 if the subgroup
         * has no rows here; focus(int) does nothing on -1.
         */
        public int getRowIndex(Subgroup subgroup) {
            for (int i = 0; i < rows.size(); i++) {
                Row row = rows.get(i);
                if (row.getSubgroup() == subgroup) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Linear search by equals on each row's sysId; returns -1 when no row matches.
         */
        public int getRowIndex(String sysId) {
            for (int i = 0; i < rows.size(); i++) {
                Row row = rows.get(i);
                if (row.getStudyData().getSysId().equals(sysId)) {
                    return i;
                }
            }
            return -1;
        }

        public int getRowCount() {
            return rows.size();
        }

        /**
         * Three fixed columns plus the data columns of the type: dichotomous 3+4=7, continuous and
         * IPD 3+6=9, inverse variance 3+4=7. Any other type gives 0 columns.
         */
        public int getColumnCount() {
            switch (studyCentricOutcome.getOutcomeType()) {
                case DICHOTOMOUS:
                    return 7;
                case CONTINUOUS:
                    return 9;
                case IPD:
                    return 9;
                case INVERSE_VARIANCE:
                    return 7;
                default:
                    return 0;
            }
        }

        /**
         * For an inverse-variance outcome that does not show participants, the two total columns 5
         * and 6 are hidden. Otherwise any index below getColumnCount() counts as visible, and
         * indices at or beyond it do not.
         */
        public boolean isColumnVisible(int column) {
            Outcome outcome = studyCentricOutcome.getOutcome();
            if (outcome.getType() == Outcome.Type.INVERSE_VARIANCE) {
                    IVOutcome ivOutcome = (IVOutcome)outcome;
                    if (!ivOutcome.showParticipants() && (column == 5 || column == 6)) {
                        return false;
                    }
            }
            int columnCount = getColumnCount();
            return column < columnCount - 1 || column == columnCount - 1;
        }


        /**
         * Column 0, the include checkbox, has no header text. Data headers come from the
         * application's string resources. Events and Total repeat once per arm, and the group
         * header above them tells the arms apart. Indices that the type does not use return an
         * empty name.
         */
        public String getColumnName(int column) {
            if (column == 0)
                return "";
            else if (column == 1)
                return Application.getString("ANL_OUTCOME");
            else if (column == 2)
                return Application.getString("ANL_SUBGROUP");
            else {
                switch (studyCentricOutcome.getOutcomeType()) {
                    case DICHOTOMOUS:
                        if (column == 3)
                            return Application.getString("ANL_EVENTS");
                        else if (column== 4)
                            return Application.getString("ANL_TOTAL");
                        else if (column== 5)
                            return Application.getString("ANL_EVENTS");
                        else if (column== 6)
                            return Application.getString("ANL_TOTAL");
                        break;
                    case CONTINUOUS: {
                        // Continuous headers append the outcome's units string to the mean and SD
                        // names, for both arms.
                        ContOutcome contOutcome = (ContOutcome)studyCentricOutcome.getOutcome();
                        if (column == 3) {
                            return Application.getString("ANL_MEAN") + contOutcome.getUnitsString();
                        }
                        else if (column== 4)
                            return Application.getString("ANL_SD") + contOutcome.getUnitsString();
                        else if (column== 5)
                            return Application.getString("ANL_TOTAL");
                        else if (column== 6)
                            return Application.getString("ANL_MEAN") + contOutcome.getUnitsString();
                        else if (column== 7)
                            return Application.getString("ANL_SD") + contOutcome.getUnitsString();
                        else if (column== 8)
                            return Application.getString("ANL_TOTAL");
                        break;
                    }
                    case IPD:
                        if (column == 3)
                            return Application.getString("ANL_EVENTS");
                        else if (column== 4)
                            return Application.getString("ANL_TOTAL");
                        else if (column== 5)
                            return Application.getString("ANL_EVENTS");
                        else if (column== 6)
                            return Application.getString("ANL_TOTAL");
                        else if (column== 7)
                            return Application.getString("ANL_O-E");
                        else if (column== 8)
                            return Application.getString("ANL_VARIANCE");
                        break;
                    case INVERSE_VARIANCE: {
                        // The effect column header is the outcome's log effect-measure string
                        // wrapped by Html.htmlEnclose. Columns 5 and 6 both read Total, one for
                        // each arm.
                        IVOutcome ivOutcome = (IVOutcome)studyCentricOutcome.getOutcome();
                        if (column == 3)
                            return Html.htmlEnclose(ivOutcome.getEffectMeasureLogString());
                        else if (column == 4)
                            return Application.getString("ANL_SE");
                        else if (column == 5)
                            return Application.getString("ANL_TOTAL");
                        else if (column == 6)
                            return Application.getString("ANL_TOTAL");
                        break;
                    }
                    default:
                        break;
                }
                return "";

            }
        }

        /**
         * Column 0 is fixed at 18 pixels. Columns 1 and 2 take at least 200 pixels, widened to the
         * preferred width of the outcome title or of the widest subgroup title as a JLabel would
         * render it.
         */
        public int getPreferredColumnWidth(int column) {
            if (column == 0) {
                return 18;
            }
            // Data columns share the table's preferred width left after 400 + 18 pixels. The
            // division is int arithmetic, so for example a width of 1000 gives (1000 - 418) / 4 =
            // 145 per dichotomous column, and 582 / 6 = 97 per continuous one.
            Dimension tableSize = table.getPreferredSize();
            if (column == 1) {
                int columnWidth = 200;
                Outcome outcome = studyCentricOutcome.getOutcome();
                if (outcome != null) {
                    String title = outcome.toHtmlString();
                    JLabel label = new JLabel(title);
                    columnWidth = Math.max(columnWidth, label.getPreferredSize().width);
                }
                return columnWidth;
            }
            else if (column == 2) {
                int columnWidth = 200;
                Iterator<Subgroup> iterator = studyCentricOutcome.getSubgroupsSorted().iterator();
                while (iterator.hasNext()) {
                    Subgroup subgroup = iterator.next();
                    String title = subgroup.toHtmlString();
                    JLabel label = new JLabel(title);
                    columnWidth = Math.max(columnWidth, label.getPreferredSize().width);
                }
                return columnWidth;
            }
            else {
                switch (studyCentricOutcome.getOutcomeType()) {
                    case DICHOTOMOUS:
                        if (column == 3)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column== 4)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column== 5)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column== 6)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else break;
                    case CONTINUOUS:
                        if (column == 3)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 4)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 5)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 6)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 7)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 8)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else break;
                    case IPD:
                        if (column == 3)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 4)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 5)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 6)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 7)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else if (column== 8)
                            return Math.round(((tableSize.width - 400 - 18) / 6));
                        else break;
                    case INVERSE_VARIANCE:
                        if (column == 3)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column == 4)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column == 5)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else if (column == 6)
                            return Math.round(((tableSize.width - 400 - 18) / 4));
                        else break;
                    default:
                        break;
                }
                return 0;
            }
        }

        /**
         * Every cell is null when the study-centric outcome has no outcome. Column 0 is the
         * inclusion flag, and column 1 repeats the outcome title on every row.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Row row = rows.get(rowIndex);
            Outcome outcome = studyCentricOutcome.getOutcome();
            if (outcome == null) return null;
            if (columnIndex == 0)
                return row.getStudyData().isIncluded();
            else if (columnIndex == 1)
                return outcome.toHtmlString();
            else if (columnIndex == 2) {
                Subgroup subgroup = row.getSubgroup();
                // A dummy subgroup shows as a blank cell instead of its title.
                if (subgroup.isDummy()) {
                    return null;
                }
                else {
                    return subgroup.toHtmlString();
                }
            }
            else {
                // Data columns run arm 1 then arm 2, in the same order as the headers; for IPD,
                // O-E and variance follow the four count columns.
                switch (studyCentricOutcome.getOutcomeType()) {
                    case DICHOTOMOUS:
                        if (columnIndex == 3)
                            return row.getStudyData().getEvents1();
                        else if (columnIndex== 4)
                            return row.getStudyData().getTotal1();
                        else if (columnIndex== 5)
                            return row.getStudyData().getEvents2();
                        else if (columnIndex== 6)
                            return row.getStudyData().getTotal2();
                        else break;
                    case CONTINUOUS:
                        if (columnIndex == 3)
                            return row.getStudyData().getMean1(); 
                        else if (columnIndex== 4)
                            return row.getStudyData().getSd1();
                        else if (columnIndex== 5)
                            return row.getStudyData().getTotal1();
                        else if (columnIndex== 6)
                            return row.getStudyData().getMean2();
                        else if (columnIndex== 7)
                            return row.getStudyData().getSd2();
                        else if (columnIndex== 8)
                            return row.getStudyData().getTotal2();
                        else break;
                    case IPD:
                        if (columnIndex == 3)
                            return row.getStudyData().getEvents1();
                        else if (columnIndex== 4)
                            return row.getStudyData().getTotal1();
                        else if (columnIndex== 5)
                            return row.getStudyData().getEvents2();
                        else if (columnIndex== 6)
                            return row.getStudyData().getTotal2();
                        else if (columnIndex== 7)
                            return row.getStudyData().getO_e();
                        else if (columnIndex== 8)
                            return row.getStudyData().getV();
                        else break;
                    case INVERSE_VARIANCE:
                        // Column 3 shows the log effect size when the outcome is on a log scale
                        // and the raw effect size otherwise. Columns 5 and 6 give an empty string
                        // instead of a number when participants are hidden.
                        IVOutcome ivOutcome = (IVOutcome)outcome;
                        if (columnIndex == 3)
                            return ivOutcome.isLogScale() ? row.getStudyData().getLnEffectSize() : row.getStudyData().getEffectSize();
                        else if (columnIndex == 4)
                            return row.getStudyData().getSe();
                        else if (columnIndex == 5)
                            return ivOutcome.showParticipants() ? row.getStudyData().getTotal1() : "";
                        else if (columnIndex == 6)
                            return ivOutcome.showParticipants() ?  row.getStudyData().getTotal2() : "";
                        else break;
                    default:
                        break;
                }
                return null;
            }
        }

        /**
         * These classes choose the cell editor in init. Counts are Integer; means, SDs, O-E,
         * variance, effect and SE are Double; column 0 is Boolean; anything else, including the
         * two title columns, is String.
         */
        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == 0)
                return Boolean.class;
            switch (studyCentricOutcome.getOutcomeType()) {
                case DICHOTOMOUS:
                    if (columnIndex >= 3 && columnIndex <= 6)
                        return Integer.class;
                    else break;
                case CONTINUOUS:
                    if (columnIndex == 3 || columnIndex == 4 || columnIndex == 6 || columnIndex == 7)
                        return Double.class;
                    else if (columnIndex == 5 || columnIndex == 8)
                        return Integer.class;
                    else break;
                case IPD:
                    if (columnIndex >= 3 && columnIndex <= 6)
                        return Integer.class;
                    else if (columnIndex == 7 || columnIndex == 8)
                        return Double.class;
                    else break;
                case INVERSE_VARIANCE:
                    if (columnIndex == 3 || columnIndex == 4)
                        return Double.class;
                    else if (columnIndex == 5 || columnIndex == 6)
                        return Integer.class;
                    else break;
                default:
                    break;
            }
            return String.class;
        }

        /**
         * The title columns 1 and 2 are read-only. They are edited through the double-click
         * handler instead, and the renderer shades them with the disabled cell colour.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0 || columnIndex >= FIRST_NONFINAL_COLUMN;
        }

        /**
         * Column 0 goes through the action manager as an include/exclude action, and any
         * ActionException is shown as an error message. Other columns cast the value to the
         * column's class, which the Integer or Double editor from init provides, and call the
         * matching setter with this model and isUndoingOrRedoing().
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Row row = rows.get(rowIndex);
            NumericStudyData studyData = row.getStudyData();
            if (columnIndex == 0) {
                try {
                    Application.getActionManager().performAction(new CntIncludeOrExcludeStudyDataAction(studyData, (Boolean)aValue));
                }
                catch (ActionException e) {
                    Application.getWindowManager().showError(e.getMessage());
                }
            }
            else {
                switch (studyCentricOutcome.getOutcomeType()) {
                    case DICHOTOMOUS:
                        if (columnIndex == 3)
                            studyData.setEvents1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 4)
                            studyData.setTotal1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 5)
                            studyData.setEvents2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 6)
                            studyData.setTotal2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        break;

                    case CONTINUOUS:
                        if (columnIndex == 3)
                            studyData.setMean1(((Double)aValue).doubleValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 4)
                            studyData.setSd1(Math.abs(((Double)aValue).doubleValue()), this, isUndoingOrRedoing());
                        if (columnIndex == 5)
                            studyData.setTotal1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 6)
                            studyData.setMean2(((Double)aValue).doubleValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 7)
                            studyData.setSd2(Math.abs(((Double)aValue).doubleValue()), this, isUndoingOrRedoing());
                        if (columnIndex == 8)
                            studyData.setTotal2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        break;
                    case IPD:
                        if (columnIndex == 3)
                            studyData.setEvents1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 4)
                            studyData.setTotal1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 5)
                            studyData.setEvents2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 6)
                            studyData.setTotal2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 7)
                            studyData.setO_e(((Double)aValue).doubleValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 8)
                            studyData.setV(Math.abs(((Double)aValue).doubleValue()), this, isUndoingOrRedoing());
                        break;
                    case INVERSE_VARIANCE:
                        if (columnIndex == 3) {
                            // The log-scale flag decides which of the two effect fields receives
                            // the edit, matching what getValueAt shows in column 3.
                            if (((NumericOutcome)studyCentricOutcome.getOutcome()).isLogScale()) {
                                studyData.setLnEffectSize(((Double)aValue).doubleValue(), this, isUndoingOrRedoing());
                            }
                            else {
                                studyData.setEffectSize(((Double)aValue).doubleValue(), this, isUndoingOrRedoing());
                            }
                        }
                        if (columnIndex == 4)
                            studyData.setSe(Math.abs(((Double)aValue).doubleValue()), this, isUndoingOrRedoing());
                        if (columnIndex == 5)
                            studyData.setTotal1(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        if (columnIndex == 6)
                            studyData.setTotal2(((Integer)aValue).intValue(), this, isUndoingOrRedoing());
                        break;
                    default:
                        break;
                }
            }
            // This is the inherited no-argument notification, not the overload below, so it does
            // not call refresh.
            fireTableDataChanged();
        }

        /**
         * With refresh, the rows and column groups are rebuilt from the document before listeners
         * are notified, so the view re-reads rows that match the current data. With false, it only
         * notifies.
         */
        public void fireTableDataChanged(boolean refresh) {
            if (refresh) {
                refresh();
            }
            super.fireTableDataChanged();
        }
    }

    /**
     * Shades non-editable cells and aligns the title columns left and the numbers right.
     * setBackground on a DefaultTableCellRenderer also records the unselected colour, which super
     * then applies to cells that are not selected; selected cells still get the table's selection
     * colours.
     */
    private class OutcomeTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {

            OutcomeTableModel tableModel = (OutcomeTableModel)table.getModel();

            setForeground(table.getForeground());

            if (!tableModel.isCellEditable(rowIndex, columnIndex)) {
                setBackground(RevManTable.DISABLED_CELL_COLOR);
            }
            else {
                setBackground(table.getBackground());
            }
            if (columnIndex == 1 || columnIndex == 2) {
                setHorizontalAlignment(LEFT);
            }
            else {
                setHorizontalAlignment(RIGHT);
            }
            // Called after the colours and alignment are set. super also sets the text from the
            // value, so the Double formatting below must come after it.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);

            if (value instanceof Double) {
                // Replaces the default text of a Double with Formatting.doubleFormat; Integer and
                // String values keep the default text.
                setText(Formatting.doubleFormat((Double)value));
            }
            return this;
        }
    }

    private JPanel mainPanel;
    private JLabel comparisonLabel;
    /**
     * Created by $$$setupUI$$$ inside the scroll pane. init only makes a new one if this is null,
     * and tidyUp sets it to null.
     */
    private RevManTable table;
    private JScrollPane scrollPane;
    /**
     * Static, so one undo manager is shared by every instance. init registers it for the table's
     * undoable edits.
     */
    protected static UndoManager undoManager = Application.getUndoManager();
    /**
     * Every model method reads the outcome type through this on each call, so a type change shows
     * up at the next notification.
     */
    private StudyCentricOutcome studyCentricOutcome;
    /**
     * Null until init runs. fireTableDataChanged checks for that, but fireTableStructureChanged
     * and documentModified need init to have run first.
     */
    private OutcomeTableModel outcomeTableModel;

    /**
     * Only builds the Swing components; init must be called next to create the model and wire the
     * table.
     */
    public NumericOutcomePanel(StudyCentricOutcome studyCentricOutcome) {
        this.studyCentricOutcome = studyCentricOutcome;
        $$$setupUI$$$();
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public boolean containsComparison(Comparison comparison) {
        // In case all comparisons are deleted, this study-centric outcome comparison will become null.
        Comparison thisComparison = studyCentricOutcome.getParent() == null ? null : ((StudyCentricComparison)studyCentricOutcome.getParent()).getComparison();

        // equals is called on the argument, so a null argument returns false instead of throwing.
        return comparison != null && comparison.equals(thisComparison);
    }

    /**
     * Sets the label from the comparison's toString, then rebuilds every row.
     */
    public void comparisonChanged(Comparison comparison) {
        setComparisonLabel(comparison.toString());
        fireTableDataChanged();
    }

    public void setComparisonLabel(String comparisonName) {
        // The label reads the localized comparison label, a space and the name, wrapped by
        // Html.htmlEnclose.
        comparisonLabel.setText(Html.htmlEnclose(Application.getString("LBL_COMPARISON") + " " + comparisonName));
    }

    public boolean containsOutcome(Outcome outcome) {
        // True only for a non-null outcome equal to the one this panel shows.
        return outcome != null && outcome.equals(studyCentricOutcome.getOutcome());
    }

    public void outcomeChanged(Outcome outcome) {
        // Rebuilds all rows from the panel's own outcome, whatever changed.
        fireTableDataChanged();
    }

    /**
     * Called after the constructor; initializes the form elements of the component.
     *
     * @param updater the document updater
     */
    public void init(DocumentUpdater updater) {

        // $$$setupUI$$$ already made the table in the constructor; this creates one only if that
        // reference is missing.
        if (table == null) {
            table = new RevManTable();
        }
        // Uses the parent's toString for the label, so the outcome must still have a parent at
        // this point.
        setComparisonLabel(studyCentricOutcome.getParent().toString());

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The initial sort direction comes from the outcome's stored order: 1 when ascending, -1
        // otherwise.
        GroupableTableColumnModel columnModel = table.setGroupableAndSortable(true, true, new int[] {1, 2}, 1, studyCentricOutcome.getOutcome().getSortAscending() ? 1 : -1, this);

        outcomeTableModel = new OutcomeTableModel();
        // The model is set before the loops below, which look up columns by index and need those
        // columns to exist.
        table.setModel(outcomeTableModel);

        // Turns each model group into a header group over its columns. For a dichotomous outcome,
        // for example, the first arm's label spans Events and Total in columns 3 and 4.
        Iterator<OutcomeTableModelColumnGroup> iterator = outcomeTableModel.getColumnGroups().iterator();
        while (iterator.hasNext()) {
            OutcomeTableModelColumnGroup modelColumnGroup = iterator.next();
            ColumnGroup columnGroup = new ColumnGroup(modelColumnGroup.getName());
            for (int col : modelColumnGroup.getColumns()) {
                columnGroup.add(columnModel.getColumn(col));
            }
            columnModel.addColumnGroup(columnGroup);
        }

        // the include checkbox column has a fixed width
        columnModel.getColumn(0).setResizable(false);
        columnModel.getColumn(0).setPreferredWidth(18);
        columnModel.getColumn(0).setMaxWidth(18);
        columnModel.getColumn(0).setCellRenderer(new RevManTable.BooleanCellRenderer());

        // One renderer and one editor of each kind are shared by every column. Columns of class
        // String get no editor here.
        OutcomeTableCellRenderer renderer = new OutcomeTableCellRenderer();
        RevManTable.IntegerCellEditor integerCellEditor = new RevManTable.IntegerCellEditor();
        RevManTable.DoubleCellEditor doubleCellEditor = new RevManTable.DoubleCellEditor();

        // Starts at 1 because the checkbox column was configured above. Widths come from
        // getPreferredColumnWidth, which reads the table's preferred size at this moment.
        for (int i = 1; i < columnModel.getColumnCount(); i++) {
            TableColumn tableColumn = columnModel.getColumn(i);
            tableColumn.setPreferredWidth(outcomeTableModel.getPreferredColumnWidth(i));
            tableColumn.setCellRenderer(renderer);
            if (outcomeTableModel.getColumnClass(i) == Integer.class) {
                tableColumn.setCellEditor(integerCellEditor);
            }
            else if (outcomeTableModel.getColumnClass(i) == Double.class) {
                tableColumn.setCellEditor(doubleCellEditor);
            }
        }

        // Visibility is applied by model index through getColumnByModelIndex, so the
        // inverse-variance total columns 5 and 6 are hidden even if the view order differs.
        for (int i = 1; i < columnModel.getColumnCount(false); i++) {
                TableColumn tableColumn = columnModel.getColumnByModelIndex(i);
                columnModel.setColumnVisible(tableColumn, outcomeTableModel.isColumnVisible(i));
        }

        // listen for selection changes in the table
        table.getSelectionModel().addListSelectionListener(this);
        valueChanged(null);

        // respond to undoable edits on the table
        table.addUndoableEditListener(undoManager);
        // On each resize, the preferred viewport size is set to the table's preferred size, so the
        // scroll pane's preferred size follows the whole table.
        table.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, table.getPreferredSize().height));
            }
        });

        scrollPane.setViewportBorder(null);
        table.setBorder(null);

        // Only a left double-click on the outcome or subgroup column opens an editor; other clicks
        // leave cell editing to the table.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    int row = table.rowAtPoint(e.getPoint());
                    int col = table.columnAtPoint(e.getPoint());
                    // the table fills the viewport, so a click may land below the last row
                    if (row != -1) {
                        NumericOutcomePanel.Row rowItem = ((NumericOutcomePanel.OutcomeTableModel)table.getModel()).getRow(row);
                        if (col == 1) {
                            rowItem.editOutcome();
                        }
                        else if (col == 2) {
                            rowItem.editSubgroup();
                        }
                    }
                }
            }
        });

        table.repaint();
        // With a null subgroup this returns at once, so nothing is selected when the panel opens.
        focus(null);
    }

    /**
     * Selects the first row of the given subgroup. A null subgroup, or one with no rows here,
     * leaves the selection unchanged.
     */
    public void focus(Subgroup subgroup) {
        if (subgroup != null) {
            int row = outcomeTableModel.getRowIndex(subgroup);
            focus(row);
        }
    }

    /**
     * The cell rectangle is computed now, but scrolling and selection wait 100 ms on a one-shot
     * Swing timer, which fires on the event thread. The target column is 3, clamped to the last
     * column; a table showing only 3 columns selects column 2.
     */
    public void focus(int row) {
        if (row != -1) {

            final Rectangle rect = table.getCellRect(row, Math.min(table.getColumnCount() - 1, OutcomeTableModel.FIRST_NONFINAL_COLUMN), true);

            final int selRow = row;

            Timer timer = new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // tidyUp may have cleared the table before the timer fires, in which case
                    // nothing is done.
                    if (table != null) {
                        table.scrollRectToVisible(rect);
                        table.getSelectedColumn();
                        table.getSelectionModel().setSelectionInterval(selRow, selRow);
                        table.getColumnModel().getSelectionModel().setSelectionInterval(Math.min(table.getColumnCount() - 1, OutcomeTableModel.FIRST_NONFINAL_COLUMN), Math.min(table.getColumnCount() - 1, OutcomeTableModel.FIRST_NONFINAL_COLUMN));
                    }
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    /**
     * Saves the table settings under the outcome type's name, which is skipped if the outcome is
     * gone. Then drops the table, so this must be the last call on the panel.
     */
    public void tidyUp() {
        Outcome outcome = studyCentricOutcome.getOutcome();
        if (outcome != null) {
            Settings.writeTableSettings(outcome.getType().name(), table);
        }

        // remove em
        table = null;
    }

    /**
     * Does nothing before init has created the model; afterwards it rebuilds the rows and
     * notifies.
     */
    public void fireTableDataChanged() {
        if (outcomeTableModel != null) {
            outcomeTableModel.fireTableDataChanged(true);
        }
    }

    /**
     * Notifies a structure change without rebuilding rows or redoing the column groups, widths and
     * editors set up in init.
     */
    public void fireTableStructureChanged() {
        outcomeTableModel.fireTableStructureChanged();
    }

    /**
     * Only sections added or removed under this outcome trigger a row rebuild, and other event
     * types are ignored. The event's parent must be a DocumentSection, or the cast throws.
     */
    public void documentModified(DocumentEvent e) {
        if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED
                || e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
            DocumentSection documentSection = (DocumentSection)e.getParent();
            if (documentSection.isDescendantOf(studyCentricOutcome.getOutcome())) {
                outcomeTableModel.fireTableDataChanged(true);
            }
        }
    }

    public void tableSorted(int column, int direction) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * Builds the form components.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
	// Two-row grid with no insets: a fixed-size label anchored west on top, and the scroll pane
	// below growing and shrinking both ways.
	mainPanel = new JPanel();
	mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	comparisonLabel = new JLabel();
	// Placeholder text; init replaces it through setComparisonLabel.
	comparisonLabel.setText("Label");
	mainPanel.add(comparisonLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	scrollPane = new JScrollPane();
	scrollPane.setAutoscrolls(true);
	mainPanel.add(scrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
	table = new RevManTable();
	// The table stretches to the viewport's height, so empty space below the last row still
	// belongs to the table and receives its clicks.
	table.setFillsViewportHeight(true);
	scrollPane.setViewportView(table);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
	// Returns the same panel as getMainPanel.
	return mainPanel;
    }
}
