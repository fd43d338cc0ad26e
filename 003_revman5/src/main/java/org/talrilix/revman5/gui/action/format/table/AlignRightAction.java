/*
 * Sets the horizontal alignment of the table cells at the caret to right, handing the work to the
 * editor, while TableAction decides when it is enabled.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: right
 */
public class AlignRightAction extends TableAction {

	public AlignRightAction() {
		super(Application.getString("ACT_ALIGN_RIGHT"), Images.ALING_RIGHT_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// The value "right" goes to setTableCellAlignment, the same setter the left and center
		// actions use.
		editor.setTableCellAlignment("right");
	}	
}
