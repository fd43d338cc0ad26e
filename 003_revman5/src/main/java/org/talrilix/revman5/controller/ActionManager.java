package org.talrilix.revman5.controller;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.action.Action;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionEnded;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionStarted;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.utility.RevManThread;

/**
 * Runs actions inside document transactions and records undoable ones on the application undo
 * manager.
 */
public class ActionManager {

    /**
     * Performs an action and returns the value of informal parameter as returned
     * by Action.performAction().
     *
     * @param action
     * @return Object result of action
     * @throws org.talrilix.revman5.controller.action.ActionException
     */
    public Object performAction(Action action) throws ActionException {

        Document document = null;

        // Get document that action affects.  It is only certain
        // actions that implement DocumentAction interface that must
        // have access to a document so we will not break other actions
        // by trying to get a document.
        if (action instanceof DocumentAction) {
            document = ((DocumentAction)action).getDocument();
        }

        // Start transaction on document that action manipulates
        if (document != null) {
            // Every exit from this method must be matched by either rollback or endTransaction, or
            // the document is left inside an open transaction.
            document.startTransaction(false);
        }

        // performAction on document and save away Object that
        // is returned so we can return this value to caller of
        // performAction when we are finished with the document
        Object retval = null;
        try {
            // Both ActionException and unchecked exceptions roll back the started transaction.
            retval = action.performAction(false);
        } catch (ActionException | RuntimeException e) {
            // Something went wrong, rollback document to how it was
            // before starting transaction
            if (document != null) {
                document.rollback();
            }
            // And pass error on up the chain
            throw e;
        }

        // It is only certain actions that implement UndoableAction that
        // are supposed to be added to the undo stack
        if (action instanceof UndoableAction) {

            UndoableAction undoableAction = (UndoableAction)action;

            // Add action to undo stack and pass to listeners
            try {
                UndoManager undoManager = Application.getUndoManager();

                // The start and end markers bracket the action so the undo manager can treat it as
                // one transaction under its presentation name. Document may be null here, and it
                // is then the event source.
                undoManager.undoableEditHappened(new UndoableEditEvent(document, new UndoableTransactionStarted(undoableAction.getPresentationName())));
                undoManager.undoableEditHappened(new UndoableEditEvent(document, undoableAction));
                undoManager.undoableEditHappened(new UndoableEditEvent(document, new UndoableTransactionEnded()));

            } catch (Exception e) {
                // Madness! Did something go wrong while adding
                // the action to the undo stack. If this happens we
                // should fix this right now
                e.printStackTrace();
                // The document transaction is not ended or rolled back on this path, even though
                // the action has already changed it.
                throw new ActionException(action);
            }
        }

        if (document != null) {
            // Ended only after the undo entries are recorded, so the transaction covers both the
            // change and its undo record.
            document.endTransaction();
        }

        return retval;
    }


    /**
     * Perform action asynchronously, result is sent back to client when finished
     *
     * @param action
     * @param listener
     */
    public void performActionAsync(final Action action, final AsyncActionListener listener, final boolean transaction) {

        // The listener is called on this background thread, not the event dispatch thread, so a
        // Swing listener must hand off its own UI work.
        Thread thread = new RevManThread(new Runnable() {
            public void run() {
                try {
                    Object result;
                    if (transaction) {
                        result = performAction(action);
                    } else {
                        // With transaction false there is no rollback and no undo entry; the
                        // action runs bare.
                        result = action.performAction(false);
                    }
                    if (listener != null) {
                        listener.actionCompleted(result);
                    }
                } catch (ActionException e) {
                    if (listener != null) {
                        listener.actionFailed(e);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.actionFailed(new ActionException(action));
                    }
                }
            }
        }, "ActionManager");

        thread.start();
    }


    public void undoAction(UndoableAction action) throws CannotUndoException {

        // The true flag here, as opposed to false in performAction, marks this transaction as an
        // undo or redo replay.
        action.getDocument().startTransaction(true);

        try {
            action.undo();
        } catch (CannotUndoException e) {
            action.getDocument().rollback();
            throw e;
        }

        action.getDocument().endTransaction();
    }


    public void redoAction(UndoableAction action) throws CannotRedoException {

        action.getDocument().startTransaction(true);

        try {
            action.redo();
        } catch (RuntimeException e) {
            action.getDocument().rollback();
            throw e;
        }

        action.getDocument().endTransaction();
    }

    /**
     * An interface for receiving a response from an asynchronous action invocation.
     */
    public interface AsyncActionListener {

        /**
         * Invoked when the action has been successfully completed.
         * @param result
         */
        void actionCompleted(Object result);

        /**
         * Invoked when the action has failed.
         * @param e
         */
        void actionFailed(ActionException e);

    }

}
