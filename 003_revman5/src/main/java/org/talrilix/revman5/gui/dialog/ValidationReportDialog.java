package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.validator.DocumentValidator;

/**
 * Report listing the errors and warnings found when validating a review.
 */
public class ValidationReportDialog extends ReportDialog {
    private Review review;

    public ValidationReportDialog(Review review) {
        super(review, "validation_report", Application.getString("REP_VALIDATION"), Images.VALIDATE_ICON);
        this.review = review;
    }

    /**
     * The review is validated again each time the report text is built.
     */
    protected String getHtmlText() {
        // A new validator runs on every call, so the report always reflects the review as it is
        // now; nothing is cached between calls.
        return new DocumentValidator(review).getHtmlReport();
    }

    protected String getHelpId() {
        // A null help id falls back to the parent dialog's help id.
        return Help.VALIDATION_REPORT_DIALOG_HELP_ID != null ? Help.VALIDATION_REPORT_DIALOG_HELP_ID : super.getHelpId();
    }
}
