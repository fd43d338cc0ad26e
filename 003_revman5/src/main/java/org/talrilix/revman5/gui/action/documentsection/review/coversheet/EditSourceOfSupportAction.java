/*
 * Opens a source of support in its editor form. One constructor builds a plain edit action with
 * the edit icon and null as the third argument. The other builds a "next" or "previous" navigation
 * action that takes an extra source-of-support argument. Both hand the entry to the superclass,
 * and getDocumentEditorForm builds the matching form.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.SourceOfSupportForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditSourceOfSupportAction
        extends EditDocumentSectionAction {


    public EditSourceOfSupportAction(SourceOfSupport sourceOfSupport) {
        // If the entry or its section name is null, the label is just the localized edit text.
        // Otherwise a space and the title-cased section name are appended.
        super(
                Application.getString("ACT_EDIT") + (sourceOfSupport != null && sourceOfSupport.getSectionName() != null ? " " + Text.titleCase(sourceOfSupport.getSectionName()) : ""),
                Images.EDIT_ICON,
                null,
                sourceOfSupport);
    }


    public EditSourceOfSupportAction(boolean next, SourceOfSupport removeableSourceOfSupport, SourceOfSupport sourceOfSupport) {
        // The boolean chooses both the next or previous text and the matching icon. The entry's
        // section name and toString are appended only when both the entry and its section name are
        // non-null, and the result is enclosed as HTML.
        super(
                Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS"))
                        + (sourceOfSupport != null && sourceOfSupport.getSectionName() != null ? " " + Text.titleCase(sourceOfSupport.getSectionName()) + " (" + sourceOfSupport.toString() + ")" : "")),
                (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON),
                removeableSourceOfSupport,
                sourceOfSupport);
    }


    /**
     * The section is cast to SourceOfSupport, so passing any other section type throws
     * ClassCastException.
     */
    public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
        return new SourceOfSupportForm((SourceOfSupport) documentSection);
    }
}
