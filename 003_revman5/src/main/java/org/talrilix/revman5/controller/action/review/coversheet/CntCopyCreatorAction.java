/*
 * Copies creators into a destination. For a creators list, each source creator becomes two child
 * steps: copy its fields into a fresh creator, then add that creator. The parent CopyAction runs
 * the child list. For a single source copied onto a contact, only the field copy runs, overwriting
 * the contact in place. Any other destination throws ActionException.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;

public class CntCopyCreatorAction extends CopyAction {
	public CntCopyCreatorAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	public CntCopyCreatorAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		UndoableAction action;
		if (destination instanceof Creators) {
			// The child list is built on the first run only, so redo reuses the same creators.
			if (redo) {
				return super.performAction(redo);
			}
			// Sources that are not creators are skipped, so a selection with no creators yields an
			// empty child list.
			actions = new Vector<>();

			Creators creatorsDestination = (Creators) destination;
			for (DocumentSection source : sources) {
				if (source instanceof Creator) {
					Creator creator = (Creator) source;
					Creator newCreator = new Creator(creatorsDestination, false);
					action = new CntCopyCreatorFieldsAction(creator, newCreator);
					actions.add(action);

					// Order matters here. The fields, including the id, are copied before the add,
					// so CntAddCreatorAction checks the source's id. If that id is already in the
					// list, the add fails unless the id is "????".
					action = new CntAddCreatorAction(creatorsDestination, newCreator);
					actions.add(action);
				}
			}
			return super.performAction(redo);
		}
		else if (destination instanceof Contact && sources.size() == 1) {
			actions = new Vector<>();

			Contact contact = (Contact) destination;
			for (DocumentSection source : sources) {
				if (source instanceof Creator) {
					Creator creator = (Creator) source;
					action = new CntCopyCreatorFieldsAction(creator, contact);
					actions.add(action);
				}
			}
			return super.performAction(redo);
		}
		throw new ActionException(this);
	}

	@Override
    public String getPresentationName() {
	    // Uses the plural label when more than one source is selected, counted before any type
	    // filtering.
	    return Application.getString("ACT_COPY") + " " +
	    	(sources.size() > 1 ? Application.getString("CREATORS") : Application.getString("CREATOR"));
	    }
}
