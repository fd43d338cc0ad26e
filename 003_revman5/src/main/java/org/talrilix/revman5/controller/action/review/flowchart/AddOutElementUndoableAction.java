/*
 * Adds a new box as the out element of a flow chart box in an undoable step, then selects that
 * box. Undo is the inherited one, which deletes the added box.
 */
package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Action class to Add an outElement to the FlowChart
 */
public class AddOutElementUndoableAction extends FlowChartUndoableAction
{

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box element
     */

    public AddOutElementUndoableAction(FlowChartBoxElement flowChartBoxElement)
    {
        super(flowChartBoxElement);
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public void perform(boolean mayRedo)
    {
        // The box is made only on the first run. Redo re-attaches the same object, so undo and any
        // later step that holds it keep working.
        if (!mayRedo)
        {
            element = new FlowChartBoxElement(flowChartBoxElement);
        }
        flowChartBoxElement.setOutElement(element);
        flowChartBoxElement.getParentFigure().setSelected(flowChartBoxElement);
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_ADD_OUTELEMENT");
    }
}
