/*
 * Inserts a new table row below the caret's row by calling insertTableRow(false), and is enabled
 * under TableAction's base rule.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for inserting an HTML row below the selected row
 */
public class InsertRowBelowAction extends TableAction {

	public InsertRowBelowAction() {
		super(Application.getString("ACT_INSERT_ROW_BELOW"),
		      Images.INSERT_ROW_BELOW_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// False means below, and InsertRowAboveAction passes true to the same method.
		editor.insertTableRow(false);
	}
}
