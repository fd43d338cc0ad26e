package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.Document;

/**
 * Represents a generic section whose contents can be linked to.
 * <p>
 */
public interface LinkableSection {
    /**
     * Tells whether this content appears in the published output.
     */
    public boolean isPublished();

    public Document getDocument();
}
