/*
 * Receives the undo and redo state of a document after it changes.
 */
package org.talrilix.revman5.controller.undomanager;

import java.util.EventListener;

public interface UndoRedoListener extends EventListener {
	public void undoRedoAvailabilityChanged(boolean canUndo, boolean canRedo, String undoName, String redoName, boolean lastUndoSignificant, boolean lastRedoSignificant);
}
