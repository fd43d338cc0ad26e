/*
 * Creates a new umbrella review directly through the action manager, without a wizard. The label
 * is the UMBRELLA type's string form, and an ActionException is shown as an error dialog.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;

/**
 * Umbrella Review creation action.
 *
 */
public class NewUmbrellaReviewAction extends AbstractAction {
	public NewUmbrellaReviewAction(boolean enabled) {
		super(Document.DocumentType.UMBRELLA.toString());
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Only the document type is supplied; the other three arguments are null.
			Application.getActionManager().performAction(
					new CntCreateReviewAction(Document.DocumentType.UMBRELLA, null,
							null, null));
		} catch (ActionException ex) {
			Application.getWindowManager().showError(ex.getMessage());
		}
	}
}
