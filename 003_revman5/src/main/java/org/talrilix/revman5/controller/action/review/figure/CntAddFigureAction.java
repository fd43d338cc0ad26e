/*
 * Adds one figure to a Figures container as an undoable step, either building a new figure from
 * the given parts or inserting a figure that already exists. performAction gives the figure a free
 * id when it is new, has id 0, or its id is already taken in the container, and then adds it. The
 * figure it adds is kept in a field. Undo removes that same instance, and redo adds the same
 * object back rather than building another.
 */
package org.talrilix.revman5.controller.action.review.figure;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;

public class CntAddFigureAction extends UndoableAction {

    /**
     * Null until the first perform when the action is built from parts. After that it holds the
     * added figure, so undo and redo both work on one object.
     */
    private Figure figure;
    private Figures figures;
    /**
     * May be rewritten from PRISMA to FLOWCHART during the first perform.
     */
    private Figure.Type type;
    private Figure.FileType fileType;
    private String filename;
    private BufferedImage image;
    private String caption;
    private DocumentSection refSection;
    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroupRefs;
    /**
     * Applied only to INT_FOREST_PLOT figures, as their SHOW_ROB_TABLE setting.
     */
    private boolean showROB;

    public CntAddFigureAction(Figures figures, Figure.Type type, Figure.FileType fileType, String filename, BufferedImage image, String caption,
                              DocumentSection refSection, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroupRefs) {
        // Takes showROB from the stored SHOW_ROB_IN_FOREST_PLOTS setting.
        this(figures, type, fileType, filename, image, caption, refSection, qualityItemDataEntryGroupRefs, Settings.Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue());
    }

    public CntAddFigureAction(Figures figures, Figure.Type type, Figure.FileType fileType, String filename, BufferedImage image, String caption,
                              DocumentSection refSection, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroupRefs, boolean showROB) {
        super(figures.getDocument());
        this.figures = figures;
        this.type = type;
        this.fileType = fileType;
        this.filename = filename;
        this.image = image;
        this.caption = caption;
        this.refSection = refSection;
        this.qualityItemDataEntryGroupRefs = qualityItemDataEntryGroupRefs;
        this.showROB = showROB;
    }

    /**
     * Used for a ready-made figure, as the copy and move actions do. The part fields stay null or
     * false and are never read on this path.
     */
    public CntAddFigureAction(Figures figures, Figure figure) {
        super(figures.getDocument());
        this.figures = figures;
        this.figure = figure;
    }

    public Object performAction(boolean redo) throws ActionException {
        // A fresh id is needed when nothing was built yet, when the figure carries id 0, or when
        // its id is taken. For example, a copy holding id 3 goes into a container that already has
        // figure 3. On redo after undo, the figure's id is free again, so it is re-added
        // unchanged.
        if (figure == null || figure.getId() == 0 || figures.containsFigure(figure.getId())) {
            // getUnusedId may return null, and then nothing can be added.
            Integer id = figures.getUnusedId();
            if (id != null) {
                if (figure == null) {
                    if (type == Figure.Type.FLOWCHART) {
                        // The last argument is CREATE_EMPTY_BOX for a plain flowchart and CREATE_PRISMA_DIAGRAM for PRISMA.
                        figure = new FlowChartFigure(figures, id, type, fileType, filename, image, caption, refSection, FlowChartFigure.CREATE_EMPTY_BOX);
                    } else if (type == Figure.Type.PRISMA) {
                        // PRISMA is stored as FLOWCHART type, told apart only by the variant
                        // CREATE_PRISMA_DIAGRAM.
                        type = Figure.Type.FLOWCHART;
                        figure = new FlowChartFigure(figures, id, type, fileType, filename, image, caption, refSection, FlowChartFigure.CREATE_PRISMA_DIAGRAM);
                    } else if (type == Figure.Type.DIA_QUALITY_GRAPH_PLOT || type == Figure.Type.DIA_QUALITY_TABLE_PLOT) {
                        figure = new DiaQualityPlotFigure(figures, id, type, fileType, filename, image, caption, refSection, qualityItemDataEntryGroupRefs);
                    } else {
                        figure = new Figure(figures, id, type, fileType, filename, image, caption, refSection);
                        if (figure != null) {
                            if (type == Figure.Type.INT_FOREST_PLOT) {
                                figure.setSetting(Figure.Setting.SHOW_ROB_TABLE, showROB);
                            }
                        }
                    }
                } else {
                    // A ready-made figure keeps its object and only takes the free id.
                    figure.setId(id, false);
                }
            } else {
                // With no free id the figure is cleared, so the check below throws
                // ActionException.
                figure = null;
            }
        }
        // A false result from addFigure also ends in ActionException.
        if (figure != null && figures.addFigure(figure)) {
            return figure;
        }
        throw new ActionException(this);
    }

    public void undo() throws CannotUndoException {
        // Undo fails if nothing was ever added or if the container no longer holds this figure.
        if (figures == null || figure == null || !figures.removeFigure(figure)) {
            throw new CannotUndoException();
        }
    }

    public String getPresentationName() {
        return Application.getString("ACT_ADD") + " " + Application.getString("FIGURE");
    }
}
