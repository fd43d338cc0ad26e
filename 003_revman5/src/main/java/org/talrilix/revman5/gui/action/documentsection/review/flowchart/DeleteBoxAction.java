package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.DeleteBoxUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that removes the selected box from the flowchart as an undoable step.
 */
public class DeleteBoxAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates a DELETE BOX action
     *
     * @param flowChartFigure The flowchart to delete the box from.
     */
    public DeleteBoxAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_DELETE"), Images.DELETE_ICON);
        this.flowChartFigure = flowChartFigure;

    }

    /**
     * Overrides the DELETE BOX action.
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Deleting through the action manager lets the removal be undone. If it throws an
            // ActionException, its message is shown and no redraw happens here.
            Application.getActionManager().performAction(new DeleteBoxUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }
    }
}
