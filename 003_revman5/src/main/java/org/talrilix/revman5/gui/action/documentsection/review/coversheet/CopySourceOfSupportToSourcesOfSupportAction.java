/*
 * Copies one source of support into a SourcesOfSupport section. Only the target section goes to
 * the superclass. getAction pairs the stored source with that target in a new controller copy
 * action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopySourceOfSupportAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

public class CopySourceOfSupportToSourcesOfSupportAction
        extends CopyToAction {


    /**
     * The entry being copied is held only for getAction, since the superclass constructor receives
     * just the target.
     */
    private SourceOfSupport sourceOfSupport;
    private SourcesOfSupport sourcesOfSupport;


    public CopySourceOfSupportToSourcesOfSupportAction(SourceOfSupport sourceOfSupport, SourcesOfSupport sourcesOfSupport) {
        super(sourcesOfSupport);

        this.sourceOfSupport = sourceOfSupport;
        this.sourcesOfSupport = sourcesOfSupport;
    }


    public CopyAction getAction() {
        return new CntCopySourceOfSupportAction(sourceOfSupport, sourcesOfSupport);
    }
}
