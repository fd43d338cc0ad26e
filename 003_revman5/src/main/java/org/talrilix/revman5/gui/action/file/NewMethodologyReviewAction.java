/*
 * Creates a new methodology review directly through the action manager, without a wizard. The
 * label is the METHODOLOGY type's string form, and an ActionException is shown as an error dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;

/**
 * Methodology Review creation action.
 *
 */
public class NewMethodologyReviewAction extends AbstractAction {

	/**
	 * Creates a new <code>NewMethodologyReviewAction</code> instance.
	 * 
	 * @param enabled
	 *            enabled flag
	 */
	public NewMethodologyReviewAction(boolean enabled) {
		super(Document.DocumentType.METHODOLOGY.toString());
		setEnabled(enabled);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Only the document type is supplied; the other three arguments are null.
			Application.getActionManager().performAction(
					new CntCreateReviewAction(Document.DocumentType.METHODOLOGY, null,
							null, null));
		} catch (ActionException ex) {
			Application.getWindowManager().showError(ex.getMessage());
		}
	}
}
