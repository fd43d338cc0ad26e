package org.talrilix.revman5.gui.component;

import javax.swing.JComponent;

import org.talrilix.revman5.utility.Formatting;

/**
 * Base class for calculator fields that only accept positive integers.
 */
public abstract class IntegerCalculatorField extends CalculatorField {

    /**
     * Creates a new calculator field using a RevManDocumentFilter.PositiveIntegerFilter with the
     * specified Recalculate object.
     * @param recalculate The Recalculate object for recalculating the field's value.
     */
    protected IntegerCalculatorField(Recalculate recalculate) {
        this(recalculate, true);
    }

    /**
     * Creates a new calculator field using a RevManDocumentFilter.PositiveIntegerFilter with the
     * specified Recalculate object.
     * @param recalculate The Recalculate object for recalculating the field's value.
     * @param etchedBorder false for a line border.
     */
    protected IntegerCalculatorField(Recalculate recalculate, boolean etchedBorder) {
        // The positive integer filter is applied to the text field's input.
        super(recalculate, new RevManDocumentFilter.PositiveIntegerFilter(), etchedBorder);
        // The text field is added directly, because it is both the component and the editor.
        super.add(textField);
    }

    /**
     * For the integer calculator field, the effective component and the "builtin" component are
     * the same.
     * @return The text field.
     */
    @Override
    public JComponent getComponent() {
        return textField;
    }

    /**
     * For the integer calculator field, the text field is also the editor.
     * @return The text field.
     */
    @Override
    public RevManTextField getEditor() {
        return textField;
    }

    /**
     * Returns the string representation of the entered value as an integer (not a double!).
     * @return The string representation of the entered value.
     */
    @Override
    public String getEnteredDisplayValue() {
        // Displays the entered value as an integer, so a fractional part is never shown.
        return Integer.toString(getIntValue());
    }

    /**
     * Returns the string representation of the calculated value as an integer or a rounded double
     * value, depending on whether the double value is very close to an integer value or not.
     * @return The string representation of the calculated value.
     */
    @Override
    public String getCalculatedDisplayValue() {
        if (isNotEmpty()) {
            double value = getValue();
            int intValue = getIntValue();
            // Values within 0.005 of their integer show as that integer. Otherwise two decimals
            // are shown. Example: if getIntValue gives 3, then 3.004 shows "3" and 3.2 shows
            // "3.20" when decimalFormat2 pads to two places.
            if (Math.abs(value - intValue) < 0.005)
                return Integer.toString(intValue);
            else
                return Formatting.decimalFormat2(value);
        } else
            return "";
    }

}
