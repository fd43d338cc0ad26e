/*
 * Removes one study's data entry from every quality item of a domain, as one undoable step. Each
 * removed entry is kept with its item in dataEntriesLists, so undo can add the same objects back
 * with their content. The two constructors reach the same state: one reads the study, domain
 * number and name from a domain node, and the other takes them directly. Both run and undo end by
 * calling updateDomains on the study's quality items.
 */
package org.talrilix.revman5.controller.action.review.qualityitem;

import java.util.Collection;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Action to delete complete study quality domain
 */
public class CntDeleteDomainAction extends UndoableAction
{
    private Study study;
    private int domainNr;
    String domainName;

    /**
     * A helper class to store objects together
     * */
    class Pair
    {
        QualityItem qualityItem;
        QualityItemDataEntry qualityItemDataEntry;

        Pair(QualityItem qualityItem, QualityItemDataEntry qualityItemDataEntry)
        {
            this.qualityItem = qualityItem;
            this.qualityItemDataEntry = qualityItemDataEntry;
        }
    }

    // keeps a list of removed data entries
    Vector<Pair> dataEntriesLists = new Vector<Pair> ();


    public CntDeleteDomainAction(Quadas2Domain studyQualityDomain)
    {
        super(studyQualityDomain.getDocument());

        // The domain node's parent must be a StudyQualityItems, or the cast fails. The study is
        // read from that parent.
        StudyQualityItems studyQualityItems = (StudyQualityItems) studyQualityDomain.getParent();
        study = studyQualityItems.getStudy();
        // The number and section name are copied now, so the action does not keep the domain node
        // itself.
        domainNr = studyQualityDomain.getDomainNr();
        domainName = studyQualityDomain.getSectionName();
    }

    public CntDeleteDomainAction(Document document, Study study, int domainNr, String domainName)
    {
        super(document);
        this.study = study;
        this.domainNr = domainNr;
        this.domainName = domainName;

    }

    public Object performAction(boolean isRedo) throws ActionException
    {
        QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();

        Collection<QualityItem> qualityItemsList = qualityItems.getQualityItemsForDomain(domainNr);

        dataEntriesLists.clear();

        for(QualityItem qualityItem : qualityItemsList)
        {
            // Example: a domain of four items removes four entries and leaves four pairs. If the
            // third removal is refused, the exception ends the loop with two entries already
            // removed and recorded.
            QualityItemDataEntry dataEntry = qualityItem.getStudyDataEntry(study);
            if (qualityItem.removeDataEntry(dataEntry))
            {
                // The list is cleared at the start of every run, including redos, so undo re-adds
                // only the entries removed by the latest run.
                dataEntriesLists.add(new Pair(qualityItem, dataEntry));
            }
            else
            {
                throw new ActionException(this);
            }
        }
        qualityItems.getStudyQualityItems(study).updateDomains();
        return null;
    }

    public void undo() throws CannotUndoException
    {
        // An empty list, as before any successful removal, makes undo do nothing, including the
        // domain update.
        if (dataEntriesLists != null && dataEntriesLists.size() > 0)
        {
            // adding all removed domain items back
            for (Pair pair: dataEntriesLists)
            {
                // Re-adds the recorded objects in removal order. A refused add throws with the
                // earlier ones already back.
                if (!pair.qualityItem.addDataEntry(pair.qualityItemDataEntry))
                {
                    throw new CannotUndoException();
                }
            }
            QualityItems qualityItems = (QualityItems) study.getCharacteristic().getStudyQualityItems().getParent();
            qualityItems.getStudyQualityItems(study).updateDomains();
        }
    }

    public String getPresentationName()
    {
        return Application.getString("ACT_DELETE") + " " + domainName;
    }
}
