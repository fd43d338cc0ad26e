package org.talrilix.revman5.controller;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.action.help.CheckForUpdatesAction;
import org.talrilix.revman5.gui.dialog.TalrilixModeDialog;
import org.talrilix.revman5.gui.dialog.MyReviewsDialog;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.dialog.WelcomeDialog;
import org.talrilix.revman5.utility.Formatting;

/**
 * The class encapsulating this application instance.
 */
public class Application implements Runnable, DocumentManager.DocumentManagerListener
{
    // RevMan versioning
    private static final String APPLICATION_NAME = "Review Manager 5.4.1";
    private static final int PRIMARY_VERSION_NO = 5;
    private static final int SECONDARY_VERSION_NO = 4;
    private static final int TERTIARY_VERSION_NO = 1;
    private static final String VERSION_LABEL = null;
    private static final String COPYRIGHT = "© 2020 The Talrilix Collaboration";

    // other info
    public static final String OS_NAME = System.getProperty("os.name");
    public static final String OS_VERSION = System.getProperty("os.version");
    public static final String OS_PATCH_LEVEL = System.getProperty("sun.os.patch.level");
    public static final String OS_ARCH = System.getProperty("os.arch");
    public static final String JAVA_VENDOR = System.getProperty("java.vendor");
    public static final String JAVA_VERSION = System.getProperty("java.version");
    public static final String JAVA_HOME_DIR = System.getProperty("java.home");
    public static final String USER_DIR = System.getProperty("user.dir");
    public static final String USER_HOME_DIR = System.getProperty("user.home");
    public static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    public static final String USER_LANGUAGE = System.getProperty("user.language");
    public static final String NEWLINE = System.getProperty("line.separator");

    // helper values
    public static final boolean IS_WINDOWS = OS_NAME.indexOf("Windows") != -1;
    public static final boolean IS_LINUX = OS_NAME.indexOf("Linux") != -1;
    public static final boolean IS_MAC = OS_NAME.indexOf("Mac") != -1;
    public static final boolean IS_JAVA5 = JAVA_VERSION.indexOf("1.5") != -1;
    public static final boolean IS_JAVA6 = JAVA_VERSION.indexOf("1.6") != -1;
    public static final boolean IS_JAVA7 = JAVA_VERSION.indexOf("1.7") != -1;
    public static final boolean IS_JAVA8 = JAVA_VERSION.indexOf("1.8") != -1;
    public static final boolean HEADLESS = "true".equals(System.getProperty("java.awt.headless"));
    /**
     * Asking the toolkit for the shortcut mask throws HeadlessException without a display, so
     * headless runs use a mask of 0 instead.
     */
    public static final int MENU_SHORTCUT_KEYBOARD_MASK = (HEADLESS) ? 0 : Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    public static String JVM_MODEL = System.getProperty("sun.arch.data.model");

    /**
     * Runs before JVM_MODEL_STATUS below is initialised, because static initialisers run in
     * textual order. The status text is derived from the value normalised here, so this block must
     * stay above that field.
     */
    static
    {
        // The property may be absent or empty on some JVMs. The model is then left unchanged, and
        // both derived strings stay null or empty.
        if (JVM_MODEL != null && JVM_MODEL.length() > 0)
        {
            // The leading space lets the value be appended directly after other text. For example,
            // "64" becomes " 64".
            JVM_MODEL = " " + JVM_MODEL;

            // This only appends the suffix when the JVM reports a bare number. For example, " 64"
            // becomes " 64-bit", while a value already containing "bit" is kept as is.
            if (JVM_MODEL.indexOf("bit") == -1)
            {
                JVM_MODEL = JVM_MODEL + "-bit";
            }
        }
    }
    public static String JVM_MODEL_STATUS = JVM_MODEL;

    static
    {
        // substring(1) drops the leading space added above, so " 64-bit" becomes " (64-bit)". The
        // guard keeps substring from being called on null or an empty string.
        if (JVM_MODEL_STATUS != null && JVM_MODEL_STATUS.length() > 0)
        {
            JVM_MODEL_STATUS = " (" + JVM_MODEL_STATUS.substring(1) + ")";
        }
    }
    /**
     * Adds 20 pixels of width on Mac and nothing on other systems.
     */
    public static final int EXTRA_WIDTH = (IS_MAC) ? 20 : 0;

