/*
 * Overwrites one creator's fields with another's as an undoable edit. Before copying, the
 * destination's current values are saved into a detached temporary creator, and undo copies them
 * back from that snapshot. Each run takes a fresh snapshot, so a redo after an undo saves the
 * values again and then overwrites them.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;

public class CntCopyCreatorFieldsAction extends UndoableAction {
	private Creator source;
	private Creator destination;
	private Creator temp;

	public CntCopyCreatorFieldsAction(Creator source, Creator destination) {
		super(destination.getDocument());
		this.source = source;
		this.destination = destination;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		// The snapshot is made on each run with no parent, so it belongs to no list.
		temp = new Creator(null, false);
		copy(destination, temp);
		copy(source, destination);
		// Returns null, so callers get no section back from this step.
		return null;
	}

	@Override
    public void undo() throws CannotUndoException {
		// Undo before any run has no snapshot and throws.
		if (temp != null) {
			copy(temp, destination);
		}
		else {
			throw new CannotUndoException();
		}
	}

	/**
	 * Copies the id, type, role, each text field as plain text, and the addresses. The same helper
	 * serves the snapshot, the copy and the restore, so any field added here is also covered by
	 * undo.
	 */
	private void copy(Creator source, Creator destination) {
		destination.setId(source.getId());
		destination.setType(source.getType());
		destination.setRole(source.getRole());
		destination.setPrefix(source.getPrefix().getText());
		destination.setFirstName(source.getFirstName().getText());
		destination.setMiddleInitials(source.getMiddleInitials().getText());
		destination.setLastName(source.getLastName().getText());
		destination.setSuffix(source.getSuffix().getText());
		destination.setPosition(source.getPosition().getText());
		destination.setEmail1(source.getEmail1().getText());
		destination.setEmail2(source.getEmail2().getText());
		destination.setUrl(source.getUrl().getText());
		destination.setMobilePhone(source.getMobilePhone().getText());
		destination.setGroupName(source.getGroupName().getText());
		destination.setContactPerson(source.getContactPerson().getText());
		destination.copyAddresses(source);
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_EDIT") + " " +
		Application.getString("CREATOR");
	    }
}
