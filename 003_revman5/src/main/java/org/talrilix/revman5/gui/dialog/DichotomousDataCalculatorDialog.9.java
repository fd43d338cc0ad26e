package org.talrilix.revman5.gui.dialog;
import javax.swing.JRadioButton;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Stat;

/**
 * Calculator linking 2x2 counts (a, c events out of n1, n2), risk ratio, control event rate and
 * risk difference. Each field's calculate() tries its sources in a fixed order, and
 * isContentValid() rejects a value that conflicts with fields already filled.
 */
@SuppressWarnings("serial")
public class DichotomousDataCalculatorDialog
	extends CalculatorDialog
	implements Recalculate {

    private JRadioButton rdb90;

    private JRadioButton rdb95;

    private JRadioButton rdb99;

    private CalculatorField aField;

    private CalculatorField bField;

    private CalculatorField cField;

    private CalculatorField dField;

    private CalculatorField n1Field;

    private CalculatorField n2Field;

    private CalculatorField controlEventRateField;

    private CalculatorField rrField;

    private CalculatorField rrLogField;

    private CalculatorField rr_seField;

    private CalculatorField rr_zField;

    private CalculatorField rr_pValueField;

    private CalculatorField rdField;

    private CalculatorField rd_seField;

    private CalculatorField rd_varianceField;

    private CalculatorField rd_ciStartField;

    private CalculatorField rd_ciEndField;

    private CalculatorField rd_zField;

    private CalculatorField rd_pValueField;

    /**
     * z for the risk ratio, formed on the log scale as log RR / SE.
     */
    private class RR_zField
	    extends ZCalculatorField {

	public RR_zField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_Z");
	}

	public boolean useSpinner() {
	    return false;
	}

	public int getTextFieldWidth() {
	    return 60;
	}

	public Double calculate() {
	    if (rrLogField.isNotEmpty() && rr_seField.isNotEmpty()
		    && ((Double) rr_seField.getValue()).doubleValue() != 0) {
		return new Double(((Double) rrLogField.getValue()).doubleValue()
			/ ((Double) rr_seField.getValue()).doubleValue());
	    }
	    // Without log RR and a nonzero SE, z comes from the p-value, with rrLogField passed in.
	    return getQNorm(rr_pValueField, rrLogField);
	}

	public boolean isContentValid(Double newZ) {
	    return isValid(newZ, rrField, rrLogField);
	}
    }

    private class RR_pValueField
	    extends ZeroToOneDoubleCalculatorField {

	public RR_pValueField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("LBL_PVALUE");
	}

	public boolean useSpinner() {
	    return false;
	}

	public int getTextFieldWidth() {
	    return 60;
	}

	public Double calculate() {
	    if (rr_zField.isNotEmpty()) {
		// Two-sided p-value: 2 * (1 - Phi(|z|)). For example, z = 1.96 gives about 0.05.
		return new Double(2
			* (1 - Stat.pNorm(Math.abs(((Double) rr_zField
				.getValue()).doubleValue()))));
	    }
	    return null;
	}

	public boolean isContentValid(Double newPValue) {
	    return newPValue == null
		    || (newPValue.doubleValue() >= 0
			    && newPValue.doubleValue() <= 1);
	}
    }

    private class RDField
	    extends DoubleCalculatorField {

	public RDField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("SME_RD");
	}

	public boolean useSpinner() {
	    return false;
	}

	public Double calculate() {
	    // Counts take precedence over every other source. For example, 10/50 - 5/50 = 0.1. Zero
	    // group sizes skip to the next source.
	    if (aField.isUsable() && n1Field.isUsable() && cField.isUsable()
		    && n2Field.isUsable()
		    && ((Double) n1Field.getValue()).doubleValue() != 0
		    && ((Double) n2Field.getValue()).doubleValue() != 0) {
		return new Double(
			((Double) aField.getValue()).doubleValue()
				/ ((Double) n1Field.getValue()).doubleValue()
				- ((Double) cField.getValue()).doubleValue()
					/ ((Double) n2Field.getValue())
							.doubleValue());
	    } else if (rd_ciStartField.isNotEmpty() && rd_seField.isNotEmpty()) {
		// getFactor() scales the SE to the half-width of the interval, so the estimate lies one
		// half-width above the lower limit.
		return new Double(
			((Double) rd_ciStartField.getValue()).doubleValue()
				+ getFactor()
					* ((Double) rd_seField.getValue())
							.doubleValue());
	    } else if (rd_ciEndField.isNotEmpty() && rd_seField.isNotEmpty()) {
		return new Double(
			((Double) rd_ciEndField.getValue()).doubleValue()
				- getFactor()
					* ((Double) rd_seField.getValue())
							.doubleValue());
	    } else if (rd_ciStartField.isNotEmpty()
		    && rd_ciEndField.isNotEmpty()) {
		// Midpoint of the limits. This assumes an interval symmetric about RD.
		return new Double((((Double) rd_ciStartField.getValue())
			.doubleValue() + ((Double) rd_ciEndField.getValue())
			.doubleValue()) / 2);
	    } else if (rd_zField.isNotEmpty()
		    && rd_seField.isNotEmpty()) {
		return new Double(
			((Double) rd_zField.getValue()).doubleValue()
				* ((Double) rd_seField.getValue())
						.doubleValue());
	    } else if (rrField.isNotEmpty()
		    && controlEventRateField.isNotEmpty()) {
		// RD = (RR - 1) * CER. For example, RR 2 and CER 0.3 give RD 0.3.
		return new Double(
			(((Double) rrField.getValue()).doubleValue() - 1)
				* ((Double) controlEventRateField.getValue())
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRd) {
	    if (newRd == null) {
		return true;
	    }
	    boolean success = (newRd.doubleValue() >= -1
		    && newRd.doubleValue() <= 1);
	    if (success && rd_seField.isNotEmpty()) {
		double tmp = newRd.doubleValue()
			+ getFactor()
				* ((Double) rd_seField.getValue())
						.doubleValue();
		// A confidence limit may go past [-1, 1] only by a margin that depends on the selected
		// level. If no level is selected, success keeps its earlier value.
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    // This check is reached only if the upper limit RD + factor*SE passed. It then applies the
	    // same bound to the lower limit.
	    if (success && rd_seField.isNotEmpty()) {
		double tmp = newRd.doubleValue()
			- getFactor()
				* ((Double) rd_seField.getValue())
						.doubleValue();
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    // Strict inequalities, so RD equal to either limit is rejected.
	    if (success && rd_ciStartField.isNotEmpty()) {
		success &= ((Double) rd_ciStartField.getValue()).doubleValue()
			< newRd.doubleValue();
	    }
	    if (success && rd_ciEndField.isNotEmpty()) {
		success &= ((Double) rd_ciEndField.getValue()).doubleValue()
			> newRd.doubleValue();
	    }
	    // RD must have the same sign as z, and must be exactly 0 when z is 0.
	    if (success && rd_zField.isNotEmpty()) {
		if (((Double) rd_zField.getValue()).doubleValue() == 0) {
		    success &= newRd.doubleValue() == 0;
		} else if (((Double) rd_zField.getValue()).doubleValue() > 0) {
		    success &= newRd.doubleValue() > 0;
		} else {
		    success &= newRd.doubleValue() < 0;
		}
	    }
	    if (success && rrField.isNotEmpty()
		    && ((Double) rrField.getValue()).doubleValue() != 1) {
		// From RD = (RR - 1) * CER, RD / (RR - 1) is the implied control event rate. It must lie
		// in [0, 1], give or take the precision. RR = 1 is skipped to avoid dividing by zero.
		double tmp = newRd.doubleValue()
			/ (((Double) rrField.getValue()).doubleValue() - 1);
		success &= tmp >= -getPrecisionNumber() && tmp <= 1
			+ getPrecisionNumber();
	    }
	    if (success && controlEventRateField.isNotEmpty()
		    && ((Double) controlEventRateField.getValue()).doubleValue() != 0) {
		// RD / CER + 1 is the implied risk ratio and must not be negative. Multiplied by CER it
		// gives the experimental event rate, which must not exceed 1. For example, CER 0.2 and RD
		// 0.1 give RR 1.5 and a rate of 0.3.
		double tmp = newRd.doubleValue()
			/ ((Double) controlEventRateField.getValue())
					.doubleValue()
			+ 1;
		success &= tmp >= -getPrecisionNumber()
			&& (tmp
				* ((Double) controlEventRateField.getValue())
						.doubleValue()) <= 1
					+ getPrecisionNumber();
	    }
	    return success;
	}
    }

    private class RD_SEField
	    extends PositiveDoubleCalculatorField {

	public RD_SEField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_SE");
	}

	public boolean useSpinner() {
	    return false;
	}

	public int getTextFieldWidth() {
	    return 60;
	}

	public Double calculate() {
	    if (rd_varianceField.isNotEmpty()) {
		return new Double(
			Math.sqrt(
				((Double) rd_varianceField.getValue())
						.doubleValue()));
	    } else if (rdField.isNotEmpty() && rd_ciStartField.isNotEmpty()) {
		// SE is the half-width divided by the factor, taken from whichever limit is filled.
		return new Double(
			(((Double) rdField.getValue()).doubleValue()
				- ((Double) rd_ciStartField.getValue())
					.doubleValue()) / getFactor());
	    } else if (rdField.isNotEmpty() && rd_ciEndField.isNotEmpty()) {
		return new Double(
			(((Double) rd_ciEndField.getValue()).doubleValue()
				- ((Double) rdField.getValue()).doubleValue())
				/ getFactor());
	    } else if (rd_zField.isNotEmpty() && rdField.isNotEmpty()) {
		return new Double(
			((Double) rdField.getValue()).doubleValue()
				/ ((Double) rd_zField.getValue())
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newSE) {
	    if (newSE == null) {
		return true;
	    }
	    boolean success = (newSE.doubleValue() > 0);
	    if (success && rdField.isNotEmpty()) {
		double tmp = ((Double) rdField.getValue()).doubleValue()
			+ getFactor() * newSE.doubleValue();
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    if (success && rdField.isNotEmpty()) {
		double tmp = ((Double) rdField.getValue()).doubleValue()
			- getFactor() * newSE.doubleValue();
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    if (success && rd_zField.isNotEmpty()) {
		double tmp = ((Double) rd_zField.getValue()).doubleValue()
			* newSE.doubleValue();
		// z * SE equals RD, so its magnitude cannot exceed 1.
		success &= tmp >= -1 && tmp <= 1;
	    }
	    return success;
	}
    }

    private class RD_VarianceField
	    extends PositiveDoubleCalculatorField {

	public RD_VarianceField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_VARIANCE");
	}

	public boolean useSpinner() {
	    return false;
	}

	public int getTextFieldWidth() {
	    return 60;
	}

	public Double calculate() {
	    // Both group sizes must be usable and nonzero before any cell count is read.
	    if (n1Field.isUsable() && n2Field.isUsable()) {
		double n1 = ((Double) n1Field.getValue()).doubleValue();
		double n2 = ((Double) n2Field.getValue()).doubleValue();
		if (n1 != 0 && n2 != 0 && aField.isUsable()
			&& bField.isUsable() && cField.isUsable()
			&& dField.isUsable()) {
		    double a = ((Double) aField.getValue()).doubleValue();
		    double b = ((Double) bField.getValue()).doubleValue();
		    double c = ((Double) cField.getValue()).doubleValue();
		    double d = ((Double) dField.getValue()).doubleValue();
		    // Zero-cell correction: if any cell is 0, add 0.5 to every cell and 1 to each group
		    // total (two half cells per group). For example, a=0, b=10, c=5, d=5, n1=n2=10 becomes
		    // 0.5, 10.5, 5.5, 5.5 and n=11, so the variance is (5.25 + 30.25) / 1331 ≈ 0.0267.
		    if (a == 0 || b == 0 || c == 0 || d == 0) {
			a += 0.5;
			b += 0.5;
			c += 0.5;
			d += 0.5;
			n1++;
			n2++;
		    }
		    // Var(RD) = a*b/n1^3 + c*d/n2^3. When b = n1 - a this is p1(1-p1)/n1 plus the same
		    // term for group 2.
		    return new Double(a * b / Math.pow(n1, 3)
			    + c * d / Math.pow(n2, 3));
		}
	    }
	    // Used only when the counts cannot give the variance.
	    if (rd_seField.isNotEmpty()) {
		double tmp = ((Double) rd_seField.getValue()).doubleValue();
		return new Double(tmp * tmp);
	    }
	    return null;
	}

	public boolean isContentValid(Double newVariance) {
	    return newVariance == null
		    || newVariance.doubleValue() >= 0;
	}
    }

    private class RD_CIStartField
	    extends DoubleCalculatorField {

	public RD_CIStartField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_CI_START");
	}

	public boolean useSpinner() {
	    return false;
	}

	public Double calculate() {
	    if (rdField.isNotEmpty() && rd_seField.isNotEmpty()) {
		return new Double(
			((Double) rdField.getValue()).doubleValue()
				- getFactor()
					* ((Double) rd_seField.getValue())
							.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRDCIStart) {
	    if (newRDCIStart == null) {
		return true;
	    }
	    boolean success = false;
	    // success starts false, so with no level selected every non-null lower limit is rejected.
	    if (rdb90.isSelected()) {
		success = newRDCIStart.doubleValue() >= -1.71
				&& newRDCIStart.doubleValue() <= 1.71;
	    } else if (rdb95.isSelected()) {
		success = newRDCIStart.doubleValue() >= -1.85
				&& newRDCIStart.doubleValue() <= 1.85;
	    } else if (rdb99.isSelected()) {
		success = newRDCIStart.doubleValue() >= -2.12
				&& newRDCIStart.doubleValue() <= 2.12;
	    }
	    if (success && rdField.isNotEmpty() && newRDCIStart != null) {
		success &= ((Double) rdField.getValue()).doubleValue()
				> newRDCIStart.doubleValue();
	    }
	    if (success && rd_ciEndField.isNotEmpty() && newRDCIStart != null) {
		success &= ((Double) rd_ciEndField.getValue()).doubleValue()
				> newRDCIStart.doubleValue();
	    }
	    return success;
	}
    }

    private class RD_CIEndField
	    extends DoubleCalculatorField {

	public RD_CIEndField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_CI_END");
	}

	public boolean useSpinner() {
	    return false;
	}

	public Double calculate() {
	    if (rdField.isNotEmpty() && rd_seField.isNotEmpty()) {
		return new Double(((Double) rdField.getValue()).doubleValue()
			+ getFactor()
				* ((Double) rd_seField.getValue())
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRDCIEnd) {
	    if (newRDCIEnd == null) {
		return true;
	    }
	    boolean success = false;
	    if (rdb90.isSelected()) {
		success = newRDCIEnd.doubleValue() >= -1.71
				&& newRDCIEnd.doubleValue() <= 1.71;
	    } else if (rdb95.isSelected()) {
		success = newRDCIEnd.doubleValue() >= -1.85
				&& newRDCIEnd.doubleValue() <= 1.85;
	    } else if (rdb99.isSelected()) {
		success = newRDCIEnd.doubleValue() >= -2.12
				&& newRDCIEnd.doubleValue() <= 2.12;
	    }
	    if (success && rdField.isNotEmpty() && newRDCIEnd != null) {
		success &= ((Double) rdField.getValue()).doubleValue()
				< newRDCIEnd.doubleValue();
	    }
	    if (success && rd_ciStartField.isNotEmpty() && newRDCIEnd != null) {
		success &= ((Double) rd_ciStartField.getValue()).doubleValue()
				< newRDCIEnd.doubleValue();
	    }
	    return success;
	}
    }

    private class RD_zField
	    extends ZCalculatorField {

	public RD_zField() {
	    super(DichotomousDataCalculatorDialog.this, false);
	}

	protected String getFieldName() {
	    return Application.getString("ANL_Z");
	}

	public boolean useSpinner() {
	    return false;
	}

	public int getTextFieldWidth() {
	    return 60;
	}

	public Double calculate() {
	    // The SE must be nonzero here, or the division would give an infinite z.
	    if (rdField.isNotEmpty() && rd_seField.isNotEmpty()
		    && ((Double) rd_seField.getValue()).doubleValue() != 0) {
		return new Double(
			((Double) rdField.getValue()).doubleValue()
				/ ((Double) rd_seField.getValue())
						.doubleValue());
	    } else if (rd_pValueField.isNotEmpty()) {
		// The inverse of the two-sided p-value gives |z| only. For example, p = 0.05 gives 1.96.
		Double z = Stat.qNorm(
			1 - ((Double) rd_pValueField.getValue()).doubleValue()
				/ 2);
		// The sign comes from the value typed into this field if there is one, otherwise from the
		// sign of RD. Positive is the default.
		if (getEnteredValue() == null) {
		    if (rdField.isNotEmpty()
			    && ((Double) rdField.getValue()).doubleValue() < 0) {
			return new Double(-z.doubleValue());
		    }
		    return new Double(z.doubleValue());
		} else if (getEnteredValue().doubleValue() < 0) {
		    return new Double(-z.doubleValue());
		} else {
		    return new Double(z.doubleValue());
		}
	    }
	    return null;
	}

	// The sign of z has to match the sign of the log effect and the side
	// of 1 on which the effect lies.
	@Override
	boolean isValid(Double z, CalculatorField effect,
		CalculatorField logEffect) {
	    boolean success = true;
	    if (success && logEffect.isNotEmpty() && z != null) {
		if (((Double) logEffect.getValue()).doubleValue() == 0) {
		    success &= z.doubleValue() == 0;
		} else if (((Double) logEffect.getValue()).doubleValue() > 0) {
		    success &= z.doubleValue() > 0;
		} else {
		    success &= z.doubleValue() < 0;
		}
	    }
	    if (success && effect.isNotEmpty() && z != null) {
		if (((Double) effect.getValue()).doubleValue() == 1) {
		    success &= z.doubleValue() == 0;
		} else if (((Double) effect.getValue()).doubleValue() > 1) {
		    success &= z.doubleValue() > 0;
		} else {
		    success &= z.doubleValue() < 0;
		}
	    }
	    return success;
	}

	public boolean isContentValid(Double newZ) {
	    if (newZ == null) {
		return true;
	    }
	    boolean success = true;
	    if (success && rd_seField.isNotEmpty()) {
		double tmp = ((Double) rd_seField.getValue()).doubleValue()
			* newZ.doubleValue();
		// SE * z reproduces RD, so it must lie within [-1, 1].
		success &= tmp >= -1 && tmp <= 1;
	    }
	    if (success && rdField.isNotEmpty()) {
		if (((Double) rdField.getValue()).doubleValue() == 0) {
		    success &= newZ.doubleValue() == 0;
		} else if (((Double) rdField.getValue()).doubleValue() > 0) {
		    success &= newZ.doubleValue() > 0;
		} else {
		    success &= newZ.doubleValue() < 0;
		}
	    }
	    return success;
	}
    }

}
