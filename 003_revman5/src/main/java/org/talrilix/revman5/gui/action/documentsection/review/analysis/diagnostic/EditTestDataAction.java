/*
 * Builds a GUI action that opens an editor for a diagnostic test data section. Each constructor
 * composes a label and an icon and passes them, with the sections, to the edit-action base class.
 * One constructor gives a plain edit label. The other gives a next or previous navigation label
 * wrapped by Html.htmlEnclose. getDocumentEditorForm supplies a TestForm built for the section's
 * parent.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TestForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditTestDataAction extends EditDocumentSectionAction {

	// Constructors
	public EditTestDataAction(TestData testData) {
		// The label is the localized edit word plus the title-cased section name. A null testData
		// or a null section name leaves only the edit word. No removable section is passed here.
		super(Application.getString("ACT_EDIT") + ((testData != null && testData.getSectionName() != null )? " " + Text.titleCase(testData.getSectionName()) : ""), Images.EDIT_ICON, null, testData);
	}

	public EditTestDataAction(boolean next, TestData removeableTestData, TestData testData) {
		// With next true and section name "x", the label is the next word, then " X" title-cased,
		// then the testData's toString in parentheses, all wrapped by Html.htmlEnclose. With next
		// false, the previous word and previous icon are used instead.
		super(Html.htmlEnclose((next?
				Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS"))
					+ ((testData != null && testData.getSectionName() != null )?
							" " + Text.titleCase(testData.getSectionName()) + " ("+testData.toString()+")" :
								"")),
				(next? Images.NEXT_ICON : Images.PREVIOUS_ICON),
				removeableTestData, testData);
	}

	// Implemented abstract methods ****************************************************************************************************

	@Override
	public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
		// The form is built for the parent, not for the section itself; the parent must be a Test
		// or the cast throws ClassCastException.
		return new TestForm((Test)documentSection.getParent());
	}
}
