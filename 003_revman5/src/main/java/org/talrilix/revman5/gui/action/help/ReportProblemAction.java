/*
 * Opens the online problem-report form with its fields filled in from the user's settings, the
 * application version, the operating system and the open reviews. The shorter constructors chain
 * down to the three-argument one, passing nulls. The URL is built only when the action runs, so it
 * reflects the reviews open at that moment.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;

public class ReportProblemAction extends OpenURLAction {
    private String errorMessage;
    private String heading;
    private String problemDescription;

    // -------------------------------------------------------------------------------------------
    public ReportProblemAction() {
        this(null);
    }

    // -------------------------------------------------------------------------------------------
    public ReportProblemAction(String errorMessage) {
        this(errorMessage, null, null);
    }

    // -------------------------------------------------------------------------------------------
    public ReportProblemAction(String errorMessage, String heading, String problemDescription) {
        // The null fixed address makes OpenURLAction rely on getDynamicURL.
        super(Application.getString("ACT_REPORT_PROBLEM"), null, null);
        this.errorMessage = errorMessage;
        this.heading = heading;
        this.problemDescription = problemDescription;
    }

    // -------------------------------------------------------------------------------------------
    @Override
    protected String getDynamicURL() {
        String info = Application.getSystemInfo();
        // Without a document manager only the system information is sent. Otherwise each open
        // review adds one title line and one ID line.
        if (Application.getDocumentManager() != null) {
            for (Document document : Application.getDocumentManager().getDocuments()) {
                if (document instanceof Review) {
                    info += Application.getString("LBL_TITLE") + " " + document.getTitle() + Application.NEWLINE;
                    info += Application.getString("LBL_REVIEW_ID") + " " + ((Review)document).getId() + Application.NEWLINE;
                }
            }
        }

        // The name and free-text fields are encoded with non-ASCII characters escaped, while the
        // version and OS fields are not. Optional parameters appear only when set, and an error
        // message also adds displayed-error-message=Yes.
        return
            "https://portal.example/form/revman-problem-reporting-form?name="
            + urlEncode(Settings.getUserRealName(), true)
            +"&revman-version=" + urlEncode(Application.getVersionNo())
            +"&operating-system=" + urlEncode(Application.OS_NAME)
            +"&operating-system-details=" + urlEncode(Application.OS_VERSION + " " + Application.OS_PATCH_LEVEL)
            +"&other-revman-information=" + urlEncode(info, true)
            + (errorMessage != null ? "&displayed-error-message=Yes&error-message=" + urlEncode(errorMessage, true) : "")
            + (heading != null ? "&heading=" + urlEncode(heading, true) : "")
            + (problemDescription != null ? "&problem-description=" + urlEncode(problemDescription, true) : "")
            ;
    }

    // -------------------------------------------------------------------------------------------
}
