/*
 * Marker interface with no members; it places no requirements on implementers.
 */
package org.talrilix.revman5.document;

public interface DocumentSectionView {
}
