/*
 * Stand-in for the jpdf printing library: the print attribute category of the page header notes.
 */
package jpdf.attribute;

import javax.print.attribute.PrintRequestAttribute;

/**
 * Category of the notes printed at the top of each page.
 */
public interface PageHeaderAttribute extends PrintRequestAttribute {
}
