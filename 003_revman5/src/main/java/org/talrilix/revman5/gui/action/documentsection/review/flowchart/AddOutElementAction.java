package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.AddOutElementUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that adds an out element to the element selected in the flowchart when it fires.
 */
public class AddOutElementAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates an ADD OUT element action
     *
     * @param flowChartFigure The flowchart to add an OUT ELEMENT to.
     */
    public AddOutElementAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_ADD_OUTELEMENT"), Images.ADD_OUTELEMENT_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the action method to perform an ADD OUT ELEMENT.
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // Going through the action manager makes the change undoable. An ActionException is
            // reported to the user as an error message rather than rethrown.
            Application.getActionManager().performAction(new AddOutElementUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }

    }
}
