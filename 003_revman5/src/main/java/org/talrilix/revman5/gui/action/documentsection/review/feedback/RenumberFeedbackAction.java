/*
 * Turns a renumber request for one feedback into a CntRenumberFeedbackAction. The feedback and a
 * label looked up under the FEEDBACK key go to RenumberAction, and the feedback is kept for
 * getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.feedback.CntRenumberFeedbackAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

/**
 * Renumbers all the feedback items in a feedback.
 * 
 */
public class RenumberFeedbackAction extends RenumberAction {
	/**
	 * The feedback whose items are renumbered, kept typed for the controller action.
	 */
	private Feedback feedback;

	public RenumberFeedbackAction(Feedback feedback) {
		// The label comes from the application's string lookup, not from the feedback.
		super(feedback, Application.getString("FEEDBACK"));
		this.feedback = feedback;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.RenumberAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored feedback.
		return new CntRenumberFeedbackAction(feedback);
	}
}
