package org.talrilix.revman5.gui.dialog;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;
import org.talrilix.revman5.gui.component.SignDoubleCalculatorField;
import org.talrilix.revman5.utility.Stat;

/**
 * Calculator dialog for dichotomous data and the effect measures derived
 * from it (Peto odds ratio, odds ratio, risk ratio and risk difference).
 */
public class DichotomousDataCalculatorDialog
        extends CalculatorDialog
        implements Recalculate {
    /**
     * A flag if the use of a spinner in this dialog is allowed
     */
    private static final boolean USESPINNER = false;

    private NumericStudyData numericStudyData;

    private JPanel mainPanel;

    //panels for the different parts
    private JPanel aPanel, bPanel, cPanel, dPanel,
            n1Panel, n2Panel, nMinusPanel, nPlusPanel,
            nPanel, controlEventRate,
            petoPanel, petoLogPanel, peto_sePanel, peto_variancePanel,
            peto_ciStartPanel, peto_ciEndPanel,
            peto_logCIStartPanel, peto_logCIEndPanel,
            peto_zPanel, peto_pValuePanel,
            rrPanel, rrLogPanel, rr_sePanel, rr_variancePanel,
            rr_ciStartPanel, rr_ciEndPanel,
            rr_logCIStartPanel, rr_logCIEndPanel,
            rr_zPanel, rr_pValuePanel,
            orPanel, orLogPanel, or_sePanel, or_variancePanel,
            or_ciStartPanel, or_ciEndPanel,
            or_logCIStartPanel, or_logCIEndPanel,
            or_zPanel, or_pValuePanel,
            rdPanel,
            rd_sePanel, rd_variancePanel,
            rd_ciStartPanel, rd_ciEndPanel,
            rd_zPanel, rd_pValuePanel;

    private JLabel lblEvent, lblNoEvent, lblGroup1, lblGroup2;
    private JRadioButton rdb90, rdb95, rdb99;

    //group panels of the dialog
    private JPanel basicPanel, advancedPanel,
            petoGroupPanel, orGroupPanel,
            rrGroupPanel, rdGroupPanel;

    //check boxes for the effect measure groups
    private JCheckBox optPeto, optOr, optRr, optRd;

    //an array of all fields
    private CalculatorField[] fields;

    //the calculator fields
    private CalculatorField aField, bField, cField, dField, nPlusField, nMinusField,
            n1Field, n2Field, nField, controlEventRateField, petoField, petoLogField,
            peto_seField, peto_varianceField,
            peto_ciStartField, peto_ciEndField,
            peto_logCIStartField, peto_logCIEndField,
            peto_zField, peto_pValueField, orField, orLogField, or_seField,
            or_varianceField, or_ciStartField, or_ciEndField,
            or_logCIStartField, or_logCIEndField,
            or_zField, or_pValueField, rrField, rrLogField,
            rr_seField, rr_varianceField, rr_ciStartField, rr_ciEndField,
            rr_logCIStartField, rr_logCIEndField,
            rr_zField, rr_pValueField, rdField, rd_seField, rd_varianceField,
            rd_ciStartField, rd_ciEndField, rd_zField, rd_pValueField;

    private ActionListener actionListener;

    private void createUIComponents() {

    }

    /**
     * Check if rd, rr, or can all be calculated and with valid values
     */
    private boolean canCalculateRD_RR_OR() {
        // All four cells must be non-zero rather than positive, and both group totals must be
        // above zero.
        return
                (this.n1Field.isNotEmpty()
                        && this.n1Field.getValue() > 0
                        && this.n2Field.isNotEmpty()
                        && this.n2Field.getValue() > 0
                        && this.aField.isNotEmpty()
                        && this.aField.getValue() != 0
                        && this.bField.isNotEmpty()
                        && this.bField.getValue() != 0
                        && this.cField.isNotEmpty()
                        && this.cField.getValue() != 0
                        && this.dField.isNotEmpty()
                        && this.dField.getValue() != 0);
    }

    /**
     * Check if the Peto odds ratio can be calculated and with valid values
     */
    private boolean canCalculatePOR() {
        // Peto needs N above 1 for the N * (N - 1) divisor, and cells may be zero here. The
        // product must be positive. For example, n1 = n2 = 10, N = 20, a + c = 8 and b + d = 12
        // give (10/20) * (10/380) * 8 * 12 = 1.263.
        return
                (this.n1Field.isNotEmpty()
                        && this.n1Field.getValue() > 0
                        && this.n2Field.isNotEmpty()
                        && this.n2Field.getValue() > 0
                        && this.nField.isNotEmpty()
                        && this.nField.getValue() > 1
                        && this.aField.isNotEmpty()
                        && this.cField.isNotEmpty()
                        && this.bField.isNotEmpty()
                        && this.dField.isNotEmpty()
                        && (this.n1Field.getValue() / this.nField.getValue())
                        * (this.n2Field.getValue() / (this.nField.getValue() * (this.nField.getValue() - 1)))
                        * (this.aField.getValue() + this.cField.getValue())
                        * (this.bField.getValue() + this.dField.getValue()) > 0
                );
    }

    /**
     * This class represents the basic functionality of all fields that represent
     * standard normal or log standard normal variables.
     */
    private abstract class ZCalculatorField
            extends SignDoubleCalculatorField {

        protected ZCalculatorField(Recalculate recalculate) {
            // Defaults to an etched border.
            super(recalculate, true);
        }

        protected ZCalculatorField(Recalculate recalculate, boolean etchedBorder) {
            // Defaults to a double-only document filter.
            super(recalculate, new RevManDocumentFilter.DoubleFilter(), etchedBorder);
        }

        protected ZCalculatorField(
                Recalculate recalculate,
                RevManDocumentFilter documentFilter,
                boolean etchedBorder) {
            super(recalculate, documentFilter, etchedBorder);
        }

        /**
         * Calculates the z value of a corresponding p value field (complying
         * with the sign of the given log effect field)
         *
         * @param pValue    the p value field
         * @param effectLog the log effect field
         * @return the z value, with sign corresponding to the given effect field
         */
        Double getQNorm(CalculatorField pValue, CalculatorField effectLog) {
            if (pValue.isNotEmpty()) {
                // The argument is 1 - p/2 for a two-sided p value, so p = 0.05 passes 0.975.
                Double d = Stat.qNorm((1 - pValue.getValue() / 2));
                // With no entered value, the sign comes from the log effect field. It is negative
                // only when that field is negative and testSmallDifference accepts -d against it;
                // otherwise it is positive.
                if (getEnteredValue() == null) {
                    if (effectLog.isNotEmpty()
                            && effectLog.getValue() < 0
                            && testSmallDifference(-d, effectLog.getValue())
                    ) {
                        return -d;
                    }
                    return d;
                } else {
                    // An entered value keeps its own sign; only the magnitude comes from the p
                    // value.
                    if (getEnteredValue() < 0) {
                        return -d;
                    }
                    return d;
                }
            } else {
                // An empty p value yields null, so nothing is derived.
                return null;
            }
        }

        /**
         * Checks whether the given z value has the same sign as the effect
         * (or log effect) value.
         *
         * @param value     the z value to be checked
         * @param effect    the effect field
         * @param logEffect the log effect field
         * @return whether the given z value has the same sign as the effect value.
         */
        boolean isValid(Double value, CalculatorField effect, CalculatorField logEffect) {
            // An empty effect field or a null value skips its check and counts as valid. The log
            // effect check runs first, and the effect check only runs while the first passed.
            boolean success = true;
            if (success
                    && logEffect.isNotEmpty()
                    && value != null) {
                // A log effect of 0 needs z of exactly 0; a positive log effect needs positive z;
                // otherwise z must be negative.
                if (logEffect.getValue() == 0) {
                    success &= value == 0;
                } else if (logEffect.getValue() > 0) {
                    success &= value > 0;
                } else {
                    success &= value < 0;
                }
            }
            if (success
                    && effect.isNotEmpty()
                    && value != null) {
                // Same rule on the ratio scale, with 1 as the no-effect point.
                if (effect.getValue() == 1) {
                    success &= value == 0;
                } else if (effect.getValue() > 1) {
                    success &= value > 0;
                } else {
                    success &= value < 0;
                }
            }
            return success;
        }
    }

    /**
     * Returns the confidence adjustment factor for the selection of the 3
     * radio buttons
     *
     * @return the adjustment factor for the confidence
     */
    private double getFactor() {
        // 95 is used whenever neither 90 nor 99 is selected.
        if (this.rdb90.isSelected()) {
            return NumericOutcome.CI.CI90.getFactor();
        } else if (this.rdb99.isSelected()) {
            return NumericOutcome.CI.CI99.getFactor();
        } else {
            return NumericOutcome.CI.CI95.getFactor();
        }
    }

    /**
     * Calculates the difference between observed and expected number of events
     *
     * @return the difference of observed and expected number of events
     */
    private Double getPetoOR_O_E() {
        // Besides the Peto preconditions, a must not exceed n1 and c must not exceed n2. Otherwise
        // the result is null.
        if (canCalculatePOR()
                && aField.isNotEmpty()
                && cField.isNotEmpty()
                && nField.isNotEmpty()
                && n1Field.isNotEmpty()
                && aField.getValue() <= n1Field.getValue()
                && cField.getValue() <= n2Field.getValue()
                && n1Field.getValue() > 0
                && n2Field.getValue() > 0
                && nField.getValue() > 1
                ) {
            // O - E = a - n1 * (a + c) / N. For example, a = 6, c = 2, n1 = 10 and N = 20 give E =
            // 4 and O - E = 2.
            return aField.getValue()
                    - (n1Field.getValue() * (aField.getValue() + cField.getValue()) / nField.getValue());
        } else {
            return null;
        }
    }

    /**
     * Field for cell A of the 2x2 table, derived from the other fields where possible.
     */
    private class AField
            extends RoundingIntegerCalculatorField {

        public AField() {
            super(DichotomousDataCalculatorDialog.this, true, true);
        }

        protected String getFieldName() {
            return Application.getString("ANL_A");
        }

        public boolean useSpinner() {
            return DichotomousDataCalculatorDialog.USESPINNER;
        }

        public int getTextFieldWidth() {
            return 50;
        }

        @Override
        public Double calculate() {
            // Branches are tried in order, and the first one whose inputs are filled decides the
            // value. Simple row and column sums come before the effect-measure inversions.
            if (n1Field.isNotEmpty()
                    && bField.isNotEmpty()) {
                // The group 1 row total gives a = n1 - b.
                return n1Field.getValue()
                        - bField.getValue();
            } else if (cField.isNotEmpty()
                    && nPlusField.isNotEmpty()) {
                // The event column total gives a = n+ - c.
                return nPlusField.getValue()
                        - cField.getValue();
            } else if (bField.isNotEmpty()
                    && cField.isNotEmpty()
                    && dField.isNotEmpty()
                    && nField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && peto_varianceField.isNotEmpty()
                    && cField.getValue() <= n2Field.getValue()
                    && bField.getValue() + dField.getValue() != 0
                    && n1Field.getValue() > 0
                    && n2Field.getValue() > 0
                    && nField.getValue() > 1
                    ) {
                // Divides the Peto variance by the product built from n1, N and b + d, then
                // subtracts c. That divisor needs b + d non-zero and N above 1.
                return peto_varianceField.getValue() /
                        ((n1Field.getValue()
                                / nField.getValue())
                                * (nField.getValue()
                                / (nField.getValue() * (nField.getValue() - 1)))
                                * (bField.getValue() + dField.getValue())) - cField.getValue();
            } else if (n1Field.isNotEmpty()
                    && cField.isNotEmpty()
                    && nField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && nField.getValue() - n1Field.getValue() != 0
                    && peto_varianceField.isNotEmpty()
                    && peto_varianceField.getValue() != 0
                    && petoLogField.isNotEmpty()) {
                // Uses the log Peto odds ratio with the Peto variance; N - n1 must be non-zero as
                // the divisor.
                return (petoLogField.getValue()
                        * peto_varianceField.getValue()
                        + (n1Field.getValue()
                        * cField.getValue()))
                        / (nField.getValue() - n1Field.getValue());
            } else if (n1Field.isNotEmpty()
                    && cField.isNotEmpty()
                    && nField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && nField.getValue() - n1Field.getValue() != 0
                    && peto_seField.isNotEmpty()
                    && peto_seField.getValue() != 0
                    && petoLogField.isNotEmpty()) {
                // Same as the branch above but with the standard error in place of the variance.
                // The standard error must be non-zero.
                return (petoLogField.getValue()
                        / (peto_seField.getValue() * peto_seField.getValue())
                        + (n1Field.getValue()
                        * cField.getValue())) / (nField.getValue()
                        - n1Field.getValue());
            } else if (orField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && cField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n2Field.getValue() - (cField.getValue() * (1 - orField.getValue()))
                    != 0) {
                // Solving OR = a(n2 - c) / ((n1 - a)c) for a gives OR * c * n1 / (n2 - c(1 - OR)).
                // For example, OR = 2, c = 4 and n1 = n2 = 10 give 80 / 14 = 5.714.
                return orField.getValue() * (cField.getValue()
                        * n1Field.getValue())
                        / (n2Field.getValue() - (cField.getValue()
                        * (1 - orField.getValue())));
            } else if (orField.isNotEmpty()
                    && bField.isNotEmpty()
                    && cField.isNotEmpty()
                    && dField.isNotEmpty()
                    && dField.getValue() != 0) {
                // Inverts OR = ad / (bc), so d must be non-zero.
                return orField.getValue() * (bField.getValue()
                        * cField.getValue())
                        / dField.getValue();
            } else if (or_varianceField.isNotEmpty()
                    && bField.isNotEmpty()
                    && cField.isNotEmpty()
                    && dField.isNotEmpty()
                    && bField.getValue() != 0
                    && cField.getValue() != 0
                    && dField.getValue() != 0) {
                // The odds ratio variance is 1/a + 1/b + 1/c + 1/d, so a is the reciprocal of what
                // remains. For example, V = 1 with b = c = d = 4 gives 1 / 0.25 = 4.
                return 1 / (or_varianceField.getValue()
                        - (1 / bField.getValue())
                        - (1 / cField.getValue())
                        - (1 / dField.getValue()));
            } else if (rrField.isNotEmpty()
                    && cField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n2Field.getValue() != 0
                    && (!(bField.isNotEmpty()
                    && dField.isNotEmpty()
                    && bField.getValue() == 0.5
                    && dField.getValue() == 0.5))) {
                // Inverts RR = (a / n1) / (c / n2). This branch is skipped when b and d both hold
                // exactly 0.5.
                return rrField.getValue() * (cField.getValue()
                        * n1Field.getValue()) / n2Field.getValue();
            } else if (rdField.isNotEmpty()
                    && cField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && n2Field.getValue() != 0) {
                // a = n1 * (c / n2 + RD). For example, c = 3, n2 = 10, n1 = 20 and RD = 0.1 give
                // 20 * 0.4 = 8.
                return ((cField.getValue()
                        * n1Field.getValue())
                        / n2Field.getValue())
                        + (rdField.getValue()
                        * n1Field.getValue());
            } else if (rdField.isNotEmpty()
                    && cField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && n2Field.getValue() != 0) {
                return (rdField.getValue()
                        + (cField.getValue()
                        / n2Field.getValue()))
                        * n1Field.getValue();
            } else if (rd_varianceField.isNotEmpty()
                    && cField.isNotEmpty()
                    && dField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && bField.isNotEmpty()
                    && bField.getValue() != 0) {
                // The risk difference variance is ab / n1^3 + cd / n2^3, so a = (V - cd / n2^3) *
                // n1^3 / b, with b non-zero.
                return ((rd_varianceField.getValue()
                        - (cField.getValue()
                        * dField.getValue()) / Math.pow(n2Field.getValue(),
                        3))
                        * Math.pow(n1Field.getValue(),
                        3))
                        / bField.getValue();
            } else {
                return null;
            }
        }

        @Override
        public boolean isContentValid(Double value) {
            // Null is accepted. Otherwise a must be at least 0 and must not exceed n1 or n+ when
            // those fields are filled.
            return ((value == null)
                    || ((value >= 0)
                    && (n1Field.isEmpty()
                    || (value <= n1Field.getValue()))
                    && (nPlusField.isEmpty()
                    || (value <= nPlusField.getValue()))));
        }
    }

}
