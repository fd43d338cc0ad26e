/*
 * Creates a new intervention review directly through the action manager, without a wizard. The
 * label is the INTERVENTION type's string form, and an ActionException is shown as an error
 * dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;

/**
 * Intervention Review creation action.
 *
 */
public class NewInterventionReviewAction extends AbstractAction {

	/**
	 * Creates a new <code>NewInterventionReviewAction</code> instance.
	 * 
	 * @param enabled
	 *            enabled flag
	 */
	public NewInterventionReviewAction(boolean enabled) {
		super(Document.DocumentType.INTERVENTION.toString());
		setEnabled(enabled);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Only the document type is supplied; the other three arguments are null.
			Application.getActionManager().performAction(
					new CntCreateReviewAction(Document.DocumentType.INTERVENTION, null,
							null, null));
		} catch (ActionException ex) {
			Application.getWindowManager().showError(ex.getMessage());
		}
	}
}
