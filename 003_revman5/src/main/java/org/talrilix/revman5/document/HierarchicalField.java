/*
 * Contract for fields in a tree: parent lookup plus children, optionally including all
 * descendants.
 */
package org.talrilix.revman5.document;

import java.util.Collection;

public interface HierarchicalField {

    public DocumentField getParentField();

    public Collection<DocumentField> getChildFields(boolean includeDescendants);
}
