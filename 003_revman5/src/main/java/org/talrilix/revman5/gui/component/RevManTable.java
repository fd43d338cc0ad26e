package org.talrilix.revman5.gui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * Table used throughout the program. It adds to JTable: sorting by a click on a column header
 * (with TableSorter or a TableSortListener), grouped column headers, undo of cell edits, copy, cut
 * and paste of cells as tab separated text, and the cell renderers and editors the forms use.
 */
public class RevManTable extends JTable implements FocusListener {

    /** Background of cells that cannot be edited in data tables. */
    public static final Color DISABLED_CELL_COLOR = Colors.LIGHT_GREY;

    /**
     * A value shown by ColoredTableCellRenderer in its own color.
     */
    public interface ColoredObject {
        Color getColor();
    }

    /**
     * Told when the user sorts the table by a column header.
     */
    public interface TableSortListener {
        /**
         * @param column        model index of the sort column
         * @param sortDirection 1 ascending, -1 descending, 0 unsorted
         */
        void tableSorted(int column, int sortDirection);
    }

    /**
     * Base of the data table models. While a cell edit is undone or redone, isUndoingOrRedoing
     * returns true, so the models pass that flag on to the document.
     */
    public static abstract class RevManTableModel extends AbstractTableModel {
        private boolean undoingOrRedoing = false;

        public boolean isUndoingOrRedoing() {
            return undoingOrRedoing;
        }

        public void setUndoingOrRedoing(boolean undoingOrRedoing) {
            this.undoingOrRedoing = undoingOrRedoing;
        }
    }

    /**
     * Model of a two column check list: a check box and the item. Unselectable items show no check
     * box.
     */
    public static class CheckListTableModel<T> extends RevManTableModel {
        private Vector<T> items;
        private Vector<T> selectedItems;
        private Vector<T> unselectableItems;
        private String columnName;
        private int maxSelected;

        /**
         * @param items             all items, one a row
         * @param selectedItems     the items checked at first
         * @param unselectableItems items without a check box, or null
         * @param columnName        heading of the item column
         * @param maxSelected       the most items that may be checked, -1 for no limit
         */
        public CheckListTableModel(Vector<T> items, Vector<T> selectedItems, Vector<T> unselectableItems, String columnName, int maxSelected) {
            this.items = items;
            // Only the checked items are copied, so checking never changes the caller's vector.
            // The item and unselectable vectors are kept as given.
            this.selectedItems = new Vector<T>(selectedItems != null ? selectedItems : new Vector<T>());
            this.unselectableItems = unselectableItems != null ? unselectableItems : new Vector<T>();
            this.columnName = columnName;
            this.maxSelected = maxSelected;
        }

        public int getRowCount() {
            return items.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 1 ? columnName : "";
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : Object.class;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            T item = items.get(rowIndex);
            if (columnIndex == 0) {
                // Null rather than false makes BooleanCellRenderer show an empty cell with no
                // check box.
                return unselectableItems.contains(item) ? null : Boolean.valueOf(selectedItems.contains(item));
            }
            return item;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0 && !unselectableItems.contains(items.get(rowIndex));
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (isCellEditable(rowIndex, columnIndex)) {
                T item = items.get(rowIndex);
                if (Boolean.TRUE.equals(aValue)) {
                    // Checking beyond maxSelected is ignored. The row update still fires, so the
                    // box is shown unchecked again.
                    if (!selectedItems.contains(item) && (maxSelected < 0 || selectedItems.size() < maxSelected)) {
                        selectedItems.add(item);
                    }
                } else {
                    // Unchecking an item that is not checked does nothing.
                    selectedItems.remove(item);
                }
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }

        /**
         * Returns the checked items in the order of the list.
         */
        public Vector<T> getSelectedSections() {
            // The result follows the order of items, not the order in which they were checked.
            Vector<T> selection = new Vector<T>();
            for (T item : items) {
                if (selectedItems.contains(item)) {
                    selection.add(item);
                }
            }
            return selection;
        }

        public int getSelectionCount() {
            return getSelectedSections().size();
        }

        public void selectAll() {
            for (T item : items) {
                if (!unselectableItems.contains(item) && !selectedItems.contains(item)
                        && (maxSelected < 0 || selectedItems.size() < maxSelected)) {
                    selectedItems.add(item);
                }
            }
            fireTableDataChanged();
        }

        public void deselectAll() {
            selectedItems.clear();
            fireTableDataChanged();
        }
    }

