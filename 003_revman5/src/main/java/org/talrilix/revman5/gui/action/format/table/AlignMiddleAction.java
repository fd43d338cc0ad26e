/*
 * Sets the vertical alignment of the table cells at the caret to middle, handing the work to the
 * editor, while TableAction decides when it is enabled.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: middle
 */
public class AlignMiddleAction extends TableAction {

	public AlignMiddleAction() {
		super(Application.getString("ACT_ALIGN_MIDDLE"), Images.ALIGN_MIDDLE_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// The value "middle" goes to setTableCellVAlignment, the same setter the top and bottom
		// actions use.
		editor.setTableCellVAlignment("middle");
	}	
}
