/*
 * Moves figures into a Figures destination. For each source it pairs an add of a copy to the
 * destination with a delete of the original, and MoveAction's performAction runs the pairs. When
 * the move crosses documents, the copy's reference section is cleared, and only plain figures that
 * had one become type OTHER. Sources that are not figures are skipped. A destination that is not a
 * Figures throws ActionException.
 */
package org.talrilix.revman5.controller.action.review.figure;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

public class CntMoveFigureAction extends MoveAction {

    public CntMoveFigureAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    public CntMoveFigureAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof Figures) {
            actions = new Vector<>();
            Figures destinationFigures = (Figures) destination;
            Iterator<DocumentSection> i = sources.iterator();
            while (i.hasNext()) {
                DocumentSection source = i.next();
                // The subclasses are tested before Figure, because they would also match the plain
                // Figure branch.
                if (source instanceof FlowChartFigure) {
                    FlowChartFigure figure = (FlowChartFigure) source;
                    FlowChartFigure newFigure = new FlowChartFigure(figure);
                    if (movingBetweenDocuments()) {
                        if (newFigure.getRefSection() != null) {
                            newFigure.setRefSection(null);
                        }
                    }
                    // The add is queued before the delete. If the copy's id is 0 or already in use
                    // in the destination, the add gives it a free id.
                    actions.add(new CntAddFigureAction(destinationFigures, newFigure));
                    actions.add(new CntDeleteFigureAction(figure));
                } else if (source instanceof DiaQualityPlotFigure) {
                    DiaQualityPlotFigure figure = (DiaQualityPlotFigure) source;
                    DiaQualityPlotFigure newFigure = new DiaQualityPlotFigure(figure);
                    if (movingBetweenDocuments()) {
                        if (newFigure.getRefSection() != null) {
                            // Unlike the copy action, a moved dia quality plot keeps its type
                            // while losing its reference.
                            newFigure.setRefSection(null);
                        }
                    }
                    actions.add(new CntAddFigureAction(destinationFigures, newFigure));
                    actions.add(new CntDeleteFigureAction(figure));
                } else if (source instanceof Figure) {
                    Figure figure = (Figure) source;
                    Figure newFigure = new Figure(figure);
                    if (movingBetweenDocuments()) {
                        if (newFigure.getRefSection() != null) {
                            // A plain figure that had a reference is downgraded to OTHER, because
                            // its reference does not exist in the target document.
                            newFigure.setType(Figure.Type.OTHER);
                            newFigure.setRefSection(null);
                        }
                    }
                    actions.add(new CntAddFigureAction(destinationFigures, newFigure));
                    actions.add(new CntDeleteFigureAction(figure));
                }
            }
            return super.performAction(redo);
        }
        throw new ActionException(this);
    }

    public String getPresentationName() {
        // The plural label is used when more than one source is moved.
        return Application.getString("ACT_MOVE") + " " + (sources.size() > 1 ? Application.getString("FIGURES") : Application.getString("FIGURE"));
    }
}
