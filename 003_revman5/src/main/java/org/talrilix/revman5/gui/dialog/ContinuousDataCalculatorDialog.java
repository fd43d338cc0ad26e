/*
 * Runs a calculator dialog where known two-group statistics, MD figures or SMD figures are typed
 * in and the rest are derived from them. Each statistic is an inner CalculatorField subclass whose
 * calculate() tries formulas over the other fields in a fixed order, and whose isContentValid()
 * rejects values that break ordering or sign rules. The dialog's calculate() clears derived
 * values, repeats passes over the fields array until a pass fills nothing new, then enables OK
 * only for complete, valid, changed data. The constructor builds the layout before placing fields
 * and seeds them from stored study data. onOK writes rounded results back through an update
 * action, and a modal subgroup dialog pools several rows into group 1 or 2.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.IntegerCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.SignDoubleCalculatorField;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Browser;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Stat;

/**
 * The dialog passes itself to every field constructor as the Recalculate callback, and its public
 * calculate() is the one routine that recomputes all derived values; the inner field classes read
 * their sibling fields directly through the outer instance.
 */
public class ContinuousDataCalculatorDialog extends CalculatorDialog implements Recalculate {

    /**
     * Passed as the second constructor argument of every field except SMDField, which passes true,
     * and returned by each field's useSpinner(); being false, every field but SMDField receives
     * false in that slot.
     */
    private final static boolean USESPINNER = false;

    //Field Variables
    private boolean showSE1_from_t1Value = true;
    private boolean showSE2_from_t2Value = true;
    private boolean showSE_from_tValue = true;
    /**
     * Study row being edited; null when the dialog is opened for an outcome alone, in which case
     * OK stays disabled and onOK writes nothing back.
     */
    private NumericStudyData numericStudyData;
    private JPanel mainPanel;
    private JLabel lblGroup1;
    private JLabel lblGroup2;
    private JPanel basicPanel;
    /**
     * mdGroupPanel and smdGroupPanel hold the MD and SMD rows; the constructor hides smdGroupPanel
     * for ContOutcome and for IV outcomes whose effect measure is MD, while mdGroupPanel stays
     * visible.
     */
    private JPanel mdGroupPanel;
    private JPanel smdGroupPanel;
    /**
     * Each holder panel here is an empty BorderLayout panel created by $$$setupUI$$$; the
     * constructor adds the matching calculator field into it, so these panels must exist before
     * that step runs.
     */
    private JPanel nPanel;
    private JPanel mean1Panel;
    private JPanel sd1Panel;
    private JPanel n1Panel;
    private JPanel se1Panel;
    private JPanel ciStart1Panel;
    private JPanel ciEnd1Panel;
    private JPanel tTest1Panel;
    private JPanel pValue1Panel;
    private JPanel mean2Panel;
    private JPanel sd2Panel;
    private JPanel n2Panel;
    private JPanel se2Panel;
    private JPanel ciStart2Panel;
    private JPanel ciEnd2Panel;
    private JPanel tTest2Panel;
    private JPanel pValue2Panel;

    private JPanel mdPanel;
    private JPanel md_sePanel;
    private JPanel md_ciStartPanel;
    private JPanel md_ciEndPanel;
    private JPanel md_tTestPanel;
    private JPanel md_pValuePanel;

    private JPanel smdPanel;
    private JPanel smd_sePanel;
    private JPanel smd_ciStartPanel;
    private JPanel smd_ciEndPanel;
    private JPanel smd_zPanel;
    private JPanel smd_pValuePanel;
    /**
     * A ButtonGroup set up in the constructor makes these exclusive; the selection picks the
     * factor returned by getFactorNorm and the quantile used by getFactorT, and choosing any of
     * them triggers calculate().
     */
    private JRadioButton rdb90;
    private JRadioButton rdb95;
    private JRadioButton rdb99;
    /**
     * Both open the subgroup dialog, whose pooled result seeds group 1 or group 2 respectively;
     * the placeholder text from the layout is replaced by an icon in the constructor.
     */
    private JButton btnCalc1;
    private JButton btnCalc2;
    private JPanel downloadArea;
    /**
     * Opens a fixed external page in the system browser and takes no part in the calculation.
     */
    private JButton btnAlternativeCalculator;

    //UI Variables
    private CalculatorField[] fields;
    private CalculatorField mean1Field;
    /**
     * Declared with its concrete type; callers use its greaterThanZero(), which needs both a value
     * and a positive one, wherever a formula divides by or squares the SD.
     */
    private SD1Field sd1Field;
    private CalculatorField n1Field;
    private CalculatorField se1Field;
    private CalculatorField ciStart1Field;
    private CalculatorField ciEnd1Field;
    private CalculatorField tTest1Field;
    private CalculatorField pValue1Field;
    private CalculatorField mean2Field;
    private SD2Field sd2Field;
    private CalculatorField n2Field;
    private CalculatorField se2Field;
    private CalculatorField ciStart2Field;
    private CalculatorField ciEnd2Field;
    private CalculatorField tTest2Field;
    private CalculatorField pValue2Field;
    private CalculatorField meanField;
    private CalculatorField nField;

    private CalculatorField mdField;
    private CalculatorField md_seField;
    private CalculatorField md_ciStartField;
    private CalculatorField md_ciEndField;
    private CalculatorField md_tTestField;
    private CalculatorField md_pValueField;

    private CalculatorField smdField;
    private CalculatorField smd_seField;
    private CalculatorField smd_ciStartField;
    private CalculatorField smd_ciEndField;
    private CalculatorField smd_zField;
    private CalculatorField smd_pValueField;

    private boolean isIVData = false;

    /**
     * Base of the three t-value fields; adds getQT, which turns a p-value and a sample size back
     * into a t-value magnitude and then chooses its sign from the effect fields.
     */
    private abstract class TTestCalculatorField extends SignDoubleCalculatorField {

        protected TTestCalculatorField(Recalculate recalculate) {
            super(recalculate, true);
        }

        /**
         * Builds with a DoubleFilter document filter; every subclass here calls this form, so the
         * value of USESPINNER arrives in the etchedBorder parameter.
         */
        protected TTestCalculatorField(Recalculate recalculate, boolean etchedBorder) {
            super(recalculate, new RevManDocumentFilter.DoubleFilter(), etchedBorder);
        }

        protected TTestCalculatorField(Recalculate recalculate, RevManDocumentFilter documentFilter, boolean etchedBorder) {
            super(recalculate, documentFilter, etchedBorder);
        }

        /**
         * One-effect form: with no second effect the degrees of freedom become n - 1, as used for
         * the per-group t-values.
         */
        Double getQT(CalculatorField pValue, CalculatorField n, CalculatorField effect1) {
            return getQT(pValue, n, effect1, null);
        }

        /**
         * Returns null unless both the p-value and the size field hold values. The magnitude is
         * Stat.qT(1 - p/2, n - k), with k = 1 for one effect and k = 2 when effect2 is given. For
         * example p = 0.05 and n = 10 with one effect call qT(0.975, 9), and if mean1 holds -3
         * that result is negated.
         */
        Double getQT(CalculatorField pValue, CalculatorField n, CalculatorField effect1, CalculatorField effect2) {
            if (pValue.isNotEmpty() && n.isNotEmpty()) {
                Double d = Stat.qT(1.0 - pValue.getValue() / 2, n.getIntValue() - (effect2 == null ? 1 : 2));

                // With no effect value to take a sign from, the field keeps its own value if it
                // has one, and otherwise returns the positive magnitude.
                if (effect1.isEmpty() && (effect2 == null || effect2.isEmpty())) {
                    if (isEmpty()) {
                        return d;
                    } else {
                        return getValue();
                    }
                } else {
                    // The sign follows effect1 minus effect2, where effect2 counts as 0 when
                    // absent or empty: a negative difference, or one that is not a number, gives
                    // -d. An empty effect1 with a filled effect2 keeps d positive.
                    if (!effect1.isEmpty() && !(effect1.getValue() - (effect2 == null || effect2.isEmpty() ? 0 : effect2.getValue()) >= 0.0)) {
                        return -d;
                    } else {
                        return d;
                    }
                }
            } else {
                return null;
            }
        }

    }

    /**
     * Chooses the factor from NumericOutcome.CI for the selected radio; when 95 or no radio at all
     * is selected the CI95 factor is used, because that is the fallback branch. The MD and SMD
     * fields use this factor, while per-group CI formulas use getFactorT instead.
     */
    private double getFactorNorm() {
        if (rdb90.isSelected()) {
            return NumericOutcome.CI.CI90.getFactor();
        } else if (rdb99.isSelected()) {
            return NumericOutcome.CI.CI99.getFactor();
        } else {
            return NumericOutcome.CI.CI95.getFactor();
        }
    }

    /**
     * Per-group CI multiplier from Stat.qT at 0.95 for the 90 choice, 0.995 for 99 and 0.975
     * otherwise, with N degrees of freedom. Callers pass the group size minus one, so n1 = 10 at
     * 95 percent calls qT(0.975, 9).
     */
    private double getFactorT(int N) {
        if (rdb90.isSelected()) {
            return Stat.qT(0.95, N);
        } else if (rdb99.isSelected()) {
            return Stat.qT(0.995, N);
        } else {
            return Stat.qT(0.975, N);
        }
    }

    /**
     * Pooled SD sqrt(((n1-1)·sd1² + (n2-1)·sd2²)/(N-2)), or null unless both sizes, both positive
     * SDs and a total N other than 2 are present. Example: n1 = n2 = 10, sd1 = sd2 = 2, N = 20
     * gives sqrt((36 + 36)/18) = 2. A non-null result therefore also guarantees nField is filled,
     * which SMDField relies on.
     */
    private Double getSMD_s() {
        if (n1Field.isNotEmpty() && sd1Field.greaterThanZero() && n2Field.isNotEmpty() && sd2Field.greaterThanZero() && nField.isNotEmpty() && nField.getValue() != 2) {
            return Math.sqrt(((n1Field.getValue() - 1.0) * Math.pow(sd1Field.getValue(), 2.0) + (n2Field.getValue() - 1.0) * Math.pow(sd2Field.getValue(), 2.0)) / (nField.getValue() - 2.0));
        }
        return null;
    }

    /**
     * Group 1 mean, kept strictly inside its own CI bounds by isContentValid.
     */
    private class Mean1Field extends DoubleCalculatorField {
        public Mean1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_MEAN1");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Tries in order: mean2 + MD; mean2 plus SMD times pooled SD divided by 1 - 3/(4N - 9); t
         * × SE; a CI bound moved inward by getFactorT(n1 - 1) × SE; and finally the CI midpoint.
         * Example: a CI of 8 to 12 with nothing else known gives 10.
         */
        public Double calculate() {
            if (mdField.isNotEmpty() && mean2Field.isNotEmpty()) {
                return mdField.getValue() + mean2Field.getValue();
            }
            Double s = getSMD_s();
            if (s != null && mean2Field.isNotEmpty() && smdField.isNotEmpty() && nField.isNotEmpty() && nField.getValue() != 3.0) {
                // Inverts SMDField's first formula; N = 3 is excluded because 4N - 9 would be 3,
                // making the divisor 1 - 3/3 zero. Example: mean2 = 5, SMD = 0.4789, s = 2, N =
                // 20: divisor 1 - 3/71 = 0.9577, so mean1 = 5 + 0.4789 × 2 / 0.9577 ≈ 6.
                return mean2Field.getValue() + smdField.getValue() * s / (1.0 - 3.0 / (4.0 * nField.getValue() - 9.0));
            }
            if (tTest1Field.isNotEmpty() && se1Field.isNotEmpty()) {
                // The group's own t-value times its SE; t = 2 and SE = 2.5 give a mean of 5.
                return tTest1Field.getValue() * se1Field.getValue();
            }
            if (ciEnd1Field.isNotEmpty() && se1Field.isNotEmpty() && n1Field.isNotEmpty()) {
                // Upper bound minus the t multiplier f times SE; the lower-bound branch below
                // mirrors it. Example: upper 12, SE 1 gives 12 - f.
                return ciEnd1Field.getValue() - getFactorT(n1Field.getIntValue() - 1) * se1Field.getValue();
            }
            if (ciStart1Field.isNotEmpty() && se1Field.isNotEmpty() && n1Field.isNotEmpty()) {
                return ciStart1Field.getValue() + getFactorT(n1Field.getIntValue() - 1) * se1Field.getValue();
            }
            if (ciStart1Field.isNotEmpty() && ciEnd1Field.isNotEmpty()) {
                return (ciStart1Field.getValue() + ciEnd1Field.getValue()) / 2.0;
            }
            return null;
        }

