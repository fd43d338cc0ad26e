package org.talrilix.revman5.gui.component;

/**
 *
 * same functionality as parent class but by default when the calculated value
 * is between two integers, it rounds down in cases of 0.5
 * unless a flag is passed to round up
 *
 * relies on calculations returning double values
 *
 */
@SuppressWarnings({"SerializableClass","serial"})
public abstract class RoundingIntegerCalculatorField extends IntegerCalculatorField {

    private boolean roundHalfUp;

    /**
     * creates a RoundingIntegerCalculatorField that will run recalculation on display
     *
     */
    protected RoundingIntegerCalculatorField(Recalculate recalculate, boolean etchedBorder, boolean roundHalfUp) {
        super(recalculate, etchedBorder);
        this.roundHalfUp = roundHalfUp;
    }

    @Override
    public String getCalculatedDisplayValue() {
        if (isNotEmpty()) {
            // For an exact half such as 2.5, the test below relies on getIntValue() returning 3
            // here, so that subtracting one gives 2.
            double value = getValue();
            int intValue = getIntValue();

            // when half-whole number is calculated
            // this function converts to int by rounding down unless roundHalfUp is true
            if (Math.abs(value - intValue) == 0.5 && roundHalfUp == false) {
                return Integer.toString(intValue - 1);
            }
            return Integer.toString(intValue);
        } else {
            // Empty field shows an empty string rather than 0.
            return "";
        }
    }
}
