/*
 * Copies one or more appendices into an appendix collection as a single composite undoable step.
 * performAction builds a list with one add action for each source that is an Appendix. Each add
 * action works on a new Appendix built from its source. CopyAction then runs the whole list.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntCopyAppendixAction extends CopyAction {

	public CntCopyAppendixAction(DocumentSection source, DocumentSection dest) {
		super(source, dest);
	}

	public CntCopyAppendixAction(Collection<DocumentSection> sources, DocumentSection dest) {
		super(sources, dest);
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// check if the destination section is a Appendices collection
		if (destination instanceof Appendices) {

			// The list is rebuilt each time performAction runs, including on redo, so each run
			// wraps new copies rather than the earlier ones.
			actions = new Vector<>();

			// create a copy of each source
            Appendices appendicesDestination = (Appendices) destination;
			for (DocumentSection source : sources) {
				// Sources of any other section type are skipped without error.
				if (source instanceof Appendix) {
					Appendix appendix = new Appendix((Appendix) source);
					// If the copy's id is 0 or already used in the destination, the add action
					// assigns a free one.
					actions.add(new CntAddAppendixAction(appendicesDestination, appendix));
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
		// The plural label depends on the count of all sources, including any skipped above.
		return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("APPENDICES") : Application.getString("APPENDIX"));
	}
}
