/*
 * Adds an appendix to one Appendices section. The superclass gets that section and a localized
 * label. getAction and getWizard supply, for that same section, a controller add action and an
 * appendix wizard.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.appendix.CntAddAppendixAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.AppendixWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

/**
 * This class is an <code>Action</code> that encapsulates the functionality of adding a new appendix to the given
 * <code>Appendices</code>.
 */
public class AddAppendixAction
        extends AddDocumentSectionAction {


    Appendices appendices;


    public AddAppendixAction(Appendices appendices) {
        super(appendices, Application.getString("APPENDIX"));
        this.appendices = appendices;
    }


    public DocumentAction getAction() {
        // The cast to String makes the null second argument choose the constructor overload whose
        // second parameter is a String.
        return new CntAddAppendixAction(appendices, (String) null);
    }


    protected DocumentWizard getWizard() {
        return new AppendixWizard(appendices);
    }
}
