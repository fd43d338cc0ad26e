/*
 * Removes a flow chart box in an undoable step and clears the figure's selection. Before the first
 * deletion it records the box's sibling number, and undo uses that number to choose how to put the
 * box back. A non-negative value is its child index under the parent, while each code from -1 to
 * -4 picks its own restore path.
 */
package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Undoable action to delete the current box
 */
public class DeleteBoxUndoableAction extends FlowChartUndoableAction
{
    int siblingNr;

    /**
     * Constructor
     *
     * @param flowChartBoxElement: box
     */

    public DeleteBoxUndoableAction(FlowChartBoxElement flowChartBoxElement)
    {
        super(flowChartBoxElement);
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public void perform(boolean mayRedo)
    {
        if (!mayRedo)
        {
            // Captured only on the first run, while the box is still attached. Redo deletes with
            // the value already stored.
            siblingNr = flowChartBoxElement.getSiblingNr();
        }
        flowChartBoxElement.delete();
        flowChartBoxElement.getParentFigure().setSelected(null);
    }

    public void performUndo()
    {
        if (siblingNr == -1)
        {
            // For -1, the box the figure currently holds is attached as child 0 of this box, and
            // the figure is then updated with this box.
            flowChartBoxElement.setChildAt(0, flowChartBoxElement.getParentFigure().getFlowChartBoxElement(), false);
            flowChartBoxElement.getParentFigure().update(flowChartBoxElement);
        }
        else if (siblingNr == -2)
        {
            flowChartBoxElement.setOutElement(flowChartBoxElement.getParentFigure().getFlowChartBoxElement());
            flowChartBoxElement.getParentFigure().update(flowChartBoxElement);
        }
        else if (siblingNr == -3)
        {
            ((FlowChartBoxElement) flowChartBoxElement.getParent()).setOutElement(flowChartBoxElement);
        }
        else if ( siblingNr == -4){
            flowChartBoxElement.getParentFigure().update(flowChartBoxElement);
        }
        else
        {
            ((FlowChartBoxElement) flowChartBoxElement.getParent()).setChildAt(siblingNr, flowChartBoxElement, true);
        }
        flowChartBoxElement.getParentFigure().setSelected(flowChartBoxElement);
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_DELETE");
    }
}
