/*
 * Action that opens the status report dialog for the active document when it is a Review; for any
 * other document, or none, a click does nothing.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.dialog.StatusReportDialog;

public class StatusReportAction extends AbstractAction
{
	private static WindowManager windowManager = Application.getWindowManager();

	public StatusReportAction(boolean enabled)
	{
		super(Application.getString("REP_STATUS"), Images.TEXT_SECTIONS_ICON);
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		Document document = windowManager.getActiveDocument();
		// instanceof is false for null, so this single test also covers having no active document.
		if (document instanceof Review)
		{
			windowManager
					.openDialog(new StatusReportDialog((Review) document));
		}
	}
}