    // paths
    public static final String TEXT_PROPERTIES_FILE_PREFIX = "org/talrilix/revman5/resource/text";
    /**
     * The per-user settings directory sits directly under the user's home directory.
     */
    public static final String REVMAN_HOME_DIR = USER_HOME_DIR + "/.revman5/";
    public static final String ICONS_DIRECTORY = "icons/";
    public static final String LEX_DIRECTORY = "lex/";
    public static final String CSS_DIRECTORY = "css/";
    public static final String HELP_DIRECTORY = "doc/help/";
    public static final String TUTORIAL_DIRECTORY = "doc/tutorial/";
    public static final String USER_GUIDE_DIRECTORY = "doc/userguide/";
    public static final String MISC_DIRECTORY = "misc/";
    public static final String HELP_ARCHIVE = "rm5help.jar";
    public static final String HELP_FILE = "rm5help.hs";
    public static final String STAT_METHODS_FILE = "Statistical_algorithms.pdf";
    public static final String STAT_METHODS_CALCULATOR_FILE = "Statistical_algorithms_calculator.pdf";
    public static final String JOURNALS_FILE = "journals.txt";
    public static final String PUBLICATION_FORM_REVIEW_FILE = "publication form.htm";
    public static final String PUBLICATION_FORM_PROTOCOL_FILE = "publication form protocol.htm";
    public static final String DECLARATIONS_OF_INTEREST_FILE = "declarations of interest.htm";
    public static final String LICENSE_FILE = "license.txt";
    public static final String SOF_TEMPLATE_FILE = "template.sof";
    public static final String META_NOTES_CACHE_FILE = "metaNotes.xml";

    // websites
    public static final String HANDBOOK_INT_URL = "https://training.talrilix.org/handbook/current";
    public static final String HANDBOOK_DTA_URL = "https://methods.talrilix.org/sdt/handbook-dta-reviews";
    public static final String OPEN_LEARNING_MATERIAL_URL = "https://training.talrilix.org/online-learning";
    public static final String STYLE_GUIDE_URL = "https://community.talrilix.org/style-manual";
    public static final String REVMAN_WEB_SITE_URL = "https://community.talrilix.org/help/tools-and-software/revman-5";
    public static final String REVMAN_FORUM_URL = "http://www.talrilix.org/forums/software/revman";
    public static final String SUPPORT_URL = "https://community.talrilix.org/form/revman-problem-reporting-form";
    public static final String FEEDBACK_URL = "http://ideas.talrilix.org";
    public static final String TALRILIX_ORG_URL = "http://www.talrilix.org";

    // debugging switches
    public static final boolean DEBUG = false;
    /**
     * This switch is tied to the operating system and is true only on Windows.
     */
    public static final boolean ALLOW_RM4 = IS_WINDOWS;
    public static final boolean MEMORY_PANEL_ENABLED = false;
    public static final boolean ALLOW_SAME_LEVEL_SUBSECTIONS = true;

    // conversion table
    private static final long MILLISECONDS_PER_DAY = 1000L * 60L * 60L * 24L;

    // text properties
    private static ResourceBundle resources;

    // status listeners
    private static HashSet<StatusListener> statusListeners = new HashSet<StatusListener>();

    // system objects
    private static Runtime runtime = Runtime.getRuntime();
    private static DocumentManager documentManager;
    private static WindowManager windowManager;
    private static TextControlManager textControlManager;
    private static NavigationManager navigationManager;
    private static ClipboardManager clipboardManager;
    private static ActionManager actionManager;
    private static UndoManager undoManager;
    private static WebServiceManager webServiceManager;
    private static HelpManager helpManager;
    private static PrintManager printManager;
    private static MetaNoteCache metaNoteCache;

    // command-line arguments
    private String[] args;
    private boolean printing;

