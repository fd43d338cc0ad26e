/*
 * Routes undo and redo requests to a per-document DocumentUndoManager, or to a shared default
 * manager when no document is given, and turns incoming undoable edit events into transaction and
 * edit calls. A document's manager comes from the document itself, so it can be null after a full
 * discard, which is why most methods check for null. Each DocumentUndoManager is given the same
 * listener set held here, so the listeners added on this class get their notifications through the
 * document managers. The transaction limit is pushed to every open document and to the default
 * manager.
 */
package org.talrilix.revman5.controller.undomanager;

import java.util.HashSet;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;

public class UndoManager implements UndoableEditListener {
	private HashSet<UndoRedoListener> undoRedoListeners;
	private int maxTransactions;
	/**
	 * Used whenever the document argument is null, including edits that arrive while no document
	 * is active.
	 */
	private DocumentUndoManager defaultUndoManager;
	
	public UndoManager(int maxTransactions) {
		this.undoRedoListeners = new HashSet<UndoRedoListener>();
		
		defaultUndoManager = new DocumentUndoManager(maxTransactions, undoRedoListeners);
		// Also applies the limit to documents that are already open, since each keeps its own
		// manager.
		setMaxTransactions(maxTransactions);
	}
	
	public void setMaxTransactions(int maxTransactions) {
		for (Document document : Application.getDocumentManager().getDocuments()) {
			document.getUndoManager().setMaxTransactions(maxTransactions);
		}
		defaultUndoManager.setMaxTransactions(maxTransactions);
		this.maxTransactions = maxTransactions;
	}
	
	/**
	 * A non-null document may still return null here once its manager has been cleared by the full
	 * discard below.
	 */
	private DocumentUndoManager getUndoManager(Document document) {
		if (document != null) {
			return document.getUndoManager();
		} else {
			return defaultUndoManager;
		}
	}
	
	public synchronized void undo(Document document) throws CannotUndoException {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			try {
				undoManager.undo();
			} finally {
				// Listeners are notified even when the undo throws, so menus reflect whatever
				// state the stack was left in.
				nofifyUndoRedoListeners(document);
			}
		}
	}

	public synchronized void redo(Document document) throws CannotRedoException {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			try {
				undoManager.redo();
			} finally {
				nofifyUndoRedoListeners(document);
			}
		}
	}
	
	public synchronized boolean canUndo(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.canUndo();
		}
		return false;
	}
	
	public synchronized boolean canRedo(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.canRedo();
		}
		return false;
	}

	public synchronized String getUndoName(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.getUndoName();
		}
		return null;
	}
	
	public synchronized String getRedoName(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.getRedoName();
		}
		return null;
	}
	
	public void undoableEditHappened(UndoableEditEvent e) {
		// With a limit of zero, all incoming edits are dropped and nothing is recorded.
		if (maxTransactions > 0) {
			UndoableEdit edit = e.getEdit();
			Object source = e.getSource();
			// Edits whose source is not a Document are filed under the window's active document;
			// if that is null, they go to the default manager.
			Document document = (source instanceof Document) ? (Document) source : Application.getWindowManager().getActiveDocument();
			try {
				DocumentUndoManager undoManager = getUndoManager(document);
				if (edit instanceof UndoableTransactionStarted) {
					// An appending start marker reopens the previous transaction when the manager
					// allows it, so several steps undo as one; otherwise a new user transaction is
					// opened under the edit's presentation name.
					if (((UndoableTransactionStarted)edit).isAppend() && undoManager.canResumeTransaction()) {
						undoManager.resumeTransaction();
					} else {
						undoManager.startTransaction(source, edit.getPresentationName(), true);
					}
				} else if (edit instanceof UndoableTransactionEnded) {
					undoManager.endTransaction();
				} else if (edit instanceof SuspendUndoSupport) {
					// An open transaction is closed before suspending, so the edits already
					// gathered stay as one undoable unit.
					if (undoManager.isTransactionStarted()) { 
						undoManager.endTransaction();
					}
					undoManager.suspend();
				} else if (edit instanceof ResumeUndoSupport) {
					undoManager.resume();
				} else {
					undoManager.addEdit(edit, source);
				}
			} catch (Exception ex) {
				// Failures are only printed, so an exception here never reaches the code that
				// fired the edit.
				ex.printStackTrace();
			}
		}
	}
	
	public void discardUndoableEdits(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		undoManager.discardUndoableEdits(null);
		undoManager.tidyUp();
		nofifyUndoRedoListeners(document);
		// Clearing the document's manager means later calls for this document find null and skip
		// their work.
		document.setUndoManager(null);
	}
	
	public void discardUndoableEdits(Document document, Object source) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			undoManager.discardUndoableEdits(source);
		}
		nofifyUndoRedoListeners(document);
	}
	
	public void discardUndoableEdits(Object source) {
		defaultUndoManager.discardUndoableEdits(source);
		// Only the default manager's listeners are notified, not those of any document.
		defaultUndoManager.nofifyUndoRedoListeners();
	}
	
	/**
	 * Every open document's stack and the default stack are emptied; no listener is notified here.
	 */
	public void discardUndoableEdits() {
		for (Document document : Application.getDocumentManager().getDocuments()) {
			document.getUndoManager().discardUndoableEdits(null);
		}
		defaultUndoManager.discardUndoableEdits(null);
	}

	public HashSet<UndoRedoListener> getUndoRedoListeners() {
		return undoRedoListeners;
	}
	
	public void addUndoRedoListener(UndoRedoListener listener) {
		undoRedoListeners.add(listener);
	}
	
	public void removeUndoRedoListener(UndoRedoListener listener) {
		if (listener != null) { 
			undoRedoListeners.remove(listener);
		}
	}

	public void nofifyUndoRedoListeners(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			undoManager.nofifyUndoRedoListeners();
		}
	}
	
	public void nofifyUndoRedoUnavailable(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			undoManager.nofifyUndoRedoUnavailable();
		}
	}

	public synchronized boolean didLatestUndoRedoIncludeSource(Document document, Object source) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.didLatestUndoRedoIncludeSource(source);
		}
		return false;
	}

	public boolean isUndoingOrRedoing(Document document) {
		DocumentUndoManager undoManager = getUndoManager(document);
		if (undoManager != null) {
			return undoManager.isUndoingOrRedoing();
		}
		return false;
	}
}
