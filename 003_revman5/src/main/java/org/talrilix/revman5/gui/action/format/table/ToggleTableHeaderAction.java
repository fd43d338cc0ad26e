package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action to toggle the table header on or off.
 */
public class ToggleTableHeaderAction extends TableAction {

	public ToggleTableHeaderAction() {
		super(Application.getString("ACT_TOGGLE_HEADER"), null);
	}
	
	/**
	 * Passes null as the icon, so the base class shows an empty icon.
	 */
	public void performAction(RevManHTMLEditor editor) {
		editor.toggleTableHeader();
	}
}
