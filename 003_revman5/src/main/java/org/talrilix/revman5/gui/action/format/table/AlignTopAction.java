/*
 * Sets the vertical alignment of the table cells at the caret to top, handing the work to the
 * editor, while TableAction decides when it is enabled.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: top
 */
public class AlignTopAction extends TableAction {

	public AlignTopAction() {
		super(Application.getString("ACT_ALIGN_TOP"), Images.ALIGN_TOP_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		// The value "top" goes to setTableCellVAlignment, the same setter the middle and bottom
		// actions use.
		editor.setTableCellVAlignment("top");
	}	
}
