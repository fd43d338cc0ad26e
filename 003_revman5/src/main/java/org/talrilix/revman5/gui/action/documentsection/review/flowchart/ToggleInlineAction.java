package org.talrilix.revman5.gui.action.documentsection.review.flowchart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * Action that switches the flowchart between inline icons and separately enabled actions. Its name
 * and icon show the state it will switch to.
 */
public class ToggleInlineAction extends AbstractAction {
    FlowChartFigure flowChartFigure;

    /**
     * Creates a TOGGLE INLINE action
     *
     * @param flowChartFigure The flowchart for the action.
     */
    public ToggleInlineAction(FlowChartFigure flowChartFigure) {
        this.flowChartFigure = flowChartFigure;
        // Without this call the action would have no name or icon until it is first used.
        setState();
    }

    /**
     * Overrides the actionPerformed method to toggle inline controls..
     *
     * @param e The event that triggered this action.
     */
    public void actionPerformed(ActionEvent e) {
        flowChartFigure.setInlineIcons(!flowChartFigure.isInlineIcons());
        // This must follow the toggle, since setState reads the new inline state.
        setState();
        flowChartFigure.redraw();
    }

    /**
     * The appearence of the action changes according to the state of the flowchart.
     */
    public void setState() {

        // With inline icons off, the separate actions are enabled for the current selection. With
        // inline icons on, null is passed instead.
        if (!flowChartFigure.isInlineIcons()) {
            flowChartFigure.setActionEnabling(flowChartFigure.getSelectedElement());
            putValue(Action.NAME, Application.getString("ACT_TOGLE_INLINE_ON"));
            putValue(Action.SMALL_ICON, Images.TOGGLE_INLINE_ON_ICON);
        } else {
            flowChartFigure.setActionEnabling(null);
            putValue(Action.NAME, Application.getString("ACT_TOGLE_INLINE_OFF"));
            putValue(Action.SMALL_ICON, Images.TOGGLE_INLINE_OFF_ICON);
        }
    }
}
