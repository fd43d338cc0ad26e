package org.talrilix.revman5.controller;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jpdf.manage.ResourceAdministrator;

import org.talrilix.revman5.Preferences;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.utility.Base64;
import org.talrilix.revman5.utility.DatePair;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Pair;
import org.talrilix.revman5.utility.StringDatePair;
import org.talrilix.revman5.utility.spelling.RevManSpellingSession;

/**
 * The <code>Settings</code> class is used for a global control of influanceable settings/properties
 * for this <code>RevMan</code> program. All settings are initialised during start-up and read
 * from and written to the operating system.
 *
 */
public class Settings {

  /** The prefix of the IMS server URL. */
  public static final String IMS_SERVER_URL_PREFIX = "http://";
  /** The prefix of the secure IMS server URL. */
  public static final String IMS_SERVER_SECURE_URL_PREFIX = "https://";
  /** The suffix of the IMS server web service URL. */
  public static final String IMS_SERVER_WEB_SERVICE_URL_SUFFIX = "/jboss-net/services/RevManService?WSDL";

  /** The key for the Dialog settings. */
  private static final String DIALOG_KEY = "dialog";
  /** The key for the Table settings. */
  private static final String TABLE_KEY = "table";
  /** The key for the Column settings. */
  private static final String COL_KEY = "col";
  /** The key for the Width settings. */
  private static final String WIDTH_KEY = "width";
  /** The key for the Height settings. */
  private static final String HEIGHT_KEY = "height";
  /** The key for the X settings. */
  private static final String X_KEY = "x";
  /** The key for the Y settings. */
  private static final String Y_KEY = "y";
  
  /** Key used for weak encrypting and decrypting passwords. */
  private static final String ENCRYPTION_KEY = "rm5";

  /** Used to indicate that the user should see the Welcome window on start up. */
  public static final int STARTUP_WELCOME = 1;
  /** Used to indicate that the user should see the MyReviews window on start up. */
  public static final int STARTUP_MYREVIEWS = 2;
  /** Used to indicate that the user should see neither the Welcome or MyReviews window on start up. */
  public static final int STARTUP_NOTHING = 3;
  
  /**
   * The <code>SettingType</code> enumeration represents the different types of settings possible.
   *
   */
  public enum SettingType {
    
    /** Represents strings of text. */
    STRING,
    
    /** Represents integer values. */
    INT,
    
    /** Represents boolean values. */
    BOOLEAN,
    
    /** Represents byte arrays. */
    BYTES,
    
    /** Represents {@link Date} values. */
    DATE;
  }
  
  /**
   * The <code>Setting</code> enumeration represents each of the different general variables
   * that will be saved as part of the operating systems settings.
   *
   */
  public enum Setting {

    /** The {@link Settings} of the id used by this RevMan. */
    REVMAN_ID(SettingType.STRING, createRevManId()),

    /** The {@link Settings} of the current look and feel for this RevMan. */
    LOOK_AND_FEEL(SettingType.STRING, (Application.IS_MAC ? UIManager.getSystemLookAndFeelClassName() : UIManager.getCrossPlatformLookAndFeelClassName())),

    /** The {@link Setting} of the default application language. */
    LOCALE_LANGUAGE(SettingType.STRING, ""),

    /** The {@link Setting} of the default application country. */
    LOCALE_COUNTRY(SettingType.STRING, ""),

    /** The {@link Setting} of the default printing language. */
    TEXT_LOCALE_LANGUAGE(SettingType.STRING, ""),

    /** The {@link Setting} of the default printing country. */
    TEXT_LOCALE_COUNTRY(SettingType.STRING, ""),
    
    /** The {@link Setting} for the maximum number of entries allowed in the recent files list. */
    RECENT_FILES_MAX(SettingType.INT, 8),

    /** The {@link Settings} of the most recently opened RevMan documents. */
    RECENT_FILES(SettingType.STRING, ""),

    /** The {@link Setting} for the maximum number of entries allowed in the recent file check in list. */
    RECENT_CHECK_INS_MAX(SettingType.INT, 8),

    /** The {@link Settings} of the most recently check the user has checked in. */
    RECENT_CHECK_INS(SettingType.STRING, ""),

    /** The {@link Setting} of the directory to open in the file chooser when opening files. */
    FILE_DIRECTORY(SettingType.STRING, ""),

    /** true to set the JFileChooser's current directory to the last file opened. */
    SAVE_FILE_DIRECTORY(SettingType.BOOLEAN, true),

    /** true to set the JFileChooser's current directory to the Details directory on open. */
    START_WITH_DETAILS_FILE_DIRECTORY(SettingType.BOOLEAN, false),

    /** The directory where backups are stored. */
    BACKUP_DIRECTORY(SettingType.STRING, Application.TEMP_DIR),

    /** The {@link Setting} of the X value for the Main Form location. */
    MAIN_FORM_X(SettingType.INT, 16),

    /** The {@link Setting} of the Y value for the Main Form location. */
    MAIN_FORM_Y(SettingType.INT, 16),

    /** The {@link Settings} of the width of the Main Form. */
    MAIN_FORM_WIDTH(SettingType.INT, 1024, 100),

    /** The {@link Settings} of the height of the Main Form. */
    MAIN_FORM_HEIGHT(SettingType.INT, 768, 100),

    /** The {@link Settings} of the maximised property of the Main Form. */
    MAIN_FORM_MAXIMISED(SettingType.BOOLEAN, false),

    /** The {@link Setting} of the X value for the Document Form location. */
    DOCUMENT_FORM_X(SettingType.INT, 16),

    /** The {@link Setting} of the Y value for the Document Form location. */
    DOCUMENT_FORM_Y(SettingType.INT, 16),

    /** The {@link Settings} of the width of the Document Form. */
    DOCUMENT_FORM_WIDTH(SettingType.INT, 800, 100),

    /** The {@link Settings} of the height of the Document Form. */
    DOCUMENT_FORM_HEIGHT(SettingType.INT, 600, 100),

    /** The {@link Settings} of the maximised property of the Document Form. */
    DOCUMENT_FORM_MAXIMISED(SettingType.BOOLEAN, true),

    /** The {@link Settings} of the position of the split pane within maximised document forms. */    
    SPLIT_PANE_POSITION(SettingType.INT, 266),

