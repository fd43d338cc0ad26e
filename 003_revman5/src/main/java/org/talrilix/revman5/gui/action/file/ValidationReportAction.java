/*
 * Action that opens the validation report dialog for the active document, and only when that
 * document is a Review; a click with no document or with a non-review document does nothing.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.dialog.ValidationReportDialog;

public class ValidationReportAction extends AbstractAction
{
	private static WindowManager windowManager = Application.getWindowManager();

	public ValidationReportAction(boolean enabled)
	{
		super(Application.getString("REP_VALIDATION"), Images.VALIDATE_ICON);
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		Document document = windowManager.getActiveDocument();
		// The instanceof test also rejects a null active document, so no separate null check is
		// needed before the cast.
		if (document instanceof Review)
		{
			windowManager.openDialog(new ValidationReportDialog((Review) document));
		}
	}

}
