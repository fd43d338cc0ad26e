/*
 * Selects the whole table around the caret through the editor, and is enabled wherever the caret
 * is inside a table in an editable field.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for selecting an HTML table.
 */
public class SelectTableAction extends TableAction {

	public SelectTableAction() {
		super(Application.getString("ACT_SELECT_TABLE"), Images.EMPTY_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		editor.selectTable();
	}
	
	/**
	 * Unlike the base rule, tableAllowed is ignored here, so any editable position inside a table
	 * enables the action.
	 */
	protected boolean getEnabled() {
		return !readonly && insideTable;
	}
}
