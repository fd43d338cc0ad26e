/*
 * Undoable copy of one or more sections into a destination section, whose document becomes the
 * action's document, so destination must not be null. The constructors do not set the actions
 * list; perform and undo do nothing while it is null and otherwise delegate to CompositeAction.
 */
package org.talrilix.revman5.controller.action;

import java.util.Collection;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentSection;

/**
 * Copies document sections to a destination section. The actual work is done
 * by the sub-actions in the actions list.
 */
public class CopyAction extends CompositeAction {

    protected Collection<DocumentSection> sources;
    protected DocumentSection destination;

    public CopyAction (DocumentSection source, DocumentSection destination) {
        super(destination.getDocument());
        sources = new Vector<>();
        sources.add(source);
        this.destination = destination;
    }

    public CopyAction
            (Collection<DocumentSection> sources, DocumentSection destination) {
        super(destination.getDocument());
        this.sources = sources;
        this.destination = destination;
    }

    /**
     * Only the first source is checked: true when it lies in a different document than the
     * destination; false for a null or empty source list or a null destination.
     */
    protected boolean copyingBetweenDocuments () {
        return sources != null && sources.size() > 0 &&
                destination != null &&
                sources.iterator().next().getDocument() != destination.getDocument();
    }

    public Object performAction (boolean redo) throws ActionException {
        // only do anything if there are actions...
        if (actions != null) {
            return super.performAction(redo);
        }
        // With no sub-actions it reports true; otherwise it returns the sub-action count from
        // CompositeAction.
        return true;
    }

    public void undo () throws CannotUndoException {
        if (actions != null) {
            super.undo();
        }
    }

    public String getPresentationName () {
        return Application.getString("ACT_COPY");
    }
}
