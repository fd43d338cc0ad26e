package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;
import org.talrilix.revman5.gui.editorform.FlowChartBoxEditor;

/**
 * Undoable action to change the size and the text of the current box.
 */
public class EditUndoableAction extends FlowChartUndoableAction
{
    /**
     * Holds the value to swap in next; after each switch it holds the value that was replaced.
     */
    int width;
    String text;

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box
     * @param flowChartBoxEditor : editor that shows box properties.
     */

    public EditUndoableAction(FlowChartBoxElement flowChartBoxElement, FlowChartBoxEditor flowChartBoxEditor)
    {
        super(flowChartBoxElement);
        width = flowChartBoxEditor.getBoxWidth();
        text = flowChartBoxEditor.getBoxText();
    }


    /**
     * switchWidth and switchText return the previous values, so each call swaps the stored and
     * current values. A second call therefore restores the original, which is why undo simply
     * calls perform again.
     */
    public void perform(boolean mayRedo)
    {
        width = flowChartBoxElement.switchWidth(width);
        text = flowChartBoxElement.switchText(text);
    }

    public void performUndo()
    {
        perform(true);
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_EDIT");
    }
}
