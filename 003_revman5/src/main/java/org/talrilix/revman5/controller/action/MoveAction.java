/*
 * Undoable move of one or more sections into a destination section. Unlike the copy action, a null
 * destination is accepted and then gives a null document. The constructors do not set the actions
 * list; perform and undo do nothing while it is null and otherwise delegate to CompositeAction.
 */
package org.talrilix.revman5.controller.action;

import java.util.Collection;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentSection;

/**
 * Moves document sections to a destination section. The actual work is done
 * by the sub-actions in the actions list.
 */
public class MoveAction extends CompositeAction {

    protected Collection<DocumentSection> sources;
    protected DocumentSection destination;

    public MoveAction (DocumentSection source, DocumentSection destination) {
        super(destination != null ? destination.getDocument() : null);
        sources = new Vector<>();
        sources.add(source);
        this.destination = destination;
    }

    public MoveAction
            (Collection<DocumentSection> sources, DocumentSection destination) {
        super(destination != null ? destination.getDocument() : null);
        this.sources = sources;
        this.destination = destination;
    }

    /**
     * Compares only the first source's document with the destination's; a null or empty source
     * list or a null destination yields false rather than an exception.
     */
    protected boolean movingBetweenDocuments () {
        return sources != null && sources.size() > 0 &&
                destination != null &&
                sources.iterator().next().getDocument() != destination.getDocument();
    }

    public Object performAction (boolean redo) throws ActionException {
        // only do anything if there are actions...
        if (actions != null) {
            return super.performAction(redo);
        }
        // True signals a move with no sub-actions; otherwise the sub-action count is returned.
        return true;
    }

    public void undo () throws CannotUndoException {
        if (actions != null) {
            super.undo();
        }
    }

    public String getPresentationName () {
        return Application.getString("ACT_MOVE");
    }
}
