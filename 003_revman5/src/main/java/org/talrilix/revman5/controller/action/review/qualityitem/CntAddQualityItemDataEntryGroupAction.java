/*
 * Adds a data entry in a given entry group, for one study, to every quality item that
 * getQualityItemsForDomain(2) returns, as one undoable step. The group is kept only as its id and
 * display name, and each quality item resolves its own group object from that id at run and undo
 * time. Undo asks each item to remove the study's entries in that group instead of tracking the
 * added objects.
 */
package org.talrilix.revman5.controller.action.review.qualityitem;

import java.util.Collection;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Action adding a group of quality items data entries.
 */
public class CntAddQualityItemDataEntryGroupAction extends UndoableAction
{
    private int groupId;
    private String groupName;
    private Study study;

    /**
     * @param group group that should be added
     * @param study study for which this group needs to be added
     * */
    public CntAddQualityItemDataEntryGroupAction(QualityItemDataEntryGroup group, Study study)
    {
        super(group.getDocument());

        // Only the id is kept, so the action does not hold the passed group object.
        // getPresentationName uses the name captured here.
        groupId = group.getId();
        groupName = group.toString();
        this.study = study;
    }

    public Object performAction(boolean isRedo) throws ActionException
    {
        QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();
         Collection<QualityItem> domainQualityItems = qualityItems.getQualityItemsForDomain(2);

        for(QualityItem qualityItem : domainQualityItems)
        {
            QualityItemDataEntryGroup qualityItemDataEntryGroup = qualityItem.getDataEntryGroup(groupId);
            // Each run, including redo, builds new entry objects, since nothing from an earlier
            // run is kept.
            QualityItemDataEntry qualityItemDataEntry = new QualityItemDataEntry(qualityItem, qualityItem, study, qualityItemDataEntryGroup);
            if (!qualityItem.addDataEntry(qualityItemDataEntry))
            {
                // A refused add throws at once, and entries added for earlier items in the loop
                // stay.
                throw new ActionException(this);
            }
        }

        qualityItems.getStudyQualityItems(study).updateDomains();
        return null;
    }

    public void undo() throws CannotUndoException
    {
        // The item list is read again here rather than kept from the run.
        QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();
         Collection<QualityItem> domainQualityItems = qualityItems.getQualityItemsForDomain(2);

        for(QualityItem qualityItem : domainQualityItems)
        {
            QualityItemDataEntryGroup qualityItemDataEntryGroup = qualityItem.getDataEntryGroup(groupId);
            if (!qualityItem.removeDataEntries(study, qualityItemDataEntryGroup))
            {
                throw new CannotUndoException();
            }
        }
        qualityItems.getStudyQualityItems(study).updateDomains();
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_ADD") + " " + groupName;
    }
}
