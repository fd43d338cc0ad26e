/*
 * Indents the current list item, enabled only when the caret sits in a bulleted or ordered
 * paragraph that the focused editor also reports as indentable. Unlike most format actions it
 * ignores the field type: getEnabled checks only the read-only flag and insideList.
 */
package org.talrilix.revman5.gui.action.format;

import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class IndentAction extends FormatAction implements TextControlManager.StyleListener {

	private boolean insideList;

	public IndentAction() {
		super(Application.getString("ACT_INDENT"), Images.INDENT_ICON);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor editor, Object source) {
		editor.indentList();
	}

	@Override
	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		readonly = pIsReadonly;
		setEnabled(getEnabled());
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		// Computed from the style first, then narrowed by the editor: a bulleted paragraph that
		// the editor says cannot be indented leaves insideList false.
		insideList = (pParagraphStyle == RevManHTMLEditor.ParagraphStyle.BULLETED) || (pParagraphStyle == RevManHTMLEditor.ParagraphStyle.ORDERED);
		// A null event makes TextAction fall back to the focused text component.
		JTextComponent activeTextComp = getTextComponent(null);
		if (activeTextComp instanceof RevManHTMLEditor) {
			RevManHTMLEditor editor = (RevManHTMLEditor) activeTextComp;
			insideList &= editor.enableIndentList();
		}

		setEnabled(getEnabled());
	}

	@Override
	protected boolean getEnabled() {
		return !readonly && insideList;
	}

}
