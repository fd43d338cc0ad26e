/*
 * Deletes the table rows at the caret or in the selection through the editor, and is enabled only
 * under TableAction's read-only, table-allowed and inside-table rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for deleting a row in an HTML table
 */
public class DeleteRowsAction extends TableAction {
	
	public DeleteRowsAction() {
		super(Application.getString("ACT_DELETE_ROWS"), Images.DELETE_ROW_ICON);
	}
	
	public void performAction(RevManHTMLEditor editor) {
		// The editor picks which rows to remove, and the action passes no arguments.
		editor.deleteTableRows();
	}
}
