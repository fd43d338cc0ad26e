/*
 * Copies references into a References section, a study's references or a Studies list by queueing
 * one child action per source and running them as a group through CopyAction. Each source is
 * duplicated with the Reference copy constructor, so the original stays where it is. Sources that
 * are not references are skipped, and any other destination type raises ActionException.
 */
package org.talrilix.revman5.controller.action.review.reference;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntCopyReferenceAction extends CopyAction {

    public CntCopyReferenceAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    public CntCopyReferenceAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof References || destination instanceof Study) {
            // The child list is rebuilt from the current sources on every run, so a redo does not
            // pile up actions from the last run.
            actions = new Vector<>();
            References referencesDestination;
            if (destination instanceof References) {
                referencesDestination = (References) destination;
            } else {
                // A Study destination is reduced to its own references section, so both cases
                // share the loop below.
                referencesDestination = ((Study) destination).getReferences();
            }
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Reference) {
                    Reference reference = new Reference((Reference) documentSection);
                    // The add action resolves id clashes itself outside study-reference sections,
                    // so a copy whose id is already taken gets an unused one.
                    actions.add(new CntAddReferenceAction(referencesDestination, reference));
                }
            }

            return super.performAction(redo);
        } else if (destination instanceof Studies) {
            actions = new Vector<>();
            Studies studiesDestination = (Studies) destination;
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Reference) {
                    Reference reference = (Reference) documentSection;
                    Reference newReference = new Reference(reference);
                    // Into a Studies list, each copy becomes a new study keyed by the source
                    // reference's id, with the copy handed over as its reference.
                    actions.add(new CntAddStudyAction(studiesDestination, reference.getId(), newReference));
                }
            }
            return super.performAction(redo);
        }
        throw new ActionException(this);
    }

    @Override
    public String getPresentationName() {
        // The label turns plural when more than one source is selected, even if some of them are
        // not references.
        return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("REFERENCES") : Application.getString("REFERENCE"));
    }
}
