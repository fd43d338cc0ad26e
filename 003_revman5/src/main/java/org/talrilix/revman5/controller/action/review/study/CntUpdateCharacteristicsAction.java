/*
 * Edits a characteristics table's sort order and its eight user-defined columns (an enabled flag
 * and a name each) as one undoable action. performAction swaps each stored value with the live one
 * in the characteristics, so afterwards the fields hold what was replaced; a second call swaps
 * them back. undo relies on this by calling performAction again. For the excluded-studies section
 * only the sort order is swapped.
 */
package org.talrilix.revman5.controller.action.review.study;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;

public class CntUpdateCharacteristicsAction extends UndoableAction {

	private Characteristics characteristics;
	/**
	 * Like each value field below, holds the value to apply next; each performAction call
	 * exchanges it with the live value, so it alternates between the new and the previous setting.
	 */
	private Characteristics.SortBy sortBy;
	private boolean userDef1Enabled;
	private boolean userDef2Enabled;
	private boolean userDef3Enabled;
	private boolean userDef4Enabled;
	private boolean userDef5Enabled;
	private boolean userDef6Enabled;
	private boolean userDef7Enabled;
	private boolean userDef8Enabled;
	/**
	 * Names are kept as plain strings, while the characteristics return objects whose getText() is
	 * read when swapping.
	 */
	private String userDef1Name;
	private String userDef2Name;
	private String userDef3Name;
	private String userDef4Name;
	private String userDef5Name;
	private String userDef6Name;
	private String userDef7Name;
	private String userDef8Name;

	public CntUpdateCharacteristicsAction(Characteristics characteristics, Characteristics.SortBy sortBy, boolean userDef1Enabled, boolean userDef2Enabled, boolean userDef3Enabled, boolean userDef4Enabled, boolean userDef5Enabled, boolean userDef6Enabled, boolean userDef7Enabled, boolean userDef8Enabled, String userDef1Name, String userDef2Name, String userDef3Name, String userDef4Name, String userDef5Name, String userDef6Name, String userDef7Name, String userDef8Name) {
		// The characteristics must be non-null, as its document is read here; nothing is applied
		// until performAction runs.
		super(characteristics.getDocument());
		this.characteristics = characteristics;

		this.sortBy = sortBy;

		this.userDef1Enabled = userDef1Enabled;
		this.userDef2Enabled = userDef2Enabled;
		this.userDef3Enabled = userDef3Enabled;
		this.userDef4Enabled = userDef4Enabled;
		this.userDef5Enabled = userDef5Enabled;
		this.userDef6Enabled = userDef6Enabled;
		this.userDef7Enabled = userDef7Enabled;
		this.userDef8Enabled = userDef8Enabled;

		this.userDef1Name = userDef1Name;
		this.userDef2Name = userDef2Name;
		this.userDef3Name = userDef3Name;
		this.userDef4Name = userDef4Name;
		this.userDef5Name = userDef5Name;
		this.userDef6Name = userDef6Name;
		this.userDef7Name = userDef7Name;
		this.userDef8Name = userDef8Name;
	}

	public Object performAction(boolean redo) throws ActionException {
		// Swap example: live sort A, field B; after this call the table sorts by B and the field
		// holds A, and the next call restores A.
		Characteristics.SortBy tmpSortBy = this.characteristics.getSortBy();
		characteristics.setSortBy(this.sortBy);
		sortBy = tmpSortBy;
		// In the excluded-studies section the user-defined fields are neither read nor written, so
		// they keep the constructor values.
		if (characteristics.getSection() != Characteristics.Section.CHARACTERISTICS_OF_EXCLUDED_STUDIES) {
			boolean tmpUserDef1Enabled = characteristics.isUserDef1Enabled();
			characteristics.setUserDef1Enabled(userDef1Enabled);
			userDef1Enabled = tmpUserDef1Enabled;
			boolean tmpUserDef2Enabled = characteristics.isUserDef2Enabled();
			characteristics.setUserDef2Enabled(userDef2Enabled);
			userDef2Enabled = tmpUserDef2Enabled;
			boolean tmpUserDef3Enabled = characteristics.isUserDef3Enabled();
			characteristics.setUserDef3Enabled(userDef3Enabled);
			userDef3Enabled = tmpUserDef3Enabled;
			boolean tmpUserDef4Enabled = characteristics.isUserDef4Enabled();
			characteristics.setUserDef4Enabled(userDef4Enabled);
			userDef4Enabled = tmpUserDef4Enabled;
			boolean tmpUserDef5Enabled = characteristics.isUserDef5Enabled();
			characteristics.setUserDef5Enabled(userDef5Enabled);
			userDef5Enabled = tmpUserDef5Enabled;
			boolean tmpUserDef6Enabled = characteristics.isUserDef6Enabled();
			characteristics.setUserDef6Enabled(userDef6Enabled);
			userDef6Enabled = tmpUserDef6Enabled;
			boolean tmpUserDef7Enabled = characteristics.isUserDef7Enabled();
			characteristics.setUserDef7Enabled(userDef7Enabled);
			userDef7Enabled = tmpUserDef7Enabled;
			boolean tmpUserDef8Enabled = characteristics.isUserDef8Enabled();
			characteristics.setUserDef8Enabled(userDef8Enabled);
			userDef8Enabled = tmpUserDef8Enabled;
			// The old text is captured before the setter runs, because afterwards getUserDef1Name
			// would yield the new name and the old one would be lost.
			String tmpUserDef1Name = characteristics.getUserDef1Name().getText();
			characteristics.setUserDef1Name(userDef1Name);
			userDef1Name = tmpUserDef1Name;
			String tmpUserDef2Name = characteristics.getUserDef2Name().getText();
			characteristics.setUserDef2Name(userDef2Name);
			userDef2Name = tmpUserDef2Name;
			String tmpUserDef3Name = characteristics.getUserDef3Name().getText();
			characteristics.setUserDef3Name(userDef3Name);
			userDef3Name = tmpUserDef3Name;
			String tmpUserDef4Name = characteristics.getUserDef4Name().getText();
			characteristics.setUserDef4Name(userDef4Name);
			userDef4Name = tmpUserDef4Name;
			String tmpUserDef5Name = characteristics.getUserDef5Name().getText();
			characteristics.setUserDef5Name(userDef5Name);
			userDef5Name = tmpUserDef5Name;
			String tmpUserDef6Name = characteristics.getUserDef6Name().getText();
			characteristics.setUserDef6Name(userDef6Name);
			userDef6Name = tmpUserDef6Name;
			String tmpUserDef7Name = characteristics.getUserDef7Name().getText();
			characteristics.setUserDef7Name(userDef7Name);
			userDef7Name = tmpUserDef7Name;
			String tmpUserDef8Name = characteristics.getUserDef8Name().getText();
			characteristics.setUserDef8Name(userDef8Name);
			userDef8Name = tmpUserDef8Name;
		}

		return null;
	}

	/**
	 * Undo is one more swap: since performAction restores the values it last replaced, running it
	 * again returns the table to its earlier state.
	 */
	public void undo() throws CannotUndoException {
		try {
			// The redo flag is not read by performAction, so passing false here has no effect on
			// the swap.
			performAction(false);
		} catch (ActionException e) {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		// The label joins the localized edit string with the section's own name, so the undo text
		// names the section being edited.
		return Application.getString("ACT_EDIT") + " " + characteristics.getSectionName();
	}
}