    /** The {@link Setting} of the X value for the Other Document Form location. */
    OTHER_DOCUMENT_FORM_X(SettingType.INT, 64),

    /** The {@link Setting} of the Y value for the Other Document Form location. */
    OTHER_DOCUMENT_FORM_Y(SettingType.INT, 64),

    /** The {@link Settings} of the width of the Other Document Form. */
    OTHER_DOCUMENT_FORM_WIDTH(SettingType.INT, 600, 100),

    /** The {@link Settings} of the height of the Other Document Form. */
    OTHER_DOCUMENT_FORM_HEIGHT(SettingType.INT, 400, 100),

    /** The {@link Settings} of the position of the split pane within a reference form. */    
    REFERENCE_FORM_SPLIT_PANE_POSITION(SettingType.INT, 500),

    /** The {@link Settings} of the position of the split pane within the MyReviews dialog form. */    
    MYREVIEWS_DIALOG_SPLIT_PANE_POSITION(SettingType.INT, 200),

    /** The {@link Settings} of the position of the split pane within an outcome. */
    OUTCOME_FORM_SPLIT_PANE_POSITION(SettingType.INT, 500),

    /** The {@link Settings} of the position of the split pane within a test. */
    TEST_FORM_SPLIT_PANE_POSITION(SettingType.INT, 500),

    /** The {@link Settings} of the position of the split pane within an analysis. */
    ANALYSIS_FORM_SPLIT_PANE_1_POSITION(SettingType.INT, 500),

    /** The {@link Settings} of the position of the split pane within an analysis. */
    ANALYSIS_FORM_SPLIT_PANE_2_POSITION(SettingType.INT, 150),

    /** The {@link Settings} of the host name of the IMS server. */
    IMS_SERVER_URL(SettingType.STRING, "ims.example") {
      @Override
      public String getStringValue() {
        return (Application.isTrainingSession() ? "training-ims.example" : super.getStringValue());
      }
    },

    /** The {@link Settings} of the logged on IMS user. */
    IMS_USERNAME(SettingType.STRING, ""),

    /** The {@link Settings} of the password of the logged on IMS user. */
    IMS_PASSWORD(SettingType.STRING, ""),

    /** The {@link Settings} for whether the user has chosen to save their IMS login. */
    SAVE_IMS_LOGIN(SettingType.BOOLEAN, false),

    /** The {@link Setting} of the creator Id, for use when checkin a review or file. */
   IMS_CREATOR_ID(SettingType.STRING, "????"),

    /** The {@link Setting} of the IMS check out entity Id. */
   IMS_CHECK_OUT_ENTITY_ID(SettingType.STRING, ""),

   /** The {@link Settings} of the first name of the current user of this RevMan. */
    USER_FIRST_NAME(SettingType.STRING, ""),

    /** The {@link Settings} of the middle initials of the current user of this RevMan. */
    USER_MIDDLE_INITIALS(SettingType.STRING, ""),

    /** The {@link Settings} of the family name of the current user of this RevMan. */
    USER_LAST_NAME(SettingType.STRING, ""),

    /** The name of style sheet used for viewing Documents. */
    CSS_FILE(SettingType.STRING, "styles.css"),

    /** Wether to use the collapsable sidebar columns in a three column document. */
   USE_COLLAPSE(SettingType.BOOLEAN, true),

    /** Wether a to open a Document with the sidebar columns starting collapsed. */
    OPEN_COLLAPSED(SettingType.BOOLEAN, false),

    /** Wether a to validate files as they are opened. */
    VALIDATE_FILES(SettingType.BOOLEAN, true),

    /** Wether a to add the review's title to the top of a document on print. */
    PREFIX_REVIEW_NAME_ON_PRINT(SettingType.BOOLEAN, false),

    /** Wether to validate files before saving them. */
    VALIDATE_SAVED_FILES(SettingType.BOOLEAN, false),

    /** Wether to verify a checkout after it has taken place to ensure it succeeded. */
    VERIFY_CHECK_OUT(SettingType.BOOLEAN, false),

    /** The date that Check for Updates last ran (measured in milliseconds since January 1, 1970, 00:00:00 GMT). */
    LAST_UPDATE_CHECK(SettingType.DATE, 0L),

    /** The number of days to wait before running Check for Updates again. */
    UPDATE_CHECK_INTERVAL(SettingType.INT, 7, -1),

    /** The status of the connection, was the last attempt at connection successful. */
    CONNECTION_OK(SettingType.BOOLEAN, false),

    /** Whether to connect to the server over SSL, and through a proxy (host, port, user, scrambled password). */
    USE_SSL(SettingType.BOOLEAN, false),
    USE_PROXY(SettingType.BOOLEAN, false),
    PROXY_HOST(SettingType.STRING, ""),
    PROXY_PORT(SettingType.STRING, ""),
    PROXY_USERNAME(SettingType.STRING, ""),
    PROXY_PASSWORD(SettingType.STRING, ""),

    /** The number of minutes between each backup. */
    BACKUP_INTERVAL(SettingType.INT, 10),

    /** The number of days to keep backup files for after they are opened or saved. */
    DAYS_TO_KEEP_BACKUPS(SettingType.INT, 7),

    /** The {@link Settings} of the current backup files. */
    BACKUP_FILES(SettingType.STRING, ""),

    /** The {@link Setting} of the number of actions that will be stored by an undoable text or table cell. */
    UNDO_HISTORY_SIZE(SettingType.INT, 20),

    /** Whether to use the British dictionary. */
   SPELLING_UK_DICT(SettingType.BOOLEAN, true),

    /** Whether to use the American dictionary. */
   SPELLING_US_DICT(SettingType.BOOLEAN, false),

    /** Whether to use the Canadian dictionary. */
   SPELLING_CA_DICT(SettingType.BOOLEAN, false),

    /** Whether to use the British medical dictionary. */
   SPELLING_UK_MED_DICT(SettingType.BOOLEAN, true),

    /** Whether to use the American medical dictionary. */
   SPELLING_US_MED_DICT(SettingType.BOOLEAN, false),

    /** Whether to use the bad word correction dictionary. */
   SPELLING_CORRECT_DICT(SettingType.BOOLEAN, true),    
    
