package org.talrilix.revman5.gui.component;

import javax.swing.undo.AbstractUndoableEdit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;

/**
 * Undo entry of a change made in one of the widgets (check box, combo box, date, table cell),
 * shown as an edit in the undo and redo menu items. The widgets add the undo and redo.
 */
@SuppressWarnings("serial")
abstract class EditUndoableEdit extends AbstractUndoableEdit {

    /**
     * Each name is the localized undo or redo word, a space, then the presentation name.
     */
    public String getUndoPresentationName() {
        return Application.getString("ACT_UNDO") + " " + getPresentationName();
    }

    public String getRedoPresentationName() {
        return Application.getString("ACT_REDO") + " " + getPresentationName();
    }

    public String getPresentationName() {
        return Application.getString("ACT_EDIT");
    }

    /**
     * Drops the edits recorded with the given source, those of the document if one is given.
     *
     * @param document the document of the widget, or null
     * @param source   the source of the edits
     */
    static void discardEdits(Document document, Object source) {
        UndoManager undoManager = Application.getUndoManager();
        // With a document, only that document's edits from this source are dropped; otherwise the
        // source alone selects them.
        if (document != null) {
            undoManager.discardUndoableEdits(document, source);
        } else {
            undoManager.discardUndoableEdits(source);
        }
    }
}
