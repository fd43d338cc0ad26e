/*
 * Edit form for a flow-chart figure that passes each of the figure's toolbar components to
 * addTopComponent before the base form initialises, and on teardown lets the figure tidy up before
 * the base form does.
 */
package org.talrilix.revman5.gui.editorform;

import javax.swing.JComponent;

import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

public class FlowChartFigureForm extends FigureForm {

    public FlowChartFigureForm(FlowChartFigure section) {
        super(section);
    }



    public void init(DocumentUpdater updateInterface) {

        JComponent[] acts = ((FlowChartFigure)figure).getToolBarActions();

        for (JComponent act : acts) {
            addTopComponent(act);
        }


        super.init(updateInterface);



    }

    public void tidyUp() {
        ((FlowChartFigure)figure).tidyUp();
        super.tidyUp();
    }
}
