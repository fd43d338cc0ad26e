/*
 * Sets the horizontal alignment of the table cells at the caret to center, handing the work to the
 * editor, while TableAction decides when it is enabled.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: center
 */
public class AlignCenterAction extends TableAction {

	public AlignCenterAction() {
		super(Application.getString("ACT_ALIGN_CENTER"), Images.ALIGN_CENTER_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// The horizontal setter here is setTableCellAlignment, and the vertical actions use
		// setTableCellVAlignment instead.
		editor.setTableCellAlignment("center");
	}
}
