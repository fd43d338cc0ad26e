package org.talrilix.revman5.gui.menu;

import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.action.file.CheckOutAction;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.utility.Pair;

/**
 * File menu entry listing the recently opened files, and after them the recently checked in
 * reviews; it is filled from Settings each time it opens.
 */
@SuppressWarnings("serial")
public class ReopenMenu extends JMenu implements MenuListener {

    public ReopenMenu() {
        super(Application.getString("MN_REOPEN"));
        // The menu listens to itself so that fill runs on every opening and picks up files opened
        // or reviews checked in since the menu was built.
        addMenuListener(this);
        fill();
    }

    /**
     * Recent files come first, numbered, with the file name as text and the path as tool tip; the
     * recent check ins follow after a separator.
     */
    private void fill() {
        // Since fill runs on every opening, the old entries are dropped first; otherwise each
        // opening would add the whole list again.
        removeAll();
        if (Settings.hasRecentFiles()) {
            Vector<String> recentFiles = Settings.getRecentFiles();
            for (int i = 0; i < recentFiles.size(); i++) {
                String filepath = recentFiles.get(i);
                String number = Integer.toString(i + 1);
                JMenuItem menuItem = add(new OpenAction(filepath, number + " " + new File(filepath).getName(), true));
                menuItem.setToolTipText(filepath);
                // Only entries 1 to 9 get a mnemonic: entry 10 would take its first digit, '1',
                // and clash with the first entry.
                if (i < 9) {
                    menuItem.setMnemonic(number.charAt(0));
                }
            }
        }
        if (Settings.hasRecentCheckIn()) {
            // The separator is added only after recent files, so a menu holding only check ins
            // does not start with one.
            if (getMenuComponentCount() > 0) {
                addSeparator();
            }
            for (Pair<String, String> checkIn : Settings.getRecentCheckIns()) {
                add(new CheckOutAction(checkIn.getObject1(), checkIn.getObject2()));
            }
        }
    }

    public void menuSelected(MenuEvent e) {
        fill();
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
