/*
 * Adds journal picking to a source field's context menu. The pick action loads a shared journal
 * list from the application's misc directory once and caches it statically for all menus. It reads
 * a private list from the user's home directory on every pick, then opens a PickListDialog over
 * both. The edit action opens that private file, creating it first if needed.
 */
package org.talrilix.revman5.gui.menu.context.review;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.action.help.OpenFileAction;
import org.talrilix.revman5.gui.dialog.PickListDialog;
import org.talrilix.revman5.gui.menu.context.DocumentFieldContextMenu;
import org.talrilix.revman5.utility.Formatting;

public class SourceFieldContextMenu extends DocumentFieldContextMenu {
    /**
     * Shared by every instance and loaded on the first pick. It stays null when the file is
     * missing or unreadable, so the next pick tries again.
     */
    private static String[] journals;

    /**
     * Constructs a <code>SourceFieldContextMenu</code> for the given
     * <code>DocumentField</code>.
     *
     * @param documentField the <code>DocumentField</code>
     */
    public SourceFieldContextMenu(DocumentField documentField) {
        super(documentField);
    }

    //
    // DocumentFieldContextMenu methods
    //

    /**
     * Adds the special items for the document field.
     *
     * @param popupMenu the popup menu
     * @param helpId    the optional help id for the document field
     */
    public void addItemsTo(JPopupMenu popupMenu, String helpId) {
        // The two journal items and a separator come before the base class's items.
        popupMenu.add(new PickSourceAction());
        popupMenu.add(new EditJournalsAction());
        popupMenu.addSeparator();
        super.addItemsTo(popupMenu, helpId);
    }

    //
    // _PickSourceAction class
    //

    private class PickSourceAction extends AbstractAction {
        /**
         * Taken at construction and used to show errors and to open the picker dialog.
         */
        private WindowManager windowManager;

        /**
         * Constructs a <code>PickSourceAction</code>.
         */
        public PickSourceAction() {
            super(Application.getString("ACT_PICK_SOURCE") +
                    Application.getString("ELLIPSIS"), Images.EMPTY_ICON);
            windowManager = Application.getWindowManager();
        }

        /**
         * Picks the source.
         *
         * @param event the <code>ActionEvent</code>
         */
        public void actionPerformed(ActionEvent event) {
            // The shared file is read only while no list is cached.
            if (journals == null) {
                File file = new File(Application.MISC_DIRECTORY + Application.JOURNALS_FILE);
                if (file.exists()) {
                    LineNumberReader reader;
                    try {
                        ArrayList<String> journalList = new ArrayList<>();
                        reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)));
                        String journal = reader.readLine();
                        while (journal != null) {
                            // Blank lines are dropped; other lines are kept as read, untrimmed and
                            // in file order.
                            if (journal.length() > 0)
                                journalList.add(journal);
                            journal = reader.readLine();
                        }
                        // The field is set only after the whole file has been read, so an
                        // IOException partway through leaves it null rather than partial.
                        journals = journalList.toArray(new String[0]);
                    } catch (IOException exception) {
                        windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"),
                                file.getPath()));
                    }
                } else {
                    windowManager.showError(Formatting.formatMessage(Application.getString("ERR_FILE_DOES_NOT_EXIST"),
                            file.getPath()));
                }
            }
            // The private list is re-read on each pick, so changes to that file show up on the
            // next pick. It stays null when the file is absent or fails to read.
            String[] privateJournals = null;
            File file = new File(Application.REVMAN_HOME_DIR + Application.JOURNALS_FILE);
            if (file.exists()) {
                LineNumberReader reader;
                try {
                    ArrayList<String> journalList = new ArrayList<>();
                    reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)));
                    String journal = reader.readLine();
                    while (journal != null) {
                        // Each line is trimmed before the blank check, so "  Journal A  " becomes
                        // "Journal A" and a line of spaces is skipped.
                        journal = journal.trim();
                        if (journal.length() > 0)
                            journalList.add(journal);
                        journal = reader.readLine();
                    }
                    privateJournals = journalList.toArray(new String[0]);
                    // Sorted in natural String order, which is case-sensitive, so uppercase names
                    // come before lowercase ones.
                    Arrays.sort(privateJournals);
                } catch (IOException exception) {
                    windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"),
                            file.getPath()));
                }
            }
            // Without the shared list no dialog opens, even when a private list was read.
            if (journals != null) {
                PickListDialog dialog = new PickListDialog(Application.getString("WND_JOURNAL_PICKER"), documentField, journals, privateJournals);
                windowManager.openDialog(dialog);
            }
        }
    }

    //
    // _EditJournalsAction class
    //

    private class EditJournalsAction extends OpenFileAction {
        /**
         * Constructs a <code>EditJournalsAction</code>.
         */
        public EditJournalsAction() {
            super(Application.getString("ACT_EDIT_JOURNALS") +
                    Application.getString("ELLIPSIS"), Images.EMPTY_ICON, null);
        }

        /**
         * Returns the dynamic <code>File</code>.
         *
         * @return the dynamic <code>File</code>
         */
        public File getDynamicFile() {
            // Makes any missing parent directories and an empty file. Null is returned only if the
            // file still does not exist after that attempt.
            File file = new File(Application.REVMAN_HOME_DIR + Application.JOURNALS_FILE);
            if (!file.exists()) {
                try {
                    File directory = new File(file.getParent() + File.separator);
                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException exception) {
                    Application.getWindowManager().showError(Formatting.formatMessage(
                            Application.getString("ERR_CREATE_FILE"), file.getPath()));
                }
            }
            if (file.exists()) {
                return file;
            }
            return null;
        }
    }
}
