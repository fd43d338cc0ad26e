/*
 * Main application window: it creates one set of action objects and shares them among the menu
 * bar, the toolbar and any table context menus, then hosts editors and dialogs as internal frames
 * inside a desktop pane. Window position and size come from the stored settings when it is built
 * and are written back when the user closes the window, after which the exit action takes over. As
 * internal frames gain and lose focus, the listener methods switch the document actions on or off
 * to suit the window manager's active document. They also keep a list of frames in activation
 * order, so closing a frame reselects the most recently active one still open.
 */
package org.talrilix.revman5.gui.form;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings.Setting;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.gui.action.BackAction;
import org.talrilix.revman5.gui.action.ForwardAction;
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
import org.talrilix.revman5.gui.action.format.StickyMarkerAction;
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
import org.talrilix.revman5.gui.component.RevManStatusBar;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.menu.MainMenu;
import org.talrilix.revman5.gui.menu.context.HtmlTableContextMenu;
import org.talrilix.revman5.gui.toolbar.MainToolBar;

/**
 * Acts as its own listener for both window events and internal frame events. It registers for
 * window events in the constructor and on each internal frame passed to addInternalFrame.
 */
public class MainForm extends JFrame implements InternalFrameListener, WindowListener {
	/**
	 * Read once when the class loads. It is used only to ask for the active document when a frame
	 * is activated.
	 */
	private static WindowManager windowManager = Application.getWindowManager();

	// file menu and toolbar actions
	private NewAction newAction = new NewAction(true);
	private OpenAction openAction = new OpenAction(true);
	private CloseAction closeAction = new CloseAction(false);
	private SaveAction saveAction = new SaveAction(false);
	private SaveAsAction saveAsAction = new SaveAsAction(false);
	private CheckOutAction checkOutAction = new CheckOutAction(true);
	private MyReviewsAction myReviewsAction = new MyReviewsAction(true);
	private CheckInAction checkInAction = new CheckInAction(false);
	private BackupAction backupAction = new BackupAction(false);
	private PageSetupAction pageSetupAction = new PageSetupAction(true);
	private PrintAction printAction = new PrintAction(false);
	private WileyPDFPreviewAction wileyPDFPreviewAction = new WileyPDFPreviewAction(false);
	private ExitAction exitAction = new ExitAction(true);
	private ImportTextOfReviewAction importTextOfReviewAction = new ImportTextOfReviewAction(false);
	private ImportReferencesAction importReferencesAction = new ImportReferencesAction(false);
	private ImportSofTableAction importSofTableAction = new ImportSofTableAction(false);
	private ImportStudiesAction importStudiesAction = new ImportStudiesAction(false);
	private ExportTextOfReviewAction exportTextOfReviewAction = new ExportTextOfReviewAction(false);
	private ExportReferencesAction exportReferencesAction = new ExportReferencesAction(false);
	private ExportAnalysisDataAction exportAnalysisDataAction = new ExportAnalysisDataAction(false);
	private StatusReportAction statusReportAction = new StatusReportAction(false);
	private ValidationReportAction validationReportAction =  new ValidationReportAction(false);
	/**
	 * These two actions and the other no-argument actions below are never switched on or off
	 * anywhere in this class. Only the actions toggled in the frame listeners follow the active
	 * document.
	 */
	private PublicationFormReportAction publicationFormReportAction = new PublicationFormReportAction();
	private DOIAction doiAction = new DOIAction();
	
	// edit and view menu and toolbar actions
	private UndoAction undoAction = new UndoAction(false);
	private RedoAction redoAction = new RedoAction(false);
	private CutAction cutAction = new CutAction(false);
	private CopyAction copyAction = new CopyAction(false);
	private PasteAction pasteAction = new PasteAction(false);
	private ClearAction clearAction = new ClearAction(false);
	private SelectAllAction selectAllAction = new SelectAllAction(false);
	private FindAction findAction = new FindAction(false);
	private ReplaceAction replaceAction = new ReplaceAction(false);
	private GlobalReplaceAction globalReplaceAction = new GlobalReplaceAction(false);
	private NotesAction notesAction = new NotesAction(false);
	private MetaNotesAction metaNotesAction = new MetaNotesAction(false);
	private SplitTextAction splitTextAction = new SplitTextAction(false);
	private RefreshAction refreshAction = new RefreshAction(false);
	
