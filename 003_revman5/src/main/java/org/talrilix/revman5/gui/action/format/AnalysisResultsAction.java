/*
 * Opens an analysis-results dialog for the active review and, once it closes, inserts the dialog's
 * text into the editor the action was invoked from. performAction stores the editor and dialog in
 * fields and registers itself as close listener; dialogClosed later reads both fields, so the two
 * calls must happen in that order.
 */
package org.talrilix.revman5.gui.action.format;

import javax.swing.JComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.AnalysisResultsDialog;
import org.talrilix.revman5.gui.dialog.Dialog;

/**
 * Action to open AnalysisResultDialog and insert the results
 */
public class AnalysisResultsAction extends FormatAction implements Dialog.CloseListener {

	private AnalysisResultsDialog analysisResultsDialog;
	private RevManHTMLEditor editor;

	public AnalysisResultsAction() {
		super(Application.getString("ACT_ANALYSIS_RESULTS") + Application.getString("ELLIPSIS"), Images.ANALYSES_ICON);
	}

	@Override
	public void performAction(RevManHTMLEditor pEditor, Object pSource) {
		// When the active document is not a Review, nothing opens and the stored editor and dialog
		// keep their earlier values.
		Document activeDoc = windowManager.getActiveDocument();
		if (activeDoc instanceof Review) {
			editor = pEditor;
			analysisResultsDialog = new AnalysisResultsDialog((Review)activeDoc);
			analysisResultsDialog.setCloseListener(this);
			Application.getWindowManager().openDialog(analysisResultsDialog);
		}
	}

	@Override
	protected void reclaimFocus(JComponent component) {
		// Focus is not reclaimed here; it is requested again when the dialog closes.
	}

	@Override
	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return true;
	}

	public void dialogClosed(Dialog dialog) {
		// A null result inserts nothing. Every "^2" becomes superscript markup, e.g. "I^2 = 50%"
		// becomes "I<sup>2</sup> = 50%".
		String results = analysisResultsDialog.getResults();
		if (results != null) {
			editor.insertAnalysisResult(results.replaceAll("\\^2", "<sup>2</sup>"));
		}
		// Focus is requested even when nothing was inserted, since reclaimFocus does nothing in
		// this class.
		editor.requestFocusInWindow();
	}

}
