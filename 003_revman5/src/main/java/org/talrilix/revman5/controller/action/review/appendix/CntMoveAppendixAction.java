/*
 * Moves appendices into an appendix collection. For each source appendix it pairs an add of a copy
 * with a delete of the original, and all pairs run as one composite step through MoveAction. The
 * destination receives a new Appendix object built from the source rather than the original
 * itself.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntMoveAppendixAction extends MoveAction {

	public CntMoveAppendixAction(DocumentSection source, DocumentSection dest) {
		super(source, dest);
	}

	public CntMoveAppendixAction(Collection<DocumentSection> sources, DocumentSection dest) {
		super(sources, dest);
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// check if the destination section is a Appendices collection
		if (destination instanceof Appendices) {

			// Rebuilt on every run, so a redo queues fresh copies instead of reusing earlier add
			// and delete actions.
			actions = new Vector<>();

			// create a copy of each source and remove the original
            Appendices appendicesDestination = (Appendices) destination;
			for (DocumentSection source : sources) {
				if (source instanceof Appendix) {
					Appendix appendix = (Appendix) source;

					// copy the source
					Appendix newAppendix = new Appendix(appendix);
					// The add is queued before the delete, so for each source the copy is inserted
					// before the original and its links are removed.
					actions.add(new CntAddAppendixAction(appendicesDestination, newAppendix));

					// remove old source
					actions.add(new CntDeleteAppendixAction(appendix));
				}
			}

			// perform as composite action
			return super.performAction(redo);
		} else {
			// Any destination that is not an appendix collection is refused.
			throw new ActionException(this);
		}
	}

	@Override
    public String getPresentationName() {
		// The plural label counts all sources, including any that are not appendices.
		return Application.getString("ACT_MOVE") + " " + (sources.size() > 1 ? Application.getString("APPENDICES") : Application.getString("APPENDIX"));
	}
}
