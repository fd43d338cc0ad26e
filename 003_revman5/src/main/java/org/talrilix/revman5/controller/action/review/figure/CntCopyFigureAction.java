/*
 * Copies figures into a Figures destination. Each source becomes a CntAddFigureAction on a fresh
 * copy, and CopyAction's performAction then runs the collected steps. When the copy crosses
 * documents, a copy's reference section is dropped, and plain and dia quality figures that had one
 * become type OTHER. Sources that are not figures are skipped. A destination that is not a Figures
 * throws ActionException.
 */
package org.talrilix.revman5.controller.action.review.figure;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

public class CntCopyFigureAction extends CopyAction {

    public CntCopyFigureAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    public CntCopyFigureAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof Figures) {
            // The list is rebuilt on every perform, so a redo does not add to the steps of an
            // earlier run.
            actions = new Vector<>();
            Figures destinationFigures = (Figures) destination;
            Iterator<DocumentSection> i = sources.iterator();
            while (i.hasNext()) {
                DocumentSection source = i.next();

                // The subclasses are tested before Figure, because a FlowChartFigure or
                // DiaQualityPlotFigure would also match the plain Figure branch.
                if (source instanceof FlowChartFigure) {
                    FlowChartFigure flowChartFigure = new FlowChartFigure((FlowChartFigure) source);
                    // A reference section belongs to the source document, so it is cleared on a
                    // copy between documents. Flowcharts keep their type.
                    if (copyingBetweenDocuments()) {
                        if (flowChartFigure.getRefSection() != null) {
                            flowChartFigure.setRefSection(null);
                        }
                    }
                    actions.add(new CntAddFigureAction(destinationFigures, flowChartFigure));
                } else if (source instanceof DiaQualityPlotFigure) {
                    DiaQualityPlotFigure diaQualityPlotFigure = new DiaQualityPlotFigure((DiaQualityPlotFigure) source);
                    if (copyingBetweenDocuments()) {
                        if (diaQualityPlotFigure.getRefSection() != null) {
                            // A dia quality plot that loses its reference is downgraded to type
                            // OTHER.
                            diaQualityPlotFigure.setType(Figure.Type.OTHER);
                            diaQualityPlotFigure.setRefSection(null);
                        }
                    }
                    actions.add(new CntAddFigureAction(destinationFigures, diaQualityPlotFigure));
                } else if (source instanceof Figure) {
                    Figure figure;
                    if (copyingBetweenDocuments()) {
                        if (((Figure) source).getRefSection() != null) {
                            // The figure is rebuilt with a null container, id 0 and type OTHER,
                            // keeping its file type, file name, image and caption text. Id 0 makes
                            // CntAddFigureAction assign a free id.
                            figure = new Figure(null, 0, Figure.Type.OTHER, ((Figure) source).getFileType(), ((Figure) source).getFileName(), ((Figure) source).getImage(), ((Figure) source).getCaption().getText(), null);
                        } else {
                            figure = new Figure((Figure) source);
                        }
                    } else {
                        // If this copy's id is 0 or already used in the destination,
                        // CntAddFigureAction replaces it.
                        figure = new Figure((Figure) source);
                    }
                    actions.add(new CntAddFigureAction(destinationFigures, figure));
                }
            }
            // The superclass runs the add actions collected above.
            return super.performAction(redo);
        }
        throw new ActionException(this);
    }

    public String getPresentationName() {
        // The plural label is used when more than one source is copied.
        return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("FIGURES") : Application.getString("FIGURE"));
    }
}
