package org.talrilix.revman5.gui.dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Stat;

public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
	private NumericStudyData					numericStudyData;
	private JPanel								mainPanel;
	private JPanel								aPanel;
	private JPanel								bPanel;
	private JPanel								cPanel;
	private JPanel								dPanel;
	private JPanel								n1Panel;
	private JPanel								n2Panel;
	private JPanel								nMinusPanel;
	private JPanel								nPlusPanel;
	private JPanel								nPanel;
	private JPanel								controlEventRate;
	private JPanel								petoPanel;
	private JPanel								petoLogPanel;
	private JPanel								peto_sePanel;
	private JPanel								peto_variancePanel;
	private JPanel								peto_ciStartPanel;
	private JPanel								peto_ciEndPanel;
	private JPanel								peto_logCIStartPanel;
	private JPanel								peto_logCIEndPanel;
	private JPanel								peto_zPanel;
	private JPanel								peto_pValuePanel;
	private JPanel								rrPanel;
	private JPanel								rrLogPanel;
	private JPanel								rr_sePanel;
	private JPanel								rr_variancePanel;
	private JPanel								rr_ciStartPanel;
	private JPanel								rr_ciEndPanel;
	private JPanel								rr_logCIStartPanel;
	private JPanel								rr_logCIEndPanel;
	private JPanel								rr_zPanel;
	private JPanel								rr_pValuePanel;
	private JPanel								orPanel;
	private JPanel								orLogPanel;
	private JPanel								or_sePanel;
	private JPanel								or_variancePanel;
	private JPanel								or_ciStartPanel;
	private JPanel								or_ciEndPanel;
	private JPanel								or_logCIStartPanel;
	private JPanel								or_logCIEndPanel;
	private JPanel								or_zPanel;
	private JPanel								or_pValuePanel;
	private JPanel								rdPanel;
	private JPanel								rd_sePanel;
	private JPanel								rd_variancePanel;
	private JPanel								rd_ciStartPanel;
	private JPanel								rd_ciEndPanel;
	private JPanel								rd_zPanel;
	private JPanel								rd_pValuePanel;
	private JLabel								lblGroup1;
	private JLabel								lblGroup2;
	private JRadioButton						rdb90;
	private JRadioButton						rdb95;
	private JRadioButton						rdb99;
	private JPanel								petoGroupPanel;
	private JPanel								orGroupPanel;
	private JPanel								rrGroupPanel;
	private JPanel								rdGroupPanel;
	private JCheckBox							optPeto;
	private JCheckBox							optOr;
	private JCheckBox							optRr;
	private JCheckBox							optRd;

	private CalculatorField[]					fields;

	private CalculatorField						aField;
	private CalculatorField						bField;
	private CalculatorField						cField;
	private CalculatorField						dField;
	private CalculatorField						nPlusField;
	private CalculatorField						nMinusField;
	private CalculatorField						n1Field;
	private CalculatorField						n2Field;
	private CalculatorField						nField;
	private CalculatorField						petoField;
	private CalculatorField						petoLogField;

	private CalculatorField						peto_seField;
	private CalculatorField						peto_varianceField;
	private CalculatorField						peto_ciStartField;
	private CalculatorField						peto_ciEndField;
	private CalculatorField						peto_logCIStartField;
	private CalculatorField						peto_logCIEndField;
	private CalculatorField						peto_zField;
	private CalculatorField						peto_pValueField;
	private CalculatorField						controlEventRateField;
	private CalculatorField						orField;
	private CalculatorField						orLogField;
	private CalculatorField						or_seField;
	private CalculatorField						or_varianceField;
	private CalculatorField						or_ciStartField;
	private CalculatorField						or_ciEndField;
	private CalculatorField						or_logCIStartField;
	private CalculatorField						or_logCIEndField;
	private CalculatorField						or_zField;
	private CalculatorField						or_pValueField;
	private CalculatorField						rrField;
	private CalculatorField						rrLogField;

	private CalculatorField						rr_seField;
	private CalculatorField						rr_varianceField;
	private CalculatorField						rr_ciStartField;
	private CalculatorField						rr_ciEndField;
	private CalculatorField						rr_logCIStartField;
	private CalculatorField						rr_logCIEndField;
	private CalculatorField						rr_zField;
	private CalculatorField						rr_pValueField;
	private CalculatorField						rdField;

	private CalculatorField						rd_seField;
	private CalculatorField						rd_varianceField;
	private CalculatorField						rd_ciStartField;
	private CalculatorField						rd_ciEndField;
	private CalculatorField						rd_zField;
	private CalculatorField						rd_pValueField;
	private ActionListener						actionListener;

	/**
	 * Two-sided p-value for the risk difference, taken from its z statistic. It is always read
	 * with the absolute z and stays within [0, 1].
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

		/**
		 * Returns 2 * (1 - Phi(|z|)). For example, z = 1.96 gives about 2 * (1 - 0.975) = 0.05,
		 * and z = -1.96 gives the same value. When the z field is empty the result is null, which
		 * leaves this field blank.
		 */
		@Override
		public Double calculate() {
			if (rd_zField.isNotEmpty()) {
				return 2 * (1 - Stat.pNorm(Math.abs(rd_zField.getValue().doubleValue())));
			}
			return null;
		}

		/**
		 * Null is accepted so that an empty field counts as valid. Any other value must lie within
		 * 0 to 1 inclusive.
		 */
		@Override
		public boolean isContentValid(Double value) {
			return (value == null) || ((value >= 0.0) && (value <= 1.0));
		}
	}

	/**
	 * outcome must be non-null, because its name and group labels are read unconditionally.
	 * numericStudyData may be null. In that case the dialog works as a standalone calculator tied
	 * to the outcome, and the OK button is disabled.
	 */
	public DichotomousDataCalculatorDialog(final NumericStudyData numericStudyData, final NumericOutcome outcome) {
		// The title only carries the study id and a space when study data is given. The outcome
		// name always appears in brackets.
		super(
			numericStudyData != null ? numericStudyData : outcome,
			"dichotomouscalculator",
			Formatting.formatMessage(
				Application.getString("ACT_CALCULATOR"),
				(numericStudyData != null ? (numericStudyData.getStudy().getId() + " ") : "") + "[" + outcome.getName().getText() + "]"),
			Images.CALCULATOR_ICON);

		// The panels, labels, radio buttons and check boxes used below are never assigned in this
		// constructor. This call must therefore come before any of them is touched.
		$$$setupUI$$$();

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
		// Handles the four measure check boxes. It stores the choice in the settings, then sets
		// the group's visibility from that stored value, so the screen and the setting cannot
		// disagree. pack() then resizes the dialog to fit the group that was shown or hidden.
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

		this.numericStudyData = numericStudyData;

		lblGroup1.setText(Html.htmlToPlain(outcome.getGroupLabel1().getText()));
		lblGroup2.setText(Html.htmlToPlain(outcome.getGroupLabel2().getText()));

		// Visibility and check box state both come from the saved settings, so the groups open as
		// they were last left.
		petoGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_PETO.getBooleanValue());
		orGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_OR.getBooleanValue());
		rrGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RR.getBooleanValue());
		rdGroupPanel.setVisible(Settings.Setting.CALCULATOR_SHOW_RD.getBooleanValue());
		optPeto.setSelected(Settings.Setting.CALCULATOR_SHOW_PETO.getBooleanValue());
		optOr.setSelected(Settings.Setting.CALCULATOR_SHOW_OR.getBooleanValue());
		optRr.setSelected(Settings.Setting.CALCULATOR_SHOW_RR.getBooleanValue());
		optRd.setSelected(Settings.Setting.CALCULATOR_SHOW_RD.getBooleanValue());

		optPeto.addActionListener(this.actionListener);
		optOr.addActionListener(this.actionListener);
		optRr.addActionListener(this.actionListener);
		optRd.addActionListener(this.actionListener);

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

		// Reset walks this array. A field left out of it keeps its value when Reset is pressed.
		// The hidden variance fields are included so that they are cleared too.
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

		// With study data, the outcome's study confidence level is preselected. If that level is
		// none of 90, 95 or 99, no button is selected. Without study data, 95 is the default.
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

				// All four counts being zero is taken as "no data entered", and the fields start
				// blank. If any count is non-zero, all four are filled, including the ones that
				// are zero.
				if ((event1 != 0) || (event2 != 0) || (total1 != 0) || (total2 != 0)) {
					aField.setInitialEnteredValue(event1);
					n1Field.setInitialEnteredValue(total1);
					cField.setInitialEnteredValue(event2);
					n2Field.setInitialEnteredValue(total2);
				}

				// Run once after the initial values are set, so that the derived fields are
				// already filled when the dialog opens.
				calculate();
			} else {
				setOkButtonEnabled(false);
			}
		} else if (outcome instanceof IVOutcome) {
			// Group totals only take part when the outcome shows participants.
			if (((IVOutcome) outcome).showParticipants()) {
				n1Field.setAsOutdata();
				n2Field.setAsOutdata();
			}

			if (numericStudyData != null) {
				// The measure picks which pair of fields is marked with setAsOutdata. Other effect
				// measures mark none of these fields.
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
					if (numericStudyData.getTotal1() != 0) {
						n1Field.setInitialEnteredValue(numericStudyData.getTotal1());
					}

					if (numericStudyData.getTotal2() != 0) {
						n2Field.setInitialEnteredValue(numericStudyData.getTotal2());
					}
				}

				// OR and RR are stored on the log scale and go into the log fields. RD is stored
				// on its natural scale and goes into rdField. A stored value of exactly 0 is
				// treated as not entered. So a log OR or log RR of 0 (a ratio of 1), or an RD of
				// 0, starts blank.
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
			setOkButtonEnabled(false);
		}

		JButton resetButton = new JButton(Application.getString("BTN_RESET"));
		// Clears both the entered and the calculated value of every field, then redraws each one.
		// The confidence level and the measure check boxes are left as they are.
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

		// The grouping is set up after the initial selection. Since only one button was selected
		// above, this grouping keeps the three levels mutually exclusive from then on.
		ButtonGroup bg = new ButtonGroup();

		bg.add(rdb90);
		bg.add(rdb95);
		bg.add(rdb99);

		// This local listener hides the field of the same name, which handles the check boxes.
		// Changing the confidence level recalculates every field.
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
		// Packs once more after the constructor returns and pending events have run. The size then
		// reflects every component added above.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
			}
		});
	}

	@Override
	protected JComponent getMainComponent() {
		return mainPanel;
	}

}
