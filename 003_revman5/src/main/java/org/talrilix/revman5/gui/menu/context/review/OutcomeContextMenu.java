package org.talrilix.revman5.gui.menu.context.review;

import javax.swing.Action;

import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DismantleSubgroupsAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.IntroduceSubgroupAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

/**
 * Context menu for an outcome, adding study data or switching subgroups on or off.
 */
public class OutcomeContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs an <code>OutcomeContextMenu</code> for the given
     * <code>Outcome</code>.
     *
     * @param outcome the <code>Outcome</code>
     */
    public OutcomeContextMenu(Outcome outcome) {
        super(outcome);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the alternative <code>AddDocumentSectionAction</code> for the
     * document section.
     *
     * @return the alternative <code>AddDocumentSectionAction</code>
     */
    protected AddDocumentSectionAction getAlternativeAddAction() {
        Outcome outcome = (Outcome) documentSection;
        // Study data is added directly only when the outcome has neither real subgroups nor a
        // dummy subgroup. Otherwise data belongs under a subgroup.
        if ((!outcome.hasSubgroups()) &&
                (outcome.getDummySubgroup() == null)) {
            return new AddStudyDataAction(outcome);
        }
        return null;
    }

    /**
     * Returns an array with any special actions of the document section.
     *
     * @return an array with any special actions of the document section
     *         or <code>null</code>, if there are no special actions
     */
    protected Action[] getSpecialActions() {
        Outcome outcome = (Outcome) documentSection;
        // A subgroup toggle is shown only when the subgroup count is above zero. It dismantles
        // real subgroups, or else introduces subgroups when only a dummy one exists.
        if (outcome.getSubgroupCount() > 0) {
            return new Action[]{
                    outcome.hasSubgroups() ? (Action) new DismantleSubgroupsAction(outcome) :
                    (Action) new IntroduceSubgroupAction(outcome)};
        }
        return null;
    }
}
