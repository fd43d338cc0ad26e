/*
 * Toggles the marker highlight in the editor and mirrors the marker flag from style notifications
 * into the selected state. Enablement uses the field type's marker permission plus a read-only
 * check that, unlike the base class, ignores whether the field is protected.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class MarkerAction extends FormatAction implements TextControlManager.StyleListener {

	public MarkerAction() {
		super(Application.getString("ACT_MARKER"), Images.MARKER_ICON);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		// The toggle's return value becomes the selected state right away.
		setSelected(editor.toggleMarker());
	}

	@Override
	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		readonly = pIsReadonly;
		setEnabled(getEnabled());
	}

	@Override
	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return type.allowsMarker();
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		// Only the marker flag is used; style notifications never change enablement here.
		setSelected(pMarker);
	}

}
