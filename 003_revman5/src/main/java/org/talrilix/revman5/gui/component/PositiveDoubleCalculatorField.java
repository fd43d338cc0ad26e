package org.talrilix.revman5.gui.component;

/**
 * Field to enter a decimal value that cannot be negative
 *
 */
@SuppressWarnings({"SerializableClass","serial"})
public abstract class PositiveDoubleCalculatorField extends DoubleCalculatorField {

    /**
     * creates a PositiveDoubleCalculatorField that will run recalculation on display
     */
    protected PositiveDoubleCalculatorField(Recalculate recalculate) {
        this(recalculate, true);
    }

    protected PositiveDoubleCalculatorField(Recalculate recalculate, boolean etchedBorder) {
        // The filter lets only digits and a decimal point be typed, so no sign can be entered.
        super(recalculate, new RevManDocumentFilter.PositiveDoubleFilter(), etchedBorder);
    }
}
