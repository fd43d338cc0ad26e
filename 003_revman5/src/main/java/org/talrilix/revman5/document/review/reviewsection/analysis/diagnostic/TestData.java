package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestDataAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Stat;

/**
 * Test data describes the results obtained from a single study on a given test. It contains the number of positive and
 * negative results (true positive, false positive, etc) and other details associated with the study (e.g. the scale
 * to use in meta-analysis)
 * <p>
 * TestData is always associated with a study.
 */
@SuppressWarnings("WeakerAccess")
public class TestData extends ReviewSection {
    /**
     * The footnote for this test data entry
     */
    private ReviewField footnote;

    /**
     * The study object that this data refers to
     */
    private SoftReference<Study> study;

    /**
     * The number of true positives for the study included
     */
    int tp;

    /**
     * The number of false positives for the study included
     */
    int fp;

    /**
     * The number of true negatives for the study included
     */
    int tn;

    /**
     * The number of false negatives for the study included
     */
    int fn;

    /**
     * The difference between the logit values on each scale
     */
    double d;

    /**
     * The sum of the logit values on each scale
     */
    double s;

    /**
     * The plot weight for this study on this test
     */
    double weight;

    /**
     * The normalized weight for this study on this test
     */
    double weightNorm;

    /**
     * The x-axis scale value for the study on this test
     */
    double scaleX;

    /**
     * The normalized x-axis scale value for the study on this test
     */
    double scaleNormX;

    /**
     * The y-axis scale value for the study on this test
     */
    double scaleY;

    /**
     * The normalized y-axis scale value for the study on this test
     */
    double scaleNormY;

    /**
     * Indicates whether the logit values for this data set are correct or not. Changing any of the entered counts
     * invalidates them until they are recalculated.
     */
    private boolean valid;

    /**
     * Construct a new test data entry for the specified study
     *
     * @param parent the parent review section (i.e. the test) that the entered data relates to
     * @param study  the study to which this test data table relates
     */
    public TestData(ReviewSection parent, Study study) {
        super(parent);

        //set up the study
        this.study = new SoftReference<Study>(study);

        //set up the footnote (which sometimes has content, and sometimes empty)
        footnote = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    }

    public ReviewField getFootnote() {
        return footnote;
    }

    @SuppressWarnings("unused")
    public void setFootnote(String footnote) {
        this.footnote.setText(footnote);
    }

    @Override
    public String getSectionName() {
        return Application.getString("DIA_TEST_DATA");
    }

    @Override
    public String getPluralSectionName() { return Application.getString("DIA_TEST_DATA"); }

    public String getTag() {
        return "TEST_DATA_ENTRY";
    }

    public String toString() {
        // The display name is the study's name; this depends on getStudy returning a study.
        return getStudy().toString();
    }

    @Override
    public ImageIcon getIcon() {
        return Images.INCLUDED_STUDY_ICON;
    }

    public Study getStudy() {
        return this.study.get();
    }

    public Test getTest() {
        // Returns null when this entry is not held directly by a Test.
        DocumentSection parent = getParent();
        if (parent instanceof Test) {
            return (Test) parent;
        }
        return null;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        setTp(tp, null, false);
    }

    public void setTp(int tp, Object source, boolean undoOrRedo) {
        this.tp = tp;
        // The flag is cleared before markModified so that anything reacting to the modification
        // already sees the logit values as stale.
        invalidate();
        markModified(1, source, undoOrRedo);
    }

    public int getFp() {
        return fp;
    }

    public void setFp(int fp) {
        setFp(fp, null, false);
    }

    public void setFp(int fp, Object source, boolean undoOrRedo) {
        this.fp = fp;
        invalidate();
        markModified(1, source, undoOrRedo);
    }

    public int getTn() {
        return tn;
    }

    public void setTn(int tn) {
        setTn(tn, null, false);
    }

    public void setTn(int tn, Object source, boolean undoOrRedo) {
        this.tn = tn;
        invalidate();
        markModified(1, source, undoOrRedo);
    }

    public int getFn() {
        return fn;
    }

    public void setFn(int fn) {
        setFn(fn, null, false);
    }

    public void setFn(int fn, Object source, boolean undoOrRedo) {
        this.fn = fn;
        invalidate();
        markModified(1, source, undoOrRedo);
    }