    /**
     * Model wrapping another model and showing its rows sorted by one column. With sortRows false
     * the rows keep the model order (the model sorts itself when the listener is told).
     */
    public static class TableSorter extends AbstractTableModel implements TableModelListener {
        private TableModel model;
        private RevManTable table;
        private boolean sortRows;
        private int[] viewToModel;
        private int sortColumn = -1;
        private int sortDirection = 0;
        private TableSortListener tableSortListener;

        public TableSorter(TableModel model, RevManTable table, boolean sortRows) {
            this.model = model;
            this.table = table;
            this.sortRows = sortRows;
            // The sorter listens to the model so that every change reorders the rows.
            model.addTableModelListener(this);
            reorder();
        }

        public TableModel getModel() {
            return model;
        }

        public void setTableSortListener(TableSortListener tableSortListener) {
            this.tableSortListener = tableSortListener;
        }

        public int getSortColumn() {
            return sortColumn;
        }

        public int getSortDirection() {
            return sortDirection;
        }

        /**
         * Returns the model row shown in the given view row.
         */
        public int modelIndex(int viewRow) {
            // Without a mapping (unsorted, or sortRows false), or for a row out of range, the view
            // row is the model row.
            if (viewToModel == null || viewRow < 0 || viewRow >= viewToModel.length) {
                return viewRow;
            }
            return viewToModel[viewRow];
        }

        /**
         * Sorts by the given model column and tells the listener.
         */
        public void sort(int column, int direction) {
            setSorting(column, direction);
            fireTableDataChanged();
            if (tableSortListener != null) {
                tableSortListener.tableSorted(column, direction);
            }
        }

        void setSorting(int column, int direction) {
            sortColumn = column;
            sortDirection = direction;
            reorder();
        }

        private void reorder() {
            int rowCount = model.getRowCount();
            // A sort column past the last model column counts as unsorted.
            if (!sortRows || sortColumn < 0 || sortDirection == 0 || sortColumn >= model.getColumnCount()) {
                viewToModel = null;
                return;
            }
            Integer[] rows = new Integer[rowCount];
            for (int i = 0; i < rowCount; i++) {
                rows[i] = i;
            }
            Arrays.sort(rows, new Comparator<Integer>() {
                public int compare(Integer row1, Integer row2) {
                    int result = table.compareValues(model.getValueAt(row1, sortColumn), model.getValueAt(row2, sortColumn));
                    // ties keep the model order
                    if (result == 0) {
                        return row1.compareTo(row2);
                    }
                    // A direction of 1 keeps the compared order and -1 reverses it.
                    return sortDirection * result;
                }
            });
            viewToModel = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                viewToModel[i] = rows[i];
            }
        }

        public void tableChanged(TableModelEvent e) {
            reorder();
            // A header row event means the columns changed, so the table must rebuild them.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else if (viewToModel == null && e.getType() == TableModelEvent.UPDATE) {
                fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            } else {
                fireTableDataChanged();
            }
        }

        public int getRowCount() {
            return model.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return model.isCellEditable(modelIndex(rowIndex), columnIndex);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return model.getValueAt(modelIndex(rowIndex), columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            model.setValueAt(aValue, modelIndex(rowIndex), columnIndex);
        }
    }

