/*
 * Base class for editor panels bound to a document or one of its sections. The constructors
 * register each form as a document listener. getComponent lazily builds the Swing component,
 * placing a top panel above the subclass's editor component for every form except NotesForm.
 * documentModified keeps the plain-text title in step with the section and reports changes to an
 * optional TitleListener. Subclasses supply getEditorComponent and may override the help, print
 * and handbook hooks; tidyUp removes the listener registration and releases the title listener and
 * top panel.
 */
package org.talrilix.revman5.gui.editorform;

import java.awt.BorderLayout;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.component.Mnemonics;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.utility.Html;

/**
 * Panel for editing a section of a document.
 */
public abstract class DocumentEditorForm implements DocumentListener {

    /**
     * These managers are fetched from Application once, when the class is initialised, and are
     * shared by all form instances.
     */
    protected static TextControlManager textControlManager = Application.getTextControlManager();
    protected static DocumentManager documentManager = Application.getDocumentManager();
    protected static WindowManager windowManager = Application.getWindowManager();
    protected static NavigationManager navigationManager = Application.getNavigationManager();
    protected static UndoManager undoManager = Application.getUndoManager();
    protected static ActionManager actionManager = Application.getActionManager();

    private DocumentSection documentSection;
    private Document document;
    private String id;
    private String title;
    private boolean isFrame;

    private TitleListener titleListener;

    private JComponent component;
    private EditorFormTopPanel topPanel;

    public DocumentEditorForm(DocumentSection documentSection) {
        // A section form takes its document from the section, uses the section's sysId as its id
        // and the section's toString as its title.
        this(documentSection.getDocument(), documentSection, documentSection.getSysId(), documentSection.toString());
    }

    public DocumentEditorForm(Document document, String id, String title) {
        // Passing a null section makes the section-based hooks (icon, help ids, title refresh)
        // fall back to the document or to null.
        this(document, null, id, title);
    }

    private DocumentEditorForm(Document document, DocumentSection documentSection, String id, String title) {
        this.document = document;
        this.documentSection = documentSection;
        this.id = id;
        this.title = Html.htmlToPlain(title);

        // Registering here keeps the document holding a reference to this form until tidyUp
        // removes it.
        document.addDocumentListener(this);
    }

    public DocumentSection getDocumentSection() {
        return documentSection;
    }

    public boolean sameDocumentSection(DocumentSection documentSection) {
        // This compares by identity, not by equals.
        return this.documentSection == documentSection;
    }

    public String getId() {
        return id;
    }


    public Document getDocument() {
        return document;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The check compares the stored plain title with the incoming text before it is converted
        // from HTML.
        if(!this.title.equals(title)) {
            this.title = Html.htmlToPlain(title);
            if(titleListener != null)
                titleListener.titleUpdated(this, this.title);
        }
    }

    public Icon getIcon() {
        // The icon comes from the section if there is one, otherwise from the document, otherwise
        // it is null.
        return documentSection != null ? documentSection.getIcon() : document != null ? document.getIcon() : null;
    }

    public JComponent getComponent() {
        // The component is built once and cached, but mnemonics and the help id are re-applied on
        // every call.
        if(component == null) {
            //notes form uses its editor component directly, without the top panel
            if(this instanceof NotesForm) {
                component = getEditorComponent();
            }
            else {
                component = new JPanel(new BorderLayout());
                component.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                // The help ids and print mode are read only at build time, so later changes to
                // those hooks do not reach an existing top panel.
                topPanel = new EditorFormTopPanel(documentSection != null ? documentSection : document, getHelpId(), getHandbookHelpId(), getPrintMode(), showHandbookHelpButton());
                component.add(topPanel.getMainPanel(), BorderLayout.NORTH);
                component.add(getEditorComponent(), BorderLayout.CENTER);
            }
        }

        //setup mnemonics
        Mnemonics.setMnemonics(component);

        //set help id
        String helpId = getHelpId();
        if(helpId != null)
            CSH.setHelpIDString(component, helpId);

        return component;
    }

