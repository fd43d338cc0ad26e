package org.talrilix.revman5.controller.undomanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.text.AbstractDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManHTMLDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Buffers changes to main document and provides functionality for performing undo and redo operations
 */
public class DocumentUndoManager {

    /**
     * Milliseconds a non-user transaction may stay idle before the timer ends it. It is also the
     * timer's first delay and its period.
     */
    private final long TRANSACTION_TIME_TO_LIVE = 500;

    private int maxTransactions;

    private UndoableTransaction transaction;
    private UndoableTransaction lastTransaction;

    /**
     * Transactions up to and including index can be undone. Those after index can be redone.
     */
    private ArrayList<UndoableTransaction> transactions;

    // Index of the last UndoableTransaction that has been applied to the document
    private int index = -1;

    private boolean suspended = false;
    private Timer timer;

    private HashSet<UndoRedoListener> undoRedoListeners;

    private boolean undoingOrRedoing;

    /**
     * Constructor
     *
     * @param maxTransactions  The maximum number of transactions that may be stored
     * @param undoRedoListeners Collection of components to be notified when new edits are added
     */
    public DocumentUndoManager(int maxTransactions, HashSet<UndoRedoListener> undoRedoListeners) {
        this.maxTransactions = maxTransactions;
        this.undoRedoListeners = undoRedoListeners;

        transactions = new ArrayList<UndoableTransaction>();
        // One timer is shared by all automatic transactions. tidyUp cancels it, after which no
        // further task can be scheduled on it.
        timer = new Timer();
    }

    public void tidyUp() {
        timer.cancel();
    }

    /**
     * Sets the maximum number of transactions that can be queued
     *
     * @param maxTransactions  The new maximum
     */
    public void setMaxTransactions(int maxTransactions) {
        // Lowering the maximum discards the whole history rather than trimming the oldest entries.
        // Raising it keeps the history.
        if (maxTransactions < this.maxTransactions) {
            discardUndoableEdits(null);
            nofifyUndoRedoListeners();
        }

        this.maxTransactions = maxTransactions;
    }

    /**
     * @return whether or not the manager is currently in the process of undoing a redoing a transaction
     */
    public boolean isUndoingOrRedoing() {
        return undoingOrRedoing;
    }

    /**
     * @return whether or not a transaction has been started
     */
    public boolean isTransactionStarted() {
        return transaction != null;
    }

