package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;

/**
 * The dichotomous data calculator dialog. It declares the calculator fields for
 * the 2x2 table counts and variances, and the inner fields B and C; B derives
 * its value from the other fields.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {

	private CalculatorField aField;
	private CalculatorField cField;
	private CalculatorField dField;
	private CalculatorField nMinusField;
	private CalculatorField n1Field;
	private CalculatorField n2Field;
	private CalculatorField nField;
	private CalculatorField peto_varianceField;
	private CalculatorField orField;
	private CalculatorField or_varianceField;
	private CalculatorField rd_varianceField;
		
	private class CField extends RoundingIntegerCalculatorField {
		
		public CField() {
			super(DichotomousDataCalculatorDialog.this, true, false);
		}
	
		protected String getFieldName() {
			return Application.getString("ANL_C");
		}
			
		public boolean useSpinner() {
			return false;
		}
		
		public int getTextFieldWidth() {
			return 50;
		}		
	}

	private class BField extends RoundingIntegerCalculatorField {
		
		public BField() {
			super(DichotomousDataCalculatorDialog.this, false, false);
		}
	
		protected String getFieldName() {
			return Application.getString("ANL_B");
		}
			
		public boolean useSpinner() {
			return false;
		}
		
		public int getTextFieldWidth() {
			return 50;
		}
		
		/**
		 * <p>
		 * The calculate method tries to compute b using different formulas depending
		 * on which values are set. We start from the simplest formulas and then 
		 * go on to more complex ones. Whenever there is a chance that any operation will
		 * cause a division by zero, we explicitly test that.
		 * </p>
		 */
		public Double calculate() {
			
			// Branches are tried in order and the first whose inputs are all filled wins, so n1 −
			// a takes priority over every other formula. For example, n1=20 and a=5 give b=15.
			if (n1Field.isNotEmpty() && aField.isNotEmpty()) {
				return n1Field.getValue() - aField.getValue();
			}
			else if (dField.isNotEmpty() && nMinusField.isNotEmpty()) {
				// Here n- is treated as b + d.
				return nMinusField.getValue() - dField.getValue();
			}
			// b from the Peto variance
			else if (
				aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() && nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() &&
				peto_varianceField.isNotEmpty() && aField.getValue() <= n1Field.getValue() && 
				cField.getValue() <= n2Field.getValue() && aField.getValue() + cField.getValue() != 0 &&
				n1Field.getValue() > 0 && n2Field.getValue() > 0 && nField.getValue() > 1) 	{

				// Since n/(n·(n−1)) equals 1/(n−1), this is var·n·(n−1)/(n1·(a+c)) − d. The guards
				// above keep n−1, n1 and a+c from being zero.
				return peto_varianceField.getValue() /
					((n1Field.getValue() / nField.getValue()) * 
				    (nField.getValue() / (nField.getValue() * (nField.getValue() - 1))) *
				    (aField.getValue() + cField.getValue())) - dField.getValue();
			}
			else if (orField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
				!(cField.getValue() == 0) && !(orField.getValue() == 0)) {
				
				// This follows from OR = a·d/(b·c). For example, a=10, d=20, c=5 and OR=2 give
				// b=20.
				return (aField.getValue() * dField.getValue()) / (orField.getValue() * cField.getValue());
			}
			
			// b = 1 / ( var - (1/a) - (1/c) - (1/d) )
			else if (or_varianceField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
				aField.getValue() != 0 && cField.getValue() != 0 && dField.getValue() != 0 ) {

				// This solves var = 1/a + 1/b + 1/c + 1/d for b. The condition above tests a, c
				// and d for nonzero.
				return 1 / (or_varianceField.getValue() - (1 / aField.getValue()) - 
					   (1 / cField.getValue()) - (1 / dField.getValue()));
			}
			else if (rd_varianceField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
			n2Field.isNotEmpty() && n1Field.isNotEmpty() && aField.isNotEmpty() && aField.getValue() != 0) {

				// This solves var = a·b/n1³ + c·d/n2³ for b, which is why a must be nonzero.
				return ((rd_varianceField.getValue() - ((cField.getValue() * dField.getValue()) / 
					   Math.pow(n2Field.getValue(), 3))) * Math.pow(n1Field.getValue(), 3)) / 
					   aField.getValue();
			}
			else {
				// No branch has all its inputs, so b stays unknown.
				return null;
			}
		}

		/**
		 * <p>
		 * b can not be negative, nor larger than n1 or than n-. 
		 * </p>
		 */
		public boolean isContentValid(Double value) {
			// An empty result is accepted. Each upper bound applies only when its field is filled.
			return value == null || 
				(value >= 0 && 
				 (n1Field.isEmpty() || value <= n1Field.getValue()) &&
				 (nMinusField.isEmpty() || value <= nMinusField.getValue()));
		}
	}			
}
