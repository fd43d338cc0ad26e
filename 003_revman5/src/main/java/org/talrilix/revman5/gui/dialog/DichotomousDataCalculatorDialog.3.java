package org.talrilix.revman5.gui.dialog;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;

public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {

	private CalculatorField	aField;
	private CalculatorField	bField;
	private CalculatorField	dField;
	private CalculatorField	nPlusField;
	private CalculatorField	n1Field;
	private CalculatorField	n2Field;
	private CalculatorField	nField;
	private CalculatorField	controlEventRateField;
	private CalculatorField	petoLogField;
	private CalculatorField	peto_seField;
	private CalculatorField	peto_varianceField;
	private CalculatorField	orField;
	private CalculatorField	or_seField;
	private CalculatorField	or_varianceField;
	private CalculatorField	rrField;
	private CalculatorField	rr_seField;
	private CalculatorField	rr_varianceField;
	private CalculatorField	rdField;
	private CalculatorField	rd_seField;
	private CalculatorField	rd_varianceField;

	/**
	 * Derives the cell c of a 2x2 table in which n2 = c + d and n+ = a + c, as the rules below
	 * show. It tries one rule after another, and the first rule whose inputs are filled in and
	 * pass its guards decides the result.
	 */
	private class CField extends RoundingIntegerCalculatorField {

		/**
		 * Rule order sets priority: exact count identities come first, then the Peto, OR, RR and
		 * RD inversions, and the control event rate comes last. Reordering changes which value
		 * wins when several inputs are filled in.
		 */
		public Double calculate() {

			//  c = n2 - d
			if (n2Field.isNotEmpty() && dField.isNotEmpty()) {
				// For example, n2 = 50 and d = 20 give c = 30.
				return n2Field.getValue() - dField.getValue();
			}

			//  c = n+ - a
			if (aField.isNotEmpty() && nPlusField.isNotEmpty()) {
				return nPlusField.getValue() - aField.getValue();
			}

			//  c = V / (n1/n * n/(n*(n-1)) * (b+d)) - a
			if (	aField.isNotEmpty() && bField.isNotEmpty()
					&&	dField.isNotEmpty() && nField.isNotEmpty()
					&& n1Field.isNotEmpty() && n2Field.isNotEmpty()
					&&	peto_varianceField.isNotEmpty()
					&&	aField.getValue() <= n1Field.getValue()
					&&	(bField.getValue().doubleValue() + dField.getValue().doubleValue()) != 0d
					&&	n1Field.getValue() > 0d
					&&	n2Field.getValue() > 0d
					&&	nField.getValue() > 1) {
				// n/(n*(n-1)) reduces to 1/(n-1), so n > 1 is required. b + d, n1 and n2 are
				// checked to keep the other factors non-zero.
				return
					peto_varianceField.getValue() / (
						n1Field.getValue()/nField.getValue()
						*	(nField.getValue()/(nField.getValue() * (nField.getValue()-1d)))
						* 	(bField.getValue() + dField.getValue())
					)
					-	aField.getValue();
			}

			//  c = (a - lnOR*V) * n / (n1 - a)
			if (	aField.isNotEmpty() && nField.isNotEmpty()
					&&  n1Field.isNotEmpty() && n1Field.getValue().doubleValue() != 0d
					&&	petoLogField.isNotEmpty()
					&&	peto_varianceField.isNotEmpty()) {

				return (
					aField.getValue() - petoLogField.getValue() * peto_varianceField.getValue())
					*	nField.getValue() / (n1Field.getValue() - aField.getValue()
				);
			}

			//  c = (a - lnOR/SE^2) * n / (n1 - a)
			if (	aField.isNotEmpty() && nField.isNotEmpty()
					&&  n1Field.isNotEmpty() && n1Field.getValue().doubleValue() != 0d
					&&	petoLogField.isNotEmpty()
					&&	peto_seField.isNotEmpty()
					&&	peto_seField.getValue().doubleValue() != 0d) {

				return (
					aField.getValue() - petoLogField.getValue() / (peto_seField.getValue() * peto_seField.getValue()))
					*	nField.getValue() / (n1Field.getValue() - aField.getValue()
				);
			}

			//  c = ad/(OR*b)
			if (orField.isNotEmpty() && aField.isNotEmpty() && bField.isNotEmpty() && dField.isNotEmpty()
					&& bField.getValue().doubleValue() != 0d && orField.getValue().doubleValue() != 0d) {
				return aField.getValue() * dField.getValue() / (orField.getValue() * bField.getValue());
			}

			//  c = 1 / (Var -1/a -1/b -1/d)
			if (or_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& bField.isNotEmpty() && dField.isNotEmpty()
					&& aField.getValue().doubleValue() != 0d
					&& bField.getValue().doubleValue() != 0d
					&& dField.getValue().doubleValue() != 0d) {
				// Rearranges Var = 1/a + 1/b + 1/c + 1/d to solve for c. The guards keep a, b and
				// d non-zero.
				return 1d / (or_varianceField.getValue() - 1d/aField.getValue() - 1d/bField.getValue() - 1d/dField.getValue());
			}

			//  c = quadratic equation (several solutions)
			if (orField.isNotEmpty() && or_seField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty()) {

				// The OR and its SE with n1 and n2 define a quadratic in c, with coefficients
				// alpha, beta and gamma.
				double alpha = (1d - orField.getValue()) * (1d - orField.getValue()) + orField.getValue() * n1Field.getValue() * or_seField.getValue() * or_seField.getValue();
				double beta  = -1d * n2Field.getValue() * (2d * (1d - orField.getValue()) + n1Field.getValue() * orField.getValue() * or_seField.getValue() * or_seField.getValue());
				double gamma = n2Field.getValue() * (n2Field.getValue() + orField.getValue() * n1Field.getValue());

				double c1 = (-1d * beta + Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);
				double c2 = (-1d * beta - Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);

				// A negative discriminant makes both roots NaN. Every comparison then fails, so
				// control falls through to the later rules, as it also does when both roots are
				// negative or the control event rate is empty.
				if (c1 < 0 && c2 >= 0) {
					return c2;
				} else if (c1 >= 0 && c2 < 0) {
					return c1;
				} else if (c1 >= 0 && c2 >= 0 && controlEventRateField.isNotEmpty()) {
					// both roots are non-negative: the control event rate picks one
					double cutOff_c;

					// When OR is within 1e-5 of 1, the divisor OR*OR - 1 is near zero, so n2/2 is
					// used instead.
					if ( Math.abs(orField.getValue().doubleValue() - 1d) > 0.00001d ) {
						cutOff_c = (
								-1d * (orField.getValue() * n1Field.getValue() + n2Field.getValue()) +
								Math.sqrt(
										orField.getValue() *
										(orField.getValue() * n1Field.getValue() + n2Field.getValue()) *
										(n2Field.getValue() + n2Field.getValue() * orField.getValue())
										)
								)
								/ (orField.getValue() * orField.getValue() - 1d);
					} else {
						// OR close to 1: cutOff_c = n2/2
						cutOff_c = n2Field.getValue() / 2d;
					}

					// The cut-off, taken as a rate of n2, splits the two roots. A control event
					// rate below it selects the smaller root, and one at or above it selects the
					// larger root.
					if (cutOff_c / n2Field.getValue().doubleValue() > controlEventRateField.getValue().doubleValue()) {
						return Math.min(c1, c2);
					} else {
						return Math.max(c1, c2);
					}
				}
			}

			//  c = 1/(Var - (1/a) + (1/n1) + (1/n2))
			if (	rr_varianceField.isNotEmpty()
					&&	aField.isNotEmpty()
					&&	n1Field.isNotEmpty()
					&&	n2Field.isNotEmpty()
					&&	aField.getValue().doubleValue() != 0d
					&&	n1Field.getValue().doubleValue() != 0d
					&& n1Field.getValue().doubleValue() != 0d) {
				return 1d / (rr_varianceField.getValue() - 1d/aField.getValue() + 1d/n1Field.getValue() + 1d/n2Field.getValue());
			}

			//  c = an2/(RRn1)
			if (	aField.isNotEmpty() && n1Field.isNotEmpty()
					&& n2Field.isNotEmpty() && rrField.isNotEmpty()
					&&	n1Field.getValue().doubleValue() != 0d
					&&	rrField.getValue().doubleValue() != 0d
					&&	(	!bField.isNotEmpty()
							||	!dField.isNotEmpty()
							||	bField.getValue().doubleValue() != .5d
							|| dField.getValue().doubleValue() != .5d)) {
				// This rule is skipped only when b and d are both filled in and both equal 0.5.
				return aField.getValue() * n2Field.getValue() / (rrField.getValue() * n1Field.getValue());
			}

			//  c = (n2+RRn1) / (RRn1(SE^2+(n2+n1)/(n1n2)))
			if (	n1Field.isNotEmpty() && n2Field.isNotEmpty()
					&& rrField.isNotEmpty() && rr_seField.isNotEmpty()
					&& n1Field.getValue().doubleValue() != 0d
					&& n2Field.getValue().doubleValue() != 0d
					&& rrField.getValue().doubleValue() != 0d) {

				double temp = (rr_seField.getValue() * rr_seField.getValue()
						+	(n2Field.getValue() + n1Field.getValue()) / (n1Field.getValue() * n2Field.getValue()));

				// avoid dividing by zero
				if (temp != 0d) {
					// temp is checked against zero just above, because the code returns only when
					// the division is defined. Otherwise it falls through.
					return (n2Field.getValue() + rrField.getValue() * n1Field.getValue()) / (
							rrField.getValue() * n1Field.getValue() * temp);
				}
			}
				
			// c= solve quadratic equation
			if (	rdField.isNotEmpty() 
					&& rd_seField.isNotEmpty() 
					&& n1Field.isNotEmpty()
					&& n2Field.isNotEmpty() 
					&&	(	n1Field.getValue().doubleValue() != 0d 
						|| n2Field.getValue().doubleValue() != 0d)) {

				double alpha = Math.pow(n1Field.getValue(),2) * n2Field.getValue() + Math.pow(n1Field.getValue(),2);
				double beta = -1d * n2Field.getValue() * (
						Math.pow(n1Field.getValue(),2) * n2Field.getValue() +
						Math.pow(n1Field.getValue(),3)
				) +
				((2d) * rdField.getValue() * Math.pow(n1Field.getValue(),2) * Math.pow(n2Field.getValue(),2));

				double gamma = -1d * Math.pow(n1Field.getValue(),2) * Math.pow(n2Field.getValue(),3) * (
						rdField.getValue() * (1 - rdField.getValue()) -
						Math.pow(n1Field.getValue(),3) *
						Math.pow(n2Field.getValue(),3) *
						Math.pow(rd_seField.getValue(),2)
				);

				// Same root selection as the OR quadratic. NaN roots, or two negative roots, fall
				// through to the rules below.
				double c1 = (-1d * beta + Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);
				double c2 = (-1d * beta - Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);

				if (c1 < 0 && c2 >= 0) {
					return c2;
				} else if (c1 >= 0 && c2 < 0) {
					return c1;
				} else if (c1 >= 0 && c2 >= 0 && controlEventRateField.isNotEmpty()) {
					// both roots are non-negative: the control event rate picks one
					double cutOff_c;

					if ( Math.abs(rdField.getValue().doubleValue()) > 0.00001d ) {
						cutOff_c =
								(.5d - (n2Field.getValue() * rdField.getValue() / (n1Field.getValue() + n2Field.getValue())))*n2Field.getValue();
					} else {
						// RD close to 0: cutOff_c = n2/2
						cutOff_c = n2Field.getValue() / 2d;
					}

					if (cutOff_c / n2Field.getValue().doubleValue() > controlEventRateField.getValue().doubleValue()) {
						return Math.min(c1, c2);
					} else {
						return Math.max(c1, c2);
					}
				}
			}

			//  c = (a/n1 - RD) * n2
			if (	rdField.isNotEmpty() && aField.isNotEmpty()
					&&	n2Field.isNotEmpty() && n1Field.isNotEmpty()
					&&  n1Field.getValue().doubleValue() != 0d) {
				return ((aField.getValue()/n1Field.getValue()) - rdField.getValue()) * n2Field.getValue();
			}

			//  c = (Var - ab/n1^3) * n2^3 / d
			if (	rd_varianceField.isNotEmpty() && aField.isNotEmpty()
					&&	dField.isNotEmpty() && n2Field.isNotEmpty()
					&&  n1Field.isNotEmpty() && bField.isNotEmpty()
					&&	dField.getValue().doubleValue() != 0d) {

				return
					(rd_varianceField.getValue() -  (aField.getValue() * bField.getValue()) / Math.pow(n1Field.getValue(),3))
					*	Math.pow(n2Field.getValue(),3) / dField.getValue();
			}

			//  c = CER * n2
			if (controlEventRateField.isNotEmpty() && n2Field.isNotEmpty() && n2Field.getValue().doubleValue() != 0d) {
				// For example, a control event rate of 0.2 with n2 = 50 gives c = 10.
				return controlEventRateField.getValue() * n2Field.getValue();
			}

			// Returns null when no rule has enough inputs.
			return null;
		}

		/**
		 * Null counts as valid, since it means no value. Otherwise c must be at least 0 and may
		 * not exceed n2 or n+ when they are filled in, because both of those totals include c.
		 */
		public boolean isContentValid(Double value) {
			return 	value == null
						||	(value >= 0
						&& (n2Field.isEmpty() 		|| value <= n2Field.getValue())
						&& (nPlusField.isEmpty()	|| value <= nPlusField.getValue())
			);
		}
	}
}
