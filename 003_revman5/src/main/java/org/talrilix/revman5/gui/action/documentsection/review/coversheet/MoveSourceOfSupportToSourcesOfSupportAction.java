/*
 * Wraps a move of one source of support into a given sources of support as a GUI action. The
 * constructor records the item and its destination, and each call to getAction turns that pair
 * into a new CntMoveSourceOfSupportAction. Only the destination goes to the MoveToAction
 * constructor, so only this class knows the moved item.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveSourceOfSupportAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

/**
 * Moves a source of support item to the given sources of support.
 * 
 */
public class MoveSourceOfSupportToSourcesOfSupportAction extends MoveToAction {
	/**
	 * The item being moved, kept for getAction; the superclass is not given it.
	 */
	private SourceOfSupport sourceOfSupport;
	/**
	 * The destination, stored here as its typed form and also handed to super.
	 */
	private SourcesOfSupport sourcesOfSupport;

	public MoveSourceOfSupportToSourcesOfSupportAction(SourceOfSupport sourceOfSupport, SourcesOfSupport sourcesOfSupport) {
		super(sourcesOfSupport);
		this.sourceOfSupport = sourceOfSupport;
		this.sourcesOfSupport = sourcesOfSupport;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveToAction#getAction()
	 */
	public MoveAction getAction() {
		// A new controller action is built on each call from the two fields set in the
		// constructor.
		return new CntMoveSourceOfSupportAction(sourceOfSupport, sourcesOfSupport);
	}
}