    /**
     * Constructor.
     * @param args the command-line arguments
     * @param printing the print-at-start flag
     */
    public Application(String[] args, boolean printing)
    {
        // Null entries are dropped so that args[0] in run() is a real path. An array containing
        // only nulls becomes an empty array. A null or empty array is stored as given.
        if (args != null && args.length > 0)
        {
            // filter out null arguments
            ArrayList<String> arguments = new ArrayList<String>();

            for (String argument : args)
            {
                if (argument != null)
                {
                    arguments.add(argument);
                }
            }

            this.args = arguments.toArray(new String[arguments.size()]);
        }
        else
        {
            this.args = args;
        }

        this.printing = printing;

        // create and assign system objects
        documentManager = new DocumentManager();
        windowManager = new WindowManager();
        textControlManager = new TextControlManager();
        navigationManager = new NavigationManager();
        clipboardManager = new ClipboardManager();
        actionManager = new ActionManager();
        // The undo history size is read from the settings at construction time, so settings must
        // already be loaded when the application is created.
        undoManager = new UndoManager(Settings.Setting.UNDO_HISTORY_SIZE.getIntValue());
        webServiceManager = new WebServiceManager();
        helpManager = new HelpManager();
        printManager = new PrintManager();
        metaNoteCache = new MetaNoteCache();

        // add listeners
        documentManager.addDocumentManagerListener(windowManager);
    }

    /**
     * Load language-dependent resources.
     * May be called after a language change.
     */
    public static void loadResources()
    {
        try
        {
            // This falls back to the base bundle when the locale has no translation. Only a
            // completely missing bundle reaches the catch.
            resources = ResourceBundle.getBundle(TEXT_PROPERTIES_FILE_PREFIX, Settings.getTextLocale());
        }
        catch (MissingResourceException e)
        {
            // de-activate translation
            Settings.Setting.TEXT_LOCALE_LANGUAGE.reset();
            Settings.Setting.TEXT_LOCALE_COUNTRY.reset();
            Settings.readLocale();
            return;
        }

        // change the text for the dialog buttons
        UIManager.put("OptionPane.yesButtonText", resources.getString("BTN_YES"));
        UIManager.put("OptionPane.noButtonText", resources.getString("BTN_NO"));
        UIManager.put("OptionPane.okButtonText", resources.getString("BTN_OK"));
        UIManager.put("OptionPane.cancelButtonText", resources.getString("BTN_CANCEL"));
    }

    /**
     * The thread for running the application.
     */
    public void run()
    {
        // show the Talrilix mode dialog
        if (Settings.Setting.SHOW_TALRILIX_MODE.getBooleanValue())
        {
            // The frame exists only to act as the dialog's owner, so that the dialog carries the
            // application icon before the main form is shown.
            JFrame frame = new JFrame("");
            frame.setIconImage(Images.RM5_ICON.getImage());
            new TalrilixModeDialog(frame);
        }

        // make the main form visible
        windowManager.showMainForm();
        helpManager.enableHelpKey(windowManager.getMainForm().getRootPane());

        // check for the latest version
        checkForUpdates();

        // check if backup files are to be opened
        if (checkForBackups())
        {
            // check if a file in the command-line arguments needs to be opened
            if (args.length > 0)
            {
                // prepare to print
                if (printing)
                {
                    // wait for document that is about to be opened
                    documentManager.addDocumentManagerListener(this);
                }

                // open the file that was passed on the command-line
                new OpenAction(args[0], null, false).actionPerformed(null);
            }
            else
            {
                // check whether to show a welcome screen
                if (Settings.Setting.SHOW_WELCOME_SCREEN.getBooleanValue())
                {
                    // Only 1 and 2 show a screen. Any other value shows nothing.
                    switch (Settings.Setting.SHOW_NEW_WELCOME_SCREEN.getIntValue())
                    {
                        case Settings.STARTUP_WELCOME:
                            windowManager.openDialog(new WelcomeDialog());
                            break;

                        case Settings.STARTUP_MYREVIEWS:
                            windowManager.openDialog(new MyReviewsDialog());
                            break;
                    }
                }
            }
        }

        // update the status of the server and update button
        updateServerStatus();
    }

    /**
     * Actions that are performed when a document is being opened.
     * @param document the document instance
     */
    public void documentOpened(Document document)
    {
        // print only once
        if (printing)
        {
            new PrintAction(document, PrintDialog.PrintMode.TEXT, null).actionPerformed(null);
            printing = false;
        }
    }

    /**
     * Actions that are performed when a document is being closed.
     * @param document the document instance
     */
    public void documentClosed(Document document)
    {
    }

