/*
 * Converts a diagnostic review from QUADAS-1 to QUADAS-2 in one pass. After checking the review's
 * type and flag, it sets the flag, then switches the review's DiaAwatCharacteristic entries from
 * getAwaitingCharacteristics, then the DiaInclCharacteristic entries of the collection given to
 * the constructor, then the quality items, and then the body text when updateFieldsForRevMan52DTA
 * reports true. Finally it refreshes the view and discards the undo history, so the conversion
 * cannot be undone step by step.
 */
package org.talrilix.revman5.controller.action.review;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.DiaAwatCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.text.DiaBodyText;
import org.talrilix.revman5.gui.action.view.RefreshAction;

/**
 * Convert a DiagnosticReview (and its characteristics + quality items) from using QUADAS-1 to QUADAS-2
 */
public class CntConvert2Quadas2Action extends DocumentAction {

    /**
     * Supplies the document and the review, and holds the DiaInclCharacteristic entries converted
     * in the second pass; its size also decides whether the sections are collapsed.
     */
    private Characteristics characteristics;
    /**
     * The value passed to setQuadas2; nothing in this class reassigns it, so it is always true
     * here.
     */
    private boolean quadas2 = true;

    /**
     * Constructor setting the main action properties
     *
     * @param characteristics The characteristics to convert.
     */
    public CntConvert2Quadas2Action(Characteristics characteristics) {
        // The action is bound to the document that owns the given characteristics.
        super(characteristics.getDocument());
        this.characteristics = characteristics;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // This message and the progress value of -1 stay set until the successful path resets them
        // at the end.
        Application.setMessage(Application.getString("MSG_CONVERTING"));
        Application.setProgress(-1);

        Review review = characteristics.getReview();

        // Only a diagnostic review not yet on QUADAS-2 passes; an already converted review goes to
        // the else branch and throws, so a second run never switches anything twice.
        if (review instanceof DiagnosticReview && !((DiagnosticReview) review).isQuadas2()) {
            // Mark the review as using QUADAS-2
            DiagnosticReview diagnosticReview = (DiagnosticReview) review;
            // The flag is set before any characteristic is switched; a failure further down
            // clears it again so the conversion can be run once more.
            diagnosticReview.setQuadas2(quadas2);
            // Update all the characteristics data
            Characteristics chars = diagnosticReview.getAwaitingCharacteristics();
            // A review without awaiting characteristics skips straight to the second pass.
            if (chars != null) {
                for (Characteristic tempCharacteristic : chars.getAll()) {
                    // Entries of any other type are left unchanged.
                    if (tempCharacteristic instanceof DiaAwatCharacteristic) {
                        DiaAwatCharacteristic characteristic = (DiaAwatCharacteristic) tempCharacteristic;
                        // switchToQuadas2 reports failure by returning false; the loop stops at
                        // the first such characteristic.
                        if (!characteristic.switchToQuadas2()) {
                            diagnosticReview.setQuadas2(false);
                            throw new ActionException(this,
                                    "Convertion of characteristic from QUADAS1 -> QUADAS2 failed:" + characteristic);
                        }
                    }
                }
            }

            // This pass reads the constructor's collection, not the review's, and converts only
            // its DiaInclCharacteristic entries.
            Vector<Characteristic> allCharacteristics = characteristics.getAll();
            for (Characteristic tempCharacteristic : allCharacteristics) {
                if (tempCharacteristic instanceof DiaInclCharacteristic) {
                    DiaInclCharacteristic characteristic = (DiaInclCharacteristic) tempCharacteristic;
                    if (!characteristic.switchToQuadas2()) {
                        diagnosticReview.setQuadas2(false);
                        throw new ActionException(this,
                                "Convertion of characteristic from QUADAS1 -> QUADAS2 failed:" + characteristic);
                    }
                }
            }

            // Update the quality items
            QualityItems qualityItems = diagnosticReview.getQualityItems();
            // Reached only after every characteristic has switched, so a characteristic failure
            // leaves the quality items on QUADAS-1.
            qualityItems.switchToQuadas2();

            // Update the text fields of the body text
            if (((DiaBodyText) diagnosticReview.getBodyText()).updateFieldsForRevMan52DTA()) {
                ((DiaBodyText) diagnosticReview.getBodyText()).update2Quadas2();
            }

            // Refresh the view
            RefreshAction refreshAction = new RefreshAction(true);
            // The refresh is run directly rather than through the action manager; the event id is
            // the current time cast to int.
            refreshAction.actionPerformed(new ActionEvent(this, (int) System.currentTimeMillis(), ""));

            // Discard the undoable edits
            Application.getUndoManager().discardUndoableEdits();
            // A collection of 51 characteristics is collapsed; one of 50 is left as it is.
            if (characteristics.getAll().size() > 50) {
                characteristics.setCollapsed(true, true, true, true);
            }

            Application.setMessage(null);
            // Resets the progress value set to -1 at the start.
            Application.setProgress(0);

            return null;
        } else {
            // The message uses the enum constant name of the review type.
            throw new ActionException(this, "Cannot change to QUADAS2 for review type:" + review.getType().name());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPresentationName() {
        return Application.getString("ACT_CONVERT_TO_QUADAS2");
    }
}
