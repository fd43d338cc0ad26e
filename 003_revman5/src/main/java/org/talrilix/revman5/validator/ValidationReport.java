/*
 * Holds the items of one validation run. addItem leaves out an item that matches one already held
 * in result, section and message, and clear starts a new empty list. getItemCount counts the items
 * with a given result, or all of them.
 */
package org.talrilix.revman5.validator;

import java.util.Vector;

import org.talrilix.revman5.document.ValidateableSection;

public class ValidationReport {

    private Vector<Item> items;

    public static class Item {

        private ValidateableSection section;
        private ValidateableSection.ValidationResult result;
        private String message;

        public Item(ValidateableSection section, ValidateableSection.ValidationResult result, String message) {
            this.section = section;
            this.result = result;
            this.message = message;
        }

        public ValidateableSection getSection() {
            return section;
        }

        public void setSection(ValidateableSection section) {
            this.section = section;
        }

        public ValidateableSection.ValidationResult getResult() {
            return result;
        }

        public void setResult(ValidateableSection.ValidationResult result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    public ValidationReport() {
        clear();
    }

    /**
     * Equal means the same result, an equal section and an equal message; if item1 has a null
     * section or message, it never equals anything, so such items are always added.
     */
    private boolean isEqual(Item item1, Item item2) {
        return (item1.getResult() == item2.getResult())
                && (item1.getSection() != null && item1.getSection().equals(item2.getSection()))
                && (item1.getMessage() != null && item1.getMessage().equals(item2.getMessage()));
    }

    /**
     * Each add scans the whole list, so adding n items takes n times n comparisons.
     */
    public void addItem (Item item) {
        for (Item temp : items) {
            if (isEqual(temp, item)) {
                return;
            }
        }
        items.add(item);
    }

    public Vector<Item> getItems() {
        return items;
    }

    public void clear () {
        // A new vector is assigned rather than emptying the old one, so a vector handed out
        // earlier by getItems keeps its old items.
        items = new Vector<Item>();
    }

    public int getItemCount(ValidateableSection.ValidationResult result) {
        int count = 0;
        for (Item item : items) {
            // A null result counts every item; for example, 2 errors and 3 warnings give 5 for
            // null and 2 for ERROR.
            if (result == null || item.getResult() == result) {
                count++;
            }
        }
        return count;
    }


}
