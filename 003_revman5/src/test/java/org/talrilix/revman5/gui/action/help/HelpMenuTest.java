/*
 * Drives the running program's help features. These include the main help broker, opened from the
 * Help menu or a dialog's help button, and the handbook broker, opened from a review section. The
 * tests also check the files behind the guide and tutorial actions, and the About dialog's logo.
 * Class setup starts the application and its main window once; teardown hides the main help window
 * and disposes the main form inside onEdt. Helpers find a Help menu item by its localized text,
 * find an open dialog by type through the window manager, make a review of a given type with the
 * new-review wizard and wait for its window, and find a review's handbook button. The reviews made
 * in one test are not closed afterwards.
 */
package org.talrilix.revman5.gui.action.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.button;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.action.file.NewAction;
import org.talrilix.revman5.gui.component.ImagePanel;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.dialog.AboutDialog;
import org.talrilix.revman5.gui.dialog.WelcomeDialog;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.gui.toolbar.HandbookHelpButton;
import org.talrilix.revman5.gui.toolbar.HelpButton;
import org.talrilix.revman5.gui.wizard.ReviewWizard;
import org.talrilix.revman5.utility.game.Game;

/**
 * The Help menu as the user runs it: the help window at its home topic, a dialog's help button
 * at the dialog's topic, the Handbook button of a text section at its handbook page, the user
 * guide and tutorial files the welcome screen opens, and the About dialog whose logo starts the
 * hidden game on a triple click.
 */
