/*
 * Stand-in for the jpdf printing library: the notes printed at the bottom of each page.
 */
package jpdf.attribute;

import java.util.Arrays;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttribute;

/**
 * Three notes printed at the bottom of each page: left, centre and right. In a note, "[-p-]" is
 * replaced by the page number and "[-d-]" by the date.
 */
public class PageFootNotes implements PrintRequestAttribute {

    private static final long serialVersionUID = 1L;

    private final String[] notes;

    /**
     * @param left   the left note, or null
     * @param center the centred note, or null
     * @param right  the right note, or null
     */
    public PageFootNotes(String left, String center, String right) {
        notes = new String[] {left, center, right};
    }

    /**
     * @param index 0 for the left note, 1 for the centred, 2 for the right
     * @return the note, or null if there is none
     */
    public String getArrayElementValue(int index) {
        return notes[index];
    }

    public Class<? extends Attribute> getCategory() {
        return PageFootNotes.class;
    }

    public String getName() {
        return "page-foot-notes";
    }

    public boolean equals(Object object) {
        return object instanceof PageFootNotes && Arrays.equals(notes, ((PageFootNotes) object).notes);
    }

    public int hashCode() {
        return Arrays.hashCode(notes);
    }
}
