package org.talrilix.revman5.controller.action.review.flowchart;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;

/**
 * Action class to add a  new box on above of current box.
 */
public class AddChildUndoableAction extends FlowChartUndoableAction {

    /**
     * Constructor
     *
     * @param flowChartBoxElement : box
     */

    public AddChildUndoableAction(FlowChartBoxElement flowChartBoxElement) {
        super(flowChartBoxElement);
    }

    //***********************************************************************
    // methods for command pattern support
    //***********************************************************************

    public void perform(boolean mayRedo) {
        // The new box is built only on the first run; a redo reattaches the same instance, so the
        // element the base undo deletes stays the one on screen.
        if (!mayRedo) {
            element = new FlowChartBoxElement(flowChartBoxElement);
        }
        flowChartBoxElement.setChild(element);
    }


    /**
     * The label is looked up through Application.getString, so the text follows the loaded
     * resources.
     */
    public String getPresentationName() {
        return Application.getString("ACT_ADD_ABOVE");
    }
}