	// tools menu and toolbar actions
	private ValidateAction validateAction = new ValidateAction(true);
	private SpellCheckContinuousAction spellCheckContinuousAction = new SpellCheckContinuousAction(true);
	private TrackChangesAction trackChangesAction = new TrackChangesAction(true);
	private SpellCheckAction spellCheckAction = new SpellCheckAction(false);
	private AcceptOrRejectChangesAction acceptOrRejectChangesAction = new AcceptOrRejectChangesAction(false);
	private FindLinksAction findLinksAction = new FindLinksAction(true);
	private WordCountAction wordCountAction = new WordCountAction(true);
	private OptionsAction optionsAction = new OptionsAction();
	
	// table menu and toolbar actions
	private InsertTableAction insertTableAction = new InsertTableAction();
	private SelectTableAction selectTableAction = new SelectTableAction();
	private DeleteTableAction deleteTableAction = new DeleteTableAction();
	private MoveToAdditionalTablesAction moveToAdditionalTablesAction = new MoveToAdditionalTablesAction();
	private AlignLeftAction alignLeftAction = new AlignLeftAction();
	private AlignCenterAction alignCenterAction = new AlignCenterAction();
	private AlignRightAction alignRightAction = new AlignRightAction();
	private AlignTopAction alignTopAction = new AlignTopAction();
	private AlignMiddleAction alignMiddleAction = new AlignMiddleAction();
	private AlignBottomAction alignBottomAction = new AlignBottomAction();
	private InsertRowAboveAction insertRowAboveAction = new InsertRowAboveAction();
	private InsertRowBelowAction insertRowBelowAction = new InsertRowBelowAction();
	private InsertColumnLeftAction insertColumnLeftAction = new InsertColumnLeftAction();
	private InsertColumnRightAction insertColumnRightAction = new InsertColumnRightAction();
	private DeleteRowsAction deleteRowsAction = new DeleteRowsAction();
	private DeleteColumnsAction deleteColumnsAction = new DeleteColumnsAction();
	private MergeCellsAction mergeCellsAction = new MergeCellsAction();
	private SplitCellsAction splitCellsAction = new SplitCellsAction();
	private ToggleTableHeaderAction toggleTableHeaderAction = new ToggleTableHeaderAction();
	
	// window menu actions
	private TileHorizontalAction tileHorizontalAction = new TileHorizontalAction(true);
	private TileVerticalAction tileVerticalAction = new TileVerticalAction(true);
	private ArrangeAllAction arrangeAllAction = new ArrangeAllAction(true);
	private CloseAllEditorsAction closeAllEditorsAction = new CloseAllEditorsAction(false);
	private CloseAllOtherEditorsAction closeAllOtherEditorsAction = new CloseAllOtherEditorsAction(false);
	
	// help menu actions
	private HandbookAction handbookIntAction = new HandbookAction(Application.getString("ACT_HANDBOOK_INT"), Application.HANDBOOK_INT_URL);
	/**
	 * Same action class as handbookIntAction, built with a different label key and URL constant.
	 * Only the first of the pair has a getter.
	 */
	private HandbookAction handbookDtaAction = new HandbookAction(Application.getString("ACT_HANDBOOK_DTA"), Application.HANDBOOK_DTA_URL);
	private StatMethodsAction statMethodsAction = new StatMethodsAction();
	private StatMethodsCalculatorAction statMethodsCalculatorAction = new StatMethodsCalculatorAction();
	
	private OpenLearningMaterialAction openLearningMaterialAction = new OpenLearningMaterialAction();
	private StyleGuideAction styleGuideAction = new StyleGuideAction();
	private RevManWebSiteAction revmanWebSiteAction = new RevManWebSiteAction();
	private RevManForumAction revmanForumAction = new RevManForumAction();
	private ReportProblemAction reportProblemAction = new ReportProblemAction();
	private SuggestionAction suggestionAction = new SuggestionAction();
	private CheckForUpdatesAction checkForUpdatesAction = new CheckForUpdatesAction(true, true);
	private AboutAction aboutAction = new AboutAction(true);
	
