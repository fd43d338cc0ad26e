package org.talrilix.revman5.gui.component;

import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.talrilix.revman5.utility.Html;

/**
 * Model of a table in text: a grid of cells (a cell spanning several rows or columns takes all
 * the grid places it covers), which can be changed row-, column- and cell-wise and written back
 * as HTML.
 */
public class HTMLTable {

    /**
     * Used only to read the inner HTML of cells.
     */
    private static RevManHTMLEditorKit editorKit = new RevManHTMLEditorKit();

    /**
     * One cell of the table.
     */
    private static class Cell {
        private HTML.Tag tag;
        private String content;
        private int rowSpan = 1;
        private int colSpan = 1;
        private String align;
        private String valign;
        private Element element;

        private Cell(HTML.Tag tag, String content) {
            this.tag = tag;
            this.content = content;
        }
    }

    /**
     * grid[row][col] holds the cell covering that place
     */
    private ArrayList<ArrayList<Cell>> grid = new ArrayList<ArrayList<Cell>>();
    private String width;
    private String styleClass;

    /**
     * Creates an empty table.
     * @param cols number of columns
     * @param rows number of rows
     * @param header if true, the first row is a header row
     * @param width width attribute, or null for none
     * @param paragraphs if true, every cell holds an empty paragraph
     */
    public HTMLTable(int cols, int rows, boolean header, String width, boolean paragraphs) {
        this.width = width;
        String content = paragraphs ? Html.emptyTag(HTML.Tag.P) : "";
        for (int r = 0; r < rows; r++) {
            ArrayList<Cell> row = new ArrayList<Cell>();
            for (int c = 0; c < cols; c++) {
                // Only row 0 gets TH cells, and only when header is true.
                row.add(new Cell(header && r == 0 ? HTML.Tag.TH : HTML.Tag.TD, content));
            }
            grid.add(row);
        }
    }

    /**
     * Reads the table of the given TABLE element.
     * @param tableElement table element of an HTML document
     */
    public HTMLTable(Element tableElement) {
        AttributeSet attributes = tableElement.getAttributes();
        width = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
        styleClass = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        int r = 0;
        for (int i = 0; i < tableElement.getElementCount(); i++) {
            Element rowElement = tableElement.getElement(i);
            // Children other than TR are skipped and do not count as rows.
            if (getTag(rowElement) != HTML.Tag.TR) {
                continue;
            }
            ArrayList<Cell> row = getRow(r);
            int c = 0;
            for (int j = 0; j < rowElement.getElementCount(); j++) {
                Element cellElement = rowElement.getElement(j);
                HTML.Tag tag = getTag(cellElement);
                if (tag != HTML.Tag.TD && tag != HTML.Tag.TH) {
                    continue;
                }
                // This skips places already taken by cells spanning down from earlier rows. For
                // example, if a rowspan=2 cell in row 0 covers column 0, the first cell of row 1
                // goes to column 1.
                while (c < row.size() && row.get(c) != null) {
                    c++;
                }
                Cell cell = new Cell(tag, editorKit.getInnerHTML((HTMLDocument) cellElement.getDocument(), cellElement));
                AttributeSet cellAttributes = cellElement.getAttributes();
                cell.rowSpan = getSpan(cellAttributes, HTML.Attribute.ROWSPAN);
                cell.colSpan = getSpan(cellAttributes, HTML.Attribute.COLSPAN);
                cell.align = (String) cellAttributes.getAttribute(HTML.Attribute.ALIGN);
                cell.valign = (String) cellAttributes.getAttribute(HTML.Attribute.VALIGN);
                cell.element = cellElement;
                for (int dr = 0; dr < cell.rowSpan; dr++) {
                    // getRow adds rows as needed, so a rowspan reaching past the last TR adds
                    // rows. Those rows are filled in below.
                    ArrayList<Cell> spannedRow = getRow(r + dr);
                    for (int dc = 0; dc < cell.colSpan; dc++) {
                        while (spannedRow.size() <= c + dc) {
                            spannedRow.add(null);
                        }
                        // Where spans overlap, the later cell takes the place.
                        spannedRow.set(c + dc, cell);
                    }
                }
                c += cell.colSpan;
            }
            r++;
        }
        // fill places no cell covers, so the grid is rectangular
        int cols = 0;
        for (ArrayList<Cell> row : grid) {
            cols = Math.max(cols, row.size());
        }
        // Afterwards every row has cols places and none is null. getCols and every edit method
        // rely on this.
        for (ArrayList<Cell> row : grid) {
            for (int c = 0; c < cols; c++) {
                if (c >= row.size()) {
                    row.add(null);
                }
                if (row.get(c) == null) {
                    // Filler cells have no element, so getCellElements and getPosition never
                    // return them.
                    row.set(c, new Cell(HTML.Tag.TD, Html.emptyTag(HTML.Tag.P)));
                }
            }
        }
    }

