package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Undoable action to add a sibling to the right of the current box
 */
public class AddSiblingRightUndoableAction extends FlowChartUndoableAction
{

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box
     */

    public AddSiblingRightUndoableAction(FlowChartBoxElement flowChartBoxElement)
    {
        super(flowChartBoxElement);
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public void perform(boolean mayRedo)
    {
        // The sibling shares the current box's parent and is created only once, so a redo
        // reinserts the same element that undo removes.
        if (!mayRedo)
        {
            element = new FlowChartBoxElement(flowChartBoxElement.getParent());
        }
        flowChartBoxElement.setAfter(element);
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_ADD_SIBLING_RIGHT");
    }
}
