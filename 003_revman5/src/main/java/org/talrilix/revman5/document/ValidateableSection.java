/*
 * Contract for items whose validation result, message and validateable children form a tree tied
 * to a document. The enum's declaration order matters: DocumentSection.validate compares ordinals,
 * so a constant declared later counts as more severe, giving VALID < WARNING < ERROR. Each result
 * carries a display label and a colour.
 */
package org.talrilix.revman5.document;

import java.awt.Color;
import java.util.Collection;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.utility.Colors;

public interface ValidateableSection {

    public void validate();

    public ValidationResult getValidationResult();

    public boolean isChildValidationResult();

    public void setValidationResult(ValidationResult validationResult);

    public String getValidationMessage(boolean verbose);

    public Collection<ValidateableSection> getValidateableChildren();

    public Document getDocument();

    public enum ValidationResult {
        /**
         * Labels are read from application resources when the enum is first used. VALID has no
         * colour.
         */
        VALID("", null), WARNING(Application.getString("TIT_WARNINGS"), Colors.BLUE),
        ERROR(Application.getString("TIT_ERRORS"), Colors.RED);

        private String label;
        private Color color;

        private ValidationResult(String label, Color color) {
            this.label = label;
            this.color = color;
        }

        public String toString() {
            return label;
        }

        public Color getColor() {
            return color;
        }
    }
}