    private static HTML.Tag getTag(Element element) {
        Object name = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        return name instanceof HTML.Tag ? (HTML.Tag) name : null;
    }

    private static int getSpan(AttributeSet attributes, HTML.Attribute attribute) {
        try {
            Object value = attributes.getAttribute(attribute);
            // A missing, non-numeric, zero or negative span counts as 1. For example, "0" gives 1
            // and " 3 " gives 3.
            return value != null ? Math.max(1, Integer.parseInt(value.toString().trim())) : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private ArrayList<Cell> getRow(int r) {
        while (grid.size() <= r) {
            grid.add(new ArrayList<Cell>());
        }
        return grid.get(r);
    }

    /**
     * @return number of rows
     */
    public int getRows() {
        return grid.size();
    }

    /**
     * @return number of columns
     */
    public int getCols() {
        // All rows have the same length, so row 0 gives the column count.
        return grid.isEmpty() ? 0 : grid.get(0).size();
    }

    /**
     * Returns the grid place {row, col} of the cell element, or null if it is not in this table.
     */
    public int[] getPosition(Element cellElement) {
        for (int r = 0; r < grid.size(); r++) {
            ArrayList<Cell> row = grid.get(r);
            for (int c = 0; c < row.size(); c++) {
                // Cells are matched by identity; a spanning cell is found at its top-left place
                // because the scan goes row by row.
                if (row.get(c).element == cellElement) {
                    return new int[] {r, c};
                }
            }
        }
        return null;
    }

    /**
     * Returns the cell elements within the rectangle of grid places (each only once).
     */
    public ArrayList<Element> getCellElements(int row1, int col1, int row2, int col2) {
        ArrayList<Element> elements = new ArrayList<Element>();
        for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++) {
            for (int c = Math.min(col1, col2); c <= Math.max(col1, col2); c++) {
                // Cells made by this class have no element and are left out.
                Element element = grid.get(r).get(c).element;
                if (element != null && !elements.contains(element)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Inserts an empty row above or below the given row. Cells spanning over the new row grow.
     */
    public void insertRow(int row, boolean above) {
        int index = above ? row : row + 1;
        ArrayList<Cell> newRow = new ArrayList<Cell>();
        for (int c = 0; c < getCols(); c++) {
            // If the same cell is above and below the insertion line, it spans across it and also
            // covers the new row.
            Cell upper = index > 0 ? grid.get(index - 1).get(c) : null;
            Cell lower = index < grid.size() ? grid.get(index).get(c) : null;
            if (upper != null && upper == lower) {
                // A spanning cell grows once, not once per column it covers. A cell with colspan 2
                // crossing the line gains 1 row.
                if (c == 0 || newRow.get(c - 1) != upper) {
                    upper.rowSpan++;
                }
                newRow.add(upper);
            } else {
                // The new cell takes the tag of the row it is inserted next to, so a row added
                // inside header rows is a header row too.
                Cell reference = above ? lower : upper;
                newRow.add(new Cell(reference != null ? reference.tag : HTML.Tag.TD, Html.emptyTag(HTML.Tag.P)));
            }
        }
        grid.add(index, newRow);
    }

    /**
     * Inserts an empty column left or right of the given column. Cells spanning over the new
     * column grow.
     */
    public void insertColumn(int col, boolean left) {
        int index = left ? col : col + 1;
        Cell previous = null;
        for (ArrayList<Cell> row : grid) {
            Cell before = index > 0 ? row.get(index - 1) : null;
            Cell after = index < row.size() ? row.get(index) : null;
            // previous carries over from row to row, so a cell spanning several rows gains only 1
            // column.
            if (before != null && before == after) {
                if (before != previous) {
                    before.colSpan++;
                }
                row.add(index, before);
                previous = before;
            } else {
                Cell reference = left ? after : before;
                row.add(index, new Cell(reference != null ? reference.tag : HTML.Tag.TD, Html.emptyTag(HTML.Tag.P)));
                previous = null;
            }
        }
    }

    /**
     * Deletes the rows from row1 to row2 (both included).
     */
    public void deleteRows(int row1, int row2) {
        // Rows are deleted from the bottom up, so the rows still to delete keep their indexes.
        for (int r = Math.max(row1, row2); r >= Math.min(row1, row2); r--) {
            ArrayList<Cell> row = grid.get(r);
            Cell previous = null;
            for (Cell cell : row) {
                // A cell spanning several rows loses 1 row. A single-row cell disappears with the
                // row.
                if (cell != previous && cell.rowSpan > 1) {
                    cell.rowSpan--;
                }
                previous = cell;
            }
            grid.remove(r);
        }
    }

    /**
     * Deletes the columns from col1 to col2 (both included).
     */
    public void deleteColumns(int col1, int col2) {
        // Columns are deleted right to left, so the columns still to delete keep their indexes.
        for (int c = Math.max(col1, col2); c >= Math.min(col1, col2); c--) {
            Cell previous = null;
            for (ArrayList<Cell> row : grid) {
                Cell cell = row.get(c);
                // previous is the cell in the row above at the same column, so a cell spanning
                // several rows shrinks only once.
                if (cell != previous && cell.colSpan > 1) {
                    cell.colSpan--;
                }
                previous = cell;
                row.remove(c);
            }
        }
    }

    /**
     * Merges the cells of the rectangle into its top left cell, joining their contents.
     */
    public void mergeCells(int row1, int col1, int row2, int col2) {
        int top = Math.min(row1, row2), bottom = Math.max(row1, row2);
        int left = Math.min(col1, col2), right = Math.max(col1, col2);
        // The top-left cell keeps its tag, alignment and element; the other cells are dropped.
        Cell merged = grid.get(top).get(left);
        StringBuffer content = new StringBuffer(merged.content);
        ArrayList<Cell> seen = new ArrayList<Cell>();
        seen.add(merged);
        for (int r = top; r <= bottom; r++) {
            for (int c = left; c <= right; c++) {
                Cell cell = grid.get(r).get(c);
                if (!seen.contains(cell)) {
                    seen.add(cell);
                    // Contents with no text are not appended, so empty paragraphs do not pile up.
                    // The top-left cell's own content is always kept.
                    if (Html.htmlToPlain(cell.content).trim().length() > 0) {
                        content.append(cell.content);
                    }
                }
                grid.get(r).set(c, merged);
            }
        }
        merged.content = content.toString();
        // The spans become the rectangle's size. For example, rows 1 to 3 and columns 0 to 1 give
        // rowSpan 3 and colSpan 2.
        merged.rowSpan = bottom - top + 1;
        merged.colSpan = right - left + 1;
    }

    /**
     * Splits the cells of the rectangle that span several places into single cells.
     */
    public void splitCells(int row1, int col1, int row2, int col2) {
        for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++) {
            for (int c = Math.min(col1, col2); c <= Math.max(col1, col2); c++) {
                Cell cell = grid.get(r).get(c);
                if (cell.rowSpan > 1 || cell.colSpan > 1) {
                    // The scan finds the top-left place first. That place keeps the original cell
                    // and its content; every other place gets a new empty cell with the same
                    // alignment.
                    boolean origin = true;
                    for (int rr = 0; rr < grid.size(); rr++) {
                        for (int cc = 0; cc < getCols(); cc++) {
                            if (grid.get(rr).get(cc) == cell) {
                                if (origin) {
                                    origin = false;
                                } else {
                                    Cell single = new Cell(cell.tag, Html.emptyTag(HTML.Tag.P));
                                    single.align = cell.align;
                                    single.valign = cell.valign;
                                    grid.get(rr).set(cc, single);
                                }
                            }
                        }
                    }
                    // The spans are reset after the scan, so later places in the rectangle now
                    // hold single cells and are not split again.
                    cell.rowSpan = 1;
                    cell.colSpan = 1;
                }
            }
        }
    }

    /**
     * Switches the rows between header (TH) and normal (TD) cells. The rows become header rows
     * unless all their cells already are header cells.
     */
    public void toggleHeader(int row1, int row2) {
        // A mixed selection, or one with no header cells, becomes all header cells.
        boolean allHeader = true;
        for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++) {
            for (Cell cell : grid.get(r)) {
                allHeader &= cell.tag == HTML.Tag.TH;
            }
        }
        for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++) {
            for (Cell cell : grid.get(r)) {
                cell.tag = allHeader ? HTML.Tag.TD : HTML.Tag.TH;
            }
        }
    }

    /**
     * Sets the horizontal (vertical == false) or vertical alignment of the cells of the rectangle.
     */
    public void setAlignment(int row1, int col1, int row2, int col2, String alignment, boolean vertical) {
        for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++) {
            for (int c = Math.min(col1, col2); c <= Math.max(col1, col2); c++) {
                Cell cell = grid.get(r).get(c);
                if (vertical) {
                    cell.valign = alignment;
                } else {
                    cell.align = alignment;
                }
            }
        }
    }

    /**
     * Returns the HTML of the table.
     */
    @Override
    public String toString() {
        StringBuffer body = new StringBuffer();
        for (int r = 0; r < grid.size(); r++) {
            body.append(Html.tag(HTML.Tag.TR));
            ArrayList<Cell> row = grid.get(r);
            for (int c = 0; c < row.size(); c++) {
                Cell cell = row.get(c);
                // a cell is written at the first grid place it covers
                if ((c > 0 && row.get(c - 1) == cell) || (r > 0 && grid.get(r - 1).get(c) == cell)) {
                    continue;
                }
                StringBuffer attributes = new StringBuffer();
                if (cell.colSpan > 1) {
                    attributes.append(HTML.Attribute.COLSPAN + "=\"" + cell.colSpan + "\" ");
                }
                if (cell.rowSpan > 1) {
                    attributes.append(HTML.Attribute.ROWSPAN + "=\"" + cell.rowSpan + "\" ");
                }
                if (cell.align != null) {
                    attributes.append(HTML.Attribute.ALIGN + "=\"" + cell.align + "\" ");
                }
                if (cell.valign != null) {
                    attributes.append(HTML.Attribute.VALIGN + "=\"" + cell.valign + "\" ");
                }
                body.append(Html.tag(cell.tag, attributes.toString().trim()));
                // Empty content is written as an empty paragraph.
                body.append(cell.content.length() > 0 ? cell.content : Html.emptyTag(HTML.Tag.P));
                body.append(Html.endTag(cell.tag));
            }
            body.append(Html.endTag(HTML.Tag.TR));
        }
        String html = Html.getTableHtml(body.toString(), getCols(), getRows(), width, false, false);
        // The class read from the source table is added only if the output has no class attribute
        // yet.
        if (styleClass != null && !html.contains(HTML.Attribute.CLASS + "=")) {
            html = html.replaceFirst("<" + HTML.Tag.TABLE, "<" + HTML.Tag.TABLE + " " + HTML.Attribute.CLASS + "=\"" + styleClass + "\"");
        }
        return html;
    }
}