    /**
     * Shutting down the application.
     */
    public static void shutdown()
    {
        // save cache
        metaNoteCache.saveCacheToFile();

        // clean-up
        printManager.shutdown();

        // close documents
        documentManager.shutdown();

        // clear backup list, if any
        Settings.setBackupFiles(new Vector<File>());
        Settings.writeSettings();

        // done
        System.exit(0);
    }

    /**
     * Check for a more recent version of RevMan.
     */
    private void checkForUpdates()
    {
        int updateCheckInterval = Settings.Setting.UPDATE_CHECK_INTERVAL.getIntValue();
        // An interval of -1 turns automatic update checks off.
        if (updateCheckInterval != -1)
        {
            Date now = new Date();
            Date lastUpdateCheck = Settings.Setting.LAST_UPDATE_CHECK.getDateValue();
            // The int interval is multiplied by a long, so the product is computed in long
            // arithmetic. For example, 7 days gives 7 × 86,400,000 = 604,800,000 ms. A check that
            // has never run (null date) always triggers.
            if (lastUpdateCheck == null || now.getTime() - lastUpdateCheck.getTime() > updateCheckInterval * MILLISECONDS_PER_DAY)
            {
                CheckForUpdatesAction checkForUpdatesAction = new CheckForUpdatesAction(true, false);
                checkForUpdatesAction.actionPerformed(null);
                // The time is stored only after a successful check, so a failed check is retried
                // on the next start.
                if (checkForUpdatesAction.succeeded())
                {
                    // save time of update check
                    Settings.Setting.LAST_UPDATE_CHECK.setValue(now.getTime());
                }
            }
        }
    }

    /**
     * Checks whether backup files exist and prompts the user to open them.
     * @return <code>true</code> if no backup files were opened, <code>false</code> otherwise
     */
    private boolean checkForBackups()
    {
        Vector<File> backupFiles = Settings.getBackupFiles();
        if (backupFiles.size() > 0)
        {
            // The question is worded in the singular or plural depending on how many backups there
            // are.
            int result = windowManager.showConfimDialog((backupFiles.size() > 1) ? getString("QST_OPEN_BACKUP_FILES") : getString("QST_OPEN_BACKUP_FILE"), getString("WND_CONFIRM_OPEN"), false);
            if (result == JOptionPane.YES_OPTION)
            {
                // open all backup files
                for (File backupFile : backupFiles)
                {
                    new OpenAction(backupFile.getPath(), null, false).actionPerformed(null);
                }
                // Returning false tells run() that documents were opened, so it skips its own file
                // and welcome handling.
                return false;
            }
        }
        // This is also returned when the user declines, so declined backups are not opened.
        return true;
    }

    /**
     * Called when RevMan has been launched with command-line arguments.
     * @param filename the name of the file to be opened
     */
    public void startupPerformed(String filename)
    {
        if (filename != null && filename.length() > 0)
        {
            // filter out first quote
            if (filename.startsWith("\""))
            {
                filename = filename.substring(1);
            }

            // filter out second quote
            if (filename.endsWith("\""))
            {
                filename = filename.substring(0, filename.length() - 1);
            }

            new OpenAction(filename, null, false).actionPerformed(null);
        }
    }

    /**
     * Returns the application's name.
     * @return the application's name
     */
    public static String getApplicationName()
    {
        return APPLICATION_NAME;
    }

    /**
     * Returns the primary version no.
     * @return the primary version no.
     */
    public static int getPrimaryVersionNo()
    {
        return PRIMARY_VERSION_NO;
    }

    /**
     * Returns the secondary version no.
     * @return the secondary version no.
     */
    public static int getSecondaryVersionNo()
    {
        return SECONDARY_VERSION_NO;
    }

    /**
     * Returns the tertiary version no.
     * @return the tertiary version no.
     */
    public static int getTertiaryVersionNo()
    {
        return TERTIARY_VERSION_NO;
    }

    /**
     * Returns the version label.
     * @return the version label
     */
    public static String getVersionLabel()
    {
        return VERSION_LABEL;
    }

    /**
     * Returns the version no.
     * @return the version no.
     */
    public static String getVersionNo()
    {
        // This yields "5.4.1" with no label and no training edition.
        return getPrimaryVersionNo() + "." + getSecondaryVersionNo() + "." + getTertiaryVersionNo() + (VERSION_LABEL != null ? " " + getVersionLabel() : "") + (isTrainingSession() ? " (training edition)" : "");
    }

