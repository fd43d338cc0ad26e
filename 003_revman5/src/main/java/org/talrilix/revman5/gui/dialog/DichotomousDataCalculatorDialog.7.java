package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Stat;

/**
 * Each field computes its value from whichever other fields are filled, trying its branches in
 * order. Each field also checks a new value against the others, so that CI start < estimate < CI
 * end and the sign of z agree on both the raw and log scales.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {

	/**
	 * These are the four cells of the 2x2 table, and the odds ratio is (a*d)/(b*c).
	 */
	private CalculatorField aField;
	private CalculatorField bField;
	private CalculatorField cField;
	private CalculatorField dField;

	private CalculatorField controlEventRateField;
	private CalculatorField orField;
	private CalculatorField orLogField;
	private CalculatorField or_seField;
	private CalculatorField or_varianceField;
	private CalculatorField or_ciStartField;
	private CalculatorField or_ciEndField;
	private CalculatorField or_logCIStartField;
	private CalculatorField or_logCIEndField;
	private CalculatorField or_zField;
	private CalculatorField or_pValueField;

	private CalculatorField rrField;

	/**
	 * logarithm of odds ratio
	 */
	private class ORLogField extends DoubleCalculatorField {
		public ORLogField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("SME_LOG_OR");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			if (orField.isNotEmpty()) {
				return Math.log(orField.getValue());
			} else if (or_logCIStartField.isNotEmpty() && or_logCIEndField.isNotEmpty()) {
				// On the log scale the interval is symmetric, so its midpoint is the log odds
				// ratio. Example: -0.2 and 0.6 give 0.2.
				return (or_logCIStartField.getValue() + or_logCIEndField.getValue()) / 2;
			} else if (or_zField.isNotEmpty() && or_seField.isNotEmpty()) {
				return or_zField.getValue() * or_seField.getValue();
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newLogOR) {
			boolean success = true;
			if (success && or_logCIStartField.isNotEmpty() && newLogOR != null) {
				success &= or_logCIStartField.getValue() < newLogOR;
			}
			if (success && or_logCIEndField.isNotEmpty() && newLogOR != null) {
				success &= or_logCIEndField.getValue() > newLogOR;
			}
			// Values at or below 1e-10 are skipped so that log never sees zero, which would give
			// -Infinity.
			if (success && or_ciStartField.isNotEmpty() && or_ciStartField.getValue() > 0.0000000001 && newLogOR != null) {
				success &= Math.log(or_ciStartField.getValue()) < newLogOR;
			}
			if (success && or_ciEndField.isNotEmpty() && or_ciEndField.getValue() > 0.0000000001 && newLogOR != null) {
				success &= Math.log(or_ciEndField.getValue()) > newLogOR;
			}
			// The sign of z must match the sign of the log odds ratio, and z of zero requires
			// exactly zero.
			if (success && or_zField.isNotEmpty() && newLogOR != null) {
				if (or_zField.getValue() == 0) {
					success &= newLogOR == 0;
				} else if (or_zField.getValue() > 0)
					success &= newLogOR > 0;
				else {
					success &= newLogOR < 0;
				}
			}
			return success;
		}
	}

	/**
	 * odds ratio
	 */
	private class ORField extends PositiveDoubleCalculatorField {
		public ORField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("SME_OR");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			// The table is used only if a+c and b+d are each non-zero. A whole column of zeros
			// would stay degenerate even after the 0.5 correction.
			if (aField.isUsable() && bField.isUsable() && cField.isUsable() && dField.isUsable()
					&& (aField.getValue() != 0 || cField.getValue() != 0) && (bField.getValue() != 0 || dField.getValue() != 0)) {
				double a = aField.getValue();
				double b = bField.getValue();
				double c = cField.getValue();
				double d = dField.getValue();
				// If any cell is zero, 0.5 is added to all four cells so the ratio stays finite.
				// Example: a=0, b=10, c=5, d=10 becomes (0.5*10.5)/(10.5*5.5) = 5.25/57.75 ≈
				// 0.091.
				if (a == 0 || b == 0 || c == 0 || d == 0) {
					a += 0.5;
					b += 0.5;
					c += 0.5;
					d += 0.5;
				}
				return (a * d) / (b * c);
			} else if (or_ciStartField.isNotEmpty() && or_seField.isNotEmpty()) {
				// This inverts ciStart = exp(logOR - factor*SE), so OR = ciStart * exp(factor*SE).
				return or_ciStartField.getValue() * Math.exp(getFactor() * or_seField.getValue());
			} else if (or_ciEndField.isNotEmpty() && or_seField.isNotEmpty()) {
				// This inverts ciEnd = exp(logOR + factor*SE).
				return or_ciEndField.getValue() / Math.exp(getFactor() * or_seField.getValue());
			} else if (orLogField.isNotEmpty()) {
				return Math.exp(orLogField.getValue());
			} else if (rrField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& 1 - (controlEventRateField.getValue() * rrField.getValue()) != 0) {
				// This converts a risk ratio to an odds ratio using the control event rate.
				// Example: RR=2, CER=0.2 gives 2*0.8/(1-0.4) ≈ 2.667. The guard above skips this
				// branch when CER*RR equals 1, which would divide by zero.
				return (rrField.getValue() * (1 - controlEventRateField.getValue()))
						/ (1 - (controlEventRateField.getValue() * rrField.getValue()));
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newOR) {
			if (newOR == null)
				return true;

			// An empty value always passes. Each later check runs only while all earlier ones held
			// and the other field is filled, so the value must lie strictly inside every filled
			// bound.
			boolean success = true;
			success &= newOR >= 0;
			if (success && or_ciStartField.isNotEmpty()) {
				success &= or_ciStartField.getValue() < newOR;
			}
			if (success && or_ciEndField.isNotEmpty()) {
				success &= or_ciEndField.getValue() > newOR;
			}
			// The check is skipped only when both sides are effectively zero. Otherwise a tiny
			// exp() result would reject a zero odds ratio.
			if (success && or_logCIStartField.isNotEmpty() && (Math.exp(or_logCIStartField.getValue()) > 0.0000000001 || newOR > 0.0000000001)) {
				success &= Math.exp(or_logCIStartField.getValue()) < newOR;
			}
			if (success && or_logCIEndField.isNotEmpty() && (Math.exp(or_logCIEndField.getValue()) > 0.0000000001 || newOR > 0.0000000001)) {
				success &= Math.exp(or_logCIEndField.getValue()) > newOR;
			}
			// On the ratio scale the sign of z maps to the position relative to 1. A positive z
			// requires OR > 1, a negative z requires 0 < OR < 1, and zero requires exactly 1.
			if (success && or_zField.isNotEmpty()) {
				if (or_zField.getValue() == 0) {
					success &= newOR == 1;
				} else if (or_zField.getValue() > 0)
					success &= newOR > 1;
				else {
					success &= newOR < 1 && newOR > 0;
				}
			}
			return success;
		}
	}

	/**
	 * log odds ratio CI start
	 */
	private class OR_LogCIStartField extends DoubleCalculatorField {
		public OR_LogCIStartField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_LOG_CI_START");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			// This returns null while the CI start is empty. The validity checks treat an empty
			// field as a pass.
			if (or_ciStartField.isNotEmpty()) {
				return Math.log(or_ciStartField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORLogCIStart) {
			boolean success = true;
			if (success && orLogField.isNotEmpty() && newORLogCIStart != null) {
				success &= orLogField.getValue() > newORLogCIStart;
			}
			if (success && or_logCIEndField.isNotEmpty() && newORLogCIStart != null) {
				success &= or_logCIEndField.getValue() > newORLogCIStart;
			}
			if (success && orField.isNotEmpty() && orField.getValue() > 0.0000000001 && newORLogCIStart != null) {
				success &= Math.log(orField.getValue()) > newORLogCIStart;
			}
			if (success && or_ciEndField.isNotEmpty() && or_ciEndField.getValue() > 0.0000000001 && newORLogCIStart != null) {
				success &= Math.log(or_ciEndField.getValue()) > newORLogCIStart;
			}
			return success;
		}
	}

	/**
	 * odds ratio CI start
	 */
	private class OR_CIStartField extends PositiveDoubleCalculatorField {
		public OR_CIStartField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_CI_START");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			// The lower limit is exp(logOR - factor*SE). The log limit is used directly only when
			// no estimate and SE are available.
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty()) {
				return Math.exp(orLogField.getValue() - (getFactor() * or_seField.getValue()));
			} else if (or_logCIStartField.isNotEmpty()) {
				return Math.exp(or_logCIStartField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORCIStart) {
			if (newORCIStart == null)
				return true;

			boolean success = true;
			success &= newORCIStart >= 0;

			if (success && orField.isNotEmpty()) {
				success &= orField.getValue() > newORCIStart;
			}
			if (success && or_ciEndField.isNotEmpty()) {
				success &= or_ciEndField.getValue() > newORCIStart;
			}
			if (success && orLogField.isNotEmpty() && (Math.exp(orLogField.getValue()) > 0.0000000001 || newORCIStart > 0.0000000001)) {
				success &= Math.exp(orLogField.getValue()) > newORCIStart;
			}
			if (success && or_logCIEndField.isNotEmpty() && (Math.exp(or_logCIEndField.getValue()) > 0.0000000001 || newORCIStart > 0.0000000001)) {
				success &= Math.exp(or_logCIEndField.getValue()) > newORCIStart;
			}
			return success;
		}
	}

	/**
	 * log odds ratio CI end
	 */
	private class OR_LogCIEndField extends DoubleCalculatorField {
		public OR_LogCIEndField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_LOG_CI_END");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			if (or_ciEndField.isNotEmpty()) {
				return Math.log(or_ciEndField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORLogCIEnd) {
			boolean success = true;
			if (success && orLogField.isNotEmpty() && newORLogCIEnd != null) {
				success &= orLogField.getValue() < newORLogCIEnd;
			}
			if (success && or_logCIStartField.isNotEmpty() && newORLogCIEnd != null) {
				success &= or_logCIStartField.getValue() < newORLogCIEnd;
			}
			if (success && orField.isNotEmpty() && orField.getValue() > 0.0000000001 && newORLogCIEnd != null) {
				success &= Math.log(orField.getValue()) < newORLogCIEnd;
			}
			if (success && or_ciStartField.isNotEmpty() && or_ciStartField.getValue() > 0.0000000001 && newORLogCIEnd != null) {
				success &= Math.log(or_ciStartField.getValue()) < newORLogCIEnd;
			}
			return success;
		}
	}

	/**
	 * odds ratio CI end
	 */
	private class OR_CIEndField extends PositiveDoubleCalculatorField {
		public OR_CIEndField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_CI_END");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public Double calculate() {
			// The upper limit is exp(logOR + factor*SE).
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty()) {
				return Math.exp(orLogField.getValue() + (getFactor() * or_seField.getValue()));
			} else if (or_logCIEndField.isNotEmpty()) {
				return Math.exp(or_logCIEndField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORCIEnd) {
			if (newORCIEnd == null)
				return true;

			boolean success = true;
			success &= newORCIEnd >= 0;

			if (success && orField.isNotEmpty()) {
				success &= orField.getValue() < newORCIEnd;
			}
			if (success && or_ciStartField.isNotEmpty()) {
				success &= or_ciStartField.getValue() < newORCIEnd;
			}
			if (success && orLogField.isNotEmpty() && (Math.exp(orLogField.getValue()) > 0.0000000001 || newORCIEnd > 0.0000000001)) {
				success &= Math.exp(orLogField.getValue()) < newORCIEnd;
			}
			if (success && or_logCIStartField.isNotEmpty() && (Math.exp(or_logCIStartField.getValue()) > 0.0000000001 || newORCIEnd > 0.0000000001)) {
				success &= Math.exp(or_logCIStartField.getValue()) < newORCIEnd;
			}
			return success;
		}
	}

	/**
	 * log odds ratio standard error
	 */
	private class OR_SEField extends PositiveDoubleCalculatorField {
		public OR_SEField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_SE");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 60;
		}

		@Override
		public Double calculate() {
			// The variance is preferred over the interval as the SE source. The SE and variance
			// fields derive each other, so either one can seed the other.
			if (or_varianceField.isNotEmpty()) {
				return Math.sqrt(or_varianceField.getValue());
			} else if (orLogField.isNotEmpty() && or_logCIStartField.isNotEmpty()) {
				// The SE is recovered from the lower half-width of the log interval. Example:
				// logOR 0.5, log start 0.1 and factor f give 0.4/f.
				return (orLogField.getValue() - or_logCIStartField.getValue()) / getFactor();
			} else if (orLogField.isNotEmpty() && or_logCIEndField.isNotEmpty()) {
				// The SE is recovered from the upper half-width of the log interval.
				return (or_logCIEndField.getValue() - orLogField.getValue()) / getFactor();
			} else if (orLogField.isNotEmpty() && or_zField.isNotEmpty() && or_zField.getValue() != 0) {
				// The guard on z avoids division by zero. Since logOR = z*SE, SE = logOR/z.
				return orLogField.getValue() / or_zField.getValue();
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORSE) {
			// The SE must be strictly positive, because other fields divide by it.
			return newORSE == null || newORSE > 0;
		}
	}

	/**
	 * log odds ratio variance
	 */
	private class OR_VarianceField extends PositiveDoubleCalculatorField {
		public OR_VarianceField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_VARIANCE");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 60;
		}

		@Override
		public Double calculate() {
			if (aField.isUsable() && bField.isUsable() && cField.isUsable() && dField.isUsable()
					&& (aField.getValue() != 0 || cField.getValue() != 0) && (bField.getValue() != 0 || dField.getValue() != 0)) {
				double a = aField.getValue();
				double b = bField.getValue();
				double c = cField.getValue();
				double d = dField.getValue();
				// This is the same 0.5 correction as the odds ratio, so the variance matches the
				// estimate it belongs to. Example: a=10, b=20, c=5, d=15 gives 0.1+0.05+0.2+0.0667
				// ≈ 0.417.
				if (a == 0 || b == 0 || c == 0 || d == 0) {
					a += 0.5;
					b += 0.5;
					c += 0.5;
					d += 0.5;
				}
				// When the table is unusable, the variance falls back to the square of the SE.
				return 1 / a + 1 / b + 1 / c + 1 / d;
			} else if (or_seField.isNotEmpty()) {
				return or_seField.getValue() * or_seField.getValue();
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newOR_Variance) {
			return newOR_Variance == null || newOR_Variance >= 0;
		}
	}

	/**
	 * log odds ratio Z
	 */
	private class OR_zField extends ZCalculatorField {
		public OR_zField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_Z");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 60;
		}

		@Override
		public Double calculate() {
			// The zero check keeps z finite. Without a usable SE, z is taken from the p-value
			// field instead.
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty() && or_seField.getValue() != 0) {
				return orLogField.getValue() / or_seField.getValue();
			} else {
				return getQNorm(or_pValueField, orLogField);
			}
		}

		@Override
		public boolean isContentValid(Double newORZ) {
			// z is checked against both the odds ratio and its logarithm.
			return isValid((newORZ), orField, orLogField);
		}
	}

	/**
	 * log odds ratio pValue
	 */
	private class OR_pValueField extends ZeroToOneDoubleCalculatorField {
		public OR_pValueField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("LBL_PVALUE");
		}

		@Override
		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 60;
		}

		@Override
		public Double calculate() {
			if (or_zField.isNotEmpty()) {
				// The p-value is two-sided. Using abs makes z and -z give the same p-value.
				return (2 * (1 - Stat.pNorm(Math.abs(or_zField.getValue().doubleValue()))));
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newOR_PValue) {
			return newOR_PValue == null || (newOR_PValue >= 0 && newOR_PValue <= 1);
		}
	}
}
