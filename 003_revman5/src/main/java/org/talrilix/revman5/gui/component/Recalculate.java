package org.talrilix.revman5.gui.component;

/**
 * Owner of a set of calculator fields; a field calls calculate() whenever its entered value
 * changes, so that the owner recalculates the fields that depend on it.
 */
public interface Recalculate {
    void calculate();
}
