/*
 * Holds the settings and pooled results for one numeric outcome of an intervention review: the
 * effect measure, the pooling method, the fixed or random model, the totals mode, the CI levels,
 * the scale and four label fields. `calculate` first computes study data in each included
 * subgroup, then normalises weights, then runs each subgroup's meta-analysis. `calculatePeto`,
 * `calculateMantelHaenszel` and `calculateInverseVariance` fold the subgroup results into outcome
 * totals, heterogeneity chi², the between-subgroup Q and their p-values. `calculateRandomEffects`
 * then reuses the chi² and study counts from such a pass to re-weight the studies. Setters that
 * change the analysis call `invalidate`, which recalculates only when the review has dynamic
 * recalculation on, and the string methods format the stored results for display and validation.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditNumericOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditNumericOutcomePropertiesAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Stat;

/**
 * Abstract base for numeric outcomes; subclasses share these settings and pooling routines, and
 * `getResultString` adds units only when the instance is a `ContOutcome`.
 */
public abstract class NumericOutcome extends Outcome {

    /**
     * Chooses log or linear pooling through `isLogScale` and selects which Mantel-Haenszel sums
     * are gathered; null means linear pooling but breaks the label methods.
     */
    protected EffectMeasure effectMeasure;
    /**
     * Pooling method shown in `getMethodDetailsString`; it must be non-null before any label built
     * from it is requested.
     */
    protected Method method;
    /**
     * True gives random-effects labels, adds tau² to the heterogeneity text and lets `getTau2`
     * return the stored tau²; false makes `getTau2` report 0.
     */
    protected boolean random;
    /**
     * YES pools all included subgroups into one total; any other value normalises weights per
     * subgroup and makes the effect text show the totals label instead of a number.
     */
    protected Totals totals;
    /**
     * Flag copied and exposed for callers; none of the calculations in this class read it.
     */
    protected boolean subgroupTest;
    /**
     * CI level used only for the study CI label text; every CI bound computed here uses `ciTotal`
     * instead.
     */
    protected CI ciStudy;
    /**
     * Its factor sets the half-width of every pooled CI computed here, both at outcome and at
     * subgroup level.
     */
    protected CI ciTotal;
    /**
     * Stored scale, 100 by default; `getScale` returns `dynamicScale` instead whenever that has
     * been set.
     */
    protected double scale;

    /**
     * Pooling methods, each with a long label for `toString` and a short label used inside method
     * detail strings.
     */
    public static enum Method {
        /**
         * Both labels come from the application's resource strings when the enum class is first
         * initialised.
         */
        PETO(Application.getString("SME_PETO"), Application.getString("SME_PETO_SHORT")),
        EXP_O_E_VAR(Application.getString("SME_EXP_O-E/V"), Application.getString("SME_EXP_O-E/V_SHORT")),
        MH(Application.getString("SME_MH"), Application.getString("SME_MH_SHORT")),
        IV(Application.getString("SME_IV"), Application.getString("SME_IV_SHORT"));

        private String label;
        private String labelShort;

        Method(String label, String labelShort) {
            this.label = label;
            this.labelShort = labelShort;
        }

        public String toString() {
            return label;
        }

        public String getLabelShort() {
            return labelShort;
        }
    }

    /**
     * Effect measures. The `logged` flag makes pooling work on natural-log effects and
     * back-transform with exp. The `otherType` flag is set only for HR and RATE_RATIO. `number` is
     * a fixed code from 0 to 8 that follows the declaration order.
     */
    public static enum EffectMeasure {
        PETO_OR(Application.getString("SME_PETO_OR"), Application.getString("SME_PETO_OR_SHORT"), true, false, Images.PETO_ODDS_RATIO_ICON, 0),
        OR(Application.getString("SME_OR"), Application.getString("SME_OR_SHORT"), true, false, Images.ODDS_RATIO_ICON, 1),
        RR(Application.getString("SME_RR"), Application.getString("SME_RR_SHORT"), true, false, Images.RISK_RATIO_ICON, 2),
        RD(Application.getString("SME_RD"), Application.getString("SME_RD_SHORT"), false, false, Images.RISK_DIFFERENCE_ICON, 3),
        MD(Application.getString("SME_MD"), Application.getString("SME_MD_SHORT"), false, false, Images.MEAN_DIFFERENCE_ICON, 4),
        SMD(Application.getString("SME_SMD"), Application.getString("SME_SMD_SHORT"), false, false, Images.STD_MEAN_DIFFERENCE_ICON, 5),
        HR(Application.getString("SME_HR"), Application.getString("SME_HR_SHORT"), true, true, Images.EMPTY_ICON, 6),
        RATE_RATIO(Application.getString("SME_RATE_RATIO"), Application.getString("SME_RATE_RATIO_SHORT"), true, true, Images.EMPTY_ICON, 7),
        /**
         * Carries no labels and is neither logged nor flagged as other type, so it pools on the
         * linear scale.
         */
        OTHER("", "", false, false, Images.EMPTY_ICON, 8);

        private String label;
        private String labelShort;
        /**
         * Read by `isLogScale`, so for OR, RR, PETO_OR, HR and RATE_RATIO every pooled mean, CI
         * and z is taken on the log scale.
         */
        private boolean logged;
        private boolean otherType;
        private ImageIcon icon;
        private int number;

        EffectMeasure(String label, String labelShort, boolean logged, boolean otherType, ImageIcon icon, int number) {
            this.label = label;
            this.labelShort = labelShort;
            this.logged = logged;
            this.otherType = otherType;
            this.icon = icon;
            this.number = number;
        }

        public String toString() {
            return label;
        }

        public String getLabelShort() {
            return labelShort;
        }

        public ImageIcon getIcon() {
            return icon;
        }

        public boolean isLogged() {
            return logged;
        }

        public boolean isOtherType() {
            return otherType;
        }

        /**
         * Linear search on the full label, not the short label; it returns the first match in
         * declaration order, or null when no label is equal.
         */
        public static EffectMeasure findByLabel(String label) {
            for (EffectMeasure effectMeasure : values()) {
                if (effectMeasure.label.equals(label)) {
                    return effectMeasure;
                }
            }
            return null;
        }

        /**
         * Fixed code independent of `ordinal()`, so reordering the constants would not change it.
         */
        public int getNumber() {
            return number;
        }
    }

    /**
     * Totals mode: YES shows one overall pooled result, while SUB and NO change how weights are
     * normalised and display the mode's label instead of an effect.
     */
    public static enum Totals {
        YES(Application.getString("ANL_TOTALS_YES")),
        SUB(Application.getString("ANL_TOTALS_SUB")),
        NO(Application.getString("ANL_TOTALS_NO"));
        private String label;

