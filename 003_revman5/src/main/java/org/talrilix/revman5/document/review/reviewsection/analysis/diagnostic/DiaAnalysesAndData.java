/*
 * Groups the diagnostic analysis sections of a review: tests, covariates, analyses and a per-study
 * view of test data. Tests, covariates and analyses are built with this section, while the
 * per-study view is built on first request.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.gui.Help;

public class DiaAnalysesAndData extends AnalysesAndData {

    //region -- Variables --

    private Tests tests;
    /**
     * Stays null until getStudiesTestData is first called.
     */
    private StudiesTestData studiesTestData;

    private Covariates covariates;
    private Analyses analyses;

    //endregion


    //region -- Constructor --


    public DiaAnalysesAndData(Review review) {
        super(review);

        tests = new Tests(this);

        covariates = new Covariates(this);
        analyses = new Analyses(this);
    }


    //endregion


    //region -- Methods --

    public Tests getTests() {
        return tests;
    }


    public StudiesTestData getStudiesTestData() {
        // lazy initialization
        if (studiesTestData == null) {
            // Building it reads the review's included studies and tests and registers it as a
            // document listener, so this is deferred until the view is needed.
            studiesTestData = new StudiesTestData(this);
        }

        return studiesTestData;
    }


    public StudiesTestData getStudiesTestDataNoCreate() {
        // May return null; callers can use the view only if it already exists, without triggering
        // its construction.
        return studiesTestData;
    }


    public Covariates getCovariates() {
        return covariates;
    }


    public Analyses getAnalyses() {
        return analyses;
    }


    //endregion


    //region -- ReviewSection --

    public String getHelpId() {
        return (Help.DIA_ANALYSES_AND_DATA_HELP_ID != null) ? Help.DIA_ANALYSES_AND_DATA_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds() {
        return (Help.HB_DIA_ANALYSES_AND_DATA_HELP_ID != null) ? Help.HB_DIA_ANALYSES_AND_DATA_HELP_ID : super.getHandbookHelpIds();
    }

    //endregion


}
