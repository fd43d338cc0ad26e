package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;

/**
 * Each inner field class derives its value from whichever other fields of this dialog are filled
 * and checks its content against them, so a value entered in one field must agree with the ratio,
 * its log, SE, variance, CI limits and z.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
    private CalculatorField aField, bField, cField, dField;

    private CalculatorField n1Field, n2Field;

    private CalculatorField controlEventRateField;

    private CalculatorField orField;

    private CalculatorField rrField, rrLogField, rr_seField, rr_varianceField,
			rr_ciStartField, rr_ciEndField, rr_logCIStartField,
			rr_logCIEndField, rr_zField, rdField;


	
	/**
	 * Risk ratio field. The 2x2 table takes precedence over every other source; the remaining
	 * sources are tried in a fixed order and the first match wins.
	 */
	private class RRField extends PositiveDoubleCalculatorField {
		
		public RRField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("SME_RR");
		}
		
		@Override
		public boolean useSpinner() {
			return false;
		}
		
		@Override
		public Double calculate() {
			// If the 2x2 table is usable (the 'b' and 'd' fields are optional
			// and count as 0 when empty), use the equation
			// RR = ((a * n2) / (c * n1)) if n1 != 0, n2 != 0
			// and (a != 0 or c != 0)
			//
			// In order to avoid problems with extreme values, the method will
			// add 0.5 to each cell of the 2x2 table if a == 0 or c == 0 or
			// a == n1 or c == n2.
			if (n1Field.isUsable()
					&& n2Field.isUsable()
					&& aField.isUsable()
					&& cField.isUsable()) {
				double n1 = n1Field.getValue();
				double n2 = n2Field.getValue();
				double a = aField.getValue();
				double c = cField.getValue();
				
				// n1 and n2 must be nonzero to avoid dividing by zero. When a is nonzero but c is
				// zero, the correction below makes c 0.5, so the final division stays finite.
				if ((n1 != 0) && (n2 != 0) && ((a != 0) || (c != 0))) {
					double b = 0.0;
					double d = 0.0;
					
					// b and d are read only as a pair. If just one of them is filled, both count
					// as 0.
					if (bField.isNotEmpty() && dField.isNotEmpty()) {
						b = bField.getValue();
						d = dField.getValue();
					}
					
					// 'Zero problem': 0.5 is added to all cells to avoid
					// problems with values of zero.
					if ((a == 0.0) || (c == 0.0) || (a == n1) || (c == n2)) {
						a += 0.5;
						b += 0.5;
						c += 0.5;
						d += 0.5;
						n1 += 1;
						n2 += 1;
					}
					
					// RR == 1 if b and d both hold the value 0.5
					if ((b == 0.5) && (d == 0.5)) {
						return 1.0;
					}
						
					return ((a * n2) / (c * n1));
				}
			}
			
			// The lower limit equals RR / exp(factor * SE), so multiplying by that exp recovers
			// RR. The upper limit is divided by the same term.
			if (rr_ciStartField.isNotEmpty() && rr_seField.isNotEmpty()) {
				return rr_ciStartField.getValue() * Math.exp(getFactor() * rr_seField.getValue());
			} else if (rr_ciEndField.isNotEmpty() && rr_seField.isNotEmpty()) {
				return rr_ciEndField.getValue() / Math.exp(getFactor() * rr_seField.getValue());
			} else if (rrLogField.isNotEmpty()) {
				return Math.exp(rrLogField.getValue());
			} else if (orField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& (1.0 - controlEventRateField.getValue() * (1.0 - orField.getValue())) != 0.0) {
				return orField.getValue() / (1.0 - controlEventRateField.getValue() * (1.0 - orField.getValue()));
			} else if (rdField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& (controlEventRateField.getValue() != 0.0)) {
				// RR = (p + RD) / p. Example: RD=0.1, p=0.2 gives 1.5. p=0 is excluded to avoid
				// dividing by zero.
				return (rdField.getValue() / controlEventRateField.getValue()) + 1.0;
			}

			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// An empty value is always accepted.
			if (value == null) {
				return true;
			}
			
			boolean success = value >= 0;
			if (success && rr_ciStartField.isNotEmpty()) {
				success &= (rr_ciStartField.getValue() < value);
			}
			if (success && rr_ciEndField.isNotEmpty()) {
				success &= (rr_ciEndField.getValue() > value);
			}
			// Note the special handling for cases where both value and the
			// CI limit are <= 1e-10
			if (success && rr_logCIStartField.isNotEmpty() &&
					((Math.exp(rr_logCIStartField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rr_logCIStartField.getValue()) < value);
			}
			if (success && rr_logCIEndField.isNotEmpty() &&
					((Math.exp(rr_logCIEndField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rr_logCIEndField.getValue()) > value);
			}
			// The sign of z must match the side of 1 that RR lies on; z=0 requires RR exactly 1.0.
			if (success && rr_zField.isNotEmpty()) {
				if (rr_zField.getValue() == 0.0) {
					success &= (value == 1.0);
				} else if (rr_zField.getValue() > 0.0) {
					success &= (value > 1.0);
				} else {
					success &= ((value < 1.0) && (value > 0.0));
				}
			}
			// RD / (RR - 1) is the implied control event rate, which must lie in [0, 1] within the
			// precision tolerance. Example: RD=0.1, RR=1.5 gives 0.2. RR=1 is skipped to avoid
			// dividing by zero.
			if (success && rdField.isNotEmpty() && (value != 1.0)) {
				double u = rdField.getValue() / ((value - 1.0));
				success &= ((u >= (0 - getPrecisionNumber())) &&
						(u <= (1.0 + getPrecisionNumber())));
			}
			return success;
		}
	}
	
	private class RRLogField extends DoubleCalculatorField {
		
		public RRLogField() {
			super(DichotomousDataCalculatorDialog.this, false);
		}

		@Override
		protected String getFieldName() {
			return Application.getString("SME_LOG_RR");
		}
		
		@Override
		public boolean useSpinner() {
			return false;
		}
		
		@Override
		public Double calculate() {
			if (rrField.isNotEmpty()) {
				// An RR of 0 gives negative infinity here.
				return Math.log(rrField.getValue());
			} else if (rr_logCIStartField.isNotEmpty() && rr_logCIEndField.isNotEmpty()) {
				// On the log scale the interval is symmetric, so its midpoint is log RR.
				return (rr_logCIStartField.getValue() + rr_logCIEndField.getValue()) / 2;
			} else if (rr_zField.isNotEmpty() && rr_seField.isNotEmpty()) {
				return rr_zField.getValue() * rr_seField.getValue();
			}
		
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			boolean success = true;
			if (success && rr_logCIStartField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIStartField.getValue() < value);
			}
			if (success && rr_logCIEndField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIEndField.getValue() > value);
			}
			// Ratio-scale limits are compared only above 1e-10, which keeps log(0) out of the
			// comparison.
			if (success && rr_ciStartField.isNotEmpty() &&
					(rr_ciStartField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rr_ciStartField.getValue()) < value);
			}
			if (success && rr_ciEndField.isNotEmpty() &&
					(rr_ciEndField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rr_ciEndField.getValue()) > value);
			}
			if (success && rr_zField.isNotEmpty() && (value != null)) {
				if (rr_zField.getValue() == 0.0) {
					success &= value == 0.0;
				} else if (rr_zField.getValue() > 0.0) {
					success &= value > 0.0;
				} else {
					success &= value < 0.0;
				}
			}
			return success;
		}
	}
	
	private class RR_SEField extends PositiveDoubleCalculatorField {
		
		public RR_SEField() {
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
			if (rr_varianceField.isNotEmpty()) {
				return Math.sqrt(rr_varianceField.getValue());
			} else if (rrLogField.isNotEmpty() && rr_logCIStartField.isNotEmpty()) {
				return (rrLogField.getValue() - rr_logCIStartField.getValue()) /
						getFactor();
			} else if (rrLogField.isNotEmpty() && rr_logCIEndField.isNotEmpty()) {
				return (rr_logCIEndField.getValue() - rrLogField.getValue())  /
						getFactor();
			} else if (rrLogField.isNotEmpty() && rr_zField.isNotEmpty() &&
					rr_zField.getValue() != 0.0) {
				return rrLogField.getValue() / rr_zField.getValue();
			}
			
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// SE must be strictly positive, whereas the variance field also accepts 0.
			return (value == null) || (value > 0);
		}
	}
	
	private class RR_VarianceField extends PositiveDoubleCalculatorField {
		
		public RR_VarianceField() {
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
		    // If the 2x2 table is usable, use the equation
			// var = 1/a + 1/c - 1/n1 - 1/n2 if n1 != 0, n2 != 0
			// and (a != 0 or c != 0)
			//
			// In order to avoid problems with extreme values, the method will
			// add 0.5 to a and c and 1 to n1 and n2 if a == 0 or c == 0 or
			// a == n1 or c == n2.
			
			if (n1Field.isUsable()
					&& n2Field.isUsable()
					&& aField.isUsable()
					&& cField.isUsable()) {
				double n1 = n1Field.getValue();
				double n2 = n2Field.getValue();
				double a = aField.getValue();
				double c = cField.getValue();
				
				if ((n1 != 0) && (n2 != 0) && ((a != 0) || (c != 0))) {
					// 'Zero problem': 0.5 is added to the cells to avoid
					// problems with values of zero.
					if ((a == 0.0) || (c == 0.0) || (a == n1) || (c == n2)) {
						a += 0.5;
						c += 0.5;
						n1 += 1;
						n2 += 1;
					}
					// Example: a=10, n1=20, c=5, n2=20 gives 0.1 + 0.2 - 0.05 - 0.05 = 0.2.
					return 1/a + 1/c - 1/n1 - 1/n2;
				}
			} 
			
			// SE squared is used only when the 2x2 table cannot supply the variance.
			if (rr_seField.isNotEmpty()) {
				return rr_seField.getValue() * rr_seField.getValue();
			}
			
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			return (value == null) || (value >= 0);
		}
	}
	
	private class RR_CIStartField extends PositiveDoubleCalculatorField {
		
		public RR_CIStartField() {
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
			// Computing from log RR and SE takes precedence over converting the log lower limit.
			if (rrLogField.isNotEmpty() && rr_seField.isNotEmpty()) {
				return Math.exp(rrLogField.getValue() - 
						getFactor() * rr_seField.getValue());
			} else if (rr_logCIStartField.isNotEmpty()) {
				return Math.exp(rr_logCIStartField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			if (value == null) {
				return true;
			}
			
			// The lower limit must be non-negative and below RR and the upper limit on both
			// scales.
			boolean success = value >= 0;
			if (success && rrField.isNotEmpty()) {
				success &= (rrField.getValue() > value);
			}
			if (success && rr_ciEndField.isNotEmpty()) {
				success &= (rr_ciEndField.getValue() > value);
			}
			// Note the special handling for cases where both value and the
			// compared value are <= 1e-10
			if (success && rrLogField.isNotEmpty() &&
					((Math.exp(rrLogField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rrLogField.getValue()) > value);
			}
			if (success && rr_logCIEndField.isNotEmpty() &&
					((Math.exp(rr_logCIEndField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rr_logCIEndField.getValue()) > value);
			}
			return success;
		}
	}
	
	private class RR_LogCIStartField extends DoubleCalculatorField {
		
		public RR_LogCIStartField() {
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
			if (rr_ciStartField.isNotEmpty()) {
				return Math.log(rr_ciStartField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			boolean success = true;
			if (success && rrLogField.isNotEmpty() && (value != null)) {
				success &= (rrLogField.getValue() > value);
			}
			if (success && rr_logCIEndField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIEndField.getValue() > value);
			}
			// The log is taken only above 1e-10, so a zero ratio-scale value is never compared as
			// negative infinity.
			if (success && rrField.isNotEmpty() &&
					(rrField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rrField.getValue()) > value);
			}
			if (success && rr_ciEndField.isNotEmpty() &&
					(rr_ciEndField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rr_ciEndField.getValue()) > value);
			}
			return success;
		}
	}
	
	private class RR_CIEndField extends PositiveDoubleCalculatorField {
		
		public RR_CIEndField() {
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
			if (rrLogField.isNotEmpty() && rr_seField.isNotEmpty()) {
				return Math.exp(rrLogField.getValue() + 
						getFactor() * rr_seField.getValue());
			} else if (rr_logCIEndField.isNotEmpty()) {
				return Math.exp(rr_logCIEndField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			if (value == null) {
				return true;
			}
			
			// The upper limit must be non-negative and above RR and the lower limit on both
			// scales.
			boolean success = value >= 0;
			if (success && rrField.isNotEmpty()) {
				success &= (rrField.getValue() < value);
			}
			if (success && rr_ciStartField.isNotEmpty()) {
				success &= (rr_ciStartField.getValue() < value);
			}
			// Note the special handling for cases where both value and the
			// compared value are <= 1e-10
			if (success && rrLogField.isNotEmpty() &&
					((Math.exp(rrLogField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rrLogField.getValue()) < value);
			}
			if (success && rr_logCIStartField.isNotEmpty() &&
					((Math.exp(rr_logCIStartField.getValue()) > 1e-10) ||
					(value > 1e-10))) {
				success &= (Math.exp(rr_logCIStartField.getValue()) < value);
			}
			return success;
		}
	}
	
	private class RR_LogCIEndField extends DoubleCalculatorField {
		
		public RR_LogCIEndField() {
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
			if (rr_ciEndField.isNotEmpty()) {
				return Math.log(rr_ciEndField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			boolean success = true;
			if (success && rrLogField.isNotEmpty() && (value != null)) {
				success &= (rrLogField.getValue() < value);
			}
			if (success && rr_logCIStartField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIStartField.getValue() < value);
			}
			if (success && rrField.isNotEmpty() && 
					(rrField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rrField.getValue()) < value);
			}
			if (success && rr_ciStartField.isNotEmpty() && 
					(rr_ciStartField.getValue() > 1e-10) &&
					(value != null)) {
				success &= (Math.log(rr_ciStartField.getValue()) < value);
			}
			return success;
		}
	}

}
