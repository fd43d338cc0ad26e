package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that opens the editor for the selected flowchart box. Unlike the add and delete actions,
 * it does not go through the action manager.
 */
public class EditBoxAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates an EDIT BOX action
     *
     * @param flowChartFigure The flowchart to edit the box from.
     */
    public EditBoxAction(FlowChartFigure flowChartFigure) {
        super(Application.getString("ACT_EDIT"), Images.EDIT_ICON);
        this.flowChartFigure = flowChartFigure;
    }

    /**
     * Overrides the ActionPerformed method, for the edit box action.
     *
     * @param e The ActionEvent that fired this action.
     */
    public void actionPerformed(ActionEvent e) {

        // With nothing selected, the action does nothing.
        if (flowChartFigure.getSelectedElement() != null) {
            flowChartFigure.getSelectedElement().edit();
        }
    }
}
