/*
 * Sets the horizontal alignment of the table cells at the caret to left through the editor, with
 * enabling taken from TableAction.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for aligning table cells: left
 */
public class AlignLeftAction extends TableAction implements TextControlManager.StyleListener {

	public AlignLeftAction() {
		super(Application.getString("ACT_ALIGN_LEFT"), Images.ALIGN_LEFT_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		editor.setTableCellAlignment("left");
	}
}