	// format menu and toolbar actions
	private StyleAction styleAction = new StyleAction();
	private BoldAction boldAction = new BoldAction();
	private ItalicAction italicAction = new ItalicAction();
	private UnderlineAction underlineAction = new UnderlineAction();
	private SuperscriptAction superscriptAction = new SuperscriptAction();
	private SubscriptAction subscriptAction = new SubscriptAction();
	private BulletedListAction bulletedListAction = new BulletedListAction();
	private OrderedListAction orderedListAction = new OrderedListAction();
	private IndentAction indentAction = new IndentAction();
	private OutdentAction outdentAction = new OutdentAction();
	private LinkAction linkAction = new LinkAction();
	private UnlinkAction unlinkAction = new UnlinkAction();
	private SymbolAction symbolAction = new SymbolAction();
	private MarkerAction markerAction = new MarkerAction();
	/**
	 * Passed only to MainToolBar, not to MainMenu, so the sticky marker has no menu entry. The
	 * plain marker action goes to both.
	 */
	private StickyMarkerAction stickyMarkerAction = new StickyMarkerAction();	
	private AnalysisResultsAction analysisResultsAction = new AnalysisResultsAction();
	
	// toolbar only actions
	private BackAction backAction = new BackAction(false);
	private ForwardAction forwardAction = new ForwardAction(false);
	
	/**
	 * Holds every internal frame and tracks which one is selected. It is created in the
	 * constructor, after all the action fields above have been initialised.
	 */
	private JDesktopPane desktopPane;
	/**
	 * Internal frames in the order they were last activated, most recent at the end. A frame joins
	 * the list on its first activation, not when it is added, and leaves it when closed.
	 */
	private Vector<JInternalFrame> frames;
	/**
	 * The last Dialog frame that lost focus. Only internalFrameDeactivated assigns it and nothing
	 * here clears it, so it can still point at a dialog that has since been hidden. That is why
	 * internalFrameActivated checks isVisible before using it.
	 */
	private Dialog dialog;
	
