package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;

/**
 * Each field's calculate() tries its input combinations in a fixed order; the first branch whose
 * inputs are all filled decides the value, and null means none applies.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
    // --------------------------------------------------------------------------------------------------------
    // ------------------------------------------<editor-fold desc="Member definition">------------------------
    // --------------------------------------------------------------------------------------------------------

    private CalculatorField aField;
    private CalculatorField bField;
    private CalculatorField cField;
    private CalculatorField dField;
    private CalculatorField nPlusField;
    private CalculatorField nMinusField;
    private CalculatorField n1Field;
    private CalculatorField n2Field;
    private CalculatorField nField;
    private CalculatorField controlEventRateField;
    private CalculatorField petoLogField;
    private CalculatorField peto_seField;
    private CalculatorField peto_varianceField;
    private CalculatorField peto_ciStartField;
    private CalculatorField peto_ciEndField;
    private CalculatorField peto_logCIStartField;
    private CalculatorField peto_logCIEndField;
    private CalculatorField peto_zField;
    private CalculatorField rrField;
    private CalculatorField rr_varianceField;
    private CalculatorField rdField;
    private CalculatorField rd_varianceField;

    private class N2Field extends RoundingIntegerCalculatorField {
        public N2Field() {
            super(DichotomousDataCalculatorDialog.this, true, false);
        }

        protected String getFieldName() {
            return Application.getString("ANL_N2");
        }

        public boolean useSpinner() {
            return false;
        }

        public int getTextFieldWidth() {
            return 50;
        }

        public Double calculate() {
            // Direct sums come first, so a filled c and d always win over values derived from
            // effect measures or variances.
            if (cField.isNotEmpty() && dField.isNotEmpty()) {
                return cField.getValue() + dField.getValue();
            } else if (nField.isNotEmpty() && n1Field.isNotEmpty()) {
                return nField.getValue() - n1Field.getValue();
            } else if (aField.isNotEmpty() && bField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() && nField.isNotEmpty()
                    && n1Field.isNotEmpty() && peto_varianceField.isNotEmpty()
                    && aField.getValue() <= n1Field.getValue()
                    && (aField.getValue() + cField.getValue()) != 0
                    && (bField.getValue() + dField.getValue()) != 0
                    && n1Field.getValue() > 0 && nField.getValue() > 1) {
                // Solves the hypergeometric Peto variance V = (a+c)(b+d)·n1·n2 / (N²(N−1)) for n2.
                // The guards keep the divisor non-zero and require N > 1 and a ≤ n1.
                return (peto_varianceField.getValue() * nField.getValue() * (nField.getValue() - 1) * nField.getValue()) / ((aField.getValue() + cField.getValue()) * (bField.getValue() + dField.getValue()) * n1Field.getValue());
            } else if (rr_varianceField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && aField.getValue() != 0 && cField.getValue() != 0 && n1Field.getValue() != 0) {
                // Solves var(ln RR) = 1/a − 1/n1 + 1/c − 1/n2 for n2. For example, with a=10,
                // n1=100, c=20 and a variance of 0.135, this gives 1/(0.1+0.05−0.01−0.135) = 200.
                final double value = 1 / (1 / aField.getValue() + 1 / cField.getValue() - 1 / n1Field.getValue() - rr_varianceField.getValue());
                return value;
            } else if (rrField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && aField.getValue() != 0 && !(bField.isNotEmpty() && dField.isNotEmpty() && bField.getValue() == 0.5 && dField.getValue() == 0.5)) {
                // From RR = (a/n1)/(c/n2). For example, c=10, n1=100, RR=1.5 and a=30 give 50.
                // This branch is skipped when b and d are both exactly 0.5.
                final double value = (cField.getValue() * n1Field.getValue() * rrField.getValue()) / aField.getValue();
                return value;
            } else if (rdField.isNotEmpty() && aField.isNotEmpty() && n1Field.isNotEmpty() && cField.isNotEmpty()
                    && (aField.getValue() / n1Field.getValue() - rdField.getValue()) != 0) {
                // From RD = a/n1 − c/n2. For example, a=30, n1=100, RD=0.1 and c=10 give
                // 10/(0.3−0.1) = 50.
                final double value = cField.getValue() / (aField.getValue() / n1Field.getValue() - rdField.getValue());
                return value;
            } else if (rd_varianceField.isNotEmpty() && aField.isNotEmpty() && dField.isNotEmpty() && n1Field.isNotEmpty() && cField.isNotEmpty() && bField.isNotEmpty()
                    && (rd_varianceField.getValue() - aField.getValue() * bField.getValue() / Math.pow(n1Field.getValue(), 3)) != 0) {
                // cube root of c*d / (var(RD) - a*b / n1^3)
                final double value = Math.pow(cField.getValue() * dField.getValue() / (rd_varianceField.getValue() - aField.getValue() * bField.getValue() / Math.pow(n1Field.getValue(), 3)), 1.0 / 3.0);
                return value;
            } else if (cField.isNotEmpty() && controlEventRateField.isNotEmpty() && controlEventRateField.getValue() != 0) {
                // Inverts the control event rate c/n2. For example, c=10 and a rate of 0.2 give
                // 50.
                double value = (cField.getValue() / controlEventRateField.getValue());
                return value;
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // A group size must be positive and strictly smaller than the total N whenever N is
            // filled.
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    private class NPlusField extends RoundingIntegerCalculatorField {
        public NPlusField() {
            super(DichotomousDataCalculatorDialog.this, false, true);
        }

        protected String getFieldName() {
            return Application.getString("ANL_NPLUS");
        }

        public boolean useSpinner() {
            return false;
        }

        public int getTextFieldWidth() {
            return 50;
        }

        public Double calculate() {
            if (aField.isNotEmpty() && cField.isNotEmpty()) {
                return aField.getValue() + cField.getValue();
            } else if (nField.isNotEmpty() && nMinusField.isNotEmpty()) {
                return nField.getValue() - nMinusField.getValue();
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // Same rule as for n2: positive, and below N when N is known.
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    private class NMinusField extends RoundingIntegerCalculatorField {
        public NMinusField() {
            super(DichotomousDataCalculatorDialog.this, false, false);
        }

        protected String getFieldName() {
            return Application.getString("ANL_NMINUS");
        }

        public boolean useSpinner() {
            return false;
        }

        public int getTextFieldWidth() {
            return 50;
        }

        public Double calculate() {
            if (bField.isNotEmpty() && dField.isNotEmpty()) {
                return bField.getValue() + dField.getValue();
            } else if (nField.isNotEmpty() && nPlusField.isNotEmpty()) {
                return nField.getValue() - nPlusField.getValue();
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    private class NField extends RoundingIntegerCalculatorField {
        public NField() {
            super(DichotomousDataCalculatorDialog.this, false, true);
        }

        protected String getFieldName() {
            return Application.getString("ANL_N");
        }

        public boolean useSpinner() {
            return false;
        }

        public int getTextFieldWidth() {
            return 50;
        }

        public Double calculate() {
            if (n1Field.isNotEmpty() && n2Field.isNotEmpty()) {
                return n1Field.getValue() + n2Field.getValue();
            } else if (nPlusField.isNotEmpty() && nMinusField.isNotEmpty()) {
                return nPlusField.getValue() + nMinusField.getValue();
            } else if (aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && petoLogField.isNotEmpty() && peto_varianceField.isNotEmpty()) {
                // Peto's log OR is (O − E)/V with O = a and E = (a+c)·n1/N. Rearranged, this gives
                // N = (a+c)·n1 / (a − lnOR·V).
                return (aField.getValue() + cField.getValue()) * n1Field.getValue()
                        / (aField.getValue() - petoLogField.getValue() * peto_varianceField.getValue());
            } else if (aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && petoLogField.isNotEmpty() && peto_seField.isNotEmpty() && peto_seField.getValue() != 0) {
                // Same rearrangement as the branch above, taking V = 1/SE², so lnOR·V becomes
                // lnOR/SE².
                return (aField.getValue() + cField.getValue()) * n1Field.getValue()
                        / (aField.getValue() - petoLogField.getValue() / (peto_seField.getValue() * peto_seField.getValue()));
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // The total only has to be positive. The group fields check themselves against it.
            return value == null || value > 0;
        }
    }

    private class ControlEventRateField extends ZeroToOneDoubleCalculatorField {
        public ControlEventRateField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        protected String getFieldName() {
            return Application.getString("ANL_CONTROL_EVENT_RATE");
        }

        public boolean useSpinner() {
            return false;
        }

        public Double calculate() {
            // The control event rate is c/n2 and needs a non-zero n2.
            if (cField.isNotEmpty() && n2Field.isNotEmpty() && n2Field.getValue() != 0) {
                return cField.getValue() / n2Field.getValue();
            } else if (rdField.isNotEmpty() && rrField.isNotEmpty() && rrField.getValue() != 1) {
                // RD = EER − CER and RR = EER/CER give RD = CER·(RR − 1). RR = 1 is excluded
                // because it would divide by zero.
                return rdField.getValue() / (rrField.getValue() - 1);
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }
            boolean success = value >= 0 && value <= 1;
            if (success && rdField.isNotEmpty() && value != 0) {
                // the implied relative risk must be positive and the implied experimental event rate below one
                double relativeRisk = rdField.getValue() / value + 1;
                // For example, a rate of 0.2 with RD = 0.1 implies RR = 1.5 and an experimental
                // rate of 0.3, so it passes.
                success &= relativeRisk > 0 && relativeRisk * value < 1;
            }
            return success;
        }
    }

    private class PetoField extends PositiveDoubleCalculatorField {
        public PetoField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        protected String getFieldName() {
            return Application.getString("SME_PETO_OR");
        }

        public boolean useSpinner() {
            return false;
        }

        public Double calculate() {
            if (peto_ciStartField.isNotEmpty() && peto_seField.isNotEmpty()) {
                // The lower bound is OR·exp(−getFactor()·SE), so multiplying by the exponential
                // recovers OR.
                return peto_ciStartField.getValue() * Math.exp(DichotomousDataCalculatorDialog.this.getFactor() * peto_seField.getValue());
            } else if (peto_ciEndField.isNotEmpty() && peto_seField.isNotEmpty()) {
                // The upper bound is OR·exp(getFactor()·SE), so dividing recovers OR.
                return peto_ciEndField.getValue() / Math.exp(DichotomousDataCalculatorDialog.this.getFactor() * peto_seField.getValue());
            } else if (petoLogField.isNotEmpty()) {
                return Math.exp(petoLogField.getValue());
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }
            // The odd ratio must lie inside every filled interval bound, on both the plain and the
            // log scale.
            boolean success = value >= 0;
            if (success && peto_ciStartField.isNotEmpty()) {
                success &= peto_ciStartField.getValue() <= value;
            }
            if (success && peto_ciEndField.isNotEmpty()) {
                success &= peto_ciEndField.getValue() >= value;
            }
            if (success && peto_logCIStartField.isNotEmpty()
                    && (Math.exp(peto_logCIStartField.getValue()) > 1e-10 || value > 1e-10)) {
                success &= Math.exp(peto_logCIStartField.getValue()) <= value;
            }
            if (success && peto_logCIEndField.isNotEmpty()
                    && (Math.exp(peto_logCIEndField.getValue()) > 1e-10 || value > 1e-10)) {
                success &= Math.exp(peto_logCIEndField.getValue()) >= value;
            }
            if (success && peto_zField.isNotEmpty()) {
                // The sign of z must agree with the side of 1 the odds ratio falls on. z ≥ 0 needs
                // OR ≥ 1, and a negative z needs OR < 1.
                if (peto_zField.getValue() >= 0) {
                    success &= value >= 1;
                } else {
                    success &= value < 1 && value >= 0;
                }
            }
            return success;
        }
    }
}
