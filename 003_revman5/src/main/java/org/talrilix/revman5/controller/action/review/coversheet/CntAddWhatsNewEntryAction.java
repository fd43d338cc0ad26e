/*
 * Adds a what's-new entry to its list as an undoable step. The entry is either passed in, or
 * created on the first run from an event, date and description, using a fresh id from the list. A
 * created entry is cached in the field, so undo and redo act on the same object.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import java.util.Date;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;

public class CntAddWhatsNewEntryAction extends UndoableAction {
	WhatsNew whatsNew;
	private WhatsNewEntry.Event event;
	private Date date;
	private String description;
	WhatsNewEntry whatsNewEntry;

	public CntAddWhatsNewEntryAction(WhatsNew whatsNew, WhatsNewEntry.Event event, Date date, String description) {
		super(whatsNew.getDocument());
		this.whatsNew = whatsNew;
		this.event = event;
		this.date = date;
		this.description = description;
	}

	public CntAddWhatsNewEntryAction(WhatsNew whatsNew, WhatsNewEntry whatsNewEntry) {
		super(whatsNew.getDocument());
		this.whatsNew = whatsNew;
		this.whatsNewEntry = whatsNewEntry;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		if (whatsNewEntry == null) {
			// If getUnusedId yields null, no entry is made and the field stays null. The check
			// below then throws ActionException, and a later call will ask for an id again.
			Integer id = whatsNew.getUnusedId();
			if (id != null) {
				whatsNewEntry = new WhatsNewEntry(whatsNew, id.intValue(), event);
				whatsNewEntry.setDate(date);
				// A null description becomes an empty string; the date is set as given.
				whatsNewEntry.setDescription(description != null ? description : "");
			}
		}

		if (whatsNewEntry != null && whatsNew.addEntry(whatsNewEntry)) {
			return whatsNewEntry;
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Undo fails when the entry was never created or when removeEntry reports false.
		if (whatsNew != null && whatsNewEntry != null && whatsNew.removeEntry(whatsNewEntry)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_ADD")+" "+
		Application.getString("WHATS_NEW_ENTRY");
	    }
}