        Totals(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    /**
     * Confidence levels paired with their two-sided standard normal multiplier; for CI95 a pooled
     * log OR of 0.38 with se 0.316 gets a half-width of 1.96 × 0.316 ≈ 0.62.
     */
    public static enum CI {
        CI90(Application.getString("ANL_CI_90"), 90, 1.6448536269514726),
        CI95(Application.getString("ANL_CI_95"), 95, 1.9599639845400543),
        CI99(Application.getString("ANL_CI_99"), 99, 2.575829303548901);

        private String label;
        private int percentage;
        private double factor;

        CI(String label, int percentage, double factor) {
            this.label = label;
            this.percentage = percentage;
            this.factor = factor;
        }

        /**
         * Returns null for a percentage without a constant, such as 80, so callers must handle the
         * missing level.
         */
        public static CI findByPercentage(int percentage) {
            for (CI ci : values()) {
                if (ci.percentage == percentage) {
                    return ci;
                }
            }
            return null;
        }

        public String toString() {
            return label;
        }

        /**
         * Multiplies the standard error to give the distance from the estimate to each CI bound.
         */
        public double getFactor() {
            return factor;
        }

        public int getPercentage() {
            return percentage;
        }
    }

    /**
     * `Integer.MIN_VALUE` marks the dynamic scale as unset; any other value overrides `scale` in
     * `getScale`, and `clearDynamicScale` restores the sentinel.
     */
    private double dynamicScale = Integer.MIN_VALUE;

    /**
     * Texts for the two compared groups, held as review fields owned by this outcome.
     */
    protected ReviewField groupLabel1;
    protected ReviewField groupLabel2;
    /**
     * Texts for the two graph sides; `validate` reports an error while either still equals its
     * default resource text.
     */
    protected ReviewField graphLabel1;
    protected ReviewField graphLabel2;

    //Calculated result
    private int events1;
    private int events2;
    /**
     * Participant totals summed over included subgroups, whether or not a subgroup is estimable;
     * `getResultString` reports their sum as N.
     */
    protected int total1;
    protected int total2;
    /**
     * Pooled effect on the natural scale; for log measures it is exp(`lnEffectSize`), and
     * `ciStart`/`ciEnd` are back-transformed the same way.
     */
    protected double effectSize;
    /**
     * Standard error on the pooling scale, so for log measures it applies to the natural-log
     * effect.
     */
    protected double se;
    protected double ciStart;
    protected double ciEnd;
    /**
     * Raw pooled weight; `weightNorm` is the sum of the subgroups' normalised percentages.
     */
    protected double weight;
    protected double weightNorm;
    /**
     * Study-level heterogeneity statistic, with `pChi2` taken at `estStudyDataCount` − 1 degrees
     * of freedom.
     */
    protected double chi2;
    protected double pChi2;
    protected double z;
    protected double pZ;
    /**
     * Between-subgroup statistic, with `pQ` taken at the estimable subgroup count minus 1 degrees
     * of freedom.
     */
    protected double q;
    protected double pQ;
    protected double lnEffectSize;
    /**
     * Stored by `calculateRandomEffects` but only reported through `getTau2` while `random` is
     * true.
     */
    protected double tau2;
    /**
     * Counts study data in every subgroup, excluded ones included, unlike `estStudyDataCount`.
     */
    protected int studyDataCount;
    /**
     * Calculated study data count
     */
    protected int estStudyDataCount;
    /**
     * Calculated subgroup count
     */
    protected int estSubgroupCount;
    /**
     * False until a pooling pass finds at least one estimable included subgroup with a positive
     * total weight; it gates every numeric display string.
     */
    protected boolean estimable;

    /**
     * @param parent
     * @param id
     * @param type
     */
    protected NumericOutcome(ReviewSection parent, int id, Type type) {
        // Sets the defaults: totals YES, scale 100, both CIs at 95%, subgroup test on.
        // `effectMeasure` and `method` stay null here and must be set before labels are built.
        super(parent, id, type);
        totals = Totals.YES;
        scale = 100;
        ciStudy = CI.CI95;
        ciTotal = CI.CI95;
        subgroupTest = true;

        // Each label gets a fresh field owned by this outcome, filled with the default resource
        // text that `validate` later compares against.
        groupLabel1 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        groupLabel1.setText(Application.getString("ANL_GROUP_LABEL_1"));
        groupLabel2 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        groupLabel2.setText(Application.getString("ANL_GROUP_LABEL_2"));

        graphLabel1 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        graphLabel1.setText(Application.getString("ANL_GRAPH_LABEL_1"));
        graphLabel2 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        graphLabel2.setText(Application.getString("ANL_GRAPH_LABEL_2"));
    }

    /**
     * Copy constructor
     *
     * @param outcome
     */
    public NumericOutcome(NumericOutcome outcome) {
        // Copies the settings and label texts, but no calculated result, so the copy reads as not
        // estimable until it is calculated.
        super(outcome);
        effectMeasure = outcome.getEffectMeasure();
        method = outcome.getMethod();
        random = outcome.isRandom();
        totals = outcome.getTotals();
        subgroupTest = outcome.getSubgroupTest();
        ciStudy = outcome.getCiStudy();
        ciTotal = outcome.getCiTotal();
        // `getScale` returns the dynamic scale when one is set, so a temporary dynamic value
        // becomes the copy's stored scale.
        scale = outcome.getScale();

        // New field objects are made for the copy, so editing a label on one outcome does not
        // change the other.
        groupLabel1 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        groupLabel1.setText(outcome.getGroupLabel1().getText());
        groupLabel2 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        groupLabel2.setText(outcome.getGroupLabel2().getText());

        graphLabel1 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        graphLabel1.setText(outcome.getGraphLabel1().getText());
        graphLabel2 = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        graphLabel2.setText(outcome.getGraphLabel2().getText());
    }

    public String getToolTipText() {
        // Wraps the method description and pooled result in HTML for a tooltip, for example
        // measure (method, model, CI): 1.46 [0.79, 2.72].
        return Html.htmlEnclose(getMethodString() + ": " + getEffectSizeAndCIString());
    }

    /**
     * @return EffectMeasure
     */
    public EffectMeasure getEffectMeasure() {
        return effectMeasure;
    }

    /**
     * Sets the effectMeasure
     *
     * @param effectMeasure The effectMeasure to set
     */
    public void setEffectMeasure(EffectMeasure effectMeasure) {
        // Each analysis setter assigns first, then calls `invalidate` so any recalculation sees
        // the new value, then marks the document modified.
        this.effectMeasure = effectMeasure;
        invalidate();
        markModified();
    }

    /**
     * Returns the method.
     *
     * @return Method
     */
    public Method getMethod() {
        return method;
    }

    /**
     * Sets the method.
     *
     * @param method The method to set
     */
    public void setMethod(Method method) {
        this.method = method;
        invalidate();
        markModified();
    }

    /**
     * Returns the model.
     *
     * @return boolean
     */
    public boolean isRandom() {
        return random;
    }

    /**
     * Sets the random.
     *
     * @param random The random to set
     */
    public void setRandom(boolean random) {
        this.random = random;
        invalidate();
        markModified();
    }

    /**
     * Returns the totals.
     *
     * @return Totals
     */
    public Totals getTotals() {
        return totals;
    }

    /**
     * Sets the totals.
     *
     * @param totals The totals to set
     */
    public void setTotals(Totals totals) {
        this.totals = totals;
        invalidate();
        markModified();
    }

    /**
     * Returns the subgroupTest.
     *
     * @return boolean
     */
    public boolean getSubgroupTest() {
        return subgroupTest;
    }

    /**
     * Sets the subgroupTest.
     *
     * @param subgroupTest The subgroupTest to set
     */
    public void setSubgroupTest(boolean subgroupTest) {
        this.subgroupTest = subgroupTest;
        invalidate();
        markModified();
    }

    /**
     * Returns the ciStudy.
     *
     * @return CI study
     */
    public CI getCiStudy() {
        return ciStudy;
    }

    /**
     * Sets the ciStudy.
     *
     * @param ciStudy The ciStudy to set
     */
    public void setCiStudy(CI ciStudy) {
        this.ciStudy = ciStudy;
        invalidate();
        markModified();
    }

    /**
     * Returns the ciTotal.
     *
     * @return CI total
     */
    public CI getCiTotal() {
        return ciTotal;
    }

    /**
     * Sets the ciTotal.
     *
     * @param ciTotal The ciTotal to set
     */
    public void setCiTotal(CI ciTotal) {
        this.ciTotal = ciTotal;
        invalidate();
        markModified();
    }

    /**
     * Clears the dynamic scale
     */
    public void clearDynamicScale() {
        // Restoring the sentinel makes `getScale` fall back to the stored scale.
        dynamicScale = Integer.MIN_VALUE;
    }

    /**
     * Sets the dynamic scale
     *
     * @param scale
     */
    public void setDynamicScale(double scale) {
        // The dynamic scale is not marked as a modification, so it affects display only and is not
        // recorded as an edit.
        dynamicScale = scale;
    }

    /**
     * Returns the scale. If the dynamic scale has a value, that value is returned instead.
     */
    public double getScale() {
        // Compares exactly against the sentinel, so any dynamic value other than
        // `Integer.MIN_VALUE`, even 0, takes precedence.
        if (dynamicScale != Integer.MIN_VALUE) {
            return dynamicScale;
        } else {
            return scale;
        }
    }

    /**
     * @param scale The scale to set.
     */
    public void setScale(double scale) {
        // Marks the document modified without recalculating, because no calculation in this class
        // reads the scale.
        this.scale = scale;
        markModified();
    }

    /**
     * @return true if the outcome scale is logarithmic
     */
    public boolean isLogScale() {
        // A null effect measure counts as linear, so pooling then uses plain effect sizes.
        return effectMeasure != null && effectMeasure.isLogged();
    }

    /**
     * Returns the groupLabel1.
     *
     * @return ReviewField
     */
    public ReviewField getGroupLabel1() {
        return groupLabel1;
    }

    /**
     * Sets the groupLabel1.
     *
     * @param groupLabel1 The groupLabel1 to set
     */
    public void setGroupLabel1(String groupLabel1) {
        // Only sets the field text; unlike the analysis setters it calls neither `invalidate` nor
        // `markModified` itself.
        this.groupLabel1.setText(groupLabel1);
    }

    public ReviewField getGroupLabel2() {
        return groupLabel2;
    }

    /**
     * Sets the groupLabel2.
     *
     * @param groupLabel2 The groupLabel2 to set
     */
    public void setGroupLabel2(String groupLabel2) {
        this.groupLabel2.setText(groupLabel2);
    }

    public ReviewField getGraphLabel1() {
        return graphLabel1;
    }

    /**
     * Sets the graphLabel1.
     *
     * @param graphLabel1 The graphLabel1 to set
     */
    public void setGraphLabel1(String graphLabel1) {
        this.graphLabel1.setText(graphLabel1);
    }

    public ReviewField getGraphLabel2() {
        return graphLabel2;
    }

    /**
     * Sets the graphLabel2.
     *
     * @param graphLabel2 The graphLabel2 to set
     */
    public void setGraphLabel2(String graphLabel2) {
        this.graphLabel2.setText(graphLabel2);
    }

    /**
     * Return the calculated number of events in group 1.
     */
    public int getEvents1() {
        return events1;
    }

    /**
     * Return the calculated number of events in group 2.
     */
    public int getEvents2() {
        return events2;
    }

    /**
     * Return the calculated total participants in group 1.
     */
    public int getTotal1() {
        return total1;
    }

    /**
     * Return the calculated total participants in group 2.
     */
    public int getTotal2() {
        return total2;
    }

    /**
     * Returns calculated effect size.
     *
     * @return Effect size
     */
    public double getEffectSize() {
        return effectSize;
    }

    /**
     * Returns calculated standard error.
     *
     * @return Standard error
     */
    public double getSe() {
        return se;
    }

    /**
     * Returns calculated confidence interval start.
     *
     * @return left side
     */
    public double getCiStart() {
        return ciStart;
    }

    /**
     * Returns calculated confidence interval end.
     *
     * @return right side
     */
    public double getCiEnd() {
        return ciEnd;
    }

    /**
     * Returns calculated weight for outcome.
     *
     * @return Weight
     */
    public double getWeight() {
        return weight;
    }

    /**
     * Returns calculated normalized weight for outcome.
     *
     * @return Weight
     */
    public double getWeightNorm() {
        return weightNorm;
    }

    /**
     * Returns calculated degrees of freedom for outcome.
     *
     * @return Degrees of freedom
     */
    public int getDf() {
        // Degrees of freedom for heterogeneity: 5 estimable studies give 4, and 0 studies give 0
        // rather than −1.
        return estStudyDataCount > 0 ? estStudyDataCount - 1 : 0;
    }

    /**
     * Returns calculated chi ² for outcome.
     *
     * @return chi ²
     */
    public double getChi2() {
        return chi2;
    }

    /**
     * Returns calculated p-value of chi ² for outcome.
     *
     * @return p-value for chi ²
     */
    public double getPChi2() {
        return pChi2;
    }

    /**
     * Returns calculated I ² from chi² for outcome.
     *
     * @return I ² (0 - 100%)
     */
    public double getI2Chi2() {
        // I² = 100 × (chi² − df) / chi², clamped to 0 when chi² is zero or below df; for example
        // chi² 10 with df 4 gives 60.
        if (chi2 != 0 && chi2 >= getDf()) {
            return (100 * (chi2 - getDf())) / chi2;
        }
        return 0;
    }

    /**
     * Returns calculated z-score for outcome.
     *
     * @return z-score
     */
    public double getZ() {
        return z;
    }

    /**
     * Returns calculated p-value of z-score for outcome.
     *
     * @return p-value for z
     */
    public double getPZ() {
        return pZ;
    }

    /**
     * Returns calculated q for test between subgroups.
     *
     * @return q
     */
    public double getQ() {
        return q;
    }

    /**
     * Returns calculated p-value of q for test between subgroups.
     *
     * @return p-value for q
     */
    public double getPQ() {
        return pQ;
    }

    /**
     * Returns calculated subgroup degrees of freedom for outcome.
     */
    public int getDfQ() {
        // Degrees of freedom for the subgroup test: 3 estimable subgroups give 2, and none gives
        // 0.
        return estSubgroupCount > 0 ? estSubgroupCount - 1 : 0;
    }

    /**
     * Returns calculated I ² from q for outcome.
     *
     * @return I ² (0 - 100%)
     */
    public double getI2Q() {
        // Same I² form applied to Q: Q 6 with 2 degrees of freedom gives 100 × 4 / 6 ≈ 66.7.
        if (q != 0 && q >= getDfQ()) {
            return (100 * (q - getDfQ())) / q;
        }
        return 0;
    }

    /**
     * Returns calculated logarithmic effect size for outcome
     *
     * @return Logarithmic effect size
     */
    public double getLnEffectSize() {
        return lnEffectSize;
    }

    public double getTau2() {
        // Hides a stored tau² under the fixed-effect model, so a value left from an earlier
        // random-effects run is reported as 0.
        return random ? tau2 : 0;
    }

    public void setTau2(double tau2) {
        this.tau2 = tau2;
    }

    /**
     * Returns calculated logarithmic effect size for outcome
     *
     * @return Logarithmic effect size
     */
    public double getLogEffectSize() {
        // Base-10 log, unlike the natural log in `lnEffectSize`; a zero effect gives −Infinity and
        // a negative one gives NaN.
        return Math.log10(effectSize);
    }

    /**
     * Returns calculated logarithmic ciStart for outcome
     *
     * @return Logarithmic ciStart
     */
    public double getLogCIStart() {
        return Math.log10(ciStart);
    }

    /**
     * Returns calculated logarithmic ciEnd for outcome
     *
     * @return Logarithmic ciEnd
     */
    public double getLogCIEnd() {
        return Math.log10(ciEnd);
    }

    /**
     * Returns estimated subgroups count.
     *
     * @return subgroup count
     */
    public int getEstSubgroupCount() {
        return estSubgroupCount;
    }

    /**
     * Returns analyzed studies count.
     *
     * @return study count
     */
    public int getStudyDataCount() {
        return studyDataCount;
    }

    /**
     * Returns estimated studies count.
     *
     * @return study count
     */
    public int getEstStudyDataCount() {
        return estStudyDataCount;
    }

    /**
     * @return true if the outcome is estimable
     */
    public boolean isEstimable() {
        return estimable;
    }

    public String getMethodString() {
        // Combines the long measure label with method, model and total CI, for example measure
        // (method, model, 95% CI); it needs both `effectMeasure` and `method` set.
        return getEffectMeasureString() + " (" + getMethodDetailsString(true) + ")";
    }

    /**
     * @return The effect measure displayed as string
     */
    public String getEffectMeasureString() {
        return effectMeasure.toString();
    }

    /**
     * @return The short effect measure displayed as string
     */
    public String getEffectMeasureStringShort() {
        return effectMeasure.getLabelShort();
    }

    /**
     * @param showTotalCI true shows total CI otherwise study CI
     * @return the effect measure method, caalculation method, model and CI
     */
    public String getMethodDetailsString(boolean showTotalCI) {
        // The flag picks the total or the study CI label, so forest plot study rows and total rows
        // can show different levels.
        return method.getLabelShort() + ", " + getRandomString() + ", " + (showTotalCI ? getCITotalString() : getCIStudyString());
    }

    public String getRandomString() {
        return random ? Application.getString("ANL_RANDOM_EFFECTS_SHORT") : Application.getString("ANL_FIXED_EFFECT_SHORT");
    }

    public String getCITotalString() {
        return ciTotal + " " + Application.getString("ANL_CI");
    }

    public String getTotalString() {
        return Application.getString("ANL_TOTAL") + " (" + getCITotalString() + ")";
    }

    public String getEventsString() {
        return Application.getString("ANL_TOTAL_EVENTS");
    }

    public String getEffectSizeAndCIString() {
        return getEffectSizeAndCIString(2);
    }

    /**
     * Returns the totals label when totals is not YES; otherwise it returns the effect, and the CI
     * in brackets is appended only when estimable.
     */
    public String getEffectSizeAndCIString(int decimals) {
        if (totals == Totals.YES) {
            return getEffectSizeString(decimals) + (estimable ? " " + getCIString(decimals) : "");
        } else {
            return totals.toString();
        }
    }

    public String getEffectSizeString() {
        return getEffectSizeString(2);
    }

    /**
     * Falls back to the not-estimable text instead of printing a stale or meaningless number.
     */
    public String getEffectSizeString(int decimals) {
        if (estimable) {
            return Formatting.decimalFormatN(effectSize, decimals);
        } else {
            return Application.getString("ANL_NOT_ESTIMABLE");
        }
    }

    public String getCIString() {
        return getCIString(2);
    }

    /**
     * Bounds are printed in bracket form, for example [0.79, 2.72] at 2 decimals, and only when
     * estimable.
     */
    public String getCIString(int decimals) {
        if (estimable) {
            return "[" + Formatting.decimalFormatN(ciStart, decimals) + ", " + Formatting.decimalFormatN(ciEnd, decimals) + "]";
        } else {
            return Application.getString("ANL_NOT_ESTIMABLE");
        }
    }

    public String getCIStudyString() {
        return ciStudy + " " + Application.getString("ANL_CI");
    }

    public String getWeightString() {
        // Normalised weight with one decimal and a percent sign, or an empty string when not
        // estimable.
        return estimable ? Formatting.decimalFormat1(weightNorm) + "%" : "";
    }

    public String getHeterogeneityTestString() {
        // Needs at least two estimable studies; with one or none the test reads as not applicable.
        // Tau² is inserted only under random effects.
        if (estStudyDataCount > 1) {
            return Application.getString("ANL_HETEROGENEITY_TEST") + ": "
                    + (random ? Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT") + " = " + Formatting.decimalFormat2(tau2) + "; " : "")
                    + Application.getString("ANL_CHI2") + " = " + Formatting.decimalFormat2(chi2) + ", "
                    + Application.getString("ANL_DF") + " = " + getDf() + " (" + getPString(pChi2) + "); "
                    + Application.getString("ANL_I2") + " = " + getI2String();
        } else {
            return Application.getString("ANL_HETEROGENEITY_TEST") + ": "
                    + Application.getString("ANL_NOT_APPLICABLE");
        }
    }

    public String getI2String() {
        double i2 = getI2Chi2();
        // Rounds I² to a whole percent, so 57.6 becomes 58%; the `0L` keeps both branches of type
        // long.
        return (i2 == 0 ? 0L : Math.round(i2)) + "%";
    }

    public String getOverallEffectTestString() {
        // The overall effect test is shown whenever at least one estimable study exists, using the
        // stored z and pZ.
        if (estStudyDataCount > 0) {
            return Application.getString("ANL_OVERALL_EFFECT_TEST") + ": "
                    + Application.getString("ANL_OVERALL_EFFECT_TEST_SHORT") + " = " + Formatting.decimalFormat2(z) + " (" + getPString(pZ) + ")";
        } else {
            return Application.getString("ANL_OVERALL_EFFECT_TEST") + ": "
                    + Application.getString("ANL_NOT_APPLICABLE");
        }
    }

    public String getSubgroupTestString() {
        // Needs at least two estimable subgroups, since Q with fewer has no degrees of freedom.
        if (getEstSubgroupCount() > 1) {
            return Application.getString("ANL_SUBGROUP_TEST") + ": "
                    + Application.getString("ANL_CHI2") + " = " + Formatting.decimalFormat2(q) + ", "
                    + Application.getString("ANL_DF") + " = " + getDfQ() + " (" + getPString(pQ) + "), "
                    + Application.getString("ANL_I2") + " = " + getI2QString();
        } else {
            return Application.getString("ANL_SUBGROUP_TEST") + ": "
                    + Application.getString("ANL_NOT_APPLICABLE");
        }
    }

    public String getI2QString() {
        double i2 = getI2Q();
        // Unlike `getI2String`, this keeps one decimal place, so 66.666 becomes 66.7% by
        // `decimalFormat1`.
        return (i2 == 0 ? 0 : Formatting.decimalFormat1(i2)) + "%";
    }

    /**
     * Smaller p-values get more decimals and tiny ones a bound. For example, 0.000005 gives "<
     * 0.00001", 0.00005 gives "< 0.0001", 0.0005 uses 4 decimals, 0.005 uses 3 and 0.2 uses 2. NaN
     * or infinity gives the not-estimable text without the P prefix.
     */
    public String getPString(double p) {
        String pStr = "";
        if (!Double.isNaN(p) && !Double.isInfinite(p)) {
            pStr = Application.getString("ANL_P");
            if (p < 0.00001) {
                pStr += " < 0.00001";
            } else if (p < 0.0001) {
                pStr += " < 0.0001";
            } else if (p < 0.001) {
                pStr += " = " + Formatting.decimalFormat4(p);
            } else if (p < 0.01) {
                pStr += " = " + Formatting.decimalFormat3(p);
            } else {
                pStr += " = " + Formatting.decimalFormat2(p);
            }
        } else {
            pStr += Application.getString("ANL_NOT_ESTIMABLE");
        }
        return pStr;
    }

    /**
     * @param displayNParticipants
     * @param displayNStudies
     * @param displayISquare
     * @return Formatted result string
     */
    public String getResultString(boolean displayNParticipants, boolean displayNStudies, boolean displayISquare) {
        // Returns null unless the outcome is estimable and shows totals. The CI bounds are always
        // printed at two decimals. The optional parts append N as total1 + total2, the study count
        // including excluded subgroups, and I² rounded to whole percent.
        if (estimable && totals == Totals.YES) {
            String units = null;
            if (this instanceof ContOutcome) {
                units = ((ContOutcome) this).getUnits();
            }
            return "(" + getEffectMeasureStringShort() + " " + getEffectSizeString()
                    + ((units != null && units.length() > 0) ? " " + units : "") + ", "
                    + ciTotal + " " + Application.getString("ANL_CI")
                    + " " + Formatting.decimalFormat2(ciStart) + " " + Application.getString("TO") + " "
                    + Formatting.decimalFormat2(ciEnd)
                    + (displayNParticipants ? "; " + Application.getString("LBL_N") + " = " + (total1 + total2) : "")
                    + (displayNStudies ? "; " + Application.getString("LBL_STUDIES") + " = " + studyDataCount : "")
                    + (displayISquare ? "; I^2 = " + getI2String() : "")
                    + ")";
        } else {
            return null;
        }
    }

    /**
     * Invalidates outcome for recalculation.
     */
    public void invalidate() {
        // Does nothing while the outcome has no review; otherwise it recalculates at once only
        // when the review's dynamic recalculation is switched on.
        IntMetReview review = (IntMetReview) getReview();
        if (review != null && review.getAnalysesAndData().getDynamicRecalculation()) {
            calculate();
        }
    }

    /**
     * Calculates outcome
     */
    public void calculate() {
        // The order matters: weights are normalised from freshly computed study data, and the
        // subgroup meta-analyses then run on those normalised weights.
        calculateStudyData();
        normaliseWeights();
        calculateMetaAnalysis();
    }

    /**
     * Calculates study data for all subgroups of this outcome
     */
    public void calculateStudyData() {
        // Excluded subgroups keep their previous study values; they are cleared later by
        // `calculateMetaAnalysis`.
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                nSubgroup.calculateStudyData();
            }
        }
    }

