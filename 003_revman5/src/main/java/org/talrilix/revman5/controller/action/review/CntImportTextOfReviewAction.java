package org.talrilix.revman5.controller.action.review;

import java.util.HashMap;
import java.util.HashSet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;

/**
 * Changes the contents of the bodytext fields according to the given hashmap.
 */
public class CntImportTextOfReviewAction extends UndoableAction {

	/** The hashmap with the new textvalues */
	private HashMap<DocumentField, String> fieldMap;
	
	/** The changed fields which should deactivate on undo */
	private HashSet<DocumentField> activatedFields;

	/**
	 * Constructor setting the main action properties
	 * @param document The document containing the fields
	 * @param fieldMap The new text for each field
	 */
	public CntImportTextOfReviewAction(Document document, HashMap<DocumentField, String> fieldMap) {
		super(document);
		this.fieldMap = fieldMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		// Just change the text of the fields.
		activatedFields = new HashSet<>();
		
		// The map is reused in both directions: after this loop each value holds the text the
		// field had before, which undo then writes back.
		for (DocumentField documentField : fieldMap.keySet()) {
			String tmpText = documentField.getText();
			// Undo and redo each swap the map values with the current field text, so performing
			// the action again restores the imported text.
			documentField.setText(fieldMap.get(documentField), null, redo);
			
			// activate the field if required.
			if (!documentField.isActivated()) {
				// Only fields this action switched on are recorded, so undo deactivates those and
				// leaves fields that were already active alone.
				documentField.setActivated(true);
				activatedFields.add(documentField);
			}
			
			// Put the old text in the map for undo
			fieldMap.put(documentField, tmpText);
		}

		// The return value is the number of fields touched.
		return fieldMap.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		for (DocumentField documentField : fieldMap.keySet()) {
			// Restore text
			String tmpText = documentField.getText();
			// The third argument is true here, as on redo.
			documentField.setText(fieldMap.get(documentField), null, true);

			// Put the old text in the map for redo
			fieldMap.put(documentField, tmpText);
			
			// Deactivate the field
			if (activatedFields.contains(documentField)) documentField.setActivated(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPresentationName() {
		return Application.getString("ACT_IMPORT") + " " + Application.getString("TEXT_OF_REVIEW");
	}
}
