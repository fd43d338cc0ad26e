/*
 * Toggles bold in the HTML editor and mirrors the bold state and heading context from the text
 * control manager into the action's selected and enabled flags.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class BoldAction extends FormatAction implements TextControlManager.StyleListener {

	/**
	 * Last paragraph style from styleChanged; null until the first style notification.
	 */
	private RevManHTMLEditor.ParagraphStyle paragraphStyle;

	public BoldAction() {
		super(Application.getString("ACT_BOLD"), Images.BOLD_ICON);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		setSelected(editor.toggleBold());
	}

	@Override
	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return type.allowsBold();
	}

	/**
	 * Bold stays disabled inside headings; a null style (nothing reported yet) does not block it.
	 */
	protected boolean getEnabled() {
		return super.getEnabled() && (paragraphStyle == null || !paragraphStyle.isHeading());
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		// The style is stored before getEnabled is called, because getEnabled reads it.
		paragraphStyle = pParagraphStyle;
		setSelected(pBold);
		setEnabled(getEnabled());
	}

}
