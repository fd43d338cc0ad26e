package org.talrilix.revman5.gui.form;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.MetaNote;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.GenericDocument;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.action.documentfield.EditInMainEditorFormAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.file.SaveAction;
import org.talrilix.revman5.gui.action.file.SaveAsAction;
import org.talrilix.revman5.gui.component.MetaNotesEditorPane;
import org.talrilix.revman5.gui.component.RevManCloseableTabbedPane;
import org.talrilix.revman5.gui.component.RevManCloseableTabbedPaneListener;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.GenericEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.toolbar.ContextToolBar;
import org.talrilix.revman5.renderer.DocumentContentTreeRenderer;
import org.talrilix.revman5.renderer.ReviewView;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;

/**
 * Form to display the main document with related document forms
 */
public class MainDocumentForm extends DocumentForm implements DocumentListener, NavigationManager.SectionNavigateListener, NavigationManager.SectionEditListener, RevManCloseableTabbedPaneListener, DocumentEditorForm.TitleListener {

    /**
     * The main document form split pane - contains the content tree on the left and
     * the tabbed pane on the right
     */
    private JSplitPane splitPane;

    /** The top split pane - used to divide the split pane and metaNotesEditorPane */
    private JSplitPane topSplitPane;

    /** Pane to hold the meta notes editor */
    private RevManCloseableTabbedPane metaNotesPane;

    /** Editor pane used for displaying MetaNotes */
    private MetaNotesEditorPane metaNotesEditorPane;

    /** Content tree for the document */
    private RevManContentTree contentTree;

    /** The renderer for the content tree */
    private DocumentContentTreeRenderer contentTreeRenderer;

    /** Tabbed pane to hold other document editor forms */
    private RevManCloseableTabbedPane tabbedPane;

    /** The main editor form for this document form */
    private DocumentEditorForm mainEditorForm;

    /** Updater used by all EditorForms */
    private DocumentUpdater updater;

    /** Map of DocumentEditorForms indexed by their id */
    private HashMap<String, DocumentEditorForm> editorForms = new HashMap<>();

    /** The context toolbar holding buttons to display fields */
    private ContextToolBar contextToolBar;

    /** The DocumentSection most recently clicked on */
    private DocumentSection metaNotesDocumentSection;

    /** The DocumentField most recently clicked on */
    private DocumentField metaNotesDocumentField;

    /** Is this the first time the MetaNotes are shown */
    private boolean first = true;

    /** The number of banner messages shown so far */
    private int messageNo = 0;

    /**
     * Constructor
     *
     * @param document Document
     */
    public MainDocumentForm(final Document document) {
        super(document);
        updateTitle();
        setFrameIcon(document.getIcon());
        // closing is handled by internalFrameClosing
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // can't close this form until document fully loaded
        setClosable(false);

        // create UI components
        contextToolBar = new ContextToolBar(document);
        contentTree = new RevManContentTree(document);

        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(contextToolBar, BorderLayout.NORTH);
        leftPanel.add(new JScrollPane(contentTree), BorderLayout.CENTER);

        // The same tab constructor argument is used for metaNotesPane.
        tabbedPane = new RevManCloseableTabbedPane(11);

        // if the document is a review then create the textOfReviewEditorForm as a tab in the tabbed pane
        if (document instanceof Review) {
            Review review = (Review) document;
            mainEditorForm = new TextOfReviewForm(review);
            // The main editor is opened as a non-closeable tab and is not initialized here. init()
            // renders it later on a background thread.
            openEditorForm(mainEditorForm, false, false);
            // else create the generic editor form as a tab in the tabbed pane
        } else if (document instanceof GenericDocument) {
            GenericDocument genericDocument = (GenericDocument) document;
            mainEditorForm = new GenericEditorForm(genericDocument);
            openEditorForm(mainEditorForm, false, false);
        }

        // listen for tabs being closed
        tabbedPane.addCloseableTabbedPaneListener(this);

        // create main split pane - contains tree on left and tabbedPane to the right
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(tabbedPane);
        splitPane.setDividerLocation(Settings.Setting.SPLIT_PANE_POSITION.getIntValue());

        // create top split pane - contains main split pane and meta notes pane to the right
        topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane, null);

        // if the document enables MetaNotes then create the metaNotesPane
        if (document.isMetaNotesEnabled()) {

            metaNotesEditorPane = new MetaNotesEditorPane();
            metaNotesPane = new RevManCloseableTabbedPane(11);
            metaNotesPane.addTab(
                    Application.getString("ACT_META_NOTES"),
                    new JScrollPane(metaNotesEditorPane));
            // Closing the meta notes tab is routed through the shared meta notes action so the
            // setting and the menu stay consistent. Returning false keeps the tab itself from
            // being removed.
            metaNotesPane.addCloseableTabbedPaneListener(new RevManCloseableTabbedPaneListener() {
                public boolean closeTab(int tabIndexToClose) {
                    Application.getWindowManager().getMainForm().getMetaNotesAction().
                            actionPerformed(null);
                    return false;
                }
            });

            setShowMetaNotes(Settings.getShowMetaNotes());
        }