    public void setInfo(String info) {
        // topPanel stays null until getComponent builds it, and for NotesForm it is never built,
        // so info set before then is dropped.
        if(topPanel != null)
            topPanel.setInfo(info);
    }

    public void setInfoIcon(Icon icon) {
        if(topPanel != null)
            topPanel.setInfoIcon(icon);
    }

    public void addTopComponent(JComponent component) {
        if(topPanel != null)
            topPanel.addComponent(component);
    }

    public boolean showHandbookHelpButton() {
        return true;
    }

    public void setHandbookHelpId(String[] handbookHelpId, Document.DocumentType documentType) {
        // Unlike the other top-panel setters, this one has no null check, so getComponent must
        // already have run on a form that is not a NotesForm.
        topPanel.setHandbookHelpId(handbookHelpId, documentType);
    }

    public abstract JComponent getEditorComponent();

    public boolean isFrame() {
        return isFrame;
    }

    public void setFrame(boolean frame) {
        isFrame = frame;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void init(DocumentUpdater updater) {
    }

    public void focus() {
    }

    public void focus(DocumentEditorForm documentEditorForm) {
    }

    public void tidyUp() {
        // Unregistering lets the document stop notifying a form that is being discarded.
        document.removeDocumentListener(this);
        setTitleListener(null);
        if(topPanel != null)
            topPanel.tidyUp();
    }

    /**
     * Returns the document section being printed.
     * @return printed document section
     */
    protected DocumentSection getPrintedSection() {
        return documentSection;
    }

    /**
     * Returns the print mode, null by default.
     * @return print mode
     */
    protected PrintDialog.PrintMode getPrintMode() {
        return null;
    }

    /**
     * Returns the help id, or null if there is no help.
     * @return helpId
     */
    protected String getHelpId() {
        return documentSection != null ? documentSection.getHelpId() : null;
    }

    /**
     * Returns the handbook help ids. If {@link #getHandbookHelpIds()} returns an array of 4 ids, its non-null entries
     * replace the document section's defaults.
     *
     * @return Handbook help ids, or null if none defined
     */
    protected final String[] getHandbookHelpId() {
        // Example: overrides {"a", null, null, "d"} with section defaults {w, x, y, z} give {"a",
        // x, y, "d"}; with no section they give {"a", null, null, "d"}. An array of any length
        // other than 4 is ignored entirely.
        String[] helpIds = getHandbookHelpIds();
        if ((helpIds != null) && (helpIds.length == 4))
            return new String[] {
                    helpIds[0] != null ? helpIds[0] : (documentSection == null ? null : documentSection.getHandbookHelpId()[0]),
                    helpIds[1] != null ? helpIds[1] : (documentSection == null ? null : documentSection.getHandbookHelpId()[1]),
                    helpIds[2] != null ? helpIds[2] : (documentSection == null ? null : documentSection.getHandbookHelpId()[2]),
                    helpIds[3] != null ? helpIds[3] : (documentSection == null ? null : documentSection.getHandbookHelpId()[3])
            };
        else
            return documentSection == null ? null : documentSection.getHandbookHelpId();
    }

    /**
     * Handbook help ids to use in place of the defaults. If not null, should contain an array of 4 ids.
     *
     * @return Handbook help ids, or null if none defined
     */
    protected String[] getHandbookHelpIds() {
        return null;
    }

    public void documentModified(DocumentEvent event) {
        // Only events whose object is this exact section refresh the title; forms without a
        // section ignore every event.
        if(documentSection != null && event.getObject() == documentSection)
            setTitle(documentSection.toString());
    }

    //--------------------------------------------------
    //interface: TitleListener
    //--------------------------------------------------
    public interface TitleListener {

        /**
         * Receives the title after it has been converted to plain text.
         */
        public void titleUpdated(DocumentEditorForm form, String newTitle);
    }
}
