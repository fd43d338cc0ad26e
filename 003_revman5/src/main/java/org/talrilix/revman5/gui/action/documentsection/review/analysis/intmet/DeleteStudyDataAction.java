/*
 * Delete action for a study data section. The base DeleteDocumentSectionAction gets it, and
 * getAction returns a new CntDeleteStudyDataAction for that same object on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntDeleteStudyDataAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteStudyDataAction extends DeleteDocumentSectionAction {

	private StudyData studyData;

	// Constructors
	public DeleteStudyDataAction(StudyData studyData) {
		super(studyData);
		this.studyData = studyData;
	}

	// Method to implement
	public DocumentAction getAction(){
		// The field holds the object given to super, so both refer to one study data section.
		return new CntDeleteStudyDataAction(studyData);
	}
}
