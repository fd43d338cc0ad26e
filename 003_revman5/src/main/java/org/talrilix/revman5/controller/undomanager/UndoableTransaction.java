/*
 * Holds the edits gathered for one undoable step, together with their source, an optional display
 * name and the time of the last change. The undo and redo labels, the significance test and the
 * text-edit checks are all derived from the list of edits.
 */
package org.talrilix.revman5.controller.undomanager;

import java.util.ArrayList;

import javax.swing.text.AbstractDocument;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.UndoableAction;

public class UndoableTransaction {
	private ArrayList<UndoableEdit> edits;
	private Object source;
	private String name;
	private boolean userTransaction;
	/**
	 * Set at creation and again on every addEdit, so getAge measures time since the last edit
	 * rather than since the start.
	 */
	private long time;
	
	public UndoableTransaction(Object source, String name, boolean userTransaction) {
		this.source = source;
		this.name = name;
		this.userTransaction = userTransaction;
		this.edits = new ArrayList<UndoableEdit>();
		time = System.currentTimeMillis();
	}
	
	public synchronized void addEdit(UndoableEdit edit) {
		edits.add(edit);
		time = System.currentTimeMillis();
	}
	
	public ArrayList<UndoableEdit> getEdits() {
		return edits;
	}
	
	public UndoableEdit getFirstEdit() {
		if (!edits.isEmpty()) {
			return edits.get(0);
		}
		return null;
	}

	public UndoableEdit getLastEdit() {
		if (!edits.isEmpty()) {
			return edits.get(edits.size() - 1);
		}
		return null;
	}
	
	public boolean isEmpty() {
		return edits.size() == 0;
	}
	
	public Object getSource() {
		return source;
	}
	
	/**
	 * Without an explicit name, the first edit's name is used, with its first letter raised when
	 * the name has more than one character; for example, "delete row" becomes the ACT_UNDO string
	 * followed by "Delete row". It returns null for an empty transaction without a name.
	 */
	public String getUndoName() {
		if (this.name != null) {
			return Application.getString("ACT_UNDO") + " " + this.name;
		} else {
			if (!edits.isEmpty()) {
				String name = getFirstEdit().getPresentationName();
				if ((name != null) && (name.length() > 1) && Character.isLowerCase(name.charAt(0))) {
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
				}
				return Application.getString("ACT_UNDO") + " " + name;
			} else {
				return null;
			}
		}
	}

	public String getRedoName() {
		if (this.name != null) {
			return Application.getString("ACT_REDO") + " " + this.name;
		} else {
			if (!edits.isEmpty()) {
				String name = getFirstEdit().getPresentationName();
				if ((name != null) && (name.length() > 1) && Character.isLowerCase(name.charAt(0))) {
					name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
				}
				return Application.getString("ACT_REDO") + " " + name;
			} else {
				return null;
			}
		}
	}

	/**
	 * Only UndoableAction edits count, so a transaction of plain text edits is never significant.
	 */
	public boolean isSignificant() {
		for (UndoableEdit edit : edits) {
			if (edit instanceof UndoableAction) {
				if (edit.isSignificant()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean invalidatesTextEdits() {
		for (UndoableEdit edit : edits) {
			if (edit instanceof UndoableAction) {
				if (((UndoableAction)edit).invalidatesTextEdits()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isTextEdit() {
		for (UndoableEdit edit : edits) {
			if (edit instanceof AbstractDocument.DefaultDocumentEvent) {
				return true;
			}
		}
		return false;
	}

	/**
	 * It returns true for an empty transaction, as no edit fails the check.
	 */
	public boolean isOnlyTextEdits() {
		for (UndoableEdit edit : edits) {
			if (!(edit instanceof AbstractDocument.DefaultDocumentEvent)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls die on each edit but leaves them in the list.
	 */
	public void discardUndoableEdits() {
		for (UndoableEdit edit : edits) {
			edit.die();
		}
	}

	public boolean isUserTransaction() {
		return userTransaction;
	}

	public long getAge() {
		return System.currentTimeMillis() - time;
	}
}
