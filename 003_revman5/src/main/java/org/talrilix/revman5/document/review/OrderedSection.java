/*
 * Lets a section say whether it is first or last in a sequence and supply actions that edit its
 * previous or next neighbour.
 */
package org.talrilix.revman5.document.review;

import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;

public interface OrderedSection {
    public EditDocumentSectionAction getPreviousSectionAction();

    public EditDocumentSectionAction getNextSectionAction();

    public boolean isFirst();

    public boolean isLast();
}
