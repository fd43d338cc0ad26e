/*
 * Imports a batch of references by pairing each source with the destination at the same position
 * and running the resulting child actions together through CompositeAction. Unlike copy and move,
 * sources are inserted as given rather than duplicated. The result is the number of source
 * entries.
 */
package org.talrilix.revman5.controller.action.review.reference;

import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CompositeAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntImportReferencesAction extends CompositeAction {
    private Vector<Reference> sources;
    private Vector<DocumentSection> destinations;


    public CntImportReferencesAction(Document document, Vector<Reference> sources, Vector<DocumentSection> destinations) {
        super(document);
        this.sources = sources;
        this.destinations = destinations;
    }

    /**
     * Returns the number of references imported
     * @return Integer with the number of references imported
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // Both lists must exist and have the same length, since entries are matched by index;
        // otherwise ActionException is thrown.
        if (sources != null && destinations != null && sources.size() == destinations.size()) {
            actions = new Vector<>();
            for (int i = 0; i < sources.size(); i++) {
                Reference reference = sources.get(i);
                DocumentSection destination = destinations.get(i);
                if (destination instanceof References) {
                    actions.add(new CntAddReferenceAction((References) destination, reference));
                } else if (destination instanceof Study) {
                    // A Study destination takes the reference into its own references section.
                    actions.add(new CntAddReferenceAction(((Study) destination).getReferences(), reference));
                }else if (destination instanceof Studies) {
                      // A Studies destination turns the reference into a new study keyed by the
                      // reference's id.
                      actions.add(new CntAddStudyAction((Studies) destination, reference.getId(), reference));
                }
            }

            super.performAction(redo);
            // The count is the size of sources, so a pair whose destination matches no type above
            // still counts; for example, three pairs with one unknown destination return 3.
            return sources.size();
        }
        throw new ActionException(this);
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_IMPORT") + " " + Application.getString("REFERENCES");
    }
}
