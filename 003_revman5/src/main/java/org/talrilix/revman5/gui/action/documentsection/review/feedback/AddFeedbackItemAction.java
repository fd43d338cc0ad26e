/*
 * Gives two ways to add a feedback item to one feedback. getAction builds a
 * CntAddFeedbackItemAction directly, and getWizard builds a FeedbackItemWizard for the same
 * feedback. Both read the feedback stored by the constructor.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.feedback.CntAddFeedbackItemAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.FeedbackItemWizard;

/**
 * Adds a blank feedback item to a feedback.
 * 
 */
public class AddFeedbackItemAction extends AddDocumentSectionAction {
	/**
	 * The feedback that receives the new item; both factory methods use it.
	 */
	private Feedback feedback;

	public AddFeedbackItemAction(Feedback feedback) {
		// The label comes from the application's string lookup under the FEEDBACK_ITEM key, not
		// from the feedback.
		super(feedback, Application.getString("FEEDBACK_ITEM"));
		this.feedback = feedback;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction#getAction()
	 */
	protected DocumentAction getAction() {
		// The two remaining arguments are null here, so only the target feedback is supplied.
		return new CntAddFeedbackItemAction(feedback, null, null);
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction#getWizard()
	 */
	protected DocumentWizard getWizard() {
		// Returns a new wizard bound to the same feedback on each call.
		return new FeedbackItemWizard(feedback);
	}
}
