/*
 * Removes a source of support from its parent list and puts it back on undo. The parent list is
 * read from the source when the action runs and kept in a field, so undo needs a prior successful
 * run.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;

public class CntDeleteSourceOfSupportAction extends UndoableAction {
	private SourceOfSupport sourceOfSupport;
	private SourcesOfSupport sourcesOfSupport;

	public CntDeleteSourceOfSupportAction(SourceOfSupport sourceOfSupport) {
		super(sourceOfSupport.getDocument());
		this.sourceOfSupport = sourceOfSupport;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		if (sourceOfSupport != null) {
			// The cast throws ClassCastException if the parent is not a SourcesOfSupport.
			sourcesOfSupport = (SourcesOfSupport) sourceOfSupport.getParent();
			if (sourcesOfSupport != null && sourcesOfSupport.removeSource(sourceOfSupport)) {
				return null;
			}
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Undo refuses when the list already contains this source, and otherwise requires
		// addSource to succeed. A null parent left by a failed run also makes it throw
		// CannotUndoException.
		if (sourcesOfSupport != null && sourceOfSupport != null && !sourcesOfSupport.containsSource(sourceOfSupport) && sourcesOfSupport.addSource(sourceOfSupport)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_DELETE")+" "+
		Application.getString("SOURCE_OF_SUPPORT");
	    }
}