    /**
     * Normalises weights of all subgroups of this outcome.
     */
    public void normaliseWeights() {
        // With totals YES, one factor of 100 / sum makes all included weights add to 100; study
        // weights 2, 3 and 5 become 20, 30 and 50. Otherwise each included subgroup is scaled to
        // 100 on its own, so 2 and 3 become 40 and 60. A zero sum uses factor 1.
        double sumWeights = 0;
        if (totals == Totals.YES) {
            sumWeights = sumWeights();
        }
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            // For an excluded subgroup the sum from the previous included subgroup is kept,
            // starting at 0, which gives factor 1.
            if (totals != Totals.YES && nSubgroup.isIncluded()) {
                sumWeights = nSubgroup.sumWeights();
            }
            nSubgroup.normaliseWeights(sumWeights != 0 ? 100 / sumWeights : 1);
        }
    }

    /**
     * @return sum of included weights
     */
    public double sumWeights() {
        // Adds up the weights of included subgroups only, skipping excluded ones even when they
        // hold data.
        double sumWeights = 0;
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                sumWeights += nSubgroup.sumWeights();
            }
        }
        return sumWeights;
    }

    /**
     * Runs the meta-analysis of each included subgroup and clears the excluded ones.
     */
    public void calculateMetaAnalysis() {
        // Excluded subgroups are cleared so stale results do not show beside the included ones.
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                nSubgroup.calculateMetaAnalysis();
            } else {
                nSubgroup.clearAll();
            }
        }
    }

    /**
     * Calculates study data according to Peto method
     */
    public void calculatePeto() {
        // Prepare for calculation
        double weightLnOR = 0;
        // Resets the accumulated totals before summing. The effect, se, CI, z and pZ are written
        // only on an estimable result, so `estimable` must be checked before reading them.
        estimable = false;
        weight = 0;
        weightNorm = 0;
        chi2 = 0;
        q = 0;
        events1 = 0;
        events2 = 0;
        total1 = 0;
        total2 = 0;
        studyDataCount = 0;
        estStudyDataCount = 0;
        estSubgroupCount = 0;

        // Calculate total outcome measures
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                // Non-estimable included subgroups still contribute events and participants but no
                // weight or effect.
                if (nSubgroup.isEstimable()) {
                    weight += nSubgroup.getWeight();
                    weightNorm += nSubgroup.getWeightNorm();
                    weightLnOR += nSubgroup.getWeight() * nSubgroup.getLnEffectSize();

                    estStudyDataCount += nSubgroup.getEstStudyDataCount();
                    estSubgroupCount++;
                    estimable = true;
                }
                events1 += nSubgroup.getEvents1();
                events2 += nSubgroup.getEvents2();
                total1 += nSubgroup.getTotal1();
                total2 += nSubgroup.getTotal2();
            }
            // Counted outside the inclusion check, so excluded subgroups add to `studyDataCount`
            // too.
            studyDataCount += subgroup.getStudyDataCount();
        }

        // Calculate total outcome effect size
        if (estimable && weight > 0) {
            // Weighted mean of the subgroup log ORs. With weights 4 and 6 and log ORs 0.2 and 0.5,
            // the result is (0.8 + 3.0) / 10 = 0.38, so OR ≈ 1.46, se = 1/√10 ≈ 0.316 and the 95%
            // CI is exp(0.38 ± 0.62), about [0.79, 2.72].
            lnEffectSize = weightLnOR / weight;
            effectSize = Math.exp(lnEffectSize);
            se = 1 / Math.sqrt(weight);
            // Calculate CI, z value, p value
            ciStart = Math.exp(lnEffectSize - ciTotal.getFactor() * se);
            ciEnd = Math.exp(lnEffectSize + ciTotal.getFactor() * se);

            // z is taken on the log scale and only when se is non-zero; the one-tail probability
            // is doubled for a two-sided p.
            if (se != 0 && effectSize > 0) {
                z = Math.abs(lnEffectSize / se);
                pZ = 2 * Stat.pNorm(z, true);
            }
            double lnEffectSizeSqr = Math.pow(lnEffectSize, 2);

            // Calculate total chi2, and q
            for (Subgroup subgroup : subgroups) {
                NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
                if (nSubgroup.isIncluded()) {
                    // Chi² is taken over individual studies with their own weights, while Q below
                    // uses the pooled subgroup results.
                    for (StudyData data : subgroup.getStudyData()) {
                        NumericStudyData nData = (NumericStudyData) data;
                        if (nData.isEstimable() && nData.isIncluded()) {
                            // Chi²= sum[Wi * (LogOR.i ² - LogOR.total ² )]
                            chi2 += nData.getWeight() * (Math.pow(nData.getLnEffectSize(), 2) - lnEffectSizeSqr);
                        }
                    }
                    if (nSubgroup.isEstimable()) {
                        // Q = sum[Wj * (LogOR.j  - LogOR.total)^2]
                        q += nSubgroup.getWeight() * Math.pow(nSubgroup.getLnEffectSize() - lnEffectSize, 2);
                    }
                }
            }

            // Degrees of freedom are the estimable counts minus one, matching `getDf` and `getDfQ`
            // when at least one is estimable.
            pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
            pQ = Stat.pChi2(q, getEstSubgroupCount() - 1);
        } else {
            estimable = false;
        }
    }

    /**
     * Calculates study data according to Mantel-Haenszel method
     */
    public void calculateMantelHaenszel() {
        // Prepare for calculation
        double weightEffSize = 0;
        // Running sums of the subgroups' Mantel-Haenszel components: R, S, E, F, G and H for OR,
        // P, R and S for RR, and J and K for RD; other measures leave them at zero.
        double P = 0;
        double R = 0;
        double S = 0;
        double E = 0;
        double F = 0;
        double G = 0;
        double H = 0;
        double J = 0;
        double K = 0;

        // Inverse-variance weights and weighted effects collected alongside, used only as the
        // reference point for the between-subgroup Q.
        double ivWeight = 0;
        double ivWeightEffectSize = 0;

        estimable = false;
        weight = 0;
        weightNorm = 0;
        q = 0;
        chi2 = 0;
        events1 = 0;
        events2 = 0;
        total1 = 0;
        total2 = 0;
        studyDataCount = 0;
        estStudyDataCount = 0;
        estSubgroupCount = 0;

        // Calculate total outcome measures
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                if (nSubgroup.isEstimable()) {
                    weight += nSubgroup.getWeight();
                    weightNorm += nSubgroup.getWeightNorm();
                    weightEffSize += nSubgroup.getWeight() * nSubgroup.getEffectSize();

                    // Switching on `effectMeasure` requires it to be non-null here; measures other
                    // than OR, RR and RD add no components.
                    switch (effectMeasure) {
                        case OR:
                            R += nSubgroup.getR();
                            S += nSubgroup.getS();
                            E += nSubgroup.getE();
                            F += nSubgroup.getF();
                            G += nSubgroup.getG();
                            H += nSubgroup.getH();
                            break;
                        case RR:
                            P += nSubgroup.getP();
                            R += nSubgroup.getR();
                            S += nSubgroup.getS();
                            break;
                        case RD:
                            J += nSubgroup.getJ();
                            K += nSubgroup.getK();
                            break;
                    }

                    ivWeight += nSubgroup.getIvWeight();
                    // On a log measure the IV reference uses log effects so that Q compares like
                    // with like.
                    ivWeightEffectSize += nSubgroup.getIvWeight() * (isLogScale() ? nSubgroup.getLnEffectSize() : nSubgroup.getEffectSize());

                    estStudyDataCount += nSubgroup.getEstStudyDataCount();
                    estSubgroupCount++;
                    estimable = true;
                }
                events1 += nSubgroup.getEvents1();
                events2 += nSubgroup.getEvents2();
                total1 += nSubgroup.getTotal1();
                total2 += nSubgroup.getTotal2();
            }
            studyDataCount += subgroup.getStudyDataCount();
        }

        // Calculate total outcome effect size
        if (estimable && weight > 0) {
            // Pooled effect is the weighted mean of subgroup effects on the natural scale, not on
            // the log scale, even for ratio measures.
            effectSize = weightEffSize / weight;
            // Calculate total se
            switch (effectMeasure) {
                case OR:
                    // Log-scale standard error for the pooled OR built from the summed components;
                    // for RR the log-scale form is √(P / (R·S)).
                    se = Math.sqrt((E / Math.pow(R, 2) + (F + G) / (R * S) + H / Math.pow(S, 2)) / 2);
                    break;
                case RR:
                    se = Math.sqrt(P / (R * S));
                    break;
                // For measures without a case here se is not recomputed, so it keeps whatever
                // value it held before.
                case RD:
                    // With a single estimable study, the study's own standard error is used,
                    // because the pooled J / K² form is not applied to one study. That study is
                    // the estimable, included one in an included subgroup.
                    if (estStudyDataCount == 1) {
                        se = 0;
                        // If several studies matched, the last one would win, but
                        // `estStudyDataCount` of 1 means exactly one estimable study was counted.
                        for (Subgroup subgroup : subgroups) {
                            if (((NumericSubgroup) subgroup).isIncluded()) {
                                for (StudyData data : subgroup.getStudyData()) {
                                    NumericStudyData nData = (NumericStudyData) data;
                                    if (nData.isEstimable() && nData.isIncluded()) {
                                        se = nData.getSe();
                                    }
                                }
                            }
                        }
                    } else {
                        se = Math.sqrt(J / Math.pow(K, 2));
                    }
                    break;
            }

            // Calculate CI, z value, p value
            if (isLogScale()) {
                // For ratio measures the log of the pooled ratio anchors the CI and z, which are
                // then mapped back with exp.
                lnEffectSize = Math.log(effectSize);
                ciStart = Math.exp(lnEffectSize - ciTotal.getFactor() * se);
                ciEnd = Math.exp(lnEffectSize + ciTotal.getFactor() * se);
                if (se != 0) {
                    z = Math.abs(lnEffectSize / se);
                    pZ = 2 * Stat.pNorm(z, true);
                }
            } else {
                ciStart = effectSize - ciTotal.getFactor() * se;
                ciEnd = effectSize + ciTotal.getFactor() * se;
                if (se != 0) {
                    z = Math.abs(effectSize / se);
                    pZ = 2 * Stat.pNorm(z, true);
                }
            }

            // IV-weighted mean of subgroup effects; Q measures spread around this value rather
            // than around the Mantel-Haenszel estimate.
            double ivEffectSize = ivWeightEffectSize / ivWeight;

            // Calculate total chi2, and q
            for (Subgroup subgroup : subgroups) {
                NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
                if (nSubgroup.isIncluded()) {
                    for (StudyData data : subgroup.getStudyData()) {
                        NumericStudyData nData = (NumericStudyData) data;
                        // Study weight here is 1 / V, and studies with zero variance are skipped
                        // to avoid dividing by zero.
                        if (nData.isEstimable() && nData.isIncluded() && nData.getV() != 0) {
                            if (isLogScale()) {
                                chi2 += (1 / nData.getV()) * Math.pow(nData.getLnEffectSize() - lnEffectSize, 2);
                            } else {
                                chi2 += (1 / nData.getV()) * Math.pow(nData.getEffectSize() - effectSize, 2);
                            }
                        }
                    }
                    if (nSubgroup.isEstimable()) {
                        if (isLogScale()) {
                            q += nSubgroup.getIvWeight() * Math.pow(nSubgroup.getLnEffectSize() - ivEffectSize, 2);
                        } else {
                            q += nSubgroup.getIvWeight() * Math.pow(nSubgroup.getEffectSize() - ivEffectSize, 2);
                        }
                    }
                }
            }

            pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
            pQ = Stat.pChi2(q, getEstSubgroupCount() - 1);
            estimable = true;
        } else {
            estimable = false;
        }
    }

    /**
     * Calculates study data according to Inverse Variance method
     */
    public void calculateInverseVariance() {
        // Prepare for calculation
        double weightEffSize = 0;
        // Separate accumulators let the same loop serve both scales, and only the one matching
        // `isLogScale` is filled.
        double weightLnEffSize = 0;
        estimable = false;
        weight = 0;
        weightNorm = 0;
        chi2 = 0;
        q = 0;
        events1 = 0;
        events2 = 0;
        total1 = 0;
        total2 = 0;
        studyDataCount = 0;
        estStudyDataCount = 0;
        estSubgroupCount = 0;

        // Calculate total outcome measures
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                if (nSubgroup.isEstimable()) {
                    weight += nSubgroup.getWeight();
                    weightNorm += nSubgroup.getWeightNorm();
                    if (isLogScale()) {
                        weightLnEffSize += nSubgroup.getWeight() * nSubgroup.getLnEffectSize();
                    } else {
                        weightEffSize += nSubgroup.getWeight() * nSubgroup.getEffectSize();
                    }
                    estStudyDataCount += nSubgroup.getEstStudyDataCount();
                    estSubgroupCount++;
                    estimable = true;
                }
                events1 += nSubgroup.getEvents1();
                events2 += nSubgroup.getEvents2();
                total1 += nSubgroup.getTotal1();
                total2 += nSubgroup.getTotal2();
            }
            studyDataCount += subgroup.getStudyDataCount();
        }

        // Calculate total outcome effect size
        if (estimable && weight > 0) {
            // The fixed-effect se is √(1 / Σw). For an MD with weights 4 and 6 and effects 1.0 and
            // 2.0 the pooled effect is 1.6 and se is 0.316, giving a 95% CI of 0.98 to 2.22 and z
            // ≈ 5.06.
            se = Math.sqrt(1 / weight);
            // Calculate CI, z value, p value
            if (isLogScale()) {
                lnEffectSize = weightLnEffSize / weight;
                effectSize = Math.exp(lnEffectSize);
                ciStart = Math.exp(lnEffectSize - ciTotal.getFactor() * se);
                ciEnd = Math.exp(lnEffectSize + ciTotal.getFactor() * se);
                if (se != 0) {
                    z = Math.abs(lnEffectSize / se);
                    pZ = 2 * Stat.pNorm(z, true);
                }
            } else {
                effectSize = weightEffSize / weight;
                ciStart = effectSize - ciTotal.getFactor() * se;
                ciEnd = effectSize + ciTotal.getFactor() * se;
                if (se != 0) {
                    z = Math.abs(effectSize / se);
                    pZ = 2 * Stat.pNorm(z, true);
                }
            }

            // Calculate total chi2, and q
            for (Subgroup subgroup : subgroups) {
                NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
                if (nSubgroup.isIncluded()) {
                    for (StudyData data : subgroup.getStudyData()) {
                        NumericStudyData nData = (NumericStudyData) data;
                        if (nData.isEstimable() && nData.isIncluded()) {
                            if (isLogScale()) {
                                // Chi² sums each study's weighted squared distance from the pooled
                                // effect, on the log scale for ratio measures.
                                chi2 += nData.getWeight() * Math.pow(nData.getLnEffectSize() - lnEffectSize, 2);
                            } else {
                                chi2 += nData.getWeight() * Math.pow(nData.getEffectSize() - effectSize, 2);
                            }
                        }
                    }
                    if (nSubgroup.isEstimable()) {
                        if (isLogScale()) {
                            // Q uses the subgroups' pooled weights and effects against the overall
                            // pooled effect.
                            q += nSubgroup.getWeight() * Math.pow(nSubgroup.getLnEffectSize() - lnEffectSize, 2);
                        } else {
                            q += nSubgroup.getWeight() * Math.pow(nSubgroup.getEffectSize() - effectSize, 2);
                        }
                    }
                }
            }

            // Both p-values come from the chi-square distribution with estimable counts minus one
            // as degrees of freedom.
            pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
            pQ = Stat.pChi2(q, getEstSubgroupCount() - 1);
        } else {
            estimable = false;
        }
    }

    /**
     * Calculates study data according to Random Effects method
     */
    public void calculateRandomEffects() {
        // Prepare for calculation
        q = 0;
        // Reads `chi2`, `estStudyDataCount` and the subgroup chi² and counts without resetting
        // them, so a fixed-effect pooling pass must have run first on the same data.
        double weightOutcome = 0;
        double weightSqrOutcome = 0;
        double weightEffectSizeOutcome = 0;
        double qWeight = 0;
        double qWeightEffectSize = 0;

        // Calculate subgroup tau²-s using FE
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isEstimable() && nSubgroup.isIncluded()) {
                double weightGroup = 0;
                double weightSqrGroup = 0;
                double weightEffectSizeGroup = 0;
                for (StudyData data : subgroup.getStudyData()) {
                    NumericStudyData nData = (NumericStudyData) data;
                    if (nData.isEstimable() && nData.isIncluded()) {
                        // Fixed-effect study weight 1 / V, which shadows the `weight` field inside
                        // the loop; it feeds the tau² denominator.
                        double weight = 1 / nData.getV();   // w༼.༽ĩ = 1 / Vĩ
                        weightGroup += weight;
                        weightOutcome += weight;
                        weightSqrGroup += Math.pow(weight, 2);
                        weightSqrOutcome += Math.pow(weight, 2);
                    }
                }

                // Calculate tau² = (Q - (k - 1)) / (Σ w༼.༽ĩ - Σ w༼.༽ĩ² / Σ w༼.༽ĩ)
                double tauSqrGroup = (nSubgroup.getEstStudyDataCount() == 1 ? 0 : Math.max((nSubgroup.getChi2() - (nSubgroup.getEstStudyDataCount() - 1)) / (weightGroup - (weightSqrGroup / weightGroup)), 0));
                nSubgroup.setTau2(tauSqrGroup);

                // Calculate total for subgroup using RE
                weightGroup = 0;
                for (StudyData data : subgroup.getStudyData()) {
                    NumericStudyData nData = (NumericStudyData) data;
                    if (nData.isEstimable() && nData.isIncluded()) {
                        // Wi = 1 / (Vĩ + tau²)
                        double weight = 1 / (nData.getV() + tauSqrGroup);
                        weightGroup += weight;
                        if (!isLogScale()) {
                            weightEffectSizeGroup += weight * nData.getEffectSize();
                        } else {
                            weightEffectSizeGroup += weight * nData.getLnEffectSize();
                        }
                    }
                }
                // The subgroup's pooled values are written only when it has positive
                // random-effects weight, so subgroups with no usable study keep their earlier
                // values.
                if (weightGroup > 0) {
                    // Wt = sum over i=1 to k [Wi]
                    nSubgroup.setWeight(weightGroup);

                    // LnES =  ΣWiLnES / Σ Wi
                    if (!isLogScale()) {
                        nSubgroup.setEffectSize(weightEffectSizeGroup / weightGroup);
                    } else {
                        double lnEffectSize = weightEffectSizeGroup / weightGroup;
                        nSubgroup.setLnEffectSize(lnEffectSize);
                        nSubgroup.setEffectSize(Math.exp(lnEffectSize));
                    }
                    // SE = sqrt(1 / Wi)
                    double seGroup = Math.sqrt(1 / weightGroup);

                    // Calculate CI, z value, p value, and qvalues for later calculation of total q
                    if (!isLogScale()) {
                        // Subgroup CIs also use the total CI factor, not the study CI level.
                        nSubgroup.setCiStart(nSubgroup.getEffectSize() - getCiTotal().getFactor() * seGroup);
                        nSubgroup.setCiEnd(nSubgroup.getEffectSize() + getCiTotal().getFactor() * seGroup);
                        nSubgroup.setZ(Math.abs(nSubgroup.getEffectSize() / seGroup));
                    } else {
                        nSubgroup.setCiStart(Math.exp(nSubgroup.getLnEffectSize() - getCiTotal().getFactor() * seGroup));
                        nSubgroup.setCiEnd(Math.exp(nSubgroup.getLnEffectSize() + getCiTotal().getFactor() * seGroup));
                        nSubgroup.setZ(Math.abs(nSubgroup.getLnEffectSize() / seGroup));
                    }
                    nSubgroup.setPZ(2 * Stat.pNorm(nSubgroup.getZ(), true));
                    // These subgroup-level random-effects sums give `qEffectSize`, the reference
                    // for the between-subgroup Q below.
                    qWeight += weightGroup;
                    qWeightEffectSize += weightGroup * (isLogScale() ? nSubgroup.getLnEffectSize() : nSubgroup.getEffectSize());
                }
            }
        }
        double qEffectSize = qWeightEffectSize / qWeight;

        // Calculate total tau² using FE
        double tauSqrOutcome = estStudyDataCount == 1 ? 0 : Math.max((chi2 - (estStudyDataCount - 1)) / (weightOutcome - (weightSqrOutcome / weightOutcome)), 0);
        setTau2(tauSqrOutcome);

        // Calculate total for outcome using RE
        weightOutcome = 0;
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                for (StudyData data : subgroup.getStudyData()) {
                    NumericStudyData nData = (NumericStudyData) data;
                    if (nData.isEstimable() && nData.isIncluded()) {
                        // Wi = 1 / (Vĩ + tau²)
                        double weight = 1 / (nData.getV() + (getTotals() == Totals.SUB ? nSubgroup.getTau2() : getTau2()));
                        nData.setWeight(weight);
                        weightOutcome += weight;
                        if (!isLogScale()) {
                            weightEffectSizeOutcome += weight * nData.getEffectSize();
                        } else {
                            weightEffectSizeOutcome += weight * nData.getLnEffectSize();
                        }
                    }
                }
            }
        }
        // With no positive weight the outcome's effect, se and CI are not recomputed and keep
        // their previous values.
        if (weightOutcome > 0) {
            // Wt = sum over i=1 to k [Wi]
            weight = weightOutcome;

            // LnES =  ΣWiLnES / Σ Wi
            if (!isLogScale()) {
                effectSize = weightEffectSizeOutcome / weightOutcome;
            } else {
                lnEffectSize = weightEffectSizeOutcome / weightOutcome;
                effectSize = Math.exp(lnEffectSize);
            }
            // SE = sqrt(1 / Wi)
            se = Math.sqrt(1 / weightOutcome);
            // Calculate CI, z value, p value
            if (!isLogScale()) {
                ciStart = effectSize - ciTotal.getFactor() * se;
                ciEnd = effectSize + ciTotal.getFactor() * se;
                z = Math.abs(effectSize / se);
            } else {
                ciStart = Math.exp(lnEffectSize - ciTotal.getFactor() * se);
                ciEnd = Math.exp(lnEffectSize + ciTotal.getFactor() * se);
                z = Math.abs(lnEffectSize / se);
            }
            pZ = 2 * Stat.pNorm(z, true);
        }

        // Calculate total for between subgroups using RE
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isEstimable() && nSubgroup.isIncluded()) {
                if (isLogScale()) {
                    q += nSubgroup.getWeight() * Math.pow(nSubgroup.getLnEffectSize() - qEffectSize, 2);
                } else {
                    q += nSubgroup.getWeight() * Math.pow(nSubgroup.getEffectSize() - qEffectSize, 2);
                }

                double weightGroup = 0;
                for (StudyData data : subgroup.getStudyData()) {
                    NumericStudyData nData = (NumericStudyData) data;
                    if (nData.isEstimable() && nData.isIncluded()) {
                        weightGroup += nData.getWeight();
                    }
                }
                // Subgroup weight now equals the sum of its studies' final weights, which
                // `normaliseWeights` relies on.
                nSubgroup.setWeight(weightGroup);
            }
        }
        pQ = Stat.pChi2(q, getEstSubgroupCount() - 1);

        // Normalise weights
        normaliseWeights();

        weightOutcome = 0;
        for (Subgroup subgroup : subgroups) {
            NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
            if (nSubgroup.isIncluded()) {
                double weightGroup = 0;
                for (StudyData data : subgroup.getStudyData()) {
                    NumericStudyData nData = (NumericStudyData) data;
                    if (nData.isEstimable() && nData.isIncluded()) {
                        weightGroup += nData.getWeightNorm();
                    }
                }
                nSubgroup.setWeightNorm(weightGroup);
                weightOutcome += weightGroup;
            }
        }
        weightNorm = weightOutcome;
    }

    public boolean addSubgroup(Subgroup subgroup) {
        // Nothing else happens when the collection rejects the subgroup. Otherwise parent is set
        // before recalculating so the subgroup belongs to this outcome, listeners are notified,
        // and the study-centric index gets the entry.
        if (subgroups.add(subgroup)) {
            subgroup.setParent(this);
            invalidate();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, subgroup, this));
            getReview().getStudyCentric().add(subgroup);
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    public boolean removeSubgroup(Subgroup subgroup) {
        // Mirrors `addSubgroup` in reverse: the study-centric entry and parent link are dropped
        // before recalculating, so totals no longer include the subgroup.
        if (subgroups.remove(subgroup)) {
            getReview().getStudyCentric().remove(subgroup);
            subgroup.setParent(null);
            invalidate();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, subgroup, this));
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return number of study data entries with a footnote
     */
    public int getFootnoteCount() {
        // Counts across all subgroups, excluded ones included, and expects every study footnote to
        // be non-null.
        int n = 0;
        for (Subgroup subgroup : subgroups) {
            for (StudyData studyData: subgroup.getStudyData()) {
                if (!((NumericStudyData)studyData).getFootnote().isEmpty()) {
                    n++;
                }
            }
        }
        return n;
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome#getEditAction()
     */
    public EditDocumentSectionAction getEditAction() {
        // Gives the numeric-outcome editor for this section.
        return new EditNumericOutcomeAction(this);
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome#getEditPropertiesAction()
     */
    public EditPropertiesAction getEditPropertiesAction() {
        return new EditNumericOutcomePropertiesAction(this);
    }

    /**
     * @see org.talrilix.revman5.document.ValidateableSection#validate(boolean, boolean)
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        // Checks apply only to published reviews, and only the first matching problem is reported.
        // An I² above 95% with totals YES and more than one estimable study gives a warning, for
        // example 96%. A graph label still at its default text gives an error, label 1 before
        // label 2.
        if (isPublished()) {
            if (getTotals() == Totals.YES && estStudyDataCount > 1 && getI2Chi2() > 95) {
                setValidationMessage(Formatting.formatMessage(
                        Application.getString("ERR_HETEROGENEITY"),
                        getI2String()));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                super.validate(false, refreshChildren);
            } else if (Application.getString("ANL_GRAPH_LABEL_1").equals(graphLabel1.getText())) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_DEFAULT_GRAPH_LABEL_MUST_BE_CHANGED"), Application.getString("ANL_GRAPH_LABEL_1")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else if (Application.getString("ANL_GRAPH_LABEL_2").equals(graphLabel2.getText())) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_DEFAULT_GRAPH_LABEL_MUST_BE_CHANGED"), Application.getString("ANL_GRAPH_LABEL_2")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    /**
     * @return help ID for context sensitive help
     */
    public String getHelpId() {
        // Uses the numeric-outcome help id when defined, falling back to the parent's id.
        return Help.NUMERIC_OUTCOME_HELP_ID != null ? Help.NUMERIC_OUTCOME_HELP_ID : super.getHelpId();
    }

    /**
     * @return handbook help ID for context sensitive help.
     */
    public String[] getHandbookHelpIds() {
        // Same fallback for handbook help ids.
        return Help.HB_NUMERIC_OUTCOME_HELP_ID != null ? Help.HB_NUMERIC_OUTCOME_HELP_ID : super.getHandbookHelpIds();
    }
}
