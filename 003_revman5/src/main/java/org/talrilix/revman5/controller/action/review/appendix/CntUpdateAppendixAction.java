/*
 * Changes an appendix's title as an undoable step by swapping the stored title with the current
 * one. Each run writes the held title to the appendix and keeps the old text in the field. Undo
 * simply runs the same swap again.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntUpdateAppendixAction extends UndoableAction {

	private Appendix appendix;
	private String title;

	public CntUpdateAppendixAction(Appendix appendix, String title) {
		super(appendix.getDocument());

		this.appendix = appendix;
		this.title = title;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// store the current value of title and set the modified value
        String tmpTitle = appendix.getTitle().getText();
		appendix.setTitle(title);
        title = tmpTitle;
        return null;
	}

	@Override
    public void undo() throws CannotUndoException {
        try {
            performAction(false);
        } catch (ActionException e) {
            // The current performAction never throws ActionException, but its declared checked
            // exception must still be caught here.
            throw new CannotUndoException();
        }
	}

	// return a description of the action
	@Override
    public String getPresentationName() {
		return Application.getString("ACT_EDIT") + " " + Application.getString("APPENDIX");
	}

}
