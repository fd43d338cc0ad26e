package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

/**
 * This action takes care of the editing (in the editor panel) of the quality items for a study.
 */
public class EditStudyQualityItemsAction extends EditInMainEditorFormAction {

    public EditStudyQualityItemsAction(StudyQualityItems studyQualityItems) {
        super(studyQualityItems);
        // Enabled only if the study has at least one data entry when the action is built. This
        // class does not update that state later.
        this.setEnabled(studyQualityItems.getAllDataEntries().size()>0);
    }

}