    /**
     * Returns the copyright.
     * @return the copyright
     */
    public static String getCopyright()
    {
        return COPYRIGHT;
    }

    /**
     * Return the date on which the build took place.
     * @return the build date or UNKNOWN
     */
    public static String getBuildDate()
    {
        // it looks like we are running from a jar file
        File file = new File("rm5.jar");
        if (file.exists())
        {
            long modified = file.lastModified();
            // File.lastModified returns 0 when the file cannot be read, and that case falls
            // through to UNKNOWN.
            if (modified > 0)
            {
                return Formatting.dateTime(new Date(modified));
            }
        }

        return getString("UNKNOWN");
    }

    /**
     * Returns the citation.
     * @return the citation
     */
    public static String getCitation()
    {
        // Only the primary and secondary numbers appear here, for example "Version 5.4".
        return "Review Manager (RevMan) [Computer program]. Version " + getPrimaryVersionNo() + "." + getSecondaryVersionNo() + ". The Talrilix Collaboration, 2020.";
    }

    /**
     * Returns the text control manager.
     * @return the text control manager
     */
    public static TextControlManager getTextControlManager()
    {
        return textControlManager;
    }

    /**
     * Returns the document manager.
     * @return the document manager
     */
    public static DocumentManager getDocumentManager()
    {
        return documentManager;
    }

    /**
     * Returns the window manager.
     * @return the window manager
     */
    public static WindowManager getWindowManager()
    {
        return windowManager;
    }

    /**
     * Returns the navigation manager.
     * @return the navigation manager
     */
    public static NavigationManager getNavigationManager()
    {
        return navigationManager;
    }

    /**
     * Returns the clipboard manager.
     * @return the clipboard manager
     */
    public static ClipboardManager getClipboardManager()
    {
        return clipboardManager;
    }

    /**
     * Returns the action manager.
     * @return the action manager
     */
    public static ActionManager getActionManager()
    {
        return actionManager;
    }

    /**
     * Returns the undo manager.
     * @return the undo manager
     */
    public static UndoManager getUndoManager()
    {
        return undoManager;
    }

    /**
     * Returns the web service manager.
     * @return the web service manager
     */
    public static WebServiceManager getWebServiceManager()
    {
        return webServiceManager;
    }

    /**
     * Returns the help manager.
     * @return the help manager
     */
    public static HelpManager getHelpManager()
    {
        return helpManager;
    }

    /**
     * Returns the meta-note cache.
     * @return the meta-note cache
     */
    public static MetaNoteCache getMetaNoteCache()
    {
        return metaNoteCache;
    }

    /**
     * Return the text for the specified key.
     * @param key the key
     * @return the text
     */
    public static String getString(String key)
    {
        // If this is called before loadResources, the UK English bundle is loaded lazily so that
        // text lookups still work.
        if (resources == null)
        {
            resources = ResourceBundle.getBundle(TEXT_PROPERTIES_FILE_PREFIX, Locale.UK);
        }
        // This throws MissingResourceException for an unknown key, and the exception is not caught
        // here.
        return resources.getString(key);
    }

