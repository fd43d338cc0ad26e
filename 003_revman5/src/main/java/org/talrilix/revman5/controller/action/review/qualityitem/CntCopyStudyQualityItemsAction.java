package org.talrilix.revman5.controller.action.review.qualityitem;

import java.util.Iterator;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Copies quality items from one studies to other.
 */
public class CntCopyStudyQualityItemsAction extends DocumentAction
{
    /**
     * The source section is captured in the constructor, so later changes to the source study's
     * structure are not seen.
     */
    private StudyQualityItems sourceStudyQualityItems;
    private Study destStudy;

    /**
     * Creates an action to copy quality items for the given study
     * @param sourceStudy source study of quality items
     * @param destStudy desctination study where the quality items needs to be copied to.
     * */
    public CntCopyStudyQualityItemsAction(Study sourceStudy, Study destStudy)
    {
        super(sourceStudy.getDocument());

        sourceStudyQualityItems = sourceStudy.getReview().getQualityItems().getStudyQualityItems(sourceStudy);
        this.destStudy = destStudy;

    }

    /**
     * Only data entries that already exist in the destination are updated; nothing is created. A
     * null source or destination throws ActionException.
     */
    public Object performAction(boolean isRedo) throws ActionException
    {
        if (destStudy != null && sourceStudyQualityItems != null)
        {
            // Reference comparison: the same document instance means the quality item objects can
            // be reused directly.
            boolean copyingWithinDocument =  (document == destStudy.getDocument());
            QualityItems destQualityItems = destStudy.getReview().getQualityItems();

            for (QualityItemDataEntry dataEntry : sourceStudyQualityItems.getAllDataEntries())
            {
                QualityItem destQualityItem = null;

                // in case we are copying quality items within one document, we know that
                //  quality item exists in dest document
                if (copyingWithinDocument)
                {
                    destQualityItem = dataEntry.getQualityItem();
                }
                // in case we are copying quality items from different document, we do not
                // know for sure if quality item exists in the new document.
                // so check if they exist
                else
                {
                    // go through list of all quality items that belong to destination quality items
                    for (Iterator<QualityItem> i = destQualityItems.getAllQualityItems().iterator();
                         i.hasNext() && destQualityItem == null;)
                    {
                        QualityItem tmpQualityItem = i.next();
                        // now compare names of the source quality item with destination tmpQualityItem
                        if (tmpQualityItem.getName().getText().equals(dataEntry.getQualityItem().getName().getText()))
                        {
                            destQualityItem = tmpQualityItem;
                        }
                    }
                }

                // made no sense to continue checking if quality item was not created in destination document
                if (destQualityItem != null)
                {
                    // The destination entry is looked up by the source entry's data entry group;
                    // if none exists, the source entry is skipped silently.
                    QualityItemDataEntry destDataEntry = destQualityItem.getDataEntryByDataEntryGroupName(destStudy, dataEntry.getDataEntryGroup());
                    if (destDataEntry != null)
                    {
                        destDataEntry.setDescription(dataEntry.getDescription().getText());
                        destDataEntry.setResult(dataEntry.getResult().getValue());
                    }
                }
            }
            return null;
        }

        throw new ActionException(this);
    }

    public String getPresentationName()
    {
        // The name comes from the source section, so this would fail with NullPointerException if
        // the source study had no quality items.
        return Application.getString("ACT_COPY") + " " + sourceStudyQualityItems.getSectionName();
    }
}
