/*
 * Builds edit actions for a figure and picks the editor form it opens in. One constructor gives a
 * plain edit label; the other gives a next or previous label with a matching icon and also hands a
 * second figure to the superclass. getDocumentEditorForm chooses a flow chart form or a general
 * figure form from the section's runtime type.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.FigureForm;
import org.talrilix.revman5.gui.editorform.FlowChartFigureForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

/**
 * Edits a figure in the editor form.
 *
 */
public class EditFigureAction extends EditDocumentSectionAction {
	/**
	 * The label is ACT_EDIT plus a space and the title-cased section name when both figure and
	 * name are non-null, otherwise ACT_EDIT alone. The third super argument is null here.
	 */
	public EditFigureAction(Figure figure) {
		super(
			Application.getString("ACT_EDIT") + ((figure != null && figure.getSectionName() != null) ? " " + Text.titleCase(figure.getSectionName()) : ""),
			Images.EDIT_ICON,
			null,
			figure);
	}

	/**
	 * next picks ACT_NEXT and NEXT_ICON, otherwise ACT_PREVIOUS and PREVIOUS_ICON. With a non-null
	 * figure and section name, the text gains the title-cased name and the figure's toString in
	 * parentheses, and the whole string is passed through Html.htmlEnclose.
	 */
	public EditFigureAction(boolean next, Figure removeableFigure, Figure figure) {
		super(
			Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS")) + ((figure != null && figure.getSectionName() != null) ? (" " + Text.titleCase(figure.getSectionName()) + " (" + figure.toString() + ")") : "")),
			next ? Images.NEXT_ICON : Images.PREVIOUS_ICON,
			removeableFigure,
			figure);
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction#getDocumentEditorForm(org.talrilix.revman5.document.DocumentSection)
	 */
	public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
		// FlowChartFigure is tested first because it gets its own form. Any other section is cast
		// to Figure, so a section of another type would throw ClassCastException.
		if (documentSection instanceof FlowChartFigure)
			return new FlowChartFigureForm((FlowChartFigure)documentSection);
		else
			return new FigureForm((Figure)documentSection);
	}
}