public class HelpMenuTest {

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application (which loads the help set) and
        // its main window
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        // Only the main help broker is hidden here; the handbook broker is hidden inside its own
        // test.
        onEdt(new Runnable() {
            public void run() {
                Application.getHelpManager().getHelpBroker().setDisplayed(false);
                Application.getWindowManager().getMainForm().dispose();
            }
        });
    }

    private static JMenuItem helpMenuItem(String key) {
        JMenuBar menuBar = Application.getWindowManager().getMainForm().getJMenuBar();
        // The Help menu is taken to be the last menu in the main window's menu bar.
        JMenu helpMenu = menuBar.getMenu(menuBar.getMenuCount() - 1);
        for (Component component : helpMenu.getMenuComponents()) {
            // Items are matched by the text Application.getString gives for the key; entries that
            // are not JMenuItems, such as separators, are skipped, and a missing item fails the
            // test.
            if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(Application.getString(key))) {
                return (JMenuItem) component;
            }
        }
        throw new AssertionError("no Help menu item " + key);
    }

    private static <T> T dialog(Class<T> type) {
        // Returns the first open dialog of the type in the window manager's list, or throws an
        // AssertionError if there is none.
        for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void helpWindowOpensAtHomeAndDialogHelpAtItsTopic() throws Exception {
        final HelpBroker helpBroker = Application.getHelpManager().getHelpBroker();
        // Checked first, so a missing broker gives a clear failure and not a NullPointerException
        // inside the Runnable.
        assertNotNull(helpBroker);
        onEdt(new Runnable() {
            public void run() {
                // doClick fires the item's action before it returns, so the broker can be checked
                // right after it.
                helpMenuItem("ACT_HELP").doClick();
                assertTrue(helpBroker.isDisplayed());
                // Opening help from the menu must land on the help set's home ID.
                assertEquals(helpBroker.getHelpSet().getHomeID(), helpBroker.getCurrentID());

                // the help button of the welcome screen
                Application.getWindowManager().openDialog(new WelcomeDialog());
                WelcomeDialog welcome = dialog(WelcomeDialog.class);
                find(welcome.getContentPane(), HelpButton.class).doClick();
                // The dialog's help button must move the same broker to the topic whose id is
                // Welcome.
                assertEquals("Welcome", helpBroker.getCurrentID().id);
                welcome.doDefaultCloseAction();
            }
        });
    }

    /** File &gt; New: the wizard makes a review of the type and opens its window. */
    private static Review newReview(final Document.DocumentType type) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = dialog(ReviewWizard.class);
                // The wizard's type button is found by the DocumentType's toString text, so that
                // text must equal the button's label.
                button(wizard.getContentPane(), type.toString()).doClick();
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
            }
        });
        final Review review = (Review) Application.getDocumentManager().getDocuments().lastElement();
        // The window counts as ready only once the window manager has a MainDocumentForm for the
        // review and that form reports isClosable.
        waitFor("the review's window", new Callable<Boolean>() {
            public Boolean call() {
                MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                return form != null && form.isClosable();
            }
        });
        return review;
    }

    private static HandbookHelpButton handbookButton(Review review) {
        // Returns the first HandbookHelpButton inside the main editor form of the review's window.
        return find(Application.getWindowManager().getMainDocumentForm(review).getMainEditorForm().getComponent(), HandbookHelpButton.class);
    }

    @Test
    public void handbookButtonOpensTheHandbookPageOfTheSection() throws Exception {
        final Review review = newReview(Document.DocumentType.INTERVENTION);
        onEdt(new Runnable() {
            public void run() {
                // a double click on the Abstract in the content tree
                RevManContentTree tree = Application.getWindowManager().getMainDocumentForm(review).getContentTree();
                try {
                    // findNode throws the checked NotFoundException, which is rethrown as an
                    // AssertionError; the event lands 5 pixels inside the node's bounds with
                    // button 1 and a click count of 2, as a double click.
                    Rectangle bounds = tree.getPathBounds(new TreePath(tree.findNode(review.getAbstract()).getPath()));
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, bounds.x + 5, bounds.y + 5, 2, false, MouseEvent.BUTTON1));
                } catch (NotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // the editor goes to the section on later turns of the event thread
        waitFor("the Abstract's handbook page", new Callable<Boolean>() {
            public Boolean call() {
                // CSH.getHelpIDString reads the help ID set on the button, so polling it shows
                // when that ID has become the Abstract's page.
                return "chapter_4_4_3_abstract_htm".equals(CSH.getHelpIDString(handbookButton(review)));
            }
        });
        onEdt(new Runnable() {
            public void run() {
                HandbookHelpButton handbook = handbookButton(review);
                assertTrue(handbook.isEnabled());
                handbook.doClick();
                // The handbook broker is chosen by document type, and the intervention broker must
                // now show the Abstract's page.
                HelpBroker helpBroker = Application.getHelpManager().getHandbookHelpBroker(Document.DocumentType.INTERVENTION);
                assertTrue(helpBroker.isDisplayed());
                assertEquals("chapter_4_4_3_abstract_htm", helpBroker.getCurrentID().id);
                helpBroker.setDisplayed(false);
            }
        });
        final Review flexible = newReview(Document.DocumentType.FLEXIBLE);
        onEdt(new Runnable() {
            public void run() {
                // For a flexible review the handbook button must be disabled, checked without
                // selecting any section first.
                assertFalse(handbookButton(flexible).isEnabled());
            }
        });
    }

    @Test
    public void userGuideTutorialsAndStatisticalMethodsAreInstalled() {
        // Each of the five actions must resolve a file; a null from getDynamicFile for any of them
        // fails the test.
        OpenFileAction[] actions = {new UserGuideAction(), new IntTutorialAction(), new DiaTutorialAction(),
                new StatMethodsAction(), new StatMethodsCalculatorAction()};
        for (OpenFileAction action : actions) {
            assertNotNull(action.getDynamicFile());
        }
    }

    @Test
    public void aboutLogoStartsTheGameAndEscapeEndsIt() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                helpMenuItem("ACT_ABOUT").doClick();
                AboutDialog about = dialog(AboutDialog.class);
                ImagePanel logo = find(about.getContentPane(), ImagePanel.class);
                // a triple click on the logo closes the dialog and starts the game
                for (int clicks = 1; clicks <= 3; clicks++) {
                    // Sends three MOUSE_CLICKED events at (5, 5) with click counts 1, 2 and 3, the
                    // way AWT reports a triple click; after the third, the dialog must be closed.
                    logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, clicks, false));
                }
                assertTrue(about.isClosed());
            }
        });
        // Filled by the Callable with a showing frame that contains a Game.
        final Frame[] frame = new Frame[1];
        waitFor("the game", new Callable<Boolean>() {
            public Boolean call() {
                // Of the frames the application made, the last showing one that contains a Game is
                // kept.
                for (Frame candidate : Frame.getFrames()) {
                    if (candidate.isShowing() && find(candidate, Game.class) != null) {
                        frame[0] = candidate;
                    }
                }
                return frame[0] != null;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                Game game = find(frame[0], Game.class);
                // A KEY_TYPED event carries character 27, the ASCII escape, with key code
                // VK_UNDEFINED, as AWT requires for typed events.
                game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, (char) 27));
            }
        });
        waitFor("the game to end", new Callable<Boolean>() {
            public Boolean call() {
                // The game counts as ended once its frame is no longer displayable, that is, once
                // it has been disposed.
                return !frame[0].isDisplayable();
            }
        });
        assertFalse(frame[0].isShowing());
    }
}
