package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;

/**
 * Calculator dialog for dichotomous data. Its inner field classes for D and N1
 * each work out their value from the other fields when they are filled in.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
	// dichotomous data fields
	/** Number of events in group 1 */
	private CalculatorField aField;
	/** Number of non-events in group 1 */
	private CalculatorField bField;
	/** Number of events in group 2 */
	private CalculatorField cField;
	/** Number of non-events in group 2 */
	private CalculatorField dField;
	/** Total number of non-events in both groups */
	private CalculatorField nMinusField;
	/** Total number of participants in group 1 */
	private CalculatorField n1Field;
	/** Total number of participants in group 2 */
	private CalculatorField n2Field;
	/** Total number of all participants */
	private CalculatorField nField;

	/** Log odds ratio for Peto analysis */
	private CalculatorField petoLogField;
	/** Standard error for Peto analysis */
	private CalculatorField peto_seField;
	/** Variance for Peto analysis */
	private CalculatorField peto_varianceField;
	/** Odds ratio */
	private CalculatorField orField;
	/** Variance for odds ratio */
	private CalculatorField or_varianceField;
	/** Risk ratio */
	private CalculatorField rrField;
	/** Variance for risk ratio */
	private CalculatorField rr_varianceField;
	/** Risk difference */
	private CalculatorField rdField;
	/** Variance for risk difference */
	private CalculatorField rd_varianceField;

	private class DField extends RoundingIntegerCalculatorField {

		public DField() {
			super(DichotomousDataCalculatorDialog.this, false, true);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_D");
		}

		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 50;
		}

		@Override
		public Double calculate() {
			// The first branch whose inputs are all filled in wins, so plain count identities are
			// tried before the statistic-based ones. Null means no branch applied.
			Double result = null;

			// Group 2 total minus its events, e.g. n2 = 30 and c = 5 give 25.
			if (n2Field.isNotEmpty() && cField.isNotEmpty()) {
				result = Double.valueOf(n2Field.getValue().doubleValue()
						- cField.getValue().doubleValue());
			} else if (bField.isNotEmpty() && nMinusField.isNotEmpty()) {
				// Total non-events minus group 1 non-events, e.g. 40 - 10 = 30.
				result = Double.valueOf(nMinusField.getValue().doubleValue()
						- bField.getValue().doubleValue());
			} else if (aField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && nField.isNotEmpty()
					&& n1Field.isNotEmpty() && n2Field.isNotEmpty()
					&& peto_varianceField.isNotEmpty()
					&& aField.getValue().doubleValue() <= n1Field.getValue()
							.doubleValue()
					&& cField.getValue().doubleValue() <= n2Field.getValue()
							.doubleValue()
					&& (aField.getValue().doubleValue() + cField.getValue()
							.doubleValue()) != 0.0
					&& n1Field.getValue().doubleValue() > 0.0
					&& n2Field.getValue().doubleValue() > 0.0
					&& nField.getValue().doubleValue() > 1.0) {
				// Guards ensure n1, n2 > 0 and N > 1, so N - 1 and the a + c product are never
				// zero here. The result is not checked against n2.
				result = peto_varianceField.getValue().doubleValue()
						/ (n1Field.getValue().doubleValue()
								/ nField.getValue().doubleValue()
								* (nField.getValue().doubleValue() / (nField
										.getValue().doubleValue() * (nField
										.getValue().doubleValue() - 1)))
								* (aField.getValue().doubleValue() + cField
										.getValue().doubleValue()))
						- bField.getValue().doubleValue();
			} else if (orField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && aField.isNotEmpty()
					&& aField.getValue().doubleValue() != 0.0) {
				// Solves OR = a*d/(b*c) for d, e.g. OR 2, b 10, c 5, a 4 give 2*50/4 = 25.
				result = Double.valueOf(orField.getValue().doubleValue()
						* (bField.getValue().doubleValue() * cField.getValue()
								.doubleValue())
						/ aField.getValue().doubleValue());
			} else if (or_varianceField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && aField.isNotEmpty()
					&& bField.getValue().doubleValue() != 0.0
					&& cField.getValue().doubleValue() != 0.0
					&& aField.getValue().doubleValue() != 0.0) {
				// Solves var = 1/a + 1/b + 1/c + 1/d for d, e.g. var 1.0, a 4, b 10, c 5 give 1/(1
				// - 0.55) ≈ 2.22. A negative result is rejected by isContentValid.
				result = Double.valueOf(1.0 / (or_varianceField.getValue()
						.doubleValue()
						- (1.0 / bField.getValue().doubleValue())
						- (1.0 / cField.getValue().doubleValue()) - (1.0 / aField
						.getValue().doubleValue())));
			} else if (rd_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& cField.isNotEmpty() && n2Field.isNotEmpty()
					&& n1Field.isNotEmpty() && bField.isNotEmpty()
					&& cField.getValue().doubleValue() != 0.0) {
				// Solves var = a*b/n1^3 + c*d/n2^3 for d. It needs c nonzero, and n1 must be
				// nonzero for a finite term.
				result = Double
						.valueOf((rd_varianceField.getValue().doubleValue() - (aField
								.getValue().doubleValue()
								* bField.getValue().doubleValue() / Math.pow(
								n1Field.getValue().doubleValue(), 3.0)))
								* Math.pow(n2Field.getValue().doubleValue(),
										3.0) / cField.getValue().doubleValue());
			}

			return result;
		}

		@Override
		public boolean isContentValid(Double value) {
			// Accepts null, or a value from 0 up to n2 and up to the non-event total, where each
			// of those fields is filled in.
			return value == null
					|| (value.doubleValue() >= 0 && (n2Field.isEmpty() || value
							.doubleValue() <= n2Field.getValue().doubleValue()))
					&& (nMinusField.isEmpty() || value.doubleValue() <= nMinusField
							.getValue().doubleValue());
		}
	}

	private class N1Field extends RoundingIntegerCalculatorField {

		public N1Field() {
			super(DichotomousDataCalculatorDialog.this, true, true);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("ANL_N1");
		}

		public boolean useSpinner() {
			return false;
		}

		@Override
		public int getTextFieldWidth() {
			return 50;
		}

		@Override
		public Double calculate() {
			Double result = null;

			// Group 1 events plus non-events, e.g. 4 + 10 = 14.
			if (aField.isNotEmpty() && bField.isNotEmpty()) {
				result = Double.valueOf(aField.getValue().doubleValue()
						+ bField.getValue().doubleValue());
			} else if (nField.isNotEmpty() && n2Field.isNotEmpty()) {
				// Overall total minus group 2, e.g. 100 - 45 = 55.
				result = Double.valueOf(nField.getValue().doubleValue()
						- n2Field.getValue().doubleValue());
			} else if (aField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && dField.isNotEmpty()
					&& nField.isNotEmpty() && n2Field.isNotEmpty()
					&& peto_varianceField.isNotEmpty()
					&& cField.getValue().doubleValue() <= n2Field.getValue()
							.doubleValue()
					&& (aField.getValue().doubleValue() + cField.getValue()
							.doubleValue()) != 0.0
					&& (bField.getValue().doubleValue() + dField.getValue()
							.doubleValue()) != 0.0
					&& n2Field.getValue().doubleValue() > 0.0
					&& nField.getValue().doubleValue() > 1.0) {
				// Solves V = n1*n2*(a+c)*(b+d)/(N^2*(N-1)) for n1. The guards keep both sums and
				// n2 nonzero.
				result = Double
						.valueOf(peto_varianceField.getValue().doubleValue()
								* nField.getValue().doubleValue()
								* (nField.getValue().doubleValue() - 1)
								* nField.getValue().doubleValue()
								/ ((aField.getValue().doubleValue() + cField
										.getValue().doubleValue())
										* (bField.getValue().doubleValue() + dField
												.getValue().doubleValue())
										* n2Field.getValue().doubleValue()));
			} else if (aField.isNotEmpty()
					&& nField.isNotEmpty()
					&& cField.isNotEmpty()
					&& (aField.getValue().doubleValue() + cField.getValue()
							.doubleValue()) != 0.0
					&& petoLogField.isNotEmpty()
					&& peto_varianceField.isNotEmpty()) {
				// From logOR = (a - E)/V with E = n1*(a+c)/N, so E = a - logOR*V and n1 =
				// E*N/(a+c).
				result = (aField.getValue().doubleValue() - (petoLogField
						.getValue().doubleValue() * peto_varianceField
						.getValue().doubleValue()))
						* nField.getValue().doubleValue()
						/ (aField.getValue().doubleValue() + cField.getValue()
								.doubleValue());
			} else if (aField.isNotEmpty()
					&& nField.isNotEmpty()
					&& cField.isNotEmpty()
					&& (aField.getValue().doubleValue() + cField.getValue()
							.doubleValue()) != 0.0 && petoLogField.isNotEmpty()
					&& peto_seField.isNotEmpty()
					&& peto_seField.getValue().doubleValue() != 0.0) {
				// As above, with V taken as 1/se^2, so logOR*V becomes logOR/se^2. The branch
				// requires se nonzero.
				result = (aField.getValue().doubleValue() - (petoLogField
						.getValue().doubleValue() / (peto_seField.getValue()
						.doubleValue() * peto_seField.getValue().doubleValue())))
						* nField.getValue().doubleValue()
						/ (aField.getValue().doubleValue() + cField.getValue()
								.doubleValue());
			} else if (rr_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& cField.isNotEmpty() && n2Field.isNotEmpty()
					&& aField.getValue().doubleValue() != 0.0
					&& cField.getValue().doubleValue() != 0.0
					&& n2Field.getValue().doubleValue() != 0.0) {
				// Solves var = 1/a - 1/n1 + 1/c - 1/n2 for n1. Zero counts are excluded to keep
				// the reciprocals finite.
				result = Double.valueOf(1.0 / ((1.0 / aField.getValue()
						.doubleValue())
						+ (1.0 / cField.getValue().doubleValue())
						- (1.0 / n2Field.getValue().doubleValue()) - rr_varianceField
						.getValue().doubleValue()));
			} else if (rrField.isNotEmpty() && aField.isNotEmpty()
					&& cField.isNotEmpty() && n2Field.isNotEmpty()
					&& cField.getValue().doubleValue() != 0.0
					&& rrField.getValue().doubleValue() != 0.0
					&& (!bField.isNotEmpty() || !dField.isNotEmpty() || bField
							.getValue().doubleValue() != 0.5 || dField
							.getValue().doubleValue() != 0.5)) {
				// Solves RR = (a/n1)/(c/n2) for n1, e.g. a 6, n2 20, RR 2, c 3 give 120/6 = 20.
				// The branch is skipped when b and d are both filled in with 0.5.
				result = (aField.getValue().doubleValue() * n2Field.getValue()
						.doubleValue())
						/ (rrField.getValue().doubleValue() * cField.getValue()
								.doubleValue());
			} else if (rdField.isNotEmpty()
					&& aField.isNotEmpty()
					&& n2Field.isNotEmpty()
					&& cField.isNotEmpty()
					&& (rdField.getValue().doubleValue() + (cField.getValue()
							.doubleValue() / n2Field.getValue()
							.doubleValue())) != 0.0) {
				// Solves RD = a/n1 - c/n2 for n1, e.g. a 6, RD 0.2, c 4, n2 40 give 6/0.3 = 20.
				result = aField.getValue().doubleValue()
						/ (rdField.getValue().doubleValue() + (cField
								.getValue().doubleValue() / n2Field.getValue()
								.doubleValue()));
			} else if (rd_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& dField.isNotEmpty() && n2Field.isNotEmpty()
					&& cField.isNotEmpty() && bField.isNotEmpty()
					&& (rd_varianceField.getValue().doubleValue() - (cField
							.getValue().doubleValue()
							* dField.getValue().doubleValue() / Math.pow(
							n2Field.getValue().doubleValue(), 3.0))) != 0.0) {
				result = Double
						.valueOf(Math
								.pow(aField.getValue().doubleValue()
										* bField.getValue().doubleValue()
										/ (rd_varianceField.getValue()
												.doubleValue() - (cField
												.getValue().doubleValue()
												* dField.getValue()
														.doubleValue() / Math
												.pow(n2Field.getValue()
														.doubleValue(), 3.0))),
										0.0));
			}

			return result;
		}

		@Override
		public boolean isContentValid(Double value) {
			// Group 1 must be positive and strictly below the overall total when that is known.
			return value == null
					|| (value.doubleValue() > 0 && (nField.isEmpty() || value
							.doubleValue() < nField.getValue().doubleValue()));
		}
	}
}
