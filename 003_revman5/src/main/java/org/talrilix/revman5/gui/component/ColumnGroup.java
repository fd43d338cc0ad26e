package org.talrilix.revman5.gui.component;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A named group of adjacent table columns; the group's header value is drawn by
 * GroupableTableHeader in a row above the headers of its columns.
 */
public class ColumnGroup {

    private Object headerValue;
    private Vector<TableColumn> columns = new Vector<TableColumn>();

    public ColumnGroup(Object headerValue) {
        this.headerValue = headerValue;
    }

    public void add(TableColumn column) {
        // Null and already present columns are ignored, so a column is listed at most once and a
        // single remove() takes it out of the group.
        if (column != null && !columns.contains(column)) {
            columns.add(column);
        }
    }

    public void remove(TableColumn column) {
        columns.remove(column);
    }

    public boolean contains(TableColumn column) {
        return columns.contains(column);
    }

    /**
     * Returns the group's own vector, so changes made through it change the group.
     */
    public Vector<TableColumn> getColumns() {
        return columns;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(Object headerValue) {
        this.headerValue = headerValue;
    }
}
