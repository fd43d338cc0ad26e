/*
 * Stand-in for the jpdf printing library: the notes printed at the top of each page.
 */
package jpdf.attribute;

import java.util.Arrays;

import javax.print.attribute.Attribute;

/**
 * Three notes printed at the top of each page: left, centre and right. In a note, "[-p-]" is
 * replaced by the page number and "[-d-]" by the date.
 */
public class PageHeadNotes implements PageHeaderAttribute {

    private static final long serialVersionUID = 1L;

    private final String[] notes;

    /**
     * @param left   the left note, or null
     * @param center the centred note, or null
     * @param right  the right note, or null
     */
    public PageHeadNotes(String left, String center, String right) {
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
        return PageHeaderAttribute.class;
    }

    public String getName() {
        return "page-head-notes";
    }

    public boolean equals(Object object) {
        return object instanceof PageHeadNotes && Arrays.equals(notes, ((PageHeadNotes) object).notes);
    }

    public int hashCode() {
        return Arrays.hashCode(notes);
    }
}