        /**
         * Accepts null and otherwise requires ciStart1 < value < ciEnd1 for whichever bounds are
         * filled; with a CI of 8 to 12, the value 12 itself is rejected.
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && ContinuousDataCalculatorDialog.this.ciStart1Field.isNotEmpty() && value != null) {
                success &= ContinuousDataCalculatorDialog.this.ciStart1Field.getValue() < value;
            }
            if (success && ContinuousDataCalculatorDialog.this.ciEnd1Field.isNotEmpty() && value != null) {
                success &= ContinuousDataCalculatorDialog.this.ciEnd1Field.getValue() > value;
            }

            return success;
        }
    }

    /**
     * Group 2 counterpart of Mean1Field; its MD and SMD branches subtract from mean1 instead of
     * adding to mean2.
     */
    private class Mean2Field extends DoubleCalculatorField {
        public Mean2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_MEAN2");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Example: mean1 = 6 and MD = 1 give 5; the remaining branches use group 2's own t, SE, n2
         * and CI exactly as Mean1Field uses group 1's.
         */
        public Double calculate() {
            if (mdField.isNotEmpty() && mean1Field.isNotEmpty()) {
                return mean1Field.getValue() - mdField.getValue();
            }
            Double s = getSMD_s();
            if (s != null && mean1Field.isNotEmpty() && smdField.isNotEmpty() && nField.isNotEmpty() && nField.getValue() != 3.0) {
                return mean1Field.getValue() - smdField.getValue() * s / (1.0 - 3.0 / (4.0 * nField.getValue() - 9.0));
            }
            if (tTest2Field.isNotEmpty() && se2Field.isNotEmpty()) {
                return tTest2Field.getValue() * se2Field.getValue();
            }
            if (ciEnd2Field.isNotEmpty() && se2Field.isNotEmpty() && n2Field.isNotEmpty()) {
                return ciEnd2Field.getValue() - getFactorT(n2Field.getIntValue() - 1) * se2Field.getValue();
            }
            if (ciStart2Field.isNotEmpty() && se2Field.isNotEmpty() && n2Field.isNotEmpty()) {
                return ciStart2Field.getValue() + getFactorT(n2Field.getIntValue() - 1) * se2Field.getValue();
            }
            if (ciStart2Field.isNotEmpty() && ciEnd2Field.isNotEmpty()) {
                return (ciStart2Field.getValue() + ciEnd2Field.getValue()) / 2.0;
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && ContinuousDataCalculatorDialog.this.ciStart2Field.isNotEmpty() && value != null) {
                success &= ContinuousDataCalculatorDialog.this.ciStart2Field.getValue() < value;
            }
            if (success && ContinuousDataCalculatorDialog.this.ciEnd2Field.isNotEmpty() && value != null) {
                success &= ContinuousDataCalculatorDialog.this.ciEnd2Field.getValue() > value;
            }

            return success;
        }
    }

    /**
     * Group 1 SD; both greaterThanZero() and isContentValid() insist on a strictly positive value,
     * so a typed zero fails validation.
     */
    private class SD1Field extends PositiveDoubleCalculatorField {
        public SD1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SD1");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Derives SD1 from the MD SE together with sd2 and n2, then from SE1 and n1, then from the
         * group CI width with t1 and n1. First branch: sqrt(n1 × (SE_md² - sd2²/n2)); with SE_md²
         * = 2, sd2 = 3, n2 = 9 and n1 = 16 it gives sqrt(16 × (2 - 1)) = 4.
         */
        public Double calculate() {
            if (n1Field.isNotEmpty() && md_seField.isNotEmpty() && sd2Field.greaterThanZero() && n2Field.isNotEmpty() && n2Field.getValue() != 0) {
                return Math.sqrt(n1Field.getValue() * (Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd2Field.getValue(), 2.0) / n2Field.getValue()));
            }
            if (se1Field.isNotEmpty() && n1Field.isNotEmpty() && n1Field.getValue() >= 0) {
                // SD = SE × sqrt(n); SE1 = 1 and n1 = 16 give 4. The n1 >= 0 test keeps the square
                // root defined.
                return se1Field.getValue() * Math.sqrt(n1Field.getValue());
            }
            if (n1Field.isNotEmpty() && ciStart1Field.isNotEmpty() && ciEnd1Field.isNotEmpty() && tTest1Field.isNotEmpty()) {
                // From the CI width: sqrt(n1) × (upper - lower) / (2 × t1); with n1 = 16, a CI of
                // 0 to 4 and t1 = 2 this gives 4 × 4 / 4 = 4.
                return (Math.sqrt(n1Field.getValue()) * (ciEnd1Field.getValue() - ciStart1Field.getValue())) / (2.0 * tTest1Field.getValue());
            }
            return null;
        }

        /**
         * True only when a value is present and above zero; used by every formula that needs a
         * usable SD.
         */
        public boolean greaterThanZero() {
            return super.isNotEmpty() && getValue() > 0.0;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Group 2 SD; follows SD1Field with group 2's fields and adds one further fallback at the end.
     */
    private class SD2Field extends PositiveDoubleCalculatorField {
        public SD2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SD2");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            // Rearranges SE_md² = sd1²/n1 + sd2²/n2 for sd2; the n1 test keeps the division
            // defined.
            if (n1Field.isNotEmpty() && md_seField.isNotEmpty() && sd1Field.greaterThanZero() && n2Field.isNotEmpty() && n1Field.getValue() != 0) {
                return Math.sqrt(n2Field.getValue() * (Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd1Field.getValue(), 2.0) / n1Field.getValue()));
            }
            if (se2Field.isNotEmpty() && n2Field.isNotEmpty() && n2Field.getValue() >= 0) {
                return se2Field.getValue() * Math.sqrt(n2Field.getValue());
            }
            if (n2Field.isNotEmpty() && ciStart2Field.isNotEmpty() && ciEnd2Field.isNotEmpty() && tTest2Field.isNotEmpty()) {
                return (Math.sqrt(n2Field.getValue()) * (ciEnd2Field.getValue() - ciStart2Field.getValue())) / (2.0 * tTest2Field.getValue());
            }
            // Last resort: SE_md / sqrt(1/n1 + 1/n2), the SD that yields that SE when both groups
            // share it; SE_md = 1 and n1 = n2 = 8 give 1 / sqrt(0.25) = 2.
            if (md_seField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && n1Field.getIntValue() != 0 && n2Field.getIntValue() != 0) {
                return md_seField.getValue() / Math.sqrt((1.0 / n1Field.getIntValue()) + (1.0 / n2Field.getIntValue()));
            }
            return null;
        }

        public boolean greaterThanZero() {
            return super.isNotEmpty() && getValue() > 0.0;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Group 1 size; its derivations run from the simplest, N - n2, to the p-value route last.
     */
    private class N1Field extends IntegerCalculatorField {
        public N1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_N1");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 88;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

    /*
      n1 = n-n2
      n1 = sd1^2 / (md_se^2 - sd2^2/n2)
      n1 = n/(n2 * (smd_se^2 - smd^2/(2*(n-3.94))))
      n1 = [sd1/se1]^2
      n1 = (2*sd1*tTest1/(ciEnd1-ciStart1))^2
      n1 = N(1 - pValue1/2, |tTest1|) + 1
      */

        public Double calculate() {
            // Example: N = 20 and n2 = 8 give 12.
            if (nField.isNotEmpty() && n2Field.isNotEmpty()) {
                return nField.getValue() - n2Field.getValue();
            }
            // Rearranges SE_md² = sd1²/n1 + sd2²/n2 for n1, with the guard rejecting a zero
            // denominator. Example: sd1 = 4, SE_md² = 2, sd2 = 3, n2 = 9 gives 16 / (2 - 1) = 16.
            if (sd1Field.greaterThanZero() && md_seField.isNotEmpty() && sd2Field.greaterThanZero() && n2Field.isNotEmpty() && Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd2Field.getValue(), 2.0) / n2Field.getValue() != 0) {
                return (Math.pow(sd1Field.getValue(), 2.0) / (Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd2Field.getValue(), 2.0) / n2Field.getValue()));
            }
            // Solves SMD_SEField's formula for n1; the guards keep N away from 3.94 and both
            // denominators away from zero, so no division by zero occurs.
            if (smd_seField.isNotEmpty() && nField.isNotEmpty() && smdField.isNotEmpty() && n2Field.isNotEmpty() && nField.getValue() != 3.94 && n2Field.getValue() != 0 && Math.pow(smd_seField.getValue(), 2.0) - Math.pow(smdField.getValue(), 2.0) / (2.0 * (nField.getValue() - 3.94)) != 0) {
                return (nField.getValue() / (n2Field.getValue() * (Math.pow(smd_seField.getValue(), 2.0) - Math.pow(smdField.getValue(), 2.0) / (2.0 * (nField.getValue() - 3.94)))));
            }
            // n = (SD/SE)²; an SD of 4 with SE 1 gives 16.
            if (se1Field.isNotEmpty() && sd1Field.greaterThanZero()) {
                return Math.pow(sd1Field.getValue() / se1Field.getValue(), 2.0);
            }
            if (sd1Field.greaterThanZero() && ciStart1Field.isNotEmpty() && ciEnd1Field.isNotEmpty() && tTest1Field.isNotEmpty()) {
                // Inverts CIEnd1Field's formula ciStart + 2·sd·t/sqrt(n); with sd 4, t 2 and a CI
                // width of 4 it gives (16/4)² = 16.
                return Math.pow(sd1Field.getValue() * 2 * tTest1Field.getValue() / (ciEnd1Field.getValue() - ciStart1Field.getValue()), 2.0);
            }
            if (tTest1Field.isNotEmpty() && pValue1Field.isNotEmpty()) {
                // Adds 1 to what Stat.getNFromPAndTTest returns for 1 - p/2 and |t1|, matching the
                // n1 - 1 degrees of freedom that PValue1Field passes to Stat.pT.
                return Stat.getNFromPAndTTest(1.0 - pValue1Field.getValue() / 2, Math.abs(tTest1Field.getValue())) + 1.0;
            } else {
                return null;
            }
        }

        /**
         * Null is allowed; otherwise n1 must be positive and, when N is filled, strictly below it,
         * so with N = 20 the value 20 is rejected.
         */
        public boolean isContentValid(Double value) {
            if (value == null) return true;
            boolean success = value > 0.0;

            if (success && nField.isNotEmpty())
                success &= nField.getValue() > value;

            return success;
        }
    }