    /**
     * Undo entry of one cell edit; undo and redo set the old or new value into the model again.
     */
    private class CellUndoableEdit extends EditUndoableEdit {
        private TableModel model;
        private int row;
        private int column;
        private Object oldValue;
        private Object newValue;

        CellUndoableEdit(TableModel model, int row, int column, Object oldValue, Object newValue) {
            this.model = model;
            this.row = row;
            this.column = column;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            setValue(oldValue);
        }

        public void redo() throws CannotRedoException {
            super.redo();
            setValue(newValue);
        }

        private void setValue(Object value) {
            // The row is a row of the wrapped model, so the value is set on the inner model and
            // bypasses the sorter's mapping.
            TableModel target = model instanceof TableSorter ? ((TableSorter) model).getModel() : model;
            RevManTableModel revManTableModel = target instanceof RevManTableModel ? (RevManTableModel) target : null;
            if (revManTableModel != null) {
                // The flag is on only for this set; finally clears it even when setValueAt throws.
                revManTableModel.setUndoingOrRedoing(true);
            }
            try {
                // Rows removed since the edit are skipped, so undo does not fail on them.
                if (row < target.getRowCount()) {
                    target.setValueAt(value, row, column);
                }
            } finally {
                if (revManTableModel != null) {
                    revManTableModel.setUndoingOrRedoing(false);
                }
            }
        }
    }

    private Vector<UndoableEditListener> undoableEditListeners = new Vector<UndoableEditListener>();

    /** types compared with their own comparator when sorting */
    private HashMap<Class<?>, Comparator<?>> typeComparators = new HashMap<Class<?>, Comparator<?>>();

    /** whether a click on a column header sorts */
    private boolean sortable = false;

    /** model indexes of the sortable columns, null for all */
    private int[] sortableColumns;

    /** told about header sorting when the model is not a TableSorter */
    private TableSortListener tableSortListener;

    public RevManTable() {
        super();
        addFocusListener(this);
    }

