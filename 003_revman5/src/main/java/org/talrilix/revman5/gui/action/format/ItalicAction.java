/*
 * Toggles italics in the editor and keeps the action's selected state in step with the italic flag
 * from style notifications. Enablement uses the base rules with the field type's italics
 * permission; unlike bold, headings do not disable it.
 */
package org.talrilix.revman5.gui.action.format;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class ItalicAction extends FormatAction implements TextControlManager.StyleListener {

	public ItalicAction() {
		super(Application.getString("ACT_ITALIC"), Images.ITALIC_ICON);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		// The editor's toggle result becomes the selected state, so the button matches without
		// waiting for a style notification.
		setSelected(editor.toggleItalic());
	}

	@Override
	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return type.allowsItalics();
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		setSelected(pItalic);
	}

}
