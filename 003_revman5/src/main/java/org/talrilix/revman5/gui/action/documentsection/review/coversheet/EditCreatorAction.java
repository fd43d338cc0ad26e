/*
 * Opens a creator in a creator editor form. One constructor builds a plain edit action. The other
 * builds a "next" or "previous" navigation action with its own icon and an extra creator argument.
 * Both pass the creator to the superclass, and getDocumentEditorForm supplies the form.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.CreatorForm;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditCreatorAction
        extends EditDocumentSectionAction {


    public EditCreatorAction(Creator creator) {
        // The label is the localized edit text, plus a space and the title-cased section name only
        // when the creator and its section name are non-null; otherwise it is the edit text alone.
        super(
                Application.getString("ACT_EDIT") + (creator != null && creator.getSectionName() != null ? " " + Text.titleCase(creator.getSectionName()) : ""),
                Images.EDIT_ICON,
                null,
                creator);
    }


    public EditCreatorAction(boolean next, Creator removeableCreator, Creator creator) {
        // The label is wrapped as HTML and, when a section name exists, holds the next or previous
        // text, the title-cased section name and the creator's toString in parentheses. The flag
        // picks both the text and the icon.
        super(
                Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS"))
                        + (creator != null && creator.getSectionName() != null ? " " + Text.titleCase(creator.getSectionName()) + " (" + creator.toString() + ")" : "")),
                (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON),
                removeableCreator,
                creator);
    }


    /**
     * The cast throws ClassCastException if it is given a section that is not a Creator.
     */
    public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
        return new CreatorForm((Creator) documentSection);
    }
}
