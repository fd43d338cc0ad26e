package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.AddSiblingRightUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that adds a sibling on the right of the selected flowchart element.
 */
public class AddSiblingRightAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates a sibling right action for the given flowchart.
     *
     * @param flowChartFigure The FlowChartFigure to add the sibling element to.
     */
    public AddSiblingRightAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_ADD_SIBLING_RIGHT"), Images.ADD_SIBLING_RIGHT_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the ActionPerformed method to add a sibling right.
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The selection is passed on as is, even when nothing is selected. The step runs
            // through the action manager so it can be undone, and an ActionException becomes an
            // error dialog.
            Application.getActionManager().performAction(new AddSiblingRightUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }
    }
}
