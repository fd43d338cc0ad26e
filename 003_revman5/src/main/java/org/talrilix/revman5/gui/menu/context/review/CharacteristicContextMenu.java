package org.talrilix.revman5.gui.menu.context.review;

import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for a study characteristic, whose edit action opens the owning study.
 */
public class CharacteristicContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>CharacteristicContextMenu</code> for the given
     * <code>Characteristic</code>.
     *
     * @param characteristic the <code>Characteristic</code>
     */
    public CharacteristicContextMenu(Characteristic characteristic) {
        super(characteristic);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the alternative <code>EditDocumentSectionAction</code> for the
     * document section.
     *
     * @return the alternative <code>EditDocumentSectionAction</code>
     */
    protected EditDocumentSectionAction getAlternativeEditAction() {
        Characteristic characteristic = (Characteristic) documentSection;
        // Editing a characteristic is redirected to its study. This is the mirror of
        // StudyContextMenu, which redirects to the characteristic.
        return new EditStudyAction(characteristic.getStudy());
    }
}
