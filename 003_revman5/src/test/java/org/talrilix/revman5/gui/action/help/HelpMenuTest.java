package org.talrilix.revman5.gui.action.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.help.HelpBroker;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.ImagePanel;
import org.talrilix.revman5.gui.dialog.AboutDialog;
import org.talrilix.revman5.gui.dialog.WelcomeDialog;
import org.talrilix.revman5.gui.toolbar.HelpButton;
import org.talrilix.revman5.utility.game.Game;

/**
 * The Help menu as the user runs it: the help window at its home topic, a dialog's help button
 * at the dialog's topic, the user guide and tutorial files the welcome screen opens, and the
 * About dialog whose logo starts the hidden game on a triple click.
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
        onEdt(new Runnable() {
            public void run() {
                Application.getHelpManager().getHelpBroker().setDisplayed(false);
                Application.getWindowManager().getMainForm().dispose();
            }
        });
    }

    private static JMenuItem helpMenuItem(String key) {
        JMenuBar menuBar = Application.getWindowManager().getMainForm().getJMenuBar();
        JMenu helpMenu = menuBar.getMenu(menuBar.getMenuCount() - 1);
        for (Component component : helpMenu.getMenuComponents()) {
            if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(Application.getString(key))) {
                return (JMenuItem) component;
            }
        }
        throw new AssertionError("no Help menu item " + key);
    }

    private static <T> T dialog(Class<T> type) {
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
        assertNotNull(helpBroker);
        onEdt(new Runnable() {
            public void run() {
                helpMenuItem("ACT_HELP").doClick();
                assertTrue(helpBroker.isDisplayed());
                assertEquals(helpBroker.getHelpSet().getHomeID(), helpBroker.getCurrentID());

                // the help button of the welcome screen
                Application.getWindowManager().openDialog(new WelcomeDialog());
                WelcomeDialog welcome = dialog(WelcomeDialog.class);
                find(welcome.getContentPane(), HelpButton.class).doClick();
                assertEquals("Welcome", helpBroker.getCurrentID().id);
                welcome.doDefaultCloseAction();
            }
        });
    }

    @Test
    public void userGuideTutorialsAndStatisticalMethodsAreInstalled() {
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
                    logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, clicks, false));
                }
                assertTrue(about.isClosed());
            }
        });
        final Frame[] frame = new Frame[1];
        waitFor("the game", new Callable<Boolean>() {
            public Boolean call() {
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
                game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, (char) 27));
            }
        });
        waitFor("the game to end", new Callable<Boolean>() {
            public Boolean call() {
                return !frame[0].isDisplayable();
            }
        });
        assertFalse(frame[0].isShowing());
    }
}
