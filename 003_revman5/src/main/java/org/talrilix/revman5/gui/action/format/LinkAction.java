/*
 * Opens a link dialog for the selected links or link candidate and inserts the dialog's links into
 * the editor when it closes. performAction stores the editor and dialog; dialogClosed uses and
 * then clears both. Enablement comes from the current field type, the caret's style and link state
 * reported by the text control manager, and the read-only flag, with getEnabled replacing the base
 * rules entirely.
 */
package org.talrilix.revman5.gui.action.format;

import javax.swing.JComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.LinkDialog;

/**
 * Action to open LinkDialog and insert the link
 */
public class LinkAction extends FormatAction implements TextControlManager.DocumentFieldListener, Dialog.CloseListener, TextControlManager.StyleListener {

	private boolean linksAllowed;
	private boolean internalLinksAllowed;
	private boolean insideLink;
	private boolean invalidateLinkAction;
	private RevManHTMLEditor.ParagraphStyle paragraphStyle;
	private LinkDialog linkDialog;
	private RevManHTMLEditor editor;

	public LinkAction() {
		super(Application.getString("ACT_LINK") + Application.getString("ELLIPSIS"), Images.LINK_ICON);
		Application.getTextControlManager().addDocumentFieldListener(this);
		Application.getTextControlManager().addStyleListener(this);
	}

	@Override
	public void performAction(RevManHTMLEditor pEditor, Object pSource) {
		editor = pEditor;
		Link[] link = editor.getSelectedLinks();
		if (link == null) {
			// no existing link selected: start from the selected link candidate
			link = new Link[] {editor.getSelectedLinkCandidate()};
		}
		linkDialog = new LinkDialog(Application.getWindowManager().getActiveDocument(), link, internalLinksAllowed);
		linkDialog.setCloseListener(this);
		Application.getWindowManager().openDialog(linkDialog);
	}

	@Override
	protected void reclaimFocus(JComponent component) {
		// Focus is not reclaimed while the link dialog is open.
	}

	public void documentFieldChanged(DocumentField documentField) {
		if (documentField != null) {
			// For example, a field type that allows only external links gives linksAllowed true
			// and internalLinksAllowed false, and the dialog receives false.
			linksAllowed = documentField.getType().allowsLink() || documentField.getType().allowsExternalLink();
			internalLinksAllowed = documentField.getType().allowsLink();
		} else {
			// With no field, internalLinksAllowed keeps its previous value; linksAllowed alone
			// disables the action.
			linksAllowed = false;
		}
		setEnabled(getEnabled());
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle pParagraphStyle, boolean pInsideTable, RevManHTMLEditor.ParagraphStyle pEnclosingHeadingStyle, boolean pBold, boolean pItalic,
				boolean pUnderline, boolean pSuperscript, boolean pSubscript, boolean pMarker, boolean pLink, boolean pInvalidateLinkAction, boolean pLinkInSelection) {
		paragraphStyle = pParagraphStyle;
		insideLink = pLink;
		invalidateLinkAction = pInvalidateLinkAction;
		setEnabled(getEnabled());
	}

	@Override
	protected boolean getEnabled() {
		// The read-only flag is bypassed when the caret is inside a link, so an existing link in a
		// read-only field can still open the dialog. Headings and an invalidated link action
		// always disable it.
		return (!readonly || insideLink) && linksAllowed && (paragraphStyle == null || !paragraphStyle.isHeading()) && !invalidateLinkAction;
	}

	public void dialogClosed(Dialog dialog) {
		if (linkDialog != null) {
			Link[] links = linkDialog.getLinks();
			// A null result inserts nothing, but the stored editor and dialog are cleared either
			// way.
			if (links != null) {
				editor.insertLinks(links, true);
			}
		}
		editor = null;
		linkDialog = null;
	}

}
