/*
 * Report action that is always enabled and whose only effect is to show an informational message
 * looked up under the MSG_LFP key; it opens no dialog and reads no document.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;

public class PublicationFormReportAction extends AbstractAction
{
	private static WindowManager windowManager = Application.getWindowManager();

	public PublicationFormReportAction()
	{
		super(Application.getString("REP_PUBLICATION_FORM"),
				Images.TEXT_SECTIONS_ICON);
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		Application.getWindowManager().showInfo(Application.getString("MSG_LFP"));
	}
}
