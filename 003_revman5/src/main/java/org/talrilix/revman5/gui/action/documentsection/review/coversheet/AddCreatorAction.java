package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import java.awt.event.ActionEvent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddCreatorAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.CreatorWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

/**
 * Adds a creator, either through the wizard or, in non-Talrilix mode, directly.
 */
public class AddCreatorAction
        extends AddDocumentSectionAction {


    private Creators creators;


    public AddCreatorAction(Creators creators) {
        super(creators, Application.getString("CREATOR"));

        this.creators = creators;
    }


    /**
     * The direct path runs only when the section belongs to a document and non-Talrilix mode is
     * on; otherwise the wizard flow of the superclass runs.
     */
    public void actionPerformed(ActionEvent evt) {
        // In non-Talrilix mode a placeholder author is added directly instead of opening the wizard
        if (parentDocumentSection.getDocument() != null
                && Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
            try {
                // The placeholder name "????" marks an author the user has not yet filled in; the
                // type is always PERSON.
                Creator creator = new Creator(null, "????", Creator.Type.PERSON);
                creator.setRole(Creator.Role.AUTHOR);

                // Running this through the action manager keeps the addition as one undoable step.
                Application.getActionManager().performAction(new CntAddCreatorAction(creators, creator));
            } catch (ActionException e) {
                // A failed addition is shown to the user, and the document is left unchanged by
                // this method.
                windowManager.showError(e.getMessage());
            }
        } else {
            super.actionPerformed(evt);
        }
    }


    protected DocumentWizard getWizard() {
        return new CreatorWizard(creators);
    }
}
