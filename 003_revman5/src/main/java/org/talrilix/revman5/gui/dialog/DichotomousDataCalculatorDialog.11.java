package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.utility.Formatting;

/**
 * Dialog that fills dichotomous counts and OR, RR and RD estimates with their standard errors from
 * whichever values are entered. It writes them to the study data through an update action.
 */
public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {

    private NumericStudyData numericStudyData;


    private CalculatorField[] fields;

    private CalculatorField aField;	// Events intervention
    private CalculatorField cField;	// Events control
    private CalculatorField n1Field;	// # intervention
    private CalculatorField n2Field;	// # control

    private CalculatorField orLogField; // ln(OR)
    private CalculatorField or_seField; // SE(ln(OR))

    private CalculatorField rrLogField; // ln(RR)
    private CalculatorField rr_seField; // SE(ln(RR))

    private CalculatorField rdField;    // RD
    private CalculatorField rd_seField; // SE(RD)

    /**
     * The data has been updated. Update the field state and the calculated values.
     * All of the values that can be calculated will be calculated.
     *
     */
    @Override
    public void calculate() {
        // set all to null
        for (CalculatorField field: fields) {
            // Derived values are cleared first so that results from the previous input cannot feed
            // into this round of calculation.
            field.setCalculatedValue(null);
        }

        // loop over all fields until no field gives a value
        boolean changes;
        // Each pass only fills fields that are still empty. Another pass runs only when some empty
        // field became filled, so the loop stops after at most one pass per field plus one. This
        // lets values derived in one pass feed fields that earlier in the order could not be
        // calculated yet.
        do {
            changes = false;
            for (CalculatorField field: fields) {
                if (field.isEmpty()) {
                    Double value = field.calculate();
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
            field.showValue();
        }

        // Update the state of the OK button
        boolean enabled = true;
        boolean valueChanged = false;
        if (this.numericStudyData != null) {
            if (this.numericStudyData.getOutcome() instanceof DichOutcome) {
                // For dichotomous outcomes, all four counts must be usable before OK can be
                // enabled.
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
                    // For IV outcomes, the group totals are required only when the outcome shows
                    // participants. They are checked as filled and valid rather than through
                    // isUsable.
                    if (enabled && n1Field.isNotEmpty() && n1Field.isContentValid() && n2Field.isNotEmpty() && n2Field.isContentValid()) {
                        // Study size 1 and 2 filled and usable
                        valueChanged |= this.numericStudyData.getTotal1() != n1Field.getIntValue();
                        valueChanged |= this.numericStudyData.getTotal2() != n2Field.getIntValue();
                    } else {
                        enabled = false;
                    }
                }

                NumericOutcome.EffectMeasure effectMeasure = outcome.getEffectMeasure();

                // Measures other than OR, RR and RD leave enabled as the participant check set it.
                switch (effectMeasure) {
                    case OR:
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
                // Outcomes that are neither dichotomous nor IV cannot be saved from this dialog.
                enabled = false;
            }
        } else {
            enabled = false;
        }

        // OK requires both complete data for the outcome type and a difference from the stored
        // study data, so an unchanged entry never triggers an update.
        setOkButtonEnabled(enabled && valueChanged);
    }

    /**
     * Executed when the <code>OK</code> button is pressed. The entered data
     * are applied to the study data object through an update action.
     */
    @Override
    protected void onOK() {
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
                        // Effect sizes and standard errors are stored with 4 decimal places.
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
        // This runs even when there is no study data or the update action failed, so the dialog
        // closes in every case.
        super.onOK();
    }

    @Override
    protected String getHelpId() {
        // Falls back to the generic help page when no dialog-specific help ID is defined.
        if (Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) {
            return Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID;
        }
        return super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        if (Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) {
            return Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID;
        }
        return super.getHandbookHelpId();
    }

}
