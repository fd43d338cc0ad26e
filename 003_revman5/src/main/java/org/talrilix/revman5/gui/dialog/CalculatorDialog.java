package org.talrilix.revman5.gui.dialog;

import javax.swing.ImageIcon;

import org.talrilix.revman5.document.DocumentSection;

/**
 * This class is the parent class of the calculator dialogs. A calculator dialog belongs to the
 * study data (or, without study data, to the outcome or section) it was opened from; its
 * subclasses hold the calculator fields, fill the fields that depend on the entered values and
 * write the results back when the user clicks OK.
 */
public abstract class CalculatorDialog extends DocumentDialog {

    /**
     * Constructor.
     *
     * @param documentSection the study data or section the calculator is opened for
     * @param name            name of the dialog (used for its stored settings)
     * @param title           title of the dialog
     * @param icon            icon of the dialog
     */
    public CalculatorDialog(DocumentSection documentSection, String name, String title, ImageIcon icon) {
        // The section is handed on unchanged, and name, title and icon go to the parent as given,
        // so each subclass picks the name under which its settings are kept.
        super(documentSection, name, title, icon);
    }
}
