/*
 * Copies studies into a Studies list by building a batch of sub-actions and handing the batch to
 * CopyAction's performAction. For each Study among the sources, it makes a new Study from the old
 * one and queues an add, a characteristic copy and, for a study whose parent is the included list,
 * a quality-item copy. Sources that are not Study objects are skipped.
 */
package org.talrilix.revman5.controller.action.review.study;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntCopyStudyQualityItemsAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntCopyStudyAction extends CopyAction {

    public CntCopyStudyAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof Studies) {

            // The batch is rebuilt on every call, so each call queues new Study objects.
            actions = new Vector<>();
            Studies studiesDestination = (Studies) destination;
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Study) {
                    Study study = (Study) documentSection;
                    Study newStudy = new Study(study);
                    // The add is queued before the characteristic copy, because CntAddStudyAction
                    // is what creates newStudy's characteristic.
                    actions.add(new CntAddStudyAction(studiesDestination, newStudy));
                    actions.add(new CntCopyCharacteristicAction(study, newStudy));
                    // Quality items are copied based on the source study's parent section; the
                    // destination's section is not checked here.
                    Studies studies = (Studies) study.getParent();
                    if (studies != null) {
                        if (studies.getSection() == Studies.Section.INCLUDED_STUDIES) {
                            actions.add(new CntCopyStudyQualityItemsAction(study, newStudy));
                        }
                    }
                }
            }

            // The queued actions are run by the CopyAction base class.
            return super.performAction(redo);
        }
        // A destination that is not a Studies list throws at once.
        throw new ActionException(this);
    }

    public String getPresentationName() {
        // The plural label is used when there is more than one source, counting sources that are
        // not studies as well.
        return Application.getString("ACT_COPY") + " " +
                (sources.size() > 1 ? Application.getString("STUDIES") : Application.getString("STUDY"));
    }
}
