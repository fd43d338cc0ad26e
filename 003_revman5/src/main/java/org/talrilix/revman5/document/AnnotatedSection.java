/*
 * A document part with notes, a system id and its owning document.
 */
package org.talrilix.revman5.document;

public interface AnnotatedSection {
	public DocumentField getNotes();
	public void setNotes(String objectNotes);
	public boolean usesNotes();
	public boolean hasNotes();
	public String getSysId();
	public Document getDocument();
}
