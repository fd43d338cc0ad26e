/*
 * Moves sources of support into a sources list as a compound MoveAction. Each source becomes two
 * child steps, in order. First a copy made with the copy constructor is added to the destination,
 * then the original is deleted from its own parent. Any other destination throws ActionException.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;

public class CntMoveSourceOfSupportAction extends MoveAction {
	public CntMoveSourceOfSupportAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	public CntMoveSourceOfSupportAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	@Override
	public Object performAction(boolean redo) throws ActionException {
		UndoableAction action;
		if (destination instanceof SourcesOfSupport) {
			// The child list is rebuilt on each call, including redo, so each run adds a newly
			// made copy.
			actions = new Vector<>();

			SourcesOfSupport sourcesOfSupportDestination = (SourcesOfSupport) destination;
			for (DocumentSection source : sources) {
				if (source instanceof SourceOfSupport) {
					// move = add a copy + delete the original
					SourceOfSupport sourceOfSupport = (SourceOfSupport) source;
					SourceOfSupport newSourceOfSupport = new SourceOfSupport(sourceOfSupport);
					action = new CntAddSourceOfSupportAction(sourcesOfSupportDestination, newSourceOfSupport);
					actions.add(action);

					// The delete runs after the add, so the original is still in place while its
					// copy is added. The delete action looks up the original's parent itself, so
					// the original can come from any list.
					action = new CntDeleteSourceOfSupportAction(sourceOfSupport);
					actions.add(action);
				}
			}
			return super.performAction(redo);
		}
		throw new ActionException(this);
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_MOVE")+" "+
	    	(sources.size() > 1 ? Application.getString("SOURCES_OF_SUPPORT") : Application.getString("SOURCE_OF_SUPPORT"));
	}
}
