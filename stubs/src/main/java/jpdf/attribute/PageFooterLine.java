/*
 * Stand-in for the jpdf printing library: whether a line is drawn above the footer notes.
 */
package jpdf.attribute;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttribute;

/**
 * Whether a line is drawn above the footer notes of each page.
 */
public class PageFooterLine implements PrintRequestAttribute {

    private static final long serialVersionUID = 1L;

    public static final PageFooterLine TRUE = new PageFooterLine(true);
    public static final PageFooterLine FALSE = new PageFooterLine(false);

    private final boolean value;

    private PageFooterLine(boolean value) {
        this.value = value;
    }

    /** @return true if the line is drawn */
    public boolean getValue() {
        return value;
    }

    public Class<? extends Attribute> getCategory() {
        return PageFooterLine.class;
    }

    public String getName() {
        return "page-footer-line";
    }

    public boolean equals(Object object) {
        return object instanceof PageFooterLine && ((PageFooterLine) object).value == value;
    }

    public int hashCode() {
        return value ? 1 : 0;
    }
}
