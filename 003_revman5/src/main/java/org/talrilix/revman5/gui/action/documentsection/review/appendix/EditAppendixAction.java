/*
 * Edits an appendix in the main editor form, reusing the superclass unchanged and only narrowing
 * the accepted type to Appendix.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditAppendixAction
        extends EditInMainEditorFormAction {


    public EditAppendixAction(Appendix appendix) {
        super(appendix);
    }
}
