/*
 * Removes an appendix from its parent collection as an undoable step, after first deleting the
 * links that point to it. The parent is looked up when performAction runs and kept in a field.
 * Undo uses it to put the same appendix object back.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntDeleteAppendixAction extends UndoableAction {

	Appendices appendices;
	Appendix appendix;

	public CntDeleteAppendixAction(Appendix appendix) {
		super((appendix).getDocument());
		this.appendix = appendix;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		if (appendix != null) {

			// The parent must be an Appendices collection, or the cast fails.
			appendices = (Appendices) appendix.getParent();
			if (appendices != null) {
				// remove all the links to this section
				Link.deleteLinks(appendix, redo);
				// remove the section
				if (appendices.removeAppendix(appendix)) {
                    return null;}
			}
		}
		// Reached when the appendix or its parent is null, or when the collection reports the
		// removal failed.
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {

		// Undo refuses when the id has been taken again in the meantime, so re-adding cannot
		// create two appendices with one id.
		if (appendices != null && appendix != null && !appendices.containsAppendix(appendix.getId()) && appendices.addAppendix(appendix)) {
			// nothing to do
		} else {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
		return Application.getString("ACT_DELETE") + " " + Application.getString("APPENDIX");
	}
}
