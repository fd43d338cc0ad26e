/*
 * Removes the data entries in a given entry group, for one study, from every quality item that
 * getQualityItemsForDomain(2) returns, as one undoable step. Before each removal it stores the
 * item's entry in removedEntries, and undo hands those objects back to the same items. The group
 * is held only by id and name. Both run and undo look the items and groups up again and end with
 * updateDomains on the study's quality items.
 */
package org.talrilix.revman5.controller.action.review.qualityitem;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2DomainGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Action removing a group of quality items data entries.
 */
public class CntDeleteQualityItemDataEntryGroupAction extends UndoableAction
{
    /**
     * Starts at -1 and stays there when the first constructor finds no group, in which case
     * groupName stays null.
     */
    private int groupId = -1;
    private String groupName;
    private Study study;
    /**
     * The entries removed by the latest run, by quality item, so undo puts back the same objects
     * with their results and text.
     */
    private HashMap<QualityItem, QualityItemDataEntry> removedEntries = new HashMap<QualityItem, QualityItemDataEntry>();

    /**
     * Delete group action
     * */
    public CntDeleteQualityItemDataEntryGroupAction(Quadas2DomainGroup domainGroup)
    {
        super(domainGroup.getDocument());

        QualityItemDataEntryGroup group = domainGroup.getGroup();
        if (group != null)
        {
            groupId = group.getId();
            groupName = group.toString();
        }
        // The domain group must sit under a Quadas2Domain whose parent is a StudyQualityItems, or
        // one of the casts fails.
        Quadas2Domain parent = (Quadas2Domain) domainGroup.getParent();
        StudyQualityItems studyQualityItems = (StudyQualityItems) parent.getParent();
        study = studyQualityItems.getStudy();
    }

    /**
     * Delete group action
     *
     * @param group group that should be removed
     * @param study study for which this group should be removed.
     * */
    public CntDeleteQualityItemDataEntryGroupAction(QualityItemDataEntryGroup group, Study study)
    {
        super(group.getDocument());

        groupId = group.getId();
        groupName = group.toString();
        this.study = study;
    }

    public Object performAction(boolean isRedo) throws ActionException
    {
        QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();
         Collection<QualityItem> domainQualityItems = qualityItems.getQualityItemsForDomain(2);
        // Cleared first so undo sees only the entries from the latest run, including a redo.
        removedEntries.clear();

        for(QualityItem qualityItem : domainQualityItems)
        {
            QualityItemDataEntryGroup qualityItemDataEntryGroup = qualityItem.getDataEntryGroup(groupId);
            // Stored before the removal is tried, so the entry is recorded even when
            // removeDataEntries then refuses and the run throws.
            removedEntries.put(qualityItem, qualityItem.getDataEntry(study, qualityItemDataEntryGroup));
            // Example: with five items, a full run records five entries, one per item key. A
            // refused removal on the third item throws with two items' entries gone and three
            // recorded.
            if (!qualityItem.removeDataEntries(study, qualityItemDataEntryGroup))
            {
                throw new ActionException(this);
            }
        }
        qualityItems.getStudyQualityItems(study).updateDomains();
        return null;
    }

    /**
     * Undo adds back the entry objects removed by the latest run, so their text and result return.
     */
    public void undo() throws CannotUndoException
    {
        QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();
         Collection<QualityItem> domainQualityItems = qualityItems.getQualityItemsForDomain(2);

        // Items are looked up again now. Each gets back the object the map holds for it, and a
        // refused add throws at that item.
        for(QualityItem qualityItem : domainQualityItems)
        {
            QualityItemDataEntry qualityItemDataEntry = removedEntries.get(qualityItem);
            if (!qualityItem.addDataEntry(qualityItemDataEntry))
            {
                throw new CannotUndoException();
            }
        }
        qualityItems.getStudyQualityItems(study).updateDomains();
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_DELETE") + " " + groupName;
    }
}
