/*
 * Renames a subgroup as an undoable step. performAction exchanges the stored name with the
 * subgroup's current name, so the field always holds the name to restore. undo calls performAction
 * again to swap the names back, and reports any ActionException as a CannotUndoException.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntUpdateSubgroupAction extends UndoableAction {

    private Subgroup subgroup;
    private String name;

    public CntUpdateSubgroupAction(Subgroup subgroup, String name) {
        super(subgroup.getDocument());
        this.subgroup = subgroup;
        this.name = name;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public Object performAction(boolean reverseContentChange) throws ActionException {
        // The current name is read through getText() before setName replaces it, so it can be kept
        // for the reverse step.
        String tmpName = subgroup.getName().getText();
        subgroup.setName(name);
        name = tmpName;

        return null;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public void undo() throws CannotUndoException {
        // Undo performs the same exchange again; a failure becomes a CannotUndoException.
        try {
            this.performAction(false);
        } catch (ActionException actionException) {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_SUBGROUP");
    }
}
