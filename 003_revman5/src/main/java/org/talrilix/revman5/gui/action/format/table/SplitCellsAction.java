/*
 * Splits the selected table cell through the editor's splitTableCells, and is enabled only under
 * TableAction's read-only, table-allowed and inside-table rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for splitting a selected table cell
 */
public class SplitCellsAction extends TableAction {

	public SplitCellsAction() {
		super(Application.getString("ACT_SPLIT_CELLS"), Images.SPLIT_CELLS_ICON);
	}
	
	public void performAction(RevManHTMLEditor editor) {
		editor.splitTableCells();
	}
}
