/*
 * Deletes a domain group from a study's quality items after confirmation, with a prompt that names
 * both the group and the study.
 */
package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntDeleteQualityItemDataEntryGroupAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class DeleteDomainGroupAction extends DeleteDocumentSectionAction {

    public DeleteDomainGroupAction(Quadas2DomainGroup quadas2DomainGroup) {
        super(quadas2DomainGroup);
    }

    /**
     * The study is found two levels up, by casting the group's parent's parent to
     * StudyQualityItems; both labels are turned from HTML into plain text and shortened with a
     * limit of 30 before filling the four-argument template.
     */
    public String getConfirmDeleteText() {
        return Formatting.formatMessage(Application.getString("QST_DELETE_SECTION_FROM"),
                new String[]{
                        Application.getString("TEST_GROUP"),
                        Formatting.shorten(Html.htmlToPlain(documentSection.toString()), 30) ,
                        Application.getString("STUDY"),
                        Formatting.shorten(Html.htmlToPlain(((StudyQualityItems)((Quadas2DomainGroup)documentSection).getParent().getParent()).getStudy().toString()), 30)
                });
    }

    /**
     * The group delete is built from the section alone, with no study argument.
     */
    @Override
    public DocumentAction getAction() {
        return new CntDeleteQualityItemDataEntryGroupAction((Quadas2DomainGroup)documentSection);
    }
}
