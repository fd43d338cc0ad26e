package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.AddParentUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that adds a parent to the currently selected flowchart element.
 */
public class AddParentAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates and ADD PARENT action for the given flowchart.
     *
     * @param flowChartFigure The FlowChartFigure to add a parent to.
     */
    public AddParentAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_ADD_BELOW"), Images.ADD_BELOW_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the actionPerformed method to add a parent.
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The selection is taken when the action fires, not when it is built. Only an
            // ActionException is caught; its message ends up in an error dialog.
            Application.getActionManager().performAction(new AddParentUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }

    }
}