    public double getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleNormX() {
        return this.scaleNormX;
    }

    public void setScaleNormX(double scaleNormX) {
        this.scaleNormX = scaleNormX;
    }

    public double getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getScaleNormY() {
        return this.scaleNormY;
    }

    public void setScaleNormY(double scaleNormY) {
        this.scaleNormY = scaleNormY;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeightNorm() {
        return this.weightNorm;
    }

    public void setWeightNorm(double weightNorm) {
        this.weightNorm = weightNorm;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void invalidate() {
        setValid(false);
    }

    public void calculate() {
        // d and s are only meaningful while valid is true; every count setter clears valid, so
        // this must be called again after any count changes.
        double logitTPR = getLogitTPR();
        double logitFPR = getLogitFPR();
        d = logitTPR - logitFPR;
        s = logitTPR + logitFPR;
        setValid(true);
    }

    public double getD() {
        return d;
    }

    public double getS() {
        return s;
    }

    /**
     * Sensitivity for this test (given the number of true positives and false negatives)
     */
    public double getSensitivity() {
        // Returns NaN for negative counts or when tp and fn are both 0, instead of dividing 0 by
        // 0; callers show NaN as not estimable.
        if (tp < 0 || fn < 0 || (0 == tp && 0 == fn)) {
            return Double.NaN;
        }
        double y1 = tp;
        double y2 = fn;
        return y1 / (y1 + y2);
    }

    /**
     * Specificity for this test (given the number of true negatives and false positives)
     */
    public double getSpecificity() {
        // Returns NaN for negative counts or when tn and fp are both 0.
        if (tn < 0 || fp < 0 || (0 == tn && 0 == fp)) {
            return Double.NaN;
        }
        double x1 = fp;
        double x2 = tn;
        return x2 / (x1 + x2);
    }

    /**
     * Positive predictive value (given the number of true and false positives)
     */
    public double getPPV() {
        // Returns NaN for negative counts or when tp and fp are both 0.
        if (tp < 0 || fp < 0 || (0 == tp && 0 == fp)) {
            return Double.NaN;
        }
        double y1 = tp;
        double y2 = fp;
        return y1 / (y1 + y2);
    }

    /**
     * Negative predictive value (given the number of true and false negatives)
     *
     * @return the negative predictive value
     */
    public double getNPV() {
        // Returns NaN for negative counts or when tn and fn are both 0.
        if (tn < 0 || fn < 0 || (0 == tn && 0 == fn)) {
            return Double.NaN;
        }
        double x1 = fn;
        double x2 = tn;
        return x2 / (x1 + x2);
    }

    /**
     * Return the start of the confidence interval for sensitivity
     *
     * Note that these limits are calculated using the binomial parameter (see Stat.binomLow())
     *
     * @return the lower limit of the confidence interval
     */
    public double getCiSensitivityStart(double ci) {
        double y1 = tp;
        double y2 = fn;
        // The 0.5 correction is applied only when both cells are 0, so the interval is computed as
        // 0.5 out of 1 rather than from an empty sample; any other counts are used unchanged.
        if (tp == 0 && fn == 0) {
            y1 += 0.5;
            y2 += 0.5;
        }
        return Stat.binomLow(y1, y1 + y2, ci);
    }

    /**
     * Return the end of the confidence interval for sensitivity
     *
     * Note that these limits are calculated using the binomial parameter (see Stat.binomHigh())
     *
     * @return the upper limit of the confidence interval
     */
    public double getCiSensitivityEnd(double ci) {
        double y1 = tp;
        double y2 = fn;
        if (tp == 0 && fn == 0) {
            y1 += 0.5;
            y2 += 0.5;
        }
        return Stat.binomHigh(y1, y1 + y2, ci);
    }

    /**
     * Return the start of the confidence interval for specificity
     *
     * Note that these limits are calculated using the binomial parameter (see Stat.binomLow())
     *
     * @return the lower limit of the confidence interval
     */
    public double getCiSpecificityStart(double ci) {
        double x1 = fp;
        double x2 = tn;
        // The 0.5 correction is applied only when fp and tn are both 0; specificity is tn out of
        // fp + tn.
        if (fp == 0 && tn == 0) {
            x1 += 0.5;
            x2 += 0.5;
        }
        return Stat.binomLow(x2, x1 + x2, ci);
    }

    /**
     * Return the end of the confidence interval for specificity
     *
     * Note that these limits are calculated using the binomial parameter (see Stat.binomHigh())
     *
     * @return the upper limit of the confidence interval
     */
    public double getCiSpecificityEnd(double ci) {
        double x1 = fp;
        double x2 = tn;
        if (fp == 0 && tn == 0) {
            x1 += 0.5;
            x2 += 0.5;
        }
        return Stat.binomHigh(x2, x1 + x2, ci);
    }

    /**
     * Return the logit value for TPR
     *
     * @return the logit value for TPR
     */
    public double getLogitTPR() {
        // A sensitivity of 0, 1 or NaN would make the logit infinite or NaN, so 0.5 is added to tp
        // and fn first. Example: tp=0, fn=4 gives 0.5/5 = 0.1, and the logit is ln(0.1/0.9) ≈
        // -2.197.
        double sensitivity = getSensitivity();
        double y1, y2;
        if (0 == sensitivity || 1 == sensitivity || Double.isNaN(sensitivity)) {
            y1 = tp + 0.5;
            y2 = fn + 0.5;
            sensitivity = y1 / (y1 + y2);
        }
        return Math.log(sensitivity / (1 - sensitivity));
    }

    /**
     * Return the logit value for FPR
     *
     * @return the logit value for FPR
     */
    public double getLogitFPR() {
        // The false positive rate is 1 minus specificity. A rate of exactly 0 or 1, or NaN (no
        // negatives entered), gets 0.5 added to fp and tn. Example: fp=0, tn=9 gives (0.5)/(10) =
        // 0.05, and the logit is ln(0.05/0.95) ≈ -2.944.
        double falsePositiveRate = 1 - getSpecificity();
        double x1, x2;
        if (0 == falsePositiveRate || 1 == falsePositiveRate || Double.isNaN(falsePositiveRate)) {
            x1 = fp + 0.5;
            x2 = tn + 0.5;
            falsePositiveRate = 1 - (x2 / (x1 + x2));
        }
        return Math.log(falsePositiveRate / (1 - falsePositiveRate));
    }

    public int getDPlus() {
        return tp + fn;
    }

    public int getDMinus() {
        return fp + tn;
    }

    public int getTPlus() {
        return tp + fp;
    }

    public int getTMinus() {
        return tn + fn;
    }

    public int getN() {
        return tp + fp + tn + fn;
    }

    /**
     * Calculates the x- and y-axis scale values, given the specified scale (and covariate, if required)
     *
     * @param scale     the scale mode
     * @param covariate the covariate to use to calculate the scale
     */
    public void calculateScale(Analysis.Scale scale, Covariate covariate) {
        switch (scale) {
            case EQUAL:
                calculateEqualScale();
                break;
            case SAMPLE_SIZE:
                calculateSampleSizeScale();
                break;
            case INVERSE_SE:
                calculateInverseSEScale();
                break;
            case COVARIATE:
                calculateCovariateScale(covariate);
                break;
            // Unhandled modes leave the previously computed scale values untouched.
            default:
                break;
        }
    }

    public void calculateEqualScale() {
        scaleX = 1.0;
        scaleY = 1.0;
    }

    public void calculateSampleSizeScale() {
        double n11 = tn + fp;
        double n12 = tp + fn;
        //0 cell correction if either n11 or n12 is 0
        if (0 == n11 || 0 == n12) {
            n11++;
            n12++;
        }
        scaleX = Math.sqrt(n11);
        scaleY = Math.sqrt(n12);
    }

    public void calculateInverseSEScale() {
        double m11 = tp;
        double m12 = fp;
        double n11 = fn;
        double n12 = tn;
        //0 cell correction if at least one value is 0
        if (0 == m11 || 0 == m12 || 0 == n11 || 0 == n12) {
            m11 += 0.5;
            m12 += 0.5;
            n11 += 0.5;
            n12 += 0.5;
        }
        scaleX = 1.0 / Math.sqrt(1.0 / n12 + 1.0 / m12);
        scaleY = 1.0 / Math.sqrt(1.0 / m11 + 1.0 / n11);
    }

    public void calculateCovariateScale(Covariate covariate) {
        // Without a covariate every study scales to 1. When the covariate has no data for this
        // study, the value becomes 0, and a data entry with no value also gives 0. Negative values
        // are plotted by magnitude.
        double value = 1;
        if (null != covariate) {
            CovariateData covariateData;
            if (covariate.isStudyLevel()) {
                // A study-level covariate is looked up without a test; any other covariate is
                // looked up per test.
                covariateData = covariate.getCovariateData(getStudy(), null);
            } else {
                covariateData = covariate.getCovariateData(getStudy(), getTest());
            }

            if (null != covariateData) {
                value = 0;
                if (null != covariateData.getValue()) {
                    value = Math.abs(covariateData.getValue().doubleValue());
                }
            }
        }
        scaleX = value;
        scaleY = value;
    }

    public void calculateWeight(Analysis.Weight weight) {
        switch (weight) {
            case EQUAL:
                calculateEqualWeight();
                break;
            case SAMPLE_SIZE:
                calculateSampleSizeWeight();
                break;
            case INVERSE_V:
                calculateInverseVarianceWeight();
                break;
            // Unhandled weight modes leave the previous weight untouched.
            default:
                break;
        }
    }

    public void calculateEqualWeight() {
        weight = 1.0;
    }

    public void calculateInverseVarianceWeight() {
        double m11 = tp;
        double n11 = fn;
        double m12 = fp;
        double n12 = tn;
        //0 cell correction if at least one value is 0
        if (0 == m11 || 0 == m12 || 0 == n11 || 0 == n12) {
            m11 += 0.5;
            m12 += 0.5;
            n11 += 0.5;
            n12 += 0.5;
        }
        //inverse variance weighting
        weight = 1 / (1 / m11 + 1 / n11 + 1 / m12 + 1 / n12);
    }

    public void calculateSampleSizeWeight() {
        double m = tn + fp;
        double n = tp + fn;
        //0 cell correction if either m or n is 0
        if ((0 == m) || (0 == n)) {
            m++;
            n++;
        }
        weight = 1 / (1 / m + 1 / n);
    }

    public String getSensitivityCIString(double ci) {
        double sens = getSensitivity();
        if (!Double.isNaN(sens)) {
            return Formatting.decimalFormat2(sens) + " [" +
                    Formatting.decimalFormat2(getCiSensitivityStart(ci)) + ", " +
                    Formatting.decimalFormat2(getCiSensitivityEnd(ci)) + "]";
        } else {
            return Application.getString("ANL_NOT_ESTIMABLE");
        }
    }

    public String getSpecificityCIString(double ci) {
        double spec = getSpecificity();
        if (!Double.isNaN(spec)) {
            return Formatting.decimalFormat2(spec) + " [" +
                    Formatting.decimalFormat2(getCiSpecificityStart(ci)) + ", " +
                    Formatting.decimalFormat2(getCiSpecificityEnd(ci)) + "]";
        } else {
            return Application.getString("ANL_NOT_ESTIMABLE");
        }
    }

    public static class TestDataComparator implements Comparator<TestData> {
        /**
         * One UK collator is shared by all comparators for the locale-aware ordering of study ids.
         */
        static Collator ukCollator;

        static {
            ukCollator = Collator.getInstance(Locale.UK);
        }

        private TestDataSortObject[] sortObjects;

        /**
         * Construct a test data comparator (note that sorting is multi-level)
         *
         * @param testDataSortObjects the sort objects
         */
        public TestDataComparator(TestDataSortObject[] testDataSortObjects) {
            sortObjects = testDataSortObjects;
        }

        public TestDataComparator(TestDataSortObject testDataSortObject) {
            sortObjects = new TestDataSortObject[]{testDataSortObject};
        }

        /**
         * Comparison starts at the first sort object; later objects only break ties.
         */
        public int compare(TestData o1, TestData o2) {
            return compare(o1, o2, 0);
        }

        /**
         * Do a comparison of two objects given a set of sort objects. This is a recursive method, such that sortObject 0
         * is the first sort order applied, etc.
         *
         * @param o1         the first test data object (if ascending)
         * @param o2         the second test data object (if ascending)
         * @param sortObject the sort object index - the 0 based index of the sort object to use
         * @return a negative value, zero or a positive value, depending on the sort order (descending or ascending) and value.
         */
        public int compare(TestData o1, TestData o2, int sortObject) {
            // Each level is tried in turn. When all levels report equality, or there are no sort
            // objects, the result is 0.
            if (sortObject < sortObjects.length) {
                TestDataSortObject sortBy = sortObjects[sortObject];
                int returnValue = 0;
                switch (sortBy.getSortBy()) {
                    case STUDY:
                        returnValue = ukCollator.compare(
                                o1.getStudy().getId(),
                                o2.getStudy().getId());
                        break;
                    case YEAR:
                        //case insensitive comparison of the year text
                        returnValue = o1.getStudy().getYear().getText().toLowerCase().
                                compareTo(o2.getStudy().getYear().getText().toLowerCase());
                        break;
                    case TP:
                        // Counts are compared by subtraction; a positive result puts o1 after o2
                        // in ascending order.
                        returnValue = o1.getTp() - o2.getTp();
                        break;
                    case FN:
                        returnValue = o1.getFn() - o2.getFn();
                        break;
                    case FP:
                        returnValue = o1.getFp() - o2.getFp();
                        break;
                    case TN:
                        returnValue = o1.getTn() - o2.getTn();
                        break;
                    case SENSITIVITY:
                        returnValue = compareDoubleAccountingForNan(o1.getSensitivity(), o2.getSensitivity());
                        break;
                    case SPECIFICITY:
                        returnValue = compareDoubleAccountingForNan(o1.getSpecificity(), o2.getSpecificity());
                        break;
                    case COVARIATE:
                        Covariate covariate = sortBy.getCovariate();
                        if (null != covariate) {
                            CovariateData covariateData1;
                            CovariateData covariateData2;
                            if (covariate.isStudyLevel()) { //then test can be null
                                covariateData1 = covariate.getCovariateData(o1.getStudy(), null);
                                covariateData2 = covariate.getCovariateData(o2.getStudy(), null);
                            } else {
                                covariateData1 = covariate.getCovariateData(o1.getStudy(), o1.getTest());
                                covariateData2 = covariate.getCovariateData(o2.getStudy(), o2.getTest());
                            }
                            if (null != covariateData1 && null != covariateData2) {
                                if (covariate.getType() == Covariate.Type.CONTINUOUS) {
                                    double diff;
                                    double val1, val2;
                                    // A continuous covariate with no value sorts as if it were 0.
                                    val1 = null == covariateData1.getValue() ? 0 : covariateData1.getValue().doubleValue();
                                    val2 = null == covariateData2.getValue() ? 0 : covariateData2.getValue().doubleValue();
                                    diff = val1 - val2;
                                    returnValue = diff > 0 ? 1 : diff < 0 ? -1 : 0;
                                } else { //categorical covariate
                                    if (null != covariateData1.getCategory()) {
                                        if (null != covariateData2.getCategory()) {
                                            returnValue = covariateData1.getCategory().compareTo(covariateData2.getCategory());
                                        } else {
                                            return -1; //if second category is null, it is last in the list
                                        }
                                    } else if (null != covariateData2.getCategory()) {
                                        // A single missing category returns directly, bypassing
                                        // the ascending/descending flip and any later sort levels.
                                        return 1; //if first category is null, it is last in the list
                                    } //if both categories are null, treat them as equal
                                }
                            } else if (null != covariateData1 || null != covariateData2) {
                                return null == covariateData1 ? 1 : -1; //missing covariate data is last in the list
                            } //if both level covariates are null, treat them as equal
                        } //if the covariate is null, treat them as equal
                        break;
                    case QUALITY_ITEM:
                        QualityItem item = sortBy.getQualityItem();
                        if (null != item) {
                            Study study1 = o1.getStudy();
                            Study study2 = o2.getStudy();
                            if (null != study1 && null != study2) {
                                //try to get data entry groups
                                QualityItemDataEntryGroup saved1 = null;
                                QualityItemDataEntryGroup saved2 = null;
                                // Study-level quality items have no per-test group, so the study
                                // entry is used; for other levels the test's group is used when
                                // one exists.
                                if (item.getLevel() != QualityItem.Level.STUDY) {
                                    saved1 = item.getDataEntryGroup(o1.getTest());
                                    saved2 = item.getDataEntryGroup(o2.getTest());
                                }
                                //try to get data entries
                                QualityItemDataEntry item1 = null;
                                QualityItemDataEntry item2 = null;
                                item1 = null != saved1 ?
                                        item.getDataEntry(study1, saved1) : item.getStudyDataEntry(study1);
                                item2 = null != saved2 ?
                                        item.getDataEntry(study2, saved2) : item.getStudyDataEntry(study2);
                                if (null != item1 && null != item2) {
                                    QualityItemDataEntry.Result result1 = null;
                                    QualityItemDataEntry.Result result2 = null;
                                    if (null != item1.getResult() && null != item1.getResult().getValue()) {
                                        result1 = item1.getResult().getValue();
                                    }
                                    if (null != item2.getResult() && null != item2.getResult().getValue()) {
                                        result2 = item2.getResult().getValue();
                                    }
                                    if (null != result1 && null != result2) {
                                        // Results sort in the declaration order of
                                        // QualityItemDataEntry.Result.
                                        returnValue = result1.ordinal() - result2.ordinal();
                                    } //if either result is null - treat them as equal
                                } //if either item is null - treat them as equal
                            } //if either study is null - treat them as equal
                        } //if the item is null - treat them as equal
                        break;
                }
                // The direction is applied once, after the field comparison, so every case above
                // is written for ascending order.
                returnValue = sortBy.isAscending() ? returnValue : -returnValue;
                if (0 == returnValue) { //ok, try the next sort object
                    return compare(o1, o2, sortObject + 1);
                } else { //it's not equal, so we are all done.
                    return returnValue;
                }
            } else { //we have either no sort objects or reached the end of them: return ok.
                return 0;
            }
        }

        /**
         * Small helper method to compare two doubles and account for NaN values oddities
         *
         * @param double1 the first double to check
         * @param double2 the second double to check
         * @return -1, 0 or 1, accounting for NaN values to be larger than all others
         */
        private int compareDoubleAccountingForNan(double double1, double double2) {
            // NaN sorts after every number in ascending order and before them in descending order;
            // two NaN values are equal.
            if (Double.isNaN(double1)) {
                if (Double.isNaN(double2)) {
                    return 0; //they are both NaN
                } else { //if only the first is NaN
                    return 1; //in ascending order, make the first value "larger"
                }
            } else if (Double.isNaN(double2)) { //and the first isn't
                return -1; //in ascending order, make the second value "larger"
            }

            //if we get here then we know that neither value is NaN
            double diff = double1 - double2;
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        }
    }

    @Override
    public EditDocumentSectionAction getEditAction() {
        return new EditTestDataAction(this);
    }

    @Override
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteTestDataAction(this);
    }

    public EditDocumentSectionAction getPreviousSectionAction() {
        return new EditTestDataAction(false, this, getPrevious());
    }

    public TestData getPrevious() {
        DocumentSection parent = getParent();
        if (parent instanceof Test) {
            Vector<TestData> testDatas = ((Test) parent).getAllSorted();
            // The loop starts at 1 because the first entry in sorted order has no previous entry.
            // Null is returned when this entry is first, is not found, or has no Test parent.
            for (int i = 1; i < testDatas.size(); i++) {
                if (this == testDatas.get(i)) {
                    return testDatas.get(i - 1);
                }
            }
        }

        return null;
    }

    public EditDocumentSectionAction getNextSectionAction() {
        return new EditTestDataAction(true, this, getNext());
    }

    public TestData getNext() {
        DocumentSection parent = getParent();
        if (parent instanceof Test) {
            Vector<TestData> testDatas = ((Test) parent).getAllSorted();
            // The loop stops one short of the end because the last sorted entry has no next entry.
            for (int i = 0; i < testDatas.size() - 1; i++) {
                if (this == testDatas.get(i)) {
                    return testDatas.get(i + 1);
                }
            }
        }

        return null;
    }

    public void markModified(int type, Object source, boolean undoable) {
        super.markModified(type, source, undoable);

        // Changes are also passed to the review's study-centric view, so both views record the
        // same modification; this is skipped when the entry is not attached to a review.
        if (getReview() != null) {
            getReview().getStudyCentric().markModified(this, type, source, undoable);
        }
    }

    public String getHelpId() {
        return Help.TEST_DATA_HELP_ID != null ? Help.TEST_DATA_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_DATA_HELP_ID;
    }
}
