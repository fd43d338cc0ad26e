/*
 * Paints a two-row table header and tracks which column is sorted and in which order. For each
 * visible column the UI asks GroupableTableColumnModel for its ColumnGroup: grouped columns draw
 * their own header in the lower row under a group cell spanning the upper row, and ungrouped
 * columns fill the whole height. Row heights come from the preferred sizes of the header
 * renderers. The sort column is stored by model index, so the arrow stays on its column when
 * columns are moved.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws the column groups of a GroupableTableColumnModel in a row above the
 * column headers, and an arrow on the header of the column the table is sorted by.
 */
public class GroupableTableHeader extends JTableHeader {

    /** model index of the sort column, -1 for none */
    private int sortModelColumn = -1;

    /** 1 ascending, -1 descending, 0 unsorted */
    private int sortOrder = 0;

    public GroupableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }

    public void updateUI() {
        // Replaces the look-and-feel header UI with the grouped one on every UI change.
        setUI(new GroupableTableHeaderUI());
    }

    /**
     * Sets the sort column by its view index; -1 for none.
     */
    public void setSortColumn(int column) {
        TableColumnModel columnModel = getColumnModel();
        // Converts the view index to a model index. For example, with view columns showing model
        // columns 2, 0, 1, setSortColumn(1) stores 0. An index out of range stores -1.
        sortModelColumn = column >= 0 && column < columnModel.getColumnCount() ? columnModel.getColumn(column).getModelIndex() : -1;
        repaint();
    }

    /**
     * Returns the view index of the sort column, or -1.
     */
    public int getSortColumn() {
        TableColumnModel columnModel = getColumnModel();
        // Searches only the columns in the column model, so a sort column that is not among them
        // yields -1.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getModelIndex() == sortModelColumn) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes a model index directly, without a range check.
     */
    void setSortModelColumn(int modelColumn) {
        sortModelColumn = modelColumn;
        repaint();
    }

    int getSortModelColumn() {
        return sortModelColumn;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        repaint();
    }

    public int getSortOrder() {
        return sortOrder;
    }

    private ColumnGroup getColumnGroup(TableColumn column) {
        TableColumnModel columnModel = getColumnModel();
        // With any other column model no column has a group, so every cell is full height and the
        // group row height is 0.
        return columnModel instanceof GroupableTableColumnModel ? ((GroupableTableColumnModel) columnModel).getColumnGroup(column) : null;
    }

    private TableCellRenderer getRenderer(TableColumn column) {
        TableCellRenderer renderer = column != null ? column.getHeaderRenderer() : null;
        // Group cells pass a null column and so always use the header's default renderer.
        return renderer != null ? renderer : getDefaultRenderer();
    }

    private Component getHeaderComponent(TableColumn column, Object value, int viewColumn) {
        // Row -1 marks a header cell, which is never selected or focused.
        return getRenderer(column).getTableCellRendererComponent(getTable(), value, false, false, -1, viewColumn);
    }

    /**
     * Height of the row holding the group headers, 0 when no visible column is grouped.
     */
    private int getGroupRowHeight() {
        int height = 0;
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            ColumnGroup columnGroup = getColumnGroup(columnModel.getColumn(i));
            if (columnGroup != null) {
                // The group value is measured once for each grouped column. The largest preferred
                // height wins.
                height = Math.max(height, getHeaderComponent(null, columnGroup.getHeaderValue(), i).getPreferredSize().height);
            }
        }
        return height;
    }

    private int getColumnRowHeight() {
        int height = 0;
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            // Includes ungrouped columns, whose cells span both rows when painted.
            height = Math.max(height, getHeaderComponent(column, column.getHeaderValue(), i).getPreferredSize().height);
        }
        return height;
    }

    /**
     * Paints the grouped header: grouped columns get the lower row, their group spans the upper row
     * over all its adjacent columns; ungrouped columns use the full height.
     */
    private class GroupableTableHeaderUI extends BasicTableHeaderUI {

        public void paint(Graphics g, JComponent c) {
            TableColumnModel columnModel = header.getColumnModel();
            int height = header.getHeight();
            int groupHeight = getGroupRowHeight();
            // Group cells are collected in left-to-right order and painted after the loop, once
            // their widths are complete.
            Map<Rectangle, ColumnGroup> groupCells = new LinkedHashMap<Rectangle, ColumnGroup>();
            ColumnGroup currentGroup = null;
            Rectangle currentGroupRect = null;
            int x = 0;
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                int width = column.getWidth();
                ColumnGroup columnGroup = getColumnGroup(column);
                Rectangle cell;
                if (columnGroup != null) {
                    // A new group cell starts whenever the group differs from that of the column
                    // to the left. Columns A and B in g1, C ungrouped and D in g1 give two g1
                    // cells, one over A and B and one over D.
                    if (columnGroup != currentGroup) {
                        currentGroup = columnGroup;
                        currentGroupRect = new Rectangle(x, 0, 0, groupHeight);
                        groupCells.put(currentGroupRect, columnGroup);
                    }
                    // Widths of 80 and 60 give a group cell 140 wide starting at the first
                    // column's x.
                    currentGroupRect.width += width;
                    cell = new Rectangle(x, groupHeight, width, height - groupHeight);
                } else {
                    currentGroup = null;
                    cell = new Rectangle(x, 0, width, height);
                }
                paintCell(g, getHeaderComponent(column, column.getHeaderValue(), i), cell);
                // Compares model indices, so a moved column keeps its arrow. Order 0 draws none.
                if (column.getModelIndex() == sortModelColumn && sortOrder != 0) {
                    paintSortArrow(g, cell);
                }
                x += width;
            }
            for (Map.Entry<Rectangle, ColumnGroup> entry : groupCells.entrySet()) {
                // View column -1 is passed because a group cell belongs to no single column.
                paintCell(g, getHeaderComponent(null, entry.getValue().getHeaderValue(), -1), entry.getKey());
            }
            // Drops the renderer components from the renderer pane after painting.
            rendererPane.removeAll();
        }

        private void paintCell(Graphics g, Component component, Rectangle cell) {
            rendererPane.paintComponent(g, component, header, cell.x, cell.y, cell.width, cell.height, true);
        }

        private void paintSortArrow(Graphics g, Rectangle cell) {
            int size = 4;
            // The arrow's center sits 2 * size + 2 = 10 pixels left of the cell's right edge. It
            // spans cx - 4 to cx + 4 and cy - 2 to cy + 2.
            int cx = cell.x + cell.width - 2 * size - 2;
            int cy = cell.y + cell.height / 2;
            Color color = UIManager.getColor("TableHeader.foreground");
            g.setColor(color != null ? color : Color.BLACK);
            // Ascending puts the base below and the tip above, giving an upward arrow. Descending
            // flips it.
            if (sortOrder > 0) {
                g.fillPolygon(new int[] {cx - size, cx + size, cx}, new int[] {cy + size / 2, cy + size / 2, cy - size / 2}, 3);
            } else {
                g.fillPolygon(new int[] {cx - size, cx + size, cx}, new int[] {cy - size / 2, cy - size / 2, cy + size / 2}, 3);
            }
        }

        public Dimension getPreferredSize(JComponent c) {
            TableColumnModel columnModel = header.getColumnModel();
            // Sums in a long and clamps to Integer.MAX_VALUE so many wide columns cannot overflow
            // the width.
            long width = 0;
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                width += columnModel.getColumn(i).getPreferredWidth();
            }
            return new Dimension((int) Math.min(width, Integer.MAX_VALUE), getGroupRowHeight() + getColumnRowHeight());
        }

        /**
         * Minimum and maximum equal the preferred size, so layout cannot stretch or shrink the
         * header.
         */
        public Dimension getMinimumSize(JComponent c) {
            return getPreferredSize(c);
        }

        public Dimension getMaximumSize(JComponent c) {
            return getPreferredSize(c);
        }
    }
}
