package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.AddSiblingLeftUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that adds a sibling on the left of the selected flowchart element.
 */
public class AddSiblingLeftAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates a sibling left action for the given flowchart.
     *
     * @param flowChartFigure The flowchart to add a sibling to.
     */
    public AddSiblingLeftAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_ADD_SIBLING_LEFT"), Images.ADD_SIBLING_LEFT_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the action method to add a sibling to the current flowchart.
     *
     * @param e The ActionEvent that fired this action.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The undoable action receives whatever is selected at click time, which may be null
            // when nothing is selected. An ActionException is turned into an error dialog.
            Application.getActionManager().performAction(new AddSiblingLeftUndoableAction(flowChartFigure.getSelectedElement()));
        } catch (ActionException e1) {
            Application.getWindowManager().showError(e1.getMessage());
        }

    }
}
