/*
 * Inserts a table column to the right of the caret's column by calling insertTableColumn(false),
 * and is enabled only where a row could also be inserted.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for inserting an HTML column to the right of the selected column
 */
public class InsertColumnRightAction extends TableAction {

	public InsertColumnRightAction() {
		super(Application.getString("ACT_INSERT_COLUMN_RIGHT"),
		      Images.INSERT_COLUMN_RIGHT_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		editor.insertTableColumn(false);
	}
	
	/**
	 * Adds editor.canInsertRow() to the base checks, so enabling matches the left-column action,
	 * and if no RevManHTMLEditor has focus the base result is returned as is.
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
