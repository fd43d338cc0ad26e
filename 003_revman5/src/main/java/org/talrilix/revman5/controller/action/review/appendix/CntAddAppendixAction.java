/*
 * Adds an appendix to an appendix collection as an undoable step, either building a new one from a
 * title or inserting an appendix it is given. performAction first settles the id, then adds the
 * appendix and keeps it in a field, so undo can remove that same object. A failed add throws
 * ActionException. The copy and move actions hand their ready-made copies in through the second
 * constructor.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntAddAppendixAction extends UndoableAction {

	Appendices appendices;
	private String title;
	Appendix appendix;

	public CntAddAppendixAction(Appendices appendices, String title) {
        super(appendices.getDocument());
		this.appendices = appendices;
		this.title = title;
	}

	public CntAddAppendixAction(Appendices appendices, Appendix appendix) {
        super(appendices.getDocument());
		this.appendices = appendices;
		this.appendix = appendix;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// find unused id
		if (appendix == null || appendix.getId() == 0 || appendices.containsAppendix(appendix.getId())) {

			Integer id = (appendices).getUnusedId();
			if (id != null) {

				if (appendix == null) {
					// create and add new appendix
					appendix = new Appendix(appendices, id);
					// A null or empty title falls back to the NEW_PREFIX string followed by the
					// section name.
					appendix.setTitle((title != null && title.length() > 0) ? title : Application.getString("NEW_PREFIX") + " " + appendix.getSectionName());
				} else {
					// use appendix, id is assigned in action
					appendix.setId(id, false);
				}
			} else {
				// With no free id nothing can be added, so the null here makes the check below
				// throw.
				appendix = null;
			}
		}

		// On redo the appendix from the first run is reused, and its id is kept unless the
		// collection already holds that id.
		if (appendix != null && appendices.addAppendix(appendix)) {
            return appendix;
		} else {
			throw new ActionException(this);
		}
	}

	@Override
    public void undo() throws CannotUndoException {

		// Only the object added by performAction can be removed, so undo fails if that run never
		// succeeded.
		if (appendices == null || appendix == null || !appendices.removeAppendix(appendix)) {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("APPENDIX");
	}

}
