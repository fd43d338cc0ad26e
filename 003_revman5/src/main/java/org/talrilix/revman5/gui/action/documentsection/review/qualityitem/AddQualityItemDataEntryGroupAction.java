/*
 * Adds a quality item data entry group for a given study, passing the group section itself to the
 * base class as the parent and taking the label from its section name.
 */
package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntAddQualityItemDataEntryGroupAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;

public class AddQualityItemDataEntryGroupAction extends AddDocumentSectionAction {

    Study study;

    public AddQualityItemDataEntryGroupAction(QualityItemDataEntryGroup qualityItemDataEntryGroup, Study study) {
        super(qualityItemDataEntryGroup, qualityItemDataEntryGroup.getSectionName());
        this.study=study;
    }

    /**
     * The cast relies on parentDocumentSection being the group given to the constructor; the
     * stored study is handed to the controller action alongside it.
     */
    @Override
    public DocumentAction getAction() {
        return new CntAddQualityItemDataEntryGroupAction((QualityItemDataEntryGroup)parentDocumentSection, study);
    }
}
