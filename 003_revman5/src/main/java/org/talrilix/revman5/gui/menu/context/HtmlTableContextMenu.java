/*
 * Lays out a fixed popup menu for an HTML table from actions the caller supplies. The groups are:
 * table-wide actions, an alignment submenu, row and column insertion, deletion, merge/split, and
 * header toggle. The menu only arranges these actions; their enabled state and behaviour belong to
 * the actions themselves. The alignment submenu is the one place where this class reads action
 * state. It checks the enabled flags once, at construction, so later changes to those actions do
 * not re-enable or disable the submenu.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.action.format.table.AlignBottomAction;
import org.talrilix.revman5.gui.action.format.table.AlignCenterAction;
import org.talrilix.revman5.gui.action.format.table.AlignLeftAction;
import org.talrilix.revman5.gui.action.format.table.AlignMiddleAction;
import org.talrilix.revman5.gui.action.format.table.AlignRightAction;
import org.talrilix.revman5.gui.action.format.table.AlignTopAction;
import org.talrilix.revman5.gui.action.format.table.DeleteColumnsAction;
import org.talrilix.revman5.gui.action.format.table.DeleteRowsAction;
import org.talrilix.revman5.gui.action.format.table.DeleteTableAction;
import org.talrilix.revman5.gui.action.format.table.InsertColumnLeftAction;
import org.talrilix.revman5.gui.action.format.table.InsertColumnRightAction;
import org.talrilix.revman5.gui.action.format.table.InsertRowAboveAction;
import org.talrilix.revman5.gui.action.format.table.InsertRowBelowAction;
import org.talrilix.revman5.gui.action.format.table.MergeCellsAction;
import org.talrilix.revman5.gui.action.format.table.MoveToAdditionalTablesAction;
import org.talrilix.revman5.gui.action.format.table.SelectTableAction;
import org.talrilix.revman5.gui.action.format.table.SplitCellsAction;
import org.talrilix.revman5.gui.action.format.table.ToggleTableHeaderAction;

public class HtmlTableContextMenu extends JPopupMenu {

  public HtmlTableContextMenu(SelectTableAction selectTableAction,
          DeleteTableAction deleteTableAction, MoveToAdditionalTablesAction moveToAdditionalTablesAction,
          AlignLeftAction alignLeftAction, AlignCenterAction alignCenterAction,
          AlignRightAction alignRightAction,
          AlignTopAction alignTopAction, AlignMiddleAction alignMiddleAction,
          AlignBottomAction alignBottomAction, InsertRowAboveAction insertRowAboveAction,
          InsertRowBelowAction insertRowBelowAction, InsertColumnLeftAction insertColumnLeftAction,
          InsertColumnRightAction insertColumnRightAction, DeleteRowsAction deleteRowsAction,
          DeleteColumnsAction deleteColumnsAction, MergeCellsAction mergeCellsAction,
          SplitCellsAction splitCellsAction, ToggleTableHeaderAction toggleTableHeaderAction) {
    add(selectTableAction);
    add(deleteTableAction);
    add(moveToAdditionalTablesAction);
    addSeparator();
    JMenu alignmentMenu = new JMenu(Application.getString("ACT_ALIGNMENT"));
    alignmentMenu.setIcon(Images.ALIGN_CENTER_ICON);
    alignmentMenu.add(alignLeftAction);
    alignmentMenu.add(alignCenterAction);
    alignmentMenu.add(alignRightAction);
    // The submenu is disabled only when all three horizontal alignments are disabled. The top,
    // middle and bottom actions are not checked. So if left, center and right are all disabled,
    // the vertical items become unreachable even if they are enabled.
    if(!alignLeftAction.isEnabled() && !alignCenterAction.isEnabled() && !alignRightAction.isEnabled()) {
      alignmentMenu.setEnabled(false);
    }
    // The separator divides horizontal alignment (left, center, right) from vertical alignment
    // (top, middle, bottom) within the submenu.
    alignmentMenu.addSeparator();
    alignmentMenu.add(alignTopAction);
    alignmentMenu.add(alignMiddleAction);
    alignmentMenu.add(alignBottomAction);
    add(alignmentMenu);
    addSeparator();
    add(insertRowAboveAction);
    add(insertRowBelowAction);
    add(insertColumnLeftAction);
    add(insertColumnRightAction);
    addSeparator();
    add(deleteRowsAction);
    add(deleteColumnsAction);
    addSeparator();
    add(mergeCellsAction);
    add(splitCellsAction);
    addSeparator();
    add(toggleTableHeaderAction);
  }
}
