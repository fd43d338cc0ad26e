/*
 * Structure entry adding flags for required, text-bearing, heading-shown and must-complete parts.
 */
package org.talrilix.revman5.document;

public interface TextStructure extends DocumentStructure {

    public boolean mandatory();

    public boolean allowText();

    public boolean showHeading();

    public boolean mustBeCompleted();
}
