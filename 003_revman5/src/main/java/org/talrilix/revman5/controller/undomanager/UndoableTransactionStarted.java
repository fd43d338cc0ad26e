package org.talrilix.revman5.controller.undomanager;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A marker edit that opens a transaction: the edits that follow, until an
 * UndoableTransactionEnded, are undone and redone as one step.
 */
public class UndoableTransactionStarted extends AbstractUndoableEdit {
	private String name;
	private boolean append;

	/**
	 * @param name the name of the transaction, shown in the undo and redo menu items; null to take the name of its first edit
	 */
	public UndoableTransactionStarted(String name) {
		// Starts a new transaction; this form never joins the previous one.
		this(name, false);
	}

	/**
	 * @param name the name of the transaction; null to take the name of its first edit
	 * @param append true to continue the previous transaction when the undo manager allows it
	 */
	public UndoableTransactionStarted(String name, boolean append) {
		this.name = name;
		this.append = append;
	}

	/** @return true if the previous transaction is to be continued when possible */
	public boolean isAppend() {
		return append;
	}

	@Override
	public String getPresentationName() {
		// May return null, unlike the empty string AbstractUndoableEdit returns by default. Null
		// means the name is taken from the transaction's first edit.
		return name;
	}
}
