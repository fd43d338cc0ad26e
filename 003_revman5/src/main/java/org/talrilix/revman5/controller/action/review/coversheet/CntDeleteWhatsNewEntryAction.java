/*
 * Removes a what's-new entry from its parent list and restores it on undo. The parent is found at
 * run time and stored, so undo knows where to re-add the entry.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;

public class CntDeleteWhatsNewEntryAction extends UndoableAction {
	WhatsNew whatsNew;
	WhatsNewEntry whatsNewEntry;

	public CntDeleteWhatsNewEntryAction(WhatsNewEntry whatsNewEntry) {
		super(whatsNewEntry.getDocument());
		this.whatsNewEntry = whatsNewEntry;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		if (whatsNewEntry != null) {
			// The parent is read again on each run, including a redo after undo, when the entry is
			// back in the same list.
			whatsNew = (WhatsNew) whatsNewEntry.getParent();
			if (whatsNew != null && whatsNew.removeEntry(whatsNewEntry)) {
				return null;
			}
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Undo is blocked when any entry in the list now holds the same id; the check is by id,
		// not by object. If it passes, addEntry must still succeed.
		if (whatsNew != null && whatsNewEntry != null && !whatsNew.containsEntry(whatsNewEntry.getId()) && whatsNew.addEntry(whatsNewEntry)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_DELETE")+" "+
		Application.getString("WHATS_NEW_ENTRY");
	    }
}
