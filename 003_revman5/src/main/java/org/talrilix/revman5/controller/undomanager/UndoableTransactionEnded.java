package org.talrilix.revman5.controller.undomanager;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A marker edit that closes the transaction opened by an
 * UndoableTransactionStarted.
 */
public class UndoableTransactionEnded extends AbstractUndoableEdit {
}
