/*
 * Sets the vertical alignment of the table cells at the caret to bottom, handing the work to the
 * editor, while TableAction decides when it is enabled.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: bottom
 */
public class AlignBottomAction extends TableAction {

	public AlignBottomAction() {
		super(Application.getString("ACT_ALIGN_BOTTOM"), Images.ALIGN_BOTTOM_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// The value "bottom" goes to setTableCellVAlignment, and the top and middle actions pass
		// their own words.
		editor.setTableCellVAlignment("bottom");
	}
}
