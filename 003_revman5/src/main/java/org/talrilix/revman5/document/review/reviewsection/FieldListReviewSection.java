package org.talrilix.revman5.document.review.reviewsection;

import java.util.ArrayList;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;

/**
 * Represents a %ReviewSection which contains a list of :class:`DocumentField` children.
 * <p>
 */
public class FieldListReviewSection extends ReviewSection {
    /**
     * Keeps insertion order. getField returns the first match when names repeat.
     */
    protected ArrayList<DocumentField> fields = new ArrayList<DocumentField>();

    public FieldListReviewSection(Review review) {
        super(review);
    }

    public FieldListReviewSection(ReviewSection parent) {
        super(parent);
    }

    public ArrayList<DocumentField> getFields() {
        return fields;
    }

    /**
     * Finds child :class:`DocumentField` by its name.
     * <p>
     * @param name Name of :class:`DocumentStructure`, which is the same as :class:`DocumentField`'s name.
     * @returns Returns :class:`DocumentField` or <code>null</code> if the :class:`DocumentField` is not found.
     */
    public DocumentField getField(String name) {
        // Compares structure names exactly, so the match is case sensitive. A field with a null
        // structure would throw here.
        for (DocumentField field : getFields()) {
            if (field.getStructure().getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