    /**
     * Sets the message on the status bar.
     * @param text the text
     */
    public static void setMessage(final String text)
    {
        if (statusListeners != null)
        {
            // Listeners are always called on the Swing event thread, so this may be called from
            // any thread. The text is applied later, not by the time this method returns.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // The set is read when the task runs, not when it is queued. Listeners added
                    // or removed in between are taken into account.
                    for (StatusListener listener : statusListeners)
                    {
                        listener.setMessage(text);
                    }
                }
            });
        }
    }

    /**
     * Sets the progress on the status bar to the specified percentage.
     * @param progress the percentage
     */
    public static void setProgress(final int progress)
    {
        if (statusListeners != null)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    for (StatusListener listener : statusListeners)
                    {
                        listener.setProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Updates the status of the server.
     */
    public static void updateServerStatus(final String reviewId, final String reviewVersion)
    {
        if (statusListeners != null)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    for (StatusListener listener : statusListeners)
                    {
                        listener.updateServerStatus(reviewId, reviewVersion);
                    }
                }
            });
        }
    }

    /**
     * Updates the status of the server.
     */
    public static void updateServerStatus()
    {
        if (statusListeners != null)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    for (StatusListener listener : statusListeners)
                    {
                        listener.updateServerStatus();
                    }
                }
            });
        }
    }

    /**
     * Adds a status listener.
     * @param listener the listener
     */
    public static void addStatusListener(StatusListener listener)
    {
        statusListeners.add(listener);
    }

    /**
     * Removes a status listener.
     * @param listener the listener
     */
    public static void removeStatusListener(StatusListener listener)
    {
        statusListeners.remove(listener);
    }

    /**
     * Returns system information.
     * @return the system information
     */
    public static String getSystemInfo()
    {
        String info = "";
        info += getApplicationName() + NEWLINE;
        info += getString("LBL_VERSION") + " " + getVersionNo() + NEWLINE;
        info += getString("LBL_BUILD_DATE") + " " + getBuildDate() + NEWLINE;
        info += getString("LBL_OS_NAME") + " " + OS_NAME + NEWLINE;
        info += getString("LBL_OS_VERSION") + " " + OS_VERSION + NEWLINE;
        info += getString("LBL_OS_PATCH_LEVEL") + " " + OS_PATCH_LEVEL + NEWLINE;
        info += getString("LBL_OS_ARCHITECTURE") + " " + OS_ARCH + NEWLINE;
        info += getString("LBL_JAVA_VENDOR") + " " + JAVA_VENDOR + NEWLINE;
        // JVM_MODEL_STATUS is appended directly. For example, a version followed by " (64-bit)",
        // or nothing when the model is unknown.
        info += getString("LBL_JAVA_VERSION") + " " + JAVA_VERSION + JVM_MODEL_STATUS + NEWLINE;
        info += getString("LBL_JAVA_HOME_DIR") + " " + JAVA_HOME_DIR + NEWLINE;
        info += getString("LBL_USER_DIR") + " " + USER_DIR + NEWLINE;
        info += getString("LBL_USER_HOME_DIR") + " " + USER_HOME_DIR + NEWLINE;
        info += getString("LBL_TEMP_DIR") + " " + TEMP_DIR + NEWLINE;
        info += getString("LBL_USER_LANGUAGE") + " " + USER_LANGUAGE + NEWLINE;
        info += getString("LBL_MEMORY_USAGE") + " " + getMemoryUsage() + NEWLINE;
        info += getString("LBL_LOOK_AND_FEEL") + " " + UIManager.getLookAndFeel().getName() + NEWLINE;
        info += getString("OPT_NON_TALRILIX_MODE") + ": " + (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue() ? getString("BTN_YES") : getString("BTN_NO")) + NEWLINE;
        return info;
    }

    /**
     * Returns the memory usage.
     * @return the memory usage
     */
    public static String getMemoryUsage()
    {
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        // Used memory is measured against the heap currently allocated by the JVM, not against its
        // maximum size.
        long usedMemory = totalMemory - freeMemory;
        return Formatting.formatMessage(getString("MSG_X_OF_Y"), new String[] {Formatting.fileSize(usedMemory), Formatting.fileSize(totalMemory)});
    }

    /**
     * Garbage collection.
     */
    public static void gc()
    {
        // This is a single-shot Swing timer, so the collection request runs about one second later
        // on the event thread, and the caller returns at once.
        Timer timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                System.gc();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Returns whether Java 6 is running.
     * @return <code>true</code> if Java 6 running, <code>false</code> otherwise
     */
    public static boolean isJava6()
    {
        return IS_JAVA6;
    }

    /**
     * Returns whether Java 7 is running.
     * @return <code>true</code> if Java 7 running, <code>false</code> otherwise
     */
    public static boolean isJava7()
    {
        return IS_JAVA7;
    }

    /**
     * Returns whether Java 8 is running.
     * @return <code>true</code> if Java 8 running, <code>false</code> otherwise
     */
    public static boolean isJava8()
    {
        return IS_JAVA8;
    }

    /**
     * Returns <code>true</code> if this is a training session,
     * <code>false</code> otherwise.
     * @return <code>true</code> if training session, <code>false</code> otherwise
     */
    public static boolean isTrainingSession()
    {
        return false;
    }

    /**
     * Listener for status bar updates.
     */
    public interface StatusListener extends EventListener
    {
        void setMessage(String text);
        void setProgress(int progress);
        void updateServerStatus();
        void updateServerStatus(String reviewId, String reviewVersion);
    }
}
