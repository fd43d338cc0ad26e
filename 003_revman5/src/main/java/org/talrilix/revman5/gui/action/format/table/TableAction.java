/*
 * Base for the table-editing actions, where each subclass supplies performAction to run against
 * the focused RevManHTMLEditor. Every instance registers with the application's TextControlManager
 * for read-only, document-field and style events. Each event updates one of three flags and then
 * recomputes the enabled state through getEnabled. Subclasses override getEnabled to add
 * conditions or to relax them.
 */
package org.talrilix.revman5.gui.action.format.table;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Superclass for the action class for HTML table actions.
 */
public abstract class TableAction extends TextAction implements TextControlManager.ReadOnlyListener,
 	TextControlManager.DocumentFieldListener, TextControlManager.StyleListener {

	/**
	 * These flags mirror the last events received, and they are all false until the first events
	 * arrive.
	 */
	protected boolean readonly;
	protected boolean tableAllowed;
	protected boolean insideTable;
	
	public TableAction(String name, Icon icon) {
		super(name);
		// A null icon, as ToggleTableHeaderAction passes, falls back to Images.EMPTY_ICON.
		putValue(SMALL_ICON, icon != null? icon: Images.EMPTY_ICON);
		// The action starts disabled, and the listener callbacks later set the real state.
		setEnabled(false);
		Application.getTextControlManager().addReadOnlyListener(this);
		Application.getTextControlManager().addDocumentFieldListener(this);
		Application.getTextControlManager().addStyleListener(this);
	}
	
	/**
	 * Runs performAction only in an editable RevManHTMLEditor, and asks for focus back on that
	 * editor whether or not the action ran.
	 */
	public void actionPerformed(ActionEvent e) {
		RevManHTMLEditor editor = getRevManHTMLEditor();
		if (editor != null) {
			if (!editor.isReadonly()) {
				performAction(editor);
			}
			editor.requestFocusInWindow();
		}
	}
	
	protected RevManHTMLEditor getRevManHTMLEditor() {
		// With a null event, TextAction falls back to the focused text component, and any
		// component that is not a RevManHTMLEditor gives null.
		JTextComponent target = getTextComponent(null);
		if (target != null && target instanceof RevManHTMLEditor) {
			return (RevManHTMLEditor) target;
		}
		return null;
	}
	
	public abstract void performAction(RevManHTMLEditor editor);
	
	public void readonlyChanged(boolean readonly, boolean protectedField) {
		// A protected field counts as read-only.
		this.readonly = readonly || protectedField;
		setEnabled(getEnabled());
	}

	public void documentFieldChanged(DocumentField documentField) {
		if (documentField != null) {
			DocumentField.FieldType type = documentField.getType();
			// The field type decides whether tables are allowed, and a null field means they are
			// not.
			tableAllowed = type.allowsTables();
		} else {
			tableAllowed = false;
		}
		setEnabled(getEnabled());
	}

	public void styleChanged(RevManHTMLEditor.ParagraphStyle paragraphStyle, boolean insideTable,
			RevManHTMLEditor.ParagraphStyle enclosingHeadingStyle, boolean bold, boolean italic,
			boolean underline, boolean superscript, boolean subscript,
			boolean marker, boolean link, boolean invalidateLinkAction,
			boolean linkInSelection) {
		// Of all the style arguments, only insideTable is stored.
		this.insideTable = insideTable;
		setEnabled(getEnabled());
	}

	/**
	 * Default rule, enabled only for an editable field that allows tables while the caret is
	 * inside one.
	 */
	protected boolean getEnabled() {
		return !readonly && tableAllowed && insideTable;
	}
}
