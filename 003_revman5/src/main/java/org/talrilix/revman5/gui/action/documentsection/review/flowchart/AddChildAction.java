package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.AddChildUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that adds a child to whichever flowchart element is selected at the moment it fires.
 */
public class AddChildAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates an ADD child action for the specified flowchart.
     *
     * @param flowChartFigure The FlowChartFigure to add a child to.
     */
    public AddChildAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_ADD_ABOVE"), Images.ADD_ABOVE_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the action method to perform an ADD CHILD action to the flowchart.
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The selection is read at click time, so one instance follows later selections. Only
            // an ActionException is caught and shown as an error dialog; other exceptions
            // propagate.
            Application.getActionManager().performAction(new AddChildUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }
    }
}
