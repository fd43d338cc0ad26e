/*
 * Turns a request to move one source of support up into a CntMoveSourceOfSupportUpAction. The same
 * item goes to the MoveUpAction constructor and to the controller action built in getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveSourceOfSupportUpAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

/**
 * Moves a source of support item up in a sources of support.
 * 
 */
public class MoveSourceOfSupportUpAction extends MoveUpAction {
	/**
	 * Kept as a typed field because getAction needs a SourceOfSupport to build the controller
	 * action.
	 */
	private SourceOfSupport sourceOfSupport;

	public MoveSourceOfSupportUpAction(SourceOfSupport sourceOfSupport) {
		super(sourceOfSupport);
		this.sourceOfSupport = sourceOfSupport;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveUpAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored item.
		return new CntMoveSourceOfSupportUpAction(sourceOfSupport);
	}
}