	/**
	 * Field initialisers have already built every action by the time this body runs, so the menu
	 * and toolbar receive fully constructed instances. Order matters: the frame's bounds come
	 * first, then the layout, then the components, and only then is the window shown.
	 */
	public MainForm() {
		super(Application.getApplicationName());
		setIconImage(Images.RM5_ICON.getImage());
		setLocation(Setting.MAIN_FORM_X.getIntValue(), Setting.MAIN_FORM_Y.getIntValue());
		setSize(Setting.MAIN_FORM_WIDTH.getIntValue(),Setting.MAIN_FORM_HEIGHT.getIntValue());
		// When the saved maximised flag is set, the window opens maximised, overriding the stored
		// size just applied.
		if (Setting.MAIN_FORM_MAXIMISED.getBooleanValue())
			setExtendedState(JFrame.MAXIMIZED_BOTH);

		// With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the frame when the user
		// clicks close. The request only reaches windowClosing, which saves the bounds and hands
		// control to the exit action.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		// The menu receives the same action instances that MainToolBar and getTableContextMenu
		// receive. The state of each field here is therefore the state all three components were
		// given.
		MainMenu mainMenu = new MainMenu(
				newAction,
				openAction,
				closeAction,
				saveAction,
				saveAsAction,
				myReviewsAction,
				checkOutAction,
				checkInAction,
				backupAction,
				importTextOfReviewAction,
				importReferencesAction,
				importStudiesAction,
				importSofTableAction,
				exportTextOfReviewAction,
				exportReferencesAction,
				exportAnalysisDataAction,
				statusReportAction,
				validationReportAction,
				publicationFormReportAction,
				doiAction,
				pageSetupAction,
				printAction,
				wileyPDFPreviewAction,
				exitAction,
				undoAction, 
				redoAction,
				cutAction,
				copyAction,
				pasteAction,
				clearAction,
				selectAllAction,
				findAction,
				replaceAction,
				globalReplaceAction,
				styleAction,
				boldAction,
				italicAction,
				underlineAction,
				superscriptAction,
				subscriptAction,
				markerAction,
				bulletedListAction,
				orderedListAction,
				indentAction,
				outdentAction,
				linkAction,
				unlinkAction,
				symbolAction,
				analysisResultsAction,
				validateAction,
				spellCheckContinuousAction,
				trackChangesAction,
				spellCheckAction,
				acceptOrRejectChangesAction,
				findLinksAction,
				wordCountAction,
				optionsAction,
				tileHorizontalAction,
				tileVerticalAction,
				arrangeAllAction,
				insertTableAction,
				selectTableAction,
				deleteTableAction,
				moveToAdditionalTablesAction,
				alignLeftAction,
				alignCenterAction,
				alignRightAction,
				alignTopAction,
				alignMiddleAction,
				alignBottomAction,
				insertRowAboveAction,
				insertRowBelowAction,
				insertColumnLeftAction,
				insertColumnRightAction,
				deleteRowsAction,
				deleteColumnsAction,
				mergeCellsAction,
				splitCellsAction,
				toggleTableHeaderAction,
				notesAction,
				metaNotesAction,
				splitTextAction,
				refreshAction,
				closeAllEditorsAction,
				closeAllOtherEditorsAction,
				handbookIntAction,
				handbookDtaAction,
				statMethodsAction,
				statMethodsCalculatorAction,
				openLearningMaterialAction,
				styleGuideAction,
				revmanWebSiteAction,
				revmanForumAction,
				reportProblemAction,
				suggestionAction,
				checkForUpdatesAction,
				aboutAction);
		setJMenuBar(mainMenu);
		
		// The toolbar gets a subset of the menu actions plus back, forward and sticky marker,
		// which appear nowhere in the menu.
		MainToolBar mainToolBar = new MainToolBar(
				newAction,
				openAction,
				saveAction,
				myReviewsAction,
				checkOutAction,
				checkInAction,
				backupAction,
				printAction,
				backAction,
				forwardAction,
				undoAction, 
				redoAction,
				cutAction,
				copyAction,
				pasteAction,
				spellCheckContinuousAction,
				trackChangesAction,
				validateAction,
				styleAction,
				boldAction,
				italicAction,
				underlineAction,
				superscriptAction,
				subscriptAction,
				markerAction,
				stickyMarkerAction,
				bulletedListAction,
				orderedListAction,
				indentAction,
				outdentAction,
				linkAction,
				unlinkAction,
				symbolAction,
				insertTableAction);
		contentPane.add(mainToolBar, BorderLayout.NORTH);
		
		// Live drag mode repaints a frame's full contents while it is dragged.
		desktopPane = new JDesktopPane();
		desktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
		// Added without a constraint, which BorderLayout treats as CENTER. The desktop therefore
		// fills whatever space the toolbar (north) and status bar (south) leave.
		contentPane.add(desktopPane);
		
		RevManStatusBar statusBar = new RevManStatusBar();
		contentPane.add(statusBar.getMainPanel(), BorderLayout.SOUTH);
		// Registers the status bar with Application so status updates raised elsewhere reach the
		// bar at the bottom of this window.
		Application.addStatusListener(statusBar);
		
		// The window is shown from inside the constructor, so callers receive a frame that is
		// already visible. The frame list is assigned straight after.
		this.setVisible(true);
		frames = new Vector<JInternalFrame>();
	}
	
	/**
	 * A new context menu is built on every call, but each one wraps the same shared table action
	 * instances. Insert table is not among them, so it is reached only through the menu and
	 * toolbar.
	 */
	public HtmlTableContextMenu getTableContextMenu() {
		return new HtmlTableContextMenu(selectTableAction, deleteTableAction, moveToAdditionalTablesAction, alignLeftAction, alignCenterAction,alignRightAction,
				alignTopAction, alignMiddleAction, alignBottomAction, insertRowAboveAction, insertRowBelowAction, insertColumnLeftAction, insertColumnRightAction,
				deleteRowsAction, deleteColumnsAction, mergeCellsAction, splitCellsAction, toggleTableHeaderAction);
	}
	
	/**
	 * Frames must be added through this method rather than straight to the desktop pane. Otherwise
	 * this form never hears their activation, deactivation or closing, and the action states and
	 * frame list fall out of step. internalFrameClosed removes the listener again.
	 */
	public void addInternalFrame(JInternalFrame frame) {
		desktopPane.add(frame);
		frame.addInternalFrameListener(this);
	}
	
	/**
	 * Comes from the desktop pane and is null when no frame is selected.
	 */
	public JInternalFrame getSelectedFrame() {
		return desktopPane.getSelectedFrame();
	}

