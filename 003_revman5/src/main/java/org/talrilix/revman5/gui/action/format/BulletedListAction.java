/*
 * Turns the current paragraph into a bulleted list item and keeps the action selected while the
 * caret's paragraph is bulleted. Enablement combines the base read-only and field-type checks with
 * listAllowed, which styleChanged recomputes on each style notification.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class BulletedListAction extends FormatAction implements TextControlManager.StyleListener {

	/**
	 * False until styleChanged runs, so the action stays disabled before the first style
	 * notification.
	 */
	private boolean listAllowed;

	public BulletedListAction() {
		super(Application.getString("ACT_BULLETED_LIST"), Images.BULLETED_LIST_ICON);
		Application.getTextControlManager().addStyleListener(this);
		Application.getTextControlManager().addDocumentFieldListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		editor.applyParagraphStyle(RevManHTMLEditor.ParagraphStyle.BULLETED);
	}

	@Override
	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		// Only the read-only flag counts here; unlike the base class, a protected field does not
		// disable list formatting.
		readonly = pIsReadonly;
		setEnabled(getEnabled());
	}

	@Override
	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return type.allowsLists();
	}

	@Override
	public boolean getEnabled() {
		return super.getEnabled() && listAllowed;
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		boolean bulleted = pParagraphStyle == RevManHTMLEditor.ParagraphStyle.BULLETED;
		// A null or heading style disallows lists, so a heading paragraph leaves the action
		// disabled even when the field type allows lists.
		listAllowed = pParagraphStyle != null && !pParagraphStyle.isHeading();
		setSelected(bulleted);
		setEnabled(getEnabled());
	}

}
