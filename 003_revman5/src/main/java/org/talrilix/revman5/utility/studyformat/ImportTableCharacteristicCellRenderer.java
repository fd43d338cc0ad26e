/*
 * Renders characteristic comparison rows as HTML in a read-only, word-wrapping RevManHTMLEditor
 * that is reused for every cell. Columns 0, 1 and 2 show the title, imported value and review
 * value of a ReviewFieldImportTableLine, with the values coloured from the line.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class ImportTableCharacteristicCellRenderer extends RevManHTMLEditor implements TableCellRenderer {

  public ImportTableCharacteristicCellRenderer() {
    // Read-only, wrapping and borderless, so it looks like a plain table cell while still
    // rendering markup.
    setEditable(false);
    setWordWrap(true);
    setBorderWidth(0);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    // Other value types leave the editor showing what the previous cell set.
    if (value instanceof ReviewFieldImportTableLine) {
      ReviewFieldImportTableLine line = (ReviewFieldImportTableLine) value;
      switch (column) {
        case 0:
          setBodyHtml(line.getTitle());
          setOpaque(false);
          break;
        case 1:
          String content = line.getValue();
          setBodyHtml(content);
          // Row 0 and null content stay transparent. Otherwise opacity follows the colour, so a
          // cell without a colour doesn't paint the background left by the last cell.
          if (content != null && row != 0) {
            Color valueColor = line.getValueColor();
            if (valueColor != null) setBackground(valueColor);
            setOpaque(valueColor != null);
          }
          else setOpaque(false);
          break;
        case 2:
          String matchingContent = line.getMatchingValue();
          setBodyHtml(matchingContent);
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
