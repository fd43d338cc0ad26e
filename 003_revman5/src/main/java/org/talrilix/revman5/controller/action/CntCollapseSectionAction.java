/*
 * Undoable collapse or expand of a document section, optionally with its subsections; undo sets
 * the opposite of the requested state rather than restoring the earlier one, and the action is
 * marked insignificant.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentSection;

/**
 * Action that collapses or expands a document section, optionally including its subsections.
 */
public class CntCollapseSectionAction extends UndoableAction {

    private DocumentSection documentSection;
    private boolean collapsed;
    private boolean includeSubsections;

    public CntCollapseSectionAction (
            DocumentSection documentSection,
            boolean collapsed,
            boolean includeSubsections) {
        super(documentSection.getDocument());

        this.documentSection = documentSection;
        this.collapsed = collapsed;
        this.includeSubsections = includeSubsections;
    }

    /**
     * The redo flag goes in as the third argument; undo always passes true there.
     */
    public Object performAction (boolean redo) throws ActionException {
        documentSection.setCollapsed(collapsed, includeSubsections, redo, true);
        return null;
    }

    public void undo () throws CannotUndoException {
        documentSection.setCollapsed(!collapsed, includeSubsections, true, true);
    }

    /**
     * Returning false lets an UndoManager fold this view change into the neighbouring significant
     * edit rather than offering it as its own undo step.
     */
    public boolean isSignificant () {
        return false;
    }

    @Override
    public String getPresentationName () {
        return Application.getString("ACT_COLLAPSE");
    }
}
