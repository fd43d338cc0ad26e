/*
 * Renames a study as an undoable action: performAction checks the new id (non-null, 1 to 25
 * characters, not already used in the review's studies section), saves the current id, then sets
 * the new one; undo restores the saved id under the same checks. undo depends on performAction
 * having run first, since only performAction sets oldId.
 */
package org.talrilix.revman5.controller.action.review.study;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Formatting;

public class CntRenameStudyAction extends UndoableAction {

	private Study study;
	private String newId;
	private String oldId;

	public CntRenameStudyAction(Study study, String newId) {
		super(study.getDocument());
		this.study = study;
		this.newId = newId;
	}

	public Object performAction(boolean redo) throws ActionException {
		if (study == null || newId == null || newId.length() <= 0 || newId.length() > 25) {
			throw new ActionException(this);
		}
		// Uniqueness is checked before oldId is captured, so a rejected rename leaves both the
		// study and oldId untouched.
		if (study.getReview().getStudiesSection().containsStudy(newId)) {
			throw new ActionException(this, Formatting.formatMessage(Application.getString("ERR_X_ALREADY_IN_USE"), Application.getString("STUDY_ID")));
		}
		oldId = study.getId();
		study.setId(newId);
		return null;
	}

	public void undo() throws CannotUndoException {
		if (study == null || oldId == null || oldId.length() <= 0 || oldId.length() > 25 || study.getReview().getStudiesSection().containsStudy(oldId)) {
			throw new CannotUndoException();
		}
		study.setId(oldId);
	}

	public String getPresentationName() {
		return Application.getString("ACT_RENAME") + " " + Application.getString("STUDY");
	}
}
