/*
 * Builds a GUI action that opens a StudyTestDataForm for study test data reached through a
 * test-data reference or a study-centric reference. The constructors differ only in the label and
 * icon they give the edit-action base class. getDocumentEditorForm decides at call time which
 * StudyTestData to edit, from the runtime type of the section it receives.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyCentricTestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.StudyTestDataForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditTestDataRefAction extends EditDocumentSectionAction {

	// Constructors
	public EditTestDataRefAction(TestDataRef testDataRef) {
		// The label is the localized edit word plus the title-cased section name, or just the edit
		// word when the reference or its name is null.
		super(Application.getString("ACT_EDIT") + ((testDataRef != null && testDataRef.getSectionName() != null)? " " + Text.titleCase(testDataRef.getSectionName()) : ""), Images.EDIT_ICON, null, testDataRef);
	}

	public EditTestDataRefAction(StudyCentricTestDataRef studyCentricTestDataRef) {
		// Uses the same label rule as the TestDataRef constructor, applied to a study-centric
		// reference, with no removable section.
		super(Application.getString("ACT_EDIT") + ((studyCentricTestDataRef != null && studyCentricTestDataRef.getSectionName() != null)? " " + Text.titleCase(studyCentricTestDataRef.getSectionName()) : ""), Images.EDIT_ICON, null, studyCentricTestDataRef);
	}

	public EditTestDataRefAction(boolean next, TestDataRef removeableTestDataRef, TestDataRef testDataRef) {
		// The navigation label reads next or previous, then the title-cased section name and the
		// reference's toString in parentheses, all HTML-wrapped. The icon follows the next flag.
		super(Html.htmlEnclose((next?
				Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS"))
					+ ((testDataRef != null && testDataRef.getSectionName() != null )?
							" " + Text.titleCase(testDataRef.getSectionName()) + " ("+testDataRef.toString()+")" :
								"")),
				(next? Images.NEXT_ICON : Images.PREVIOUS_ICON),
				removeableTestDataRef, testDataRef);
	}

	// Implemented abstract methods ****************************************************************************************************

	public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
		// The checks run in order, so a section that matches several types takes the first branch.
		// For a StudyTestData section, the form is built from its parent, cast to StudyTestData.
		if(documentSection instanceof StudyTestData){
			return new StudyTestDataForm((StudyTestData)documentSection.getParent());
		}
		if(documentSection instanceof StudyCentricTestDataRef){
			// A study-centric reference is first resolved to its TestDataRef, and that reference's
			// parent is the StudyTestData to edit.
			TestDataRef testDataRef = ((StudyCentricTestDataRef)documentSection).getTestDataRef();
			return new StudyTestDataForm((StudyTestData)testDataRef.getParent());
		}
		if(documentSection instanceof TestDataRef){
			TestDataRef testDataRef = (TestDataRef)documentSection;
			// A plain reference's parent must be a StudyTestData, or the cast throws
			// ClassCastException.
			return new StudyTestDataForm((StudyTestData)testDataRef.getParent());
		}
		// Any other section type gets no form, so callers receive null.
		return null;
	}
}
