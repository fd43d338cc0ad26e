/*
 * Builds actions that open a reference in a ReferenceForm. The first constructor labels itself
 * with the edit string plus the title-cased section name. The second builds previous/next buttons
 * whose HTML-wrapped label also carries the reference's toString in parentheses.
 */
package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.ReferenceForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditReferenceAction extends EditDocumentSectionAction {
    public EditReferenceAction(Reference reference) {
        // The section-name suffix is dropped when the reference or its section name is null,
        // leaving just the edit label; null goes where the navigation constructor passes its
        // removeable reference.
        super(Application.getString("ACT_EDIT") + (reference != null && reference.getSectionName() != null ? " " + Text.titleCase(reference.getSectionName()) : ""), Images.EDIT_ICON,
        		null, reference);
    }

    /**
     * used for buttons previous/next.
     */
    public EditReferenceAction(boolean isNext, Reference removeableReference, Reference reference) {
        // Label is the next or previous string, then a space, the title-cased section name and the
        // reference text in parentheses, all passed through Html.htmlEnclose; isNext picks the
        // icon the same way.
        super(
                Html.htmlEnclose((isNext ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS"))
                                 + (reference != null && reference.getSectionName() != null ? " " + Text.titleCase(reference.getSectionName()) + " ("
                                                                                              + reference.toString() + ")" : "")
                ), (isNext ? Images.NEXT_ICON : Images.PREVIOUS_ICON),
                removeableReference,
                reference
        );
    }

    public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
        // The cast assumes the section is a Reference; any other section type throws
        // ClassCastException.
        return new ReferenceForm((Reference) documentSection);
    }
}
