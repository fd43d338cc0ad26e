package org.talrilix.revman5.gui.component;

/**
 * Field to enter a value from 0 to 1
 *
 */
@SuppressWarnings({"SerializableClass","serial"})
public abstract class ZeroToOneDoubleCalculatorField extends DoubleCalculatorField {

    /**
     * creates a ZeroToOneDoubleCalculatorField that will run recalculation on display
     */
    protected ZeroToOneDoubleCalculatorField(Recalculate recalculate) {
        this(recalculate, true);
    }

    protected ZeroToOneDoubleCalculatorField(Recalculate recalculate, boolean etchedBorder) {
        // The filter restricts what can be typed to values from 0 to 1; the one-argument
        // constructor uses an etched border by default.
        super(recalculate, new RevManDocumentFilter.ZeroToOneDoubleFilter(), etchedBorder);
    }
}
