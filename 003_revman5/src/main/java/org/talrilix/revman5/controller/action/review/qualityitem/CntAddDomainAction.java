/*
 * Adds a new data entry for one study to every quality item of a given domain, as one undoable
 * step. performAction records each added entry with its quality item in dataEntriesLists, and undo
 * removes exactly those recorded entries, so undo depends on a prior run. Both directions reach
 * the shared QualityItems through the study's characteristic. Both finish by calling updateDomains
 * on that study's quality items.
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
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Action to add a new domain to a study.
 */
public class CntAddDomainAction extends UndoableAction
{
    private Study study;
    private int domainNr;
    private String domainName;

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

    // keeps a list of data entries that were created
    Vector<Pair> dataEntriesLists = new Vector<Pair>();

    public CntAddDomainAction(Document document, Study study, int domainNr, String domainName)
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
        // Cleared on each run, including redo, because every run makes fresh entry objects and
        // undo must remove only those of the latest run.
        dataEntriesLists.clear();

        for(QualityItem qualityItem : qualityItemsList)
        {
            QualityItemDataEntry qualityItemDataEntry = new QualityItemDataEntry(qualityItem, qualityItem, study);
            // Example: a domain with three quality items gives three new entries and three pairs.
            // If an add is refused, the exception stops the loop, and the entries already added
            // stay in place and recorded.
            if (qualityItem.addDataEntry(qualityItemDataEntry))
            {
               dataEntriesLists.add(new Pair(qualityItem, qualityItemDataEntry));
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
        // With nothing recorded, undo changes nothing and skips the domain update.
        if (dataEntriesLists != null && dataEntriesLists.size() > 0)
        {
            // removing all domain items
            for (Pair pair: dataEntriesLists)
            {
                // Removal goes in the order of recording. A refused removal stops undo with the
                // earlier entries already removed.
                if (!pair.qualityItem.removeDataEntry(pair.qualityItemDataEntry))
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
        return Application.getString("ACT_ADD") + " " + domainName;
    }
}
