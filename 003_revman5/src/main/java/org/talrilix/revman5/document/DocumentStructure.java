/*
 * Contract for a named structure entry at a numeric nesting level.
 */
package org.talrilix.revman5.document;

public interface DocumentStructure {

    public String getName();

    public int getLevel();
}
