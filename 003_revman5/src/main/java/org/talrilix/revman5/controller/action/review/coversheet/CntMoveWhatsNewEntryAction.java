/*
 * Moves what's new entries into a WhatsNew destination. For each source entry it queues an add of
 * a copy into the destination, then a delete of the original. It hands that list to MoveAction's
 * performAction. Sources that are not WhatsNewEntry objects are skipped. A destination that is not
 * a WhatsNew raises ActionException before anything is queued. Undo of the queued actions is left
 * to MoveAction.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;

public class CntMoveWhatsNewEntryAction extends MoveAction {
	public CntMoveWhatsNewEntryAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	public CntMoveWhatsNewEntryAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	@SuppressWarnings("unchecked")
	public Object performAction(boolean redo) throws ActionException {
		if (destination instanceof WhatsNew) {
			// The list is rebuilt on every call, including redo, so each run copies the sources
			// again instead of reusing earlier copies.
			actions = new Vector();
			WhatsNew whatsNewDestination = (WhatsNew) destination;
			for (Iterator iterator = sources.iterator(); iterator.hasNext();) {
				DocumentSection source = (DocumentSection) iterator.next();
				if (source instanceof WhatsNewEntry) {
					WhatsNewEntry whatsNewEntry = (WhatsNewEntry) source;
					// The copy is added before the original is deleted, so the entry's data stays
					// in the document at every step.
					WhatsNewEntry newWhatsNewEntry = new WhatsNewEntry(whatsNewEntry);
					actions.add(new CntAddWhatsNewEntryAction(whatsNewDestination, newWhatsNewEntry));
					actions.add(new CntDeleteWhatsNewEntryAction(whatsNewEntry));
				}
			}
			return super.performAction(redo);
		}
		throw new ActionException(this);
	}

	public String getPresentationName() {
		// The count covers every source, including any that were skipped as non-entries; two or
		// more sources pick the plural string.
		return Application.getString("ACT_MOVE") + " " + (sources.size() > 1 ? Application.getString("WHATS_NEW_ENTRIES") : Application.getString("WHATS_NEW_ENTRY"));
	}
}
