/*
 * Action that renders the active review as a PDF through the web service and opens the result as a
 * local file. If the CONNECTION_OK setting is false, it first opens the connection wizard with
 * itself as close listener, and it goes ahead only if the setting is true once the wizard closes.
 * The review is serialized on the calling thread. The service call, the temporary file write and
 * the opening of the file run on a worker thread, and any error is gathered into one message shown
 * at the end.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;
import org.talrilix.revman5.gui.wizard.Wizard;
import org.talrilix.revman5.utility.Browser;
import org.talrilix.revman5.utility.RevManThread;

/**
 * 
 * The class launch PDF preview on the Web Service.
 *
 */
public class WileyPDFPreviewAction extends AbstractAction implements
		Wizard.CloseListener
{
	private static WindowManager windowManager = Application.getWindowManager();

	public WileyPDFPreviewAction(boolean enabled)
	{
		super(Application.getString("ACT_WILEY_PDF_PREVIEW")
				+ Application.getString("ELLIPSIS"),
				Images.WILEY_PDF_PREVIEW_ICON);
		setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!Settings.Setting.CONNECTION_OK.getBooleanValue())
		{
			ConnectionWizard connectionWizard = new ConnectionWizard();
			connectionWizard.setCloseListener(this);
			windowManager.openWizard(connectionWizard);
		}
		else
		{
			pdfView();
		}
	}

	/**
	 * Reads the setting again, so the preview starts only if the wizard left the connection marked
	 * OK.
	 */
	public void wizardClosed(Wizard wizard)
	{
		if (Settings.Setting.CONNECTION_OK.getBooleanValue())
		{
			pdfView();
		}
	}

	/**
	 * If the active document is a Review this function launches a Thread
	 * which calls the Web Service and opens the returned pdf file in the
	 * user's default pdf viewer. Errors are shown in an error dialog.
	 */
	private void pdfView()
	{
		Document document = Application.getWindowManager().getActiveDocument();

		if (document instanceof Review)
		{
			final Review review = (Review) document;

			try
			{
				// Serialized before the thread starts, so the worker sends the review's bytes as
				// they were at the time of the click.
				final byte[] file = review.serialize(false);
				final String reviewId = review.getId();

				Thread thread = new RevManThread(
						new Runnable()
						{
							public void run()
							{
								Application
										.setMessage(Application
												.getString("MSG_WILEY_PDF_PREVIEW"));
								Application.setProgress(-1);

								Document document = null;
								String errorMessage = null;

								try
								{
									byte[] buffer = Application
											.getWebServiceManager()
											.getWileyPDFFile(file, reviewId);

									try
									{
										// Each preview writes a new temporary file with the
										// RevMan5 prefix and the .pdf suffix, so earlier previews
										// are not overwritten.
										File pdfFile = File
												.createTempFile("RevMan5",
														".pdf");
										FileOutputStream fos = new FileOutputStream(
												pdfFile);
										fos.write(buffer);
										fos.close();

										String url = null;

										if (pdfFile.exists())
										{
											Browser.openFile(pdfFile);
										}
									}
									catch (FileNotFoundException fnfe)
									{
										errorMessage = fnfe.getMessage();
									}
									catch (IOException ioe)
									{
										errorMessage = ioe.getMessage();
									}
								}
								catch (WebServiceException wse)
								{
									errorMessage = wse.getMessage();
								}

								// The status message and progress are cleared before any error
								// dialog appears.
								Application.setMessage(null);
								Application.setProgress(0);

								// Service errors and file errors share this one variable; at most
								// one of them is set in a run, since a service failure skips the
								// file block.
								if (errorMessage != null)
								{
									windowManager.showError(errorMessage);
								}
								else if (document != null
										&& document.getReport() != null)
								{
									Application.getWindowManager().showInfo(
											document.getReport());
								}
							}
						}, "WileyPDFPreview");
				thread.start();
			}
			catch (SerializeException se)
			{
				System.out.println("Error!!!");
			}
		}
	}
}
