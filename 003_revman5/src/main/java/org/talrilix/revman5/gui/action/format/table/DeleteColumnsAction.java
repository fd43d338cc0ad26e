/*
 * Deletes the table columns at the caret or in the selection through the editor, and is enabled
 * only under TableAction's read-only, table-allowed and inside-table rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for deleting a column in a HTML table
 */
public class DeleteColumnsAction extends TableAction {
	
	public DeleteColumnsAction() {
		super(Application.getString("ACT_DELETE_COLUMNS"), Images.DELETE_COLUMN_ICON);
	}
	
	public void performAction(RevManHTMLEditor editor) {
		// The editor picks which columns to remove, and the action passes no arguments.
		editor.deleteTableColumns();
	}
}
