/*
 * Stand-in for the jpdf printing library: the scale at which content is printed.
 */
package jpdf.attribute;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttribute;

/**
 * The scale at which content is printed: 1 prints one screen pixel as one point (1/72 inch).
 */
public class ScaleFactor implements PrintRequestAttribute {

    private static final long serialVersionUID = 1L;

    private final float value;

    /** @param value the scale, greater than 0 */
    public ScaleFactor(float value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Scale factor must be greater than 0: " + value);
        }
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public Class<? extends Attribute> getCategory() {
        return ScaleFactor.class;
    }

    public String getName() {
        return "scale-factor";
    }

    public boolean equals(Object object) {
        return object instanceof ScaleFactor && ((ScaleFactor) object).value == value;
    }

    public int hashCode() {
        return Float.floatToIntBits(value);
    }
}
