/*
 * Shows a read-only HTML report for one study's diagnostic inclusion characteristic, built through
 * the ReportDialog base. The constructor takes the review from the characteristic and registers a
 * frame listener whose activation handler calls refreshReport, so the report is rebuilt each time
 * the dialog becomes active. onClose removes that listener. getHtmlText renders the characteristic
 * only when the review is QUADAS-2 and otherwise returns a fixed message.
 */
package org.talrilix.revman5.gui.dialog;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.renderer.DiaInclCharacteristicViewRenderer;
import org.talrilix.revman5.utility.Formatting;

/**
 * View a single DiaInclCharacteristic object.
 */
public class DiaInclCharacteristicViewDialog extends ReportDialog {

    /**
     * Set in the constructor from the characteristic's own review; it is read only to check
     * isQuadas2.
     */
    private DiagnosticReview review;

    private DiaInclCharacteristic characteristic;

    // Refreshes the report whenever the dialog is activated
    private InternalFrameListener frameListener = new InternalFrameListener() {

        @Override
        public void internalFrameOpened(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameIconified(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent e) {

        }

        @Override
        public void internalFrameActivated(InternalFrameEvent e) {
            // Only activation does any work; the other frame events are left empty.
            refreshReport();
        }
    };

    public DiaInclCharacteristicViewDialog(DiaInclCharacteristic characteristic) {
        super(
                characteristic.getReview(),
                "View DiaInclCharacteristic - " + characteristic.getStudy().toString(),
                Formatting.formatMessage(Application.getString("VIEW_CHARACTERISTIC"),characteristic.getStudy().toString()),
                Images.VIEW_ICON
        );
        // The cast requires the characteristic to belong to a DiagnosticReview.
        this.review = (DiagnosticReview)characteristic.getReview();
        this.characteristic = characteristic;
        addInternalFrameListener(frameListener);
    }

    @Override
    protected void onClose() {
        // Unregisters the same listener instance added in the constructor, so no refresh runs
        // after close.
        removeInternalFrameListener(frameListener);
        super.onClose();
    }


    @Override
    protected String getHtmlText() {
        if (review.isQuadas2()){
            // A new renderer is built on every call, so each refresh reflects the characteristic's
            // current state.
            DiaInclCharacteristicViewRenderer renderer = new DiaInclCharacteristicViewRenderer(characteristic);
            return renderer.getHtmlText();
        } else {
            return "Only Quadas2 version of Diagnostic Reviews supported";
        }
    }

    @Override
    protected String getHelpId() {
        return Help.VIEW_CHARACTERISTIC_DIALOG_HELP_ID != null ? Help.VIEW_CHARACTERISTIC_DIALOG_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        return Help.HB_VIEW_CHARACTERISTIC_DIALOG_HELP_ID != null ? Help.HB_VIEW_CHARACTERISTIC_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

}