    /** The path to the user dictionary. */
   SPELLING_USER_DICT_PATH(SettingType.STRING, Application.REVMAN_HOME_DIR +  "userdic.tlx"),
    
    /** Wether the spell checker should ignore protected words be default. */
   SPELLING_IGNORE_PROTECTED(SettingType.BOOLEAN, false),
    
    /** Wether the spell checker should ignore capped word be default. */
   SPELLING_IGNORE_CAPPED_WORD(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should ignore all capitalised words by default. */
   SPELLING_IGNORE_ALL_CAPS_WORD(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should ignore non alpha words by default. */
   SPELLING_IGNORE_NON_ALPHA_WORD(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should ignore mixed case words by default. */
   SPELLING_IGNORE_MIXED_CASE(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should ignore domain names by default. */
   SPELLING_IGNORE_DOMAIN_NAMES(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should report doubled words by default. */
   SPELLING_REPORT_DOUBLED_WORD(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should be case sensitive by default. */
   SPELLING_CASE_SENSITIVE(SettingType.BOOLEAN, true),
    
    /** Wether the spell checker should suggest split words by default. */
   SPELLING_SUGGEST_SPLIT_WORDS(SettingType.BOOLEAN, true),
    
    /** The print settings for the current type of printer. */
    PRINT_SETTINGS(SettingType.BYTES, new byte[0]),
    
    /** Flag to show/hide all the add buttons from all of the forms in the program. */
    SHOW_ADD_BUTTONS(SettingType.BOOLEAN, false),
    
    /** Use a study centric view instead of the Analyses -> Outcomes view. */
    USE_STUDY_CENTRIC_VIEW(SettingType.BOOLEAN, false),

    /** The stored high score. */
    HIGH_SCORE(SettingType.INT, 0),

    /** Wether two clicks brings up a rename textfield in the document left hand tree. */
    TWO_CLICK_RENAME(SettingType.BOOLEAN, true),

    /** Use distinguishing features in the document left hand tree for unpublished sections. */
    DISTINGUISH_UNPUBLISHED(SettingType.BOOLEAN, true),

    /** The number of levels of the document left hand tree that are expanded. */
    EXPANDED_TREE_LEVELS(SettingType.INT, 1),

    /** The font size of the document left hand tree. */
    TREE_FONT_SIZE(SettingType.INT, 12, 6),

    /** Whether to show the Welcome screen. */
    SHOW_WELCOME_SCREEN(SettingType.BOOLEAN, true),

    /** Whether to use the Mac printing workaround. */
    MAC_PRINT_FIX(SettingType.BOOLEAN, true),

    /** Whether to display the warning about checking out a review when a file is checked out. */
    SHOW_CHECK_OUT_WARNING(SettingType.BOOLEAN, true),
    
    /** Only used for storing the validation setting. */
    VALIDATE(SettingType.BOOLEAN, false),
    
    /** Only used for storing spell checking setting. */
    SPELL_CHECKING(SettingType.BOOLEAN, false),

    /** Whether or not to show the Talrilix specific features for this session of the program. */
    SHOW_TALRILIX_MODE(SettingType.BOOLEAN, true),
    
    /** Whether the program runs in non-Talrilix mode. */
    NON_TALRILIX_MODE(SettingType.BOOLEAN, false),
        
    /** Whether or not to the show the New Welcome Screen and what version of the document. 1 is the first document version. */
    SHOW_NEW_WELCOME_SCREEN(SettingType.INT, 1),
    
    /** Whether or not to show the Peto section in calculator. */
    CALCULATOR_SHOW_PETO(SettingType.BOOLEAN, false),
    
    /** Whether or not to show the Odds Ratio section in calculator. */
    CALCULATOR_SHOW_OR(SettingType.BOOLEAN, true),
    
    /** Whether or not to show the Relative Risk section in calculator. */
    CALCULATOR_SHOW_RR(SettingType.BOOLEAN, true),
    
    /** Whether or not to show the Risk Difference section in calculator. */
    CALCULATOR_SHOW_RD(SettingType.BOOLEAN, true),
    
    /** Whether or not to show Meta Analysis notes in the System column. */
    SHOW_META_NOTES(SettingType.BOOLEAN, true),
    
    /** Whether or not to show the risk of bias in the forest plots */
    SHOW_ROB_IN_FOREST_PLOTS(SettingType.BOOLEAN, false),

    /** Whether or not to prompt the user after a successful checkout to open the review in RevMan Web. */
    PROMPT_TO_OPEN_IN_REVMAN_WEB(SettingType.INT, 2),

    /** Whether or not this is the first this version of RevMan has been opened. */
    REVMAN_5_4_FIRST_OPENED(SettingType.BOOLEAN, true);

    /** The type of the setting. */
    private SettingType type;

    /** The default value of the setting. */
    private Object defaultValue;

    /** Minimum value allowed for the integer settings. */
    private int minValue;

    /** The value of the setting, read in from the system. */
    private Object value;

    /**
     * Creates a new instance of <code>Setting</code>.
     * @param type The type of the setting.
     * @param defaultValue The default value of the setting.
     */
    private Setting(final SettingType type, final Object defaultValue) {
      this.type = type;
      this.defaultValue = defaultValue;
      this.minValue = 0;
      this.value = null;
    }
    
    /**
     * Creates a new instance of <code>Setting</code>.
     * @param type The type of the setting.
     * @param defaultValue The default value of the setting.
     * @param minValue Minimum value allowed for the integer settings.
     */
    private Setting(final SettingType type, final Integer defaultValue, int minValue) {
      this.type = type;
      this.defaultValue = defaultValue;
      this.minValue = minValue;
      this.value = null;
    }

    /** @return The key to the system's preferences. */
    public String getKey() {
      return name().toLowerCase();
    }

    /** @return The type of the setting. */
    public SettingType getType() {
      return this.type;
    }

    /** @return The default value of the setting. */
    public Object getDefaultValue() {
      return this.defaultValue;
    }

    /** @return The value of the setting, read in from the system. */
    public String getStringValue() {
      return (value != null ? (String) value : "");
    }

    /** @return The value of the setting, read in from the system. */
    public int getIntValue() {
      int i = (value != null ? (Integer) value : 0);
      if (i >= minValue) {
        return i;
      } else {
        value = minValue;
        return minValue;
      }
    }

    /** @return The value of the setting, read in from the system. */
    public boolean getBooleanValue() {
      return (value != null ? (Boolean) value : false);
    }

    /** @return The value of the setting, read in from the system. */
    public byte[] getBytesValue() {
      return (value != null ? (byte[]) value : new byte[0]);
    }

    /** @return The value of the setting, read in from the system. */
    public Date getDateValue() {
      return (value != null ? new Date((Long) value) : null);
    }

    /** The value of the setting, read in from the system.
     * @param value The value of the setting to be written to the preferences.
     */
    public void setValue(final Object value) {
      this.value = value;
    }

    /**
     * @return A string that represents the value of this <code>Setting</code>. 
     */
    public String toString() {
      return value.toString();
    }

    /** Reset the value of the setting to its defualt value. */
    public void reset() {
      setValue(getDefaultValue());
    }
  }
  
  /** The {@link java.util.prefs.Preferences} for this instance of RevMan. */
  private static java.util.prefs.Preferences preferences = Preferences.getPreferences();

  /** The {@link Locale} for the text of this RevMan. */
  private static Locale textLocale = Locale.UK;

  /** The {@link Locale} for the display of this RevMan. */
  private static Locale locale;

  /** The styles sheet used for viewing Documents. */
  private static String styleSheet = 
    "body {font-family: sans-serif; font-size: medium;}\n" +
    "h1, h2, h3, h4, h5, h6 {margin-top: 0; margin-bottom: 6px;}\n" +
    "h1 {font-size: x-large; font-weight: bold; font-style: normal;}\n" +
    "h2 {font-size: large; font-weight: bold; font-style: normal;}\n" +
    "h3 {font-size: large; font-weight: bold; font-style: italic;}\n" +
    "h4 {font-size: large; font-weight: normal; font-style: normal;}\n" +
    "h5 {font-size: medium; font-weight: bold; font-style: normal;}\n" +
    "h6 {font-size: medium; font-weight: normal; font-style: italic;}\n" +
    "p {margin-top: 0; margin-bottom: 8px;}\n" +
    "table tr td p {margin-top: 0; margin-bottom: 0px;}\n" +
    "td.coversheet p {margin-top: 0; margin-bottom: 8px;}\n" +
    "table {margin-top: 0; margin-bottom: 8px; border-style: solid; border-width: 1px; border-color: #808080; padding-bottom: 1px;}\n" +
    "table.borderless {border-width: 0;}\n" +
    "table.marginless {margin-bottom: 0;}\n" +
    "td, th {border-style: solid; border-width: 1px; border-color: #808080;}\n" +
    "th {font-weight: bold; text-align: left; background-color: #E0E0E0;}\n" +
    "table.borderless td, table.borderless th {border-width: 0;}\n" +
    "ol {list-style-type: decimal; margin-left: 10px; padding-left: 16px; margin-top: 0; margin-bottom: 8px;}\n" +
    "ol ol {list-style-type: lower-alpha; padding-left: 10px;}\n" +
    "ol ol ol {list-style-type: lower-roman; padding-left: 10px;}\n" +
    "ul {list-style-type: disc; margin-left: 10px; padding-left: 16px; margin-top: 0; margin-bottom: 8px;}\n" +
    "ul ul {list-style-type: circle; padding-left: 10px;}\n" +
    "ul ul ul {list-style-type: square; padding-left: 10px;}\n" +
    "form {margin-bottom: 8px;}\n" +
    ".editable {background-color: #FFFFFF;}\n" +
    ".fixedbody {background-color: #E0E0E0;}\n" +
    ".fixedtext {color: #0066CC;}\n" +
    ".fixedcell {color: #0066CC; background-color: #E0E0E0;}\n" +
    ".marker {background-color: #FFFF00;}\n" +
    ".inserted {color: #008000; text-decoration: underline;}\n" +
    ".deleted {color: #FF0000; text-decoration: line-through;}\n" +
    ".insertedmarker {color: #008000; text-decoration: underline; background-color: #FFFF00;}\n" +
    ".deletedmarker {color: #FF0000; text-decoration: line-through; background-color: #FFFF00;}\n" +
    ".note {background-color: #FFFFC0;}\n" +
    ".coversheet {background-color: #F0F0F0; padding-top: 10px; padding-bottom: 10px; padding-left: 10px; padding-right: 10px;}\n" +
    ".unpublished {color: #808080;}\n" +
    ".unpublishedcell {background-color: #E0E0E0;}\n" +
    ".separator {font-size: 0;}";

  /** The map of the most recent files opened in this instance of RevMan. */
  private static HashMap<String, StringDatePair> recentFiles = new HashMap<String, StringDatePair>();

  /** The map of the most recent documents the user has checked in from this instance of RevMan. */
  private static HashMap<String, DatePair<Pair<String, String>>> recentCheckIns = new HashMap<String, DatePair<Pair<String, String>>>();

  /** The directory where files were last opened. */
  private static String currentFileDirectory;  

  /** The {@link RevManSpellingSession} used for this RevMan. */
  private static RevManSpellingSession spellingSession;

  /** A flag for documents to know whether to track the users changes now. */
  private static boolean trackChanges;

  /** A flag for documents to know whether to show the notes now. */
  private static boolean showNotes;

  /** A flag for sections to know whether to show the text split now. */
  private static boolean showTextSplit;

  /** The current IMS user name. */
  private static String userName;

  /** The current IMS password. */
  private static String password;

  /** The real name of the current user. */
  private static String userRealName;

  /** @return A random id of eight digits. */
  public static String createRevManId() {
    String id = "";
    for (int i = 0; i < 8; i++) {
      int digit = (int) (Math.floor(Math.random() * 10));
      id += Integer.toString(digit);
    }
    return id;
  }
  
  /** Read all the settings from the system. */
  public static void readSettings() {
    
    // Read in each setting
    for (Setting setting : Setting.values()) {
      switch (setting.getType()) {
        case STRING: setting.setValue(preferences.get(setting.getKey(), (String) setting.getDefaultValue())); break;
        case INT: setting.setValue(preferences.getInt(setting.getKey(), (Integer) setting.getDefaultValue())); break;
        case BOOLEAN: setting.setValue(preferences.getBoolean(setting.getKey(), (Boolean) setting.getDefaultValue())); break;
        case BYTES: setting.setValue(preferences.getByteArray(setting.getKey(), (byte[]) setting.getDefaultValue())); break;
        case DATE: setting.setValue(preferences.getLong(setting.getKey(), (Long) setting.getDefaultValue())); break;
      }
    }    

    // Fix look and feel
    if (Application.IS_MAC) {
      System.setProperty("apple.laf.useScreenMenuBar", "true");
    } else {
      System.setProperty("sun.swing.enableImprovedDragGesture", "true");
    }
    String lookAndFieldClassName = Setting.LOOK_AND_FEEL.getStringValue();
    try {
      if (lookAndFieldClassName.length() > 0) {
        UIManager.setLookAndFeel(lookAndFieldClassName);
      } else {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Read and parse the most recently opened files
    String[] recentFilesStr = Setting.RECENT_FILES.getStringValue().split(";");
    for (String recentFileStr : recentFilesStr) {
      if (recentFileStr.length() > 0) {
        String[] parts = recentFileStr.split("\\|");
        if (parts.length == 2) {
          String filepath = parts[0];
          Date date = new Date(Long.parseLong(parts[1]));
          recentFiles.put(filepath, new StringDatePair(filepath, date));
        }
      }
    }

    // Read and parse the most recentcheck ins
    String[] recentCheckInsStr = Setting.RECENT_CHECK_INS.getStringValue().split(";");
    for (String recentCheckInStr : recentCheckInsStr) {
      if (recentCheckInStr.length() > 0) {
        String[] parts = recentCheckInStr.split("\\|");
        if (parts.length == 3) {
          String id = parts[0];
          String title = parts[1];
          Date date = new Date(Long.parseLong(parts[2]));
          recentCheckIns.put(id, new DatePair<Pair<String, String>>(new Pair<String, String>(id, title), date));
        }
      }
    }

    // Read the most recent directory opened
    currentFileDirectory = Setting.FILE_DIRECTORY.getStringValue();

    Setting.VALIDATE_FILES.setValue(true);
    
    if (Setting.REVMAN_5_4_FIRST_OPENED.getBooleanValue()) {
      Setting.SHOW_ADD_BUTTONS.setValue(false);
      Setting.REVMAN_5_4_FIRST_OPENED.setValue(false);
    }

    // Load the locale
    readLocale();
    readStyleSheet();
  }

  /** Write the current state of settings to the operating system. */
  public static void writeSettings() {

    // Construct the pipe delimited string of recent file dates
    int maxFiles = Setting.RECENT_FILES_MAX.getIntValue();
    String recentFilesStr = "";
    Vector<StringDatePair> sortedFiles = new Vector<StringDatePair>(recentFiles.values());
    Collections.sort(sortedFiles, new DatePair.DateComparator());
    Iterator<StringDatePair> i = sortedFiles.iterator();
    for (int fileIndex = 0; (i.hasNext() && fileIndex < maxFiles);  fileIndex++) {
      StringDatePair recentFile = i.next();
      recentFilesStr += recentFile.getString() + "|" + recentFile.getDate().getTime() + (i.hasNext() ? ";" : "");
    }
    // Save the pipe delimited string of recent file dates
    Setting.RECENT_FILES.setValue(recentFilesStr);

    // Construct the pipe delimited string of recent check ins
    int maxCheckIns = Setting.RECENT_CHECK_INS_MAX.getIntValue();
    String recentCheckInsStr = "";
    Vector<DatePair<Pair<String, String>>> sortedCheckIns = new Vector<DatePair<Pair<String, String>>>(recentCheckIns.values());
    Collections.sort(sortedCheckIns, new DatePair.DateComparator());
    Iterator<DatePair<Pair<String, String>>> j = sortedCheckIns.iterator();
    for (int checkInIndex = 0; (j.hasNext() && checkInIndex < maxCheckIns);  checkInIndex++) {
      DatePair<Pair<String, String>> checkIn = j.next();
      recentCheckInsStr += checkIn.getObject1().getObject1() + "|" + checkIn.getObject1().getObject2() + "|" + checkIn.getDate().getTime() + (j.hasNext() ? ";" : "");
    }
    // Save the pipe delimited string of recent check ins
    Setting.RECENT_CHECK_INS.setValue(recentCheckInsStr);

    // Write the most recent directory opened if the users wishes
    if (Setting.SAVE_FILE_DIRECTORY.getBooleanValue()) {
      Setting.FILE_DIRECTORY.setValue(currentFileDirectory);
    }

    // Write each setting
    for (Setting setting : Setting.values()) {
      switch (setting.getType()) {
        case STRING: preferences.put(setting.getKey(), setting.getStringValue()); break;
        case INT: preferences.putInt(setting.getKey(), setting.getIntValue()); break;
        case BOOLEAN: preferences.putBoolean(setting.getKey(), setting.getBooleanValue()); break;
        case BYTES: preferences.putByteArray(setting.getKey(), setting.getBytesValue()); break;
        case DATE: preferences.putLong(setting.getKey(), setting.getDateValue().getTime()); break;
      }
    }

  }
 
  /**
   * Read the dialog settings from the operating system and apply them to the supplied dialog.
   * @param dialog The {@link Dialog} to read the settings and apply them to.
   */
  public static void readDialogSettings(final Dialog dialog) {
    String name = dialog.getName();
    if (name != null) {
      name = name.toLowerCase();
      String key = name + "_" + DIALOG_KEY + "/";
      if (dialog.isResizable()) {
        dialog.setSize(preferences.getInt(key + WIDTH_KEY, dialog.getWidth()), preferences.getInt(key + HEIGHT_KEY, dialog.getHeight()));
      }
      dialog.setLocation(preferences.getInt(key + X_KEY, dialog.getX()), preferences.getInt(key + Y_KEY, dialog.getY()));
    }
  }
  
  /**
   * Read the dialog settings from the operating system and apply them to the supplied dialog.
   * @param dialog The {@link JDialog} to read the settings and apply them to.
   */
  public static void readDialogSettings(final JDialog dialog) {
    String name = dialog.getName();
    if (name != null) {
      name = name.toLowerCase();
      String key = name + "_" + DIALOG_KEY + "/";
      if (dialog.isResizable()) {
        dialog.setSize(preferences.getInt(key + WIDTH_KEY, dialog.getWidth()), preferences.getInt(key + HEIGHT_KEY, dialog.getHeight()));
      }
      dialog.setLocation(preferences.getInt(key + X_KEY, dialog.getX()), preferences.getInt(key + Y_KEY, dialog.getY()));
    }
  }
  
  /**
   * Write the dialog settings to the operating system from the supplied dialog.
   * @param dialog The {@link Dialog} to get the settings.
   */
  public static void writeDialogSettings(final Dialog dialog) {
    String name = dialog.getName();
    if (name != null) {
      name = name.toLowerCase();
      String key = name + "_" + DIALOG_KEY + "/";
      if (dialog.isResizable()) {
        preferences.put(key + WIDTH_KEY, Integer.toString(dialog.getWidth()));
        preferences.put(key + HEIGHT_KEY, Integer.toString(dialog.getHeight()));
      }
      preferences.put(key + X_KEY, Integer.toString(dialog.getX()));
      preferences.put(key + Y_KEY, Integer.toString(dialog.getY()));
    }
  }

  /**
   * Write the dialog settings to the operating system from the supplied dialog.
   * @param dialog The {@link JDialog} to get the settings.
   */
  public static void writeDialogSettings(final JDialog dialog) {
    String name = dialog.getName();
    if (name != null) {
      name = name.toLowerCase();
      String key = name + "_" + DIALOG_KEY + "/";
      if (dialog.isResizable()) {
        preferences.put(key + WIDTH_KEY, Integer.toString(dialog.getWidth()));
        preferences.put(key + HEIGHT_KEY, Integer.toString(dialog.getHeight()));
      }
      preferences.put(key + X_KEY, Integer.toString(dialog.getX()));
      preferences.put(key + Y_KEY, Integer.toString(dialog.getY()));
    }
  }

  /**
   * Read the table column settings from the operating system and apply them to the supplied table.
   * @param dialog The {@link Dialog} to read the settings and apply them to.
   * @param table The {@link JTable} to read the settings and apply them to.
   */
  public static void readTableSettings(final Dialog dialog, final JTable table) {
    readTableSettings(dialog.getName(), table);
  }

  /**
   * Read the table column settings from the operating system and apply them to the supplied table.
   * @param name The table name.
   * @param table The {@link JTable} to read the settings and apply them to.
   */
  public static void readTableSettings(String name, final JTable table) {
    if (name != null) {
      name = name.toLowerCase();
      String key = TABLE_KEY + "/" + name + "/" + COL_KEY;
      TableColumnModel columnModel = table.getColumnModel();
      for (int i = 0; i < columnModel.getColumnCount(); i++) {
        TableColumn column = columnModel.getColumn(i);
        if (column.getResizable()) {
          column.setPreferredWidth(preferences.getInt(key + i, column.getPreferredWidth()));
        }
      }
    }
  }

  /**
   * Write the table column settings to the operating system from the supplied table.
   * @param dialog The {@link Dialog} to get the name of the settings.
   * @param table The {@link JTable} to get the settings.
   */
  public static void writeTableSettings(final Dialog dialog, final JTable table) {
    writeTableSettings(dialog.getName(), table);
  }

  /**
   * Write the table column settings to the operating system from the supplied table.
   * @param name The table name of the settings.
   * @param table The {@link JTable} to get the settings.
   */
  public static void writeTableSettings(String name, final JTable table) {
    if (name != null) {
      name = name.toLowerCase();
      String key = TABLE_KEY + "/" + name + "/" + COL_KEY;
      TableColumnModel columnModel = table.getColumnModel();
      for (int i = 0; i < columnModel.getColumnCount(); i++) {
        TableColumn column = columnModel.getColumn(i);
        if (column.getResizable()) {
          preferences.put(key + i, Integer.toString(column.getWidth()));
        }
      }
    }
  }

  // ******************************************************************
  // Setters and Getters
  // ******************************************************************

  /** @return The real name of the current user of this RevMan. */
  public static String getUserRealName() {
    if (userRealName == null) {
      String firstName = Setting.USER_FIRST_NAME.getStringValue();
      String middleInitials = Setting.USER_MIDDLE_INITIALS.getStringValue();
      String lastName = Setting.USER_LAST_NAME.getStringValue();
            
      userRealName = "";
      userRealName += (firstName.length() > 0 ? (firstName + " ") : "");
      userRealName += (middleInitials.length() > 0 ? (middleInitials + " ") : "");
      userRealName += lastName;      
      if (userRealName.length() == 0) {
        userRealName = Application.getString("EMPTY_NAME");
      }
    }
    return userRealName;
  }

  /**
   * Set the real name of the current user of this RevMan.
   * @param firstName The first name of the user.
   * @param middleIntials The middle initals of the user.
   * @param lastName The last name of the user.
   */
  public static void setUserRealName(final String firstName, final String middleIntials, final String lastName) {
    Setting.USER_FIRST_NAME.setValue(firstName);
    Setting.USER_MIDDLE_INITIALS.setValue(middleIntials);
    Setting.USER_LAST_NAME.setValue(lastName);
    userRealName = null;
  }

  /** @return The {@link Locale} for the text of this RevMan. */
  public static Locale getTextLocale() {
    if (textLocale == null) {
      readLocale();
    }
    return textLocale;
  }

  /** @return The {@link Locale} for the display of this RevMan. */
  public static Locale getLocale() {
    if (locale == null) {
      readLocale();
    }
    return locale;
  }

  /** Read the textLocale and locale settings from the operating system. */
  public static void readLocale() {
    textLocale = new Locale(Setting.TEXT_LOCALE_LANGUAGE.getStringValue(), Setting.TEXT_LOCALE_COUNTRY.getStringValue());
    locale = new Locale(Setting.LOCALE_LANGUAGE.getStringValue(), Setting.LOCALE_COUNTRY.getStringValue());
    Locale.setDefault(locale);
    Formatting.refresh();
    ResourceAdministrator.setPrintLocale(textLocale);
    Application.loadResources();
  }

  /** @return The style sheet used for viewing Documents. */
  public static String getStyleSheet() {
    return styleSheet;
  }
  
  /** Read the style sheet file from the name specified. */
  public static void readStyleSheet() {
    try {
      File cssFile = new File("css/" + Setting.CSS_FILE.getStringValue());
      if (!cssFile.exists()) {
        cssFile = new File("css/" + Setting.CSS_FILE.getDefaultValue());
      }
      styleSheet = new String(DocumentManager.loadFile(cssFile));
      RevManHTMLEditor htmlEditor = new RevManHTMLEditor();
      String style = "{background-color: " + Html.colorToHex(htmlEditor.getSelectionColor()) +
                     "; color: " + Html.colorToHex(htmlEditor.getSelectedTextColor()) + ";}";      
      styleSheet += ".selected, .selectedfixedcell, .selectedunpublishedcell " + style;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /** 
   * Add a filename to the recent files list. Adding a filename already in the 
   * list replaces its entry. 
   * @param filepath The full filepath of the file.
   */ 
  public static void addRecentFile(final String filepath) {
    recentFiles.put(filepath, new StringDatePair(filepath));
  } 
  
  /** 
   * Removes a filename from the recent files list.
   * @param filepath The full filepath of the file. 
   */ 
  public static void removeRecentFile(final String filepath) {
    recentFiles.remove(filepath);
  } 

  /** Removes all recent files from the recent list. */ 
  public static void removeRecentFiles() {
    recentFiles.clear();
  } 
  
  /** @return True if this instance of RevMan stores any recent files. */
  public static boolean hasRecentFiles() {
    return (recentFiles.size() > 0 && Setting.RECENT_FILES_MAX.getIntValue() > 0);
  }

  /** @return An ordered {@link Vector} of the most recent files opened in this instance of RevMan. */
  public static Vector<String> getRecentFiles() {
    int max = Setting.RECENT_FILES_MAX.getIntValue();
    Vector<String> filepaths = new Vector<String>();
    Vector<StringDatePair> sorted = new Vector<StringDatePair>(recentFiles.values());
    Collections.sort(sorted, new DatePair.DateComparator());
    for (int i = 0; i < sorted.size() && i < max; i++) {
      filepaths.add(sorted.get(i).getString());
    }
    return filepaths;
  }
  
  /**
   * @param filePath The file path of the opened document.
   * @return True if this file path is in the list of recent files.
   */
  public static boolean isRecentFile(final String filePath) {
    for (String path : recentFiles.keySet()) {
      if (path.equals(filePath)) { return true; }
    }
    return false;
  }
  
  /** 
   * Add a review title and id to the recent check ins list. Adding an item already in the 
   * list replaces its entry. 
   * @param id The Talrilix id of the review.
   * @param title The full title of the review.
   */ 
  public static void addRecentCheckIn(final String id, final String title) {
    recentCheckIns.put(id, new DatePair<Pair<String, String>>(new Pair<String, String>(id, title)));
  } 
  
  /** 
   * Removes a review title and id from the recent check in list.
   * @param id The Talrilix id of the review.
   */ 
  public static void removeRecentCheckIn(final String id) {
    recentCheckIns.remove(id);
  } 

  /** Removes all recent check ins from the recent list. */ 
  public static void removeRecentCheckIns() {
    recentCheckIns.clear();
  } 
  
  /** @return True if this instance of RevMan has any recently checked in Documents stored. */
  public static boolean hasRecentCheckIn() {
    return (recentCheckIns.size() > 0 && Setting.RECENT_CHECK_INS_MAX.getIntValue() > 0);
  }

  /** @return An ordered collection of the most recently checked in Documents. */
  public static Vector<Pair<String, String>> getRecentCheckIns() {
    int max = Setting.RECENT_CHECK_INS_MAX.getIntValue();
    Vector<Pair<String, String>> checkIns = new Vector<Pair<String, String>>();
    Vector<DatePair<Pair<String, String>>> sorted = new Vector<DatePair<Pair<String, String>>>(recentCheckIns.values());
    Collections.sort(sorted, new DatePair.DateComparator());
    for (int i = 0; i < sorted.size() && i < max; i++) {
      checkIns.add(new Pair<String, String>(sorted.get(i).getObject1().getObject1(), sorted.get(i).getObject1().getObject2()));
    }
    return checkIns;
  }

  /** @return The current directory. */
  public static String getCurrentDirectory() {
    return ("".equals(currentFileDirectory) ? null : currentFileDirectory);
  }

  /** @param directory The directory set as the current directory. */
  public static void setCurrentDirectory(final String directory) {
    currentFileDirectory = directory;
  }

  /** @return Whether the user wants to check spelling. */
  public static boolean getSpellChecking() {
    return Setting.SPELL_CHECKING.getBooleanValue();
  }

  /** @param enabled Whether the user wants to check spelling. */
  public static void setSpellChecking(final boolean enabled) {
    Setting.SPELL_CHECKING.setValue(enabled);
  }

  /** @return The {@link RevManSpellingSession} instance used for this RevMan. */
  public static RevManSpellingSession getSpellingSession() {
    if (spellingSession == null) {
      spellingSession = new RevManSpellingSession();
    }
    return spellingSession;
  }
  
  /** Forces the spelling session to be recreated. */
  public static void refreshSpellingSession() {
    spellingSession = null;
  }

  /** @return Whether to use the study centric view. */
  public static boolean getStudyCentric() {
    return Setting.USE_STUDY_CENTRIC_VIEW.getBooleanValue();
  }

  /** @return A flag for documents to know whether to track the users changes now. */
  public static boolean getTrackChanges() {
    return trackChanges;
  }
  
  /** @param enabled A flag for documents to know whether to track the users changes now. */
  public static void setTrackChanges(final boolean enabled) {
    trackChanges = enabled;
  }

  /** @return A flag for documents to know whether to validate changes now. */
  public static boolean getValidate() {
    return Setting.VALIDATE.getBooleanValue();
  }
  
  /** @param validate A flag for documents to know whether to validate changes now. */
  public static void setValidate(final boolean validate) {
    Setting.VALIDATE.setValue(validate);
  }
  
  /** @return A flag for documents to know whether to show the notes now. */
  public static boolean getShowNotes() {
    return showNotes;
  }

  /** @param showNotes A flag for documents to know whether to show the notes now. */
  public static void setShowNotes(final boolean showNotes) {
    Settings.showNotes = showNotes;
  }

  /** @return A flag for documents to know whether to show meta-analysis notes now. */
  public static boolean getShowMetaNotes() {
    return Setting.SHOW_META_NOTES.getBooleanValue();
  }
  
  /**@param showMetaNotes  A flag for documents to know whether to show meta-analysis notes now. */
  public static void setShowMetaNotes(final boolean showMetaNotes) {
    Setting.SHOW_META_NOTES.setValue(showMetaNotes);
  }

  /** @return A flag for sections to know whether to show the text split now. */
  public static boolean getShowTextSplit() {
    return showTextSplit;
  }

  /** @param showTextSplit A flag for sections to know whether to show the text split now. */
  public static void setShowTextSplit(final boolean showTextSplit) {
    Settings.showTextSplit = showTextSplit;
  }
  
  /** @return The user name of the logged on IMS user. */
  public static String getIMSUserName() {
    if (userName != null) {
      return userName;
    } 
    return Setting.IMS_USERNAME.getStringValue();
  }

  /**
   * Sets the IMS username.
   * @param newUserName The username of the logged on IMS user. 
   * @param persistent True if the username should be stored after shutdown.
   */
  public static void setIMSUserName(final String newUserName, final boolean persistent) {
    userName = newUserName;
    if (persistent) {
      Setting.IMS_USERNAME.setValue(userName);
    } else {
      Setting.IMS_USERNAME.setValue("");
    }
  }

  /** @return The password of the logged on IMS user. */
  public static String getIMSPassword() {
    if (password != null) {
      return password;
    }
    return decrypt(Setting.IMS_PASSWORD.getStringValue());
  }

  /**
   * Sets the IMS password.
   * @param newPassword The password of the logged on IMS user. 
   * @param persistent True if the password should be stored after shutdown.
   */
  public static void setIMSPassword(final String newPassword, final boolean persistent) {
    password = newPassword;
    if (persistent) {
      Setting.IMS_PASSWORD.setValue(encrypt(password));
    } else {
      Setting.IMS_PASSWORD.setValue("");
    }
  }
  
  /** @return The password for the proxy. */
  public static String getProxyPassword() {
    return decrypt(Setting.PROXY_PASSWORD.getStringValue());
  }

  /** @param newPassword The password for the proxy, stored scrambled. */
  public static void setProxyPassword(final String newPassword) {
    Setting.PROXY_PASSWORD.setValue(encrypt(newPassword));
  }

  /** 
   * Scrambles a string for light security.
   * @param s The string to scramble.
   * @return A weak encrypted version.
   */
  private static String encrypt(final String s) {
    if (s != null && s.length() > 0) {
      byte[] sbytes = s.getBytes();
      byte[] encrypted = new byte[sbytes.length];
      for (int i = 0; i < sbytes.length; i++) {
        byte dataByte = sbytes[i];
        byte keyByte = (byte) ENCRYPTION_KEY.charAt(i % ENCRYPTION_KEY.length());
        encrypted[i] =  (byte) (dataByte ^ keyByte);
      }
      return Base64.encode(encrypted);
    }
    return "";
  }

  /**
   * Unscrambles a weak encrypted string.
   * @param s The string to descramble.
   * @return The decrypted version.
   */
  private static String decrypt(final String s) {
    if (s != null && s.length() > 0) {
      byte[] encrypted = Base64.decode(s);
      if (encrypted != null) {
        for (int i = 0; i < encrypted.length; i++) {
          byte dataByte = (byte) encrypted[i];
          byte keyByte = (byte) (ENCRYPTION_KEY.charAt(i % ENCRYPTION_KEY.length()));
          encrypted[i] =  (byte) (dataByte ^ keyByte);
        }
        return new String(encrypted);
      }
    }
    return "";
  }
  
  /** 
   * Adds a backup file to the list, unless it is already there. 
   * @param backupFile The backup file added to the list.
   */
  public static void addBackupFile(final File backupFile) {
    Vector<File> files = getBackupFiles();
    for (File file : files) {
      if (file.getPath().equals(backupFile.getPath())) { return; }
    }
    files.add(backupFile);
    setBackupFiles(files);
  }
  
  /** 
   * Removes a backup file from the list.
   * @param backupFile The backup file removed from the list.
   */ 
  public static void removeBackupFile(final File backupFile) {
    Vector<File> files = getBackupFiles();
    Iterator<File> iterator = files.iterator();
    while (iterator.hasNext()) {
      File file = iterator.next();
      if (file.getPath().equals(backupFile.getPath())) {
        iterator.remove();
      }
    }
    setBackupFiles(files);
  }

  /** @return The {@link Vector} of existing backup files. */
  public static Vector<File> getBackupFiles() {
    Vector<File> files = new Vector<File>();    
    String[] paths = preferences.get(Setting.BACKUP_FILES.getKey(), (String) Setting.BACKUP_FILES.getDefaultValue()).split(";");
    for (String path : paths) {
      if (path.length() > 0) {
        File file =  new File(path);
        if (file.exists()) {
          files.add(file);
        }        
      }
    }
    return files;    
  }

  /**
   * Replaces the stored backup files with the supplied ones.
   * @param files The {@link Vector} of backup files.
   */
  public static void setBackupFiles(final Vector<File> files) {
    StringBuffer paths = new StringBuffer();
    Iterator<File> i = files.iterator();
    while (i.hasNext()) {
      paths.append(i.next().getPath());
      if (i.hasNext()) {
        paths.append(";");
      }
    }
    Setting.BACKUP_FILES.setValue(paths.toString());
    preferences.put(Setting.BACKUP_FILES.getKey(), paths.toString());
  }
  
  /** @param show Whether to show the risk of bias assessment in the forest plots. */
  public static void setShowRob(final boolean show) {
    if (show != Setting.SHOW_ROB_IN_FOREST_PLOTS.getBooleanValue()) {
      Setting.SHOW_ROB_IN_FOREST_PLOTS.setValue(show);
      // Repaint all forest displays in open documents
      for (Document document : Application.getDocumentManager().getDocuments()) {
        if (document instanceof IntMetReview) {
          IntMetReview intMetReview = (IntMetReview) document; 
          document.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, intMetReview.getQualityItems(), intMetReview.getTables(), document, false));
        }
      }
    }
  }

}
