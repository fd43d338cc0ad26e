/*
 * Provides the shared base for formatting toolbar actions: actionPerformed finds the target text
 * component and, unless it is read-only or uneditable, hands it to the subclass's performAction,
 * then returns focus to it. Enabled state is recomputed from a read-only flag and a field-type
 * flag that the text control manager pushes through listener callbacks. Subclasses add their own
 * conditions by overriding getEnabled and drive the selected property for toggle buttons.
 */
package org.talrilix.revman5.gui.action.format;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Base class for formatting actions applied to the focused text component.
 */
public abstract class FormatAction extends TextAction implements TextControlManager.ReadOnlyListener, TextControlManager.DocumentFieldListener {

	protected final static WindowManager windowManager = Application.getWindowManager();
	protected boolean readonly;
	/**
	 * Recomputed on each actionPerformed before performAction runs, so subclasses can read it
	 * there.
	 */
	protected boolean isTableEditor = false;
	private boolean formattingAllowed = true;
	private boolean selected;

	public FormatAction(String name, Icon icon) {
		super(name);
		putValue(SMALL_ICON, icon != null ? icon : Images.EMPTY_ICON);
		// Starts disabled; only the listener callbacks registered next can enable it.
		setEnabled(false);
		Application.getTextControlManager().addReadOnlyListener(this);
		Application.getTextControlManager().addDocumentFieldListener(this);
	}

	public void actionPerformed(ActionEvent event) {
		// TextAction returns the event source when it is a text component, otherwise the focused
		// text component.
		JTextComponent activeTextComp = getTextComponent(event);
		isTableEditor = isTableEditor(activeTextComp);
		if (activeTextComp instanceof RevManHTMLEditor) {
			RevManHTMLEditor editor = (RevManHTMLEditor) activeTextComp;
			if (!editor.isReadonly()) {
				performAction(editor, event.getSource());
			}
			// Focus is reclaimed even when the editor is read-only and nothing was done.
			reclaimFocus(editor);
		} else if (activeTextComp instanceof RevManTextField) {
			RevManTextField textField = (RevManTextField)activeTextComp;
			if (textField.isEditable()) {
				performAction(textField, event.getSource());
			}
			reclaimFocus(textField);
		}
	}

	public abstract void performAction(RevManHTMLEditor editor, Object source);

	/**
	 * Plain text fields get no formatting unless a subclass overrides this.
	 */
	public void performAction(RevManTextField textField, Object source) {}

	/**
	 * Returns focus to the component the action was applied to
	 */
	protected void reclaimFocus(JComponent component) {
		component.requestFocusInWindow();
	}

	public void readonlyChanged(boolean pIsReadonly, boolean pIsProtected) {
		readonly = pIsReadonly || pIsProtected;
		setEnabled(getEnabled());
    }

	public void documentFieldChanged(DocumentField documentField) {
		// A null field counts as not allowing formatting.
		formattingAllowed = documentField != null && isFormattingAllowed(documentField.getType());
		setEnabled(getEnabled());
	}

	public boolean isFormattingAllowed(DocumentField.FieldType type) {
		return type != DocumentField.FieldType.SIMPLE_LABEL_TEXT && type != DocumentField.FieldType.PLAIN_TEXT;
	}

	protected boolean getEnabled() {
		return !readonly && formattingAllowed;
	}

	public boolean isSelected() {
        return selected;
    }

	protected void setSelected(boolean pSelected) {
		// The old value is read before the field is updated; Swing fires no event when old and new
		// values are equal.
		firePropertyChange("selected", selected, pSelected);
		selected = pSelected;
	}

    private boolean isTableEditor(Component component) {
        for (; component != null; component = component.getParent()) {
            if (component instanceof JTable) {
                return true;
            }
        }
        return false;
    }

}
