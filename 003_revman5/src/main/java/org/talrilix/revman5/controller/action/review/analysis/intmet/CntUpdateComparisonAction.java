package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.utility.Pair;

/**
 * Action for updating Comparison
 *
 */
public class CntUpdateComparisonAction extends UndoableAction {

    private Comparison comparison;

    /**
     * After each perform or undo, this field holds the name to put back next, so the two calls
     * trade the name back and forth.
     */
    private String name;
    private boolean setGroupLabels;
    private String groupLabel1;
    private String groupLabel2;
    private boolean setGraphLabels;
    private String graphLabel1;
    private String graphLabel2;

    /**
     * Each entry holds the outcome and its group labels from before the change. It is null if the
     * group labels were never set.
     */
    private Vector<Pair<NumericOutcome, Pair<String, String>>> oldGroupLabels;
    private Vector<Pair<NumericOutcome, Pair<String, String>>> oldGraphLabels;

    /**
     * Creates a new CntUpdateComparisonAction.
     *
     * @param comparison  The Comparison that is being updated.
     * @param name        The new name.
     * @param setGroupLabels Whether the group labels of the numeric outcomes should be set.
     * @param groupLabel1 The new group label 1.
     * @param groupLabel2 The new group label 2.
     * @param setGraphLabels Whether the graph labels of the numeric outcomes should be set.
     * @param graphLabel1 The new graph label 1.
     * @param graphLabel2 The new graph label 2.
     */
    public CntUpdateComparisonAction(Comparison comparison, String name,
                                     boolean setGroupLabels, String groupLabel1, String groupLabel2,
                                     boolean setGraphLabels, String graphLabel1, String graphLabel2) {
        super(comparison.getDocument());

        this.comparison = comparison;
        this.name = name;
        this.setGroupLabels = setGroupLabels;
        this.groupLabel1 = groupLabel1;
        this.groupLabel2 = groupLabel2;
        this.setGraphLabels = setGraphLabels;
        this.graphLabel1 = graphLabel1;
        this.graphLabel2 = graphLabel2;
    }

    /**
     * Updates the actual Comparison. Implements the UndoableEdit interface.
     *
     * @param redo Whether or not the action was redone.
     * @see javax.swing.undo.UndoableEdit
     */
    public Object performAction(boolean redo) throws ActionException {
        // Swapping the stored name with the current one lets redo and undo alternate the name
        // without a separate old-name field.
        String tmpName = comparison.getName().getText();
        comparison.setName(name);
        name = tmpName;

        if (this.setGroupLabels) {
            // The snapshot is retaken on every perform, so a redo records the labels as they are
            // at that moment.
            oldGroupLabels = new Vector<Pair<NumericOutcome, Pair<String, String>>>();
            for (Outcome o : comparison.getOutcomes()) {
                if(o instanceof NumericOutcome) {
                    NumericOutcome numericOutcome = (NumericOutcome) o;

                    // Old labels are recorded even when both new labels are null, so undo writes
                    // back the same text.
                    oldGroupLabels.add(new Pair<NumericOutcome, Pair<String, String>>(numericOutcome, new Pair<String, String>(
                            numericOutcome.getGroupLabel1().getText(), numericOutcome.getGroupLabel2().getText())));

                    // A null new label leaves that label as it was, while the other label can
                    // still change.
                    if (this.groupLabel1 != null) {
                        numericOutcome.setGroupLabel1(this.groupLabel1);
                    }
                    if (this.groupLabel2 != null) {
                        numericOutcome.setGroupLabel2(this.groupLabel2);
                    }
                }
            }
        }
        if (this.setGraphLabels) {
            // The graph label snapshot is taken separately from the group label snapshot, so
            // either one can be set alone.
            oldGraphLabels = new Vector<Pair<NumericOutcome, Pair<String, String>>>();
            for (Outcome o : comparison.getOutcomes()) {
                if(o instanceof NumericOutcome) {
                    NumericOutcome numericOutcome = (NumericOutcome) o;

                    oldGraphLabels.add(new Pair<NumericOutcome, Pair<String, String>>(numericOutcome, new Pair<String, String>(
                            numericOutcome.getGraphLabel1().getText(), numericOutcome.getGraphLabel2().getText())));
                    if (this.graphLabel1 != null) {
                        numericOutcome.setGraphLabel1(this.graphLabel1);
                    }
                    if (this.graphLabel2 != null) {
                        numericOutcome.setGraphLabel2(this.graphLabel2);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Undoes the changes for this action. Implements the UndoableEdit
     * interface.
     * @see javax.swing.undo.UndoableEdit
     */
    public void undo() throws CannotUndoException {
        // This trade reverses the one made in performAction, putting the current name back into
        // the field for a redo.
        String tmpName = comparison.getName().getText();
        comparison.setName(name);
        name = tmpName;

        // Only labels captured by a perform are restored; outcomes added after that perform are
        // left as they are.
        if (oldGroupLabels != null) {
            for (Pair<NumericOutcome, Pair<String, String>> p : oldGroupLabels) {
                NumericOutcome numericOutcome = p.getObject1();
                numericOutcome.setGroupLabel1(p.getObject2().getObject1());
                numericOutcome.setGroupLabel2(p.getObject2().getObject2());
            }
        }
        if (oldGraphLabels != null) {
            for (Pair<NumericOutcome, Pair<String, String>> p : oldGraphLabels) {
                NumericOutcome numericOutcome = p.getObject1();
                numericOutcome.setGraphLabel1(p.getObject2().getObject1());
                numericOutcome.setGraphLabel2(p.getObject2().getObject2());
            }
        }
    }

    /**
     * Returns the name that will be presented to the user, e.g. in
     * menu entries. This is implemented by returning a localised
     * description of the action.
     */
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_COMPARISON");
    }
}
