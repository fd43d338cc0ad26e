package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Undoable action to add a sibling to the left of the current box
 */
public class AddSiblingLeftUndoableAction extends FlowChartUndoableAction
{

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box
     */

    public AddSiblingLeftUndoableAction(FlowChartBoxElement flowChartBoxElement)
    {
        super(flowChartBoxElement);
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public void perform(boolean mayRedo)
    {
        // The sibling shares the current box's parent, and is created only on the first run so
        // redo and the inherited undo act on the same instance.
        if (!mayRedo)
        {
            element = new FlowChartBoxElement(flowChartBoxElement.getParent());
        }
        flowChartBoxElement.setBefore(element);
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_ADD_SIBLING_LEFT");
    }
}
