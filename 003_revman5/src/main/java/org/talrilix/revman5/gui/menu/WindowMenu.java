/*
 * Rebuilds the Window menu each time it opens: the constructor registers the menu as its own
 * listener, and menuSelected calls fill. fill clears all entries, re-adds the fixed arrange and
 * close actions, then asks the application's window manager for the open document forms and
 * dialogs. Document forms get radio items, checked when the form is selected; dialogs get plain
 * items. The two action arrays are the only state kept between fills.
 */
package org.talrilix.revman5.gui.menu;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.action.window.ActivateWindowAction;
import org.talrilix.revman5.gui.form.DocumentForm;

/**
 * Window menu: the actions arranging and closing windows, then one entry for each open document
 * window and dialog, the active one checked. It is filled again each time it opens.
 */
@SuppressWarnings("serial")
public class WindowMenu extends JMenu implements MenuListener {

    /**
     * Kept so that fill can add the same Action objects again on every rebuild; Swing menu items
     * made from an Action follow its enabled state.
     */
    private Action[] arrangeActions;
    private Action[] closeActions;

    public WindowMenu(Action tileHorizontalAction, Action tileVerticalAction, Action arrangeAllAction,
            Action closeAllEditorsAction, Action closeAllOtherEditorsAction) {
        super(Application.getString("MN_WINDOW"));
        setMnemonic(KeyEvent.VK_W);
        arrangeActions = new Action[] {tileHorizontalAction, tileVerticalAction, arrangeAllAction};
        closeActions = new Action[] {closeAllEditorsAction, closeAllOtherEditorsAction};
        addMenuListener(this);
        // Filling here gives the menu its fixed entries before it is first opened.
        fill();
    }

    private void fill() {
        removeAll();
        for (Action action : arrangeActions) {
            add(action);
        }
        addSeparator();
        for (Action action : closeActions) {
            add(action);
        }
        WindowManager windowManager = Application.getWindowManager();
        // With no window manager, only the arrange and close actions are listed.
        if (windowManager == null) {
            return;
        }
        // Shared by both loops so exactly one separator comes before the first window entry; with
        // no forms but two dialogs, it comes before the first dialog, and with neither it is never
        // added.
        boolean separator = false;
        for (DocumentForm documentForm : windowManager.getDocumentForms()) {
            if (!separator) {
                addSeparator();
                separator = true;
            }
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(new ActivateWindowAction(documentForm));
            // The items are not in a ButtonGroup, so each item's check mark is set here from its
            // own form's state.
            menuItem.setSelected(documentForm.isSelected());
            add(menuItem);
        }
        for (IdDialog dialog : windowManager.getDialogs()) {
            if (!separator) {
                addSeparator();
                separator = true;
            }
            add(new ActivateWindowAction(dialog));
        }
    }

    /**
     * Rebuilding on every open makes the list match the windows opened or closed since the last
     * time.
     */
    public void menuSelected(MenuEvent e) {
        fill();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
