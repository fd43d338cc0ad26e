/*
 * Merges the selected table cells through the editor's mergeTableCells, and is enabled only under
 * TableAction's read-only, table-allowed and inside-table rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for merging selected table cells
 */
public class MergeCellsAction extends TableAction {

	public MergeCellsAction() {
		super(Application.getString("ACT_MERGE_CELLS"), Images.MERGE_CELLS_ICON);
	}
	
	public void performAction(RevManHTMLEditor editor) {
		editor.mergeTableCells();
	}
}
