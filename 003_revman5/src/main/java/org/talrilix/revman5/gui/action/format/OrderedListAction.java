/*
 * Turns the current paragraph into an ordered list item and keeps the action selected while the
 * caret's paragraph is ordered. Enablement combines the base read-only and field-type checks with
 * listAllowed, which styleChanged recomputes on each style notification.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class OrderedListAction extends FormatAction implements TextControlManager.StyleListener {

	/**
	 * False until styleChanged runs, so the action stays disabled before the first style
	 * notification.
	 */
	private boolean listAllowed;

	public OrderedListAction() {
		super(Application.getString("ACT_ORDERED_LIST"), Images.ORDERED_LIST_ICON);
		Application.getTextControlManager().addStyleListener(this);
		Application.getTextControlManager().addDocumentFieldListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		editor.applyParagraphStyle(RevManHTMLEditor.ParagraphStyle.ORDERED);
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
		// Selected only for an ORDERED paragraph; a bulleted paragraph keeps the action enabled
		// but unselected.
		boolean ordered = pParagraphStyle == RevManHTMLEditor.ParagraphStyle.ORDERED;
		listAllowed = pParagraphStyle != null && !pParagraphStyle.isHeading();
		setSelected(ordered);
		setEnabled(getEnabled());
	}

}
