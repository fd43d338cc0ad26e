/*
 * Toggles the stored track-changes setting and fires a "selected" property change so bound
 * controls update. It applies the remembered state to a given HTML editor.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class TrackChangesAction extends EditAction {

    /** State of this action: whether property is enabled or not. */
    private boolean selected;
    
    public TrackChangesAction(boolean isEnabled) {
        super(Application.getString("ACT_TRACK_CHANGES"), Images.TRACK_CHANGES_ICON, isEnabled);
    }

    public void performAction() {
        // The new state is the inverse of the stored setting, not of the local flag.
        boolean newSelected = !Settings.getTrackChanges();
        firePropertyChange("selected", selected, newSelected);
        selected = newSelected;
        Settings.setTrackChanges(newSelected);
    }

    @Override
    public void performAction(JTextComponent editor) {
        // Only HTML editors take the state; any other component is ignored.
        if (editor instanceof RevManHTMLEditor) {
            RevManHTMLEditor htmlEditor = (RevManHTMLEditor) editor;
            htmlEditor.setTrackChanges(selected);
        }        
    } 

}
