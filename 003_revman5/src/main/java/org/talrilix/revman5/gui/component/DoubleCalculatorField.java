/*
 * Adds rounding awareness to CalculatorField. From the typed text it derives how many decimals
 * were entered and the interval the typed number could have been rounded from. A three-step
 * spinner lets the user replace the entered value with the lower bound of that interval, the typed
 * value, or the upper bound, and each change repaints and recalculates. The decimal count also
 * sets the display format for entered values and the tolerance used when an entered value is
 * checked against a calculated one.
 */
package org.talrilix.revman5.gui.component;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Stat;

public abstract class DoubleCalculatorField extends CalculatorField {
    JSpinner spinner;
    private Double minValue;
    private Double middleValue;
    private Double maxValue;
    private int enteredDecimals;

    /**
     * Cleared while setEnteredValue resets the spinner to 0; otherwise that reset would run the
     * listener and change the value and decimal count again.
     */
    private boolean spinnerListens = true;

    // Steps between the lower bound (-1), the entered value (0) and the upper bound (1) of the rounding interval.
    private class RoundingSpinnerModel extends AbstractSpinnerModel {
        int i = 0;

        public RoundingSpinnerModel() {
        }

        public Object getValue() {
            return i;
        }

        /**
         * Values outside -1..1 are clamped; a non-Integer argument leaves the step as it is but
         * still notifies listeners.
         */
        public void setValue(Object obj) {
            if (obj instanceof Integer) {
                i = ((Integer) obj).intValue();
                if (i < -1) i = -1;
                if (i > 1) i = 1;
            }
            fireStateChanged();
        }

        /**
         * Both stepping methods move the step themselves and return null at the ends, which stops
         * the spinner there.
         */
        public Object getNextValue() {
            if (i < 1) {
                i++;
                return i;
            }
            return null;
        }

        public Object getPreviousValue() {
            if (i > -1) {
                i--;
                return i;
            }
            return null;
        }
    }

    protected DoubleCalculatorField(Recalculate recalculate, boolean etchedBorder) {
        this(recalculate, new RevManDocumentFilter.DoubleFilter(), etchedBorder);
    }

    public void addSpinner(JSpinner spinner) {
        super.add(spinner);
    }

    public void addTextField(RevManTextField textField) {
        super.add(textField);
    }

    public boolean useSpinner() {
        return true;
    }

    /**
     * useSpinner is called during construction, so an override must return its answer without
     * relying on subclass fields.
     */
    protected DoubleCalculatorField(Recalculate recalculate, RevManDocumentFilter documentFilter, boolean etchedBorder) {
        super(recalculate, documentFilter, etchedBorder);

        if (useSpinner()) {
            spinner = new JSpinner(new RoundingSpinnerModel());

            // The shared text field becomes the spinner's editor, so typing and stepping act on
            // one component.
            spinner.setEditor(textField);
            addSpinner(spinner);
            spinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (spinnerListens) {
                        Integer j = (Integer) spinner.getValue();
                        if (j != null) {
                            // Moving to either bound shows one more decimal than was typed, and
                            // returning to 0 takes it away again; the bounds are not recomputed
                            // here because enteredValue is assigned directly rather than through
                            // setEnteredValue.
                            if (j.intValue() == -1) {
                                if (minValue != null) {
                                    enteredDecimals++;
                                    enteredValue = minValue;
                                }
                            }
                            else if (j.intValue() == 0) {
                                if (middleValue != null) {
                                    enteredDecimals--;
                                    enteredValue = middleValue;
                                }
                            }

                            if (j.intValue() == 1) {
                                if (maxValue != null) {
                                    enteredDecimals++;
                                    enteredValue = maxValue;
                                }
                            }
                            showValue();
                            recalculate.calculate();
                        }
                    }
                }
            });
        }
        else {
            addTextField(textField);
        }
    }

    @Override
    public JComponent getComponent() {
        if (useSpinner()) return spinner;
        else return textField;
    }

    public RevManTextField getEditor() {
        return textField;
    }

    public String getEnteredDisplayValue() {
        return Formatting.decimalFormatN(getValue(), enteredDecimals);
    }

    /**
     * Calculated values are always shown with four decimals.
     */
    public String getCalculatedDisplayValue() {
        return Formatting.decimalFormat4(getValue());
    }


    /**
     * Reads enteredString, so callers must set it first. The bounds come from Stat.inverseRound
     * and the decimal count from Stat.lsd: an lsd of -2 gives 2 decimals, and any non-negative lsd
     * gives 0.
     */
    public void setEnteredValue(Double enteredValue) {
        super.setEnteredValue(enteredValue);
        if (enteredValue != null) {
            double[] k = Stat.inverseRound(enteredString);
            middleValue = enteredValue;
            minValue = k[0];
            maxValue = k[1];
            int lsd = Stat.lsd(enteredString);
            enteredDecimals = lsd < 0 ? -lsd : 0;
        }
        else {
            minValue = null;
            middleValue = null;
            maxValue = null;
            enteredDecimals = 0;
        }
        showValue();
        spinnerListens = false;

        if (useSpinner())
            spinner.setValue(0);
        spinnerListens = true;

    }

    @Override
    protected boolean testSmallDifference(double entered, double calculated) {
        return Math.abs(entered - calculated) < 0.5 * getPrecisionNumber() + 0.0000000001d;
    }

    public double getPrecisionNumber() {
        return Math.pow(10, -enteredDecimals);
    }

}
