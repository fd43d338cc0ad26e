package org.talrilix.revman5.gui.menu;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

import org.talrilix.revman5.gui.action.format.StyleAction;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Menu of the paragraph styles; choosing one applies it through the style action.
 */
@SuppressWarnings("serial")
public class StyleMenu extends ListMenu {

    public StyleMenu(StyleAction styleAction) {
        // The items follow ParagraphStyle.values(), which is why the ordinal of MIXED is used as
        // the item index below.
        super((String) styleAction.getValue(Action.NAME), styleAction, RevManHTMLEditor.ParagraphStyle.values());
        // the mixed style of a selection over several styles is shown, never chosen
        getItem(RevManHTMLEditor.ParagraphStyle.MIXED.ordinal()).setVisible(false);
        // start with the state the action has now
        propertyChange(new PropertyChangeEvent(styleAction, "disable_items", null, styleAction.getDisabledItems()));
        // Disabled items are passed before the selected style, both through the same handler later
        // events use.
        propertyChange(new PropertyChangeEvent(styleAction, "selected_item", null, styleAction.getParagraphStyle()));
    }
}
