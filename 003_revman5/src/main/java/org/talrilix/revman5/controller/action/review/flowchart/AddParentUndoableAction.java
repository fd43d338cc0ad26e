/*
 * Inserts a new box as the parent of a flow chart box in an undoable step and selects the original
 * box. The inherited undo deletes the inserted box again.
 */
package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Action class to add as a new parent to the current box.
 */
public class AddParentUndoableAction extends FlowChartUndoableAction
{

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box
     */

    public AddParentUndoableAction(FlowChartBoxElement flowChartBoxElement)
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
            // Built from the box's current parent on the first run only. Redo reuses this object
            // rather than building another, so element still names the box that undo removes.
            element = new FlowChartBoxElement(flowChartBoxElement.getParent());
        }
        flowChartBoxElement.setParent(element);
        flowChartBoxElement.getParentFigure().setSelected(flowChartBoxElement);
    }


    public String getPresentationName()
    {
        return Application.getString("ACT_ADD_BELOW");
    }
}
