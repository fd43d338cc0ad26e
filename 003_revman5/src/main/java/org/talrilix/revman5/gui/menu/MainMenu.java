/*
 * Builds the application's menu bar from action objects passed in by the caller. Each action
 * becomes an item, in a fixed order, across the File, Edit, Format, View, Tools, Table, Window and
 * Help menus, with mnemonics and keyboard shortcuts. The constructor does all the work: it creates
 * the menus, reads the non-Talrilix mode setting and the Mac platform flag to decide which items
 * to include, and adds each menu to the bar as it is finished. Afterwards two menus stay live: the
 * Reopen submenu, re-enabled or disabled each time the File menu opens through the listener
 * methods, and the Table menu, which callers show or hide. Both flags are read only during
 * construction, so changing them later does not alter a bar that already exists.
 */
package org.talrilix.revman5.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.action.edit.AcceptOrRejectChangesAction;
import org.talrilix.revman5.gui.action.edit.ClearAction;
import org.talrilix.revman5.gui.action.edit.CopyAction;
import org.talrilix.revman5.gui.action.edit.CutAction;
import org.talrilix.revman5.gui.action.edit.FindAction;
import org.talrilix.revman5.gui.action.edit.FindLinksAction;
import org.talrilix.revman5.gui.action.edit.GlobalReplaceAction;
import org.talrilix.revman5.gui.action.edit.PasteAction;
import org.talrilix.revman5.gui.action.edit.RedoAction;
import org.talrilix.revman5.gui.action.edit.ReplaceAction;
import org.talrilix.revman5.gui.action.edit.SelectAllAction;
import org.talrilix.revman5.gui.action.edit.SpellCheckAction;
import org.talrilix.revman5.gui.action.edit.SpellCheckContinuousAction;
import org.talrilix.revman5.gui.action.edit.TrackChangesAction;
import org.talrilix.revman5.gui.action.edit.UndoAction;
import org.talrilix.revman5.gui.action.edit.WordCountAction;
import org.talrilix.revman5.gui.action.file.BackupAction;
import org.talrilix.revman5.gui.action.file.CheckInAction;
import org.talrilix.revman5.gui.action.file.CheckOutAction;
import org.talrilix.revman5.gui.action.file.CloseAction;
import org.talrilix.revman5.gui.action.file.DOIAction;
import org.talrilix.revman5.gui.action.file.ExitAction;
import org.talrilix.revman5.gui.action.file.ExportAnalysisDataAction;
import org.talrilix.revman5.gui.action.file.ExportReferencesAction;
import org.talrilix.revman5.gui.action.file.ExportTextOfReviewAction;
import org.talrilix.revman5.gui.action.file.ImportReferencesAction;
import org.talrilix.revman5.gui.action.file.ImportSofTableAction;
import org.talrilix.revman5.gui.action.file.ImportStudiesAction;
import org.talrilix.revman5.gui.action.file.ImportTextOfReviewAction;
import org.talrilix.revman5.gui.action.file.MyReviewsAction;
import org.talrilix.revman5.gui.action.file.NewAction;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.gui.action.file.PageSetupAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.action.file.PublicationFormReportAction;
import org.talrilix.revman5.gui.action.file.SaveAction;
import org.talrilix.revman5.gui.action.file.SaveAsAction;
import org.talrilix.revman5.gui.action.file.StatusReportAction;
import org.talrilix.revman5.gui.action.file.ValidationReportAction;
import org.talrilix.revman5.gui.action.file.WileyPDFPreviewAction;
import org.talrilix.revman5.gui.action.format.AnalysisResultsAction;
import org.talrilix.revman5.gui.action.format.BoldAction;
import org.talrilix.revman5.gui.action.format.BulletedListAction;
import org.talrilix.revman5.gui.action.format.IndentAction;
import org.talrilix.revman5.gui.action.format.ItalicAction;
import org.talrilix.revman5.gui.action.format.LinkAction;
import org.talrilix.revman5.gui.action.format.MarkerAction;
import org.talrilix.revman5.gui.action.format.OrderedListAction;
import org.talrilix.revman5.gui.action.format.OutdentAction;
import org.talrilix.revman5.gui.action.format.StyleAction;
import org.talrilix.revman5.gui.action.format.SubscriptAction;
import org.talrilix.revman5.gui.action.format.SuperscriptAction;
import org.talrilix.revman5.gui.action.format.SymbolAction;
import org.talrilix.revman5.gui.action.format.UnderlineAction;
import org.talrilix.revman5.gui.action.format.UnlinkAction;
import org.talrilix.revman5.gui.action.format.table.AlignBottomAction;
import org.talrilix.revman5.gui.action.format.table.AlignCenterAction;
import org.talrilix.revman5.gui.action.format.table.AlignLeftAction;
import org.talrilix.revman5.gui.action.format.table.AlignMiddleAction;
import org.talrilix.revman5.gui.action.format.table.AlignRightAction;
import org.talrilix.revman5.gui.action.format.table.AlignTopAction;
import org.talrilix.revman5.gui.action.format.table.DeleteColumnsAction;
import org.talrilix.revman5.gui.action.format.table.DeleteRowsAction;
import org.talrilix.revman5.gui.action.format.table.DeleteTableAction;
import org.talrilix.revman5.gui.action.format.table.InsertColumnLeftAction;
import org.talrilix.revman5.gui.action.format.table.InsertColumnRightAction;
import org.talrilix.revman5.gui.action.format.table.InsertRowAboveAction;
import org.talrilix.revman5.gui.action.format.table.InsertRowBelowAction;
import org.talrilix.revman5.gui.action.format.table.InsertTableAction;
import org.talrilix.revman5.gui.action.format.table.MergeCellsAction;
import org.talrilix.revman5.gui.action.format.table.MoveToAdditionalTablesAction;
import org.talrilix.revman5.gui.action.format.table.SelectTableAction;
import org.talrilix.revman5.gui.action.format.table.SplitCellsAction;
import org.talrilix.revman5.gui.action.format.table.ToggleTableHeaderAction;
import org.talrilix.revman5.gui.action.help.AboutAction;
import org.talrilix.revman5.gui.action.help.CheckForUpdatesAction;
import org.talrilix.revman5.gui.action.help.HandbookAction;
import org.talrilix.revman5.gui.action.help.OpenLearningMaterialAction;
import org.talrilix.revman5.gui.action.help.ReportProblemAction;
import org.talrilix.revman5.gui.action.help.RevManForumAction;
import org.talrilix.revman5.gui.action.help.RevManWebSiteAction;
import org.talrilix.revman5.gui.action.help.StatMethodsAction;
import org.talrilix.revman5.gui.action.help.StatMethodsCalculatorAction;
import org.talrilix.revman5.gui.action.help.StyleGuideAction;
import org.talrilix.revman5.gui.action.help.SuggestionAction;
import org.talrilix.revman5.gui.action.tools.OptionsAction;
import org.talrilix.revman5.gui.action.tools.ValidateAction;
import org.talrilix.revman5.gui.action.view.MetaNotesAction;
import org.talrilix.revman5.gui.action.view.NotesAction;
import org.talrilix.revman5.gui.action.view.RefreshAction;
import org.talrilix.revman5.gui.action.view.SplitTextAction;
import org.talrilix.revman5.gui.action.window.ArrangeAllAction;
import org.talrilix.revman5.gui.action.window.CloseAllEditorsAction;
import org.talrilix.revman5.gui.action.window.CloseAllOtherEditorsAction;
import org.talrilix.revman5.gui.action.window.TileHorizontalAction;
import org.talrilix.revman5.gui.action.window.TileVerticalAction;

