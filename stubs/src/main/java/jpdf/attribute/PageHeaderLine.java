/*
 * Stand-in for the jpdf printing library: whether a line is drawn under the header notes.
 */
package jpdf.attribute;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttribute;

/**
 * Whether a line is drawn under the header notes of each page.
 */
public class PageHeaderLine implements PrintRequestAttribute {

    private static final long serialVersionUID = 1L;

    public static final PageHeaderLine TRUE = new PageHeaderLine(true);
    public static final PageHeaderLine FALSE = new PageHeaderLine(false);

    private final boolean value;

    private PageHeaderLine(boolean value) {
        this.value = value;
    }

    /** @return true if the line is drawn */
    public boolean getValue() {
        return value;
    }

    public Class<? extends Attribute> getCategory() {
        return PageHeaderLine.class;
    }

    public String getName() {
        return "page-header-line";
    }

    public boolean equals(Object object) {
        return object instanceof PageHeaderLine && ((PageHeaderLine) object).value == value;
    }

    public int hashCode() {
        return value ? 1 : 0;
    }
}
