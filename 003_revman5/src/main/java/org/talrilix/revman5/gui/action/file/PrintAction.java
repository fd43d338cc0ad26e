/*
 * Action that opens the print dialog for a document. The default print attributes gate the whole
 * action. A document given at construction takes priority over the active document. A non-null
 * selection switches to the dialog constructor that also takes the print mode.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;

import jpdf.manage.PrintManager;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.dialog.PrintDialog;

public class PrintAction extends AbstractAction
{
	WindowManager windowManager = Application.getWindowManager();

	private Document document;
	private PrintDialog.PrintMode printMode;
	private Object[] selection;

	public PrintAction(boolean enabled)
	{
		super(Application.getString("ACT_PRINT")
				+ Application.getString("ELLIPSIS"), Images.PRINT_ICON);
		setEnabled(enabled);
	}

	/**
	 * Used for printing a chosen part of a document: the action is always enabled, and printMode
	 * and selection are passed to the dialog together.
	 */
	public PrintAction(Document document, PrintDialog.PrintMode printMode,
			Object[] selection)
	{
		this(true);
		this.document = document;
		this.printMode = printMode;
		this.selection = selection;
	}

	public void actionPerformed(ActionEvent e)
	{
		PrintRequestAttributeSet attributes = PrintManager
				.getDefaultPrintAttributes();

		if (attributes != null)
		{
			Document doc = document;
			// With no fixed document it falls back to whichever document is active at click time;
			// if there is none, nothing happens and no message is shown.
			if (doc == null)
			{
				doc = Application.getWindowManager().getActiveDocument();
			}
			if (doc != null)
			{
				// Without a selection, any print mode given at construction is ignored.
				if (selection == null)
				{
					windowManager.openDialog(new PrintDialog(doc));
				}
				else
				{
					windowManager.openDialog(new PrintDialog(doc, printMode,
							selection));
				}
			}
		}
		else
		{
			windowManager.showError(Application
					.getString("ERR_NO_PRINTERS_AVAILABLE"));
		}
	}
}