/**
 * Serves as its own listener for the File menu, so the same object both holds the menus and reacts
 * when the File menu is opened.
 */
public class MainMenu extends JMenuBar implements MenuListener {

  /**
   * Created with its localized title when the field is initialized, unlike the other menus, which
   * the constructor creates; the constructor only fills this one with items.
   */
  private JMenu fileMenu = new JMenu(Application
      .getString("MN_FILE"));

  /**
   * Kept so menuSelected can enable or disable the Reopen submenu. It is assigned in the
   * constructor before the listener is registered, so it is already set when the first menu event
   * arrives.
   */
  private JMenu reopenMenu;

  private JMenu editMenu;

  private JMenu viewMenu;

  private JMenu formatMenu;

  private JMenu toolsMenu;

  /**
   * Kept so setTableMenuVisible can show or hide the whole Table menu after construction.
   */
  private JMenu tableMenu;

  private JMenu windowMenu;

  private JMenu helpMenu;

  /**
   * Creates new menu bar with all menu items specified.
   */
  public MainMenu(NewAction newAction, OpenAction openAction, CloseAction closeAction,
      SaveAction saveAction, SaveAsAction saveAsAction, MyReviewsAction myReviewsAction,
      CheckOutAction checkOutAction, CheckInAction checkInAction, BackupAction backupAction,
      ImportTextOfReviewAction importTextOfReviewAction, ImportReferencesAction importReferencesAction,
      ImportStudiesAction importStudiesAction, ImportSofTableAction importSofTableAction,
      ExportTextOfReviewAction exportTextOfReviewAction, ExportReferencesAction exportReferencesAction,
      ExportAnalysisDataAction exportAnalysisDataAction, StatusReportAction statusReportAction,
      ValidationReportAction validationReportAction, PublicationFormReportAction publicationFormReportAction,
      DOIAction doiAction, PageSetupAction pageSetupAction, PrintAction printAction,
      WileyPDFPreviewAction wileyPDFPreviewAction, ExitAction exitAction, UndoAction undoAction,
      RedoAction redoAction, CutAction cutAction, CopyAction copyAction, PasteAction pasteAction,
      ClearAction clearAction, SelectAllAction selectAllAction, FindAction findAction,
      ReplaceAction replaceAction, GlobalReplaceAction globalReplaceAction, StyleAction styleAction,
      BoldAction boldAction, ItalicAction italicAction, UnderlineAction underlineAction,
      SuperscriptAction superscriptAction, SubscriptAction subscriptAction,
      MarkerAction markerAction, BulletedListAction bulletedListAction,
      OrderedListAction orderedListAction, IndentAction indentAction,
      OutdentAction outdentAction, LinkAction linkAction, UnlinkAction unlinkAction,
      SymbolAction symbolAction, AnalysisResultsAction analysisResultsAction,
      ValidateAction validateAction, SpellCheckContinuousAction spellCheckContinuousAction,
      TrackChangesAction trackChangesAction, SpellCheckAction spellCheckAction,
      AcceptOrRejectChangesAction acceptOrRejectChangesAction, FindLinksAction findLinksAction,
      WordCountAction wordCountAction, OptionsAction optionsAction,
      TileHorizontalAction tileHorizontalAction, TileVerticalAction tileVerticalAction,
      ArrangeAllAction arrangeAllAction, InsertTableAction insertTableAction,
      SelectTableAction selectTableAction, DeleteTableAction deleteTableAction,
      MoveToAdditionalTablesAction moveToAdditionalTablesAction,
      AlignLeftAction alignLeftAction, AlignCenterAction alignCenterAction,
      AlignRightAction alignRightAction, AlignTopAction alignTopAction,
      AlignMiddleAction alignMiddleAction, AlignBottomAction alignBottomAction,
      InsertRowAboveAction insertRowAboveAction, InsertRowBelowAction insertRowBelowAction,
      InsertColumnLeftAction insertColumnLeftAction, InsertColumnRightAction insertColumnRightAction,
      DeleteRowsAction deleteRowsAction, DeleteColumnsAction deleteColumnsAction,
      MergeCellsAction mergeCellsAction, SplitCellsAction splitCellsAction,
      ToggleTableHeaderAction toggleTableHeaderAction, NotesAction notesAction,
      MetaNotesAction metaNotesAction, SplitTextAction splitTextAction,
      RefreshAction refreshAction, CloseAllEditorsAction closeAllEditorsAction,
      CloseAllOtherEditorsAction closeAllOtherEditorsAction, HandbookAction handbookIntAction,
      HandbookAction handbookDtaAction, StatMethodsAction statMethodsAction,
      StatMethodsCalculatorAction statMethodsCalculatorAction, OpenLearningMaterialAction openLearningMaterialAction,
      StyleGuideAction styleGuideAction, RevManWebSiteAction revmanWebSiteAction,
      RevManForumAction revmanForumAction, ReportProblemAction reportProblemAction,
      SuggestionAction suggestionAction, CheckForUpdatesAction checkForUpdatesAction,
      AboutAction aboutAction) {
    // Reused for every item: JMenu.add(Action) builds a JMenuItem from the action and returns it,
    // so each following setAccelerator or setMnemonic call applies to the item just added.
    JMenuItem menuItem;

    // ==== File menu
    fileMenu.setMnemonic(KeyEvent.VK_F);
    // Items appear in the order they are added, and separators appear wherever addSeparator is
    // called between adds, so moving an add call moves the item in the menu.
    menuItem = fileMenu.add(newAction);
    // An accelerator combines a key with the application's menu shortcut mask and fires the action
    // without opening the menu; a mnemonic only works while the menu is open.
    menuItem
        .setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_N,
            Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_N);
    menuItem = fileMenu.add(openAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_O);
    // ReopenMenu is added as a submenu whose enabled state is not fixed here; menuSelected
    // recomputes it each time the File menu opens.
    reopenMenu = new ReopenMenu();
    reopenMenu.setMnemonic(KeyEvent.VK_R);
    fileMenu.add(reopenMenu);
    menuItem = fileMenu.add(closeAction);
    menuItem.setMnemonic(KeyEvent.VK_C);
    fileMenu.addSeparator();
    menuItem = fileMenu.add(saveAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_S);
    menuItem = fileMenu.add(saveAsAction);
    menuItem.setMnemonic(KeyEvent.VK_A);
    fileMenu.addSeparator();
    // In non-Talrilix mode the review management items are left out, together with their trailing
    // separator. Keeping the separator inside this block stops two separators from appearing next
    // to each other.
    if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
        menuItem = fileMenu.add(myReviewsAction);
        menuItem.setMnemonic(KeyEvent.VK_M);
        menuItem = fileMenu.add(checkOutAction);
        menuItem.setMnemonic(KeyEvent.VK_T);
        menuItem = fileMenu.add(checkInAction);
        menuItem.setMnemonic(KeyEvent.VK_I);
        menuItem = fileMenu.add(backupAction);
        menuItem.setMnemonic(KeyEvent.VK_B);
        fileMenu.addSeparator();
    }

    // Import, Export and Reports are submenus with their own icons. Item mnemonics act only while
    // their own submenu is open, which is why letters such as T and R are reused in both Import
    // and Export.
    JMenu importMenu = new JMenu(Application.getString("MN_IMPORT"));
    importMenu.setIcon(Images.IMPORT_ICON);
    importMenu.setMnemonic(KeyEvent.VK_M);
    menuItem = importMenu.add(importTextOfReviewAction);
    menuItem.setMnemonic(KeyEvent.VK_T);
    menuItem = importMenu.add(importSofTableAction);
    menuItem.setMnemonic(KeyEvent.VK_S);
    menuItem = importMenu.add(importReferencesAction);
    menuItem.setMnemonic(KeyEvent.VK_R);
    menuItem = importMenu.add(importStudiesAction);
    menuItem.setMnemonic(KeyEvent.VK_U);
    // Added after all its items. In non-Talrilix mode it follows the separator after Save As
    // directly, because the review management block and its separator are skipped.
    fileMenu.add(importMenu);

    JMenu exportMenu = new JMenu(Application.getString("MN_EXPORT"));
    exportMenu.setIcon(Images.EXPORT_ICON);
    exportMenu.setMnemonic(KeyEvent.VK_E);
    menuItem = exportMenu.add(exportTextOfReviewAction);
    menuItem.setMnemonic(KeyEvent.VK_T);
    menuItem = exportMenu.add(exportReferencesAction);
    menuItem.setMnemonic(KeyEvent.VK_R);
    menuItem = exportMenu.add(exportAnalysisDataAction);
    menuItem.setMnemonic(KeyEvent.VK_A);
    fileMenu.add(exportMenu);

    fileMenu.addSeparator();

    // In non-Talrilix mode this submenu ends up with two entries; in the other mode it has four.
    JMenu reportsMenu = new JMenu(Application.getString("MN_REPORTS"));
    reportsMenu.setIcon(Images.REPORTS_ICON);
    reportsMenu.setMnemonic(KeyEvent.VK_R);
    menuItem = reportsMenu.add(statusReportAction);
    menuItem.setMnemonic(KeyEvent.VK_S);
    menuItem = reportsMenu.add(validationReportAction);
    menuItem.setMnemonic(KeyEvent.VK_V);
    
    // Publication form and DOI reports are added only outside non-Talrilix mode. The status and
    // validation reports are always present.
    if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
        menuItem = reportsMenu.add(publicationFormReportAction);
        menuItem.setMnemonic(KeyEvent.VK_P);
        menuItem = reportsMenu.add(doiAction);
        menuItem.setMnemonic(KeyEvent.VK_D);
    }
    fileMenu.add(reportsMenu);
    
    fileMenu.addSeparator();
    menuItem = fileMenu.add(pageSetupAction);
    menuItem.setMnemonic(KeyEvent.VK_U);
    menuItem = fileMenu.add(printAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_P);
    // The Wiley PDF preview item follows the same non-Talrilix rule as the other mode-dependent
    // items.
    if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
        menuItem = fileMenu.add(wileyPDFPreviewAction);
        menuItem.setMnemonic(KeyEvent.VK_W);
    }

    // On Mac both the separator and Exit are skipped, so the File menu then ends with Print or the
    // Wiley PDF preview item instead of a trailing separator.
    if (!Application.IS_MAC) {
        fileMenu.addSeparator();
        menuItem = fileMenu.add(exitAction);
        menuItem.setMnemonic(KeyEvent.VK_X);
    }

    // Menus appear on the bar left to right in the order add is called, so File comes first and
    // Help last.
    add(fileMenu);
    // The File menu is the only menu with this object as its listener, so menuSelected runs only
    // when File opens. It is registered after the menu has been fully built and added to the bar.
    fileMenu.addMenuListener(this);

    // ==== Edit menu
    editMenu = new JMenu(Application.getString("MN_EDIT"));
    editMenu.setMnemonic(KeyEvent.VK_E);
    menuItem = editMenu.add(undoAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_U);
    menuItem = editMenu.add(redoAction);
    // Redo uses the same Z key as Undo, with Shift added to the menu shortcut mask by bitwise OR,
    // so the two shortcuts differ only by Shift.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK | ActionEvent.SHIFT_MASK));
    menuItem.setMnemonic(KeyEvent.VK_R);
    editMenu.addSeparator();
    menuItem = editMenu.add(cutAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_T);
    menuItem = editMenu.add(copyAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_C);
    menuItem = editMenu.add(pasteAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_P);
    editMenu.addSeparator();
    menuItem = editMenu.add(clearAction);
    // A modifier value of 0 binds the plain Delete key, so Clear needs no modifier.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    menuItem.setMnemonic(KeyEvent.VK_A);
    menuItem = editMenu.add(selectAllAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_L);
    editMenu.addSeparator();
    menuItem = editMenu.add(findAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_F);
    menuItem = editMenu.add(replaceAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_E);
    // Global Replace gets a mnemonic but no accelerator, unlike Find and Replace just above.
    menuItem = editMenu.add(globalReplaceAction);
    menuItem.setMnemonic(KeyEvent.VK_G);
    editMenu.addSeparator();
    menuItem = editMenu.add(linkAction);
    menuItem.setMnemonic(KeyEvent.VK_I);
    menuItem = editMenu.add(unlinkAction);
    menuItem.setMnemonic(KeyEvent.VK_M);
    // Find links is the only link-related item given an accelerator: the L key with the menu
    // shortcut mask.
    menuItem = editMenu.add(findLinksAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    menuItem.setMnemonic(KeyEvent.VK_L);
    menuItem = editMenu.add(symbolAction);
    menuItem.setMnemonic(KeyEvent.VK_Y);
    menuItem = editMenu.add(analysisResultsAction);
    menuItem.setMnemonic(KeyEvent.VK_A);
    add(editMenu);

    // ==== Format menu
    formatMenu = new JMenu(Application.getString("MN_FORMAT"));
    formatMenu.setMnemonic(KeyEvent.VK_O);
    // StyleMenu is built from the single style action and becomes the first Format entry, followed
    // by a separator.
    JMenu styleMenu = new StyleMenu(styleAction);
    styleMenu.setMnemonic(KeyEvent.VK_S);
    formatMenu.add(styleMenu);
    formatMenu.addSeparator();
    // Text formats use MenuToggleItem instead of a plain item, so each entry carries a selected
    // state. The item is constructed first and added afterwards, so accelerators and mnemonics are
    // set on it directly rather than on the return value of add.
    MenuToggleItem toggleMenu = new MenuToggleItem(boldAction);
    toggleMenu.setMnemonic(KeyEvent.VK_B);
    toggleMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    formatMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(italicAction);
    toggleMenu.setMnemonic(KeyEvent.VK_I);
    toggleMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    formatMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(underlineAction);
    toggleMenu.setMnemonic(KeyEvent.VK_U);
    toggleMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    formatMenu.add(toggleMenu);
    // Superscript and subscript get mnemonics only, with no accelerator.
    toggleMenu = new MenuToggleItem(superscriptAction);
    toggleMenu.setMnemonic(KeyEvent.VK_S);
    formatMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(subscriptAction);
    toggleMenu.setMnemonic(KeyEvent.VK_C);
    formatMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(markerAction);
    toggleMenu.setMnemonic(KeyEvent.VK_M);
    toggleMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 
        Application.MENU_SHORTCUT_KEYBOARD_MASK));
    formatMenu.add(toggleMenu);
    formatMenu.addSeparator();

    toggleMenu = new MenuToggleItem(bulletedListAction);
    toggleMenu.setMnemonic(KeyEvent.VK_L);
    formatMenu.add(toggleMenu);

    toggleMenu = new MenuToggleItem(orderedListAction);
    toggleMenu.setMnemonic(KeyEvent.VK_O);
    formatMenu.add(toggleMenu);

    // Indent and outdent are added as plain items, unlike the list formats above, so they show no
    // selected state.
    menuItem = formatMenu.add(indentAction);
    menuItem.setMnemonic(KeyEvent.VK_D);
    menuItem = formatMenu.add(outdentAction);
    menuItem.setMnemonic(KeyEvent.VK_T);
    add(formatMenu);
    
    // ==== View menu
    viewMenu = new JMenu(Application.getString("MN_VIEW"));
    viewMenu.setMnemonic(KeyEvent.VK_V);
    // Meta Notes
    MenuToggleItem menuToggleItem = new MenuToggleItem(metaNotesAction);
    menuToggleItem.setSelected(Settings.getShowMetaNotes());
    menuToggleItem.setMnemonic(KeyEvent.VK_M);
    viewMenu.add(menuToggleItem);

    // Notes
    menuToggleItem = new MenuToggleItem(notesAction);
    menuToggleItem.setMnemonic(KeyEvent.VK_N);
    viewMenu.add(menuToggleItem);
    viewMenu.addSeparator();

    // Split text in editor
    menuToggleItem = new MenuToggleItem(splitTextAction);
    menuToggleItem.setMnemonic(KeyEvent.VK_S);
    viewMenu.add(menuToggleItem);
    viewMenu.addSeparator();

    menuItem = viewMenu.add(refreshAction);
    // F5 with no modifier triggers Refresh.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    menuItem.setMnemonic(KeyEvent.VK_R);

    add(viewMenu);
    
    // ==== Tools menu
    toolsMenu = new JMenu(Application.getString("MN_TOOLS")); 
    toolsMenu.setMnemonic(KeyEvent.VK_T);
    // Validate, continuous spell check and track changes are toggle items. The Spell check item
    // below is a plain item bound to F7 with no modifier.
    toggleMenu = new MenuToggleItem(validateAction);
    toggleMenu.setMnemonic(KeyEvent.VK_V);
    toolsMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(spellCheckContinuousAction);
    toggleMenu.setMnemonic(KeyEvent.VK_S);
    toolsMenu.add(toggleMenu);
    toggleMenu = new MenuToggleItem(trackChangesAction);
    toggleMenu.setMnemonic(KeyEvent.VK_T);
    toolsMenu.add(toggleMenu);
    toolsMenu.addSeparator();
    menuItem = toolsMenu.add(spellCheckAction);
    menuItem.setMnemonic(KeyEvent.VK_C);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
    menuItem = toolsMenu.add(acceptOrRejectChangesAction);
    menuItem.setMnemonic(KeyEvent.VK_A);
    toolsMenu.addSeparator();
    menuItem = toolsMenu.add(wordCountAction);
    menuItem.setMnemonic(KeyEvent.VK_W);
    // On Mac, Options and the separator before it are both left out, so the Tools menu then ends
    // with Word count.
    if (!Application.IS_MAC) {
        toolsMenu.addSeparator();
        menuItem = toolsMenu.add(optionsAction);
        menuItem.setMnemonic(KeyEvent.VK_O);
    }
    
    add(toolsMenu);

    // ==== Table menu
    tableMenu = new JMenu(Application.getString("MN_TABLE"));
    // Only the menu itself gets a mnemonic here. Its items get no mnemonic or accelerator in this
    // code, so the label, icon and keys they show come from the properties of each action, as
    // Swing reads them when building an item from an Action.
    tableMenu.setMnemonic(KeyEvent.VK_A);
    tableMenu.add(insertTableAction);
    tableMenu.add(selectTableAction);
    tableMenu.add(deleteTableAction);
    tableMenu.add(moveToAdditionalTablesAction);
    tableMenu.addSeparator();
    tableMenu.add(alignLeftAction);
    tableMenu.add(alignCenterAction);
    tableMenu.add(alignRightAction);
    tableMenu.addSeparator();
    tableMenu.add(alignTopAction);
    tableMenu.add(alignMiddleAction);
    tableMenu.add(alignBottomAction);
    tableMenu.addSeparator();
    tableMenu.add(insertRowAboveAction);
    tableMenu.add(insertRowBelowAction);
    tableMenu.add(insertColumnLeftAction);
    tableMenu.add(insertColumnRightAction);
    tableMenu.addSeparator();
    tableMenu.add(deleteRowsAction);
    tableMenu.add(deleteColumnsAction);
    tableMenu.addSeparator();
    tableMenu.add(mergeCellsAction);
    tableMenu.add(splitCellsAction);
    tableMenu.addSeparator();
    tableMenu.add(toggleTableHeaderAction);
    add(tableMenu);

    // ==== Window menu
    windowMenu = new WindowMenu(tileHorizontalAction, tileVerticalAction, arrangeAllAction,
        closeAllEditorsAction, closeAllOtherEditorsAction);
    add(windowMenu);

    // ==== Help menu
    helpMenu = new JMenu(Application.getString("MN_HELP"));
    helpMenu.setMnemonic(KeyEvent.VK_H);
    // The general help entry is a HelpMenuItem rather than an item built from an action. It is
    // given a null help id and bound to F1 with no modifier.
    HelpMenuItem helpMenuItem = new HelpMenuItem();
    helpMenuItem.setHelpId(null);
    helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    helpMenu.add(helpMenuItem);
    helpMenu.addSeparator();
    // handbookIntAction and handbookDtaAction share the type HandbookAction, so only their
    // position in the parameter list tells them apart. Passing them in swapped order would swap
    // which one opens on F2 and which on F3, with no compile error.
    menuItem = helpMenu.add(handbookIntAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    menuItem = helpMenu.add(handbookDtaAction);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
    menuItem = helpMenu.add(statMethodsAction);
    // From here on each Help entry gets a mnemonic; the general help item and the two handbook
    // items above have only function-key accelerators.
    menuItem.setMnemonic(KeyEvent.VK_A);
    menuItem = helpMenu.add(statMethodsCalculatorAction);
    menuItem.setMnemonic(KeyEvent.VK_L);
    menuItem = helpMenu.add(openLearningMaterialAction);
    menuItem.setMnemonic(KeyEvent.VK_O);
    // The style guide is offered only outside non-Talrilix mode.
    if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
        menuItem = helpMenu.add(styleGuideAction);
        menuItem.setMnemonic(KeyEvent.VK_S);
    }
    helpMenu.addSeparator();
    menuItem = helpMenu.add(reportProblemAction);
    menuItem.setMnemonic(KeyEvent.VK_P);
    helpMenu.addSeparator();
    menuItem = helpMenu.add(checkForUpdatesAction);
    menuItem.setMnemonic(KeyEvent.VK_C);
    // On Mac, About and its separator are skipped, so the Help menu then ends with Check for
    // updates.
    if (!Application.IS_MAC) {
        helpMenu.addSeparator();
        menuItem = helpMenu.add(aboutAction);
        menuItem.setMnemonic(KeyEvent.VK_A);
    }

    add(helpMenu);
  }

  /**
   * Hides or shows the whole Table menu on the bar. The menu and its items stay built either way,
   * so showing it again needs no rebuild.
   */
  public void setTableMenuVisible(boolean state) {
      tableMenu.setVisible(state);
  }

  // MenuListener interface
  public void menuSelected(MenuEvent e) {
    // Runs each time the File menu opens. Reopen is enabled if Settings reports a recent file or a
    // recent check-in, and disabled only when both are false; for example, no recent files but one
    // recent check-in gives false || true, which enables it.
    reopenMenu.setEnabled(Settings.hasRecentFiles() || Settings.hasRecentCheckIn());
  }

  /**
   * Required by MenuListener. Closing the File menu needs no work, because the Reopen state is
   * recomputed the next time it opens.
   */
  public void menuDeselected(MenuEvent e) {
  }

  /**
   * Left empty for the same reason as menuDeselected: a cancelled File menu leaves nothing to
   * update.
   */
  public void menuCanceled(MenuEvent e) {
  }
}
