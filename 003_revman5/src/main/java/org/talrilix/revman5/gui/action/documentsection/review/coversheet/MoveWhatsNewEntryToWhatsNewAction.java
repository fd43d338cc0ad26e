/*
 * Wraps a move of one what's new entry into a given what's new as a GUI action. The constructor
 * stores the entry and its destination, and getAction builds a CntMoveWhatsNewEntryAction from
 * that pair. Only the destination is passed up to MoveToAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveWhatsNewEntryAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

/**
 * Moves a what's new item to the given what's new.
 * 
 */
public class MoveWhatsNewEntryToWhatsNewAction extends MoveToAction {
	/**
	 * The entry being moved; only getAction reads it.
	 */
	private WhatsNewEntry whatsNewEntry;
	/**
	 * The destination, typed as WhatsNew for the controller action and also given to super.
	 */
	private WhatsNew whatsNew;

	public MoveWhatsNewEntryToWhatsNewAction(WhatsNewEntry whatsNewEntry, WhatsNew whatsNew) {
		super(whatsNew);
		this.whatsNewEntry = whatsNewEntry;
		this.whatsNew = whatsNew;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveToAction#getAction()
	 */
	public MoveAction getAction() {
		// A new controller action is built on each call, always from the constructor's pair.
		return new CntMoveWhatsNewEntryAction(whatsNewEntry, whatsNew);
	}
}
