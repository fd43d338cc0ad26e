/*
 * Save command for the active document. performAction hands documents with no file, and reviews
 * whose file name lacks the .rm5 ending, to the main form's Save As action. Otherwise it pushes
 * pending editor text into the model through updateDocument, then saves on a worker thread if the
 * file is writable. As a listener for opened and closed documents, it subscribes to each
 * document's modified events and uses them to keep its enabled state in step with the active
 * document.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentModifiedListener;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.component.RevManHTMLDocument;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;

public class SaveAction extends AbstractAction implements
		DocumentManager.DocumentManagerListener, DocumentModifiedListener
{
	private static WindowManager windowManager = Application.getWindowManager();

	/**
	 * Reset to false at the start of each attempt and set true only when saveDocument returns a
	 * null report; when the save runs as a thread, the value is final only after that thread ends.
	 */
	private boolean succeeded;

	public SaveAction(boolean enabled)
	{
		super(Application.getString("ACT_SAVE"), Images.SAVE_ICON);
		setEnabled(enabled);
		// Registering here means every document opened afterwards gets this action as a modified
		// listener.
		Application.getDocumentManager().addDocumentManagerListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		performAction(true);
	}

	/**
	 * With asThread false the save body runs on the calling thread, so succeeded() holds the
	 * outcome as soon as this method returns.
	 */
	public void performAction(boolean asThread)
	{
		succeeded = false;

		final Document document = windowManager.getActiveDocument();

		// Reviews must be saved as RevMan5 files; otherwise fall back to Save As
		if (document == null || document.getFile() == null
				|| (document instanceof Review && !document.getFile().getName().endsWith(".rm5"))
				)
		{
			// Example: a review opened from "a.rm4" has a file but the wrong ending, so Save As
			// proposes "a.rm5" instead of writing over the old file.
			windowManager.getMainForm().getSaveAsAction()
					.actionPerformed(null);
			return;
		}
		else if (updateDocument(document))
		{
			// A missing file also fails canWrite, but the locked-file warning below is shown only
			// when the file exists; both cases then go to Save As.
			if (document.getFile().canWrite())
			{
				Application.setMessage(Formatting.formatMessage(Application
						.getString("MSG_SAVING_FILE"), document.getFile()
						.getName()));
				Application.setProgress(-1);
				// The action stays disabled while saving and is re-enabled here only on failure;
				// after a success it stays off until a documentModified call turns it back on.
				setEnabled(false);

				Thread thread = new RevManThread(new Runnable()
				{
					public void run()
					{
						String report = null;
						String message = null;
						try
						{
							report = Application.getDocumentManager()
									.saveDocument(document);
							// A non-null report means the save produced warnings, and this counts
							// as a failure.
							succeeded = (report == null);
						}
						catch (SerializeException e)
						{
							message = e.getMessage();
						}
						catch (IOException e)
						{
							message = e.getMessage();
						}

						// The status message and progress are cleared on every path, whether the
						// save succeeded or failed.
						Application.setMessage(null);
						Application.setProgress(0);

						if (!succeeded)
						{
							if (report != null)
							{
								// In the report case the warnings are shown together with the
								// overwrite notice, then Save As is offered so the document can be
								// written elsewhere.
								windowManager
										.showError(Formatting.formatMessage(
												Application
														.getString("WRN_SAVE_FILE_WARNING"),
												report)
												+ "\n"
												+ Application
														.getString("ERR_SAVE_FILE_OVERWRITE"));
								windowManager.getMainForm().getSaveAsAction()
										.actionPerformed(null);
							}
							else
							{
								windowManager.showError(Application
										.getString("ERR_SAVE_FILE_ERROR")
										+ (message != null ? " " + message : ""));
							}
							setEnabled(true);
						}
					}
				}, "Save");
				// Calling run() instead of start() executes the body on the current thread.
				if (asThread)
				{
					thread.start();
				}
				else
				{
					thread.run();
				}
			}
			else
			{
				if (document.getFile().exists())
				{
					windowManager
							.showWarning(Application
									.getString("WRN_FILE_LOCKED"));
				}
				windowManager.getMainForm().getSaveAsAction()
						.actionPerformed(null);
			}
		}
	}

	public boolean succeeded()
	{
		return succeeded;
	}

	// DocumentManagerListener interface
	public void documentOpened(Document document)
	{
		document.addDocumentModifiedListener(this);
	}

	public void documentClosed(Document document)
	{
		document.removeDocumentModifiedListener(this);
	}

	// DocumentModifiedListener interface
	public void documentModified(Document document, boolean modified)
	{
		// Events from documents that are not active are ignored, so the enabled state follows only
		// the active one.
		if (document == windowManager.getActiveDocument())
		{
			// saving is also allowed for documents that have no file yet,
			// even when they have not been modified
			setEnabled(modified || (document.getFile() == null));
		}
	}

	/**
	 * Pushes text held in the text-of-review editor back into the document before saving: it first
	 * flushes queued updates, then rewrites all sections from the editor's HTML document.
	 * Documents with no main form, or whose main editor form is of another type, are left
	 * unchanged. Both save actions go on to write only when this returns true.
	 */
	public static boolean updateDocument(Document document)
	{
		DocumentUpdater updater;
		MainDocumentForm mainForm = Application.getWindowManager()
				.getMainDocumentForm(document);

		// Get the text of review component.
		//
		if (mainForm != null)
		{
			DocumentEditorForm editorForm = mainForm.getMainEditorForm();

			// update Sections and save Chapters.section that changes are
			// not done
			//
			if (editorForm != null && editorForm instanceof TextOfReviewForm)
			{
				TextOfReviewForm textOfReviewForm = (TextOfReviewForm) editorForm;
				updater = textOfReviewForm.getUpdater();
				// flush updater for save chaptersectin that have changes yet
				//
				updater.flushUpdateQueue(false);

				RevManHTMLDocument htmlDocument = textOfReviewForm
						.getHTMLEditor().getHTMLDocument();
				StringBuilder report = new StringBuilder();
				if (updater.updateAllSections(htmlDocument, report))
				{
				}
			}
		}

		return true;
	}
}
