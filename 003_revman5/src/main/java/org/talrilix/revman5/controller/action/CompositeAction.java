/*
 * Base for undoable actions made of sub-actions held in the actions list, which subclasses fill;
 * perform runs them in list order and undo walks them in reverse.
 */
package org.talrilix.revman5.controller.action;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.document.Document;

/**
 * Abstract base class for actions that consist of several sub-actions.
 */
public abstract class CompositeAction extends UndoableAction {

    protected Vector<Action> actions;

    public CompositeAction (Document document) {
        super(document);
    }

    public Object performAction (boolean redo) throws ActionException {
        if (actions != null) {
            for (Action action : actions) {
                // Sub-actions always receive false, even when the composite itself is redone; an
                // exception from one stops the remaining ones.
                action.performAction(false);
            }
            // Returns the number of sub-actions, or null when there is no list.
            return actions.size();
        }
        return null;
    }

    public void undo () throws CannotUndoException {
        // undo the actions in reverse order
        if (actions != null) {
            for (int i = actions.size() - 1; i >= 0; i--) {
                Action action = actions.get(i);
                // Sub-actions that are not undoable are skipped when undoing.
                if (action instanceof UndoableAction) {
                    UndoableAction undoableAction = (UndoableAction) action;
                    undoableAction.undo();
                }
            }
        }
    }

}
