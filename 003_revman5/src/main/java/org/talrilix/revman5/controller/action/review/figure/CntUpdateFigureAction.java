/*
 * Edits a figure in one of two modes: replacing its image, or setting its short-version flag, its
 * settings and, for dia quality plots, its quality item groups. Each perform swaps the stored
 * values with the figure's current ones. The fields then hold the previous state, so the same
 * performAction serves as both undo and redo.
 */
package org.talrilix.revman5.controller.action.review.figure;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;

public class CntUpdateFigureAction extends UndoableAction {

    private Figure figure;
    private BufferedImage image;
    /**
     * True only when the image constructor received a non-null image.
     */
    private boolean imageEdit;
    private boolean shortVersion;
    private HashMap<Figure.Setting, Boolean> settings = null;
    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups = null;

    public CntUpdateFigureAction(Figure figure, boolean shortVersion, HashMap<Figure.Setting, Boolean> settings) {
        super(figure.getDocument());
        this.figure = figure;
        this.shortVersion = shortVersion;
        this.settings = settings;
    }

    public CntUpdateFigureAction(Figure figure, boolean shortVersion, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups, HashMap<Figure.Setting, Boolean> settings) {
        super(figure.getDocument());
        this.figure = figure;
        this.shortVersion = shortVersion;
        this.qualityItemDataEntryGroups = qualityItemDataEntryGroups;
        this.settings = settings;
    }

    public CntUpdateFigureAction(Figure figure, BufferedImage image) {
        super(figure.getDocument());
        this.figure = figure;
        this.image = image;
        this.imageEdit = image != null;
    }

    public Object performAction(boolean redo) throws ActionException {
        // A non-null image given at construction selects the image-only edit; the other fields are then unused.
        if (!imageEdit) {
            // Swap pattern. If the figure is short and the field is false, the figure becomes not
            // short and the field now holds true, so the next call restores it.
            boolean tmpShortVersion = figure.isShortVersion();
            figure.setShortVersion(shortVersion);
            shortVersion = tmpShortVersion;
            if (settings != null) {
                // The figure's current map is kept for the reverse step. Every key in the incoming
                // map is then applied to the figure.
                HashMap<Figure.Setting, Boolean> tmpSettings = figure.getSettings();
                Iterator<Figure.Setting> i = settings.keySet().iterator();
                while (i.hasNext()) {
                    Figure.Setting setting = i.next();
                    figure.setSetting(setting, settings.get(setting).booleanValue());
                }
                settings = tmpSettings;
            }
            if (qualityItemDataEntryGroups != null) {
                // The cast expects the figure to be a DiaQualityPlotFigure whenever groups were
                // passed to the second constructor.
                DiaQualityPlotFigure diaQualityPlotFigure = (DiaQualityPlotFigure) figure;
                Vector<QualityItemDataEntryGroup> tmpQualityItemDataEntryGroups = diaQualityPlotFigure.getQualityItemDataEntryGroups();
                // The previous groups are kept, and the figure's groups are then replaced as a
                // whole.
                diaQualityPlotFigure.clearQualityItemDataEntryGroups();
                diaQualityPlotFigure.setQualityItemDataEntryGroups(qualityItemDataEntryGroups);
                qualityItemDataEntryGroups = tmpQualityItemDataEntryGroups;
            }
        } else {
            BufferedImage tmpImage = figure.getImage();
            // The image is swapped the same way, so the field ends up holding the earlier image.
            figure.setImage(image);
            image = tmpImage;
        }
        return null;
    }

    public void undo() throws CannotUndoException {
        try {
            // Undo repeats the swap, restoring whatever the last perform replaced.
            performAction(false);
        } catch (ActionException e) {
            throw new CannotUndoException();
        }
    }

    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("FIGURE");
    }
}
