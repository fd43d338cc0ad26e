package org.talrilix.revman5.gui.component;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model holding column groups and columns that can be hidden. Hidden columns stay known to
 * the model (getColumnCount(false), getColumnByModelIndex) but are not shown in the table.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel {

    /** every column, visible or hidden, in the order they were added */
    private Vector<TableColumn> allColumns = new Vector<TableColumn>();

    private Vector<ColumnGroup> columnGroups = new Vector<ColumnGroup>();

    /** set while a column is hidden or shown, so removeColumn and addColumn keep allColumns */
    private boolean changingVisibility = false;

    public void addColumn(TableColumn column) {
        // While a column is being hidden or shown it is already in allColumns. Known columns are
        // never added twice, so a column keeps its first place in the order.
        if (!changingVisibility && !allColumns.contains(column)) {
            allColumns.add(column);
        }
        super.addColumn(column);
    }

    public void removeColumn(TableColumn column) {
        // Only a real removal forgets the column and takes it out of its groups; a hidden column
        // keeps both, so it comes back grouped.
        if (!changingVisibility) {
            allColumns.remove(column);
            for (ColumnGroup columnGroup : columnGroups) {
                columnGroup.remove(column);
            }
        }
        super.removeColumn(column);
    }

    /**
     * Returns the number of visible columns, or of all columns when onlyVisible is false.
     */
    public int getColumnCount(boolean onlyVisible) {
        return onlyVisible ? getColumnCount() : allColumns.size();
    }

    /**
     * Returns the column, visible or hidden, showing the given model column; null if there is none.
     */
    public TableColumn getColumnByModelIndex(int modelIndex) {
        for (TableColumn column : allColumns) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

    /**
     * Returns the view index of the given model column, or -1 if it is hidden or unknown.
     */
    public int getVisibleColumnIndex(int modelIndex) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    public boolean isColumnVisible(TableColumn column) {
        // tableColumns is the inherited list of visible columns only.
        return tableColumns.contains(column);
    }

    /**
     * Shows or hides a column. A column shown again returns to its place among the visible columns,
     * following the order of all columns.
     */
    public void setColumnVisible(TableColumn column, boolean visible) {
        // Null or no change returns before the flag is set, so nothing moves.
        if (column == null || visible == isColumnVisible(column)) {
            return;
        }
        changingVisibility = true;
        try {
            if (visible) {
                // The index counts the visible columns before this one in allColumns. For example,
                // with A, B, C, D where A and C are visible, showing B gives 1, so B lands between
                // A and C.
                int index = 0;
                for (TableColumn c : allColumns) {
                    if (c == column) {
                        break;
                    }
                    if (isColumnVisible(c)) {
                        index++;
                    }
                }
                // The inherited add appends at the end, hence the move to the computed index.
                super.addColumn(column);
                moveColumn(getColumnCount() - 1, index);
            } else {
                super.removeColumn(column);
            }
        } finally {
            // The flag is reset even if a listener throws; left set, later add and remove calls
            // would stop updating allColumns and the groups.
            changingVisibility = false;
        }
    }

    public void addColumnGroup(ColumnGroup columnGroup) {
        columnGroups.add(columnGroup);
    }

    public ColumnGroup getColumnGroup(int index) {
        return columnGroups.get(index);
    }

    public int getColumnGroupCount() {
        return columnGroups.size();
    }

    /**
     * Returns the group the column belongs to, or null.
     */
    public ColumnGroup getColumnGroup(TableColumn column) {
        for (ColumnGroup columnGroup : columnGroups) {
            if (columnGroup.contains(column)) {
                return columnGroup;
            }
        }
        return null;
    }
}
