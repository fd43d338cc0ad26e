/*
 * Copies sources of support into a sources list as one compound step. Each source is duplicated
 * with the copy constructor, and a CntAddSourceOfSupportAction child adds the duplicate;
 * CopyAction runs the children. A destination of any other type throws ActionException.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;

public class CntCopySourceOfSupportAction extends CopyAction {
	public CntCopySourceOfSupportAction(DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}

	public CntCopySourceOfSupportAction(Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		UndoableAction action;
		if (destination instanceof SourcesOfSupport) {
			// The child list and the copies are rebuilt on every call, redo included, so a redo
			// adds fresh copies rather than the ones added first.
			actions = new Vector<>();
			SourcesOfSupport sourcesOfSupportDestination = (SourcesOfSupport) destination;
			for (DocumentSection source : sources) {
				// Sources of any other type are skipped silently.
				if (source instanceof SourceOfSupport) {
					SourceOfSupport sourceOfSupport = new SourceOfSupport((SourceOfSupport) source);
					action = new CntAddSourceOfSupportAction(sourcesOfSupportDestination, sourceOfSupport);
					actions.add(action);
				}
			}
			return super.performAction(redo);
		}
		throw new ActionException(this);
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_COPY") + " " +
	    	(sources.size() > 1 ? Application.getString("SOURCES_OF_SUPPORT") : Application.getString("SOURCE_OF_SUPPORT"));
	    }
}
