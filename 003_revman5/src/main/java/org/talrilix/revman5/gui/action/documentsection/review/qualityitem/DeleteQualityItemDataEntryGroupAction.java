/*
 * Deletes a quality item data entry group for a specific study after confirmation, keeping the
 * study so it can be handed to the controller action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntDeleteQualityItemDataEntryGroupAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class DeleteQualityItemDataEntryGroupAction extends DeleteDocumentSectionAction {
    Study study;

    public DeleteQualityItemDataEntryGroupAction(QualityItemDataEntryGroup qualityItemDataEntryGroup, Study study) {
         super(qualityItemDataEntryGroup);
        this.study = study;
    }

    /**
     * The prompt uses the two-argument template, naming only the group type and the group's
     * plain-text label shortened with a limit of 30; the study does not appear in it.
     */
    public String getConfirmDeleteText() {
        return Formatting.formatMessage(Application.getString("QST_DELETE_SECTION"),
                new String[]{Application.getString("TEST_GROUP"), Formatting.shorten(Html.htmlToPlain(documentSection.toString()), 30)});
    }

    /**
     * The cast relies on documentSection being the group given to the constructor.
     */
    @Override
    public DocumentAction getAction() {
        return new CntDeleteQualityItemDataEntryGroupAction((QualityItemDataEntryGroup) documentSection, study);
    }
}