        // add the top split pane to the form
        getContentPane().add(topSplitPane);

        // create the updater for the form
        updater = new DocumentUpdater();
    }

    /**
     * Initialize the document
     */
    public void init() {

        // create the renderer for the contentTree
        contentTreeRenderer = DocumentContentTreeRenderer.createRenderer(document, contentTree);

        if (contentTreeRenderer != null)
            // render the tree
            contentTreeRenderer.renderTree(2, true);

        // start a new thread for the rendering process

        final MainDocumentForm mainDocumentForm = this;

        // run the main editor forms init in a lower priority thread so that the rendering process of the other editor
        // forms takes priority
        Thread thread = new RevManThread(new Runnable() {
            // This runs on the low priority background thread. mainEditorForm.init is called here
            // rather than on the event dispatch thread.
            public void run() {

                // set the activity message
                Application.setMessage(Formatting.formatMessage(Application.getString("MSG_OPENING_FILE"),
                        Html.htmlToPlain(document.getTitle())));
                Application.setProgress(-1);

                // render the mainEditorForm
                if (mainEditorForm != null) {

                    try {
                        // A rendering failure is reported but does not stop the listeners being
                        // registered or the form becoming closable below.
                        mainEditorForm.init(updater);
                    } catch (Exception e) {
                        windowManager.showError(Formatting.formatMessage(
                                Application.getString("ERR_RENDERING_ERROR"), e.getMessage()));
                        e.printStackTrace();
                    }
                }

                // register the listeners on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // listen to navigation events so we can switch form dependent on active document part
                        navigationManager.addSectionNavigateListener(mainDocumentForm, document);
                        navigationManager.addSectionEditListener(mainDocumentForm, document);

                        document.addDocumentListener(mainDocumentForm);

                        // set the document unmodified
                        document.setModified(false);

                        // can now close the form
                        setClosable(true);

                        // force the caret position in the editor to be visible
                        if (mainEditorForm instanceof TextOfReviewForm) {
                            ((TextOfReviewForm) mainEditorForm).getHTMLEditor().
                                    setCaretPosition(1);
                        }
                    }
                });

                if (document.isAvailableInRevManWeb()) {
                    showRevManWebBanner();
                } else {
                    Application.setMessage("");
                }

                Application.setProgress(0);
            }
        }, "MainDocumentFormInit");

        // The lower priority lets the rendering of other editor forms run ahead of the main
        // editor's init.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();

        if (document instanceof Review) {

            Review review = (Review) document;

            // expand the required nodes in the tree
            try {
                // When the level is above 1, the whole review is expanded to n + 1 levels.
                // Otherwise only a newly created review gets its main text opened two levels deep.
                int n = Settings.Setting.EXPANDED_TREE_LEVELS.getIntValue();
                if (n > 1) {
                    contentTree.expand(contentTree.findNode(review), n + 1);
                } else if (document.isCreated())
                    contentTree.expand(contentTree.findNode(review.getMainText()), 2);
            } catch (NotFoundException e) {
                e.printStackTrace();
            }

            // ask if the review should be checked out
            if (Settings.Setting.VERIFY_CHECK_OUT.getBooleanValue() && document.getFile() != null) {
                String userName = Settings.getIMSUserName();
                String password = Settings.getIMSPassword();

                if (userName.length() > 0 && password.length() > 0) {
                    try {
                        boolean result = Application.getWebServiceManager().
                                isReviewCheckedOut(userName, password, review.getId());

                        // if it isn't checked out then check whether the file is the latest version
                        // if it is the latest version then we ask the user if they want to check the
                        // review out
                        if (!result) {

                            // The not-checked-out branch uses getLatestVersionNumber2, and its
                            // result is compared without a null check. The checked-out branch
                            // below uses getLatestVersionNumber with null and empty guards.
                            String latestVersionNumber = Application.getWebServiceManager().
                                    getLatestVersionNumber2(userName, password, review.getId());
                            String thisVersionNumber = review.getVersionNo();

                            // not latest version so notify
                            if (!latestVersionNumber.equals(thisVersionNumber)) {

                                windowManager.showWarning(Application.getString("WRN_REVIEW_NOT_CHECKED_OUT_NOT_LATEST_VERSION"));
                                // is the latest version
                            } else {

                                // ensure the review isn't checked out by another person
                                boolean isCheckedOut = Application.getWebServiceManager().
                                        isReviewCheckedOutByAny(userName, password, review.getId());

                                if (isCheckedOut) {

                                    windowManager.showWarning(Application.getString("WRN_REVIEW_CHECKED_OUT_BY_OTHER_PERSON"));

                                } else {

                                    int checkout = windowManager.showConfimDialog(Application.getString(
                                            "QST_MARK_REVIEW_AS_CHECKED_OUT"),
                                            Application.getString("QST_MARK_REVIEW_AS_CHECKED_OUT_TITLE"), false);

                                    if (checkout == JOptionPane.YES_OPTION) {
                                        try {
                                            Application.getWebServiceManager().
                                                    markAsCheckedOut(userName, password, review.getId());
                                        } catch (Exception e) {
                                            windowManager.showError(e.getMessage());
                                        }

                                        Application.updateServerStatus();
                                    }
                                }
                            }

                            // the review is checked out so check it is the latest version
                        } else {

                            String latestVersionNumber = Application.getWebServiceManager().
                                    getLatestVersionNumber(userName, password, review.getId());
                            String thisVersionNumber = review.getVersionNo();

                            // A warning is shown only when both version strings are present and
                            // non-empty and they differ.
                            if (latestVersionNumber != null && latestVersionNumber.length() > 0 &&
                                    thisVersionNumber != null && thisVersionNumber.length() > 0 &&
                                    !latestVersionNumber.equals(review.getVersionNo())) {

                                windowManager.showWarning(
                                        Formatting.formatMessage(
                                                Application.getString("WRN_REVIEW_NOT_LATEST_VERSION"),
                                                new String[]{thisVersionNumber, latestVersionNumber}));
                            }

                        }
                    } catch (WebServiceException e) {
                        // if there is an error then do nothing
                    }
                }
            }

            // ask if the user wants to change the review stage from title to protocol
            if (review.getStage() == Review.Stage.TITLE) {

                int reply = windowManager.showConfimDialog(Application.getString("QST_CHANGE_TO_PROTOCOL"),
                        Application.getString("WND_CONFIRM_ACTION"), false);

                if (reply == JOptionPane.YES_OPTION)
                    review.setStage(Review.Stage.PROTOCOL, true);
            }
        }
    }

    /**
     * Change to default view
     */
    public void displayDefaultView() {
        // set default buttons on context toolbar
        contextToolBar.displayDefaultView();
        // set tree to default view
        contentTreeRenderer.setView(ReviewView.DEFAULT);
        // set text of review to default view
        if (mainEditorForm instanceof TextOfReviewForm)
            ((TextOfReviewForm) mainEditorForm).setView(ReviewView.DEFAULT);
        // set the review to not be study centric, will only apply to the text of review
        if (document instanceof Review) {
            Review review = (Review) document;
            review.setStudyCentric(false);
            if (Settings.getValidate())
                review.validate(true, true);
        }

        // re-initialize the mainEditorForm
        mainEditorForm.init(updater);
    }

    /**
     * Change to study centric view
     */
    public void displayStudyCentricView() {
        // set study centric buttons on context toolbar
        contextToolBar.displayStudyCentricView();
        // set tree to study centric view
        contentTreeRenderer.setView(ReviewView.STUDYCENTRIC);
        // set text of review to study centric view
        if (mainEditorForm instanceof TextOfReviewForm)
            ((TextOfReviewForm) mainEditorForm).setView(ReviewView.STUDYCENTRIC);
        // set the review to be study centric, will only apply to the text of review
        if (document instanceof Review) {
            Review review = (Review) document;
            review.setStudyCentric(true);
            if (Settings.getValidate())
                review.validate(true, true);
        }
        // re-initialize the mainEditorForm
        mainEditorForm.init(updater);
    }

    /**
     * This method is called whenever the document is modified
     *
     * @param e DocumentEvent
     */
    public void documentModified(DocumentEvent e) {

        // update the title of the frame
        if (e.getType() == DocumentEvent.Type.TITLE_CHANGED || e.getType() == DocumentEvent.Type.FILE_CHANGED) {
            updateTitle();
            // refresh the tree and mainEditor form - discard the mainEditorForms UndoableEdit
        } else if (e.getType() == DocumentEvent.Type.STAGE_CHANGED || e.getType() == DocumentEvent.Type.STATUS_CHANGED) {
            // update the frame icon
            setFrameIcon(document.getIcon());
            refresh();
            // if the document section was removed then close any editor forms that were editing the section
        } else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
            closeEditorForms((DocumentSection) e.getObject());
        }
    }

    /**
     * Update title when document title changes
     */
    public void updateTitle() {
        // A document without a file shows only its plain-text title, with no bracketed file name.
        setTitle((document.getFile() != null ? "[" + document.getFile().getName() + "] " : "")
                + Html.htmlToPlain(document.getTitle()));
    }

    /**
     * Refresh the tree, the mainEditorForm content and discard any undoableEdits associated with the toplevel document
     */
    public void refresh() {
        // redraw content tree
        contentTreeRenderer.renderTree(2, true);
        // reload mainEditorForm
        mainEditorForm.init(updater);
        // discard edits for toplevel document
        undoManager.discardUndoableEdits(document);
    }

    /**
     * Handle document closing
     *
     * @param e InternalFrameEvent
     */
    public synchronized void internalFrameClosing(InternalFrameEvent e) {

        // this is a call from within this MainDocumentForm
        if (e.getInternalFrame() == this) {
            // Queued updates are flushed before the prompts, so the modified state reflects all
            // edits. Every branch that cancels the close restarts the queue before returning.
            if (updater != null) {
                updater.flushUpdateQueue();
            }

            // the document is a checked out review
            if (document instanceof Review && document.isCheckedOut()) {

                // the document is modified so ask the user if the review should be checked in
                if (document.isModified()) {

                    int reply = windowManager.showConfimDialog(
                            Application.getString("MSG_CLOSING_FILE") + " " + Application.getString("QST_CHECK_IN_FILE"),
                            Application.getString("WND_CONFIRM_CHECK_IN"), true);
                    if (reply == JOptionPane.YES_OPTION) {
                        updater.startUpdateQueue();
                        windowManager.getMainForm().getCheckInAction().
                                actionPerformed(null);
                        // Closing is abandoned here. The check-in action takes over, and the form
                        // stays open.
                        return;
                    } else if (reply == JOptionPane.CANCEL_OPTION) {
                        updater.startUpdateQueue();
                        return;
                    }
                    // the document is not modified so ask if the check out should be undone
                } else {
                    String userName = Settings.getIMSUserName();
                    String password = Settings.getIMSPassword();
                    if (userName.length() > 0 && password.length() > 0) {

                        int reply = windowManager.showConfimDialog(Application.getString("QST_UNDO_CHECK_OUT"),
                                Application.getString("WND_CONFIRM_UNDO_CHECK_OUT"), true);

                        if (reply == JOptionPane.YES_OPTION) {
                            try {
                                Application.getWebServiceManager().undoCheckout(
                                        userName, password, ((Review) document).getId());
                            } catch (WebServiceException e1) {
                                windowManager.showError(e1.getMessage());
                            }
                        } else if (reply == JOptionPane.CANCEL_OPTION) {
                            updater.startUpdateQueue();
                            return;
                        }
                    }
                }

            }

            // A newly created document is always prompted for, even if unmodified. Without a file,
            // the prompt offers Save As instead of Save.
            if (document.isModified() || document.isCreated()) {
                int reply = windowManager.showConfimDialog(Application.getString("MSG_CLOSING_FILE") + " "
                        + (document.getFile() != null ? Application.getString(
                        "QST_SAVE_CHANGES")
                        : Application.getString("QST_SAVE_FILE")),
                        Application.getString("WND_CONFIRM_CLOSE"),
                        true);
                if (reply == JOptionPane.YES_OPTION) {
                    boolean succeeded;
                    if (document.getFile() != null) {
                        SaveAction saveAction = windowManager.getMainForm().getSaveAction();
                        saveAction.performAction(false);
                        succeeded = saveAction.succeeded();
                    } else {
                        SaveAsAction saveAsAction = windowManager.getMainForm().getSaveAsAction();
                        saveAsAction.performAction(false);
                        succeeded = saveAsAction.succeeded();
                    }
                    // If the save fails or is cancelled, the form stays open and updates resume.
                    if (!succeeded) {
                        updater.startUpdateQueue();
                        return;
                    }
                } else if (reply == JOptionPane.NO_OPTION) {
                    // This mirrors the undo check-out prompt above, for a checked-out review whose
                    // changes are discarded.
                    if (document instanceof Review && document.isCheckedOut()) {
                        String userName = Settings.getIMSUserName();
                        String password = Settings.getIMSPassword();
                        if (userName.length() > 0 && password.length() > 0) {

                            int reply2 = windowManager.showConfimDialog(Application.getString("QST_UNDO_CHECK_OUT"),
                                    Application.getString("WND_CONFIRM_UNDO_CHECK_OUT"), true);

                            if (reply2 == JOptionPane.YES_OPTION) {
                                try {
                                    Application.getWebServiceManager().undoCheckout(
                                            userName, password, ((Review) document).getId());
                                } catch (WebServiceException e1) {
                                    windowManager.showError(e1.getMessage());
                                }
                            } else if (reply2 == JOptionPane.CANCEL_OPTION) {
                                updater.startUpdateQueue();
                                return;
                            }
                        }
                    }
                } else if (reply == JOptionPane.CANCEL_OPTION) {
                    updater.startUpdateQueue();
                    return;
                }

                Application.setMessage("");
            }

            // stop the renderer updating the content tree
            contentTreeRenderer.stopRenderingProcess();

            // remove navigation managers
            navigationManager.removeSectionEditListener(this, document);
            navigationManager.removeSectionNavigateListener(this, document);
            tabbedPane.removeCloseableTabbedPaneListener(this);
            document.removeDocumentListener(this);

            // close all editor forms
            closeAllEditorForms(false);

            // store position of the splitPane divider
            Settings.Setting.SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());

            // dispose of this form
            dispose();

            // remove this document form
            windowManager.closeMainDocumentForm(document);

            // null variables so that GC knows it can cleanup
            document = null;
            textControlManager = null;
            documentManager = null;
            windowManager = null;
            navigationManager = null;
            undoManager = null;
            splitPane = null;
            contentTree = null;
            contentTreeRenderer = null;
            tabbedPane = null;
            mainEditorForm = null;
            updater = null;
            editorForms = null;

            // this is a call from an OtherDocumentForm
        } else if (e.getInternalFrame() instanceof OtherDocumentForm) {
            // This form is registered as a listener on every OtherDocumentForm it opens. Its map
            // entry is dropped here when that frame closes.
            OtherDocumentForm documentForm = (OtherDocumentForm) e.getInternalFrame();
            // remove the DocumentEditorForm
            editorForms.remove(documentForm.getId());
            // update references in the MainForm to this MainDocumentForm
            windowManager.getMainForm().setSelectedFrame(this);
        }
    }

    /**
     * Flush the updater queue.
     */
    public void flushUpdateQueue() {
        if (updater != null)
            updater.flushUpdateQueue(false);
    }

    /**
     * This method will be called whenever the user clicks on the content tree, selects
     * a node in the tree and chooses the appropriate action or a link in text on the toolbar
     * and editor forms.
     *
     * @param documentField   DocumentField
     * @param documentSection DocumentSection
     * @param source          Object
     */
    public void navigateToSection(DocumentField documentField, DocumentSection documentSection, Object source) {

        // remember the field and section for the MetaNotes
        metaNotesDocumentField = documentField;
        metaNotesDocumentSection = documentSection;

        // get active editor form
        if (documentSection != null) {

            DocumentEditorForm activeEditorForm = getActiveEditorForm();

            // only navigate if the activeEditorForm isn't already showing this section
            if (activeEditorForm == null || !activeEditorForm.sameDocumentSection(documentSection)) {

                // ask the main editor form to see if it can navigate to the section

                // loop up until you find a section that the mainEditorForm can handle
                if (mainEditorForm instanceof TextOfReviewForm) {

                    RevManHTMLEditor htmlEditor = ((TextOfReviewForm) mainEditorForm).getHTMLEditor();

                    // mainEditorForm can't handle the section
                    if (!htmlEditor.canNavigateToSection(documentField, documentSection, source)) {

                        // loop up until you find something the editor can handle
                        while (documentSection != null) {

                            if (htmlEditor.canNavigateToSection(documentField, documentSection, source)) {

                                activateEditorForm(mainEditorForm.getId());
                                htmlEditor.navigateToSection(documentField, documentSection, source);
                                break;
                            }

                            // This reassigns the parameter, so the later meta notes lookup still
                            // uses the originally remembered section.
                            documentSection = documentSection.getParent();
                        }

                        // mainEditorForm can handle the section
                    } else {
                        activateEditorForm(mainEditorForm.getId());
                        htmlEditor.navigateToSection(documentField, documentSection, source);
                    }
                }
            }
        }

        if (document.isMetaNotesEnabled())
            displayMetaNotes();
    }

    /**
     * This method is called when the user clicks on a link in the textOfReviewEditorForm to edit a section or when
     * an editForm needs to display the form to edit a DocumentSection.
     *
     * @param documentField   DocumentField (may be null - if it is then the property form of the DocumentSection is
     *                        shown)
     * @param documentSection DocumentSection
     * @param source          Object
     */
    public void editSection(DocumentField documentField, DocumentSection documentSection, Object source) {
        if (documentSection != null) {

            // When a field is given, editing goes to the main editor form. Otherwise the section's
            // own edit action is used, then its properties action. If neither exists, nothing
            // happens.
            if (documentField != null)
                new EditInMainEditorFormAction(documentField, mainEditorForm, source).performAction();
            else {
                EditDocumentSectionAction editAction = documentSection.getEditAction();
                if (editAction != null)
                    editAction.performAction(source);
                else {
                    EditPropertiesAction editPropertiesAction = documentSection.getEditPropertiesAction();

                    if (editPropertiesAction != null)
                        editPropertiesAction.actionPerformed(null);
                }
            }
        }
    }

    /**
     * Return the DocumentEditorForm with the specified id
     *
     * @param id String
     * @return DocumentEditorForm
     */
    public DocumentEditorForm getDocumentEditorForm(String id) {
        return editorForms.get(id);
    }

    /**
     * Add the editorForm [and its component to the tab] and synchronize the
     * General Tree Panel with the EditorForm
     *
     * @param documentEditorForm DocumentEditorForm
     */
    public void edit(DocumentEditorForm documentEditorForm) {
        if (documentEditorForm != null) {

            // activate the editor form
            if (activateEditorForm(documentEditorForm.getId())) {
                DocumentEditorForm editorForm = editorForms.get(documentEditorForm.getId());
                // delegate the focusing action to the EditorForm that is to be focused
                if (editorForm != null)
                    editorForm.focus(documentEditorForm);
                // editor form couldn't be found so open it if it has a component
            } else {
                if (documentEditorForm.getComponent() != null)
                    openEditorForm(documentEditorForm, true, true);
            }
        }
    }

    /**
     * Find the currently active DocumentEditorForm
     *
     * @return DocumentEditorForm
     */
    public DocumentEditorForm getActiveEditorForm() {
        Component component = tabbedPane.getSelectedComponent();
        if (component != null) {
            // the component belongs to the mainEditorForm
            if (component == mainEditorForm.getComponent())
                return mainEditorForm;
                // search editorForms for the matching component
            else
                for (DocumentEditorForm editForm : editorForms.values()) {

                    if (editForm.getComponent() == component)
                        return editForm;
                }
        }

        return null;
    }

    /**
     * Open an editor form and add it to the editorForms - uses a tab in the tabbedPane
     * unless the editor form is a frame, in which case it is opened in a new frame.
     *
     * @param editorForm DocumentEditorForm
     * @param closeable  boolean
     * @param init       boolean
     */
    public void openEditorForm(DocumentEditorForm editorForm, boolean closeable, boolean init) {
        // The id is the map key. Opening a second form with the same id replaces the map entry but
        // adds another tab.
        editorForms.put(editorForm.getId(), editorForm);
        // The isClosable client property is later read with a Boolean cast by the close-all
        // methods, so every opened form must set it.
        editorForm.getComponent().putClientProperty("isClosable", closeable);

        editorForm.setTitleListener(this);

        if (!editorForm.isFrame()) {
            tabbedPane.addTab(Formatting.shorten(editorForm.getTitle(), 20), editorForm.getComponent(), null);
        } else {
            OtherDocumentForm documentForm = new OtherDocumentForm(editorForm);
            windowManager.openOtherDocumentForm(documentForm);
            documentForm.addInternalFrameListener(this);
        }

        if (init)
            editorForm.init(updater);

        activateEditorForm(editorForm.getId());
    }

    /**
     * Activate the specified editor form. This may involve bringing the form into focus
     * or switching to the relevant tab. Return value denotes whether they form existed.
     *
     * @param id String
     * @return boolean
     */
    public boolean activateEditorForm(String id) {

        DocumentEditorForm editorForm = editorForms.get(id);

        if (editorForm != null) {
            // set the relevant tab in the tabbedPane
            if (!editorForm.isFrame()) {
                // indexOfComponent returns -1 if the component is not in the pane, which makes
                // setSelectedIndex throw.
                tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(editorForm.getComponent()));
                editorForm.getComponent().setVisible(true);
                // the editor form is a frame so activate that
            } else
                windowManager.activateDocumentForm(id);

            // focus the editor form
            editorForm.focus();

            return true;
        }

        return false;
    }

    /**
     * Close the editor form with the specified id
     *
     * @param id String
     */
    public void closeEditorForm(String id) {
        DocumentEditorForm editorForm = editorForms.get(id);
        if (editorForm != null) {
            // tidyUp runs before the component is removed, so the form can unhook its listeners
            // while it is still attached.
            editorForm.tidyUp();

            if (!editorForm.isFrame()) {
                int i = tabbedPane.indexOfComponent(editorForm.getComponent());
                if (i != -1)
                    tabbedPane.remove(i);
                // editor form is a frame so close that
            } else
                windowManager.closeOtherDocumentForm(id);

            editorForms.remove(id);
        }
    }

    /**
     * Close any editor forms that were editing the specified section
     *
     * @param documentSection DocumentSection
     */
    public void closeEditorForms(DocumentSection documentSection) {
        // find all editor forms that are editing the DocumentSection
        for (Iterator<DocumentEditorForm> i = editorForms.values().iterator(); i.hasNext(); ) {
            DocumentEditorForm editForm = i.next();
            // Forms for the removed section or any of its descendants are closed.
            if (editForm.getDocumentSection() != null
                    && editForm.getDocumentSection().isDescendantOf(documentSection)) {

                editForm.tidyUp();

                if (!editForm.isFrame()) {
                    tabbedPane.remove(tabbedPane.indexOfComponent(editForm.getComponent()));
                    // editor form is a frame so close that
                } else {
                    windowManager.closeOtherDocumentForm(editForm.getId());
                }

                // remove the entry from the map
                i.remove();
            }
        }
    }

    /**
     * Close all editor forms - if onlyClosable is true then only
     * those that have their isClosable property set to true will be closed.
     *
     * @param onlyClosable boolean
     */
    public void closeAllEditorForms(boolean onlyClosable) {
        // copy the keys so that forms can be removed while iterating
        String keys[] = new String[editorForms.keySet().size()];
        (editorForms.keySet()).toArray(keys);

        // This works from a copied key array because closeEditorForm removes entries from the map.
        for (String key : keys) {
            DocumentEditorForm editForm = editorForms.get(key);
            if (!onlyClosable || (Boolean) editForm.getComponent().getClientProperty("isClosable"))
                closeEditorForm(editForm.getId());
        }
    }

    /**
     * Close all editor forms but the activeEditorForm - if onlyClosable is true then only
     * those that have their isClosable property set to true will be closed.
     *
     * @param onlyClosable boolean
     */
    public void closeAllOtherEditorForms(boolean onlyClosable) {
        // copy the keys so that forms can be removed while iterating
        String keys[] = new String[editorForms.keySet().size()];
        (editorForms.keySet()).toArray(keys);

        DocumentEditorForm activeEditorForm = getActiveEditorForm();

        for (String key : keys) {
            DocumentEditorForm editForm = editorForms.get(key);
            // Nothing is closed when no tab is selected.
            if (activeEditorForm != null && activeEditorForm != editForm
                    && (!onlyClosable || (Boolean) editForm.getComponent()
                    .getClientProperty("isClosable")))
                closeEditorForm(editForm.getId());
        }
    }

    /**
     * This gets called when a tab should be closed
     *
     * @param tabIndexToClose int
     * @return boolean
     */
    public boolean closeTab(int tabIndexToClose) {
        Component component = tabbedPane.getComponentAt(tabIndexToClose);
        String key;

        // This returns true only after removing the map entry, and the tabbed pane then removes
        // the tab. The loop exits straight after the removal, so the iterator is not advanced
        // again.
        for (Iterator<String> i = editorForms.keySet().iterator(); i.hasNext(); ) {

            key = i.next();
            DocumentEditorForm editForm = editorForms.get(key);

            if (component == editForm.getComponent()) {

                // unhook anything from the form
                editForm.tidyUp();

                editorForms.remove(key);
                return true;
            }
        }

        return false;
    }

    /**
     * Convert the specified tab to an OtherDocumentForm
     *
     * @param tabIndex int
     */
    public void convertToFrame(int tabIndex) {
        // The component is removed from the tabs but the map entry is kept, so the same editor
        // form moves into the new frame.
        Component component = tabbedPane.getComponentAt(tabIndex);

        for (DocumentEditorForm editForm : editorForms.values()) {
            // convert the tab into a frame
            if (component == editForm.getComponent()) {
                // remove the component from the tabbed pane
                tabbedPane.remove(tabIndex);

                // add the tab to a new DocumentForm
                OtherDocumentForm documentForm = new OtherDocumentForm(editForm);
                windowManager.openOtherDocumentForm(documentForm);
                documentForm.addInternalFrameListener(this);

                // record that the editor form is a frame - so can be reopened correctly
                editForm.setFrame(true);

                return;
            }
        }
    }

    /**
     * Convert an OtherDocumentForm to a tabbed pane
     *
     * @param documentForm OtherDocumentForm
     */
    public void convertToTab(OtherDocumentForm documentForm) {

        // The frame is disposed and deregistered before openEditorForm adds the component back as
        // a closeable tab, without re-initializing it.
        String key = documentForm.getId();
        DocumentEditorForm editForm = editorForms.get(key);

        // remove the documentForm
        documentForm.dispose();
        windowManager.closeOtherDocumentForm(key);

        // record that the editor form is not a frame - so can be reopened correctly
        editForm.setFrame(false);

        // open the editor form as a tab
        openEditorForm(editForm, true, false);

        // update references in the MainForm to this MainDocumentForm
        windowManager.getMainForm().setSelectedFrame(this);
    }

    /**
     * Update the tab or frame title when the DocumentEditorForm title changes.
     *
     * @param editForm DocumentEditorForm
     * @param title    String
     */
    public void titleUpdated(DocumentEditorForm editForm, String title) {
        if (title != null) {
            // Tab titles are shortened to 20 characters, as in openEditorForm. Frame titles keep
            // the full title.
            if (!editForm.isFrame())
                tabbedPane.setTitleAt(
                        tabbedPane.indexOfComponent(editForm.getComponent()),
                        Formatting.shorten(title, 20));
            else
                windowManager.getOtherDocumentForm(editForm.getId()).
                        setTitle(title);
        }
    }

    /**
     * Get the contentTree component
     *
     * @return RevManContentTree
     */
    public RevManContentTree getContentTree() {
        return contentTree;
    }

    /**
     * Get the mainEditorForm
     *
     * @return DocumentEditorForm
     */
    public DocumentEditorForm getMainEditorForm() {
        return mainEditorForm;
    }

    /**
     * Enable / Disable the display of MetaNotes
     *
     * @param enabled boolean
     */
    public void setShowMetaNotes(boolean enabled) {
        if (enabled && document.isMetaNotesEnabled()) {
            topSplitPane.setRightComponent(metaNotesPane);
            topSplitPane.setOneTouchExpandable(true);
            // A resize weight of 0.8 gives the main pane 80% of any extra space. When hidden, a
            // weight of 1 gives it everything.
            topSplitPane.setResizeWeight(0.8);
            displayMetaNotes();

            // first time this has been set to true then we need to reset divider position
            // to allow 80% of the space for the metaNotesEditor
            if (first) {
                // The proportional divider location is deferred, since it only takes effect once
                // the split pane has a size. It is applied only on the first showing, so the
                // user's later adjustments are kept.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        topSplitPane.setDividerLocation(0.8);
                    }
                });

                first = false;
            }

            // hide MetaNotes
        } else {
            topSplitPane.setRightComponent(null);
            topSplitPane.setOneTouchExpandable(false);
            topSplitPane.setResizeWeight(1);
        }
    }

    /**
     * Display the metanotes for the specified object. If no notes exist then attempt to
     * display notes for the object's parent.
     */
    private void displayMetaNotes() {
        // This runs off the event dispatch thread because the note cache lookup may block. The
        // editor pane and action are updated on the event dispatch thread.
        final DocumentField startField = metaNotesDocumentField;
        final DocumentSection startSection = metaNotesDocumentSection;
        Thread t = new Thread(
                new Runnable() {
                    public void run() {
                        DocumentField field = startField;
                        DocumentSection section = startSection;
                        // A field takes priority over a section. If both are null, no lookup is
                        // done and the default message is shown.
                        String id = (field != null ? field
                                .getMetaNoteId() : (section != null ? section.getMetaNoteId() : null));

                        // The search is limited to three lookups, so at most the field, one parent
                        // field or section, and one more ancestor are tried. A null id ends the
                        // loop at once and falls through to the "no notes" text.
                        for (int i = 3; id != null && i > 0; i--) {

                            // get the notes
                            ArrayList<MetaNote> notes = Application.getMetaNoteCache().getMetaNoteSet(
                                    (document instanceof Review ? ((Review) document).getId() : null),
                                    (document instanceof Review ? ((Review) document).getStage().getShortName() : ""),
                                    null,
                                    id);

                            // notes found so display them
                            if (notes.size() > 0) {
                                final ArrayList<MetaNote> foundNotes = notes;
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        // skip if a later selection has replaced this one
                                        if (metaNotesDocumentField != startField || metaNotesDocumentSection != startSection)
                                            return;

                                        // display the number of notes in the UI
                                        Application.getWindowManager().getMainForm().getMetaNotesAction().setNotes(foundNotes.size());

                                        // only show metaNotes if desired
                                        if (Settings.getShowMetaNotes())
                                            metaNotesEditorPane.showMetaNotes(foundNotes);
                                    }
                                });

                                return;
                            }

                            // try the DocumentField's parent
                            if (field instanceof HierarchicalField && ((HierarchicalField) field).getParentField() != null
                                    && !id.equals(((HierarchicalField) field).getParentField().getMetaNoteId())) {
                                // This moves only the local copy, so the shared fields keep the
                                // original click.
                                field = ((HierarchicalField) field).getParentField();
                                id = field.getMetaNoteId();
                                // try the DocumentSection
                            } else if (field != null && section != null
                                    && !id.equals(section.getMetaNoteId())) {
                                field = null;
                                id = section.getMetaNoteId();
                                // try the DocumentSection's parent
                            } else if (field == null && section != null
                                    && section.getParent() != null
                                    && !id.equals(section.getParent().getMetaNoteId())) {
                                section = section.getParent();
                                id = section.getMetaNoteId();
                                // there is no parent so stop searching
                            } else {
                                id = null;
                            }
                        }

                        // no notes found so set default message and size to 0
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // skip if a later selection has replaced this one
                                if (metaNotesDocumentField != startField || metaNotesDocumentSection != startSection)
                                    return;

                                metaNotesEditorPane.setText(
                                        Html.htmlEnclose(
                                                Html.tag(HTML.Tag.BODY) +
                                                        Html.tag(HTML.Tag.P) + Application.getString("MSG_NO_META_NOTE") + Html.endTag(HTML.Tag.P) +
                                                        Html.endTag(HTML.Tag.BODY)));
                                Application.getWindowManager().getMainForm().getMetaNotesAction().setNotes(0);
                            }
                        });

                    }
                });

        t.start();
    }

    /**
     * This method displays a series of messages encouraging people to use RevMan Web
     */
    private void showRevManWebBanner() {

        final String[] messages = new String[]{
                "- This review could also be edited online in RevMan Web",
                "- RevMan 5 is no longer developed, and will be phased out",
                "- RevMan Web is actively developed together with users",
                "- RevMan Web offers new features, some of which are incompatible with RevMan 5",
                "- Please consider moving to RevMan Web",
                "",
        };

        // Each message is shown n times in rotation. With six entries (the last is blank) and a
        // 5000 ms timer, the banner cycles for 18 ticks, about 90 seconds, then stops changing the
        // status message. The timer itself keeps firing.
        final int n = 3;

        // The Swing Timer fires on the event dispatch thread, so Application.setMessage is called
        // there. It is never stopped, so it lives as long as the application keeps it referenced.
        Timer timer = new Timer(5000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // show the messages n times
                if (messageNo / (messages.length) < n) {
                    Application.setMessage("<html><span style=\"color:#0066CC;\">" + messages[(messageNo % messages.length)] + "</span></html>");
                    messageNo++;
                }

            }
        });
        timer.setRepeats(true);
        timer.start();
    }

}
