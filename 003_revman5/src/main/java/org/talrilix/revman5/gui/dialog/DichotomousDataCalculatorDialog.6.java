package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Stat;

/**
 * Calculator dialog for the Peto odds ratio. Each field's calculate() builds its value from
 * whichever other fields are filled. The fields read each other, so a change to one formula
 * affects every field that falls back on it.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {


    /*
 	 * variables
     */
    private CalculatorField aField;
    private CalculatorField bField;
    private CalculatorField cField;
    private CalculatorField dField;

    private CalculatorField n1Field;
    private CalculatorField n2Field;
    private CalculatorField nField;

    // Peto OR field
    private CalculatorField petoField;
    /**
     * Peto fields keep log values and plain values side by side: CI start and end are the
     * exponentials of the log CI bounds.
     */
    private CalculatorField petoLogField;
    private CalculatorField peto_seField;
    private CalculatorField peto_varianceField;
    private CalculatorField peto_ciStartField;
    private CalculatorField peto_ciEndField;
    private CalculatorField peto_logCIStartField;
    private CalculatorField peto_logCIEndField;
    private CalculatorField peto_zField;
    private CalculatorField peto_pValueField;

    /*
 	 * inner classes
     */
    private class PetoLogField extends DoubleCalculatorField {

        /**
         * Constructor for PetoLogField.
         */
        public PetoLogField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }


        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("SME_PETO_LOG_OR");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;
            // Log OR = (O − E) / V. A variance of zero or less is skipped so the division never
            // runs on it.
            if (peto_varianceField.isNotEmpty() && peto_varianceField.getValue() > 0.0) {
                Double o_e = getPetoOR_O_E();

                if (o_e != null) {
                    result = o_e / peto_varianceField.getValue();
                }
            }

            // Each later source is used only while result is still null, so the first one that
            // gives a value wins. The log CI is log OR ± factor·SE, so its midpoint is log OR:
            // bounds −0.2 and 0.6 give 0.2.
            if ((result == null) &&
                    peto_logCIStartField.isNotEmpty() && peto_logCIEndField.isNotEmpty()) {
                result = (peto_logCIStartField.getValue() + peto_logCIEndField.getValue()) / 2.0;
            }

            if ((result == null) && petoField.isNotEmpty()) {
                result = Math.log(petoField.getValue());
            }

            // Inverse of z = log OR / SE.
            if ((result == null) && peto_zField.isNotEmpty() && peto_seField.isNotEmpty()) {
                result = peto_zField.getValue() * peto_seField.getValue();
            }

            return result;

        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            //can not be lower than logCIStart field
            if (success && peto_logCIStartField.isNotEmpty() && (value != null)) {
                success &= (peto_logCIStartField.getValue() <= value.doubleValue());
            }

            //can not be higher than logCIEnd field
            if (success && peto_logCIEndField.isNotEmpty() && (value != null)) {
                success &= (peto_logCIEndField.getValue() >= value.doubleValue());
            }

            //can not be lower than the log of the ciStart field
            if (success && peto_ciStartField.isNotEmpty() && (peto_ciStartField.getValue() > 1.e-10) && (value != null)) {
                // Bounds at or below 1e-10 are skipped so Math.log never gets zero or a negative
                // value, where it would return −Infinity or NaN.
                success &= (Math.log(peto_ciStartField.getValue()) <= value.doubleValue());
            }

            //can not be higher than the log of the ciEnd field
            if (success && peto_ciEndField.isNotEmpty() && (peto_ciEndField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(peto_ciEndField.getValue()) >= value.doubleValue());
            }

            //can not be 0 or higher, if z < 0 and vice versa
            if (success && peto_zField.isNotEmpty() && (value != null)) {
                // Log OR and z must share a sign. A log OR of zero is accepted only with a z of
                // zero or more.
                success &= ((peto_zField.getValue() >= 0.0 && value >= 0.0) || (peto_zField.getValue() < 0.0 && value < 0.0));
            }

            return success;
        }
    }

    private class Peto_SEField extends PositiveDoubleCalculatorField {
        public Peto_SEField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_SE");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * Gets the textFieldWidth.
         * @return Returns a int
         */
        public int getTextFieldWidth() {
            return 60;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;
            if (peto_varianceField.isNotEmpty() && peto_varianceField.getValue() > 0.0) {
                // SE = √(1/V). For example, V = 4 gives SE = 0.5.
                result = Math.sqrt(1.0 / peto_varianceField.getValue());
            }

            if ((result == null) && petoLogField.isNotEmpty()) {
                Double o_e = getPetoOR_O_E();
                if ((o_e != null) && (o_e != 0.0)) {
                    // Since log OR = (O − E)/V, log OR/(O − E) equals 1/V. With O − E = 2 and V =
                    // 4, log OR = 0.5 and √(0.5/2) = 0.5. A zero O − E is skipped to avoid
                    // dividing by it.
                    result = Math.sqrt(petoLogField.getValue() / o_e);
                }
            }

            if ((result == null) && peto_logCIStartField.isNotEmpty() && petoLogField.isNotEmpty()) {
                // Half-width of the log CI divided by the CI factor, the inverse of log CI start =
                // log OR − factor·SE.
                result = (petoLogField.getValue() - peto_logCIStartField.getValue()) / getFactor();
            }

            if ((result == null) && peto_logCIEndField.isNotEmpty() && petoLogField.isNotEmpty()) {
                result = (peto_logCIEndField.getValue() - petoLogField.getValue()) / getFactor();
            }

            if ((result == null) && petoLogField.isNotEmpty() && peto_zField.isNotEmpty()) {
                if (peto_zField.getValue() != 0.0) {
                    // A z of zero would divide by zero, so it leaves the result empty.
                    result = petoLogField.getValue() / peto_zField.getValue();
                }
            }

            return result;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            return (value == null) || (value >= 0.0);
        }
    }

    private class Peto_VarianceField extends PositiveDoubleCalculatorField {
        public Peto_VarianceField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_VARIANCE");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * Gets the textFieldWidth.
         * @return Returns a int
         */
        public int getTextFieldWidth() {
            return 60;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;

            // Raw-count route, taken only when canCalculatePOR() allows it. Events may not exceed
            // their group size, both groups must be non-empty, and N must exceed 1 so N·(N − 1) is
            // not zero.
            if (canCalculatePOR() &&
                    aField.isNotEmpty() && bField.isNotEmpty() &&
                    cField.isNotEmpty() && dField.isNotEmpty() &&
                    nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() &&
                    aField.getValue() <= n1Field.getValue() && cField.getValue() <= n2Field.getValue() &&
                    (n1Field.getValue() > 0) && (n2Field.getValue() > 0) &&
                    nField.getValue() > 1) {


                // V = n1·n2·(a + c)·(b + d) / (N²·(N − 1)). For example, a = 5, b = 15, c = 10, d
                // = 10, n1 = n2 = 20 and N = 40 give 0.5 · 20/1560 · 15 · 25 ≈ 2.404.
                result = (n1Field.getValue() / nField.getValue())
                        * (n2Field.getValue() / (nField.getValue() * (nField.getValue() - 1)))
                        * (aField.getValue() + cField.getValue())
                        * (bField.getValue() + dField.getValue());
            }


            if ((result == null) && petoLogField.isNotEmpty()) {
                Double o_e = getPetoOR_O_E();

                if (o_e != null) {
                    // Inverse of log OR = (O − E)/V.
                    result = o_e / petoLogField.getValue();
                }
            }

            if ((result == null) && peto_seField.isNotEmpty()) {
                if (peto_seField.getValue() != 0.0) {
                    // V = 1/SE². For example, SE = 0.5 gives V = 4.
                    result = (1 / (peto_seField.getValue() * peto_seField.getValue()));
                }
            }

            if ((result == null) && peto_logCIStartField.isNotEmpty() && peto_seField.isNotEmpty()) {
                Double petoOR_O_E = getPetoOR_O_E();
                if (petoOR_O_E != null) {
                    // log CI start + factor·SE rebuilds log OR, so this is again V = (O − E)/log
                    // OR.
                    result = petoOR_O_E
                            / (peto_logCIStartField.getValue() + (getFactor() * peto_seField.getValue()));
                }
            }

            if ((result == null) && peto_logCIEndField.isNotEmpty() && peto_seField.isNotEmpty()) {
                Double petoOR_O_E = getPetoOR_O_E();
                if (petoOR_O_E != null) {
                    // log CI end − factor·SE rebuilds log OR in the same way.
                    result = petoOR_O_E
                            / (peto_logCIEndField.getValue() - (getFactor() * peto_seField.getValue()));
                }
            }


            return result;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            return (value == null) || (value >= 0.0);
        }
    }

    private class Peto_CIStartField extends PositiveDoubleCalculatorField {
        public Peto_CIStartField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_CI_START");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;

            if (peto_logCIStartField.isNotEmpty()) {
                // The plain CI start is always derived from the log CI start, never the other way
                // round in this field.
                result = Math.exp(peto_logCIStartField.getValue());
            }

            return result;

        }

        /**
         * This method is overwritten to do more checking on the validity of the field:
         * The ciStart may not be higher than the end value of the ci.
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }

            // Plain CI bounds cannot be negative.
            boolean success = value.doubleValue() >= 0;

            // A check is skipped only when both values are at or below 1e-10, so two near-zero
            // values do not fail on rounding. CI start may equal the OR but must stay strictly
            // below CI end.
            if (success && petoField.isNotEmpty() && (petoField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (petoField.getValue() >= value.doubleValue());
            }

            if (success && peto_ciEndField.isNotEmpty() && (peto_ciEndField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (peto_ciEndField.getValue() > value.doubleValue());
            }

            // Log-scale fields are moved to the plain scale with exp before comparing, which needs
            // no guard since exp is defined everywhere.
            if (success && petoLogField.isNotEmpty() && (Math.exp(petoLogField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(petoLogField.getValue()) >= value.doubleValue());
            }

            if (success && peto_logCIEndField.isNotEmpty() && (Math.exp(peto_logCIEndField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(peto_logCIEndField.getValue()) > value.doubleValue());
            }

            return success;
        }
    }

    private class Peto_LogCIStartField extends DoubleCalculatorField {
        public Peto_LogCIStartField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_LOG_CI_START");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;


            // Log OR and SE are preferred over the plain CI start. Only when either is empty is
            // the log of the CI start used.
            if (peto_seField.isNotEmpty() && petoLogField.isNotEmpty()) {
                result = petoLogField.getValue() - (getFactor() * peto_seField.getValue());
            } else if (peto_ciStartField.isNotEmpty()) {
                result = Math.log(peto_ciStartField.getValue());
            }


            return result;
        }

        /**
         * This method is overwritten to do more checking on the validity of the field:
         * The ciStart may not be higher than the end value of the ci.
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            // Log CI start may equal log OR but must be strictly below log CI end. Plain fields
            // are compared by their logs, guarded against values near zero.
            if (success && petoLogField.isNotEmpty() && (value != null)) {
                success &= petoLogField.getValue() >= value.doubleValue();
            }

            if (success && peto_logCIEndField.isNotEmpty() && (value != null)) {
                success &= (peto_logCIEndField.getValue() > value.doubleValue());
            }

            if (success && petoField.isNotEmpty() && (petoField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(petoField.getValue()) >= value.doubleValue());
            }

            if (success && peto_ciEndField.isNotEmpty() && (peto_ciEndField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(peto_ciEndField.getValue()) > value.doubleValue());
            }

            return success;
        }
    }

    private class Peto_CIEndField extends PositiveDoubleCalculatorField {
        public Peto_CIEndField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_CI_END");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;


            if (peto_logCIEndField.isNotEmpty()) {
                result = Math.exp(peto_logCIEndField.getValue());
            }

            return result;

        }

        /**
         * This method is overwritten to do more checking on the validity of the field:
         * The ciStart may not be higher than the end value of the ci.
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }

            boolean success = value.doubleValue() >= 0;

            // Mirror of the CI start check: the CI end may equal the OR but must be strictly above
            // the CI start.
            if (success && petoField.isNotEmpty() && (petoField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (petoField.getValue() <= value.doubleValue());
            }

            if (success && peto_ciStartField.isNotEmpty() && (peto_ciStartField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (peto_ciStartField.getValue() < value.doubleValue());
            }

            if (success && petoLogField.isNotEmpty() && (Math.exp(petoLogField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(petoLogField.getValue()) <= value.doubleValue());
            }

            if (success && peto_logCIStartField.isNotEmpty() && (Math.exp(peto_logCIStartField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(peto_logCIStartField.getValue()) < value.doubleValue());
            }

            return success;
        }
    }

    private class Peto_LogCIEndField extends DoubleCalculatorField {
        public Peto_LogCIEndField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_LOG_CI_END");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;


            // log CI end = log OR + factor·SE. The plain CI end is used only when log OR or SE is
            // empty.
            if (peto_seField.isNotEmpty() && petoLogField.isNotEmpty()) {
                result = petoLogField.getValue() + (getFactor() * peto_seField.getValue());
            } else if (peto_ciEndField.isNotEmpty()) {
                result = Math.log(peto_ciEndField.getValue());
            }

            return result;

        }

        /**
         * This method is overwritten to do more checking on the validity of the field:
         * The ciStart may not be higher than the end value of the ci.
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            boolean success = true;

            // Log CI end may equal log OR but must be strictly above log CI start.
            if (success && petoLogField.isNotEmpty() && (value != null)) {
                success &= (petoLogField.getValue() <= value.doubleValue());
            }

            if (success && peto_logCIStartField.isNotEmpty() && (value != null)) {
                success &= (peto_logCIStartField.getValue() < value.doubleValue());
            }

            if (success && petoField.isNotEmpty() && (petoField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(petoField.getValue()) <= value.doubleValue());
            }

            if (success && peto_ciStartField.isNotEmpty() && (peto_ciStartField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(peto_ciStartField.getValue()) < value.doubleValue());
            }

            return success;
        }
    }

    private class Peto_zField extends ZCalculatorField {
        public Peto_zField() {
            super(DichotomousDataCalculatorDialog.this,
                    false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("ANL_Z");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * Gets the textFieldWidth.
         * @return Returns a int
         */
        public int getTextFieldWidth() {
            return 60;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;


            // z = log OR / SE. A zero SE is skipped.
            if (petoLogField.isNotEmpty() && peto_seField.isNotEmpty()) {
                if (peto_seField.getValue() != 0.0) {
                    result = petoLogField.getValue() / peto_seField.getValue();
                }
            }

            // Without log OR and SE, z comes from getQNorm using the p-value and log OR fields.
            if (result == null) {
                result = getQNorm(peto_pValueField, petoLogField);
            }

            return result;

        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            return this.isValid(value, petoField, petoLogField);
        }
    }

    private class Peto_pValueField extends ZeroToOneDoubleCalculatorField {
        public Peto_pValueField() {
            super(DichotomousDataCalculatorDialog.this, false);
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#getFieldName()
         */
        protected String getFieldName() {
            return Application.getString("LBL_PVALUE");
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#useSpinner()
         */
        public boolean useSpinner() {
            return false;
        }

        /**
         * Gets the textFieldWidth.
         * @return Returns a int
         */
        public int getTextFieldWidth() {
            return 60;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#calculate()
         */
        public Double calculate() {

            Double result = null;

            if (peto_zField.isNotEmpty()) {
                // Two-sided p-value: the sign of z is dropped, so z and −z give the same p.
                result = 2 * (1 - Stat.pNorm(Math.abs(peto_zField.getValue())));
            }

            return result;

        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            // A p-value outside 0 to 1 is rejected. An empty field is accepted.
            return ((value == null) || ((value.doubleValue() >= 0.0) && (value.doubleValue() <= 1.0)));
        }
    }
}
