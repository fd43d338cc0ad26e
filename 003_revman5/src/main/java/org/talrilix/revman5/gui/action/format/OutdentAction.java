/*
 * Moves the current list item out one level, enabled only while the caret is in a bulleted or
 * ordered paragraph and the field is not read-only. Unlike indent, it does not ask the editor
 * whether the move is possible, and it ignores the field type.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class OutdentAction extends FormatAction implements TextControlManager.StyleListener {

	/**
	 * False until the first style notification, so the action starts disabled.
	 */
	private boolean insideList;

	public OutdentAction() {
		super(Application.getString("ACT_OUTDENT"), Images.OUTDENT_ICON);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		editor.outdentList();
	}

	@Override
	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		readonly = pIsReadonly;
		setEnabled(getEnabled());
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		insideList = (pParagraphStyle == RevManHTMLEditor.ParagraphStyle.BULLETED) || (pParagraphStyle == RevManHTMLEditor.ParagraphStyle.ORDERED);
		setEnabled(getEnabled());
	}

	@Override
	protected boolean getEnabled() {
		return !readonly && insideList;
	}

}
