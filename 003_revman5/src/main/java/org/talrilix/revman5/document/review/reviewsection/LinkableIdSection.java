package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.Link;

/**
 * Represents a :class:`LinkableSection` identified by an id and a link type.
 * <p>
 */
public interface LinkableIdSection extends LinkableSection {
    /**
     * Id within its link type. The pair identifies the link target.
     */
    public int getId();

    public Link.Type getLinkType();
}