    /**
     * Every RevManTable gets a GroupableTableHeader; without column groups it looks like a plain
     * header. A click on a sortable column sorts the table.
     */
    protected JTableHeader createDefaultTableHeader() {
        final GroupableTableHeader header = new GroupableTableHeader(columnModel);
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The resize cursor means the pointer is on a column border; a click there resizes
                // and does not sort.
                if (sortable && e.getButton() == MouseEvent.BUTTON1
                        && header.getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
                    int viewColumn = header.columnAtPoint(e.getPoint());
                    if (viewColumn >= 0) {
                        // The view column is converted to the model column because columns can be
                        // moved.
                        sortByHeader(convertColumnIndexToModel(viewColumn));
                    }
                }
            }
        });
        return header;
    }

    private GroupableTableHeader getGroupableTableHeader() {
        return getTableHeader() instanceof GroupableTableHeader ? (GroupableTableHeader) getTableHeader() : null;
    }

    private boolean isSortableColumn(int modelColumn) {
        if (sortableColumns == null) {
            return true;
        }
        for (int column : sortableColumns) {
            if (column == modelColumn) {
                return true;
            }
        }
        return false;
    }

    /**
     * A click on the sort column turns ascending into descending and descending into unsorted;
     * a click on another column sorts it ascending.
     */
    void sortByHeader(int modelColumn) {
        GroupableTableHeader header = getGroupableTableHeader();
        if (header == null || !isSortableColumn(modelColumn)) {
            return;
        }
        int direction = 1;
        if (header.getSortModelColumn() == modelColumn) {
            // Repeated clicks on one column cycle 1, -1, 0 and back to 1.
            direction = header.getSortOrder() == 1 ? -1 : header.getSortOrder() == -1 ? 0 : 1;
        }
        header.setSortModelColumn(modelColumn);
        header.setSortOrder(direction);
        // Either the sorter or the table's own listener is told, never both.
        if (getModel() instanceof TableSorter) {
            ((TableSorter) getModel()).sort(modelColumn, direction);
        } else if (tableSortListener != null) {
            tableSortListener.tableSorted(modelColumn, direction);
        }
    }

    /**
     * Lets every column be sorted by a header click, the rows shown sorted ascending by the given
     * column.
     */
    public TableSorter setSortable(int column) {
        return setSortable(column, 1, true);
    }

    /**
     * Puts a TableSorter between the table and its model.
     *
     * @param column    model index of the column sorted by at first
     * @param direction 1 ascending, -1 descending, 0 unsorted
     * @param sortRows  false when the model sorts its rows itself (the sorter then only reports the
     *                  header clicks to its listener)
     */
    public TableSorter setSortable(int column, int direction, boolean sortRows) {
        TableModel model = getModel();
        // An existing sorter is replaced rather than wrapped in a second one.
        if (model instanceof TableSorter) {
            model = ((TableSorter) model).getModel();
        }
        TableSorter tableSorter = new TableSorter(model, this, sortRows);
        // setSorting rather than sort, so the listener is not told and no event fires before
        // setModel.
        tableSorter.setSorting(column, direction);
        sortable = true;
        // After this call every column is sortable.
        sortableColumns = null;
        GroupableTableHeader header = getGroupableTableHeader();
        if (header != null) {
            header.setSortModelColumn(column);
            header.setSortOrder(direction);
        }
        // The header's sort state is set before the model changes, so the rebuilt header already
        // shows it.
        setModel(tableSorter);
        return tableSorter;
    }

    /**
     * Replaces the column model by a GroupableTableColumnModel; the columns are made by the next
     * setModel.
     */
    public GroupableTableColumnModel setGroupable() {
        GroupableTableColumnModel groupableTableColumnModel = new GroupableTableColumnModel();
        setColumnModel(groupableTableColumnModel);
        if (getTableHeader() != null) {
            // moving a column out of its group would break the header
            getTableHeader().setReorderingAllowed(false);
        }
        return groupableTableColumnModel;
    }

    /**
     * Sets up grouped headers and header sorting for a model that sorts itself: a click on one of
     * the sortable columns tells the listener.
     *
     * @param sortableColumns model indexes of the columns that can be sorted by
     * @param sortColumn      model index of the current sort column, -1 for none
     * @param sortOrder       1 ascending, -1 descending
     */
    public GroupableTableColumnModel setGroupableAndSortable(boolean groupable, boolean sortable, int[] sortableColumns,
            int sortColumn, int sortOrder, TableSortListener listener) {
        if (groupable) {
            setGroupable();
        }
        this.sortable = sortable;
        this.sortableColumns = sortableColumns;
        this.tableSortListener = listener;
        GroupableTableHeader header = getGroupableTableHeader();
        if (header != null) {
            // When not sortable, the header shows no sort column. The order is 0 whenever there is
            // no sort column.
            header.setSortModelColumn(sortable ? sortColumn : -1);
            header.setSortOrder(sortable && sortColumn >= 0 ? sortOrder : 0);
        }
        return getColumnModel() instanceof GroupableTableColumnModel ? (GroupableTableColumnModel) getColumnModel() : null;
    }

    /**
     * Values of the given type are compared with the comparator when the table is sorted.
     */
    public <T> void setTypeComparator(Class<T> type, Comparator<? super T> comparator) {
        typeComparators.put(type, comparator);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    int compareValues(Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            // Null sorts before any value, and two nulls are equal.
            return value1 == null ? (value2 == null ? 0 : -1) : 1;
        }
        // The first registered type that both values belong to decides. When several match, the
        // HashMap iteration order picks one.
        for (Class<?> type : typeComparators.keySet()) {
            if (type.isInstance(value1) && type.isInstance(value2)) {
                return ((Comparator) typeComparators.get(type)).compare(value1, value2);
            }
        }
        if (value1 instanceof String && value2 instanceof String) {
            // Strings are compared by their plain text, ignoring case, so markup does not affect
            // the order.
            return Html.htmlToPlain((String) value1).compareToIgnoreCase(Html.htmlToPlain((String) value2));
        }
        // Requiring the same class avoids compareTo across types, such as Integer with Double.
        if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
            return ((Comparable) value1).compareTo(value2);
        }
        // Mixed or non-comparable values fall back to their text, ignoring case.
        return value1.toString().compareToIgnoreCase(value2.toString());
    }

    // undo

    public void addUndoableEditListener(UndoableEditListener listener) {
        // A listener is added only once.
        if (!undoableEditListeners.contains(listener)) {
            undoableEditListeners.add(listener);
        }
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoableEditListeners.remove(listener);
    }

    /**
     * Sets a value through the model and, when undo listeners are registered and the value
     * changed, hands them an edit that can undo it.
     */
    public void setValueAt(Object aValue, int row, int column) {
        // The old value is read in view coordinates, before the set replaces it.
        Object oldValue = getValueAt(row, column);
        super.setValueAt(aValue, row, column);
        // An edit is made only when someone listens and the value really changed by equals.
        if (!undoableEditListeners.isEmpty() && (oldValue == null ? aValue != null : !oldValue.equals(aValue))) {
            TableModel model = getModel();
            // The row is mapped through the table's own row sorter and then through a TableSorter,
            // so the edit holds the inner model row.
            int modelRow = convertRowIndexToModel(row);
            if (model instanceof TableSorter) {
                modelRow = ((TableSorter) model).modelIndex(modelRow);
            }
            UndoableEditEvent event = new UndoableEditEvent(this,
                    new CellUndoableEdit(model, modelRow, convertColumnIndexToModel(column), oldValue, aValue));
            // Notifying from a copy lets listeners add or remove themselves during the call.
            for (UndoableEditListener listener : new Vector<UndoableEditListener>(undoableEditListeners)) {
                listener.undoableEditHappened(event);
            }
        }
    }

    // clipboard

    private int[] getCopyColumns() {
        // Selected columns are used only when column selection is allowed; otherwise whole rows
        // are copied.
        if (getColumnSelectionAllowed() && getSelectedColumnCount() > 0) {
            return getSelectedColumns();
        }
        int[] columns = new int[getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    private static String getCellText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            // Check box cells copy as empty text.
            return "";
        }
        if (value instanceof DocumentField) {
            return Html.htmlToPlain(((DocumentField) value).getText());
        }
        if (value instanceof Date) {
            return Formatting.dateTime((Date) value);
        }
        // Tabs and line breaks inside a cell are turned into spaces so the cell does not break the
        // row and column layout.
        return Html.htmlToPlain(value.toString()).replace('\t', ' ').replace('\n', ' ');
    }

    /**
     * Copies the selected cells to the clipboard: one line a row, cells separated by tabs.
     */
    public void copy() {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        int[] columns = getCopyColumns();
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < columns.length; c++) {
                if (c > 0) {
                    text.append('\t');
                }
                text.append(getCellText(getValueAt(rows[r], columns[c])));
            }
            // Every row, the last included, ends with a line break.
            text.append('\n');
        }
        Application.getClipboardManager().setPlainText(text.toString());
    }

    /**
     * Copies the selected cells and empties the editable text cells among them.
     */
    public void cut() {
        copy();
        int[] columns = getCopyColumns();
        for (int row : getSelectedRows()) {
            for (int column : columns) {
                // Only editable String columns are emptied; other cells are copied but kept.
                if (isCellEditable(row, column) && getColumnClass(column) == String.class) {
                    // Setting through setValueAt records each emptied cell for undo.
                    setValueAt("", row, column);
                }
            }
        }
    }

    /**
     * Pastes tab separated text from the clipboard into the editable cells, starting at the
     * selected cell. Text that does not fit the type of a column is skipped.
     */
    public void paste() {
        String text = Application.getClipboardManager().getText(false);
        if (text == null || getRowCount() == 0) {
            return;
        }
        if (isEditing()) {
            // The open editor is committed first, so its value cannot later overwrite a pasted
            // cell.
            getCellEditor().stopCellEditing();
        }
        // With no selection, pasting starts at row 0.
        int startRow = Math.max(getSelectedRow(), 0);
        int startColumn = getColumnSelectionAllowed() && getSelectedColumn() >= 0 ? getSelectedColumn() : 0;
        // This splits on both "\r\n" and "\n". split drops trailing empty strings, so a final line
        // break adds no row.
        String[] lines = text.split("\r?\n");
        // Lines past the last row, and cells past the last column, are dropped; the table never
        // grows.
        for (int i = 0; i < lines.length && startRow + i < getRowCount(); i++) {
            // The limit -1 keeps trailing empty cells. For example, "a\t" gives two cells, and the
            // second pastes empty text.
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startColumn + j < getColumnCount(); j++) {
                int row = startRow + i;
                int column = startColumn + j;
                if (isCellEditable(row, column)) {
                    Object value = convert(cells[j].trim(), getColumnClass(column));
                    // Text that does not convert leaves the cell unchanged.
                    if (value != null) {
                        setValueAt(value, row, column);
                    }
                }
            }
        }
    }

    /**
     * Converts pasted text to a value of the column type; null if it does not fit.
     */
    private static Object convert(String text, Class<?> type) {
        try {
            if (type == Integer.class) {
                // Empty text, "1.5", or a number beyond the int range throws and gives null.
                return Integer.valueOf(text);
            }
            if (type == Double.class) {
                return Formatting.isDouble(text) ? Double.valueOf(Formatting.parseDouble(text)) : null;
            }
            if (type == Boolean.class) {
                // Any text other than "true" in any case gives false. An empty cell copied from a
                // check box column therefore unchecks the box.
                return Boolean.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Any other column type takes no pasted text.
        return type == String.class || type == Object.class ? text : null;
    }

    private void updateClipboardState() {
        ClipboardManager clipboardManager = Application.getClipboardManager();
        // Without a clipboard manager nothing is updated.
        if (clipboardManager != null) {
            boolean selection = getSelectedRowCount() > 0;
            boolean editable = false;
            // Cut is allowed when any selected row has any editable cell in any column, not only
            // in the copied columns.
            for (int column = 0; column < getColumnCount() && !editable; column++) {
                for (int row : getSelectedRows()) {
                    if (isCellEditable(row, column)) {
                        editable = true;
                        break;
                    }
                }
            }
            clipboardManager.setCopyAllowed(selection);
            clipboardManager.setCutAllowed(selection && editable);
            // Paste depends only on the table being enabled and having rows, not on the selection.
            clipboardManager.setPasteAllowed(isEnabled() && getRowCount() > 0, DataFlavor.stringFlavor);
        }
    }

    public void focusGained(FocusEvent e) {
        if (Application.getWindowManager() != null) {
            Application.getWindowManager().setFocusedComponent(this);
        }
        updateClipboardState();
    }

    public void focusLost(FocusEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // Only the focused table updates the shared clipboard state, so tables without focus do
        // not override it.
        if (hasFocus()) {
            updateClipboardState();
        }
    }

    // renderers

    /**
     * Base renderer: a label, greyed when the table is disabled.
     */
    public static class RevManDefaultTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Without a table the label stays enabled.
            setEnabled(table == null || table.isEnabled());
            return this;
        }
    }

    /**
     * Renderer with a fixed horizontal alignment (a SwingConstants value).
     */
    public static class AlignedTableCellRenderer extends RevManDefaultTableCellRenderer {
        public AlignedTableCellRenderer(int alignment) {
            setHorizontalAlignment(alignment);
        }
    }

    /**
     * Check box renderer; a null value shows an empty cell.
     */
    public static class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {
        private JLabel emptyLabel = new JLabel();

        public BooleanCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(false);
            emptyLabel.setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Any non-Boolean value, such as the null of an unselectable row, shows an opaque
            // empty label filled with the cell background.
            Component component = value instanceof Boolean ? this : emptyLabel;
            component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            if (value instanceof Boolean) {
                setSelected((Boolean) value);
                // The check box is greyed when the cell cannot be edited.
                setEnabled(table.isEnabled() && table.isCellEditable(row, column));
            }
            return component;
        }
    }

    /**
     * Shows a ColoredObject in its color.
     */
    public static class ColoredTableCellRenderer extends RevManDefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Selected cells keep the selection foreground. The super call resets the foreground
            // each time, so the colour does not carry over to the next cell.
            if (value instanceof ColoredObject && !isSelected) {
                setForeground(((ColoredObject) value).getColor());
            }
            return this;
        }
    }

    /**
     * Shows a date with its time.
     */
    public static class DateTimeTableCellRenderer extends RevManDefaultTableCellRenderer {
        protected void setValue(Object value) {
            setText(value instanceof Date ? Formatting.dateTime((Date) value) : value != null ? value.toString() : "");
        }
    }

    /**
     * Shows the plain text of a document field.
     */
    public static class DocumentFieldTableCellRenderer extends RevManDefaultTableCellRenderer {
        protected void setValue(Object value) {
            setText(getCellText(value));
        }
    }

    /**
     * Right aligned decimal numbers.
     */
    public static class DoubleCellRenderer extends RevManDefaultTableCellRenderer {
        public DoubleCellRenderer() {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        protected void setValue(Object value) {
            setText(value instanceof Double ? Formatting.doubleFormat((Double) value) : value != null ? value.toString() : "");
        }
    }

    /**
     * Right aligned whole numbers.
     */
    public static class IntegerCellRenderer extends RevManDefaultTableCellRenderer {
        public IntegerCellRenderer() {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    /**
     * Shows a value chosen from a list of values (see EnumTableCellEditor).
     */
    public static class EnumTableCellRenderer extends RevManDefaultTableCellRenderer {
        private Object[] values;

        public EnumTableCellRenderer(Object[] values) {
            this.values = values;
        }

        protected void setValue(Object value) {
            String text = "";
            if (value != null) {
                text = value.toString();
                for (Object v : values) {
                    if (v != null && (v == value || v.toString().equals(text))) {
                        text = v.toString();
                        break;
                    }
                }
            }
            setText(Html.htmlToPlain(text));
        }
    }

    /**
     * Shows a document section or field with its icon.
     */
    public static class IconCellRenderer extends RevManDefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Icon icon = null;
            String text = value != null ? value.toString() : "";
            if (value instanceof DocumentSection) {
                icon = ((DocumentSection) value).getIcon();
                text = ((DocumentSection) value).toHtmlString();
            } else if (value instanceof DocumentField) {
                icon = ((DocumentField) value).getIcon();
            }
            setIcon(icon);
            setText(Html.htmlToPlain(text));
            return this;
        }
    }

    /**
     * Label whose tool tip shows the whole text, for cells too narrow for it. A String[] value
     * holds a short text to show and a long one for the tool tip.
     */
    public static class ToolTipCellRenderer extends RevManDefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof String[]) {
                // The String[] must hold at least two elements: the shown text first, then the
                // tool tip.
                super.getTableCellRendererComponent(table, ((String[]) value)[0], isSelected, hasFocus, row, column);
                setToolTipText(((String[]) value)[1]);
                return this;
            }
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String text = getCellText(value);
            // An empty text gives a null tool tip, so none is shown.
            setToolTipText(text.length() > 0 ? text : null);
            return this;
        }
    }

    // editors

    private static JTextField createTextField(RevManDocumentFilter filter) {
        JTextField textField = new JTextField();
        textField.setHorizontalAlignment(JTextField.RIGHT);
        textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        if (filter != null) {
            ((AbstractDocument) textField.getDocument()).setDocumentFilter(filter);
        }
        return textField;
    }

    /**
     * Editor of whole numbers not below zero; editing cannot end with text that is no number.
     */
    public static class IntegerCellEditor extends DefaultCellEditor {
        public IntegerCellEditor() {
            super(createTextField(new RevManDocumentFilter.PositiveIntegerFilter()));
            // A double click starts editing.
            setClickCountToStart(2);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
            return getComponent();
        }

        public Object getCellEditorValue() {
            try {
                // Empty text, or a value beyond the int range such as "99999999999", gives null.
                return Integer.valueOf(((JTextField) getComponent()).getText().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public boolean stopCellEditing() {
            // Returning false keeps the editor open, and the red border marks the text as refused.
            if (getCellEditorValue() == null) {
                ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Colors.RED));
                return false;
            }
            return super.stopCellEditing();
        }
    }

    /**
     * Editor of decimal numbers; editing cannot end with text that is no number, except empty text
     * when empty values are allowed (it gives null).
     */
    public static class DoubleCellEditor extends DefaultCellEditor {
        private boolean nullable;

        public DoubleCellEditor() {
            this(false, false);
        }

        /**
         * @param positive only values not below zero can be typed
         * @param nullable empty text is accepted as no value
         */
        public DoubleCellEditor(boolean positive, boolean nullable) {
            super(createTextField(positive ? new RevManDocumentFilter.PositiveDoubleFilter() : new RevManDocumentFilter.DoubleFilter()));
            this.nullable = nullable;
            setClickCountToStart(2);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            super.getTableCellEditorComponent(table, value, isSelected, row, column);
            JTextField textField = (JTextField) getComponent();
            // The value is shown in the program's number format rather than Double.toString.
            textField.setText(value instanceof Double ? Formatting.doubleFormat((Double) value) : value != null ? value.toString() : "");
            textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            return textField;
        }

        private boolean isEmpty() {
            return ((JTextField) getComponent()).getText().trim().length() == 0;
        }

        public Object getCellEditorValue() {
            String text = ((JTextField) getComponent()).getText().trim();
            // Text that Formatting does not read as a number gives null, as empty text does.
            if (text.length() == 0 || !Formatting.isDouble(text)) {
                return null;
            }
            return Double.valueOf(Formatting.parseDouble(text));
        }

        public boolean stopCellEditing() {
            // Null is accepted only for empty text in a nullable editor; text that is not a number
            // is refused even then.
            if (getCellEditorValue() == null && !(nullable && isEmpty())) {
                ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Colors.RED));
                return false;
            }
            return super.stopCellEditing();
        }
    }

    /**
     * Editor choosing one of the given values from a combo box; when editable, other text can be
     * typed as well.
     */
    public static class EnumTableCellEditor extends DefaultCellEditor {
        public EnumTableCellEditor(Object[] values) {
            this(values, false);
        }

        public EnumTableCellEditor(Object[] values, boolean editable) {
            super(new JComboBox(values));
            ((JComboBox) getComponent()).setEditable(editable);
        }
    }

    /**
     * Editor of text in the given text field.
     */
    public static class StringTableCellEditor extends DefaultCellEditor {
        public StringTableCellEditor(JTextField textField) {
            super(textField);
            setClickCountToStart(2);
        }
    }

    /**
     * Editor of the plain text of a document field (or of a text value); it returns the text.
     */
    public static class DocumentFieldTableCellEditor extends DefaultCellEditor {
        public DocumentFieldTableCellEditor() {
            super(new JTextField());
            setClickCountToStart(2);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JTextField) getComponent()).setText(getCellText(value));
            return getComponent();
        }
    }
}
