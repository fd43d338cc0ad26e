package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for inserting an HTML table (assumed to be of size 3 x 3) at the
 * current cursor position.
 */
public class InsertTableAction extends TableAction {

	public InsertTableAction() {
		super(Application.getString("ACT_INSERT_TABLE"), Images.TABLE_ICON);
	}

	/**
	 * Inserts a 3 x 3 table; the meaning of the final flag depends on insertTable.
	 */
	public void performAction(RevManHTMLEditor editor) {
		editor.insertTable(3, 3, true);
	}
	
	/**
	 * Inverts the base insideTable test so a table cannot be nested inside another one.
	 */
	protected boolean getEnabled() {
		return !readonly && tableAllowed && !insideTable;
	}
}
