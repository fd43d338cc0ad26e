/*
 * Flips a sticky-marker flag kept in the action's own selected state and passes it to the editor;
 * no style notifications update it.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class StickyMarkerAction extends FormatAction {

	public StickyMarkerAction() {
		super(Application.getString("ACT_STICKY_MARKER"), Images.PIN_ICON);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		// The flag is flipped first so the editor receives the new value.
		setSelected(!isSelected());
		editor.setStickyMarker(isSelected());
	}

	@Override
	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		readonly = pIsReadonly;
		setEnabled(getEnabled());
	}

}
