/*
 * Holds one covariate value for a single study, or for a study and test pair, as either a numeric
 * value or a category label. The study and test are held through soft references. getStudy and
 * getTest return null once a reference is cleared or if it was never set. The setters mark the
 * section modified only on a real change, and they accept an optional source and undo flag.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class CovariateData extends ReviewSection {

    //region -- Variables --

    private SoftReference<Study> study;

    private SoftReference<Test> test;

    private String category;

    private Double value;

    //endregion


    //region -- Constructor --

    /**
     * @param parent Should either be a Covariate or null, if parent only gets linked upon adding to a Covariate.
     */
    public CovariateData(ReviewSection parent, Study study, Test test) {
        super(parent);

        this.study = new SoftReference<Study>(study);
        this.test = new SoftReference<Test>(test);

        // Defaults are copied only when the parent is a Covariate; with a null parent the value
        // and category start as null.
        if (parent instanceof Covariate) {
            Covariate covariate = (Covariate)parent;
            this.value = covariate.getDefaultValue();
            this.category = covariate.getDefaultCategory();
        }
    }

    public CovariateData(CovariateData covariateData) {
        // Passes a null parent so no defaults are pulled in, then copies the source's own value
        // and category; Covariate's copy constructor attaches the parent afterwards.
        this(null, covariateData.getStudy(), covariateData.getTest());

        this.value = covariateData.getValue();
        this.category = covariateData.getCategory();
    }
    //endregion


    //region -- ReviewSection --

    public String getSectionName() {
        return Application.getString("DIA_COVARIATE_DATA");
    }


    public String getTag() {
        return "COVARIATE_DATA_ENTRY";
    }


    public String toString() {
        // The section name is used once the study reference has been cleared.
        Study s = getStudy();
        // Shows the study id, or the section name when the study reference has been cleared.
        return (s != null) ? s.getId() : getSectionName();
    }


    public ImageIcon getIcon() {
        return Images.INCLUDED_STUDY_ICON;
    }

    //endregion


    //region -- Methods --


    public Study getStudy() {
        return study != null ? study.get() : null;
    }


    public Test getTest() {
        return test != null ? test.get() : null;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        setCategory(category, null, false);
    }


    public void setCategory(String category, Object source, boolean undoOrRedo) {
        // A real change is null to set, set to null, or two unequal labels; the same test guards
        // setValue.
        if ((category == null && this.category != null)
            || (category != null && this.category == null)
            || (this.category != null && !this.category.equals(category))) {
            this.category = category;

            markModified(1, source, undoOrRedo);
        }
    }


    public Double getValue() {
        return value;
    }


    public void setValue(Double value) {
        setValue(value, null, false);
    }


    /**
     * The source and undoOrRedo flag are passed through to markModified; the one-argument form
     * passes null and false.
     */
    public void setValue(Double value, Object source, boolean undoOrRedo) {
        if ((value == null && this.value != null)
            || (value != null && this.value == null)
            || (this.value != null && !this.value.equals(value))) {
            this.value = value;

            markModified(1, source, undoOrRedo);
        }
    }


    //endregion


    //region -- Inner Classes --

    public static class CovariateDataEntryComparator implements Comparator<CovariateData> {
        static Collator ukCollator = Collator.getInstance(Locale.UK);

        public int compare(CovariateData e1, CovariateData e2) {
            // Orders entries by study id using UK collation instead of raw character order; the
            // collator is shared by all comparator instances.
            return ukCollator.compare(e1.getStudy().getId(), e2.getStudy().getId());
        }
    }


    //endregion


    public String getHelpId() {
        return (Help.COVARIATE_DATA_HELP_ID != null) ? Help.COVARIATE_DATA_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds() {
        return Help.HB_COVARIATE_DATA_HELP_ID;
    }


}
