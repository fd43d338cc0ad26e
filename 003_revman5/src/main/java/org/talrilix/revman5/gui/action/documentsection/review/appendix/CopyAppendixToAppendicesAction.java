/*
 * Copies one appendix into a target Appendices section. Only the target is passed to the
 * superclass. getAction pairs the stored source appendix with that target in a new controller copy
 * action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.appendix.CntCopyAppendixAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

/**
 * This class is an <code>Action</code> that encapsulates the functionality of copying a given <code>Appendix</code>
 * into the given <code>Appendices</code>.
 */
public class CopyAppendixToAppendicesAction
        extends CopyToAction {


    /**
     * The source appendix is kept only for getAction, since the superclass constructor receives
     * just the target.
     */
    private Appendix appendix;
    private Appendices appendices;


    public CopyAppendixToAppendicesAction(Appendix appendix, Appendices appendices) {
        super(appendices);

        this.appendix = appendix;
        this.appendices = appendices;
    }


    public CopyAction getAction() {
        return new CntCopyAppendixAction(appendix, appendices);
    }
}
