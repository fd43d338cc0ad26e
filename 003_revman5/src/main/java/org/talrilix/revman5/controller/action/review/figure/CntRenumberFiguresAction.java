/*
 * Renumbers every figure 1, 2, 3 and so on, in getAllSorted order. Each changed id is recorded as
 * a pair so that undo can restore it. When no id changes, perform fails with a localized "nothing
 * to renumber" message.
 */
package org.talrilix.revman5.controller.action.review.figure;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;

public class CntRenumberFiguresAction extends UndoableAction {

    private Figures figures;
    /**
     * Each entry holds {oldId, newId}, in the order the changes were made.
     */
    private ArrayList<int[]> changes;

    public CntRenumberFiguresAction(Figures figures) {
        super(figures.getDocument());
        this.figures = figures;
    }

    public Object performAction(boolean redo) throws ActionException {
        changes = new ArrayList<int[]>();
        int i = 1;
        for (Figure figure : figures.getAllSorted()) {
            // For example, sorted ids 2, 5, 6 record {2,1}, {5,2} and {6,3}. Figures already at
            // their position are not recorded.
            if (figure.getId() != i) {
                changes.add(new int[]{figure.getId(), i});
                figure.setId(i);
            }
            i++;
        }
        if (changes.size() == 0) {
            throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));
        }
        return null;
    }

    public void undo() throws CannotUndoException {
        if (figures == null || changes == null) {
            throw new CannotUndoException();
        }
        // Undo works from the last change back, finding each figure by its new id. In the example,
        // 3 goes back to 6, then 2 to 5, then 1 to 2. Going forward instead would make 1 into 2
        // while another figure still held id 2.
        for (int i = changes.size() - 1; i >= 0; i--) {
            int[] change = changes.get(i);
            Figure figure = figures.getFigure(change[1]);
            // If a figure is missing, undo stops here. Ids already restored in this loop stay
            // restored.
            if (figure == null) {
                throw new CannotUndoException();
            }
            figure.setId(change[0]);
        }
    }

    public String getPresentationName() {
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("FIGURES");
    }
}
