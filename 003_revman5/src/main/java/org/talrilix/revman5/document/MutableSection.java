/*
 * Contract for items that carry a Modified stamp and know their owning document.
 */
package org.talrilix.revman5.document;

public interface MutableSection {

	public Modified getModified();

    public boolean usesModified();

    public Document getDocument();
}
