/*
 * Inserts a table column to the left of the caret's column by calling insertTableColumn(true), and
 * is enabled only where a row could also be inserted.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for inserting an HTML column to the left of the selected column
 */
public class InsertColumnLeftAction extends TableAction {

	public InsertColumnLeftAction() {
		super(Application.getString("ACT_INSERT_COLUMN_LEFT"),
		      Images.INSERT_COLUMN_LEFT_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		editor.insertTableColumn(true);
	}
	
	/**
	 * Adds editor.canInsertRow() to TableAction's read-only, table-allowed and inside-table
	 * checks, and if no RevManHTMLEditor has focus the base result stands.
	 */
	protected boolean getEnabled() {
		boolean enabled = super.getEnabled();
		RevManHTMLEditor editor = getRevManHTMLEditor();
		if (editor != null) {
			enabled &= editor.canInsertRow();
		}		
		return enabled;
	}
}
