/*
 * Base for undoable flow chart edits. performAction and undo each select the target box, run the
 * subclass step (perform or performUndo), then redraw the box's figure, so subclasses only change
 * the tree. The default performUndo deletes the box a subclass stored in element and reselects the
 * target. The delete and edit actions, which never set element, override it.
 */
package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Abstract class for FlowChart-related actions.
 */

public abstract class FlowChartUndoableAction extends UndoableAction
{
    FlowChartBoxElement flowChartBoxElement;
    FlowChartBoxElement element;

    public FlowChartUndoableAction(FlowChartBoxElement flowChartBoxElement)
    {
        // The box must already belong to a figure with a document, which becomes the action's
        // document.
        super(flowChartBoxElement.getParentFigure().getDocument());
        this.flowChartBoxElement = flowChartBoxElement;
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public Object performAction(boolean mayRedo)
    {
        flowChartBoxElement.select();
        perform(mayRedo);
        flowChartBoxElement.getParentFigure().redraw();
        return null;
    }

    public void undo()
    {
        flowChartBoxElement.select();
        performUndo();
        flowChartBoxElement.getParentFigure().redraw();
    }

    public abstract void perform(boolean mayRedo);

    public void performUndo()
    {
        element.delete();
        flowChartBoxElement.getParentFigure().setSelected(flowChartBoxElement);
    }
}