    /**
     * Group 2 size; mirrors N1Field with the group indices swapped.
     */
    private class N2Field extends IntegerCalculatorField {
        public N2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_N2");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 88;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            // Example: N = 20 and n1 = 12 give 8.
            if (nField.isNotEmpty() && n1Field.isNotEmpty()) {
                return nField.getValue() - n1Field.getValue();
            }
            if (sd2Field.greaterThanZero() && md_seField.isNotEmpty() && sd1Field.greaterThanZero() && n1Field.isNotEmpty() && Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd1Field.getValue(), 2.0) / n1Field.getValue() != 0) {
                return (Math.pow(sd2Field.getValue(), 2.0) / (Math.pow(md_seField.getValue(), 2.0) - Math.pow(sd1Field.getValue(), 2.0) / n1Field.getValue()));
            }
            if (smd_seField.isNotEmpty() && nField.isNotEmpty() && smdField.isNotEmpty() && n1Field.isNotEmpty() && nField.getValue() != 3.94 && n1Field.getValue() != 0 && Math.pow(smd_seField.getValue(), 2.0) - Math.pow(smdField.getValue(), 2.0) / (2.0 * (nField.getValue() - 3.94)) != 0) {
                return (nField.getValue() / (n1Field.getValue() * (Math.pow(smd_seField.getValue(), 2.0) - Math.pow(smdField.getValue(), 2.0) / (2.0 * (nField.getValue() - 3.94)))));
            }
            if (se2Field.isNotEmpty() && sd2Field.greaterThanZero()) {
                return Math.pow(sd2Field.getValue() / se2Field.getValue(), 2.0);
            }
            if (sd2Field.greaterThanZero() && ciStart2Field.isNotEmpty() && ciEnd2Field.isNotEmpty() && tTest2Field.isNotEmpty()) {
                return Math.pow(sd2Field.getValue() * 2 * tTest2Field.getValue() / (ciEnd2Field.getValue() - ciStart2Field.getValue()), 2.0);
            }
            if (tTest2Field.isNotEmpty() && pValue2Field.isNotEmpty()) {
                return Stat.getNFromPAndTTest(1.0 - pValue2Field.getValue() / 2, Math.abs(tTest2Field.getValue())) + 1.0;
            } else {
                return null;
            }
        }

        public boolean isContentValid(Double value) {
            if (value == null) return true;
            boolean success = value > 0.0;

            if (success && nField.isNotEmpty())
                success &= nField.getValue() > value;

            return success;
        }
    }

    /**
     * Total size of both groups; isContentValid keeps it above each filled group size.
     */
    private class NField extends IntegerCalculatorField {
        public NField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_N");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 88;
        }

        /**
         * Either n1 + n2, such as 12 + 8 = 20, or from the MD t and p-value: the
         * Stat.getNFromPAndTTest result plus 2, consistent with the N - 2 degrees of freedom
         * MD_pValueField uses.
         */
        public Double calculate() {
            if (n1Field.isNotEmpty() && n2Field.isNotEmpty()) {
                return n1Field.getValue() + n2Field.getValue();
            }
            if (md_tTestField.isNotEmpty() && md_pValueField.isNotEmpty()) {
                return Stat.getNFromPAndTTest(1.0 - md_pValueField.getValue() / 2, Math.abs(md_tTestField.getValue())) + 2.0;
            } else {
                return null;
            }
        }

        /**
         * Null passes; otherwise N must be positive and strictly greater than each filled group
         * size, so n1 = 12 and n2 = 8 reject N = 12.
         */
        public boolean isContentValid(Double value) {
            if (value == null) return true;
            boolean success = value > 0.0;

            if (success && n1Field.isNotEmpty())
                success &= n1Field.getValue() < value;

            if (success && n2Field.isNotEmpty())
                success &= n2Field.getValue() < value;

            return success;
        }
    }

    /**
     * Group 1 SE of the mean, strictly positive when present.
     */
    private class SE1Field extends PositiveDoubleCalculatorField {
        public SE1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SE") + "1";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Tries SD/sqrt(n), then mean/t, then a CI bound's distance from the mean divided by
         * getFactorT(n1 - 1). Example: SD 4 and n1 16 give 1; with no SD, mean 5 and t 2 give 2.5.
         */
        public Double calculate() {
            if (sd1Field.greaterThanZero() && n1Field.isNotEmpty() && n1Field.getValue() > 0)
                return sd1Field.getValue() / Math.sqrt(n1Field.getValue());
            if (tTest1Field.isNotEmpty() && mean1Field.isNotEmpty() && tTest1Field.getValue() != 0)
                return mean1Field.getValue() / tTest1Field.getValue();
            // Half-widths: (upper - mean)/f here or (mean - lower)/f below, where f is the t
            // multiplier for n1 - 1 degrees of freedom; upper 12 and mean 10 give 2/f.
            if (ciEnd1Field.isNotEmpty() && mean1Field.isNotEmpty() && n1Field.isNotEmpty())
                return (ciEnd1Field.getValue() - mean1Field.getValue()) / getFactorT(n1Field.getIntValue() - 1);
            if (ciStart1Field.isNotEmpty() && mean1Field.isNotEmpty() && n1Field.isNotEmpty())
                return (mean1Field.getValue() - ciStart1Field.getValue()) / getFactorT(n1Field.getIntValue() - 1);
            return null;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Group 2 SE; same rules and formula order as SE1Field, using group 2's fields.
     */
    private class SE2Field extends PositiveDoubleCalculatorField {
        public SE2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SE") + "2";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            if (sd2Field.greaterThanZero() && n2Field.isNotEmpty() && n2Field.getValue() > 0)
                return sd2Field.getValue() / Math.sqrt(n2Field.getValue());
            if (tTest2Field.isNotEmpty() && mean2Field.isNotEmpty() && tTest2Field.getValue() != 0)
                return mean2Field.getValue() / tTest2Field.getValue();
            if (ciEnd2Field.isNotEmpty() && mean2Field.isNotEmpty() && n2Field.isNotEmpty())
                return (ciEnd2Field.getValue() - mean2Field.getValue()) / getFactorT(n2Field.getIntValue() - 1);
            if (ciStart2Field.isNotEmpty() && mean2Field.isNotEmpty() && n2Field.isNotEmpty())
                return (mean2Field.getValue() - ciStart2Field.getValue()) / getFactorT(n2Field.getIntValue() - 1);
            return null;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Group 1 lower CI bound; isContentValid keeps it below both the mean and the upper bound.
     */
    private class CIStart1Field extends DoubleCalculatorField {
        public CIStart1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_START") + "1";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Tries mean - f × SE with f = getFactorT(n1 - 1), then upper - 2·sd·t/sqrt(n1), then the
         * mirror of the upper bound about the mean. Example of the last: mean 10 and upper 12 give
         * 8.
         */
        public Double calculate() {
            if (mean1Field.isNotEmpty() && se1Field.isNotEmpty() && n1Field.isNotEmpty())
                return mean1Field.getValue() - getFactorT(n1Field.getIntValue() - 1) * se1Field.getValue();
            if (n1Field.isNotEmpty() && sd1Field.greaterThanZero() && ciEnd1Field.isNotEmpty() && tTest1Field.isNotEmpty() && n1Field.getValue() > 0)
                return ciEnd1Field.getValue() - (2.0 * sd1Field.getValue() * tTest1Field.getValue()) / Math.sqrt(n1Field.getValue());
            if (mean1Field.isNotEmpty() && ciEnd1Field.isNotEmpty())
                return mean1Field.getValue() * 2 - ciEnd1Field.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mean1Field.isNotEmpty() && value != null)
                success &= mean1Field.getValue() > value;
            if (success && ciEnd1Field.isNotEmpty() && value != null)
                success &= ciEnd1Field.getValue() > value;

            return success;
        }
    }

    /**
     * Group 2 lower CI bound; mirrors CIStart1Field with group 2's fields.
     */
    private class CIStart2Field extends DoubleCalculatorField {
        public CIStart2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_START") + "2";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            if (mean2Field.isNotEmpty() && se2Field.isNotEmpty() && n2Field.isNotEmpty())
                return mean2Field.getValue() - getFactorT(n2Field.getIntValue() - 1) * se2Field.getValue();
            if (n2Field.isNotEmpty() && sd2Field.greaterThanZero() && ciEnd2Field.isNotEmpty() && tTest2Field.isNotEmpty() && n2Field.getValue() > 0)
                return ciEnd2Field.getValue() - (2.0 * sd2Field.getValue() * tTest2Field.getValue()) / Math.sqrt(n2Field.getValue());
            if (mean2Field.isNotEmpty() && ciEnd2Field.isNotEmpty())
                return mean2Field.getValue() * 2 - ciEnd2Field.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mean2Field.isNotEmpty() && value != null)
                success &= mean2Field.getValue() > value;
            if (success && ciEnd2Field.isNotEmpty() && value != null)
                success &= ciEnd2Field.getValue() > value;

            return success;
        }
    }

    /**
     * Group 1 upper CI bound; isContentValid keeps it above both the mean and the lower bound.
     */
    private class CIEnd1Field extends DoubleCalculatorField {
        public CIEnd1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_END") + "1";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Same three routes as CIStart1Field with signs flipped: mean + f × SE, lower +
         * 2·sd·t/sqrt(n1), or 2 × mean - lower; mean 10 and lower 8 give 12.
         */
        public Double calculate() {
            if (mean1Field.isNotEmpty() && se1Field.isNotEmpty() && n1Field.isNotEmpty())
                return mean1Field.getValue() + getFactorT(n1Field.getIntValue() - 1) * se1Field.getValue();
            if (n1Field.isNotEmpty() && sd1Field.greaterThanZero() && ciStart1Field.isNotEmpty() && tTest1Field.isNotEmpty() && n1Field.getValue() > 0)
                return ciStart1Field.getValue() + (2.0 * sd1Field.getValue() * tTest1Field.getValue()) / Math.sqrt(n1Field.getValue());
            if (mean1Field.isNotEmpty() && ciStart1Field.isNotEmpty())
                return mean1Field.getValue() * 2 - ciStart1Field.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mean1Field.isNotEmpty() && value != null)
                success &= mean1Field.getValue() < value;
            if (success && ciStart1Field.isNotEmpty() && value != null) {
                success &= ciStart1Field.getValue() < value;
            }

            return success;
        }
    }

    /**
     * Group 2 upper CI bound; mirrors CIEnd1Field with group 2's fields.
     */
    private class CIEnd2Field extends DoubleCalculatorField {
        public CIEnd2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_END") + "2";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            if (mean2Field.isNotEmpty() && se2Field.isNotEmpty() && n2Field.isNotEmpty())
                return mean2Field.getValue() + getFactorT(n2Field.getIntValue() - 1) * se2Field.getValue();
            if (n2Field.isNotEmpty() && sd2Field.greaterThanZero() && ciStart2Field.isNotEmpty() && tTest2Field.isNotEmpty() && n2Field.getValue() > 0)
                return ciStart2Field.getValue() + (2.0 * sd2Field.getValue() * tTest2Field.getValue()) / Math.sqrt(n2Field.getValue());
            if (mean2Field.isNotEmpty() && ciStart2Field.isNotEmpty())
                return mean2Field.getValue() * 2 - ciStart2Field.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mean2Field.isNotEmpty() && value != null)
                success &= mean2Field.getValue() < value;
            if (success && ciStart2Field.isNotEmpty() && value != null)
                success &= ciStart2Field.getValue() < value;

            return success;
        }
    }

    /**
     * Group 1 t-value; isContentValid accepts any value, so no range or sign check applies to it.
     */
    private class TTest1Field extends TTestCalculatorField {
        public TTest1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_TTEST") + "1";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE1_from_t1Value = false;

            super.setEnteredValue(enteredValue);
        }

        /**
         * Tries mean/SE, then the CI width scaled by sqrt(n1)/(2·sd), then getQT from the p-value
         * with n1 - 1 degrees of freedom. Example: mean 5 and SE 2.5 give 2; n1 16, a CI of 0 to 4
         * and sd 4 give 4 × 4 / 8 = 2.
         */
        public Double calculate() {
            if (se1Field.isNotEmpty() && mean1Field.isNotEmpty() && se1Field.getValue() != 0) {
                return (mean1Field.getValue() / se1Field.getValue());
            }
            if (n1Field.isNotEmpty() && sd1Field.greaterThanZero() && ciStart1Field.isNotEmpty() && ciEnd1Field.isNotEmpty() && sd1Field.getValue() != 0) {
                return (Math.sqrt(n1Field.getValue()) * (ciEnd1Field.getValue() - ciStart1Field.getValue())) / (2.0 * sd1Field.getValue());
            }
            // Last resort; getQT returns null when p1 or n1 is missing, which leaves the field
            // empty for this pass.
            return getQT(pValue1Field, n1Field, mean1Field);
        }

        public boolean isContentValid(Double value) {
            return true;
        }
    }

    /**
     * Group 2 t-value; mirrors TTest1Field with group 2's fields.
     */
    private class TTest2Field extends TTestCalculatorField {
        public TTest2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_TTEST") + "2";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public void setEnteredValue(Double enteredValue) {
            showSE2_from_t2Value = false;

            super.setEnteredValue(enteredValue);
        }

        public Double calculate() {
            if (se2Field.isNotEmpty() && mean2Field.isNotEmpty() && se2Field.getValue() != 0) {
                return (mean2Field.getValue() / se2Field.getValue());
            }
            if (n2Field.isNotEmpty() && sd2Field.greaterThanZero() && ciStart2Field.isNotEmpty() && ciEnd2Field.isNotEmpty() && sd2Field.getValue() != 0) {
                return (Math.sqrt(n2Field.getValue()) * (ciEnd2Field.getValue() - ciStart2Field.getValue())) / (2.0 * sd2Field.getValue());
            }
            return getQT(pValue2Field, n2Field, mean2Field);
        }

        public boolean isContentValid(Double value) {
            return true;
        }
    }

    /**
     * Group 1 two-sided p-value, limited to the range 0 to 1.
     */
    private class PValue1Field extends ZeroToOneDoubleCalculatorField {
        public PValue1Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_PVALUE") + "1";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            if (tTest1Field.isNotEmpty() && n1Field.isNotEmpty()) {
                // Two-sided p from |t1| with n1 - 1 degrees of freedom: 2 × (1 - Stat.pT(|t|,
                // df)). Taking the absolute value makes t = 2 and t = -2 give the same p.
                return 2.0 * (1.0 - Stat.pT(Math.abs(tTest1Field.getValue()), n1Field.getIntValue() - 1));
            } else {
                return null;
            }
        }

        public boolean isContentValid(Double value) {
            return value == null || value >= 0.0 && value <= 1.0;
        }
    }

    /**
     * Group 2 p-value; mirrors PValue1Field with group 2's fields.
     */
    private class PValue2Field extends ZeroToOneDoubleCalculatorField {
        public PValue2Field() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_PVALUE") + "2";
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            if (tTest2Field.isNotEmpty() && n2Field.isNotEmpty()) {
                return 2.0 * (1.0 - Stat.pT(Math.abs(tTest2Field.getValue()), n2Field.getIntValue() - 1));
            } else {
                return null;
            }
        }

        public boolean isContentValid(Double value) {
            return value == null || value >= 0.0 && value <= 1.0;
        }
    }

    /**
     * MD, computed as mean1 - mean2 when both means exist; its validity rules tie it to the MD CI
     * bounds and to the sign of the MD t-value.
     */
    private class MDField extends DoubleCalculatorField {
        public MDField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("SME_MD_SHORT");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        /**
         * Order: difference of means; lower bound + factor × SE; upper bound - factor × SE; CI
         * midpoint; from the MD t with pooled variance; from the SMD. Example: means 6 and 5 give
         * 1; a CI of 1 to 3 alone gives 2.
         */
        public Double calculate() {
            if (mean1Field.isNotEmpty() && mean2Field.isNotEmpty())
                return mean1Field.getValue() - mean2Field.getValue();
            if (md_ciStartField.isNotEmpty() && md_seField.isNotEmpty())
                return md_ciStartField.getValue() + getFactorNorm() * md_seField.getValue();
            if (md_ciEndField.isNotEmpty() && md_seField.isNotEmpty())
                return md_ciEndField.getValue() - getFactorNorm() * md_seField.getValue();
            if (md_ciStartField.isNotEmpty() && md_ciEndField.isNotEmpty())
                return (md_ciStartField.getValue() + md_ciEndField.getValue()) / 2.0;
            if (md_tTestField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && sd1Field.greaterThanZero() && sd2Field.greaterThanZero() && n1Field.getIntValue() != 0 && n2Field.getIntValue() != 0 && n1Field.getIntValue() + n2Field.getIntValue() - 2 != 0) {
                // Locals n1..n4 hold (n1-1)·sd1², (n2-1)·sd2², n1 + n2 - 2 and 1/n1 + 1/n2; MD = t
                // × sqrt((first + second)/third × fourth). With both groups at n = 10, sd = 2 and
                // t = 1.118: sqrt(72/18 × 0.2) = 0.894, so MD ≈ 1.
                double n1 = (n1Field.getIntValue() - 1.0) * sd1Field.getValue() * sd1Field.getValue();
                double n2 = (n2Field.getIntValue() - 1.0) * sd2Field.getValue() * sd2Field.getValue();
                double n3 = n1Field.getIntValue() + n2Field.getIntValue() - 2.0;
                double n4 = 1.0 / n1Field.getValue() + 1.0 / n2Field.getValue();
                return (md_tTestField.getValue() * Math.sqrt((n1 + n2) / n3 * n4));
            }
            Double s = getSMD_s();
            // Inverse of SMDField's first formula: SMD × s / (1 - 3/(4N - 9)). N = 2 and N = 3 are
            // both excluded; at N = 3 the divisor 1 - 3/3 is zero.
            if (smdField.isNotEmpty() && s != null && nField.isNotEmpty() && nField.getValue() != 2.0 && nField.getValue() != 3.0) {
                return smdField.getValue() * s / (1.0 - 3.0 / (4.0 * nField.getValue() - 9.0));
            } else {
                return null;
            }
        }

        /**
         * Null passes; otherwise the MD must lie strictly inside filled CI bounds and share the
         * sign of a filled MD t-value, being zero only with t = 0. With t = -1.5, an MD of 0.2 is
         * rejected.
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && md_ciStartField.isNotEmpty() && value != null)
                success &= md_ciStartField.getValue() < value;
            if (success && md_ciEndField.isNotEmpty() && value != null)
                success &= md_ciEndField.getValue() > value;
            if (success && md_tTestField.isNotEmpty() && value != null) {
                if (md_tTestField.getValue() == 0.0)
                    success &= value == 0;
                else if (md_tTestField.getValue() > 0.0)
                    success &= value > 0;
                else
                    success &= value < 0;
            }

            return success;
        }
    }

    /**
     * SE of the MD, strictly positive when present.
     */
    private class MD_SEField extends PositiveDoubleCalculatorField {
        public MD_SEField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SE");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        /**
         * First tries sqrt(sd1²/n1 + sd2²/n2): sd1 4, n1 16, sd2 3, n2 9 give sqrt(1 + 1) ≈ 1.414.
         * Otherwise divides the distance from the MD to a filled CI bound by getFactorNorm().
         */
        public Double calculate() {
            if (sd1Field.greaterThanZero() && n1Field.isNotEmpty() && sd2Field.greaterThanZero() && n2Field.isNotEmpty() && n1Field.getValue() != 0 && n2Field.getValue() != 0) {
                return Math.sqrt((Math.pow(sd1Field.getValue(), 2.0) / n1Field.getValue()) + (Math.pow(sd2Field.getValue(), 2.0) / n2Field.getValue()));
            }
            if (mdField.isNotEmpty() && md_ciStartField.isNotEmpty())
                return (mdField.getValue() - md_ciStartField.getValue()) / getFactorNorm();
            if (mdField.isNotEmpty() && md_ciEndField.isNotEmpty())
                return (md_ciEndField.getValue() - mdField.getValue()) / getFactorNorm();
            return null;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Lower MD CI bound: MD - factor × SE, or the mirror 2 × MD - upper, so MD 2 with upper 3
     * gives 1. It must lie below both the MD and the upper bound.
     */
    private class MD_CIStartField extends DoubleCalculatorField {
        public MD_CIStartField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_START");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public Double calculate() {
            if (mdField.isNotEmpty() && md_seField.isNotEmpty())
                return mdField.getValue() - getFactorNorm() * md_seField.getValue();
            if (mdField.isNotEmpty() && md_ciEndField.isNotEmpty())
                return mdField.getValue() * 2 - md_ciEndField.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mdField.isNotEmpty() && value != null)
                success &= mdField.getValue() > value;
            if (success && md_ciEndField.isNotEmpty() && value != null)
                success &= md_ciEndField.getValue() > value;

            return success;
        }
    }


    /**
     * Upper MD CI bound: MD + factor × SE, or 2 × MD - lower, so MD 2 with lower 1 gives 3. It
     * must lie above both the MD and the lower bound.
     */
    private class MD_CIEndField extends DoubleCalculatorField {
        public MD_CIEndField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_END");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public Double calculate() {
            if (mdField.isNotEmpty() && md_seField.isNotEmpty())
                return mdField.getValue() + getFactorNorm() * md_seField.getValue();
            if (mdField.isNotEmpty() && md_ciStartField.isNotEmpty())
                return mdField.getValue() * 2 - md_ciStartField.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && mdField.isNotEmpty() && value != null)
                success &= mdField.getValue() < value;
            if (success && md_ciStartField.isNotEmpty() && value != null)
                success &= md_ciStartField.getValue() < value;

            return success;
        }
    }

    /**
     * t-value for the MD, built on the pooled variance of both groups.
     */
    private class MD_tTestField extends TTestCalculatorField {
        public MD_tTestField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_TTEST");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            // Uses the same pooled-variance locals as MDField, first with mean1 - mean2 and then
            // with a filled MD as numerator; both groups at n = 10 and sd = 2 with a difference of
            // 1 give 1 / 0.894 ≈ 1.118. The guards keep every divisor non-zero.
            if (mean1Field.isNotEmpty() && mean2Field.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && sd1Field.greaterThanZero() && sd2Field.greaterThanZero() && n1Field.getIntValue() != 0 && n2Field.getIntValue() != 0 && n1Field.getIntValue() + n2Field.getIntValue() - 2 != 0) {
                double n1 = (n1Field.getIntValue() - 1.0) * sd1Field.getValue() * sd1Field.getValue();
                double n2 = (n2Field.getIntValue() - 1.0) * sd2Field.getValue() * sd2Field.getValue();
                double n3 = n1Field.getIntValue() + n2Field.getIntValue() - 2.0;
                double n4 = 1.0 / n1Field.getValue() + 1.0 / n2Field.getValue();
                return ((mean1Field.getValue() - mean2Field.getValue()) / Math.sqrt((n1 + n2) / n3 * n4));
            }
            if (mdField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && sd1Field.greaterThanZero() && sd2Field.greaterThanZero() && n1Field.getIntValue() != 0 && n2Field.getIntValue() != 0 && n1Field.getIntValue() + n2Field.getIntValue() - 2 != 0) {
                double n1 = (n1Field.getIntValue() - 1.0) * sd1Field.getValue() * sd1Field.getValue();
                double n2 = (n2Field.getIntValue() - 1.0) * sd2Field.getValue() * sd2Field.getValue();
                double n3 = n1Field.getIntValue() + n2Field.getIntValue() - 2.0;
                double n4 = 1.0 / n1Field.getValue() + 1.0 / n2Field.getValue();
                return (mdField.getValue() / Math.sqrt((n1 + n2) / n3 * n4));
            }
            // Without SD data, falls back to getQT with the p-value and N; passing both means
            // makes getQT use N - 2 degrees of freedom and take its sign from mean1 - mean2.
            return getQT(md_pValueField, nField, mean1Field, mean2Field);
        }

        /**
         * Null passes; a filled MD forces the same sign, and an MD of exactly 0 forces t = 0.
         */
        public boolean isContentValid(Double value) {
            if (value == null) return true;
            else {
                boolean success = true;
                if (success && mdField.isNotEmpty()) {
                    if (mdField.getValue() == 0.0)
                        success &= value == 0;
                    else if (mdField.getValue() > 0.0)
                        success &= value > 0;
                    else
                        success &= value < 0;
                }

                return success;
            }
        }
    }

    /**
     * Two-sided p-value for the MD t-value.
     */
    private class MD_pValueField extends ZeroToOneDoubleCalculatorField {
        public MD_pValueField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_PVALUE");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            if (md_tTestField.isNotEmpty() && nField.isNotEmpty()) {
                // 2 × (1 - Stat.pT(|t|, N - 2)); this uses the total N, unlike the per-group
                // p-values that use n - 1.
                return 2.0 * (1.0 - Stat.pT(Math.abs(md_tTestField.getValue()), nField.getIntValue() - 2));
            } else {
                return null;
            }
        }

        public boolean isContentValid(Double value) {
            return value == null || value >= 0.0 && value <= 1.0;
        }
    }

    /**
     * SMD; its first two formulas divide a difference by the pooled SD and multiply by 1 - 3/(4N -
     * 9).
     */
    private class SMDField extends DoubleCalculatorField {
        public SMDField() {
            // Unlike the other fields, passes true as the second constructor argument instead of
            // USESPINNER.
            super(ContinuousDataCalculatorDialog.this, true);
        }

        protected String getFieldName() {
            return Application.getString("SME_SMD_SHORT");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 65;
        }

        public Double calculate() {
            Double s = getSMD_s();
            // nField.getValue() is read without an isNotEmpty() test because a non-null s already
            // guarantees N is filled. Example: means 6 and 5, s = 2, N = 20: 0.5 × (1 - 3/71) ≈
            // 0.4789.
            if (mean1Field.isNotEmpty() && mean2Field.isNotEmpty() && s != null && s != 0.0 && nField.getValue() != 2.0)
                return (mean1Field.getValue() - mean2Field.getValue()) / s * (1.0 - 3.0 / (4.0 * nField.getValue() - 9.0));
            if (mdField.isNotEmpty() && s != null && s != 0.0 && nField.getValue() != 2.0)
                return mdField.getValue() / s * (1.0 - 3.0 / (4.0 * nField.getValue() - 9.0));
            // Solves SMD_SEField's formula for the SMD from its SE and the three sizes; being a
            // Math.sqrt result, it is never negative.
            if (smd_seField.isNotEmpty() && nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && n1Field.getValue() != 0 && n2Field.getValue() != 0)
                return (Math.sqrt((Math.pow(smd_seField.getValue(), 2.0) - (nField.getValue() / (n1Field.getValue() * n2Field.getValue()))) *
                        (2.0 * (nField.getValue() - 3.94))));
            // CI and z routes in turn: lower + factor × SE, upper - factor × SE, z × SE, then the
            // CI midpoint; z 2 with SE 0.25 gives 0.5.
            if (smd_ciStartField.isNotEmpty() && smd_seField.isNotEmpty())
                return smd_ciStartField.getValue() + getFactorNorm() * smd_seField.getValue();
            if (smd_ciEndField.isNotEmpty() && smd_seField.isNotEmpty())
                return smd_ciEndField.getValue() - getFactorNorm() * smd_seField.getValue();
            if (smd_zField.isNotEmpty() && smd_seField.isNotEmpty())
                return smd_zField.getValue() * smd_seField.getValue();
            if (smd_ciStartField.isNotEmpty() && smd_ciEndField.isNotEmpty())
                return (smd_ciStartField.getValue() + smd_ciEndField.getValue()) / 2.0;
            if (smd_zField.isNotEmpty() && nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty()) {
                // From z and the sizes alone as sqrt(first/second) with the locals shown; when the
                // second is zero this branch is skipped and the method returns null. Like the
                // SE-based route, it yields no negative value.
                double n1 = Math.pow(smd_zField.getValue(), 2.0) * nField.getValue() * 2 * (nField.getValue() - 3.94);
                double n2 = (n1Field.getValue() * n2Field.getValue()) * (2 * (nField.getValue() - 3.94) - Math.pow(smd_zField.getValue(), 2));
                if (n2 != 0)
                    return Math.sqrt(n1 / n2);
            }
            return null;
        }

        /**
         * Null passes; otherwise the SMD must lie strictly inside filled CI bounds and match the
         * sign of a filled z, being zero only with z = 0.
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && smd_ciStartField.isNotEmpty() && value != null)
                success &= smd_ciStartField.getValue() < value;
            if (success && smd_ciEndField.isNotEmpty() && value != null)
                success &= smd_ciEndField.getValue() > value;
            if (success && smd_zField.isNotEmpty() && value != null) {
                if (smd_zField.getValue() == 0.0)
                    success &= value == 0;
                else if (smd_zField.getValue() > 0.0)
                    success &= value > 0;
                else
                    success &= value < 0;
            }

            return success;
        }
    }

    /**
     * SE of the SMD, strictly positive when present.
     */
    private class SMD_SEField extends PositiveDoubleCalculatorField {
        public SMD_SEField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_SE");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            // First route: sqrt(N/(n1·n2) + SMD²/(2(N - 3.94))) when all sizes and the SMD exist,
            // with guards keeping n1, n2 and N - 3.94 away from zero. Next come the CI bounds via
            // getFactorNorm(), then SMD/z.
            if (nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() && smdField.isNotEmpty() && n1Field.getValue() != 0 && n2Field.getValue() != 0 && nField.getValue() != 3.94)
                return (Math.sqrt((nField.getValue() / (n1Field.getValue() * n2Field.getValue()) +
                        Math.pow(smdField.getValue(), 2.0) / (2.0 * (nField.getValue() - 3.94)))));
            if (smdField.isNotEmpty() && smd_ciStartField.isNotEmpty())
                return (smdField.getValue() - smd_ciStartField.getValue()) / getFactorNorm();
            if (smdField.isNotEmpty() && smd_ciEndField.isNotEmpty())
                return (smd_ciEndField.getValue() - smdField.getValue()) / getFactorNorm();
            // Example: SMD 0.5 and z 2 give 0.25; z = 0 skips this branch to avoid dividing by
            // zero.
            if (smdField.isNotEmpty() && smd_zField.isNotEmpty() && smd_zField.getValue() != 0.0)
                return smdField.getValue() / smd_zField.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            return value == null || value > 0.0;
        }
    }

    /**
     * Lower SMD CI bound: SMD - factor × SE, or 2 × SMD - upper, so SMD 0.5 and upper 0.9 give
     * 0.1. It must lie below the SMD and the upper bound.
     */
    private class SMD_CIStartField extends DoubleCalculatorField {
        public SMD_CIStartField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_START");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public Double calculate() {
            if (smdField.isNotEmpty() && smd_seField.isNotEmpty())
                return smdField.getValue() - getFactorNorm() * smd_seField.getValue();
            if (smdField.isNotEmpty() && smd_ciEndField.isNotEmpty())
                return smdField.getValue() * 2 - smd_ciEndField.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && smdField.isNotEmpty() && value != null)
                success &= smdField.getValue() > value;
            if (success && smd_ciEndField.isNotEmpty() && value != null)
                success &= smd_ciEndField.getValue() > value;

            return success;
        }
    }

    /**
     * Upper SMD CI bound: SMD + factor × SE, or 2 × SMD - lower. It must lie above the SMD and the
     * lower bound.
     */
    private class SMD_CIEndField extends DoubleCalculatorField {
        public SMD_CIEndField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CI_END");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 70;
        }

        public Double calculate() {
            if (smdField.isNotEmpty() && smd_seField.isNotEmpty())
                return smdField.getValue() + getFactorNorm() * smd_seField.getValue();
            if (smdField.isNotEmpty() && smd_ciStartField.isNotEmpty())
                return smdField.getValue() * 2 - smd_ciStartField.getValue();
            return null;
        }

        public boolean isContentValid(Double value) {
            boolean success = true;

            if (success && smdField.isNotEmpty() && value != null)
                success &= smdField.getValue() < value;
            if (success && smd_ciStartField.isNotEmpty() && value != null)
                success &= smd_ciStartField.getValue() < value;

            return success;
        }
    }

    /**
     * z-value of the SMD; its sign rules tie it to the SMD's sign.
     */
    private class SMD_zField extends SignDoubleCalculatorField {
        public SMD_zField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("ANL_Z");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            // SMD/SE when the SE is non-zero; SMD 0.5 and SE 0.25 give 2.
            if (smdField.isNotEmpty() && smd_seField.isNotEmpty() && smd_seField.getValue() != 0.0)
                return (smdField.getValue() / smd_seField.getValue());
            if (smd_pValueField.isNotEmpty()) {
                // Magnitude from the two-sided p via Stat.qNorm(1 - p/2). With no entered z, the
                // result turns negative only for a negative SMD that testSmallDifference accepts
                // against -d; an entered negative z makes it negative; otherwise it stays
                // positive.
                Double d = Stat.qNorm(1 - smd_pValueField.getValue() / 2);
                if (getEnteredValue() == null) {
                    if (smdField.isNotEmpty() && smdField.getValue() < 0 && testSmallDifference(-d, smdField.getValue()))
                        return -d;
                    else
                        return d;
                } else if (getEnteredValue() < 0) {
                    return -d;
                } else return d;
            }
            return null;
        }

        /**
         * Null passes; a filled SMD forces z to share its sign, and an SMD of exactly 0 forces z =
         * 0.
         */
        public boolean isContentValid(Double value) {
            if (value == null) return true;
            else {
                boolean success = true;
                if (success && smdField.isNotEmpty() && value != null) {
                    if (smdField.getValue() == 0.0)
                        success &= value == 0;
                    else if (smdField.getValue() > 0.0)
                        success &= value > 0;
                    else
                        success &= value < 0;
                }

                return success;
            }
        }
    }

    /**
     * Two-sided p-value for the SMD z-value.
     */
    private class SMD_pValueField extends ZeroToOneDoubleCalculatorField {
        public SMD_pValueField() {
            super(ContinuousDataCalculatorDialog.this, USESPINNER);
        }

        protected String getFieldName() {
            return Application.getString("LBL_PVALUE");
        }

        public boolean useSpinner() {
            return USESPINNER;
        }

        public int getTextFieldWidth() {
            return 60;
        }

        public Double calculate() {
            if (smd_zField.isNotEmpty()) {
                // 2 × (1 - Stat.pNorm(|z|)), so z = 2 and z = -2 give the same p; unlike the
                // t-based p-values, no sample size is needed.
                return 2.0 * (1.0 - Stat.pNorm(Math.abs(smd_zField.getValue())));
            } else {
                return null;
            }
        }

        public boolean isContentValid(Double value) {
            return value == null || value >= 0.0 && value <= 1.0;
        }
    }


    /**
     * Requires a non-null outcome, whose name, group labels and effect measure are read.
     * numericStudyData may be null, in which case the outcome goes to the superclass in its place
     * and OK is kept disabled.
     */
    public ContinuousDataCalculatorDialog(NumericStudyData numericStudyData, NumericOutcome outcome) {
        // The title joins the study id, when study data exist, with the outcome name in square
        // brackets.
        super(numericStudyData != null ? numericStudyData : outcome, "continuouscalculator",
                Formatting.formatMessage(
                        Application.getString("ACT_CALCULATOR"),
                        (numericStudyData != null ? numericStudyData.getStudy().getId() + " " : "")
                                + "[" + outcome.getName().getText() + "]"),
                Images.CALCULATOR_ICON);
        // Must run first: it creates the holder panels, labels, radios and buttons that every
        // following step adds to or configures.
        $$$setupUI$$$();
        // Each statistic gets its own inner-class field; meanField and nField are both NField
        // instances, and only nField goes into the layout and the fields array.
        mean1Field = new Mean1Field();
        sd1Field = new SD1Field();
        n1Field = new N1Field();
        se1Field = new SE1Field();
        ciStart1Field = new CIStart1Field();
        ciEnd1Field = new CIEnd1Field();
        tTest1Field = new TTest1Field();
        pValue1Field = new PValue1Field();
        mean2Field = new Mean2Field();
        sd2Field = new SD2Field();
        n2Field = new N2Field();
        se2Field = new SE2Field();
        ciStart2Field = new CIStart2Field();
        ciEnd2Field = new CIEnd2Field();
        tTest2Field = new TTest2Field();
        pValue2Field = new PValue2Field();
        meanField = new NField();
        nField = new NField();
        mdField = new MDField();
        md_seField = new MD_SEField();
        md_ciStartField = new MD_CIStartField();
        md_ciEndField = new MD_CIEndField();
        md_tTestField = new MD_tTestField();
        md_pValueField = new MD_pValueField();
        smdField = new SMDField();
        smd_seField = new SMD_SEField();
        smd_ciStartField = new SMD_CIStartField();
        smd_ciEndField = new SMD_CIEndField();
        smd_zField = new SMD_zField();
        smd_pValueField = new SMD_pValueField();

        setResizable(true);
        this.numericStudyData = numericStudyData;
        // Replaces the layout's + and - placeholders with the outcome's group labels, converted
        // from HTML to plain text.
        lblGroup1.setText(Html.htmlToPlain(outcome.getGroupLabel1().getText()));
        lblGroup2.setText(Html.htmlToPlain(outcome.getGroupLabel2().getText()));

        btnCalc1.setIcon(Images.CALCULATOR_ICON);
        btnCalc1.setText("");
        btnCalc1.setToolTipText(Application.getString("TTT_SEVERAL_GROUPS"));
        // Both group buttons open the same subgroup dialog; the number passed tells it which group
        // to fill on OK.
        btnCalc1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                showGroupDialog(1);
            }

        });

        btnCalc2.setIcon(Images.CALCULATOR_ICON);
        btnCalc2.setText("");
        btnCalc2.setToolTipText(Application.getString("TTT_SEVERAL_GROUPS"));
        btnCalc2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                showGroupDialog(2);
            }
        });

        // Opens a fixed external page through Browser.openURILink; no calculator state is passed
        // along.
        btnAlternativeCalculator.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Browser.openURILink("http://training.example/calculator");
            }
        });

        // Places each field into its holder panel created by $$$setupUI$$$.
        mean1Panel.add(mean1Field);
        sd1Panel.add(sd1Field);
        n1Panel.add(n1Field);
        se1Panel.add(se1Field);
        ciStart1Panel.add(ciStart1Field);
        ciEnd1Panel.add(ciEnd1Field);
        tTest1Panel.add(tTest1Field);
        pValue1Panel.add(pValue1Field);
        mean2Panel.add(mean2Field);
        sd2Panel.add(sd2Field);
        n2Panel.add(n2Field);
        se2Panel.add(se2Field);
        ciStart2Panel.add(ciStart2Field);
        ciEnd2Panel.add(ciEnd2Field);
        tTest2Panel.add(tTest2Field);
        pValue2Panel.add(pValue2Field);
        nPanel.add(nField);

        mdPanel.add(mdField);
        md_sePanel.add(md_seField);
        md_ciStartPanel.add(md_ciStartField);
        md_ciEndPanel.add(md_ciEndField);
        md_tTestPanel.add(md_tTestField);
        md_pValuePanel.add(md_pValueField);

        smdPanel.add(smdField);
        smd_sePanel.add(smd_seField);
        smd_ciStartPanel.add(smd_ciStartField);
        smd_ciEndPanel.add(smd_ciEndField);
        smd_zPanel.add(smd_zField);
        smd_pValuePanel.add(smd_pValueField);

        // Group 1, group 2, total N, MD and SMD fields in that order; calculateWhileChanges walks
        // this order on each pass, and the reset, clear and redisplay loops all use it.
        fields = new CalculatorField[]{
                mean1Field,
                sd1Field,
                n1Field,
                se1Field,
                ciStart1Field,
                ciEnd1Field,
                tTest1Field,
                pValue1Field,

                mean2Field,
                sd2Field,
                n2Field,
                se2Field,
                ciStart2Field,
                ciEnd2Field,
                tTest2Field,
                pValue2Field,

                nField,

                mdField,
                md_seField,
                md_ciStartField,
                md_ciEndField,
                md_tTestField,
                md_pValueField,

                smdField,
                smd_seField,
                smd_ciStartField,
                smd_ciEndField,
                smd_zField,
                smd_pValueField};

        // For ContOutcome the six group statistics are marked with setAsOutdata and seeded from
        // stored values, and the SMD row is hidden.
        if (outcome instanceof ContOutcome) {
            mean1Field.setAsOutdata();
            mean2Field.setAsOutdata();
            n1Field.setAsOutdata();
            n2Field.setAsOutdata();
            sd1Field.setAsOutdata();
            sd2Field.setAsOutdata();
            if (numericStudyData != null) {
                // Stored zeros count as not entered. The mean is seeded when it is non-zero or,
                // since && binds before ||, when both the SD and total are non-zero; a mean of 0
                // with SD 1.5 and total 20 is thus seeded as 0.
                if (numericStudyData.getMean1() != 0.0 || numericStudyData.getSd1() != 0.0 && numericStudyData.getTotal1() != 0)
                    mean1Field.setInitialEnteredValue(numericStudyData.getMean1());
                if (numericStudyData.getSd1() != 0.0)
                    sd1Field.setInitialEnteredValue(numericStudyData.getSd1());
                if (numericStudyData.getTotal1() != 0)
                    n1Field.setInitialEnteredValue(numericStudyData.getTotal1());
                if (numericStudyData.getMean2() != 0.0 || numericStudyData.getSd2() != 0.0 && numericStudyData.getTotal2() != 0)
                    mean2Field.setInitialEnteredValue(numericStudyData.getMean2());
                if (numericStudyData.getSd2() != 0.0)
                    sd2Field.setInitialEnteredValue(numericStudyData.getSd2());
                if (numericStudyData.getTotal2() != 0)
                    n2Field.setInitialEnteredValue(numericStudyData.getTotal2());
                // Derives everything reachable from the seeded values and sets the OK state.
                calculate();
            } else {
                // Without study data there is nothing to update, so OK starts disabled.
                setOkButtonEnabled(false);
            }
            smdGroupPanel.setVisible(false);
        } else if (outcome instanceof IVOutcome) {
            // Group sizes are marked with setAsOutdata only when the IV outcome shows
            // participants.
            if (((IVOutcome) outcome).showParticipants()) {
                n1Field.setAsOutdata();
                n2Field.setAsOutdata();
            }
            // MD marks the MD and its SE and hides the SMD row; SMD marks the SMD and its SE.
            // Other effect measures mark nothing here.
            switch (outcome.getEffectMeasure()) {
                case MD:
                    mdField.setAsOutdata();
                    md_seField.setAsOutdata();
                    smdGroupPanel.setVisible(false);
                    break;
                case SMD:
                    smdField.setAsOutdata();
                    smd_seField.setAsOutdata();
                    break;
            }
            // Seeds only non-zero stored sizes, effect size and SE, putting the effect into the MD
            // or SMD fields according to the effect measure.
            if (numericStudyData != null) {
                if (((IVOutcome) outcome).showParticipants()) {
                    if (numericStudyData.getTotal1() != 0)
                        n1Field.setInitialEnteredValue(numericStudyData.getTotal1());
                    if (numericStudyData.getTotal2() != 0)
                        n2Field.setInitialEnteredValue(numericStudyData.getTotal2());
                }
                switch (outcome.getEffectMeasure()) {
                    case MD:
                        if (numericStudyData.getEffectSize() != 0.0)
                            mdField.setInitialEnteredValue(numericStudyData.getEffectSize());
                        if (numericStudyData.getSe() != 0.0)
                            md_seField.setInitialEnteredValue(numericStudyData.getSe());
                        break;
                    case SMD:
                        if (numericStudyData.getEffectSize() != 0.0)
                            smdField.setInitialEnteredValue(numericStudyData.getEffectSize());
                        if (numericStudyData.getSe() != 0.0)
                            smd_seField.setInitialEnteredValue(numericStudyData.getSe());
                        break;
                }
                calculate();
            } else {
                setOkButtonEnabled(false);
            }
        } else {
            // Any other outcome type has no mapping to fields here, so OK stays disabled.
            setOkButtonEnabled(false);
        }

        // Reset clears both entered and calculated values of every field in the fields array and
        // redraws each one.
        JButton resetButton = new JButton(Application.getString("BTN_RESET"));

        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSE1_from_t1Value = false;
                for (CalculatorField field : fields) {
                    field.setEnteredValue(null);
                    field.setCalculatedValue(null);
                    field.showValue();
                }
            }
        });
        addComponent(resetButton);

        // Grouping makes the radios exclusive. With study data the outcome's study CI level is
        // selected and calculate() runs again, because the earlier run used the 95 fallback with
        // no radio selected; a CI level matching none of the three leaves all unselected. Without
        // data 95 is selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rdb90);
        bg.add(rdb95);
        bg.add(rdb99);
        if (numericStudyData != null) {
            if (outcome.getCiStudy() == NumericOutcome.CI.CI90) {
                rdb90.setSelected(true);
            } else if (outcome.getCiStudy() == NumericOutcome.CI.CI95) {
                rdb95.setSelected(true);
            } else if (outcome.getCiStudy() == NumericOutcome.CI.CI99) {
                rdb99.setSelected(true);
            }
            calculate();
        } else {
            rdb95.setSelected(true);
        }
        // Each radio choice recalculates with the new factors.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                calculate();
            }
        };
        rdb90.addActionListener(actionListener);
        rdb95.addActionListener(actionListener);
        rdb99.addActionListener(actionListener);

        setOkButtonText(Application.getString("BTN_CALCULATOR_OK"));

        // Sizing is deferred with invokeLater so pack() runs after the current event processing
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }

    /**
     * Fixed-width text fields, 60 for mean and SD and 40 for N, whose minimum, preferred and
     * maximum widths agree so GridBagLayout cannot stretch or shrink them; each reports its edits
     * to documentListener.
     */
    class MeanInput extends JTextField {
        public MeanInput() {
            getDocument().addDocumentListener(documentListener);
        }

        public Dimension getMinimumSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

        public Dimension getPreferredSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

        public Dimension getMaximumSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

    }

    class SDInput extends JTextField {
        public SDInput() {
            getDocument().addDocumentListener(documentListener);
        }

        public Dimension getMinimumSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

        public Dimension getPreferredSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

        public Dimension getMaximumSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }
    }

    class NInput extends JTextField {
        public NInput() {
            getDocument().addDocumentListener(documentListener);
        }

        public Dimension getMinimumSize() {
            return new Dimension(40, super.getPreferredSize().height);
        }

        public Dimension getPreferredSize() {
            return new Dimension(40, super.getPreferredSize().height);
        }

        public Dimension getMaximumSize() {
            return new Dimension(40, super.getPreferredSize().height);
        }
    }

    /**
     * Any edit in a subgroup row re-checks all rows and toggles the subgroup dialog's OK button.
     * The input classes read this field when constructed; it is initialised with the instance,
     * before any row exists.
     */
    private DocumentListener documentListener = new DocumentListener() {

        public void insertUpdate(DocumentEvent e) {
            ok.setEnabled(isValidGroups());
        }

        public void removeUpdate(DocumentEvent e) {
            ok.setEnabled(isValidGroups());
        }

        public void changedUpdate(DocumentEvent e) {
            ok.setEnabled(isValidGroups());
        }
    };

    /**
     * Subgroup rows in display order. Each row's components are label, mean, label, SD, label, N
     * and remove button at indexes 0 to 6, and the code below reads the inputs by those indexes.
     */
    private ArrayList<JPanel> groups = new ArrayList<JPanel>();
    /**
     * Modal dialog created once per calculator with the main form as owner; showGroupDialog
     * rebuilds its content on every opening.
     */
    private JDialog groupDialog = new JDialog(Application.getWindowManager().getMainForm(), Application.getString("TTT_SEVERAL_GROUPS"), true);
    /**
     * Holds the row panels; resetGroupLayout clears and refills it, and it is reused across
     * openings.
     */
    private JPanel groupPanel = new JPanel(new GridBagLayout());
    /**
     * The subgroup dialog's OK button; replaced on every showGroupDialog call and read by
     * resetGroupLayout and documentListener.
     */
    private JButton ok;

    /**
     * Builds one subgroup row titled with num; the order of the add calls sets the component
     * indexes that isValidGroups and the OK handler depend on.
     */
    private JPanel getGroupPanel(int num) {
        JPanel groupRow = new JPanel(new GridBagLayout());

        // The titled border sits inside a compound border; resetGroupLayout relies on this shape
        // when it renumbers the titles.
        groupRow.setBorder(new CompoundBorder(new EmptyBorder(3, 5, 3, 5), new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Formatting.formatMessage(Application.getString("LBL_GROUPTITLE"), String.valueOf(num)))));

        GridBagConstraints gb;

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = new Insets(5, 5, 5, 0);
        groupRow.add(new JLabel(Application.getString("ANL_MEAN")), gb);

        gb.gridx = 1;
        gb.insets = new Insets(0, 5, 5, 5);
        groupRow.add(new MeanInput(), gb);

        gb.gridx = 2;
        gb.insets = new Insets(5, 5, 5, 0);
        groupRow.add(new JLabel(Application.getString("ANL_SD")), gb);

        gb.gridx = 3;
        gb.insets = new Insets(0, 5, 5, 5);
        groupRow.add(new SDInput(), gb);

        gb.gridx = 4;
        gb.insets = new Insets(5, 5, 5, 0);
        groupRow.add(new JLabel(Application.getString("ANL_N")), gb);

        gb.gridx = 5;
        gb.insets = new Insets(0, 5, 5, 5);
        groupRow.add(new NInput(), gb);

        // Remove button at component index 6, fixed at 26 by 26 pixels; its handler finds its own
        // row through getParent().
        JButton remove = new JButton(Images.CLOSE_BUTTON_ICON);
        remove.setSize(26, 26);
        remove.setPreferredSize(new Dimension(26, 26));
        remove.setMinimumSize(new Dimension(26, 26));
        remove.setMaximumSize(new Dimension(26, 26));
        remove.setToolTipText(Application.getString("TTT_REMOVE_GROUP"));
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                JButton button = (JButton) event.getSource();
                JPanel parent = (JPanel) button.getParent();
                // After removal the remaining rows are laid out again and renumbered, so the
                // former second row becomes group 1.
                groups.remove(parent);
                resetGroupLayout();
            }
        });

        gb.gridx = 6;
        gb.insets = new Insets(5, 5, 5, 5);
        // weightx gives the leftover width to the last column, keeping the inputs packed to the
        // left.
        gb.weightx = 1.0;
        groupRow.add(remove, gb);

        return groupRow;
    }

    /**
     * Rebuilds groupPanel from the groups list: removes all children, adds each row with its title
     * renumbered from 1, adds a filler, updates the first row's remove button and OK, then
     * revalidates.
     */
    private void resetGroupLayout() {
        while (groupPanel.getComponentCount() > 0) {
            groupPanel.remove(0);
        }
        for (int i = 0; i < groups.size(); i++) {
            // Casts assume the compound-with-titled border built in getGroupPanel; each title gets
            // the row's current position plus one.
            JPanel group = groups.get(i);
            ((TitledBorder) ((CompoundBorder) group.getBorder()).getInsideBorder()).setTitle(Formatting.formatMessage(Application.getString("LBL_GROUPTITLE"), String.valueOf(i + 1)));

            GridBagConstraints gb = new GridBagConstraints();
            gb.gridx = 0;
            gb.gridy = i;
            gb.anchor = GridBagConstraints.WEST;
            gb.fill = GridBagConstraints.NONE;
            groupPanel.add(group, gb);
        }

        // An empty panel taking all the weight fills the space below the rows, holding them at the
        // top.
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = groups.size();
        gb.weightx = 1.0;
        gb.weighty = 1.0;
        gb.fill = GridBagConstraints.BOTH;
        groupPanel.add(new JPanel(), gb);

        // The first row's remove button is disabled when it is the only row, so that button can
        // never empty the list; with two or more rows it is enabled again.
        groups.get(0).getComponent(6).setEnabled(groups.size() > 1);

        // Adding or removing a row can change validity, so OK is re-checked here.
        ok.setEnabled(isValidGroups());

        groupDialog.validate();
    }

    /**
     * Opens the modal subgroup dialog for group buttonNr, starting with two empty rows. The call
     * blocks at setVisible(true) until OK, Cancel or Escape hides the dialog, and then disposes
     * it.
     */
    private void showGroupDialog(final int buttonNr) {
        // Rows from a previous opening are discarded before the two fresh ones are added.
        groups.clear();
        groups.add(getGroupPanel(groups.size() + 1));
        groups.add(getGroupPanel(groups.size() + 1));

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gb;

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.weightx = 1.0;
        gb.weighty = 1.0;
        gb.fill = GridBagConstraints.BOTH;
        gb.anchor = GridBagConstraints.NORTHWEST;
        gb.insets = new Insets(5, 5, 5, 5);

        // The reused groupPanel goes into a new scroll pane each time, so many rows can scroll.
        JScrollPane scrollPane = new JScrollPane(groupPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(scrollPane, gb);

        JButton addButton = new JButton(Application.getString("BTN_ADD"));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                groups.add(getGroupPanel(groups.size() + 1));
                resetGroupLayout();
            }
        });

        // A new OK button is made each time and stored in the ok field before resetGroupLayout
        // first reads it.
        ok = new JButton(Application.getString("BTN_OK"));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Re-checks validity, then pools the rows in list order: the running totals start
                // from row 0 and each later row is folded in pairwise.
                if (isValidGroups()) {

                    JPanel p = groups.get(0);

                    double mean1 = 0.0;
                    double mean2 = 0.0;
                    // The rows were accepted by isValidGroups just before, using the same parse
                    // methods.
                    double meanC = Double.parseDouble(((JTextField) p.getComponent(1)).getText());

                    double sd1 = 0.0;
                    double sd2 = 0.0;
                    double sdC = Double.parseDouble(((JTextField) p.getComponent(3)).getText());

                    int n1 = 0;
                    int n2 = 0;
                    int nC = Integer.parseInt(((JTextField) p.getComponent(5)).getText());

                    // With a single row the loop does not run, and row 0's values are used as they
                    // are.
                    for (int i = 1; i < groups.size(); i++) {
                        mean1 = meanC;
                        sd1 = sdC;
                        n1 = nC;

                        p = groups.get(i);

                        mean2 = Double.parseDouble(((JTextField) p.getComponent(1)).getText());
                        sd2 = Double.parseDouble(((JTextField) p.getComponent(3)).getText());
                        n2 = Integer.parseInt(((JTextField) p.getComponent(5)).getText());

                        // Pooled mean weights each mean by its size, and pooled SD adds the
                        // within-group variance and the spread between means. Example: n 10, mean
                        // 5, sd 2 with n 10, mean 7, sd 2: mean = 120/20 = 6; SD = sqrt(72/19 +
                        // 100 × 4 / 20 / 19) = sqrt(3.789 + 1.053) ≈ 2.20; n = 20.
                        meanC = (n1 * mean1 + n2 * mean2) / (n1 + n2);
                        sdC = Math.sqrt(((n1 - 1) * sd1 * sd1 + (n2 - 1) * sd2 * sd2) / (n1 + n2 - 1) + (n1 * n2 * (mean1 * mean1 + mean2 * mean2 - 2 * mean1 * mean2)) / (n1 + n2) / (n1 + n2 - 1));
                        nC = n1 + n2;
                    }
                    // Mean and SD pass through Formatting.decimalFormat4 and are parsed back
                    // before being entered for the chosen group; the size is entered unchanged.
                    if (buttonNr == 1) {
                        mean1Field.setInitialEnteredValue(Double.parseDouble(Formatting.decimalFormat4(meanC)));
                        sd1Field.setInitialEnteredValue(Double.parseDouble(Formatting.decimalFormat4(sdC)));
                        n1Field.setInitialEnteredValue(nC);
                    } else {
                        mean2Field.setInitialEnteredValue(Double.parseDouble(Formatting.decimalFormat4(meanC)));
                        sd2Field.setInitialEnteredValue(Double.parseDouble(Formatting.decimalFormat4(sdC)));
                        n2Field.setInitialEnteredValue(nC);
                    }
                    // Recalculates the main dialog with the new group values before hiding the
                    // subgroup dialog.
                    calculate();
                    groupDialog.setVisible(false);
                }
            }
        });
        // OK starts disabled because the two initial rows are empty.
        ok.setEnabled(false);

        JButton cancel = new JButton(Application.getString("BTN_CANCEL"));
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                groupDialog.setVisible(false);
            }
        });

        JPanel buttonPanel = new JPanel(new GridBagLayout());

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(addButton, gb);

        gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.EAST;
        gb.weightx = 1.0;
        gb.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(ok, gb);

        gb = new GridBagConstraints();
        gb.gridx = 2;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.EAST;
        gb.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancel, gb);

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 1;
        gb.anchor = GridBagConstraints.SOUTH;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.insets = new Insets(5, 5, 5, 5);
        panel.add(buttonPanel, gb);
        groupDialog.setContentPane(panel);

        resetGroupLayout();
        // Packed, then enlarged by 20 by 30 pixels and centred on the screen.
        groupDialog.pack();
        groupDialog.setSize(new Dimension(groupDialog.getWidth() + 20, groupDialog.getHeight() + 30));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        groupDialog.setLocation((screenSize.width - groupDialog.getWidth()) / 2, (screenSize.height - groupDialog.getHeight()) / 2);

        // Escape hides the dialog the same way Cancel does, whenever focus is inside the panel.
        panel.registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        groupDialog.setVisible(false);
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Blocks until the modal dialog is hidden; dispose then releases its window resources.
        groupDialog.setVisible(true);
        groupDialog.dispose();
    }

    /**
     * True when every row has all three inputs filled, mean and SD parse as doubles not above
     * Double.MAX_VALUE, N parses as an int that is not negative, and the sizes add up to more than
     * 1. Rows of sizes 1 and 0 total 1 and fail.
     */
    private boolean isValidGroups() {
        int nC = 0;
        for (JPanel p : groups) {

            boolean g = true;

            String mean = ((JTextField) p.getComponent(1)).getText();
            String sd = ((JTextField) p.getComponent(3)).getText();
            String n = ((JTextField) p.getComponent(5)).getText();

            // A row with a null text is skipped rather than failing.
            if(mean == null || sd == null || n == null) continue;

            if (mean.length() > 0 && sd.length() > 0 && n.length() > 0) {
                // The non-short-circuit & evaluates all three checks, but the result is the same
                // as with &&.
                if(!(isDouble(mean) & isDouble(sd) & isInt(n))) {
                    return false;
                } else {
                    // Parsing again cannot throw, since isInt has just accepted the same text.
                    int N = Integer.parseInt(n);
                    if(N < 0) return false;
                    else {
                        nC += N;
                    }
                }
            } else {
                return false;
            }
        }
        return nC > 1;
    }

    /**
     * Accepts text that Double.parseDouble reads as a value not above Double.MAX_VALUE; "1e400"
     * parses to positive infinity and is rejected, and unparsable text is caught as
     * NumberFormatException.
     */
    private boolean isDouble(String s) {
        try {
            if(s == null || s.length() == 0 || Double.parseDouble(s) > Double.MAX_VALUE) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Accepts text that Integer.parseInt reads; values outside the int range, such as
     * "3000000000", throw NumberFormatException and return false.
     */
    private boolean isInt(String s) {
        try {
            if(s == null || s.length() == 0 || Integer.parseInt(s) > Integer.MAX_VALUE) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Supplies the layout root built by $$$setupUI$$$ to the superclass.
     */
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    /**
     * Repeats passes over the fields array, asking each empty field to calculate(); a value is
     * stored only when that field's isContentValid accepts it. A pass that leaves a field filled
     * sets changes, so passes continue until one adds nothing, letting values found in one pass
     * feed the next.
     */
    private void calculateWhileChanges() {
        Double value = null;
        boolean changes;

        do {
            changes = false;
            for (CalculatorField field : fields) {
                if (field.isEmpty()) {
                    value = field.calculate();

                    // Rejected values are not stored, so the field stays empty and does not count
                    // as a change.
                    if (field.isContentValid(value)) field.setCalculatedValue(value);

                    if (field.isNotEmpty()) changes = true;
                }
            }
        } while (changes);
    }

    /**
     * Entered values are kept and only calculated ones cleared, so every derived number is
     * recomputed from current inputs and the CI choice. After redrawing all fields, OK is enabled
     * only with study data whose outcome type's required fields are filled and valid, and at least
     * one differs from the stored values.
     */
    public void calculate() {
        for (CalculatorField field : fields) {
            field.setCalculatedValue(null);
        }
        calculateWhileChanges();

        for (CalculatorField field : fields) {
            field.showValue();
        }

        boolean enabled = true;
        boolean valueChanged = false;

        if (numericStudyData != null) {
            if (numericStudyData.getOutcome() instanceof ContOutcome) {
                // For ContOutcome all six group values must be present and valid, with both SDs
                // above zero.
                if (enabled && mean1Field.isNotEmpty() && mean1Field.isContentValid() && sd1Field.greaterThanZero() && sd1Field.isContentValid() && n1Field.isNotEmpty() && n1Field.isContentValid() && mean2Field.isNotEmpty() && mean2Field.isContentValid() && sd2Field.greaterThanZero() && sd2Field.isContentValid() && n2Field.isNotEmpty() && n2Field.isContentValid()) {
                    // Each comparison ORs into valueChanged, so one differing value is enough;
                    // size fields compare by getIntValue against the stored integer totals.
                    valueChanged |= numericStudyData.getMean1() != mean1Field.getValue().doubleValue();
                    valueChanged |= numericStudyData.getSd1() != sd1Field.getValue().doubleValue();
                    valueChanged |= numericStudyData.getTotal1() != n1Field.getIntValue();
                    valueChanged |= numericStudyData.getMean2() != mean2Field.getValue().doubleValue();
                    valueChanged |= numericStudyData.getSd2() != sd2Field.getValue().doubleValue();
                    valueChanged |= numericStudyData.getTotal2() != n2Field.getIntValue();
                } else {
                    enabled = false;
                }
            } else if (numericStudyData.getOutcome() instanceof IVOutcome) {
                IVOutcome outcome = (IVOutcome) numericStudyData.getOutcome();
                // IV outcomes need valid sizes only when they show participants; a failure here
                // also blocks the effect checks below, since those test enabled first.
                if (outcome.showParticipants()) {
                    if (enabled && n1Field.isNotEmpty() && n1Field.isContentValid() && n2Field.isNotEmpty() && n2Field.isContentValid()) {
                        valueChanged |= numericStudyData.getTotal1() != n1Field.getIntValue();
                        valueChanged |= numericStudyData.getTotal2() != n2Field.getIntValue();
                    } else {
                        enabled = false;
                    }
                }
                // The MD or SMD value and its SE must be present and valid; other effect measures
                // add no requirement.
                switch (outcome.getEffectMeasure()) {
                    case MD:
                        if (enabled && mdField.isNotEmpty() && mdField.isContentValid() && md_seField.isNotEmpty() && md_seField.isContentValid()) {
                            valueChanged |= numericStudyData.getEffectSize() != mdField.getValue();
                            valueChanged |= numericStudyData.getSe() != md_seField.getValue();
                        } else {
                            enabled = false;
                        }
                        break;
                    case SMD:
                        if (enabled && smdField.isNotEmpty() && smdField.isContentValid() && smd_seField.isNotEmpty() && smd_seField.isContentValid()) {
                            valueChanged |= numericStudyData.getEffectSize() != smdField.getValue();
                            valueChanged |= numericStudyData.getSe() != smd_seField.getValue();
                        } else {
                            enabled = false;
                        }
                        break;
                }
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }

        // Unchanged data keeps OK disabled even when every value is valid.
        setOkButtonEnabled(enabled && valueChanged);
    }

    /**
     * Copies the current values into a CntUpdateNumericStudyDataAction, passing each double
     * through Formatting.roundDouble with 4, and runs it through the action manager. A failing
     * action shows its message, yet super.onOK() still runs; without study data nothing is
     * written.
     */
    protected void onOK() {
        if (numericStudyData != null) {
            CntUpdateNumericStudyDataAction updateNumericStudyData = new CntUpdateNumericStudyDataAction(numericStudyData);
            if (numericStudyData.getOutcome() instanceof ContOutcome) {
                updateNumericStudyData.setMean1(Formatting.roundDouble(mean1Field.getValue(), 4));
                updateNumericStudyData.setSd1(Formatting.roundDouble(sd1Field.getValue(), 4));
                updateNumericStudyData.setTotal1(n1Field.getIntValue());
                updateNumericStudyData.setMean2(Formatting.roundDouble(mean2Field.getValue(), 4));
                updateNumericStudyData.setSd2(Formatting.roundDouble(sd2Field.getValue(), 4));
                updateNumericStudyData.setTotal2(n2Field.getIntValue());
            } else if (numericStudyData.getOutcome() instanceof IVOutcome) {
                IVOutcome outcome = (IVOutcome) numericStudyData.getOutcome();
                // Sizes are written only when the IV outcome shows participants, matching the
                // checks in calculate().
                if (outcome.showParticipants()) {
                    updateNumericStudyData.setTotal1(n1Field.getIntValue());
                    updateNumericStudyData.setTotal2(n2Field.getIntValue());
                }
                switch (outcome.getEffectMeasure()) {
                    case MD:
                        updateNumericStudyData.setEffectSize(Formatting.roundDouble(mdField.getValue(), 4));
                        updateNumericStudyData.setSe(Formatting.roundDouble(md_seField.getValue(), 4));
                        break;
                    case SMD:
                        updateNumericStudyData.setEffectSize(Formatting.roundDouble(smdField.getValue(), 4));
                        updateNumericStudyData.setSe(Formatting.roundDouble(smd_seField.getValue(), 4));
                        break;
                }
            }

            try {
                Application.getActionManager().performAction(updateNumericStudyData);
            } catch (ActionException e1) {
                Application.getWindowManager().showError(e1.getMessage());
            }
        }
        super.onOK();
    }

    /**
     * Uses the calculator's help id when it is set, else the superclass default.
     */
    protected String getHelpId() {
        return Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null ? Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID : super.getHelpId();
    }

    /**
     * Uses the calculator's handbook help ids when set, else the superclass default.
     */
    public String[] getHandbookHelpId() {
        return Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null ? Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

    /**
     * Builds the form layout and binds the panels, labels and buttons to their fields.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // mainPanel holds a scroll pane whose content grid puts basicPanel in the top-left cell,
        // with spacers in the other cells pushing it there.
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Container contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane1.setViewportView(contentPanel);
        basicPanel = new JPanel();
        // basicPanel is a 5-row, 7-column grid: rows 0 and 1 hold the group labels, per-group
        // holders and statistics panels; row 2 the total N and MD row; row 3 the SMD row; row 4
        // the CI label and radios. The external calculator button spans rows 2 and 3 in column 1.
        basicPanel.setLayout(new GridLayoutManager(5, 7, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.setEnabled(true);
        contentPanel.add(basicPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        basicPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel group1Label = new JLabel();
        lblGroup1 = group1Label;
        Font group1LabelFont = this.$$$getFont$$$(null, -1, -1, group1Label.getFont());
        if (group1LabelFont != null) group1Label.setFont(group1LabelFont);
        // Placeholder text; the constructor replaces it with the outcome's group 1 label, as it
        // does with - for group 2.
        group1Label.setText("+");
        basicPanel.add(group1Label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel group2Label = new JLabel();
        lblGroup2 = group2Label;
        Font group2LabelFont = this.$$$getFont$$$(null, -1, -1, group2Label.getFont());
        if (group2LabelFont != null) group2Label.setFont(group2LabelFont);
        group2Label.setText("-");
        basicPanel.add(group2Label, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel groupDataPanel = new JPanel();
        groupDataPanel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // groupDataPanel rows hold, from column 0, the subgroup button, then the mean, N and SD
        // holders for groups 1 and 2.
        basicPanel.add(groupDataPanel, new GridConstraints(0, 1, 2, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        groupDataPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel mean1Container = new JPanel();
        mean1Panel = mean1Container;
        mean1Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(mean1Container, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel mean2Container = new JPanel();
        mean2Panel = mean2Container;
        mean2Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(mean2Container, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel n1Container = new JPanel();
        n1Panel = n1Container;
        n1Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(n1Container, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel n2Container = new JPanel();
        n2Panel = n2Container;
        n2Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(n2Container, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JButton calc1Button = new JButton();
        btnCalc1 = calc1Button;
        // Placeholder text, cleared in the constructor when the calculator icon is set; the button
        // size is fixed at 26 pixels.
        calc1Button.setText("Button");
        groupDataPanel.add(calc1Button, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(26, 26), new Dimension(26, 26), new Dimension(26, 26)));
        final JButton calc2Button = new JButton();
        btnCalc2 = calc2Button;
        calc2Button.setText("Button");
        groupDataPanel.add(calc2Button, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(26, 26), new Dimension(26, 26), new Dimension(26, 26)));
        final JPanel sd1Container = new JPanel();
        sd1Panel = sd1Container;
        sd1Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(sd1Container, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel sd2Container = new JPanel();
        sd2Panel = sd2Container;
        sd2Container.setLayout(new BorderLayout(0, 0));
        groupDataPanel.add(sd2Container, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // SMD row: SMD, SE, CI start, CI end, z and p holders in columns 0 to 5.
        final JPanel smdGroupContainer = new JPanel();
        smdGroupPanel = smdGroupContainer;
        smdGroupContainer.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(smdGroupContainer, new GridConstraints(3, 4, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        smdGroupContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel smdContainer = new JPanel();
        smdPanel = smdContainer;
        smdContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdContainer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        smdContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel smdSeContainer = new JPanel();
        smd_sePanel = smdSeContainer;
        smdSeContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdSeContainer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel smdCiStartContainer = new JPanel();
        smd_ciStartPanel = smdCiStartContainer;
        smdCiStartContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdCiStartContainer, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel smdCiEndContainer = new JPanel();
        smd_ciEndPanel = smdCiEndContainer;
        smdCiEndContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdCiEndContainer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel smdZContainer = new JPanel();
        smd_zPanel = smdZContainer;
        smdZContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdZContainer, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel smdPValueContainer = new JPanel();
        smd_pValuePanel = smdPValueContainer;
        smdPValueContainer.setLayout(new BorderLayout(0, 0));
        smdGroupContainer.add(smdPValueContainer, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Group 2 statistics in the order SE, CI start, CI end, t, p; the group 1 panel below uses
        // the same order.
        final JPanel group2StatsPanel = new JPanel();
        group2StatsPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(group2StatsPanel, new GridConstraints(1, 5, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        group2StatsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel se2Container = new JPanel();
        se2Panel = se2Container;
        se2Container.setLayout(new BorderLayout(0, 0));
        group2StatsPanel.add(se2Container, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel ciStart2Container = new JPanel();
        ciStart2Panel = ciStart2Container;
        ciStart2Container.setLayout(new BorderLayout(0, 0));
        group2StatsPanel.add(ciStart2Container, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel ciEnd2Container = new JPanel();
        ciEnd2Panel = ciEnd2Container;
        ciEnd2Container.setLayout(new BorderLayout(0, 0));
        group2StatsPanel.add(ciEnd2Container, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel tTest2Container = new JPanel();
        tTest2Panel = tTest2Container;
        tTest2Container.setLayout(new BorderLayout(0, 0));
        group2StatsPanel.add(tTest2Container, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel pValue2Container = new JPanel();
        pValue2Panel = pValue2Container;
        pValue2Container.setLayout(new BorderLayout(0, 0));
        group2StatsPanel.add(pValue2Container, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel group1StatsPanel = new JPanel();
        group1StatsPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(group1StatsPanel, new GridConstraints(0, 5, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        group1StatsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel se1Container = new JPanel();
        se1Panel = se1Container;
        se1Container.setLayout(new BorderLayout(0, 0));
        group1StatsPanel.add(se1Container, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel ciStart1Container = new JPanel();
        ciStart1Panel = ciStart1Container;
        ciStart1Container.setLayout(new BorderLayout(0, 0));
        group1StatsPanel.add(ciStart1Container, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel ciEnd1Container = new JPanel();
        ciEnd1Panel = ciEnd1Container;
        ciEnd1Container.setLayout(new BorderLayout(0, 0));
        group1StatsPanel.add(ciEnd1Container, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel tTest1Container = new JPanel();
        tTest1Panel = tTest1Container;
        tTest1Container.setLayout(new BorderLayout(0, 0));
        group1StatsPanel.add(tTest1Container, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel pValue1Container = new JPanel();
        pValue1Panel = pValue1Container;
        pValue1Container.setLayout(new BorderLayout(0, 0));
        group1StatsPanel.add(pValue1Container, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Container ciLevelPanel = new JPanel();
        ciLevelPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(ciLevelPanel, new GridConstraints(4, 6, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JRadioButton ci90Button = new JRadioButton();
        rdb90 = ci90Button;
        // Radio texts come from the text resource bundle; $$$loadButtonText$$$ also extracts any &
        // mnemonic.
        this.$$$loadButtonText$$$(ci90Button, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_90"));
        ciLevelPanel.add(ci90Button, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton ci95Button = new JRadioButton();
        rdb95 = ci95Button;
        this.$$$loadButtonText$$$(ci95Button, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_95"));
        ciLevelPanel.add(ci95Button, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton ci99Button = new JRadioButton();
        rdb99 = ci99Button;
        this.$$$loadButtonText$$$(ci99Button, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_99"));
        ciLevelPanel.add(ci99Button, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Container nSpacerPanel = new JPanel();
        nSpacerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Fixed 40 by 20 spacer left of the total N holder; the 90 by 20 spacer further down does
        // the same for the SMD row.
        basicPanel.add(nSpacerPanel, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(40, 20), new Dimension(40, 20), new Dimension(40, 20)));
        final JPanel nOuterPanel = new JPanel();
        nOuterPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The total N holder's outer panel is fixed at 120 pixels wide.
        basicPanel.add(nOuterPanel, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(120, -1), new Dimension(120, -1), new Dimension(120, -1)));
        nOuterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel nContainer = new JPanel();
        nPanel = nContainer;
        nContainer.setLayout(new BorderLayout(0, 0));
        nOuterPanel.add(nContainer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // MD row: MD, SE, CI start, CI end, t and p holders in columns 0 to 5.
        final JPanel mdGroupContainer = new JPanel();
        mdGroupPanel = mdGroupContainer;
        mdGroupContainer.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(mdGroupContainer, new GridConstraints(2, 4, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        mdGroupContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel mdContainer = new JPanel();
        mdPanel = mdContainer;
        mdContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdContainer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        mdContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel mdSeContainer = new JPanel();
        md_sePanel = mdSeContainer;
        mdSeContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdSeContainer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel mdCiStartContainer = new JPanel();
        md_ciStartPanel = mdCiStartContainer;
        mdCiStartContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdCiStartContainer, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel mdCiEndContainer = new JPanel();
        md_ciEndPanel = mdCiEndContainer;
        mdCiEndContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdCiEndContainer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel mdTTestContainer = new JPanel();
        md_tTestPanel = mdTTestContainer;
        mdTTestContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdTTestContainer, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel mdPValueContainer = new JPanel();
        md_pValuePanel = mdPValueContainer;
        mdPValueContainer.setLayout(new BorderLayout(0, 0));
        mdGroupContainer.add(mdPValueContainer, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Container smdSpacerPanel = new JPanel();
        smdSpacerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanel.add(smdSpacerPanel, new GridConstraints(3, 2, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(90, 20), new Dimension(90, 20), new Dimension(90, 20)));
        final JLabel ciLabel = new JLabel();
        this.$$$loadLabelText$$$(ciLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CI"));
        basicPanel.add(ciLabel, new GridConstraints(4, 5, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton alternativeCalculatorButton = new JButton();
        btnAlternativeCalculator = alternativeCalculatorButton;
        this.$$$loadButtonText$$$(alternativeCalculatorButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_ALTERNATIVE_CALCULATOR"));
        basicPanel.add(alternativeCalculatorButton, new GridConstraints(2, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(final String fontName, final int style, final int size, final Font currentFont) {
        // Returns null for a null current font. A null name keeps the current font's name; a named
        // font is used only if it can display 'a' and '1'. Negative style or size keep the current
        // ones, so the calls here with (null, -1, -1) rebuild the same font.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            final Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(final JLabel component, final String text) {
        // Strips & markers: the first & before a non-& character marks the mnemonic at its
        // position in the output, && yields a literal &, and a trailing & is dropped. Example:
        // "Sa&ve && Close" becomes "Save & Close" with mnemonic 'v' at index 2.
        final StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(final AbstractButton component, final String text) {
        // Same parsing as $$$loadLabelText$$$, but the mnemonic is set with the button's
        // setMnemonic.
        final StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
