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
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import java.awt.event.ActionEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.gui.Help;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.AbstractButton;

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

    /**
     * Study data being edited, or null when the dialog was opened for an outcome alone; with null,
     * calculate never enables OK and onOK skips the update and only calls super.onOK.
     */
    private NumericStudyData numericStudyData;

    /**
     * Root of the layout built in $$$setupUI$$$; both getMainComponent and $$$getRootComponent$$$
     * return it.
     */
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

    /**
     * lblEvent and lblNoEvent head the event and non-event columns; lblGroup1 and lblGroup2 start
     * as "+" and "-" and are overwritten in the constructor with the outcome's group labels, with
     * the HTML stripped.
     */
    private JLabel lblEvent, lblNoEvent, lblGroup1, lblGroup2;
    /**
     * Confidence level buttons, put into one ButtonGroup in the constructor so only one can be
     * selected; getFactor and the risk difference bound checks read them directly.
     */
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

    /**
     * Listener shared by the four effect-measure check boxes; it stores the box state in the
     * matching setting, shows or hides that group panel and repacks the dialog.
     */
    private ActionListener actionListener;

    /**
     * Has no body; every component is created in $$$setupUI$$$ or in the constructor.
     */
    private void createUIComponents() {

    }

    /**
     * Check if rd, rr, or can all be calculated and with valid values
     */
    private boolean canCalculateRD_RR_OR() {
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
        // Needs n1 and n2 positive, N above 1 and all four cells filled, and then requires the
        // Peto variance product (n1/N)·(n2/(N(N−1)))·(a+c)·(b+d) to be positive; with a = c = 0
        // the product is 0 and the check fails, so no O − E or variance is built from a table
        // without events.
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
            super(recalculate, true);
        }

        /**
         * Constructor used by all four z fields in this dialog, each passing false; it supplies a
         * DoubleFilter as the document filter.
         */
        protected ZCalculatorField(Recalculate recalculate, boolean etchedBorder) {
            super(recalculate, new RevManDocumentFilter.DoubleFilter(), etchedBorder);
        }

        /**
         * Lets a subclass choose its own document filter as well as the border flag.
         */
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
            // Without a p-value there is nothing to invert, so null is returned and the z field
            // stays empty for this pass.
            if (pValue.isNotEmpty()) {
                // Inverts the two-sided p-value formula used by the p-value fields: z is the
                // normal quantile at 1 − p/2, so p = 0.05 gives about 1.96 and p = 1 gives 0; d is
                // never negative, and the sign is chosen below.
                Double d = Stat.qNorm((1 - pValue.getValue() / 2));
                // With no z typed by the user, the sign comes from the log effect: −d is returned
                // only if the log effect is negative and testSmallDifference accepts −d against
                // it, otherwise +d.
                if (getEnteredValue() == null) {
                    if (effectLog.isNotEmpty()
                            && effectLog.getValue() < 0
                            && testSmallDifference(-d, effectLog.getValue())
                    ) {
                        return -d;
                    }
                    return d;
                } else {
                    // A z typed by the user keeps its own sign; only the magnitude is recomputed
                    // from the p-value.
                    if (getEnteredValue() < 0) {
                        return -d;
                    }
                    return d;
                }
            } else {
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
            // success starts true and the checks can only narrow it, so a null value or empty
            // effect fields leave the result true.
            boolean success = true;
            if (success
                    && logEffect.isNotEmpty()
                    && value != null) {
                // On the log scale z must share the sign of the log effect: a log effect of 0.4
                // needs z > 0, −0.4 needs z < 0, and exactly 0 needs z exactly 0.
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
                // On the ratio scale 1 is the point of no effect: an effect of 1.5 needs z > 0,
                // 0.6 needs z < 0, and exactly 1 needs z = 0.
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
        // 90 and 99 are tested explicitly; any other state, including no button selected, falls
        // back to the 95% factor.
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
        // Besides canCalculatePOR, this also requires a ≤ n1 and c ≤ n2; when any guard fails it
        // returns null, and every caller then skips its O − E based formula.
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
            // O − E for group 1: observed a minus the count expected with no effect, n1·(a+c)/N.
            // Example: a=10, c=5, n1=50, N=100 gives 10 − 50·15/100 = 2.5.
            return aField.getValue()
                    - (n1Field.getValue() * (aField.getValue() + cField.getValue()) / nField.getValue());
        } else {
            // Null tells PetoLogField, Peto_SEField and Peto_VarianceField to try their next
            // formula.
            return null;
        }
    }

    /**
     * Field for cell A of the 2x2 table, derived from the other fields where possible.
     */
    private class AField
            extends RoundingIntegerCalculatorField {

        /**
         * Passes the enclosing dialog as the Recalculate instance; the two flags are parent
         * settings, and they differ among the cell fields.
         */
        public AField() {
            super(DichotomousDataCalculatorDialog.this, true, true);
        }

        protected String getFieldName() {
            return Application.getString("ANL_A");
        }

        /**
         * Always false, because USESPINNER is a false constant.
         */
        public boolean useSpinner() {
            return DichotomousDataCalculatorDialog.USESPINNER;
        }

        /**
         * Cell and total fields use width 50; the SE, variance, z and p-value fields use 60.
         */
        public int getTextFieldWidth() {
            return 50;
        }

        @Override
        public Double calculate() {
            // The branches run from plain table identities to formulas that invert a statistic,
            // and the first branch whose inputs are present wins, even where a later branch could
            // also apply.
            if (n1Field.isNotEmpty()
                    && bField.isNotEmpty()) {
                // Row identity a = n1 − b; for example n1=50 and b=40 give a=10.
                return n1Field.getValue()
                        - bField.getValue();
            } else if (cField.isNotEmpty()
                    && nPlusField.isNotEmpty()) {
                // Column identity a = n+ − c, where n+ is the event total a + c computed by
                // NPlusField.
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
                // Divides the Peto variance by the product built from n1, n2, N and b + d, then
                // subtracts c. That divisor needs b + d non-zero and N above 1.
                return peto_varianceField.getValue() /
                        ((n1Field.getValue()
                                / nField.getValue())
                                * (n2Field.getValue()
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
                // Inverts the Peto log odds ratio lnOR = (a − n1(a+c)/N)/V: multiplying out gives
                // a·(N − n1) = lnOR·V·N + n1·c. With lnOR·V = 2.5, N=100, n1=50 and c=5 this is
                // (250 + 250)/50 = 10.
                return (petoLogField.getValue()
                        * peto_varianceField.getValue() * nField.getValue()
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
                // Same inversion with V replaced by 1/SE², the relation Peto_SEField uses in the
                // other direction (SE = √(1/V)); the guard keeps SE non-zero.
                return (petoLogField.getValue()
                        / (peto_seField.getValue() * peto_seField.getValue()) * nField.getValue()
                        + (n1Field.getValue()
                        * cField.getValue())) / (nField.getValue()
                        - n1Field.getValue());
            } else if (orField.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && cField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n2Field.getValue() - (cField.getValue() * (1 - orField.getValue()))
                    != 0) {
                // Solves OR = a·d/(b·c) for a, using b = n1 − a and d = n2 − c. Example: OR=2,
                // c=5, n1=50, n2=50 gives 2·5·50/(50 + 5) ≈ 9.09.
                return orField.getValue() * (cField.getValue()
                        * n1Field.getValue())
                        / (n2Field.getValue() - (cField.getValue()
                        * (1 - orField.getValue())));
            } else if (orField.isNotEmpty()
                    && bField.isNotEmpty()
                    && cField.isNotEmpty()
                    && dField.isNotEmpty()
                    && dField.getValue() != 0) {
                // a = OR·b·c/d; OR=2.25, b=40, c=5, d=45 gives 450/45 = 10.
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
                // Inverts var(lnOR) = 1/a + 1/b + 1/c + 1/d without the 0.5 correction; with var ≈
                // 0.3472, b=40, c=5, d=45 the leftover is 0.1, so a = 10.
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
                // From RR = (a/n1)/(c/n2): a = RR·c·n1/n2, so RR=2, c=5, n1=n2=50 gives 10; this
                // branch is skipped when b and d both hold 0.5, the case in which RRField returns
                // exactly 1.
                return rrField.getValue() * (cField.getValue()
                        * n1Field.getValue()) / n2Field.getValue();
            } else if (rdField.isNotEmpty()
                    && cField.isNotEmpty()
                    && n2Field.isNotEmpty()
                    && n1Field.isNotEmpty()
                    && n2Field.getValue() != 0) {
                // From RD = a/n1 − c/n2: a = c·n1/n2 + RD·n1; RD=0.1, c=5, n1=n2=50 gives 5 + 5 =
                // 10.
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
                // Inverts var(RD) = a·b/n1³ + c·d/n2³ for a, using the uncorrected form of that
                // variance.
                return ((rd_varianceField.getValue()
                        - (cField.getValue()
                        * dField.getValue()) / Math.pow(n2Field.getValue(),
                        3))
                        * Math.pow(n1Field.getValue(),
                        3))
                        / bField.getValue();
            } else {
                // Null leaves a empty for this sweep; the dialog's loop calls calculate again on a
                // later pass once other fields have been derived.
                return null;
            }
        }

        @Override
        public boolean isContentValid(Double value) {
            // Null passes; any other value must be non-negative and no larger than n1 or n+ when
            // those are filled, so a derived a of 60 with n1 = 50 is discarded instead of stored.
            return ((value == null)
                    || ((value >= 0)
                    && (n1Field.isEmpty()
                    || (value <= n1Field.getValue()))
                    && (nPlusField.isEmpty()
                    || (value <= nPlusField.getValue()))));
        }
    }


	/**
	 * Cell b, the non-event count of group 1, placed in the group 1 row and the non-event column
	 * of the layout; it is derived from the totals first, then by inverting the Peto variance, the
	 * odds ratio, the odds ratio variance or the risk difference variance.
	 */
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
			
			// b = n1 − a; n1=50 and a=10 give 40.
			if (n1Field.isNotEmpty() && aField.isNotEmpty()) {
				return n1Field.getValue() - aField.getValue();
			}
			else if (dField.isNotEmpty() && nMinusField.isNotEmpty()) {
				// b = n− − d, where n− is the non-event total b + d from NMinusField.
				return nMinusField.getValue() - dField.getValue();
			}
			// b from the Peto variance
			else if (
				aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() && nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() &&
				peto_varianceField.isNotEmpty() && aField.getValue() <= n1Field.getValue() && 
				cField.getValue() <= n2Field.getValue() && aField.getValue() + cField.getValue() != 0 &&
				n1Field.getValue() > 0 && n2Field.getValue() > 0 && nField.getValue() > 1) 	{

				// This is var·n²·(n−1)/(n1·n2·(a+c)) − d. The guards above keep n−1, n1, n2 and a+c
				// from being zero.
				return peto_varianceField.getValue() /
					((n1Field.getValue() / nField.getValue()) * 
				    (n2Field.getValue() / (nField.getValue() * (nField.getValue() - 1))) *
				    (aField.getValue() + cField.getValue())) - dField.getValue();
			}
			else if (orField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
				!(cField.getValue() == 0) && !(orField.getValue() == 0)) {
				
				// b = a·d/(OR·c); with a=10, d=45, OR=2.25 and c=5 this is 450/11.25 = 40. The
				// guard keeps c and OR non-zero.
				return (aField.getValue() * dField.getValue()) / (orField.getValue() * cField.getValue());
			}
			
			// b = 1 / ( var - (1/a) - (1/c) - (1/d) )
			else if (or_varianceField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
				aField.getValue() != 0 && cField.getValue() != 0 && dField.getValue() != 0 ) {

				// With a=10, c=5, d=45 and var ≈ 0.3472, removing the reciprocals 0.1, 0.2 and
				// 0.0222 leaves 0.025, so b = 40.
				return 1 / (or_varianceField.getValue() - (1 / aField.getValue()) - 
					   (1 / cField.getValue()) - (1 / dField.getValue()));
			}
			else if (rd_varianceField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() &&
			n2Field.isNotEmpty() && n1Field.isNotEmpty() && aField.isNotEmpty() && aField.getValue() != 0) {

				// Inverts var(RD) = a·b/n1³ + c·d/n2³ for b: (var − c·d/n2³)·n1³/a, with a checked
				// non-zero.
				return ((rd_varianceField.getValue() - ((cField.getValue() * dField.getValue()) / 
					   Math.pow(n2Field.getValue(), 3))) * Math.pow(n1Field.getValue(), 3)) / 
					   aField.getValue();
			}
			else {
				return null;
			}
		}

		/**
		 * <p>
		 * b can not be negative, nor larger than n1 or than n-. 
		 * </p>
		 */
		public boolean isContentValid(Double value) {
			return value == null || 
				(value >= 0 && 
				 (n1Field.isEmpty() || value <= n1Field.getValue()) &&
				 (nMinusField.isEmpty() || value <= nMinusField.getValue()));
		}
	}

	/**
	 * Cell c, the event count of group 2; it has the longest chain of formulas here, including two
	 * quadratics that recover c from a ratio or difference together with its SE and the two group
	 * sizes.
	 */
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

		/**
		 * Each branch returns as soon as its inputs are present; a failing guard falls through to
		 * the next branch, and so does a quadratic branch whose roots cannot be chosen or the
		 * RR-with-SE branch when its divisor is zero.
		 */
		public Double calculate() {

			//  c = n2 - d
			if (n2Field.isNotEmpty() && dField.isNotEmpty()) {
				// n2=50 and d=45 give c=5.
				return n2Field.getValue() - dField.getValue();
			}

			//  c = n+ - a
			if (aField.isNotEmpty() && nPlusField.isNotEmpty()) {
				return nPlusField.getValue() - aField.getValue();
			}

			//  c = V / (n1/n * n2/(n*(n-1)) * (b+d)) - a
			if (	aField.isNotEmpty() && bField.isNotEmpty()
					&&	dField.isNotEmpty() && nField.isNotEmpty()
					&& n1Field.isNotEmpty() && n2Field.isNotEmpty()
					&&	peto_varianceField.isNotEmpty()
					&&	aField.getValue() <= n1Field.getValue()
					&&	(bField.getValue().doubleValue() + dField.getValue().doubleValue()) != 0d
					&&	n1Field.getValue() > 0d
					&&	n2Field.getValue() > 0d
					&&	nField.getValue() > 1) {
				// n*(n-1) needs n > 1. b + d, n1 and n2 are checked to keep the other factors
				// non-zero.
				return
					peto_varianceField.getValue() / (
						n1Field.getValue()/nField.getValue()
						*	(n2Field.getValue()/(nField.getValue() * (nField.getValue()-1d)))
						* 	(bField.getValue() + dField.getValue())
					)
					-	aField.getValue();
			}

			//  c = (a - lnOR*V) * n / n1 - a
			if (	aField.isNotEmpty() && nField.isNotEmpty()
					&&  n1Field.isNotEmpty() && n1Field.getValue().doubleValue() != 0d
					&&	petoLogField.isNotEmpty()
					&&	peto_varianceField.isNotEmpty()) {

				// Inverts O − E = lnOR·V with the expected count n1(a+c)/N: a + c = (a −
				// lnOR·V)·N/n1, then a is subtracted. With a=10, lnOR·V=2.5, N=100 and n1=50:
				// 7.5·2 − 10 = 5.
				return (
					aField.getValue() - petoLogField.getValue() * peto_varianceField.getValue())
					*	nField.getValue() / n1Field.getValue()
					-	aField.getValue();
			}

			//  c = (a - lnOR/SE^2) * n / n1 - a
			if (	aField.isNotEmpty() && nField.isNotEmpty()
					&&  n1Field.isNotEmpty() && n1Field.getValue().doubleValue() != 0d
					&&	petoLogField.isNotEmpty()
					&&	peto_seField.isNotEmpty()
					&&	peto_seField.getValue().doubleValue() != 0d) {

				// Same as the branch above with V written as 1/SE².
				return (
					aField.getValue() - petoLogField.getValue() / (peto_seField.getValue() * peto_seField.getValue()))
					*	nField.getValue() / n1Field.getValue()
					-	aField.getValue();
			}

			//  c = ad/(OR*b)
			if (orField.isNotEmpty() && aField.isNotEmpty() && bField.isNotEmpty() && dField.isNotEmpty()
					&& bField.getValue().doubleValue() != 0d && orField.getValue().doubleValue() != 0d) {
				// a=10, d=45, OR=2.25, b=40 give 450/90 = 5.
				return aField.getValue() * dField.getValue() / (orField.getValue() * bField.getValue());
			}

			//  c = 1 / (Var -1/a -1/b -1/d)
			if (or_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& bField.isNotEmpty() && dField.isNotEmpty()
					&& aField.getValue().doubleValue() != 0d
					&& bField.getValue().doubleValue() != 0d
					&& dField.getValue().doubleValue() != 0d) {
				// With var ≈ 0.3472, a=10, b=40, d=45, the reciprocals 0.1, 0.025 and 0.0222 leave
				// 0.2, so c = 5.
				return 1d / (or_varianceField.getValue() - 1d/aField.getValue() - 1d/bField.getValue() - 1d/dField.getValue());
			}

			//  c = quadratic equation (several solutions)
			if (orField.isNotEmpty() && or_seField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty()) {

				// alpha, beta and gamma are the coefficients of alpha·c² + beta·c + gamma = 0,
				// built from OR, SE(lnOR), n1 and n2; the two roots follow from the quadratic
				// formula.
				double alpha = (1d - orField.getValue()) * (1d - orField.getValue()) + orField.getValue() * n1Field.getValue() * or_seField.getValue() * or_seField.getValue();
				double beta  = -1d * n2Field.getValue() * (2d * (1d - orField.getValue()) + n1Field.getValue() * orField.getValue() * or_seField.getValue() * or_seField.getValue());
				double gamma = n2Field.getValue() * (n2Field.getValue() + orField.getValue() * n1Field.getValue());

				// A negative discriminant makes Math.sqrt return NaN, so both roots are NaN; every
				// comparison below is then false and the branch falls through to the next formula.
				double c1 = (-1d * beta + Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);
				double c2 = (-1d * beta - Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);

				// A count cannot be negative, so when exactly one root is non-negative that root
				// is c.
				if (c1 < 0 && c2 >= 0) {
					return c2;
				} else if (c1 >= 0 && c2 < 0) {
					return c1;
				} else if (c1 >= 0 && c2 >= 0 && controlEventRateField.isNotEmpty()) {
					// both roots are non-negative: the control event rate picks one
					double cutOff_c;

					// OR² − 1 is the divisor of the cut-off formula, so an OR within 0.00001 of 1
					// takes the n2/2 fallback instead.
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

					// The cut-off is turned into a rate by dividing by n2 and compared with the
					// control event rate; a CER below that rate picks the smaller root, otherwise
					// the larger. Example: n2=50 and a cut-off of 25 give 0.5, so a CER of 0.1
					// picks the smaller root.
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
				// From var(lnRR) = 1/a − 1/n1 + 1/c − 1/n2 solved for 1/c. With a=10, n1=n2=50 and
				// var=0.26: 1/(0.26 − 0.1 + 0.02 + 0.02) = 5.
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
				// c = a·n2/(RR·n1); a=10, n2=50, RR=2, n1=50 give 500/100 = 5; skipped when b and
				// d both hold 0.5, as in AField.
				return aField.getValue() * n2Field.getValue() / (rrField.getValue() * n1Field.getValue());
			}

			//  c = (n2+RRn1) / (RRn1(SE^2+(n2+n1)/(n1n2)))
			if (	n1Field.isNotEmpty() && n2Field.isNotEmpty()
					&& rrField.isNotEmpty() && rr_seField.isNotEmpty()
					&& n1Field.getValue().doubleValue() != 0d
					&& n2Field.getValue().doubleValue() != 0d
					&& rrField.getValue().doubleValue() != 0d) {

				// Substituting a = RR·c·n1/n2 into var(lnRR) gives SE² + 1/n1 + 1/n2 = (n2 +
				// RR·n1)/(RR·n1·c); temp is that left side, written with (n1+n2)/(n1·n2).
				double temp = (rr_seField.getValue() * rr_seField.getValue()
						+	(n2Field.getValue() + n1Field.getValue()) / (n1Field.getValue() * n2Field.getValue()));

				// avoid dividing by zero
				if (temp != 0d) {
					// With n1=n2=50, RR=2 and SE²=0.26, temp is 0.3 and c = 150/(100·0.3) = 5.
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

				// alpha, beta and gamma form a quadratic in c from RD, SE(RD), n1 and n2; the
				// guard requires only one of n1 and n2 to be non-zero.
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

				// As in the odds ratio quadratic, a negative discriminant yields NaN roots, and
				// the branch falls through.
				double c1 = (-1d * beta + Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);
				double c2 = (-1d * beta - Math.sqrt(beta*beta - 4d * alpha * gamma)) / (2d*alpha);

				if (c1 < 0 && c2 >= 0) {
					return c2;
				} else if (c1 >= 0 && c2 < 0) {
					return c1;
				} else if (c1 >= 0 && c2 >= 0 && controlEventRateField.isNotEmpty()) {
					// both roots are non-negative: the control event rate picks one
					double cutOff_c;

					// An RD within 0.00001 of zero uses n2/2; otherwise the cut-off is (0.5 −
					// n2·RD/(n1+n2))·n2. With RD=0.1 and n1=n2=50 this is (0.5 − 0.05)·50 = 22.5,
					// a cut-off rate of 0.45.
					if ( Math.abs(rdField.getValue().doubleValue()) > 0.00001d ) {
						cutOff_c =
								(.5d - (n2Field.getValue() * rdField.getValue() / (n1Field.getValue() + n2Field.getValue())))*n2Field.getValue();
					} else {
						// RD close to 0: cutOff_c = n2/2
						cutOff_c = n2Field.getValue() / 2d;
					}

					// Same root choice as in the odds ratio quadratic: a CER below the cut-off
					// rate takes the smaller root.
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
				// a=10, n1=50, RD=0.1, n2=50 give (0.2 − 0.1)·50 = 5.
				return ((aField.getValue()/n1Field.getValue()) - rdField.getValue()) * n2Field.getValue();
			}

			//  c = (Var - ab/n1^3) * n2^3 / d
			if (	rd_varianceField.isNotEmpty() && aField.isNotEmpty()
					&&	dField.isNotEmpty() && n2Field.isNotEmpty()
					&&  n1Field.isNotEmpty() && bField.isNotEmpty()
					&&	dField.getValue().doubleValue() != 0d) {

				// Inverts var(RD) = a·b/n1³ + c·d/n2³ for c, with d checked non-zero.
				return
					(rd_varianceField.getValue() -  (aField.getValue() * bField.getValue()) / Math.pow(n1Field.getValue(),3))
					*	Math.pow(n2Field.getValue(),3) / dField.getValue();
			}

			//  c = CER * n2
			if (controlEventRateField.isNotEmpty() && n2Field.isNotEmpty() && n2Field.getValue().doubleValue() != 0d) {
				// Last resort, used only when no formula above applies: c = CER·n2, so 0.1·50 = 5.
				return controlEventRateField.getValue() * n2Field.getValue();
			}

			return null;
		}

		/**
		 * Null passes; otherwise c must be non-negative and at most n2 and n+ when those are
		 * filled.
		 */
		public boolean isContentValid(Double value) {
			return 	value == null
						||	(value >= 0
						&& (n2Field.isEmpty() 		|| value <= n2Field.getValue())
						&& (nPlusField.isEmpty()	|| value <= nPlusField.getValue())
			);
		}
	}

	/**
	 * Cell d, the non-event count of group 2, placed in the group 2 row and the non-event column;
	 * it mirrors BField with the roles of the two groups swapped.
	 */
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
			// Stays null when no branch applies, which leaves d empty for this sweep.
			Double result = null;

			if (n2Field.isNotEmpty() && cField.isNotEmpty()) {
				// d = n2 − c; n2=50 and c=5 give 45.
				result = Double.valueOf(n2Field.getValue().doubleValue()
						- cField.getValue().doubleValue());
			} else if (bField.isNotEmpty() && nMinusField.isNotEmpty()) {
				// d = n− − b, with n− the non-event total.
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
				// Inverts the Peto variance for b + d and subtracts b. With n1=n2=50, N=100 and
				// a+c=15, a variance of about 3.22 gives 3.22/(0.5·(50/9900)·15) ≈ 85, so d = 85 −
				// 40 = 45.
				result = peto_varianceField.getValue().doubleValue()
						/ (n1Field.getValue().doubleValue()
								/ nField.getValue().doubleValue()
								* (n2Field.getValue().doubleValue() / (nField
										.getValue().doubleValue() * (nField
										.getValue().doubleValue() - 1)))
								* (aField.getValue().doubleValue() + cField
										.getValue().doubleValue()))
						- bField.getValue().doubleValue();
			} else if (orField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && aField.isNotEmpty()
					&& aField.getValue().doubleValue() != 0.0) {
				// d = OR·b·c/a; 2.25·40·5/10 = 45, with a checked non-zero.
				result = Double.valueOf(orField.getValue().doubleValue()
						* (bField.getValue().doubleValue() * cField.getValue()
								.doubleValue())
						/ aField.getValue().doubleValue());
			} else if (or_varianceField.isNotEmpty() && bField.isNotEmpty()
					&& cField.isNotEmpty() && aField.isNotEmpty()
					&& bField.getValue().doubleValue() != 0.0
					&& cField.getValue().doubleValue() != 0.0
					&& aField.getValue().doubleValue() != 0.0) {
				// With var ≈ 0.3472, b=40, c=5, a=10, the reciprocals leave about 0.0222, so d =
				// 45.
				result = Double.valueOf(1.0 / (or_varianceField.getValue()
						.doubleValue()
						- (1.0 / bField.getValue().doubleValue())
						- (1.0 / cField.getValue().doubleValue()) - (1.0 / aField
						.getValue().doubleValue())));
			} else if (rd_varianceField.isNotEmpty() && aField.isNotEmpty()
					&& cField.isNotEmpty() && n2Field.isNotEmpty()
					&& n1Field.isNotEmpty() && bField.isNotEmpty()
					&& cField.getValue().doubleValue() != 0.0) {
				// Inverts var(RD) for d: (var − a·b/n1³)·n2³/c, with c checked non-zero.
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
			// Null passes; otherwise d must be non-negative and no larger than n2 or n− when those
			// are filled.
			return value == null
					|| (value.doubleValue() >= 0 && (n2Field.isEmpty() || value
							.doubleValue() <= n2Field.getValue().doubleValue()))
					&& (nMinusField.isEmpty() || value.doubleValue() <= nMinusField
							.getValue().doubleValue());
		}
	}

	/**
	 * Total of group 1; derived from a + b or N − n2 first, then by inverting the Peto variance,
	 * the Peto log odds ratio, the risk ratio, its variance or the risk difference statistics.
	 */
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

			if (aField.isNotEmpty() && bField.isNotEmpty()) {
				// n1 = a + b; 10 + 40 = 50.
				result = Double.valueOf(aField.getValue().doubleValue()
						+ bField.getValue().doubleValue());
			} else if (nField.isNotEmpty() && n2Field.isNotEmpty()) {
				// n1 = N − n2.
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
				// Solves the Peto variance formula for n1: V·N·(N−1)·N/((a+c)(b+d)·n2). With V ≈
				// 3.2197, N=100, a+c=15, b+d=85 and n2=50 this is about 50.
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
				// From O − E = lnOR·V with the expected count n1(a+c)/N: n1 = (a −
				// lnOR·V)·N/(a+c). With a=10, lnOR·V=2.5, N=100 and a+c=15: 7.5·100/15 = 50.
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
				// Same as the branch above with V written as 1/SE²; the guard keeps SE non-zero.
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
				// From var(lnRR) = 1/a + 1/c − 1/n1 − 1/n2: with a=10, c=5, n2=50 and var=0.26 the
				// divisor is 0.1 + 0.2 − 0.02 − 0.26 = 0.02, giving 50.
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
				// n1 = a·n2/(RR·c); 10·50/(2·5) = 50.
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
				// From a/n1 = RD + c/n2: 10/(0.1 + 0.1) = 50; the guard rules out a zero divisor.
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
				// Cube root of a·b/(var − c·d/n2³). With a=10, b=40, c=5, d=45, n2=50 and
				// var=0.005 this is ∛(400/0.0032) = ∛125000 = 50.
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
										1.0 / 3.0));
			}

			return result;
		}

		@Override
		public boolean isContentValid(Double value) {
			// n1 must be strictly positive and strictly below N when N is filled, so n1 equal to N
			// fails.
			return value == null
					|| (value.doubleValue() > 0 && (nField.isEmpty() || value
							.doubleValue() < nField.getValue().doubleValue()));
		}
	}

    /**
     * Total of group 2; it mirrors N1Field and adds a last step, n2 = c/CER.
     */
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
            // n2 = c + d; 5 + 45 = 50.
            if (cField.isNotEmpty() && dField.isNotEmpty()) {
                return cField.getValue() + dField.getValue();
            } else if (nField.isNotEmpty() && n1Field.isNotEmpty()) {
                // n2 = N − n1.
                return nField.getValue() - n1Field.getValue();
            } else if (aField.isNotEmpty() && bField.isNotEmpty() && cField.isNotEmpty() && dField.isNotEmpty() && nField.isNotEmpty()
                    && n1Field.isNotEmpty() && peto_varianceField.isNotEmpty()
                    && aField.getValue() <= n1Field.getValue()
                    && (aField.getValue() + cField.getValue()) != 0
                    && (bField.getValue() + dField.getValue()) != 0
                    && n1Field.getValue() > 0 && nField.getValue() > 1) {
                // Same Peto variance inversion as in N1Field with n1 and n2 swapped.
                return (peto_varianceField.getValue() * nField.getValue() * (nField.getValue() - 1) * nField.getValue()) / ((aField.getValue() + cField.getValue()) * (bField.getValue() + dField.getValue()) * n1Field.getValue());
            } else if (rr_varianceField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && aField.getValue() != 0 && cField.getValue() != 0 && n1Field.getValue() != 0) {
                // From var(lnRR) solved for 1/n2: 1/a + 1/c − 1/n1 − var; with a=10, c=5, n1=50
                // and var=0.26 this is 0.02, so n2 = 50.
                return 1 / (1 / aField.getValue() + 1 / cField.getValue() - 1 / n1Field.getValue() - rr_varianceField.getValue());
            } else if (rrField.isNotEmpty() && aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && aField.getValue() != 0 && !(bField.isNotEmpty() && dField.isNotEmpty() && bField.getValue() == 0.5 && dField.getValue() == 0.5)) {
                // n2 = c·n1·RR/a; 5·50·2/10 = 50.
                return (cField.getValue() * n1Field.getValue() * rrField.getValue()) / aField.getValue();
            } else if (rdField.isNotEmpty() && aField.isNotEmpty() && n1Field.isNotEmpty() && cField.isNotEmpty()
                    && (aField.getValue() / n1Field.getValue() - rdField.getValue()) != 0) {
                // From c/n2 = a/n1 − RD: 5/(0.2 − 0.1) = 50.
                return cField.getValue() / (aField.getValue() / n1Field.getValue() - rdField.getValue());
            } else if (rd_varianceField.isNotEmpty() && aField.isNotEmpty() && dField.isNotEmpty() && n1Field.isNotEmpty() && cField.isNotEmpty() && bField.isNotEmpty()
                    && (rd_varianceField.getValue() - aField.getValue() * bField.getValue() / Math.pow(n1Field.getValue(), 3)) != 0) {
                // cube root of c*d / (var(RD) - a*b / n1^3)
                return Math.pow(cField.getValue() * dField.getValue() / (rd_varianceField.getValue() - aField.getValue() * bField.getValue() / Math.pow(n1Field.getValue(), 3)), 1.0 / 3.0);
            } else if (cField.isNotEmpty() && controlEventRateField.isNotEmpty() && controlEventRateField.getValue() != 0) {
                // n2 = c/CER; 5/0.1 = 50, with a zero CER excluded.
                return (cField.getValue() / controlEventRateField.getValue());
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // Same rule as for n1: positive and strictly below N when N is filled.
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    /**
     * Total of events, a + c; it appears in the layout's totals row under the event column.
     */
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
                // 10 + 5 = 15.
                return aField.getValue() + cField.getValue();
            } else if (nField.isNotEmpty() && nMinusField.isNotEmpty()) {
                // n+ = N − n−.
                return nField.getValue() - nMinusField.getValue();
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // Must be positive and below N when N is filled, so a table with no events at all is
            // rejected here.
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    /**
     * Total of non-events, b + d, shown under the non-event column.
     */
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
                // 40 + 45 = 85.
                return bField.getValue() + dField.getValue();
            } else if (nField.isNotEmpty() && nPlusField.isNotEmpty()) {
                return nField.getValue() - nPlusField.getValue();
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // Positive and below N, the same rule as NPlusField.
            return value == null || (value > 0 && (nField.isEmpty() || value < nField.getValue()));
        }
    }

    /**
     * Grand total N, from the group totals, from the column totals, or by inverting the Peto log
     * odds ratio.
     */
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
                // 50 + 50 = 100.
                return n1Field.getValue() + n2Field.getValue();
            } else if (nPlusField.isNotEmpty() && nMinusField.isNotEmpty()) {
                return nPlusField.getValue() + nMinusField.getValue();
            } else if (aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && petoLogField.isNotEmpty() && peto_varianceField.isNotEmpty()) {
                // From a − n1(a+c)/N = lnOR·V: N = n1(a+c)/(a − lnOR·V); with a=10, c=5, n1=50 and
                // lnOR·V=2.5 this is 750/7.5 = 100.
                return (aField.getValue() + cField.getValue()) * n1Field.getValue()
                        / (aField.getValue() - petoLogField.getValue() * peto_varianceField.getValue());
            } else if (aField.isNotEmpty() && cField.isNotEmpty() && n1Field.isNotEmpty()
                    && petoLogField.isNotEmpty() && peto_seField.isNotEmpty() && peto_seField.getValue() != 0) {
                // Same as the branch above with V written as 1/SE².
                return (aField.getValue() + cField.getValue()) * n1Field.getValue()
                        / (aField.getValue() - petoLogField.getValue() / (peto_seField.getValue() * peto_seField.getValue()));
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            // Only positivity is checked here; the group and column totals compare themselves
            // against N instead.
            return value == null || value > 0;
        }
    }

    /**
     * Event rate of group 2, c/n2, or the rate implied by RD and RR together.
     */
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
            if (cField.isNotEmpty() && n2Field.isNotEmpty() && n2Field.getValue() != 0) {
                // c=5 and n2=50 give 0.1.
                return cField.getValue() / n2Field.getValue();
            } else if (rdField.isNotEmpty() && rrField.isNotEmpty() && rrField.getValue() != 1) {
                // From RD = (RR − 1)·CER: RD 0.1 and RR 2 give 0.1; RR equal to 1 is excluded
                // because it would divide by zero.
                return rdField.getValue() / (rrField.getValue() - 1);
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }
            // The rate must lie in [0, 1]; the RD check below is skipped for a rate of 0, which
            // would divide by zero.
            boolean success = value >= 0 && value <= 1;
            if (success && rdField.isNotEmpty() && value != 0) {
                // the implied relative risk must be positive and the implied experimental event rate below one
                double relativeRisk = rdField.getValue() / value + 1;
                // Example: RD 0.1 and CER 0.1 imply RR 2 and a group 1 rate of 0.2, which passes;
                // RD 0.95 with CER 0.1 implies RR 10.5 and a rate of 1.05, which fails.
                success &= relativeRisk > 0 && relativeRisk * value < 1;
            }
            return success;
        }
    }

    /**
     * Peto odds ratio on the ratio scale; it is derived only from a confidence limit with the SE,
     * or from the log value, so a table reaches it through PetoLogField.
     */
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
                // The lower limit is exp(lnOR − f·SE), so OR = lower·exp(f·SE); with f = 2 and SE
                // 0.5, a lower limit of 0.8 gives about 2.17.
                return peto_ciStartField.getValue() * Math.exp(DichotomousDataCalculatorDialog.this.getFactor() * peto_seField.getValue());
            } else if (peto_ciEndField.isNotEmpty() && peto_seField.isNotEmpty()) {
                // OR = upper/exp(f·SE), the mirror of the branch above.
                return peto_ciEndField.getValue() / Math.exp(DichotomousDataCalculatorDialog.this.getFactor() * peto_seField.getValue());
            } else if (petoLogField.isNotEmpty()) {
                // Ratio from the log value, e.g. exp(0.776) ≈ 2.17.
                return Math.exp(petoLogField.getValue());
            }
            return null;
        }

        public boolean isContentValid(Double value) {
            if (value == null) {
                return true;
            }
            // The OR must be non-negative and may equal a limit, as the comparisons here are
            // inclusive; each 1e-10 clause skips a log-limit comparison when both the
            // exponentiated limit and the value are at or below 1e-10.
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
            // A z of zero or more requires OR ≥ 1, and a negative z requires OR below 1.
            if (success && peto_zField.isNotEmpty()) {
                if (peto_zField.getValue() >= 0) {
                    success &= value >= 1;
                } else {
                    success &= value < 1 && value >= 0;
                }
            }
            return success;
        }
    }

    /*
 	 * inner classes
     */
    private class PetoLogField extends DoubleCalculatorField {

        /**
         * Constructor for PetoLogField.
         */
        public PetoLogField() {
            // Passes the dialog as the Recalculate instance and false as the parent's flag.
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
            // First choice is the Peto estimate lnOR = (O − E)/V; V must be positive, so with O −
            // E = 2.5 and V ≈ 3.22 this gives about 0.776.
            if (peto_varianceField.isNotEmpty() && peto_varianceField.getValue() > 0.0) {
                Double o_e = getPetoOR_O_E();

                if (o_e != null) {
                    result = o_e / peto_varianceField.getValue();
                }
            }

            // The log interval is symmetric about lnOR, so its midpoint is lnOR: −0.2 and 1.0 give
            // 0.4.
            if ((result == null) &&
                    peto_logCIStartField.isNotEmpty() && peto_logCIEndField.isNotEmpty()) {
                result = (peto_logCIStartField.getValue() + peto_logCIEndField.getValue()) / 2.0;
            }

            // Reached only when no log-scale source applied; ln of the ratio.
            if ((result == null) && petoField.isNotEmpty()) {
                result = Math.log(petoField.getValue());
            }

            // lnOR = z·SE; 0.8·0.5 = 0.4.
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
                success &= (Math.log(peto_ciStartField.getValue()) <= value.doubleValue());
            }

            //can not be higher than the log of the ciEnd field
            if (success && peto_ciEndField.isNotEmpty() && (peto_ciEndField.getValue() > 1.e-10) && (value != null)) {
                success &= (Math.log(peto_ciEndField.getValue()) >= value.doubleValue());
            }

            //can not be 0 or higher, if z < 0 and vice versa
            if (success && peto_zField.isNotEmpty() && (value != null)) {
                success &= ((peto_zField.getValue() >= 0.0 && value >= 0.0) || (peto_zField.getValue() < 0.0 && value < 0.0));
            }

            return success;
        }
    }

    /**
     * SE of the Peto log odds ratio.
     */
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
                // The code treats 1/V as the variance of lnOR, so SE = √(1/V); V = 4 gives 0.5.
                result = Math.sqrt(1.0 / peto_varianceField.getValue());
            }

            if ((result == null) && petoLogField.isNotEmpty()) {
                Double o_e = getPetoOR_O_E();
                if ((o_e != null) && (o_e != 0.0)) {
                    // Since lnOR = (O − E)/V, lnOR/(O − E) equals 1/V; if the two have opposite
                    // signs the square root is NaN, which the ≥ 0 check then rejects.
                    result = Math.sqrt(petoLogField.getValue() / o_e);
                }
            }

            if ((result == null) && peto_logCIStartField.isNotEmpty() && petoLogField.isNotEmpty()) {
                // SE = (lnOR − lower)/f; lnOR 0.4, lower limit −0.6 and f = 2 give 0.5.
                result = (petoLogField.getValue() - peto_logCIStartField.getValue()) / getFactor();
            }

            if ((result == null) && peto_logCIEndField.isNotEmpty() && petoLogField.isNotEmpty()) {
                // SE = (upper − lnOR)/f, the mirror of the branch above.
                result = (peto_logCIEndField.getValue() - petoLogField.getValue()) / getFactor();
            }

            if ((result == null) && petoLogField.isNotEmpty() && peto_zField.isNotEmpty()) {
                if (peto_zField.getValue() != 0.0) {
                    // SE = lnOR/z; a zero z is skipped, so no division by zero occurs.
                    result = petoLogField.getValue() / peto_zField.getValue();
                }
            }

            return result;
        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            // Zero and any positive SE are accepted.
            return (value == null) || (value >= 0.0);
        }
    }

    /**
     * Peto variance V; its panel is hidden by the constructor, but the field is still in the
     * fields array, so it takes part in every sweep and feeds the other Peto formulas.
     */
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

            if (canCalculatePOR() &&
                    aField.isNotEmpty() && bField.isNotEmpty() &&
                    cField.isNotEmpty() && dField.isNotEmpty() &&
                    nField.isNotEmpty() && n1Field.isNotEmpty() && n2Field.isNotEmpty() &&
                    aField.getValue() <= n1Field.getValue() && cField.getValue() <= n2Field.getValue() &&
                    (n1Field.getValue() > 0) && (n2Field.getValue() > 0) &&
                    nField.getValue() > 1) {


                // Table formula (n1/N)·(n2/(N(N−1)))·(a+c)·(b+d); with n1=n2=50, N=100, a+c=15 and
                // b+d=85 this is about 3.22.
                result = (n1Field.getValue() / nField.getValue())
                        * (n2Field.getValue() / (nField.getValue() * (nField.getValue() - 1)))
                        * (aField.getValue() + cField.getValue())
                        * (bField.getValue() + dField.getValue());
            }


            if ((result == null) && petoLogField.isNotEmpty()) {
                Double o_e = getPetoOR_O_E();

                if (o_e != null) {
                    // Inverse of PetoLogField's first formula: V = (O − E)/lnOR.
                    result = o_e / petoLogField.getValue();
                }
            }

            if ((result == null) && peto_seField.isNotEmpty()) {
                if (peto_seField.getValue() != 0.0) {
                    // Inverse of Peto_SEField's first formula: V = 1/SE², so SE 0.5 gives 4.
                    result = (1 / (peto_seField.getValue() * peto_seField.getValue()));
                }
            }

            if ((result == null) && peto_logCIStartField.isNotEmpty() && peto_seField.isNotEmpty()) {
                Double petoOR_O_E = getPetoOR_O_E();
                if (petoOR_O_E != null) {
                    // The lower log limit is lnOR − f·SE, so lower + f·SE recovers lnOR, and V =
                    // (O − E)/lnOR.
                    result = petoOR_O_E
                            / (peto_logCIStartField.getValue() + (getFactor() * peto_seField.getValue()));
                }
            }

            if ((result == null) && peto_logCIEndField.isNotEmpty() && peto_seField.isNotEmpty()) {
                Double petoOR_O_E = getPetoOR_O_E();
                if (petoOR_O_E != null) {
                    // The upper log limit is lnOR + f·SE, so upper − f·SE recovers lnOR.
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

    /**
     * Lower confidence limit of the Peto OR on the ratio scale.
     */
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
                // Taken only from the log lower limit, which itself comes from lnOR and SE or from
                // this field.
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

            boolean success = value.doubleValue() >= 0;

            // The lower limit may equal the OR but must be strictly below the upper limit; each
            // 1e-10 clause skips a comparison when both sides are at or below 1e-10.
            if (success && petoField.isNotEmpty() && (petoField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (petoField.getValue() >= value.doubleValue());
            }

            if (success && peto_ciEndField.isNotEmpty() && (peto_ciEndField.getValue() > 1.e-10 || value > 1.e-10)) {
                success &= (peto_ciEndField.getValue() > value.doubleValue());
            }

            if (success && petoLogField.isNotEmpty() && (Math.exp(petoLogField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(petoLogField.getValue()) >= value.doubleValue());
            }

            if (success && peto_logCIEndField.isNotEmpty() && (Math.exp(peto_logCIEndField.getValue()) > 1.e-10 || value > 1.e-10)) {
                success &= (Math.exp(peto_logCIEndField.getValue()) > value.doubleValue());
            }

            return success;
        }
    }

    /**
     * Lower confidence limit of the Peto log odds ratio.
     */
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


            if (peto_seField.isNotEmpty() && petoLogField.isNotEmpty()) {
                // lnOR − f·SE; 0.4 − 2·0.5 = −0.6 with f = 2.
                result = petoLogField.getValue() - (getFactor() * peto_seField.getValue());
            } else if (peto_ciStartField.isNotEmpty()) {
                // ln of the ratio-scale lower limit.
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
            // Each bound applies only when the other field is filled; ratio-scale neighbours are
            // logged only when above 1e-10, so Math.log is never applied to zero.
            boolean success = true;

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

    /**
     * Upper confidence limit of the Peto OR on the ratio scale.
     */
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
                // Taken only from the log upper limit.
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

            // The upper limit may equal the OR but must be strictly above the lower limit, with
            // the same 1e-10 guards as the lower limit.
            boolean success = value.doubleValue() >= 0;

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

    /**
     * Upper confidence limit of the Peto log odds ratio.
     */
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


            if (peto_seField.isNotEmpty() && petoLogField.isNotEmpty()) {
                // lnOR + f·SE; 0.4 + 2·0.5 = 1.4 with f = 2.
                result = petoLogField.getValue() + (getFactor() * peto_seField.getValue());
            } else if (peto_ciEndField.isNotEmpty()) {
                // ln of the ratio-scale upper limit.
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
            // Mirror of the lower log limit's checks: at least lnOR, strictly above the lower log
            // limit.
            boolean success = true;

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

    /**
     * z statistic for the Peto log odds ratio.
     */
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


            if (petoLogField.isNotEmpty() && peto_seField.isNotEmpty()) {
                if (peto_seField.getValue() != 0.0) {
                    // z = lnOR/SE; 0.4/0.5 = 0.8, with a zero SE skipped.
                    result = petoLogField.getValue() / peto_seField.getValue();
                }
            }

            if (result == null) {
                // Fallback from the p-value; the sign comes from a z typed by the user, or else
                // from the log OR.
                result = getQNorm(peto_pValueField, petoLogField);
            }

            return result;

        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            // Sign check against both the Peto OR and its log, through ZCalculatorField.isValid.
            return this.isValid(value, petoField, petoLogField);
        }
    }

    /**
     * Two-sided p-value for the Peto z.
     */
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
                // p = 2·(1 − pNorm(|z|)); z = 0 gives 1 and z ≈ 1.96 gives about 0.05. The
                // absolute value makes the sign of z irrelevant.
                result = 2 * (1 - Stat.pNorm(Math.abs(peto_zField.getValue())));
            }

            return result;

        }

        /**
         * @see org.talrilix.revman5.gui.component.CalculatorField#isContentValid(Double)
         */
        public boolean isContentValid(Double value) {
            return ((value == null) || ((value.doubleValue() >= 0.0) && (value.doubleValue() <= 1.0)));
        }
    }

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
			// The ratio takes priority; OR 2.25 gives about 0.811.
			if (orField.isNotEmpty()) {
				return Math.log(orField.getValue());
			} else if (or_logCIStartField.isNotEmpty() && or_logCIEndField.isNotEmpty()) {
				// Midpoint of the log limits, since the interval is symmetric on the log scale.
				return (or_logCIStartField.getValue() + or_logCIEndField.getValue()) / 2;
			} else if (or_zField.isNotEmpty() && or_seField.isNotEmpty()) {
				// lnOR = z·SE.
				return or_zField.getValue() * or_seField.getValue();
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newLogOR) {
			boolean success = true;
			// Log limits must lie strictly on either side of lnOR, so a lnOR equal to a limit
			// fails; ratio-scale limits are logged only when above 1e-10.
			if (success && or_logCIStartField.isNotEmpty() && newLogOR != null) {
				success &= or_logCIStartField.getValue() < newLogOR;
			}
			if (success && or_logCIEndField.isNotEmpty() && newLogOR != null) {
				success &= or_logCIEndField.getValue() > newLogOR;
			}
			if (success && or_ciStartField.isNotEmpty() && or_ciStartField.getValue() > 0.0000000001 && newLogOR != null) {
				success &= Math.log(or_ciStartField.getValue()) < newLogOR;
			}
			if (success && or_ciEndField.isNotEmpty() && or_ciEndField.getValue() > 0.0000000001 && newLogOR != null) {
				success &= Math.log(or_ciEndField.getValue()) > newLogOR;
			}
			if (success && or_zField.isNotEmpty() && newLogOR != null) {
				// z = 0 requires lnOR exactly 0; otherwise their signs must match.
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
			// Table path: all four cells usable, with at least one of a, c and at least one of b,
			// d non-zero, so that after any correction neither side of the ratio is built from an
			// all-zero pair.
			if (aField.isUsable() && bField.isUsable() && cField.isUsable() && dField.isUsable()
					&& (aField.getValue() != 0 || cField.getValue() != 0) && (bField.getValue() != 0 || dField.getValue() != 0)) {
				double a = aField.getValue();
				double b = bField.getValue();
				double c = cField.getValue();
				double d = dField.getValue();
				// If any cell is zero, 0.5 is added to all four. Example: a=0, b=50, c=5, d=45
				// becomes (0.5·45.5)/(50.5·5.5) ≈ 0.082.
				if (a == 0 || b == 0 || c == 0 || d == 0) {
					a += 0.5;
					b += 0.5;
					c += 0.5;
					d += 0.5;
				}
				// a=10, b=40, c=5, d=45 give 450/200 = 2.25.
				return (a * d) / (b * c);
			} else if (or_ciStartField.isNotEmpty() && or_seField.isNotEmpty()) {
				// OR = lower·exp(f·SE), with the SE on the log scale.
				return or_ciStartField.getValue() * Math.exp(getFactor() * or_seField.getValue());
			} else if (or_ciEndField.isNotEmpty() && or_seField.isNotEmpty()) {
				// OR = upper/exp(f·SE).
				return or_ciEndField.getValue() / Math.exp(getFactor() * or_seField.getValue());
			} else if (orLogField.isNotEmpty()) {
				// OR from the log value.
				return Math.exp(orLogField.getValue());
			} else if (rrField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& 1 - (controlEventRateField.getValue() * rrField.getValue()) != 0) {
				// OR = RR(1 − CER)/(1 − CER·RR); RR 2 and CER 0.1 give 1.8/0.8 = 2.25, matching
				// the table example.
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

			boolean success = true;
			// The OR must be non-negative and strictly inside any filled interval; a z of 0
			// requires exactly 1, a positive z above 1, and a negative z between 0 and 1.
			success &= newOR >= 0;
			if (success && or_ciStartField.isNotEmpty()) {
				success &= or_ciStartField.getValue() < newOR;
			}
			if (success && or_ciEndField.isNotEmpty()) {
				success &= or_ciEndField.getValue() > newOR;
			}
			if (success && or_logCIStartField.isNotEmpty() && (Math.exp(or_logCIStartField.getValue()) > 0.0000000001 || newOR > 0.0000000001)) {
				success &= Math.exp(or_logCIStartField.getValue()) < newOR;
			}
			if (success && or_logCIEndField.isNotEmpty() && (Math.exp(or_logCIEndField.getValue()) > 0.0000000001 || newOR > 0.0000000001)) {
				success &= Math.exp(or_logCIEndField.getValue()) > newOR;
			}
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
		/**
		 * Lower confidence limit of the log odds ratio.
		 */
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
			if (or_ciStartField.isNotEmpty()) {
				// Taken only from the ratio-scale lower limit.
				return Math.log(or_ciStartField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORLogCIStart) {
			// Must be strictly below lnOR, the upper log limit, ln OR and ln of the upper limit,
			// with ratio values logged only above 1e-10.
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
		/**
		 * Lower confidence limit of the odds ratio.
		 */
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
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty()) {
				// exp(lnOR − f·SE); lnOR 0.811, SE 0.5 and f = 2 give exp(−0.189) ≈ 0.83.
				return Math.exp(orLogField.getValue() - (getFactor() * or_seField.getValue()));
			} else if (or_logCIStartField.isNotEmpty()) {
				// Used only when lnOR or SE is missing.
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
			// Non-negative and strictly below the OR, the upper limit and their log counterparts.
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
		/**
		 * Upper confidence limit of the log odds ratio.
		 */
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
				// Taken only from the ratio-scale upper limit.
				return Math.log(or_ciEndField.getValue());
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORLogCIEnd) {
			// Must be strictly above lnOR, the lower log limit, ln OR and ln of the lower limit.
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
		/**
		 * Upper confidence limit of the odds ratio.
		 */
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
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty()) {
				// exp(lnOR + f·SE); lnOR 0.811, SE 0.5 and f = 2 give exp(1.811) ≈ 6.12.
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
			// Non-negative and strictly above the OR, the lower limit and their log counterparts.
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
		/**
		 * SE of the log odds ratio.
		 */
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
			if (or_varianceField.isNotEmpty()) {
				// Square root of the variance; the table example's 0.347 gives about 0.589.
				return Math.sqrt(or_varianceField.getValue());
			} else if (orLogField.isNotEmpty() && or_logCIStartField.isNotEmpty()) {
				// SE = (lnOR − lower log limit)/f.
				return (orLogField.getValue() - or_logCIStartField.getValue()) / getFactor();
			} else if (orLogField.isNotEmpty() && or_logCIEndField.isNotEmpty()) {
				// SE = (upper log limit − lnOR)/f.
				return (or_logCIEndField.getValue() - orLogField.getValue()) / getFactor();
			} else if (orLogField.isNotEmpty() && or_zField.isNotEmpty() && or_zField.getValue() != 0) {
				// SE = lnOR/z, with z = 0 excluded.
				return orLogField.getValue() / or_zField.getValue();
			} else {
				return null;
			}
		}

		@Override
		public boolean isContentValid(Double newORSE) {
			// The SE must be strictly positive, so zero is rejected.
			return newORSE == null || newORSE > 0;
		}
	}

	/**
	 * log odds ratio variance
	 */
	private class OR_VarianceField extends PositiveDoubleCalculatorField {
		/**
		 * Variance of the log odds ratio; its panel is hidden, but the field stays in every sweep.
		 */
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
			// Same table guard as ORField.
			if (aField.isUsable() && bField.isUsable() && cField.isUsable() && dField.isUsable()
					&& (aField.getValue() != 0 || cField.getValue() != 0) && (bField.getValue() != 0 || dField.getValue() != 0)) {
				double a = aField.getValue();
				double b = bField.getValue();
				double c = cField.getValue();
				double d = dField.getValue();
				// Same zero correction as ORField: 0.5 is added to every cell when any cell is
				// zero.
				if (a == 0 || b == 0 || c == 0 || d == 0) {
					a += 0.5;
					b += 0.5;
					c += 0.5;
					d += 0.5;
				}
				// 1/10 + 1/40 + 1/5 + 1/45 ≈ 0.347.
				return 1 / a + 1 / b + 1 / c + 1 / d;
			} else if (or_seField.isNotEmpty()) {
				// Variance = SE²; 0.589² ≈ 0.347.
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
		/**
		 * z statistic for the log odds ratio.
		 */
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
			if (orLogField.isNotEmpty() && or_seField.isNotEmpty() && or_seField.getValue() != 0) {
				// z = lnOR/SE; 0.811/0.589 ≈ 1.38.
				return orLogField.getValue() / or_seField.getValue();
			} else {
				// Falls back to the p-value through getQNorm, which returns null without one.
				return getQNorm(or_pValueField, orLogField);
			}
		}

		@Override
		public boolean isContentValid(Double newORZ) {
			// Sign check against both the OR and its log.
			return isValid((newORZ), orField, orLogField);
		}
	}

	/**
	 * log odds ratio pValue
	 */
	private class OR_pValueField extends ZeroToOneDoubleCalculatorField {
		/**
		 * Two-sided p-value for the odds ratio z.
		 */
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
				// p = 2·(1 − pNorm(|z|)), the same formula as for the other effect measures.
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


	
	/**
	 * Risk ratio; taken from the table when n1, n2, a and c are usable, otherwise from its
	 * interval and SE, its log, or from the OR or RD together with the control event rate.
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
				
				// Both totals must be non-zero and at least one group must have events; otherwise
				// the table path is skipped and the later formulas are tried.
				if ((n1 != 0) && (n2 != 0) && ((a != 0) || (c != 0))) {
					// b and d default to 0 when either is empty; they do not enter the ratio
					// itself and matter only for the 0.5 test below.
					double b = 0.0;
					double d = 0.0;
					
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
						// n1 and n2 grow by 1 because two cells of each row gain 0.5. Example:
						// a=0, c=5, n1=n2=50 gives (0.5·51)/(5.5·51) ≈ 0.091.
						n1 += 1;
						n2 += 1;
					}
					
					// RR == 1 if b and d both hold the value 0.5
					if ((b == 0.5) && (d == 0.5)) {
						return 1.0;
					}
						
					// a=10, n2=50, c=5, n1=50 give 500/250 = 2.
					return ((a * n2) / (c * n1));
				}
			}
			
			if (rr_ciStartField.isNotEmpty() && rr_seField.isNotEmpty()) {
				// RR = lower·exp(f·SE).
				return rr_ciStartField.getValue() * Math.exp(getFactor() * rr_seField.getValue());
			} else if (rr_ciEndField.isNotEmpty() && rr_seField.isNotEmpty()) {
				// RR = upper/exp(f·SE).
				return rr_ciEndField.getValue() / Math.exp(getFactor() * rr_seField.getValue());
			} else if (rrLogField.isNotEmpty()) {
				// RR from the log value; exp(0.693) ≈ 2.
				return Math.exp(rrLogField.getValue());
			} else if (orField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& (1.0 - controlEventRateField.getValue() * (1.0 - orField.getValue())) != 0.0) {
				// RR = OR/(1 − CER(1 − OR)); OR 2.25 and CER 0.1 give 2.25/1.125 = 2.
				return orField.getValue() / (1.0 - controlEventRateField.getValue() * (1.0 - orField.getValue()));
			} else if (rdField.isNotEmpty() && controlEventRateField.isNotEmpty()
					&& (controlEventRateField.getValue() != 0.0)) {
				// RR = RD/CER + 1; 0.1/0.1 + 1 = 2.
				return (rdField.getValue() / controlEventRateField.getValue()) + 1.0;
			}

			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			if (value == null) {
				return true;
			}
			
			// RR must be non-negative and strictly inside any filled interval; the 1e-10 clauses
			// skip log-limit comparisons when both sides are at or below 1e-10.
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
			if (success && rr_zField.isNotEmpty()) {
				if (rr_zField.getValue() == 0.0) {
					success &= (value == 1.0);
				} else if (rr_zField.getValue() > 0.0) {
					success &= (value > 1.0);
				} else {
					success &= ((value < 1.0) && (value > 0.0));
				}
			}
			if (success && rdField.isNotEmpty() && (value != 1.0)) {
				// With RD filled, RD/(RR − 1) is the implied control event rate and must lie in
				// [0, 1], widened on both sides by getPrecisionNumber(); RD 0.1 and RR 2 imply
				// 0.1, which passes.
				double u = rdField.getValue() / ((value - 1.0));
				success &= ((u >= (0 - getPrecisionNumber())) &&
						(u <= (1.0 + getPrecisionNumber())));
			}
			return success;
		}
	}
	
	/**
	 * Log of the risk ratio.
	 */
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
				// ln 2 ≈ 0.693.
				return Math.log(rrField.getValue());
			} else if (rr_logCIStartField.isNotEmpty() && rr_logCIEndField.isNotEmpty()) {
				// Midpoint of the log limits.
				return (rr_logCIStartField.getValue() + rr_logCIEndField.getValue()) / 2;
			} else if (rr_zField.isNotEmpty() && rr_seField.isNotEmpty()) {
				// lnRR = z·SE.
				return rr_zField.getValue() * rr_seField.getValue();
			}
		
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// Strictly inside the log limits and the logged ratio limits (the latter only above
			// 1e-10), with a sign that matches z.
			boolean success = true;
			if (success && rr_logCIStartField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIStartField.getValue() < value);
			}
			if (success && rr_logCIEndField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIEndField.getValue() > value);
			}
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
	
	/**
	 * SE of the log risk ratio.
	 */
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
				// Square root of the variance; 0.26 gives about 0.51.
				return Math.sqrt(rr_varianceField.getValue());
			} else if (rrLogField.isNotEmpty() && rr_logCIStartField.isNotEmpty()) {
				// SE = (lnRR − lower log limit)/f.
				return (rrLogField.getValue() - rr_logCIStartField.getValue()) /
						getFactor();
			} else if (rrLogField.isNotEmpty() && rr_logCIEndField.isNotEmpty()) {
				// SE = (upper log limit − lnRR)/f.
				return (rr_logCIEndField.getValue() - rrLogField.getValue())  /
						getFactor();
			} else if (rrLogField.isNotEmpty() && rr_zField.isNotEmpty() &&
					rr_zField.getValue() != 0.0) {
				// SE = lnRR/z, with z = 0 excluded.
				return rrLogField.getValue() / rr_zField.getValue();
			}
			
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// Strictly positive SE.
			return (value == null) || (value > 0);
		}
	}
	
	/**
	 * Variance of the log risk ratio; its panel is hidden, but the field stays in every sweep.
	 */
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
				
				// Same preconditions as the RRField table path.
				if ((n1 != 0) && (n2 != 0) && ((a != 0) || (c != 0))) {
					// 'Zero problem': 0.5 is added to the cells to avoid
					// problems with values of zero.
					if ((a == 0.0) || (c == 0.0) || (a == n1) || (c == n2)) {
						a += 0.5;
						c += 0.5;
						n1 += 1;
						n2 += 1;
					}
					// a=10, c=5, n1=n2=50 give 0.1 + 0.2 − 0.02 − 0.02 = 0.26.
					return 1/a + 1/c - 1/n1 - 1/n2;
				}
			} 
			
			if (rr_seField.isNotEmpty()) {
				// Variance = SE².
				return rr_seField.getValue() * rr_seField.getValue();
			}
			
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			return (value == null) || (value >= 0);
		}
	}
	
	/**
	 * Lower confidence limit of the risk ratio.
	 */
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
			if (rrLogField.isNotEmpty() && rr_seField.isNotEmpty()) {
				// exp(lnRR − f·SE); 0.693 − 2·0.51 ≈ −0.327 gives about 0.72.
				return Math.exp(rrLogField.getValue() - 
						getFactor() * rr_seField.getValue());
			} else if (rr_logCIStartField.isNotEmpty()) {
				// Used only when lnRR or SE is missing.
				return Math.exp(rr_logCIStartField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			if (value == null) {
				return true;
			}
			
			// Non-negative and strictly below the RR, the upper limit and their exponentiated log
			// counterparts.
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
	
	/**
	 * Lower confidence limit of the log risk ratio.
	 */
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
				// Taken only from the ratio-scale lower limit.
				return Math.log(rr_ciStartField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// Strictly below lnRR, the upper log limit and the logs of RR and the upper limit
			// (each logged only above 1e-10).
			boolean success = true;
			if (success && rrLogField.isNotEmpty() && (value != null)) {
				success &= (rrLogField.getValue() > value);
			}
			if (success && rr_logCIEndField.isNotEmpty() && (value != null)) {
				success &= (rr_logCIEndField.getValue() > value);
			}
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
	
	/**
	 * Upper confidence limit of the risk ratio.
	 */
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
				// exp(lnRR + f·SE); 0.693 + 1.02 gives about 5.55.
				return Math.exp(rrLogField.getValue() + 
						getFactor() * rr_seField.getValue());
			} else if (rr_logCIEndField.isNotEmpty()) {
				// Used only when lnRR or SE is missing.
				return Math.exp(rr_logCIEndField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			if (value == null) {
				return true;
			}
			
			// Non-negative and strictly above the RR, the lower limit and their exponentiated log
			// counterparts.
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
	
	/**
	 * Upper confidence limit of the log risk ratio.
	 */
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
				// Taken only from the ratio-scale upper limit.
				return Math.log(rr_ciEndField.getValue());
			}
			return null;
		}
		@Override
		public boolean isContentValid(Double value) {
			// Strictly above lnRR, the lower log limit and the logs of RR and the lower limit.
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

    /**
     * z statistic for the log risk ratio.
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
		    && rr_seField.getValue().doubleValue() != 0) {
		// z = lnRR/SE; 0.693/0.51 ≈ 1.36.
		return new Double(rrLogField.getValue().doubleValue()
			/ rr_seField.getValue().doubleValue());
	    }
	    // Falls back to the p-value through getQNorm.
	    return getQNorm(rr_pValueField, rrLogField);
	}

	public boolean isContentValid(Double newZ) {
	    // Sign check against both RR and its log.
	    return isValid(newZ, rrField, rrLogField);
	}
    }

    /**
     * Two-sided p-value for the risk ratio z.
     */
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
		// p = 2·(1 − pNorm(|z|)).
		return new Double(2
			* (1 - Stat.pNorm(Math.abs(rr_zField
				.getValue().doubleValue()))));
	    }
	    return null;
	}

	public boolean isContentValid(Double newPValue) {
	    // Accepts null or any value in [0, 1].
	    return newPValue == null
		    || (newPValue.doubleValue() >= 0
			    && newPValue.doubleValue() <= 1);
	}
    }

    /**
     * Risk difference a/n1 − c/n2, on the absolute scale, so its interval limits are the value
     * plus or minus f·SE with no exponentiation.
     */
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
	    if (aField.isUsable() && n1Field.isUsable() && cField.isUsable()
		    && n2Field.isUsable()
		    && n1Field.getValue().doubleValue() != 0
		    && n2Field.getValue().doubleValue() != 0) {
		// Table path needs a, c, n1 and n2 usable and both totals non-zero; b and d are not
		// needed. 10/50 − 5/50 = 0.1.
		return new Double(
			aField.getValue().doubleValue()
				/ n1Field.getValue().doubleValue()
				- cField.getValue().doubleValue()
					/ n2Field.getValue()
							.doubleValue());
	    } else if (rd_ciStartField.isNotEmpty() && rd_seField.isNotEmpty()) {
		// RD = lower + f·SE.
		return new Double(
			rd_ciStartField.getValue().doubleValue()
				+ getFactor()
					* rd_seField.getValue()
							.doubleValue());
	    } else if (rd_ciEndField.isNotEmpty() && rd_seField.isNotEmpty()) {
		// RD = upper − f·SE.
		return new Double(
			rd_ciEndField.getValue().doubleValue()
				- getFactor()
					* rd_seField.getValue()
							.doubleValue());
	    } else if (rd_ciStartField.isNotEmpty()
		    && rd_ciEndField.isNotEmpty()) {
		// Without an SE, the midpoint of the two limits.
		return new Double((rd_ciStartField.getValue()
			.doubleValue() + rd_ciEndField.getValue()
			.doubleValue()) / 2);
	    } else if (rd_zField.isNotEmpty()
		    && rd_seField.isNotEmpty()) {
		// RD = z·SE.
		return new Double(
			rd_zField.getValue().doubleValue()
				* rd_seField.getValue()
						.doubleValue());
	    } else if (rrField.isNotEmpty()
		    && controlEventRateField.isNotEmpty()) {
		// RD = (RR − 1)·CER; (2 − 1)·0.1 = 0.1.
		return new Double(
			(rrField.getValue().doubleValue() - 1)
				* controlEventRateField.getValue()
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRd) {
	    if (newRd == null) {
		return true;
	    }
	    // RD itself must lie in [−1, 1].
	    boolean success = (newRd.doubleValue() >= -1
		    && newRd.doubleValue() <= 1);
	    if (success && rd_seField.isNotEmpty()) {
		// With an SE filled, the upper limit RD + f·SE must fall within a band set by the selected
		// level: ±1.71 at 90%, ±1.85 at 95% and ±2.12 at 99%; with no level selected the earlier
		// result stands.
		double tmp = newRd.doubleValue()
			+ getFactor()
				* rd_seField.getValue()
						.doubleValue();
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    // The same band applied to the lower limit RD − f·SE.
	    if (success && rd_seField.isNotEmpty()) {
		double tmp = newRd.doubleValue()
			- getFactor()
				* rd_seField.getValue()
						.doubleValue();
		if (rdb90.isSelected()) {
		    success = tmp >= -1.71 && tmp <= 1.71;
		} else if (rdb95.isSelected()) {
		    success = tmp >= -1.85 && tmp <= 1.85;
		} else if (rdb99.isSelected()) {
		    success = tmp >= -2.12 && tmp <= 2.12;
		}
	    }
	    // RD must lie strictly between any filled limits.
	    if (success && rd_ciStartField.isNotEmpty()) {
		success &= rd_ciStartField.getValue().doubleValue()
			< newRd.doubleValue();
	    }
	    if (success && rd_ciEndField.isNotEmpty()) {
		success &= rd_ciEndField.getValue().doubleValue()
			> newRd.doubleValue();
	    }
	    // RD must share the sign of z, and a z of 0 requires RD = 0.
	    if (success && rd_zField.isNotEmpty()) {
		if (rd_zField.getValue().doubleValue() == 0) {
		    success &= newRd.doubleValue() == 0;
		} else if (rd_zField.getValue().doubleValue() > 0) {
		    success &= newRd.doubleValue() > 0;
		} else {
		    success &= newRd.doubleValue() < 0;
		}
	    }
	    if (success && rrField.isNotEmpty()
		    && rrField.getValue().doubleValue() != 1) {
		// tmp is the implied control event rate RD/(RR − 1); it must lie in [0, 1] widened by
		// getPrecisionNumber().
		double tmp = newRd.doubleValue()
			/ (rrField.getValue().doubleValue() - 1);
		success &= tmp >= -getPrecisionNumber() && tmp <= 1
			+ getPrecisionNumber();
	    }
	    if (success && controlEventRateField.isNotEmpty()
		    && controlEventRateField.getValue().doubleValue() != 0) {
		// tmp is the implied RR, RD/CER + 1; it must be at least −precision, and RR·CER, the
		// implied group 1 rate, at most 1 + precision. RD 0.1 with CER 0.1 gives RR 2 and a rate
		// of 0.2, which passes.
		double tmp = newRd.doubleValue()
			/ controlEventRateField.getValue()
					.doubleValue()
			+ 1;
		success &= tmp >= -getPrecisionNumber()
			&& (tmp
				* controlEventRateField.getValue()
						.doubleValue()) <= 1
					+ getPrecisionNumber();
	    }
	    return success;
	}
    }

    /**
     * SE of the risk difference.
     */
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
		// Square root of the variance; 0.005 gives about 0.0707.
		return new Double(
			Math.sqrt(
				rd_varianceField.getValue()
						.doubleValue()));
	    } else if (rdField.isNotEmpty() && rd_ciStartField.isNotEmpty()) {
		// SE = (RD − lower)/f.
		return new Double(
			(rdField.getValue().doubleValue()
				- rd_ciStartField.getValue()
					.doubleValue()) / getFactor());
	    } else if (rdField.isNotEmpty() && rd_ciEndField.isNotEmpty()) {
		// SE = (upper − RD)/f.
		return new Double(
			(rd_ciEndField.getValue().doubleValue()
				- rdField.getValue().doubleValue())
				/ getFactor());
	    } else if (rd_zField.isNotEmpty() && rdField.isNotEmpty()) {
		// SE = RD/z.
		return new Double(
			rdField.getValue().doubleValue()
				/ rd_zField.getValue()
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newSE) {
	    if (newSE == null) {
		return true;
	    }
	    // The SE must be strictly positive, and RD ± f·SE must stay in the same level-dependent
	    // bands that RDField checks.
	    boolean success = (newSE.doubleValue() > 0);
	    if (success && rdField.isNotEmpty()) {
		double tmp = rdField.getValue().doubleValue()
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
		double tmp = rdField.getValue().doubleValue()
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
		// z·SE reproduces RD, so it must lie in [−1, 1].
		double tmp = rd_zField.getValue().doubleValue()
			* newSE.doubleValue();
		success &= tmp >= -1 && tmp <= 1;
	    }
	    return success;
	}
    }

    /**
     * Variance of the risk difference; its panel is hidden, but the field stays in every sweep.
     */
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
	    if (n1Field.isUsable() && n2Field.isUsable()) {
		double n1 = n1Field.getValue().doubleValue();
		double n2 = n2Field.getValue().doubleValue();
		// Requires non-zero totals and all four cells usable.
		if (n1 != 0 && n2 != 0 && aField.isUsable()
			&& bField.isUsable() && cField.isUsable()
			&& dField.isUsable()) {
		    double a = aField.getValue().doubleValue();
		    double b = bField.getValue().doubleValue();
		    double c = cField.getValue().doubleValue();
		    double d = dField.getValue().doubleValue();
		    // If any cell is zero, every cell gains 0.5 and each total gains 1 to stay consistent
		    // with its two cells.
		    if (a == 0 || b == 0 || c == 0 || d == 0) {
			a += 0.5;
			b += 0.5;
			c += 0.5;
			d += 0.5;
			n1++;
			n2++;
		    }
		    // a=10, b=40, c=5, d=45, n1=n2=50 give 400/125000 + 225/125000 = 0.005.
		    return new Double(a * b / Math.pow(n1, 3)
			    + c * d / Math.pow(n2, 3));
		}
	    }
	    // Otherwise the variance is SE².
	    if (rd_seField.isNotEmpty()) {
		double tmp = rd_seField.getValue().doubleValue();
		return new Double(tmp * tmp);
	    }
	    return null;
	}

	public boolean isContentValid(Double newVariance) {
	    return newVariance == null
		    || newVariance.doubleValue() >= 0;
	}
    }

    /**
     * Lower confidence limit of the risk difference.
     */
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
		// RD − f·SE; 0.1 − 2·0.0707 ≈ −0.041.
		return new Double(
			rdField.getValue().doubleValue()
				- getFactor()
					* rd_seField.getValue()
							.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRDCIStart) {
	    if (newRDCIStart == null) {
		return true;
	    }
	    // success starts false, so with no level button selected every non-null lower limit fails;
	    // otherwise it must sit in the level's band and strictly below RD and the upper limit.
	    boolean success = false;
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
		success &= rdField.getValue().doubleValue()
				> newRDCIStart.doubleValue();
	    }
	    if (success && rd_ciEndField.isNotEmpty() && newRDCIStart != null) {
		success &= rd_ciEndField.getValue().doubleValue()
				> newRDCIStart.doubleValue();
	    }
	    return success;
	}
    }

    /**
     * Upper confidence limit of the risk difference.
     */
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
	    // RD + f·SE; 0.1 + 2·0.0707 ≈ 0.241.
	    if (rdField.isNotEmpty() && rd_seField.isNotEmpty()) {
		return new Double(rdField.getValue().doubleValue()
			+ getFactor()
				* rd_seField.getValue()
						.doubleValue());
	    }
	    return null;
	}

	public boolean isContentValid(Double newRDCIEnd) {
	    if (newRDCIEnd == null) {
		return true;
	    }
	    // Same level bands as the lower limit, and strictly above RD and the lower limit.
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
		success &= rdField.getValue().doubleValue()
				< newRDCIEnd.doubleValue();
	    }
	    if (success && rd_ciStartField.isNotEmpty() && newRDCIEnd != null) {
		success &= rd_ciStartField.getValue().doubleValue()
				< newRDCIEnd.doubleValue();
	    }
	    return success;
	}
    }

    /**
     * z statistic for the risk difference.
     */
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
	    if (rdField.isNotEmpty() && rd_seField.isNotEmpty()
		    && rd_seField.getValue().doubleValue() != 0) {
		// z = RD/SE; 0.1/0.0707 ≈ 1.41.
		return new Double(
			rdField.getValue().doubleValue()
				/ rd_seField.getValue()
						.doubleValue());
	    } else if (rd_pValueField.isNotEmpty()) {
		// The magnitude comes from the p-value as in getQNorm, but the sign here follows RD
		// directly, with no small-difference test.
		Double z = Stat.qNorm(
			1 - rd_pValueField.getValue().doubleValue()
				/ 2);
		// With no z typed by the user, z is negative only when RD is negative.
		if (getEnteredValue() == null) {
		    if (rdField.isNotEmpty()
			    && rdField.getValue().doubleValue() < 0) {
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
		if (logEffect.getValue().doubleValue() == 0) {
		    success &= z.doubleValue() == 0;
		} else if (logEffect.getValue().doubleValue() > 0) {
		    success &= z.doubleValue() > 0;
		} else {
		    success &= z.doubleValue() < 0;
		}
	    }
	    if (success && effect.isNotEmpty() && z != null) {
		if (effect.getValue().doubleValue() == 1) {
		    success &= z.doubleValue() == 0;
		} else if (effect.getValue().doubleValue() > 1) {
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
	    // z·SE, which reproduces RD, must lie in [−1, 1], and z must share RD's sign, with RD = 0
	    // requiring z = 0.
	    boolean success = true;
	    if (success && rd_seField.isNotEmpty()) {
		double tmp = rd_seField.getValue().doubleValue()
			* newZ.doubleValue();
		success &= tmp >= -1 && tmp <= 1;
	    }
	    if (success && rdField.isNotEmpty()) {
		if (rdField.getValue().doubleValue() == 0) {
		    success &= newZ.doubleValue() == 0;
		} else if (rdField.getValue().doubleValue() > 0) {
		    success &= newZ.doubleValue() > 0;
		} else {
		    success &= newZ.doubleValue() < 0;
		}
	    }
	    return success;
	}
    }

	/**
	 * Two-sided p-value for the risk difference z.
	 */
	private class RD_pValueField extends ZeroToOneDoubleCalculatorField {
		public RD_pValueField() {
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
			if (rd_zField.isNotEmpty()) {
				// p = 2·(1 − pNorm(|z|)).
				return 2 * (1 - Stat.pNorm(Math.abs(rd_zField.getValue().doubleValue())));
			}
			return null;
		}

		@Override
		public boolean isContentValid(Double value) {
			// Accepts null or any value in [0, 1].
			return (value == null) || ((value >= 0.0) && (value <= 1.0));
		}
	}

	/**
	 * Builds the layout, creates one field object per statistic, restores the group visibility
	 * from the settings, fills the fields from the study data according to the outcome type, and
	 * runs a first calculate when study data is present.
	 */
	public DichotomousDataCalculatorDialog(final NumericStudyData numericStudyData, final NumericOutcome outcome) {
		// The parent gets the study data, or the outcome when there is none; the title names the
		// study id, when present, and the outcome name in brackets.
		super(
			numericStudyData != null ? numericStudyData : outcome,
			"dichotomouscalculator",
			Formatting.formatMessage(
				Application.getString("ACT_CALCULATOR"),
				(numericStudyData != null ? (numericStudyData.getStudy().getId() + " ") : "") + "[" + outcome.getName().getText() + "]"),
			Images.CALCULATOR_ICON);

		// Must run first, because it creates every panel, label, check box and radio button that
		// the rest of the constructor touches.
		$$$setupUI$$$();

		// Every field's calculate and isContentValid read other fields through the dialog, so all
		// of them must be created before the first calculate call below.
		aField = new AField();
		bField = new BField();
		cField = new CField();
		dField = new DField();
		nPlusField = new NPlusField();
		nMinusField = new NMinusField();
		n1Field = new N1Field();
		n2Field = new N2Field();
		nField = new NField();
		controlEventRateField = new ControlEventRateField();
		petoField = new PetoField();
		petoLogField = new PetoLogField();
		peto_seField = new Peto_SEField();
		peto_varianceField = new Peto_VarianceField();
		peto_ciStartField = new Peto_CIStartField();
		peto_ciEndField = new Peto_CIEndField();
		peto_logCIStartField = new Peto_LogCIStartField();
		peto_logCIEndField = new Peto_LogCIEndField();
		peto_zField = new Peto_zField();
		peto_pValueField = new Peto_pValueField();
		orField = new ORField();
		orLogField = new ORLogField();
		or_seField = new OR_SEField();
		or_varianceField = new OR_VarianceField();
		or_ciStartField = new OR_CIStartField();
		or_ciEndField = new OR_CIEndField();
		or_logCIStartField = new OR_LogCIStartField();
		or_logCIEndField = new OR_LogCIEndField();
		or_zField = new OR_zField();
		or_pValueField = new OR_pValueField();
		rrField = new RRField();
		rrLogField = new RRLogField();
		rr_seField = new RR_SEField();
		rr_varianceField = new RR_VarianceField();
		rr_ciStartField = new RR_CIStartField();
		rr_ciEndField = new RR_CIEndField();
		rr_logCIStartField = new RR_LogCIStartField();
		rr_logCIEndField = new RR_LogCIEndField();
		rr_zField = new RR_zField();
		rr_pValueField = new RR_pValueField();
		rdField = new RDField();
		rd_seField = new RD_SEField();
		rd_varianceField = new RD_VarianceField();
		rd_ciStartField = new RD_CIStartField();
		rd_ciEndField = new RD_CIEndField();
		rd_zField = new RD_zField();
		rd_pValueField = new RD_pValueField();
		// Each check box writes its state to its setting, and the group's visibility is then read
		// back from that same setting; pack resizes the dialog to the new content.
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (event.getSource() == optPeto) {
					Settings.Setting.CALCULATOR_SHOW_PETO.setValue(((JCheckBox) event.getSource()).isSelected());
					petoGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_PETO.getBooleanValue());
					pack();
				} else if (event.getSource() == optOr) {
					Settings.Setting.CALCULATOR_SHOW_OR.setValue(((JCheckBox) event.getSource()).isSelected());
					orGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_OR.getBooleanValue());
					pack();
				} else if (event.getSource() == optRr) {
					Settings.Setting.CALCULATOR_SHOW_RR.setValue(((JCheckBox) event.getSource()).isSelected());
					rrGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RR.getBooleanValue());
					pack();
				} else if (event.getSource() == optRd) {
					Settings.Setting.CALCULATOR_SHOW_RD.setValue(((JCheckBox) event.getSource()).isSelected());
					rdGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RD.getBooleanValue());
					pack();
				}
			}
		};

		setResizable(true);

		// Stored before the pre-fill below, since calculate reads it to decide the OK state.
		this.numericStudyData = numericStudyData;

		// Replaces the "+" and "-" placeholders set in $$$setupUI$$$.
		lblGroup1.setText(Html.htmlToPlain(outcome.getGroupLabel1().getText()));
		lblGroup2.setText(Html.htmlToPlain(outcome.getGroupLabel2().getText()));

		// Group visibility comes from the settings the check-box listener writes.
		petoGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_PETO.getBooleanValue());
		orGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_OR.getBooleanValue());
		rrGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RR.getBooleanValue());
		rdGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RD.getBooleanValue());
		// $$$setupUI$$$ preselects three of the boxes; these calls make all four match the
		// settings.
		optPeto.setSelected(Settings.Setting.CALCULATOR_SHOW_PETO.getBooleanValue());
		optOr.setSelected(Settings.Setting.CALCULATOR_SHOW_OR.getBooleanValue());
		optRr.setSelected(Settings.Setting.CALCULATOR_SHOW_RR.getBooleanValue());
		optRd.setSelected(Settings.Setting.CALCULATOR_SHOW_RD.getBooleanValue());

		// The same listener serves all four boxes and tells them apart by event source.
		optPeto.addActionListener(this.actionListener);
		optOr.addActionListener(this.actionListener);
		optRr.addActionListener(this.actionListener);
		optRd.addActionListener(this.actionListener);

		// Each field fills the BorderLayout holder panel made for it in $$$setupUI$$$.
		aPanel.add(aField);
		bPanel.add(bField);
		cPanel.add(cField);
		dPanel.add(dField);
		nPlusPanel.add(nPlusField);
		nMinusPanel.add(nMinusField);
		n1Panel.add(n1Field);
		n2Panel.add(n2Field);
		nPanel.add(nField);
		controlEventRate.add(controlEventRateField);

		petoPanel.add(petoField);
		petoLogPanel.add(petoLogField);
		peto_sePanel.add(peto_seField);
		peto_variancePanel.add(peto_varianceField);
		peto_ciStartPanel.add(peto_ciStartField);
		peto_ciEndPanel.add(peto_ciEndField);
		peto_logCIStartPanel.add(peto_logCIStartField);
		peto_logCIEndPanel.add(peto_logCIEndField);
		peto_zPanel.add(peto_zField);
		peto_pValuePanel.add(peto_pValueField);
		orPanel.add(orField);
		orLogPanel.add(orLogField);
		or_sePanel.add(or_seField);
		or_variancePanel.add(or_varianceField);
		or_ciStartPanel.add(or_ciStartField);
		or_ciEndPanel.add(or_ciEndField);
		or_logCIStartPanel.add(or_logCIStartField);
		or_logCIEndPanel.add(or_logCIEndField);
		or_zPanel.add(or_zField);
		or_pValuePanel.add(or_pValueField);
		rrPanel.add(rrField);
		rrLogPanel.add(rrLogField);
		rr_sePanel.add(rr_seField);
		rr_variancePanel.add(rr_varianceField);
		rr_ciStartPanel.add(rr_ciStartField);
		rr_ciEndPanel.add(rr_ciEndField);
		rr_logCIStartPanel.add(rr_logCIStartField);
		rr_logCIEndPanel.add(rr_logCIEndField);
		rr_zPanel.add(rr_zField);
		rr_pValuePanel.add(rr_pValueField);
		rdPanel.add(rdField);
		rd_sePanel.add(rd_seField);
		rd_variancePanel.add(rd_varianceField);
		rd_ciStartPanel.add(rd_ciStartField);
		rd_ciEndPanel.add(rd_ciEndField);
		rd_zPanel.add(rd_zField);
		rd_pValuePanel.add(rd_pValueField);

		// the variance panels are always hidden
		peto_variancePanel.setVisible(false);
		or_variancePanel.setVisible(false);
		rr_variancePanel.setVisible(false);
		rd_variancePanel.setVisible(false);

		// The order of this array is the order in which calculate visits the fields in each sweep:
		// cells and totals first, then the Peto, OR, RR and RD groups. A value filled in a sweep
		// is seen by later fields in the same sweep and by earlier ones only in the next.
		fields = new CalculatorField[] {
				aField, bField,
				cField, dField,
				nPlusField, nMinusField,
				n1Field, n2Field,
				nField, controlEventRateField,
				petoField, petoLogField,
				peto_seField, peto_varianceField,
				peto_ciStartField, peto_ciEndField,
				peto_logCIStartField, peto_logCIEndField,
				peto_zField, peto_pValueField,
				orField, orLogField,
				or_seField, or_varianceField,
				or_ciStartField, or_ciEndField,
				or_logCIStartField, or_logCIEndField,
				or_zField, or_pValueField,
				rrField, rrLogField,
				rr_seField, rr_varianceField,
				rr_ciStartField, rr_ciEndField,
				rr_logCIStartField, rr_logCIEndField,
				rr_zField, rr_pValueField,
				rdField, rd_seField,
				rd_varianceField, rd_ciStartField,
				rd_ciEndField, rd_zField,
				rd_pValueField };

		// With study data, the level follows the outcome's study CI setting; a setting outside the
		// three leaves all buttons clear and getFactor falls back to 95%. Without study data, 95%
		// is selected.
		if (numericStudyData != null) {
			if (outcome.getCiStudy() == NumericOutcome.CI.CI90) {
				rdb90.setSelected(true);
			} else if (outcome.getCiStudy() == NumericOutcome.CI.CI95) {
				rdb95.setSelected(true);
			} else if (outcome.getCiStudy() == NumericOutcome.CI.CI99) {
				rdb99.setSelected(true);
			}
		} else {
			rdb95.setSelected(true);
		}

		// Dichotomous outcome: a, c, n1 and n2 are marked with setAsOutdata; these are the four
		// values onOK writes back.
		if (outcome instanceof DichOutcome) {
			aField.setAsOutdata();
			cField.setAsOutdata();
			n1Field.setAsOutdata();
			n2Field.setAsOutdata();

			if (numericStudyData != null) {
				int event1 = numericStudyData.getEvents1();
				int event2 = numericStudyData.getEvents2();
				int total1 = numericStudyData.getTotal1();
				int total2 = numericStudyData.getTotal2();

				// Pre-fills only when at least one count is non-zero, so an all-zero study starts
				// with empty fields.
				if ((event1 != 0) || (event2 != 0) || (total1 != 0) || (total2 != 0)) {
					aField.setInitialEnteredValue(event1);
					n1Field.setInitialEnteredValue(total1);
					cField.setInitialEnteredValue(event2);
					n2Field.setInitialEnteredValue(total2);
				}

				// First derivation from the pre-filled values; it also sets the OK state.
				calculate();
			} else {
				// Without study data there is nothing to update, so OK starts disabled.
				setOkButtonEnabled(false);
			}
		} else if (outcome instanceof IVOutcome) {
			// Inverse-variance outcome: the totals are written back only when the outcome shows
			// participants.
			if (((IVOutcome) outcome).showParticipants()) {
				n1Field.setAsOutdata();
				n2Field.setAsOutdata();
			}

			if (numericStudyData != null) {
				// Marks the pair onOK writes for the effect measure: log OR and SE, log RR and SE,
				// or RD and SE.
				switch (outcome.getEffectMeasure()) {
					case OR:
						orLogField.setAsOutdata();
						or_seField.setAsOutdata();
						break;
					case RR:
						rrLogField.setAsOutdata();
						rr_seField.setAsOutdata();
						break;
					case RD:
						rdField.setAsOutdata();
						rd_seField.setAsOutdata();
						break;
				}
			}

			if (numericStudyData != null) {
				if (((IVOutcome) outcome).showParticipants()) {
					// A stored value of 0 is taken as not set and leaves the field empty.
					if (numericStudyData.getTotal1() != 0) {
						n1Field.setInitialEnteredValue(numericStudyData.getTotal1());
					}

					if (numericStudyData.getTotal2() != 0) {
						n2Field.setInitialEnteredValue(numericStudyData.getTotal2());
					}
				}

				// Pre-fills the same pair that was marked above, again skipping zero values.
				switch (outcome.getEffectMeasure()) {
					case OR:
						if (numericStudyData != null) {
							if (numericStudyData.getLnEffectSize() != 0) {
								orLogField.setInitialEnteredValue(numericStudyData.getLnEffectSize());
							}
							if (numericStudyData.getSe() != 0) {
								or_seField.setInitialEnteredValue(numericStudyData.getSe());
							}
						}
						break;
					case RR:
						if (numericStudyData != null) {
							if (numericStudyData.getLnEffectSize() != 0) {
								rrLogField.setInitialEnteredValue(numericStudyData.getLnEffectSize());
							}
							if (numericStudyData.getSe() != 0) {
								rr_seField.setInitialEnteredValue(numericStudyData.getSe());
							}
						}
						break;
					case RD:
						if (numericStudyData != null) {
							if (numericStudyData.getEffectSize() != 0) {
								rdField.setInitialEnteredValue(numericStudyData.getEffectSize());
							}
							if (numericStudyData.getSe() != 0) {
								rd_seField.setInitialEnteredValue(numericStudyData.getSe());
							}
						}
						break;
				}

				calculate();
			} else {
				setOkButtonEnabled(false);
			}
		} else {
			// Any other outcome type has nothing this dialog can write, so OK stays disabled.
			setOkButtonEnabled(false);
		}

		// Clears the entered and calculated values of every field and redisplays them; calculate
		// is not called here.
		JButton resetButton = new JButton(Application.getString("BTN_RESET"));
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (CalculatorField field : fields) {
					field.setEnteredValue(null);
					field.setCalculatedValue(null);
					field.showValue();
				}
			}
		});
		addComponent(resetButton);

		// Makes the three level buttons mutually exclusive.
		ButtonGroup bg = new ButtonGroup();

		bg.add(rdb90);
		bg.add(rdb95);
		bg.add(rdb99);

		// Local listener, separate from the check-box field; it reruns calculate because every
		// interval, SE and z formula reads getFactor.
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				calculate();
			}
		};

		rdb90.addActionListener(actionListener);
		rdb95.addActionListener(actionListener);
		rdb99.addActionListener(actionListener);

		setOkButtonText(Application.getString("BTN_CALCULATOR_OK"));
		// pack is deferred to the event queue so it runs after the constructor has added all
		// components.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
			}
		});
	}

	@Override
	protected JComponent getMainComponent() {
		// Returns the root panel built in $$$setupUI$$$.
		return mainPanel;
	} // SE(RD)

    /**
     * The data has been updated. Update the field state and the calculated values.
     * All of the values that can be calculated will be calculated.
     *
     */
    @Override
    public void calculate() {
        // set all to null
        for (CalculatorField field: fields) {
            // Only calculated values are cleared; entered values stay, so each run starts again
            // from what the user typed.
            field.setCalculatedValue(null);
        }

        // loop over all fields until no field gives a value
        boolean changes;
        // Fixed-point loop: a pass tries every empty field and sets changes when one becomes
        // filled. A filled field is not visited again, so each pass either fills at least one more
        // field or ends the loop, which bounds it at one pass per field plus one.
        do {
            changes = false;
            for (CalculatorField field: fields) {
                if (field.isEmpty()) {
                    Double value = field.calculate();
                    // An invalid candidate is dropped and the field stays empty; a later pass may
                    // derive a different, valid value once more inputs exist.
                    if (field.isContentValid(value)) {
                        field.setCalculatedValue(value);
                    }
                    if (field.isNotEmpty()) {
                        changes = true;
                    }
                }
            }
        } while (changes);

        // Show the values again
        for (CalculatorField field: fields) {
            // Values are displayed once, after the loop has settled.
            field.showValue();
        }

        // Update the state of the OK button
        boolean enabled = true;
        // OK is enabled only when the written-back fields hold usable values and at least one
        // differs from the stored study data.
        boolean valueChanged = false;
        if (this.numericStudyData != null) {
            if (this.numericStudyData.getOutcome() instanceof DichOutcome) {
                // a, n1, c and n2 must all be usable; each is compared with the stored count as an
                // int.
                if (enabled && aField.isUsable() && n1Field.isUsable() && cField.isUsable() && n2Field.isUsable()) {
                    // All fields are usable and thus the study data can be computed
                    valueChanged |= this.numericStudyData.getEvents1() != aField.getIntValue();
                    valueChanged |= this.numericStudyData.getTotal1() != n1Field.getIntValue();
                    valueChanged |= this.numericStudyData.getEvents2() != cField.getIntValue();
                    valueChanged |= this.numericStudyData.getTotal2() != n2Field.getIntValue();
                } else {
                    enabled = false;
                }
            } else if (this.numericStudyData.getOutcome() instanceof IVOutcome) {
                IVOutcome outcome = (IVOutcome) this.numericStudyData.getOutcome();
                if (outcome.showParticipants()) {
                    // Both totals must be filled and pass their own validity check before they can
                    // be compared.
                    if (enabled && n1Field.isNotEmpty() && n1Field.isContentValid() && n2Field.isNotEmpty() && n2Field.isContentValid()) {
                        // Study size 1 and 2 filled and usable
                        valueChanged |= this.numericStudyData.getTotal1() != n1Field.getIntValue();
                        valueChanged |= this.numericStudyData.getTotal2() != n2Field.getIntValue();
                    } else {
                        enabled = false;
                    }
                }

                NumericOutcome.EffectMeasure effectMeasure = outcome.getEffectMeasure();

                switch (effectMeasure) {
                    case OR:
                        // Compared unrounded here, while onOK stores these values rounded to four
                        // decimals.
                        if (enabled && orLogField.isNotEmpty() && orLogField.isContentValid() && or_seField.isNotEmpty() && or_seField.isContentValid()) {
                            // The logOR and SE have been filled
                            valueChanged |= this.numericStudyData.getLnEffectSize() != orLogField.getValue().doubleValue();
                            valueChanged |= this.numericStudyData.getSe() != or_seField.getValue().doubleValue();
                        } else {
                            enabled = false;
                        }
                        break;
                    case RR:
                        if (enabled && rrLogField.isNotEmpty() && rrLogField.isContentValid() && rr_seField.isNotEmpty() && rr_seField.isContentValid()) {
                            // The logRR and SE have been filled
                            valueChanged |= this.numericStudyData.getLnEffectSize() != rrLogField.getValue().doubleValue();
                            valueChanged |= this.numericStudyData.getSe() != rr_seField.getValue().doubleValue();
                        } else {
                            enabled = false;
                        }
                        break;
                    case RD:
                        if (enabled && rdField.isNotEmpty() && rdField.isContentValid() && rd_seField.isNotEmpty() && rd_seField.isContentValid()) {
                            // The RD and SErd have been filled
                            valueChanged |= this.numericStudyData.getEffectSize() != rdField.getValue().doubleValue();
                            valueChanged |= this.numericStudyData.getSe() != rd_seField.getValue().doubleValue();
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

        // Both conditions are needed: valid values that match the stored data leave OK disabled.
        setOkButtonEnabled(enabled && valueChanged);
    }

    /**
     * Executed when the <code>OK</code> button is pressed. The entered data
     * are applied to the study data object through an update action.
     */
    @Override
    protected void onOK() {
        // Builds one update action holding only the values that apply to the outcome type and runs
        // it through the action manager; a failure is shown as an error message, and super.onOK
        // runs either way.
        if (this.numericStudyData != null) {
            CntUpdateNumericStudyDataAction updateNumericStudyData = new CntUpdateNumericStudyDataAction(this.numericStudyData);
            if (this.numericStudyData.getOutcome() instanceof DichOutcome) {
                updateNumericStudyData.setEvents1(aField.getIntValue());
                updateNumericStudyData.setTotal1(n1Field.getIntValue());
                updateNumericStudyData.setEvents2(cField.getIntValue());
                updateNumericStudyData.setTotal2(n2Field.getIntValue());
            } else if (this.numericStudyData.getOutcome() instanceof IVOutcome) {
                IVOutcome outcome = (IVOutcome) this.numericStudyData.getOutcome();
                if (outcome.showParticipants()) {
                    updateNumericStudyData.setTotal1(n1Field.getIntValue());
                    updateNumericStudyData.setTotal2(n2Field.getIntValue());
                }

                NumericOutcome.EffectMeasure effectMeasure = outcome.getEffectMeasure();
                switch (effectMeasure) {
                    case OR:
                        // Log effects, effects and SEs are stored rounded to four decimals.
                        updateNumericStudyData.setLnEffectSize(Formatting.roundDouble(orLogField.getValue(), 4));
                        updateNumericStudyData.setSe(Formatting.roundDouble(or_seField.getValue(), 4));
                        break;
                    case RR:
                        updateNumericStudyData.setLnEffectSize(Formatting.roundDouble(rrLogField.getValue(), 4));
                        updateNumericStudyData.setSe(Formatting.roundDouble(rr_seField.getValue(), 4));
                        break;
                    case RD:
                        updateNumericStudyData.setEffectSize(Formatting.roundDouble(rdField.getValue(), 4));
                        updateNumericStudyData.setSe(Formatting.roundDouble(rd_seField.getValue(), 4));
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

    @Override
    protected String getHelpId() {
        // Uses the calculator help id when it is set, else the parent's.
        if (Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) {
            return Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID;
        }
        return super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        // Same fallback for the handbook help ids.
        if (Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) {
            return Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID;
        }
        return super.getHandbookHelpId();
    }

    /**
     * Builds the layout: a scroll pane holding a basic panel with the two-by-two table, totals,
     * control event rate and the four group check boxes, and an advanced panel with one grid per
     * effect measure plus the confidence level buttons.
     */
    private void $$$setupUI$$$() {
        JPanel mainPanelCreated = new JPanel();
        this.mainPanel = mainPanelCreated;
        mainPanelCreated.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JScrollPane scrollPane = new JScrollPane();
        mainPanelCreated.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        Container contentPanel = new JPanel();
        // Content grid: the basic panel at column 0, the advanced panel at column 1, and spacers
        // in column 2 and row 1 that take up spare space.
        contentPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane.setViewportView(contentPanel);
        JPanel basicPanelCreated = new JPanel();
        this.basicPanel = basicPanelCreated;
        // Basic grid: row 0 holds the column headers, rows 1 and 2 the two groups (event cell,
        // non-event cell, total), row 3 the column totals, row 4 the control event rate, row 5 the
        // check boxes and row 6 a spacer.
        basicPanelCreated.setLayout(new GridLayoutManager(7, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(basicPanelCreated, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        basicPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JLabel lblEventCreated = new JLabel();
        this.lblEvent = lblEventCreated;
        Font lblEventFont = this.$$$getFont$$$(null, -1, -1, lblEventCreated.getFont());
        if (lblEventFont != null) lblEventCreated.setFont(lblEventFont);
        // Text comes from the text resource bundle through $$$loadLabelText$$$, which also sets
        // any mnemonic.
        this.$$$loadLabelText$$$(lblEventCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_EVENTS"));
        basicPanelCreated.add(lblEventCreated, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        JLabel lblNoEventCreated = new JLabel();
        this.lblNoEvent = lblNoEventCreated;
        Font lblNoEventFont = this.$$$getFont$$$(null, -1, -1, lblNoEventCreated.getFont());
        if (lblNoEventFont != null) lblNoEventCreated.setFont(lblNoEventFont);
        this.$$$loadLabelText$$$(lblNoEventCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_NON_EVENT"));
        basicPanelCreated.add(lblNoEventCreated, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        JLabel lblGroup1Created = new JLabel();
        this.lblGroup1 = lblGroup1Created;
        Font lblGroup1Font = this.$$$getFont$$$(null, -1, -1, lblGroup1Created.getFont());
        if (lblGroup1Font != null) lblGroup1Created.setFont(lblGroup1Font);
        // Placeholder; the constructor replaces it with the outcome's first group label.
        lblGroup1Created.setText("+");
        basicPanelCreated.add(lblGroup1Created, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        JLabel lblGroup2Created = new JLabel();
        this.lblGroup2 = lblGroup2Created;
        Font lblGroup2Font = this.$$$getFont$$$(null, -1, -1, lblGroup2Created.getFont());
        if (lblGroup2Font != null) lblGroup2Created.setFont(lblGroup2Font);
        lblGroup2Created.setText("-");
        basicPanelCreated.add(lblGroup2Created, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        JLabel totalHeaderLabel = new JLabel();
        this.$$$loadLabelText$$$(totalHeaderLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_TOTAL"));
        basicPanelCreated.add(totalHeaderLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_SOUTH, 0, 0, 0, null, null, null));
        JPanel bPanelCreated = new JPanel();
        this.bPanel = bPanelCreated;
        // Each holder panel uses BorderLayout, so the single field added later fills it.
        bPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(bPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel dPanelCreated = new JPanel();
        this.dPanel = dPanelCreated;
        dPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(dPanelCreated, new GridConstraints(2, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        basicPanelCreated.add(new Spacer(), new GridConstraints(6, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        basicPanelCreated.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JPanel aPanelCreated = new JPanel();
        this.aPanel = aPanelCreated;
        aPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(aPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel cPanelCreated = new JPanel();
        this.cPanel = cPanelCreated;
        cPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(cPanelCreated, new GridConstraints(2, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel n1PanelCreated = new JPanel();
        this.n1Panel = n1PanelCreated;
        n1PanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(n1PanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel n2PanelCreated = new JPanel();
        this.n2Panel = n2PanelCreated;
        n2PanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(n2PanelCreated, new GridConstraints(2, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nPlusPanelCreated = new JPanel();
        this.nPlusPanel = nPlusPanelCreated;
        nPlusPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nPlusPanelCreated, new GridConstraints(3, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nMinusPanelCreated = new JPanel();
        this.nMinusPanel = nMinusPanelCreated;
        nMinusPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nMinusPanelCreated, new GridConstraints(3, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel nPanelCreated = new JPanel();
        this.nPanel = nPanelCreated;
        nPanelCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(nPanelCreated, new GridConstraints(3, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel totalRowLabel = new JLabel();
        this.$$$loadLabelText$$$(totalRowLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_TOTAL"));
        basicPanelCreated.add(totalRowLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, 0, 0, null, null, null));
        JPanel controlEventRateCreated = new JPanel();
        this.controlEventRate = controlEventRateCreated;
        controlEventRateCreated.setLayout(new BorderLayout(0, 0));
        basicPanelCreated.add(controlEventRateCreated, new GridConstraints(4, 2, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Check boxes stacked top to bottom: Peto, OR, RR, RD.
        Container optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        basicPanelCreated.add(optionsPanel, new GridConstraints(5, 0, 1, 4, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JCheckBox optRdCreated = new JCheckBox();
        this.optRd = optRdCreated;
        // Preselected here; the constructor overwrites all four with the stored settings.
        optRdCreated.setSelected(true);
        this.$$$loadButtonText$$$(optRdCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_RD"));
        optionsPanel.add(optRdCreated, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optRrCreated = new JCheckBox();
        this.optRr = optRrCreated;
        optRrCreated.setSelected(true);
        this.$$$loadButtonText$$$(optRrCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_RR"));
        optionsPanel.add(optRrCreated, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optOrCreated = new JCheckBox();
        this.optOr = optOrCreated;
        optOrCreated.setSelected(true);
        this.$$$loadButtonText$$$(optOrCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_OR"));
        optionsPanel.add(optOrCreated, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JCheckBox optPetoCreated = new JCheckBox();
        this.optPeto = optPetoCreated;
        this.$$$loadButtonText$$$(optPetoCreated, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_PETO"));
        optionsPanel.add(optPetoCreated, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JPanel advancedPanelCreated = new JPanel();
        this.advancedPanel = advancedPanelCreated;
        // Advanced grid: rows 0 to 3 hold the Peto, OR, RR and RD groups, row 4 a spacer, and row
        // 5 the CI label and the level buttons.
        advancedPanelCreated.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(advancedPanelCreated, new GridConstraints(0, 1, 1, 1, 0, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        advancedPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        Container ciLevelPanel = new JPanel();
        ciLevelPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(ciLevelPanel, new GridConstraints(5, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JRadioButton rdb90Created = new JRadioButton();
        this.rdb90 = rdb90Created;
        this.$$$loadButtonText$$$(rdb90Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_90"));
        ciLevelPanel.add(rdb90Created, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JRadioButton rdb95Created = new JRadioButton();
        this.rdb95 = rdb95Created;
        this.$$$loadButtonText$$$(rdb95Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_95"));
        ciLevelPanel.add(rdb95Created, new GridConstraints(0, 1, 1, 1, 0, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JRadioButton rdb99Created = new JRadioButton();
        this.rdb99 = rdb99Created;
        this.$$$loadButtonText$$$(rdb99Created, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_99"));
        ciLevelPanel.add(rdb99Created, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, 0, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        JPanel petoGroupPanelCreated = new JPanel();
        this.petoGroupPanel = petoGroupPanelCreated;
        // Each group grid has the log effect, log limits, SE and variance in row 0, and the
        // effect, ratio-scale limits, z and p in row 1.
        petoGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(petoGroupPanelCreated, new GridConstraints(0, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        petoGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel petoPanelCreated = new JPanel();
        this.petoPanel = petoPanelCreated;
        petoPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(petoPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel petoLogPanelCreated = new JPanel();
        this.petoLogPanel = petoLogPanelCreated;
        petoLogPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(petoLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_ciStartPanelCreated = new JPanel();
        this.peto_ciStartPanel = peto_ciStartPanelCreated;
        peto_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_ciEndPanelCreated = new JPanel();
        this.peto_ciEndPanel = peto_ciEndPanelCreated;
        peto_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_logCIStartPanelCreated = new JPanel();
        this.peto_logCIStartPanel = peto_logCIStartPanelCreated;
        peto_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_logCIEndPanelCreated = new JPanel();
        this.peto_logCIEndPanel = peto_logCIEndPanelCreated;
        peto_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_zPanelCreated = new JPanel();
        this.peto_zPanel = peto_zPanelCreated;
        peto_zPanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_pValuePanelCreated = new JPanel();
        this.peto_pValuePanel = peto_pValuePanelCreated;
        peto_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_variancePanelCreated = new JPanel();
        this.peto_variancePanel = peto_variancePanelCreated;
        peto_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel peto_sePanelCreated = new JPanel();
        this.peto_sePanel = peto_sePanelCreated;
        peto_sePanelCreated.setLayout(new BorderLayout(0, 0));
        petoGroupPanelCreated.add(peto_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel orGroupPanelCreated = new JPanel();
        this.orGroupPanel = orGroupPanelCreated;
        orGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(orGroupPanelCreated, new GridConstraints(1, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        orGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel orPanelCreated = new JPanel();
        this.orPanel = orPanelCreated;
        orPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(orPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_ciStartPanelCreated = new JPanel();
        this.or_ciStartPanel = or_ciStartPanelCreated;
        or_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_ciEndPanelCreated = new JPanel();
        this.or_ciEndPanel = or_ciEndPanelCreated;
        or_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel orLogPanelCreated = new JPanel();
        this.orLogPanel = orLogPanelCreated;
        orLogPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(orLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_logCIStartPanelCreated = new JPanel();
        this.or_logCIStartPanel = or_logCIStartPanelCreated;
        or_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_logCIEndPanelCreated = new JPanel();
        this.or_logCIEndPanel = or_logCIEndPanelCreated;
        or_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_zPanelCreated = new JPanel();
        this.or_zPanel = or_zPanelCreated;
        or_zPanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_pValuePanelCreated = new JPanel();
        this.or_pValuePanel = or_pValuePanelCreated;
        or_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_variancePanelCreated = new JPanel();
        this.or_variancePanel = or_variancePanelCreated;
        or_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel or_sePanelCreated = new JPanel();
        this.or_sePanel = or_sePanelCreated;
        or_sePanelCreated.setLayout(new BorderLayout(0, 0));
        orGroupPanelCreated.add(or_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rrGroupPanelCreated = new JPanel();
        this.rrGroupPanel = rrGroupPanelCreated;
        rrGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(rrGroupPanelCreated, new GridConstraints(2, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rrGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel rrPanelCreated = new JPanel();
        this.rrPanel = rrPanelCreated;
        rrPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rrPanelCreated, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_ciStartPanelCreated = new JPanel();
        this.rr_ciStartPanel = rr_ciStartPanelCreated;
        rr_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_ciStartPanelCreated, new GridConstraints(1, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_ciEndPanelCreated = new JPanel();
        this.rr_ciEndPanel = rr_ciEndPanelCreated;
        rr_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_ciEndPanelCreated, new GridConstraints(1, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rrLogPanelCreated = new JPanel();
        this.rrLogPanel = rrLogPanelCreated;
        rrLogPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rrLogPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_logCIStartPanelCreated = new JPanel();
        this.rr_logCIStartPanel = rr_logCIStartPanelCreated;
        rr_logCIStartPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_logCIStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_logCIEndPanelCreated = new JPanel();
        this.rr_logCIEndPanel = rr_logCIEndPanelCreated;
        rr_logCIEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_logCIEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_zPanelCreated = new JPanel();
        this.rr_zPanel = rr_zPanelCreated;
        rr_zPanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_pValuePanelCreated = new JPanel();
        this.rr_pValuePanel = rr_pValuePanelCreated;
        rr_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_variancePanelCreated = new JPanel();
        this.rr_variancePanel = rr_variancePanelCreated;
        rr_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rr_sePanelCreated = new JPanel();
        this.rr_sePanel = rr_sePanelCreated;
        rr_sePanelCreated.setLayout(new BorderLayout(0, 0));
        rrGroupPanelCreated.add(rr_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rdGroupPanelCreated = new JPanel();
        this.rdGroupPanel = rdGroupPanelCreated;
        // The RD grid puts RD and its limits in row 0, since they are not log-transformed; row 1
        // holds only z and p.
        rdGroupPanelCreated.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        advancedPanelCreated.add(rdGroupPanelCreated, new GridConstraints(3, 0, 1, 2, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rdGroupPanelCreated.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        JPanel rd_zPanelCreated = new JPanel();
        this.rd_zPanel = rd_zPanelCreated;
        rd_zPanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_zPanelCreated, new GridConstraints(1, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_pValuePanelCreated = new JPanel();
        this.rd_pValuePanel = rd_pValuePanelCreated;
        rd_pValuePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_pValuePanelCreated, new GridConstraints(1, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_variancePanelCreated = new JPanel();
        this.rd_variancePanel = rd_variancePanelCreated;
        rd_variancePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_variancePanelCreated, new GridConstraints(0, 4, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_sePanelCreated = new JPanel();
        this.rd_sePanel = rd_sePanelCreated;
        rd_sePanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rd_sePanelCreated, new GridConstraints(0, 3, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rdPanelCreated = new JPanel();
        this.rdPanel = rdPanelCreated;
        rdPanelCreated.setLayout(new BorderLayout(0, 0));
        rdGroupPanelCreated.add(rdPanelCreated, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_ciStartPanelCreated = new JPanel();
        this.rd_ciStartPanel = rd_ciStartPanelCreated;
        rd_ciStartPanelCreated.setLayout(new BorderLayout(0, 0));
        rd_ciStartPanelCreated.setBackground(new Color(-2830136));
        rdGroupPanelCreated.add(rd_ciStartPanelCreated, new GridConstraints(0, 1, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JPanel rd_ciEndPanelCreated = new JPanel();
        this.rd_ciEndPanel = rd_ciEndPanelCreated;
        rd_ciEndPanelCreated.setLayout(new BorderLayout(0, 0));
        rd_ciEndPanelCreated.setBackground(new Color(-2830136));
        rdGroupPanelCreated.add(rd_ciEndPanelCreated, new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        advancedPanelCreated.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JLabel ciLabel = new JLabel();
        this.$$$loadLabelText$$$(ciLabel, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CI"));
        advancedPanelCreated.add(ciLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, 0, 0, 0, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

	@Override
	public JComponent $$$getRootComponent$$$() {
		// Same panel that getMainComponent returns.
		return mainPanel;
	}

	/**
	 * Derives a font from the given one, using the preferred name only if that font can display
	 * plain letters and digits; negative style or size keep the given font's values.
	 */
	private java.awt.Font $$$getFont$$$(String preferedName, int preferedStyle, int preferedSize, java.awt.Font existentFont) {
		// A null input gives null, and every caller here then keeps the label's current font.
		if (existentFont == null) {
			return null;
		}
		String resultName = null;
		if (preferedName == null) {
			resultName = existentFont.getName();
		}
		else {
			java.awt.Font testFont = new java.awt.Font(preferedName, java.awt.Font.PLAIN, 10);
			if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
				resultName = preferedName;
			}
			else {
				resultName = existentFont.getName();
			}
		}
		// Every call in this class passes null, −1 and −1, so the result copies the existing
		// font's family, style and size.
		return new java.awt.Font(resultName, (preferedStyle >= 0 ? preferedStyle : existentFont.getStyle()),
				(preferedSize >= 0 ? preferedSize : existentFont.getSize()));
	}

	/**
	 * Sets the label text; the first character after a single '&' becomes the mnemonic and
	 * "&&" stands for a literal '&'.
	 */
	private void $$$loadLabelText$$$(javax.swing.JLabel label, String text) {
		// Example: "&Total" becomes "Total" with mnemonic T at index 0, "A&&B" becomes "A&B" with
		// no mnemonic, and a lone trailing "&" is dropped.
		StringBuffer textBuff = new StringBuffer();
		boolean mnemonicPresent = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				// Steps past the ampersand; the following character is still appended below.
				i++;
				if (i == text.length()) {
					break;
				}
				// Only the first character after a single ampersand becomes the mnemonic; later
				// ones are plain text.
				if (!mnemonicPresent && text.charAt(i) != '&') {
					mnemonicPresent = true;
					mnemonic = text.charAt(i);
					// The index points into the output text, which has the ampersands removed.
					mnemonicIndex = textBuff.length();
				}

			}
			
			textBuff.append(text.charAt(i));
		}
		label.setText(textBuff.toString());
		
		// Without an ampersand marker the label keeps no mnemonic.
		if (mnemonicPresent) {
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * Sets the button text; the first character after a single '&' becomes the mnemonic and
	 * "&&" stands for a literal '&'.
	 */
	private void $$$loadButtonText$$$(javax.swing.AbstractButton button, String text) {
		// Same parsing as $$$loadLabelText$$$, applied to a button.
		StringBuffer textBuff = new StringBuffer();
		boolean mnemonicPresent = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				if (!mnemonicPresent && text.charAt(i) != '&') {
					mnemonicPresent = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = textBuff.length();
				}

			}
			
			// Every character but a marker ampersand is copied.
			textBuff.append(text.charAt(i));
		}
		button.setText(textBuff.toString());
		
		// The mnemonic and its displayed index are set on the button only when a marker was found.
		if (mnemonicPresent) {
			button.setMnemonic(mnemonic);
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

}