	/**
	 * The frame is restored from an icon first, brought to the front, then selected. If a listener
	 * vetoes any step, the stack trace is printed and the remaining steps are skipped. For
	 * example, a vetoed setSelected leaves the frame in front but not selected. A null frame
	 * throws NullPointerException at the isIcon call.
	 */
	public void setSelectedFrame(JInternalFrame frame) {
		try {
			if (frame.isIcon())
				frame.setIcon(false);
			frame.moveToFront();
			frame.setSelected(true);
		} catch(PropertyVetoException e) {
			e.printStackTrace();
		}
	}
	/**
	 * These getters hand out the shared action instances, so other classes work on the same
	 * objects the menu and toolbar hold. Only some of the fields have one.
	 */
	public OpenAction getOpenAction() {
		return openAction;
	}

	public CheckInAction getCheckInAction() {
		return checkInAction;
	}

	public CheckOutAction getCheckOutAction() {
		return checkOutAction;
	}
	
	public BackupAction getBackupAction() {
		return backupAction;
	}

	public MyReviewsAction getMyReviewsAction() {
		return myReviewsAction;
	}

	public NewAction getNewAction() {
		return newAction;
	}
	
	public SaveAction getSaveAction() {
		return saveAction;
	}
	
	public SaveAsAction getSaveAsAction() {
		return saveAsAction;
	}
	
	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}
	
	public CutAction getCutAction() {
		return cutAction;
	}

	public CopyAction getCopyAction() {
		return copyAction;
	}

	public PasteAction getPasteAction() {
		return pasteAction;
	}
	
	public LinkAction getLinkAction() {
		return linkAction;
	}
	
	public AnalysisResultsAction getAnalysisResultAction() { return analysisResultsAction; }

	public UnlinkAction getUnlinkAction() {
		return unlinkAction;
	}
	
	public SymbolAction getSymbolAction() {
		return symbolAction;
	}
	
	public BulletedListAction getBulletedListAction() {
		return bulletedListAction;
	}
	
	public OrderedListAction getOrderedListAction() {
		return orderedListAction;
	}
	
	public NotesAction getNotesAction() {
		return notesAction;
	}
	
	public MetaNotesAction getMetaNotesAction() {
		return metaNotesAction;
	}

	public ExitAction getExitAction() {
		return exitAction;
	}
	
	public HandbookAction getHandbookIntAction() {
		return handbookIntAction;
	}
		
	// InternalFrameEvent methods

	public void internalFrameActivated(InternalFrameEvent e) {
		// The document comes from the window manager, not from the event's frame. When it is null,
		// the document actions are left as they are, which after a deactivation means switched
		// off. Cut, copy and paste are switched off on deactivation but never switched back on in
		// this method.
		Document document = windowManager.getActiveDocument();
		if (document != null) {
			// Save is on when there are unsaved changes or the document has never had a file. A
			// new, untouched document has no file, so Save is on. A document opened from disk and
			// not yet changed has both tests false, so Save stays off.
			saveAction.setEnabled(document.isModified() || document.getFile() == null);
			saveAsAction.setEnabled(true);
			closeAction.setEnabled(true);

			importTextOfReviewAction.setEnabled(true);
			importReferencesAction.setEnabled(true);
			importStudiesAction.setEnabled(true);
			// Importing this table type is offered only for IntMetReview and DiagnosticReview
			// documents. Every other document type gets it switched off.
			importSofTableAction.setEnabled(document instanceof IntMetReview || document instanceof DiagnosticReview);
			exportTextOfReviewAction.setEnabled(true);
			exportReferencesAction.setEnabled(true);
			// Exporting analysis data is offered for every document type except UmbrellaReview.
			exportAnalysisDataAction.setEnabled(!(document instanceof UmbrellaReview));
			statusReportAction.setEnabled(true);
			validationReportAction.setEnabled(true);
			publicationFormReportAction.setEnabled(true);
			printAction.setEnabled(true);
			wileyPDFPreviewAction.setEnabled(true);

			globalReplaceAction.setEnabled(true);
			refreshAction.setEnabled(true);
			notesAction.setEnabled(true);
			metaNotesAction.setEnabled(true);
			splitTextAction.setEnabled(true);
			closeAllEditorsAction.setEnabled(true);
			closeAllOtherEditorsAction.setEnabled(true);
			
			// Casts the active document to Review to pass its id and version number on. Any
			// non-null active document must therefore be a Review, or this cast throws
			// ClassCastException.
			Application.updateServerStatus(((Review)document).getId(), ((Review)document).getVersionNo());
		}
		
		// Removing before adding moves the frame to the end without leaving duplicates. For
		// example, with [A, B, C], activating B gives [A, C, B].
		frames.remove(e.getInternalFrame());
		frames.add(e.getInternalFrame());
		
		// keep a visible always-on-top dialog in front
		if (dialog != null && dialog.isVisible() && dialog.isAlwaysOnTop())
			setSelectedFrame(dialog);
	}
	
	/**
	 * Switches off the same document actions that activation switches on, plus cut, copy and
	 * paste. The next activation therefore starts from a known all-off state and enables only what
	 * its document allows.
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
		saveAction.setEnabled(false);
		saveAsAction.setEnabled(false);
		closeAction.setEnabled(false);

		importTextOfReviewAction.setEnabled(false);
		importReferencesAction.setEnabled(false);
		importStudiesAction.setEnabled(false);
		importSofTableAction.setEnabled(false);
		exportTextOfReviewAction.setEnabled(false);
		exportReferencesAction.setEnabled(false);
		exportAnalysisDataAction.setEnabled(false);
		statusReportAction.setEnabled(false);
		validationReportAction.setEnabled(false);
		publicationFormReportAction.setEnabled(false);
		printAction.setEnabled(false);
		wileyPDFPreviewAction.setEnabled(false);

		globalReplaceAction.setEnabled(false);
		cutAction.setEnabled(false);
		copyAction.setEnabled(false);
		pasteAction.setEnabled(false);
		refreshAction.setEnabled(false);
		notesAction.setEnabled(false);
		metaNotesAction.setEnabled(false);
		splitTextAction.setEnabled(false);
		closeAllEditorsAction.setEnabled(false);
		closeAllOtherEditorsAction.setEnabled(false);
		
		// The text control manager is reset whenever any frame loses focus, whatever kind of frame
		// it is.
		Application.getTextControlManager().reset();
		
		// The dialog is remembered so that the next activation of any frame can bring it back to
		// the front if it is still visible and always on top.
		if (e.getInternalFrame() instanceof Dialog)
			dialog = (Dialog)e.getInternalFrame();
	}
	
	/**
	 * Changes the cursor only for this window. Nothing restores it automatically, so each call to
	 * setWaitCursor needs a later call to setDefaultCursor.
	 */
	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	public void setDefaultCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameClosing(InternalFrameEvent e) {}
	/**
	 * Closing a MainDocumentForm clears the server status with nulls, the counterpart of the
	 * update sent on activation. Other frame types leave the status unchanged.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		if (e.getInternalFrame() instanceof MainDocumentForm)
			Application.updateServerStatus(null, null);
		
		desktopPane.remove(e.getInternalFrame());
		frames.remove(e.getInternalFrame());
		// The most recently active remaining frame is reselected. For example, closing B from [A,
		// C, B] leaves [A, C] and selects C. With nothing left, the desktop's selection is cleared
		// so getSelectedFrame returns null.
		if (frames.size() > 0)
			setSelectedFrame(frames.get(frames.size()-1));
		else
			desktopPane.setSelectedFrame(null);
		// The listener is removed last, so a closed frame sends no further events to this form if
		// it is ever reused.
		e.getInternalFrame().removeInternalFrameListener(this);
	}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}

	// WindowEvent methods

	public void windowOpened(WindowEvent e) {	}
	
	/**
	 * The bounds are read as they are at close time. When the window is maximised, the saved size
	 * is therefore the maximised size and the maximised flag is stored as true. For example, a
	 * maximised window on a 1920-pixel-wide screen stores a width of about 1920.
	 */
	public void windowClosing(WindowEvent e) {
		Setting.MAIN_FORM_X.setValue(getX());
		Setting.MAIN_FORM_Y.setValue(getY());
		Setting.MAIN_FORM_WIDTH.setValue(getWidth());
		Setting.MAIN_FORM_HEIGHT.setValue(getHeight());
		Setting.MAIN_FORM_MAXIMISED.setValue(getExtendedState() == JFrame.MAXIMIZED_BOTH);
		
		// Called with a null event, so the exit action has to cope without an ActionEvent. Because
		// of DO_NOTHING_ON_CLOSE, the window stays open unless that action closes it.
		exitAction.actionPerformed(null);
	}
	
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
