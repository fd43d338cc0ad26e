/*
 * Action that opens the page setup dialog for text content using the default print attributes, or
 * shows an error saying no printers are available when those attributes are null.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;

import jpdf.gui.dialog.SetupContentDialog;
import jpdf.manage.PrintManager;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;

public class PageSetupAction extends AbstractAction
{
	WindowManager windowManager = Application.getWindowManager();

	public PageSetupAction(boolean enabled)
	{
		super(Application.getString("ACT_PAGE_SETUP")
				+ Application.getString("ELLIPSIS"), Images.PRINT_ICON);
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		// A null attribute set is treated as having no printer, so in that case the dialog is
		// never built.
		PrintRequestAttributeSet attributes = PrintManager
				.getDefaultPrintAttributes();

		if (attributes != null)
		{
			// The wait cursor covers only the construction of the dialog and is reset before show
			// is called.
			windowManager.getMainForm().setWaitCursor();

			SetupContentDialog setupDialog = SetupContentDialog
					.createTextComponentContentDialog(Application
							.getWindowManager().getMainForm(), attributes);

			windowManager.getMainForm().setDefaultCursor();

			setupDialog.show();
		}
		else
		{
			windowManager.showError(Application
					.getString("ERR_NO_PRINTERS_AVAILABLE"));
		}
	}
}
