/*
 * Inserts a new table row above the caret's row by calling insertTableRow(true), and is enabled
 * under TableAction's base rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for inserting an HTML row above the selected row
 */
public class InsertRowAboveAction extends TableAction {

	public InsertRowAboveAction() {
		super(Application.getString("ACT_INSERT_ROW_ABOVE"),
		      Images.INSERT_ROW_ABOVE_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// True means above, and InsertRowBelowAction passes false to the same method.
		editor.insertTableRow(true);
	}
}
