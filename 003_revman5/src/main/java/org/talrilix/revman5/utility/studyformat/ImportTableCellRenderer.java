/*
 * Draws the cells of the study comparison table with one JLabel that is reused for every cell.
 * Column 0 shows the row title, column 1 the imported value and column 2 the review value,
 * coloured from the ImportTableLine.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ImportTableCellRenderer extends JLabel implements TableCellRenderer {

  public ImportTableCellRenderer() {
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    // A value of any other type leaves the label as the previous cell set it.
    if (value instanceof ImportTableLine) {
      ImportTableLine line = (ImportTableLine) value;
      switch (column) {
        case 0:
          setText(line.getTitle());
          setOpaque(false);
          break;
        case 1:
          String content = line.getValue();
          setText(content);
          // Row 0 and empty cells stay transparent. Opacity is set on every call because the
          // shared label would otherwise show the last cell's background.
          if (content != null && row != 0) {
            Color valueColor = line.getValueColor();
            if (valueColor != null) setBackground(valueColor);
            setOpaque(valueColor != null);
          }
          else setOpaque(false);
          break;
        case 2:
          String matchingContent = line.getMatchingValue();
          setText(matchingContent);
          if (matchingContent != null && row != 0) {
            Color color = line.getMatchingValueColor();
            if (color != null) setBackground(color);
            setOpaque(color != null);
          }
          else setOpaque(false);
      }
    }
    return this;
  }
}