    /**
     * Tells the manager to start a new transaction. If a non-user transaction has started, that transaction is ended
     * before the new one starts.
     *
     * @param source           The source of the edit that stated the need for a transaction to start
     * @param userTransaction  whether or not the started transaction is a user transaction
     * @param name             the transaction's name
     * @throws Exception  if a user transaction has already started
     */
    public synchronized void startTransaction(Object source, String name, boolean userTransaction) throws Exception {
        // A pending automatic transaction is closed so its edits are recorded before the new one
        // begins. An open user transaction must be ended explicitly by its caller.
        if (transaction != null) {
            if (transaction.isUserTransaction()) {
                throw new Exception("Transaction already started");
            }
            endTransaction();
        }

        transaction = new UndoableTransaction(source, name, userTransaction);
        final UndoableTransaction started = transaction;
        if (!transaction.isUserTransaction()) {
            // Automatic transactions have no explicit end. This task closes them once they are
            // older than the time to live, checking every 500 ms. It cancels itself once its own
            // transaction is no longer the open one.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    synchronized (DocumentUndoManager.this) {
                        if (transaction == started && started.getAge() > TRANSACTION_TIME_TO_LIVE) {
                            try {
                                endTransaction();
                            } catch (Exception e) {
                            }
                        }
                        if (transaction != started) {
                            cancel();
                        }
                    }
                }

            }, TRANSACTION_TIME_TO_LIVE, TRANSACTION_TIME_TO_LIVE);
        }
    }

    /**
     * Tells the manager to end the current transaction.
     *
     * @throws Exception  if there is no transaction to end
     */
    public synchronized void endTransaction() throws Exception {
        if (transaction == null) {
            throw new Exception("Transaction not started");
        }

        // Ending a transaction drops the redo history that lies after index, as any new edit does.
        while (index < transactions.size() - 1) {
            transactions.remove(transactions.size() - 1);
        }

        // A transaction that invalidates text edits wipes the whole history if any text-edit
        // transaction is stored, since those edits could no longer be applied.
        if (transaction.invalidatesTextEdits() && containsTextEdits()) {
            transactions.clear();
            index = -1;
        }

        // Empty transactions are not recorded and do not move index.
        if (!transaction.isEmpty()) {
            transactions.add(transaction);
            index++;
        }

        // Oldest entries are dropped to respect the maximum. Index moves down with them so it
        // keeps pointing at the same transaction. If maxTransactions is 0, index ends at -1.
        while (transactions.size() > maxTransactions) {
            transactions.remove(0);
            index--;
        }

        transaction = null;
        nofifyUndoRedoListeners();
    }

    /**
     * Resumes a transaction, thus allowing edits to further fill a transaction that has already begun
     *
     * @throws Exception  if there is no transaction to resume
     */
    public synchronized void resumeTransaction() throws Exception {
        // Reopening the latest recorded transaction moves it back to being current. Index steps
        // back so it is not counted as applied while open. When endTransaction runs again, it is
        // re-added as a new last entry.
        if (canResumeTransaction()) {
            if (transaction == null) {
                transaction = transactions.get(index);
                index--;
            }
        } else {
            throw new Exception("Cannot resume transaction");
        }
    }

    /**
     * Tells whether or not a transaction can be resumed. A transaction can be resumed if it is either in the process
     * of being recorded or the has which been just been ended and is the most recent one recorded
     *
     * @return  whether or not a transaction can be resumed
     */
    public boolean canResumeTransaction() {
        // Only the newest recorded transaction may be reopened, and only when nothing has been
        // undone after it.
        return transaction != null || (transactions.size() > 0 && index == transactions.size() - 1);
    }

    /**
     * Tells the manager to stop buffering changes. Edits occurring while the manager is suspended will not be added
     * to the current transaction and will not cause the current transaction to be ended
     */
    public void suspend() {
        suspended = true;
    }

    /**
     * Tells the manager to resume buffering changes. Canceling the suspension will not resume any transactions that have ended
     */
    public void resume() {
        suspended = false;
    }

    /**
     * Tells whether or not any of the transactions contained within the manager contain only text edits
     *
     * @return  whether or not any of the transaction contain only text edits
     */
    private boolean containsTextEdits() {
        for (UndoableTransaction transaction : transactions) {
            if (transaction.isTextEdit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds an edit to the current transaction, starting a new transaction if none is in progress
     *
     * @param edit    The edit to add
     * @param source  The source of the edit
     * @throws Exception  if the transaction cannot be started
     */
    public synchronized void addEdit(UndoableEdit edit, Object source) throws Exception {
        // While suspended, edits are dropped entirely. They do not open a transaction either.
        if (!suspended) {
            if (transaction == null) {
                startTransaction(source, null, false);
            }
            transaction.addEdit(edit);
        }
    }

    /**
     * Undoes the currently active transaction
     *
     * @throws CannotUndoException  if there is a runtime exception while undoing the edits in the transaction
     */
    public synchronized void undo() throws CannotUndoException {
        // An open transaction is closed first so that its edits become the ones undone.
        if (transaction != null) {
            try {
                endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (canUndo()) {
            UndoableTransaction transaction = transactions.get(index);

            if (transaction.invalidatesTextEdits()) {
                // Trailing text-edit transactions are removed from the redo end before undoing an
                // invalidating transaction. The loop assumes the list does not empty; for example,
                // if the last entry is the invalidating one, it stops straight away.
                while (transactions.get(transactions.size() - 1).isTextEdit()) {
                    transactions.remove(transactions.size() - 1);
                }
            }

            // Caret positions are captured before undoing so they can be put back afterwards.
            // Transactions made only of text edits skip this and leave caret placement to the text
            // undo.
            HashMap<RevManHTMLEditor, Integer> editorPositions = transaction.isOnlyTextEdits() ? null : getEditorPositions(transaction);
            ArrayList<UndoableEdit> edits = transaction.getEdits();

            RevManHTMLDocument htmlDocument = null;
            AbstractDocument.DefaultDocumentEvent documentEvent = null;
            HashSet<Object> links = new HashSet<Object>();
            // Edits are undone in reverse order of recording, so each one sees the state it was
            // recorded against.
            for (int i = edits.size() - 1; i >= 0; i--) {
                UndoableEdit edit = edits.get(i);
                if (edit.canUndo()) {
                    if (edit instanceof UndoableAction) {
                        // Actions are undone through the action manager rather than directly, and
                        // they do not set undoingOrRedoing.
                        Application.getActionManager().undoAction((UndoableAction) edit);
                    } else {
                        try {
                            undoingOrRedoing = true;
                            if (edit instanceof AbstractDocument.DefaultDocumentEvent) {
                                AbstractDocument.DefaultDocumentEvent defaultDocumentEvent = (AbstractDocument.DefaultDocumentEvent) edit;
                                Object document = defaultDocumentEvent.getDocument();
                                if (document instanceof RevManHTMLDocument) {
                                    htmlDocument = (RevManHTMLDocument) document;
                                    // The HTML document is told about the undo before and after
                                    // it, sharing one links set between both calls.
                                    htmlDocument.beforeUndoRedo(defaultDocumentEvent.getOffset(), links);
                                    documentEvent = defaultDocumentEvent;
                                }
                            }

                            edit.undo();

                            // htmlDocument and documentEvent are kept from earlier iterations. A
                            // later edit on another document can therefore still trigger
                            // afterUndoRedo for the last HTML document seen.
                            if (htmlDocument != null && documentEvent != null) {
                                htmlDocument.afterUndoRedo(documentEvent.getOffset(), links);
                            }
                        } catch (RuntimeException e) {
                            throw new CannotUndoException();
                        } finally {
                            undoingOrRedoing = false;
                        }
                    }
                }
            }

            if (editorPositions != null) {
                for (RevManHTMLEditor editor : editorPositions.keySet()) {
                    int pos = editorPositions.get(editor);
                    // A saved caret position is restored only if it still lies inside the
                    // document's shortened text. Otherwise the caret is left as it is.
                    if (pos < editor.getHTMLDocument().getLength()) {
                        editor.setCaretPosition(pos);
                    }
                }
            }

            if (index >= 0) {
                index--;
            }
            lastTransaction = transaction;
        }
    }

    /**
     * Redoes the currently active transaction
     *
     * @throws CannotRedoException  if there is a runtime exception while redoing the edits in the transaction
     */
    public synchronized void redo() throws CannotRedoException {
        if (transaction != null) {
            try {
                endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (canRedo()) {
            // The transaction to redo is the one just after the last applied transaction.
            UndoableTransaction transaction = transactions.get(index + 1);

            HashMap<RevManHTMLEditor, Integer> editorPositions = transaction.isOnlyTextEdits() ? null : getEditorPositions(transaction);
            ArrayList<UndoableEdit> edits = transaction.getEdits();

            RevManHTMLDocument htmlDocument = null;
            AbstractDocument.DefaultDocumentEvent documentEvent = null;
            HashSet<Object> links = new HashSet<Object>();
            // Redo replays edits in their recorded order, the reverse of undo.
            for (UndoableEdit edit : edits) {
                if (edit.canRedo()) {
                    if (edit instanceof UndoableAction) {
                        Application.getActionManager().redoAction((UndoableAction) edit);
                    } else {
                        try {
                            undoingOrRedoing = true;
                            if (edit instanceof AbstractDocument.DefaultDocumentEvent) {
                                AbstractDocument.DefaultDocumentEvent defaultDocumentEvent = (AbstractDocument.DefaultDocumentEvent) edit;
                                Object document = defaultDocumentEvent.getDocument();
                                if (document instanceof RevManHTMLDocument) {
                                    htmlDocument = (RevManHTMLDocument) document;
                                    htmlDocument.beforeUndoRedo(defaultDocumentEvent.getOffset(), links);
                                    documentEvent = defaultDocumentEvent;
                                }
                            }

                            edit.redo();

                            if (htmlDocument != null && documentEvent != null) {
                                htmlDocument.afterUndoRedo(documentEvent.getOffset(), links);
                            }
                        } catch (RuntimeException e) {
                            throw new CannotRedoException();
                        } finally {
                            undoingOrRedoing = false;
                        }
                    }
                }
            }

            if (editorPositions != null) {
                for (RevManHTMLEditor editor : editorPositions.keySet()) {
                    int pos = editorPositions.get(editor);
                    if (pos < editor.getHTMLDocument().getLength()) {
                        editor.setCaretPosition(pos);
                    }
                }
            }

            if (index < transactions.size()) {
                index++;
            }
            lastTransaction = transaction;
        }
    }

    /**
     * Tells whether or not there are any transactions that can be undone
     *
     * @return  whether or not there are any transactions that can be undone
     */
    public synchronized boolean canUndo() {
        // Index -1 means everything has been undone, or nothing is recorded.
        return transactions.size() > 0 && index >= 0 && index < transactions.size();
    }

    /**
     * Tells whether or not there are any transactions that can be redone
     *
     * @return  whether or not there are any transactions that can be redone
     */
    public synchronized boolean canRedo() {
        return transactions.size() > 0 && index < transactions.size() - 1;
    }

    /**
     * Returns the name of the transaction that can be undone. If there is no transaction that can be undone, null is
     * returned.
     *
     * @return  the name of the undoable transaction
     */
    public synchronized String getUndoName() {
        if (canUndo()) {
            return transactions.get(index).getUndoName();
        }

        return null;
    }

    /**
     * Returns the name of the transaction that can be redone. If there is no transaction that can be redone, null is
     * returned.
     *
     * @return  the name of the redoable transaction
     */
    public synchronized String getRedoName() {
        if (canRedo()) {
            return transactions.get(index + 1).getRedoName();
        }

        return null;
    }

    /**
     * @return  whether or not the transaction that can be undone significantly changes data found on search or display
     *          panels
     */
    public synchronized boolean isUndoSignificant() {
        return canUndo() && transactions.get(index).isSignificant();
    }

    /**
     * @return  whether or not the transaction that can be redone significantly changes data found on search or display
     *          panels
     */
    public synchronized boolean isRedoSignificant() {
        return canRedo() && transactions.get(index + 1).isSignificant();
    }

    /**
     * Discards all undoable edits that are either from a particular source or all edits if the source is null
     *
     * @param source  The source of the edits to be discarded
     */
    public synchronized void discardUndoableEdits(Object source) {
        if (transaction != null) {
            try {
                endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Iterates from the end so removals do not shift the entries still to be visited. Index
        // drops only for entries at or before it, so it keeps pointing at the same applied
        // transaction.
        for (int i = transactions.size() - 1; i >= 0; i--) {
            UndoableTransaction transaction = transactions.get(i);
            if (source == null || transaction.getSource() == source) {
                transaction.discardUndoableEdits();
                transactions.remove(i);
                if (i <= index) {
                    index--;
                }
            }
        }
    }

    /**
     * Updates undo/redo-related menu items, buttons, etc.
     */
    public void nofifyUndoRedoListeners() {
        // Each listener receives the full current state, which is recomputed for every listener.
        if (undoRedoListeners != null) {
            for (UndoRedoListener listener : undoRedoListeners) {
                listener.undoRedoAvailabilityChanged(canUndo(), canRedo(), getUndoName(), getRedoName(), isUndoSignificant(), isRedoSignificant());
            }
        }
    }

    /**
     * Updates undo/redo-related menu items, buttons, etc. This method will always set the enabled state of such objects
     * to false
     */
    public void nofifyUndoRedoUnavailable() {
        if (undoRedoListeners != null) {
            for (UndoRedoListener listener : undoRedoListeners) {
                listener.undoRedoAvailabilityChanged(false, false, null, null, false, false);
            }
        }
    }

    /**
     * Tells whether or not the edits of the most recently undone or redone transaction include a document event whose
     * document matches the passed-in source, or a combo box edit whose source matches it. If nothing has been undone or
     * redone yet, true is returned.
     *
     * @param source  The source object
     * @return  whether or not the transaction contained edits from the passed-in source
     */
    public boolean didLatestUndoRedoIncludeSource(Object source) {
        // With no undo or redo yet, every source counts as included.
        if (lastTransaction == null) {
            return true;
        }

        for (UndoableEdit edit : lastTransaction.getEdits()) {
            if (edit instanceof AbstractDocument.DefaultDocumentEvent) {
                if (((AbstractDocument.DefaultDocumentEvent) edit).getDocument() == source) {
                    return true;
                }
            } else if (edit instanceof RevManComboBox.ComboBoxUndoableEdit) {
                if (((RevManComboBox.ComboBoxUndoableEdit) edit).getSource() == source) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a collection of all HTML editors and their caret positions from among a chunk of undoable edits. The
     * collection returned will never be null, but if it contains any associations, then it will be filled with HTML editors
     * whose document has had at least one text insertion/removal recorded. The Integer values associated with the HTMLEditors
     * (i.e. keys in the map) are the caret positions at the time of the call, to be restored once the undoable edits are applied.
     *
     * @param transaction  The transaction to check for HTML text edits
     * @return  the HTML editors that were modified in the set and the caret positions they should be set to once the
     * undoable edits in set are applied
     */
    private HashMap<RevManHTMLEditor, Integer> getEditorPositions(UndoableTransaction transaction) {
        // Only HTML documents that have an attached editor contribute. If one editor appears in
        // several edits, its single entry holds the same current caret.
        HashMap<RevManHTMLEditor, Integer> editorPositions = new HashMap<RevManHTMLEditor, Integer>();
        for (UndoableEdit edit : transaction.getEdits()) {
            if (edit instanceof AbstractDocument.DefaultDocumentEvent) {
                Object document = ((AbstractDocument.DefaultDocumentEvent) edit).getDocument();
                if (document instanceof RevManHTMLDocument) {
                    RevManHTMLDocument htmlDocument = (RevManHTMLDocument) document;
                    RevManHTMLEditor editor = htmlDocument.getEditor();
                    if (editor != null) {
                        editorPositions.put(editor, editor.getCaretPosition());
                    }
                }
            }
        }
        return editorPositions;
    }
}
