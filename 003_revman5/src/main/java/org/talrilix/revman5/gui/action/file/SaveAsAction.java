/*
 * Save As command for the active document. It proposes a file path and lets the user pick a target
 * in a save chooser filtered to the .rm5 format, forcing the .rm5 ending onto the chosen name. It
 * then flushes editor text through SaveAction.updateDocument and writes the document to the new
 * file on a worker thread. succeeded() reports whether the last write finished without an
 * exception.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

public class SaveAsAction extends AbstractAction
{
	private static WindowManager windowManager = Application.getWindowManager();

	private static DocumentManager documentManager = Application
			.getDocumentManager();

	/**
	 * True when saveDocumentAs returned without throwing, even if it returned a warning report.
	 */
	private boolean succeeded;

	public SaveAsAction(boolean enabled)
	{
		super(Application.getString("ACT_SAVE_AS")
				+ Application.getString("ELLIPSIS"), Images.SAVE_AS_ICON);
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		performAction(true);
	}

	public void performAction(boolean asThread)
	{
		succeeded = false;

		final Document document = windowManager.getActiveDocument();
		if (document != null)
		{
			// The proposed path is the current file's path; an unsaved document gets a name from
			// getValidFileName with the .rm5 ending.
			String filePath = document.getFile() != null ? document.getFile()
					.getPath() : null;
			if (filePath == null)
			{
				filePath = document.getValidFileName(".rm5");
			}
			else
			{
				// Reviews with another ending get .rm5: "x.rm4" or "x.R4X" first lose that ending
				// and become "x.rm5", while any other name, such as "x.txt", has the ending
				// appended to give "x.txt.rm5". Paths of non-review documents are kept as they
				// are.
				if (document instanceof Review
						&& !filePath.toLowerCase().endsWith(".rm5"))
				{
					if (filePath.toLowerCase().endsWith(".r4x"))
					{
						filePath = filePath.substring(0, filePath.length()
								- ".r4x".length());
					}
					else if (filePath.toLowerCase().endsWith(".rm4"))
					{
						filePath = filePath.substring(0, filePath.length()
								- ".rm4".length());
					}
					filePath = filePath + ".rm5";
				}
			}

			JFileChooser fileChooser = new RevManSaveFileChooser(filePath,
					new DocumentManager.RevMan5FileFilter());
			int confirmed = fileChooser.showSaveDialog(windowManager
					.getMainForm());
			// Cancelling or closing the chooser ends the action with nothing saved and succeeded
			// left false.
			if (confirmed == JFileChooser.APPROVE_OPTION)
			{
				File tmpFile = fileChooser.getSelectedFile();
				// The test ignores case, so "a.RM5" is kept as it is, while "a" becomes "a.rm5".
				if (!tmpFile.getPath().toLowerCase().endsWith(".rm5"))
				{
					tmpFile = new File(tmpFile.getPath() + ".rm5");
				}

				// Final copy so that the anonymous Runnable can capture it.
				final File file = tmpFile;

				if (SaveAction.updateDocument(document))
				{
					Application.setMessage(Formatting.formatMessage(Application
							.getString("MSG_SAVING_FILE"), file.getName()));
					Application.setProgress(-1);

					Thread thread = new RevManThread(new Runnable()
					{
						public void run()
						{
							String report = null;
							String message = null;

							try
							{
								report = documentManager.saveDocumentAs(
										document, file);
								succeeded = true;
							}
							catch (SerializeException e)
							{
								message = e.getMessage();
							}
							catch (IOException e)
							{
								message = e.getMessage();
							}

							Application.setMessage(null);
							Application.setProgress(0);

							// Warnings from a successful save are shown, but unlike in SaveAction
							// they do not reopen Save As.
							if (succeeded)
							{
								if (report != null)
								{
									windowManager.showWarning(Formatting
											.formatMessage(
													Application
															.getString("WRN_SAVE_FILE_WARNING"),
													report));
								}
							}
							else
							{
								windowManager.showError(Application
										.getString("ERR_SAVE_FILE_ERROR")
										+ (message != null ? " " + message
												: ""));
							}
						}
					}, "SaveAs");
					// As in SaveAction, false runs the body on the caller's thread, so succeeded()
					// is ready when performAction returns.
					if (asThread)
					{
						thread.start();
					}
					else
					{
						thread.run();
					}
				}
			}
		}
	}

	public boolean succeeded()
	{
		return succeeded;
	}
}
