/*
 * Opens an analysis in an editor form, either as a plain edit or as a next or previous step. The
 * constructors build the label and icon, and getDocumentEditorForm turns the section into an
 * AnalysisForm.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.AnalysisForm;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditAnalysisAction extends EditDocumentSectionAction {

	public EditAnalysisAction(Analysis analysis) {
		// The label is the ACT_EDIT text, plus a space and the title-cased section name when the
		// analysis and its name are both non-null; a null analysis gives the bare edit text.
		super(Application.getString("ACT_EDIT") + (((analysis != null) && (analysis.getSectionName() != null) ? " " + Text.titleCase(analysis.getSectionName()) : "")), Images.EDIT_ICON, null, analysis);
	}

	public EditAnalysisAction(boolean next, Analysis removeableAnalysis, Analysis analysis) {
		// With next true, the label starts with ACT_NEXT and gets the next icon; otherwise it
		// starts with ACT_PREVIOUS and gets the previous icon. A named analysis adds its
		// title-cased name and its toString in brackets, and the whole label is wrapped as HTML.
		super(Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS")) + (((analysis != null) && (analysis.getSectionName() != null) ? " " + Text.titleCase(analysis.getSectionName()) + " (" + analysis.toString() + ")" : ""))), (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON), removeableAnalysis, analysis);
	}

	public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
		// The cast throws ClassCastException if the section is not an Analysis.
		return new AnalysisForm((Analysis) documentSection);
	}

}
