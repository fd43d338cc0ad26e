/*
 * Drives the running main window as a user would: menu items are found by their localized texts
 * and clicked, and the results are checked against the settings, the visible panes and the sizes
 * of the document windows. The class setup starts the application and shows its main window once
 * for all three tests, so they share one application, its open windows and its settings store. The
 * teardown resets the three settings that the tests change and writes them before disposing the
 * window. Swing work goes through onEdt, and most assertions run on the test thread once that call
 * has returned.
 */
package org.talrilix.revman5.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.RevManCloseableTabbedPane;
import org.talrilix.revman5.gui.dialog.OptionsDialog;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;

/**
 * Tools &gt; Options, the View menu and the Window menu as the user runs them: the options are
 * stored and shown again after the settings are written and read back as at the next start,
 * View &gt; Meta Notes hides the notes pane, and the Window menu tiles, arranges and closes the
 * editor windows of two open reviews.
 */
public class ToolsViewWindowMenusTest {

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application and its main window
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        // The values set by the tests are reset and written out, so the stored settings do not
        // keep the test's user name, undo history size or meta notes choice.
        Settings.Setting.USER_FIRST_NAME.reset();
        Settings.Setting.UNDO_HISTORY_SIZE.reset();
        Settings.Setting.SHOW_META_NOTES.reset();
        Settings.writeSettings();
        disposeMainForm();
    }

    /** Clicks the item of a menu of the main window whose text starts with the action's text. */
    private static void click(final String menuKey, final String itemKey) throws Exception {
        // The menu is matched by its exact text and the item only by prefix, so an item whose text
        // carries more than the action's text is still found. The first match is clicked and the
        // search ends there. Only a menu's direct components are searched, so items inside
        // submenus are never matched. If nothing matches, an AssertionError is thrown from inside
        // the Runnable.
        onEdt(new Runnable() {
            public void run() {
                JMenuBar menuBar = Application.getWindowManager().getMainForm().getJMenuBar();
                for (int i = 0; i < menuBar.getMenuCount(); i++) {
                    JMenu menu = menuBar.getMenu(i);
                    if (menu.getText().equals(Application.getString(menuKey))) {
                        menu.setSelected(true);
                        for (Component component : menu.getMenuComponents()) {
                            if (component instanceof JMenuItem && ((JMenuItem) component).getText().startsWith(Application.getString(itemKey))) {
                                ((JMenuItem) component).doClick();
                                menu.setSelected(false);
                                return;
                            }
                        }
                    }
                }
                throw new AssertionError("no menu item " + menuKey + " > " + itemKey);
            }
        });
    }

    /**
     * Walks the whole tree under the container and counts each visible component of the type.
     * Every child container is searched, so a hidden container's visible descendants are still
     * counted. The meta notes test expects 2 tabbed panes with the notes pane shown and 1 with it
     * hidden.
     */
    private static int count(Container container, Class<?> type) {
        int count = 0;
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && component.isVisible()) {
                count++;
            }
            if (component instanceof Container) {
                count += count((Container) component, type);
            }
        }
        return count;
    }

    private static OptionsDialog openOptions() throws Exception {
        // The dialogs are searched as soon as the click returns, with no wait, and the first
        // OptionsDialog found is returned.
        click("MN_TOOLS", "ACT_OPTIONS");
        for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
            if (dialog instanceof OptionsDialog) {
                return (OptionsDialog) dialog;
            }
        }
        throw new AssertionError("no options dialog");
    }

    private static Object field(OptionsDialog dialog, String name) throws Exception {
        // getDeclaredField looks only at OptionsDialog itself, so the tests depend on these
        // private field names. A renamed field fails with NoSuchFieldException, which the callers
        // turn into an AssertionError.
        Field field = OptionsDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dialog);
    }

    private static MainDocumentForm openReview() throws Exception {
        // The new review comes out of the Runnable through a one-element array, because the
        // anonymous class can only write through a final reference.
        final Review[] opened = new Review[1];
        onEdt(new Runnable() {
            public void run() {
                opened[0] = (Review) Application.getDocumentManager().newDocument(Document.DocumentType.INTERVENTION, null, true);
            }
        });
        final Review review = opened[0];
        waitFor("the review's window", new Callable<Boolean>() {
            public Boolean call() {
                MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                // A form that exists but is not yet closable keeps the wait going, so the returned
                // form is one that reported closable.
                return form != null && form.isClosable();
            }
        });
        return Application.getWindowManager().getMainDocumentForm(review);
    }

    @Test
    public void optionsAreStoredAndReadBack() throws Exception {
        final OptionsDialog dialog = openOptions();
        onEdt(new Runnable() {
            public void run() {
                try {
                    ((JTextComponent) field(dialog, "firstNameField")).setText("Ann");
                    ((JSpinner) field(dialog, "undoHistorySizeSpinner")).setValue(35);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // OK is reached as the root pane's default button, the button that Enter would
                // press.
                dialog.getRootPane().getDefaultButton().doClick();
            }
        });
        // After OK the dialog must be gone from the window manager's dialogs, and the first name
        // must already be in the setting.
        assertFalse(Application.getWindowManager().getDialogs().contains(dialog));
        assertEquals("Ann", Settings.Setting.USER_FIRST_NAME.getStringValue());

        // written at exit, read at the next start
        Settings.writeSettings();
        // Both settings are reset before the read, so the reopened dialog can only show the values
        // if readSettings brings them back from what was written.
        Settings.Setting.USER_FIRST_NAME.reset();
        Settings.Setting.UNDO_HISTORY_SIZE.reset();
        Settings.readSettings();
        final OptionsDialog again = openOptions();
        onEdt(new Runnable() {
            public void run() {
                try {
                    assertEquals("Ann", ((JTextComponent) field(again, "firstNameField")).getText());
                    assertEquals(35, ((JSpinner) field(again, "undoHistorySizeSpinner")).getValue());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                ((AbstractButton) again.getRootPane().getDefaultButton()).doClick();
            }
        });
    }

    @Test
    public void viewMenuHidesAndShowsMetaNotes() throws Exception {
        // The setting is forced on first, so the form opens with the notes pane whatever an
        // earlier run stored.
        Settings.Setting.SHOW_META_NOTES.setValue(true);
        MainDocumentForm form = openReview();
        assertEquals(2, count(form, RevManCloseableTabbedPane.class));

        // Each click toggles both the setting and the pane: 2 tabbed panes become 1, and the
        // second click brings back 2.
        click("MN_VIEW", "ACT_META_NOTES");
        assertFalse(Settings.getShowMetaNotes());
        assertEquals(1, count(form, RevManCloseableTabbedPane.class));

        click("MN_VIEW", "ACT_META_NOTES");
        assertTrue(Settings.getShowMetaNotes());
        assertEquals(2, count(form, RevManCloseableTabbedPane.class));
    }

    @Test
    public void windowMenuTilesArrangesAndClosesEditors() throws Exception {
        final MainDocumentForm first = openReview();
        final MainDocumentForm second = openReview();
        Dimension desktop = Application.getWindowManager().getMainForm().getDesktopPane().getSize();
        // forms counts every open document form, including any left open by other tests in the
        // shared application, so the expected sizes follow that count instead of assuming 2.
        int forms = Application.getWindowManager().getDocumentForms().size();

        click("MN_WINDOW", "ACT_TILE_VERTICAL");
        // Vertical tiling stacks the forms: each takes the full width and an equal share of the
        // height. With an 800 by 600 desktop and 2 forms, that is 800 by 300.
        assertEquals(new Dimension(desktop.width, desktop.height / forms), second.getSize());
        click("MN_WINDOW", "ACT_TILE_HORIZONTAL");
        // Horizontal tiling places the forms side by side, 400 by 600 in the same example, and
        // both forms get the same width.
        assertEquals(new Dimension(desktop.width / forms, desktop.height), second.getSize());
        assertEquals(second.getWidth(), first.getWidth());
        click("MN_WINDOW", "ACT_ARRANGE_ALL");
        // Arrange All uses a square grid with ceil(sqrt(forms)) cells per side, divided with
        // integer division. 2 forms give a grid of 2, so 400 by 300; 5 forms would give a grid of
        // 3.
        int grid = (int) Math.ceil(Math.sqrt(forms));
        assertEquals(new Dimension(desktop.width / grid, desktop.height / grid), second.getSize());

        // a study opened in its own editor, then Window > Close All Windows
        final Review review = (Review) second.getDocument();
        // The editor opened on the event thread is carried out to the test thread through this
        // array.
        final DocumentEditorForm[] editor = new DocumentEditorForm[1];
        onEdt(new Runnable() {
            public void run() {
                Study study;
                try {
                    study = (Study) Application.getActionManager().performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
                // The study is added through the action manager. The second review's form is then
                // activated, and the study is opened in its own editor there.
                Application.getWindowManager().activateDocumentForm(second);
                second.editSection(null, study, null);
                editor[0] = second.getActiveEditorForm();
            }
        });
        // The study editor must exist and be separate from the main editor, so Close All Windows
        // has an editor to remove.
        assertNotNull(editor[0]);
        assertTrue(editor[0] != second.getMainEditorForm());
        click("MN_WINDOW", "ACT_CLOSE_ALL_EDITORS");
        // Close All Windows must remove the study editor, so it can no longer be found by its id,
        // and leave the main editor active.
        assertNull(second.getDocumentEditorForm(editor[0].getId()));
        assertTrue(second.getActiveEditorForm() == second.getMainEditorForm());
    }
}
