/*
 * Implements the rich-text editor for review text on top of a RevManHTMLDocument, which also keeps
 * the field and undo listeners that this class registers, so those listeners belong to the
 * document shown rather than to the editor. Text changes go through replaceSelection,
 * replaceSelected and removeText: they refuse read-only or protected positions and, while changes
 * are tracked, mark text with inserted or deleted span classes instead of removing it. Paragraph
 * styles, lists and tables are rebuilt as HTML and swapped in with document.replace, between
 * startUndoableTransaction and endUndoableTransaction so that each command is one undo step. Each
 * caret move clears the pending typing formats and pushes the state at the caret to the text
 * control and clipboard managers; trackChanges and spell checking are read from Settings again
 * whenever the editor gains focus.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.TableDocumentEvent;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.menu.context.DocumentFieldContextMenu;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.utility.AcceptedChars;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.spelling.BackgroundChecker;

/**
 * HTML editor of the text of a review: one document field (or, in the main editor, all fields
 * the renderer writes into it). Editable are the contents of the elements marked as field
 * contents ("doc_fld_cnt") that are not read-only, or the whole body if its class is "editable".
 * Changes go to the document listeners (updaters, which store the field HTML) and to the undo
 * listeners.
 */
@SuppressWarnings("serial")
public class RevManHTMLEditor extends javax.swing.JTextPane implements FocusListener, CaretListener,
        KeyListener, MouseListener, NavigationManager.SectionNavigateListener {

    /**
     * Paragraph styles of the text.
     */
    public enum ParagraphStyle {
        NORMAL("Normal", HTML.Tag.P),
        /**
         * H1 to H6 must stay consecutive and in this order, because getHeadingLevel works the
         * level out from the distance of the ordinal to H1.
         */
        H1("Heading 1", HTML.Tag.H1),
        H2("Heading 2", HTML.Tag.H2),
        H3("Heading 3", HTML.Tag.H3),
        H4("Heading 4", HTML.Tag.H4),
        H5("Heading 5", HTML.Tag.H5),
        H6("Heading 6", HTML.Tag.H6),
        /**
         * The two list styles map to UL and OL. applyParagraphStyle sends them to the list code
         * instead of wrapping each paragraph in a new tag.
         */
        BULLETED("Bulleted list", HTML.Tag.UL),
        ORDERED("Numbered list", HTML.Tag.OL),
        /**
         * MIXED only reports a selection that spans several styles. Its tag is null, so
         * getStyle(null) also returns MIXED, which happens for an element whose name is not an
         * HTML.Tag.
         */
        MIXED("", null);

        private String name;
        private HTML.Tag tag;

        private ParagraphStyle(String name, HTML.Tag tag) {
            this.name = name;
            this.tag = tag;
        }

        /**
         * @return true for the heading styles
         */
        public boolean isHeading() {
            return getHeadingLevel() > 0;
        }

        /**
         * @return heading level 1 to 6, or -1 if this is no heading style
         */
        public int getHeadingLevel() {
            // Example: H3 has ordinal 3 and H1 has ordinal 1, giving 3 - 1 + 1 = 3. NORMAL
            // (ordinal 0) and the list styles fall outside the range and give -1.
            return ordinal() >= H1.ordinal() && ordinal() <= H6.ordinal() ? ordinal() - H1.ordinal() + 1 : -1;
        }

        /**
         * @return false for the mixed style of a selection over several styles
         */
        public boolean isApplicable() {
            return this != MIXED;
        }

        /**
         * @return the tag of the paragraph (or list) of this style
         */
        public HTML.Tag getTag() {
            return tag;
        }

        /**
         * Returns the style of a paragraph tag.
         */
        public static ParagraphStyle getStyle(HTML.Tag tag) {
            // Linear search in declaration order, and the first style with an identical tag wins.
            // Tags with no style, such as IMPLIED or LI, fall through to NORMAL.
            for (ParagraphStyle style : values()) {
                if (style.tag == tag) {
                    return style;
                }
            }
            return NORMAL;
        }

        @Override
        public String toString() {
            // The display name is shown to the user, and applyParagraphStyle also uses it as the
            // name of the undoable transaction.
            return name;
        }
    }

    /**
     * Used by setSpanClass to stamp the time of a tracked insertion or deletion into the span's
     * modified attribute, as date, time and zone offset.
     */
    private static final SimpleDateFormat MODIFIED_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    /**
     * The managers are fetched once from Application when the editor is built. updateTextControls
     * and the clipboard commands then report to them.
     */
    private TextControlManager textControlManager = Application.getTextControlManager();
    private ClipboardManager clipboardManager = Application.getClipboardManager();
    private WindowManager windowManager = Application.getWindowManager();

    /**
     * Created in the constructor with this editor. It is used to create documents, to parse HTML
     * fragments, to read inner HTML and to copy to the clipboard.
     */
    private RevManHTMLEditorKit editorKit;
    /**
     * When false, getScrollableTracksViewportWidth lets the text keep its full width instead of
     * wrapping to the viewport.
     */
    private boolean wordWrap = true;
    /**
     * Decides whether deletions are marked instead of removed and whether new text gets the
     * inserted class. focusGained overwrites it from Settings.
     */
    private boolean trackChanges;
    /**
     * When set, getInsertAttributes gives every new piece of text the marker class, whatever the
     * text before it carries.
     */
    private boolean stickyMarker;
    private boolean spellChecking;
    /**
     * Created anew each time spell checking is switched on, and stopped, not discarded, when it is
     * switched off.
     */
    private BackgroundChecker backgroundChecker;
    private boolean contentValid = true;
    /**
     * Kept here and also installed on the current document by setDocumentFilter.
     */
    private RevManDocumentFilter documentFilter;
    /**
     * While it holds at least one listener, keyPressed takes Return away from the text and sends
     * it to these listeners as an action.
     */
    private EventListenerList actionListeners = new EventListenerList();
    // formats switched with no selection, for the text typed next at the caret
    private MutableAttributeSet typingAttributes;

    /**
     * Constructor
     */
    public RevManHTMLEditor() {
        // The kit has to exist before createNewDocument, which asks it for the document.
        editorKit = new RevManHTMLEditorKit(this);
        // setEditorKit already installs a document of its own from the kit. createNewDocument then
        // replaces it with one that has the style sheet and the head.
        setEditorKit(editorKit);
        createNewDocument();
        // The editor is its own focus, caret, key and mouse listener, so the handlers below all
        // see this instance's state.
        addFocusListener(this);
        addCaretListener(this);
        addKeyListener(this);
        addMouseListener(this);
        // Ctrl+A selects what Edit > Select All selects
        getActionMap().put(DefaultEditorKit.selectAllAction, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Goes to the overridden selectAll, which starts at the body and leaves out the
                // head's line break.
                selectAll();
            }
        });
    }

    /**
     * Creates a new, empty document for the editor. Listeners of the old document are not moved.
     */
    public void createNewDocument() {
        // The cast relies on the kit creating RevManHTMLDocument instances, which getHTMLDocument
        // and the listener methods also assume.
        RevManHTMLDocument document = (RevManHTMLDocument) editorKit.createDefaultDocument();
        // Rules from the user settings are added to the new document's own style sheet. Null means
        // no extra rules.
        String styles = Settings.getStyleSheet();
        if (styles != null) {
            StyleSheet styleSheet = document.getStyleSheet();
            try {
                // A parse error is only printed, and the document is used with the rules read so
                // far.
                styleSheet.loadRules(new StringReader(styles), null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // a page with a head: its text starts with the head's line break, before the body
            editorKit.read(new StringReader(Html.htmlEnclose(Html.tag(HTML.Tag.HEAD) + Html.endTag(HTML.Tag.HEAD))), document, 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Any field or undo listeners stay with the old document, so callers must add them again
        // after creating a new one.
        setDocument(document);
    }

    /**
     * @return the HTML document of the editor
     */
    public RevManHTMLDocument getHTMLDocument() {
        // Every document set through this class is a RevManHTMLDocument, so the cast holds as long
        // as no other document is given to setDocument.
        return (RevManHTMLDocument) getDocument();
    }

    /**
     * Shows the given document (e.g. the document of another editor in the split view).
     */
    public void setHTMLDocument(RevManHTMLDocument document) {
        // In a split view two editors share one document and therefore share its field and undo
        // listeners. focusGained makes the focused editor the document's current one.
        setDocument(document);
    }

    /**
     * @return the editor kit
     */
    public RevManHTMLEditorKit getHTMLEditorKit() {
        return editorKit;
    }

    /**
     * @return the BODY element of the document
     */
    public Element getBodyElement() {
        // Looks only at the direct children of the root. If there is no BODY the root is returned,
        // so callers never get null.
        Element root = getDocument().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element element = root.getElement(i);
            if (getTag(element) == HTML.Tag.BODY) {
                return element;
            }
        }
        return root;
    }

    // ---------------------------------------------------------------------------------------
    // Listeners

    public void addDocumentListener(DocumentListener listener) {
        // Delegates to the document, which keeps the listener in a set and adds it only once. The
        // document can then detach the listener for silent replaces.
        getHTMLDocument().addFieldListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        // Removes the listener from the current document only, so a listener added before
        // setHTMLDocument stays on the old document.
        getHTMLDocument().removeFieldListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        // Undo listeners are kept by the document as well, so replaceWithoutUndo can remove them
        // for a while and put them back.
        getHTMLDocument().addUndoListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        getHTMLDocument().removeUndoListener(listener);
    }

    /**
     * Adds a listener told when Return is pressed in a single line editor.
     */
    public void addActionListener(ActionListener listener) {
        // These listeners only receive Return. Registering one changes how keyPressed treats the
        // Enter key.
        actionListeners.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(ActionListener.class, listener);
    }

    // ---------------------------------------------------------------------------------------
    // Loading and saving

    /**
     * Replaces the body of the document with the given html.
     */
    public void setBodyHtml(String html) {
        // Passing a null class removes the body's class, so outside field contents the text
        // becomes read-only.
        setBodyHtml(html, null);
    }

    /**
     * Replaces the body of the document with the given html and sets the class of the body.
     */
    public void setBodyHtml(String html, String bodyClass) {
        RevManHTMLDocument document = getHTMLDocument();
        Element body = getBodyElement();
        // The class is set first, under the document's write lock, and fires no document event, so
        // isReadonlyPosition already sees the new class while the content is parsed.
        document.setElementAttribute(body, HTML.Attribute.CLASS, bodyClass);
        try {
            // Empty or whitespace-only HTML becomes DocumentField.EMPTYPAR, which keeps a
            // paragraph for the caret. setInnerHTML notifies the field listeners and undo
            // listeners on the document.
            document.setInnerHTML(body, html != null && html.trim().length() > 0 ? html : DocumentField.EMPTYPAR);
        } catch (BadLocationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the document field into the editor.
     */
    public void setDocumentField(DocumentField documentField) {
        setDocumentField(documentField, null);
    }

    /**
     * Loads the document field into the editor, its content element having the given class.
     */
    public void setDocumentField(DocumentField documentField, String styleClass) {
        // A plain-text field is turned into HTML first. The renderer wraps the text in a DIV
        // marked as the field's content, and only that DIV is editable because setBodyHtml clears
        // the body class.
        String text = documentField.getType() == DocumentField.FieldType.PLAIN_TEXT ? Html.plainToHtml(documentField.getText()) : documentField.getText();
        setBodyHtml(DocumentRenderer.getDocumentFieldHtml(documentField, HTML.Tag.DIV, text, styleClass));
    }

    /**
     * Returns the content element of the document field, or null.
     */
    private Element getDocumentFieldElement(DocumentField documentField) {
        // A depth-first search from the root that returns the first element whose field-content
        // attribute equals the field's id.
        return RevManHTMLDocument.findElement(getDocument().getDefaultRootElement(), Html.DOCUMENT_FIELD_CONTENT_ATTR, documentField.getSysId());
    }

    /**
     * Returns the html of the document field as edited (without the field's element).
     */
    public String getDocumentFieldText(DocumentField documentField) {
        // Returns null when the field is not shown in this editor, so callers must be ready for a
        // missing field.
        Element element = getDocumentFieldElement(documentField);
        if (element == null) {
            return null;
        }
        String html = editorKit.getInnerHTML(getHTMLDocument(), element);
        // Plain-text fields get their text back without markup, matching how setDocumentField
        // converted it.
        if (documentField.getType() == DocumentField.FieldType.PLAIN_TEXT) {
            return Html.htmlToPlain(html);
        }
        // Example: "<p>a</p>\n<p class=x>b</p>" first becomes "<p>a b</p>" and then "a b".
        // Paragraph breaks turn into spaces and the remaining P tags are removed.
        if (!documentField.getType().allowsParagraphs()) {
            // the editor holds the text of a label in (implied) paragraphs, which the field doesn't allow
            html = html.replaceAll("(?i)</p>\\s*<p[^>]*>", " ").replaceAll("(?i)</?p[^>]*>", "").trim();
        }
        return html;
    }

    /**
     * Replaces the content of the document field in the editor by the given html.
     */
    public void setDocumentFieldText(DocumentField documentField, String html) {
        // Does nothing if the field is not in this editor. Only null or the empty string become
        // EMPTYPAR here, unlike setBodyHtml, which also treats whitespace as empty.
        Element element = getDocumentFieldElement(documentField);
        if (element != null) {
            try {
                getHTMLDocument().setInnerHTML(element, html != null && html.length() > 0 ? html : DocumentField.EMPTYPAR);
            } catch (BadLocationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // State

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
        // revalidate makes the scroll pane ask getScrollableTracksViewportWidth again, so the
        // switch takes effect without a new document.
        revalidate();
    }

    /**
     * Without word wrap the text is laid out in its full width.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        // With wrapping off, the width of the viewport is tracked only while the preferred width
        // fits into the parent. Narrow text still fills the view, and wider text scrolls sideways;
        // without a parent the result is false.
        if (wordWrap) {
            return super.getScrollableTracksViewportWidth();
        }
        return getParent() != null && getUI().getPreferredSize(this).width <= getParent().getSize().width;
    }

    /**
     * Sets an empty border of the given width around the text.
     */
    public void setBorderWidth(int width) {
        // The same width is used on all four sides.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(width, width, width, width));
    }

    /**
     * Lays out the text again for the new size of its scroll pane.
     */
    public void scrollPaneResized() {
        revalidate();
        repaint();
    }

    public boolean getTrackChanges() {
        return trackChanges;
    }

    public void setTrackChanges(boolean trackChanges) {
        // Any value set here lasts only until the next focus gain, when focusGained reads the
        // setting again.
        this.trackChanges = trackChanges;
    }

    public void setStickyMarker(boolean stickyMarker) {
        this.stickyMarker = stickyMarker;
    }

    public void setDocumentFilter(RevManDocumentFilter filter) {
        // The filter is bound to the document shown now. Passing null removes the filter from the
        // document.
        this.documentFilter = filter;
        if (filter != null) {
            // The filter is told about the document before it is installed on it.
            filter.setDocument(getDocument());
        }
        getHTMLDocument().setDocumentFilter(filter);
    }

    public boolean isContentValid() {
        return contentValid;
    }

    /**
     * Marks the content valid or (red background) invalid.
     */
    public void setContentValid(boolean valid) {
        // Resets to white only when the background is the red set here, so another background
        // chosen elsewhere stays.
        contentValid = valid;
        if (valid) {
            if (Colors.LIGHT_RED.equals(getBackground())) {
                setBackground(Colors.WHITE);
            }
        } else {
            setBackground(Colors.LIGHT_RED);
        }
    }

    public void setSpellChecking(boolean spellChecking) {
        // Acts only on a real change, so repeated focus gains do not create a new checker each
        // time.
        if (this.spellChecking != spellChecking) {
            this.spellChecking = spellChecking;
            if (spellChecking) {
                // A new background checker uses the spelling session from Settings and checks the
                // whole text at once.
                backgroundChecker = new BackgroundChecker(this, Settings.getSpellingSession());
                backgroundChecker.recheckAll();
            } else {
                if (backgroundChecker != null) {
                    backgroundChecker.stop();
                }
                // Clears every highlight of the editor's highlighter, which removes the
                // misspelling marks.
                getHighlighter().removeAllHighlights();
            }
            repaint();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Positions

    private static HTML.Tag getTag(Element element) {
        // Returns null when the element's name attribute is not an HTML.Tag.
        Object name = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        return name instanceof HTML.Tag ? (HTML.Tag) name : null;
    }

    private static boolean isTrue(AttributeSet attributes, String name) {
        // Only the string "true" counts. Any other value, or no value, is false.
        return "true".equals(attributes.getAttribute(name));
    }

    /**
     * Returns true if the position may not be edited: outside any field content (unless the body
     * is editable) or inside a read-only element.
     */
    private boolean isReadonlyPosition(int pos) {
        // Walks from the leaf at the position up to the root, and the first rule that applies
        // decides. A read-only element below the field content makes the position read-only, but
        // one above the field content is never reached.
        Element element = getHTMLDocument().getCharacterElement(pos);
        while (element != null) {
            AttributeSet attributes = element.getAttributes();
            if (isTrue(attributes, Html.READONLY_ATTR)) {
                return true;
            }
            // Inside a field content element the position is editable unless an element between
            // the leaf and the field content was marked read-only.
            if (attributes.isDefined(Html.DOCUMENT_FIELD_CONTENT_ATTR)) {
                return false;
            }
            if (getTag(element) == HTML.Tag.BODY) {
                // Outside field contents the body's class decides: only the editable class makes
                // the text editable.
                return !Html.EDITABLE_CLASS.equals(attributes.getAttribute(HTML.Attribute.CLASS));
            }
            element = element.getParentElement();
        }
        // A position with no field content and no BODY above it counts as read-only.
        return true;
    }

    /**
     * Returns true if the position is within a protected element, e.g. a link.
     */
    private boolean isProtectedPosition(int pos) {
        Element element = getHTMLDocument().getCharacterElement(pos);
        // In the HTML document a link is stored on the content leaf as an attribute set under the
        // A tag, not as an element, so it is checked separately.
        AttributeSet link = (AttributeSet) element.getAttributes().getAttribute(HTML.Tag.A);
        if (link != null && isTrue(link, Html.PROTECTED_ATTR)) {
            return true;
        }
        // The loop starts at the leaf itself, so a protected leaf, a protected paragraph or any
        // protected ancestor all count.
        for (; element != null; element = element.getParentElement()) {
            if (isTrue(element.getAttributes(), Html.PROTECTED_ATTR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the text at the caret or selection may not be changed
     */
    public boolean isReadonly() {
        // A disabled or non-editable editor makes everything read-only, whatever the positions
        // are.
        if (!isEditable() || !isEnabled()) {
            return true;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (isReadonlyPosition(start)) {
            return true;
        }
        // end - 1 is the last selected character. Example: a selection from field A into field B
        // has different field elements at start and end - 1 and is refused. Positions in between
        // are not checked here.
        return end > start && (isReadonlyPosition(end - 1) || getFieldElement(start) != getFieldElement(end - 1));
    }

    /**
     * @return true if the text at the caret is read-only or protected
     */
    public boolean isReadonlyOrProtected() {
        // Protection is tested only at the start of the selection.
        return isReadonly() || isProtectedPosition(getSelectionStart());
    }

    private Element getFieldElement(int pos) {
        return getHTMLDocument().getDocumentFieldElement(pos);
    }

    /**
     * Moves the caret to the nearest editable position at or after the caret.
     */
    public void moveToEditablePosition() {
        // Scans forward up to and including the document length. If no position is editable, the
        // caret stays where it was.
        int length = getDocument().getLength();
        for (int pos = getCaretPosition(); pos <= length; pos++) {
            if (!isReadonlyPosition(pos)) {
                setCaretPosition(pos);
                return;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Editing

    /**
     * Attributes for text inserted at the position: those of the text before it, with tracked
     * change and marker classes as needed.
     */
    private MutableAttributeSet getInsertAttributes(int pos) {
        // By default new text takes the attributes of the character before it. When pos starts a
        // new paragraph, the character before it is the previous paragraph's line break, so the
        // character at pos is used instead.
        Element element = getHTMLDocument().getCharacterElement(pos > 0 ? pos - 1 : pos);
        if (pos > 0 && element.getEndOffset() <= pos && getHTMLDocument().getParagraphElement(pos) != getHTMLDocument().getParagraphElement(pos - 1)) {
            element = getHTMLDocument().getCharacterElement(pos);
        }
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        // text typed next to an image or a line break gets no attributes of it
        if (element.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.CONTENT) {
            // Only a content leaf passes on its formats. Other leaves, such as images or line
            // breaks, would otherwise give their element name to the typed text.
            attributes.addAttributes(element.getAttributes());
        }
        // The element name is always CONTENT, whatever the source leaf carried.
        attributes.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
        // The link is dropped, so typing next to a link never lengthens it.
        attributes.removeAttribute(HTML.Tag.A);
        AttributeSet span = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
        String styleClass = span != null ? (String) span.getAttribute(HTML.Attribute.CLASS) : null;
        // tracked changes marks are only continued while changes are tracked
        styleClass = Html.removeStyleClass(styleClass, Html.INSERTED_CLASS);
        // Inserted and deleted marks are always removed first and then added back below only when
        // tracking is on. Text typed next to a deleted run is therefore never marked deleted.
        styleClass = Html.removeStyleClass(styleClass, Html.DELETED_CLASS);
        // The marker class is kept only if the source span already counts as a marker, or it is
        // forced when stickyMarker is set.
        if (!stickyMarker && !isMarker(attributes)) {
            styleClass = Html.removeStyleClass(styleClass, Html.MARKER_CLASS);
        }
        if (stickyMarker) {
            styleClass = Html.addStyleClass(styleClass, Html.MARKER_CLASS);
        }
        // Example: while tracking, typing after plain text gives a span with the inserted class
        // and a new timestamp. Without tracking, text typed after an inserted run is plain.
        if (getTrackChanges()) {
            styleClass = Html.addStyleClass(styleClass, Html.INSERTED_CLASS);
        }
        // setSpanClass builds a new span that holds only the class and the stamps, so other
        // attributes of the old span are not carried over.
        setSpanClass(attributes, styleClass);
        return attributes;
    }

    private boolean isMarker(AttributeSet attributes) {
        AttributeSet span = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
        // A marker is recognised through the span's class only, using Html.isMarkerClass.
        return span != null && Html.isMarkerClass((String) span.getAttribute(HTML.Attribute.CLASS));
    }

    private void setSpanClass(MutableAttributeSet attributes, String styleClass) {
        // A null or empty class removes the span completely instead of leaving an empty one.
        if (styleClass == null || styleClass.length() == 0) {
            attributes.removeAttribute(HTML.Tag.SPAN);
        } else {
            SimpleAttributeSet span = new SimpleAttributeSet();
            span.addAttribute(HTML.Attribute.CLASS, styleClass);
            // Only tracked-change classes get the time and, when Settings knows the user's real
            // name, the name of who made the change.
            if (Html.isInsertedOrDeletedClass(styleClass)) {
                span.addAttribute(Html.MODIFIED_ATTR, MODIFIED_FORMAT.format(new Date()));
                if (Settings.getUserRealName() != null) {
                    span.addAttribute(Html.MODIFIED_BY_ATTR, Settings.getUserRealName());
                }
            }
            attributes.addAttribute(HTML.Tag.SPAN, span);
        }
    }

    /**
     * Removes the text, or, when changes are tracked, marks it deleted (text inserted while
     * tracking is removed at once).
     */
    private void removeText(int start, int end) throws BadLocationException {
        RevManHTMLDocument document = getHTMLDocument();
        // Without tracking, the range is removed in one step.
        if (!getTrackChanges()) {
            document.remove(start, end - start);
            return;
        }
        // Goes backwards run by run, so removing a run does not move the positions still to be
        // visited. Example: for 10 to 20 with plain text at 10 to 15 and inserted text at 15 to
        // 20, the inserted run is removed first and then 10 to 15 is marked deleted.
        for (int pos = end; pos > start;) {
            Element element = document.getCharacterElement(pos - 1);
            // A run is clipped at start, so a leaf that begins before the range is only partly
            // changed.
            int runStart = Math.max(start, element.getStartOffset());
            String styleClass = getSpanClass(element.getAttributes());
            // Text inserted while tracking was on is removed at once, because there is nothing of
            // the original to keep.
            if (Html.isInsertedClass(styleClass)) {
                document.remove(runStart, pos - runStart);
            } else if (!Html.isDeletedClass(styleClass)) {
                SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
                setSpanClass(attributes, Html.addStyleClass(styleClass, Html.DELETED_CLASS));
                // replace is true and the set is a full copy of the old attributes, so only the
                // span changes.
                document.setCharacterAttributes(runStart, pos - runStart, attributes, true);
            }
            pos = runStart;
        }
    }

    private static String getSpanClass(AttributeSet attributes) {
        AttributeSet span = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
        return span != null ? (String) span.getAttribute(HTML.Attribute.CLASS) : null;
    }

    /**
     * Typed text replaces the selection, in editable positions only.
     */
    @Override
    public void replaceSelection(String content) {
        // Read-only or protected text at the selection makes it beep and leaves the document
        // unchanged.
        if (isReadonlyOrProtected()) {
            getToolkit().beep();
            return;
        }
        try {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if (end > start) {
                removeText(start, end);
                // Without tracking the selection is gone, so the insertion point moves back to
                // start. With tracking the deleted text stays and the new text goes after it.
                if (!getTrackChanges()) {
                    end = start;
                }
            }
            if (content != null && content.length() > 0) {
                int pos = getTrackChanges() ? end : start;
                // Formats chosen with toggleFormat while nothing was selected take precedence over
                // those of the neighbouring text.
                getHTMLDocument().insertString(pos, content, typingAttributes != null ? typingAttributes : getInsertAttributes(pos));
                // Moving the caret fires caretUpdate, which drops typingAttributes, so those
                // formats apply to a single insertion only.
                setCaretPosition(pos + content.length());
            }
        } catch (BadLocationException e) {
            getToolkit().beep();
        }
    }

    /**
     * Inserts an html fragment at the position, keeping its character formats and links.
     * @return position after the inserted text
     */
    private int insertHtml(int pos, String html) throws BadLocationException {
        // The fragment is parsed into a separate document and its text is then copied leaf by
        // leaf, which keeps character formats and links but not the block structure.
        RevManHTMLDocument fragment = (RevManHTMLDocument) editorKit.createDefaultDocument();
        try {
            editorKit.read(new StringReader(Html.htmlEnclose(html)), fragment, 0);
        } catch (IOException e) {
            // A parse error is reported as a BadLocationException, so callers handle it like any
            // other failed insertion and beep.
            throw new BadLocationException(e.getMessage(), pos);
        }
        ArrayList<Element> leaves = new ArrayList<Element>();
        collectLeaves(fragment.getDefaultRootElement(), leaves);
        boolean first = true;
        Element paragraph = null;
        // The attributes at the target are used only for the line breaks between paragraphs. The
        // text itself keeps the attributes of the fragment.
        MutableAttributeSet base = getInsertAttributes(pos);
        for (Element leaf : leaves) {
            String text = fragment.getText(leaf.getStartOffset(), leaf.getEndOffset() - leaf.getStartOffset());
            // A leaf with a new parent starts a new paragraph, and a line break goes before it
            // except for the first. Example: "<p>a</p><p>b</p>" inserts "a", "\n", "b".
            if (leaf.getParentElement() != paragraph) {
                if (!first) {
                    getHTMLDocument().insertString(pos, "\n", base);
                    pos++;
                }
                paragraph = leaf.getParentElement();
                first = false;
            }
            // The last leaf of each paragraph ends with the paragraph's own line break. It is cut
            // off because the loop adds the breaks between paragraphs itself, so no break follows
            // the last paragraph.
            if (text.endsWith("\n") && leaf == paragraph.getElement(paragraph.getElementCount() - 1)) {
                text = text.substring(0, text.length() - 1);
            }
            if (text.length() > 0) {
                SimpleAttributeSet attributes = new SimpleAttributeSet(leaf.getAttributes());
                String styleClass = getSpanClass(attributes);
                // Pasted text is marked inserted while tracking is on, just like typed text.
                if (getTrackChanges()) {
                    styleClass = Html.addStyleClass(styleClass, Html.INSERTED_CLASS);
                }
                setSpanClass(attributes, styleClass);
                getHTMLDocument().insertString(pos, text, attributes);
                pos += text.length();
            }
        }
        return pos;
    }

    private void collectLeaves(Element element, ArrayList<Element> leaves) {
        HTML.Tag tag = getTag(element);
        // The head of the fragment is skipped, so its implied line break is not pasted.
        if (tag == HTML.Tag.HEAD) {
            return;
        }
        if (element.isLeaf()) {
            leaves.add(element);
        } else {
            for (int i = 0; i < element.getElementCount(); i++) {
                collectLeaves(element.getElement(i), leaves);
            }
        }
    }

    /**
     * Replaces the selection by the given html.
     */
    public void replaceSelected(String html) {
        if (isReadonlyOrProtected()) {
            getToolkit().beep();
            return;
        }
        try {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if (end > start) {
                // Unlike replaceSelection, end is kept, and without tracking the insertion goes to
                // start, where the removed text was.
                removeText(start, end);
            }
            int pos = getTrackChanges() ? end : start;
            pos = insertHtml(pos, html);
            setCaretPosition(pos);
        } catch (BadLocationException e) {
            getToolkit().beep();
        }
    }

    /**
     * Deletes the selected text.
     */
    public void deleteSelected() {
        // Does nothing with an empty selection. With tracking on, removeText marks the text
        // deleted instead of removing it.
        if (getSelectionEnd() > getSelectionStart() && !isReadonlyOrProtected()) {
            try {
                removeText(getSelectionStart(), getSelectionEnd());
            } catch (BadLocationException e) {
                getToolkit().beep();
            }
        }
    }

    public void insertSymbol(Character c) {
        // Goes through replaceSelection, so read-only checks, tracking and typing formats apply to
        // symbols too.
        replaceSelection(c.toString());
    }

    /**
     * Inserts the result of an analysis (html) at the caret.
     */
    public void insertAnalysisResult(String html) {
        replaceSelected(html);
    }

    public void copyToClipboard() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (end > start) {
            // Copies nothing when the selection is empty.
            editorKit.copyToClipboard(getHTMLDocument(), start, end - start, true);
        }
    }

    public void cutToClipboard() {
        if (!isReadonlyOrProtected()) {
            // Copies before deleting. With tracking on, the text stays in the document marked
            // deleted.
            copyToClipboard();
            deleteSelected();
        }
    }

    /**
     * Selects the text of the body, without the head's line break before it.
     */
    @Override
    public void selectAll() {
        Element body = getBodyElement();
        // Starts at the body, so the head's line break at offset 0 is not selected.
        select(body != null ? body.getStartOffset() : 0, getDocument().getLength());
    }

    /**
     * The editing keys (cut, copy, paste) use the program's clipboard, as the Edit menu does.
     */
    @Override
    public void cut() {
        // Swing's own cut, copy and paste commands, such as the keyboard shortcuts, are sent to
        // the program's clipboard handling.
        cutToClipboard();
    }

    @Override
    public void copy() {
        copyToClipboard();
    }

    @Override
    public void paste() {
        try {
            pasteFromClipboard();
        } catch (IOException e) {
            // A clipboard that cannot be read or parsed only produces a beep.
            getToolkit().beep();
        }
    }

    /**
     * Pastes the clipboard text, filtered for the field it goes into.
     * @throws IOException if the clipboard html cannot be parsed
     */
    public void pasteFromClipboard() throws IOException {
        if (isReadonlyOrProtected()) {
            getToolkit().beep();
            return;
        }
        // HTML from the clipboard is preferred, and the plain text is used only when there is no
        // HTML.
        String html = clipboardManager.getText(true);
        if (html != null && html.length() > 0) {
            DocumentField documentField = getHTMLDocument().getDocumentField(getSelectionStart());
            ParagraphStyle style = getParagraphStyle(getSelectionStart());
            // The filter is given the context at the caret: field type (section text when outside
            // any field), heading above, whether the field is mandatory, paragraph style and
            // whether the caret is in a table.
            html = Html.htmlPasteFilter(html, documentField != null ? documentField.getType() : DocumentField.FieldType.SECTION_TEXT,
                    getEnclosingHeadingStyle(getSelectionStart()), documentField != null && documentField.isMandatory(), style,
                    getEnclosingTable(getSelectionStart()) != null, windowManager.getActiveDocument(), false, false);
            replaceSelected(html);
        } else {
            String text = clipboardManager.getText(false);
            if (text != null) {
                // Plain text is reduced to accepted characters and typed in like keyboard input.
                replaceSelection(AcceptedChars.filter(text));
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Character formats

    /**
     * Switches a character format for the selection, or for the text typed next.
     * @return the new state
     */
    private boolean toggleFormat(HTML.Tag tag, CSS.Attribute cssAttribute, String cssValue) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        RevManHTMLDocument document = getHTMLDocument();
        // The new state comes from the whole range: set is true unless every run already has the
        // format. Example: a half-bold selection becomes all bold.
        boolean set = !hasFormat(start, end, tag, cssAttribute, cssValue);
        // With no selection, only the formats of the text typed next change. typingAttributes are
        // created once and kept until the caret moves.
        if (end == start) {
            if (typingAttributes == null) {
                typingAttributes = getInsertAttributes(start);
            }
            applyFormat(document, typingAttributes, tag, cssAttribute, cssValue, set);
            return set;
        }
        // Each run, clipped at end, gets a modified copy of its own attributes, so other formats
        // of the run are kept.
        for (int pos = start; pos < end;) {
            Element element = document.getCharacterElement(pos);
            int runEnd = Math.min(end, element.getEndOffset());
            SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
            applyFormat(document, attributes, tag, cssAttribute, cssValue, set);
            document.setCharacterAttributes(pos, runEnd - pos, attributes, true);
            pos = runEnd;
        }
        return set;
    }

    private void applyFormat(RevManHTMLDocument document, MutableAttributeSet attributes, HTML.Tag tag, CSS.Attribute cssAttribute, String cssValue, boolean set) {
        // Both the tag and the CSS form are removed, so toggling off clears the format however it
        // was written.
        attributes.removeAttribute(tag);
        attributes.removeAttribute(cssAttribute);
        // Superscript and subscript exclude each other: setting either first removes both, in tag
        // and style form.
        if (tag == HTML.Tag.SUP || tag == HTML.Tag.SUB) {
            attributes.removeAttribute(HTML.Tag.SUP);
            attributes.removeAttribute(HTML.Tag.SUB);
            attributes.removeAttribute(StyleConstants.Superscript);
            attributes.removeAttribute(StyleConstants.Subscript);
        }
        if (set) {
            // The format is set as the tag and as the CSS attribute, through the style sheet so
            // the value is converted properly.
            attributes.addAttribute(tag, new SimpleAttributeSet());
            document.getStyleSheet().addCSSAttribute(attributes, cssAttribute, cssValue);
        }
    }

    private boolean hasFormat(int start, int end, HTML.Tag tag, CSS.Attribute cssAttribute, String cssValue) {
        RevManHTMLDocument document = getHTMLDocument();
        if (end == start) {
            // At the caret, pending typing formats count. Otherwise the character before the caret
            // counts, or the one at offset 0.
            return hasFormat(typingAttributes != null ? typingAttributes : document.getCharacterElement(start > 0 ? start - 1 : start).getAttributes(), tag, cssAttribute, cssValue);
        }
        // Every run that touches the range must have the format. The first run without it ends the
        // check.
        for (int pos = start; pos < end;) {
            Element element = document.getCharacterElement(pos);
            if (!hasFormat(element.getAttributes(), tag, cssAttribute, cssValue)) {
                return false;
            }
            pos = element.getEndOffset();
        }
        return true;
    }

    private static boolean hasFormat(AttributeSet attributes, HTML.Tag tag, CSS.Attribute cssAttribute, String cssValue) {
        Object value = attributes.getAttribute(cssAttribute);
        // The CSS value only has to contain the word. Example: "super" matches a vertical-align of
        // "super", and "bold" also matches "bolder".
        return attributes.isDefined(tag) || (value != null && value.toString().contains(cssValue));
    }

    public boolean toggleBold() {
        // The remaining toggles differ only in tag, CSS attribute and value. Each returns the new
        // state for the toolbar.
        return toggleFormat(HTML.Tag.B, CSS.Attribute.FONT_WEIGHT, "bold");
    }

    public boolean toggleItalic() {
        return toggleFormat(HTML.Tag.I, CSS.Attribute.FONT_STYLE, "italic");
    }

    public boolean toggleUnderline() {
        return toggleFormat(HTML.Tag.U, CSS.Attribute.TEXT_DECORATION, "underline");
    }

    public boolean toggleSuperscript() {
        return toggleFormat(HTML.Tag.SUP, CSS.Attribute.VERTICAL_ALIGN, "super");
    }

    public boolean toggleSubscript() {
        return toggleFormat(HTML.Tag.SUB, CSS.Attribute.VERTICAL_ALIGN, "sub");
    }

    /**
     * Switches the marker for the selection.
     * @return the new state
     */
    public boolean toggleMarker() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        RevManHTMLDocument document = getHTMLDocument();
        boolean set = false;
        // The first pass stops at the first run that is not marked: one such run means mark
        // everything. With an empty selection nothing changes and false is returned.
        for (int pos = start; pos < end && !set;) {
            Element element = document.getCharacterElement(pos);
            set = !isMarker(element.getAttributes());
            pos = element.getEndOffset();
        }
        for (int pos = start; pos < end;) {
            Element element = document.getCharacterElement(pos);
            int runEnd = Math.min(end, element.getEndOffset());
            SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
            String styleClass = getSpanClass(attributes);
            styleClass = set ? Html.addStyleClass(styleClass, Html.MARKER_CLASS) : Html.removeStyleClass(styleClass, Html.MARKER_CLASS);
            AttributeSet oldSpan = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
            if (styleClass == null || styleClass.length() == 0) {
                attributes.removeAttribute(HTML.Tag.SPAN);
            } else {
                // Unlike setSpanClass, the old span is copied, so its stamps and other attributes
                // stay when only the marker class changes.
                SimpleAttributeSet span = oldSpan != null ? new SimpleAttributeSet(oldSpan) : new SimpleAttributeSet();
                span.addAttribute(HTML.Attribute.CLASS, styleClass);
                attributes.addAttribute(HTML.Tag.SPAN, span);
            }
            document.setCharacterAttributes(pos, runEnd - pos, attributes, true);
            pos = runEnd;
        }
        return set;
    }

    // ---------------------------------------------------------------------------------------
    // Paragraph styles and lists

    /**
     * Returns the paragraph (P, heading, implied) elements from start to end.
     */
    private ArrayList<Element> getParagraphs(int start, int end) {
        ArrayList<Element> paragraphs = new ArrayList<Element>();
        RevManHTMLDocument document = getHTMLDocument();
        int pos = start;
        // Uses a do-while, so even a caret with no selection yields its own paragraph. The result
        // is never empty.
        do {
            Element paragraph = document.getParagraphElement(pos);
            if (!paragraphs.contains(paragraph)) {
                paragraphs.add(paragraph);
            }
            // Moves to the next paragraph through the end offset. The contains check guards
            // against the same element being found twice.
            pos = paragraph.getEndOffset();
        } while (pos < end);
        return paragraphs;
    }

    /**
     * Returns the list element (UL or OL) directly enclosing the paragraph, or null.
     */
    private static Element getList(Element paragraph) {
        Element item = paragraph;
        while (item != null && getTag(item) != HTML.Tag.LI) {
            // Stops at the field content boundary, so a list that encloses the whole field does
            // not make its paragraphs list items.
            if (item.getAttributes().isDefined(Html.DOCUMENT_FIELD_CONTENT_ATTR)) {
                return null;
            }
            item = item.getParentElement();
        }
        // The LI counts only if its parent is UL or OL. Otherwise the paragraph is treated as not
        // in a list.
        if (item != null && item.getParentElement() != null) {
            HTML.Tag tag = getTag(item.getParentElement());
            if (tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
                return item.getParentElement();
            }
        }
        return null;
    }

    /**
     * Returns the outermost list the paragraph is in, or null.
     */
    private static Element getTopList(Element paragraph) {
        Element top = null;
        // Climbs through LI, UL and OL and remembers the last list passed. Example: a P in an LI
        // of a UL nested in an LI of an OL inside a DIV returns the OL. The first element of any
        // other kind stops the climb.
        for (Element element = paragraph.getParentElement(); element != null; element = element.getParentElement()) {
            HTML.Tag tag = getTag(element);
            if (tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
                top = element;
            } else if (tag != HTML.Tag.LI) {
                break;
            }
        }
        return top;
    }

    private ParagraphStyle getParagraphStyle(Element paragraph) {
        Element list = getList(paragraph);
        if (list != null) {
            // A list item reports the style of its own closest list, not of the outermost one.
            return getTag(list) == HTML.Tag.UL ? ParagraphStyle.BULLETED : ParagraphStyle.ORDERED;
        }
        return ParagraphStyle.getStyle(getTag(paragraph));
    }

    private ParagraphStyle getParagraphStyle(int pos) {
        return getParagraphStyle(getHTMLDocument().getParagraphElement(pos));
    }

    /**
     * Returns the style of the selection, MIXED if it covers several styles.
     */
    public ParagraphStyle getParagraphStyle() {
        // Because getParagraphs always returns at least one paragraph, the result is a single
        // style or MIXED, never null.
        ParagraphStyle style = null;
        for (Element paragraph : getParagraphs(getSelectionStart(), getSelectionEnd())) {
            ParagraphStyle paragraphStyle = getParagraphStyle(paragraph);
            if (style != null && style != paragraphStyle) {
                return ParagraphStyle.MIXED;
            }
            style = paragraphStyle;
        }
        return style;
    }

    /**
     * Returns the style of the heading the position lies under within its field, or null.
     */
    private ParagraphStyle getEnclosingHeadingStyle(int pos) {
        RevManHTMLDocument document = getHTMLDocument();
        // Outside a field there is no heading context, and null is returned.
        Element field = document.getDocumentFieldElement(pos);
        if (field == null) {
            return null;
        }
        ParagraphStyle heading = null;
        // Scans the field's paragraphs before pos, and the last heading seen wins. Example: H2
        // then a normal paragraph then the caret gives H2.
        for (int p = field.getStartOffset(); p < pos && p < field.getEndOffset();) {
            Element paragraph = document.getParagraphElement(p);
            ParagraphStyle style = getParagraphStyle(paragraph);
            if (style.isHeading()) {
                heading = style;
            }
            p = paragraph.getEndOffset();
        }
        if (heading == null) {
            // a field is written under the heading of its section
            DocumentField documentField = document.getDocumentField(pos);
            // With no heading before the caret, a field that has a structure counts as being under
            // a level 1 heading.
            int level = documentField != null && documentField.getStructure() != null ? 1 : 0;
            heading = level > 0 ? ParagraphStyle.H1 : null;
        }
        return heading;
    }

    /**
     * Applies the paragraph style to the paragraphs of the selection. A list style applied to a
     * list of that style turns it back into paragraphs.
     */
    public void applyParagraphStyle(ParagraphStyle style) {
        // MIXED and null are ignored, and so is a read-only or protected selection.
        if (style == null || !style.isApplicable() || isReadonlyOrProtected()) {
            return;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        RevManHTMLDocument document = getHTMLDocument();
        ArrayList<Element> paragraphs = getParagraphs(start, end);
        // The transaction is named after the style and ends in the finally block, so even a failed
        // change leaves the undo history balanced.
        document.startUndoableTransaction(style.toString());
        try {
            if (style == ParagraphStyle.BULLETED || style == ParagraphStyle.ORDERED) {
                applyListStyle(paragraphs, style == ParagraphStyle.BULLETED);
            } else {
                // lists are turned into paragraphs first
                ArrayList<Element> inList = new ArrayList<Element>();
                for (Element paragraph : paragraphs) {
                    if (getList(paragraph) != null) {
                        inList.add(paragraph);
                    }
                }
                if (!inList.isEmpty()) {
                    // Turning lists into paragraphs replaces elements, so the paragraphs are read
                    // again from the selection afterwards.
                    convertListToParagraphs(inList);
                    paragraphs = getParagraphs(getSelectionStart(), getSelectionEnd());
                }
                // Goes backwards so that replacing a later paragraph does not move the offsets of
                // the earlier ones. A paragraph that already has the tag, or that is still in a
                // list, is skipped.
                for (int i = paragraphs.size() - 1; i >= 0; i--) {
                    Element paragraph = paragraphs.get(i);
                    if (getTag(paragraph) != style.getTag() && getList(paragraph) == null) {
                        String content = editorKit.getInnerHTML(document, paragraph);
                        // The inner HTML keeps the character formats while the block tag is
                        // exchanged.
                        document.replace(paragraph, Html.tag(style.getTag()) + content + Html.endTag(style.getTag()));
                    }
                }
            }
        } finally {
            document.endUndoableTransaction();
        }
        // The caret goes back to the old selection start, clipped to the new length, and the
        // toolbar shows the new style.
        setCaretPosition(Math.min(start, document.getLength()));
        updateTextControls();
    }

    private void applyListStyle(ArrayList<Element> paragraphs, boolean bulleted) {
        HTMLList list = new HTMLList(null);
        ArrayList<Element> blocks = new ArrayList<Element>();
        ArrayList<Element> items = new ArrayList<Element>();
        boolean allInList = true;
        // The table of the selection start limits the change, so paragraphs in another table or
        // outside it are skipped.
        Element table = getEnclosingTable(getSelectionStart());
        for (Element paragraph : paragraphs) {
            Element top = getTopList(paragraph);
            HTML.Tag tag = getTag(paragraph);
            // only paragraphs, headings and list items of the same table cell or text can become
            // list items
            if ((top == null && tag != HTML.Tag.P && ParagraphStyle.getStyle(tag) == ParagraphStyle.NORMAL)
                    || getEnclosingTable(paragraph.getStartOffset()) != table) {
                continue;
            }
            Element block = top != null ? top : paragraph;
            if (!blocks.contains(block)) {
                blocks.add(block);
                // Each block is added to the list model once: the top list's first child for an
                // existing list, or the paragraph itself.
                list.addElement(top != null ? top.getElement(0) : paragraph, bulleted);
            }
            items.add(paragraph);
            allInList &= top != null;
        }
        if (blocks.isEmpty()) {
            return;
        }
        // Applying a list style to items that are already all in lists of that kind turns them
        // back into paragraphs. Any other mix gets the style.
        if (allInList && list.areBulleted(items, bulleted)) {
            list.convertToParagraphs(items);
        } else {
            list.setBulleted(items, bulleted);
        }
        // All collected blocks are written back as one piece of HTML built from the list model.
        replaceBlocks(blocks, list.toString());
    }

    private void convertListToParagraphs(ArrayList<Element> paragraphs) {
        HTMLList list = new HTMLList(null);
        ArrayList<Element> blocks = new ArrayList<Element>();
        for (Element paragraph : paragraphs) {
            Element top = getTopList(paragraph);
            // Only paragraphs in a list contribute. Each outermost list is added to the model
            // once.
            if (top != null && !blocks.contains(top)) {
                blocks.add(top);
                list.addElement(top.getElement(0), true);
            }
        }
        if (!blocks.isEmpty()) {
            list.convertToParagraphs(paragraphs);
            replaceBlocks(blocks, list.toString());
        }
    }

    /**
     * Replaces the (neighbouring) block elements by the html. The later blocks are removed first,
     * since inserting html rebuilds the elements around the place of insertion.
     */
    private void replaceBlocks(ArrayList<Element> blocks, String html) {
        RevManHTMLDocument document = getHTMLDocument();
        // Every block but the first is removed, starting from the last, and then the first is
        // replaced with the combined HTML, so the new content takes the first block's place.
        for (int i = blocks.size() - 1; i > 0; i--) {
            document.removeElement(blocks.get(i));
        }
        document.replace(blocks.get(0), html);
    }

    private ArrayList<Element> getListItems() {
        ArrayList<Element> items = new ArrayList<Element>();
        for (Element paragraph : getParagraphs(getSelectionStart(), getSelectionEnd())) {
            // Paragraphs outside lists are dropped, so indenting works on list items only.
            if (getList(paragraph) != null) {
                items.add(paragraph);
            }
        }
        return items;
    }

    private HTMLList getHTMLList(ArrayList<Element> items, ArrayList<Element> blocks) {
        HTMLList list = new HTMLList(null);
        for (Element item : items) {
            Element top = getTopList(item);
            // blocks is filled as a second result, listing every outermost list touched, for
            // replaceBlocks to write back.
            if (!blocks.contains(top)) {
                blocks.add(top);
                list.addElement(top.getElement(0), getTag(top) == HTML.Tag.UL);
            }
        }
        return list;
    }

    /**
     * @return true if a list item of the selection can be indented
     */
    public boolean enableIndentList() {
        ArrayList<Element> items = getListItems();
        // The list model is built only to ask about indenting, and the blocks it collects are
        // thrown away.
        return !items.isEmpty() && getHTMLList(items, new ArrayList<Element>()).enableIndent(items);
    }

    public void indentList() {
        changeListLevel(true);
    }

    public void outdentList() {
        changeListLevel(false);
    }

    private void changeListLevel(boolean indent) {
        ArrayList<Element> items = getListItems();
        // Does nothing when the selection has no list items or is read-only.
        if (items.isEmpty() || isReadonlyOrProtected()) {
            return;
        }
        int pos = getSelectionStart();
        ArrayList<Element> blocks = new ArrayList<Element>();
        HTMLList list = getHTMLList(items, blocks);
        if (indent) {
            list.indent(items);
        } else {
            list.outdent(items);
        }
        // The rebuild runs as one unnamed transaction, so one undo step restores the old nesting.
        getHTMLDocument().startUndoableTransaction("");
        replaceBlocks(blocks, list.toString());
        getHTMLDocument().endUndoableTransaction();
        setCaretPosition(Math.min(pos, getDocument().getLength()));
    }

    // ---------------------------------------------------------------------------------------
    // Links

    private AttributeSet getLinkAttributes(int pos) {
        // Null when the character at pos carries no link.
        return (AttributeSet) getHTMLDocument().getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
    }

    private static Link getLink(AttributeSet link, String text) {
        return new Link((String) link.getAttribute(Html.LINK_TYPE_ATTR), (String) link.getAttribute(HTML.Attribute.HREF), text);
    }

    /**
     * Returns the run of text carrying the same link as the position: {start, end}.
     */
    private int[] getLinkSpan(int pos) {
        // Only call this with a link at pos, as every caller in this class checks first. The span
        // grows while the neighbouring leaves carry an equal link attribute set. Example: a link
        // split into bold and plain leaves is still found as one span.
        RevManHTMLDocument document = getHTMLDocument();
        AttributeSet link = getLinkAttributes(pos);
        int start = document.getCharacterElement(pos).getStartOffset();
        int end = document.getCharacterElement(pos).getEndOffset();
        while (start > 0 && link.equals(getLinkAttributes(start - 1))) {
            start = document.getCharacterElement(start - 1).getStartOffset();
        }
        while (end < document.getLength() && link.equals(getLinkAttributes(end))) {
            end = document.getCharacterElement(end).getEndOffset();
        }
        return new int[] {start, end};
    }

    /**
     * Returns the links within the selection (or at the caret), or null if there are none.
     */
    public Link[] getSelectedLinks() {
        ArrayList<Link> links = new ArrayList<Link>();
        RevManHTMLDocument document = getHTMLDocument();
        int start = getSelectionStart();
        // With no selection, end is moved to start + 1, so a link at the caret is found.
        int end = Math.max(getSelectionEnd(), start + 1);
        try {
            for (int pos = start; pos < end && pos < document.getLength();) {
                AttributeSet link = getLinkAttributes(pos);
                if (link != null) {
                    int[] span = getLinkSpan(pos);
                    links.add(getLink(link, document.getText(span[0], span[1] - span[0])));
                    // Jumps past the whole span, so a link made of several leaves is listed once.
                    pos = span[1];
                } else {
                    pos = document.getCharacterElement(pos).getEndOffset();
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Returns null, not an empty array, when there are no links.
        return links.isEmpty() ? null : links.toArray(new Link[links.size()]);
    }

    /**
     * Returns a link to the section whose name is the selected text, or an external link with
     * the selected text.
     */
    public Link getSelectedLinkCandidate() {
        String text = getSelectedText() != null ? getSelectedText().trim() : "";
        org.talrilix.revman5.document.Document document = windowManager.getActiveDocument();
        Collection<Link.LinkSpan> candidates = document != null ? Link.findLinkCandidates(Html.plainToHtml(text), document) : new ArrayList<Link.LinkSpan>();
        for (Link.LinkSpan candidate : candidates) {
            // A candidate counts only if it covers the whole selected text, measured in its HTML
            // form. Otherwise an external link with an empty reference and the text is offered.
            if (candidate.getStart() == 0 && candidate.getEnd() == Html.plainToHtml(text).length()) {
                return candidate.getLink();
            }
        }
        return new Link(Link.Type.EXTERNAL, "", text);
    }

    /**
     * Replaces the selection (or the link at the caret) by the link.
     */
    public void insertLink(Link link, boolean replaceSelection) {
        insertLinks(new Link[] {link}, replaceSelection);
    }

    /**
     * Replaces the selection (or the link at the caret) by the links.
     */
    public void insertLinks(Link[] links, boolean replaceSelection) {
        if (links == null || links.length == 0) {
            return;
        }
        // With the caret inside a link and no selection, the whole link is selected so the new
        // links replace it.
        if (getSelectionEnd() == getSelectionStart() && getLinkAttributes(getSelectionStart()) != null) {
            int[] span = getLinkSpan(getSelectionStart());
            select(span[0], span[1]);
        }
        StringBuffer html = new StringBuffer();
        for (int i = 0; i < links.length; i++) {
            if (i > 0) {
                // Several links are separated by a comma and a space.
                html.append(", ");
            }
            html.append(links[i].getHtmlLink());
        }
        // The replacement and the insertion form a single undo step.
        getHTMLDocument().startUndoableTransaction(Application.getString("ACT_LINK"));
        if (replaceSelection) {
            replaceSelected(html.toString());
        } else {
            // Without replaceSelection the caret moves to the end of the selection, so the links
            // are inserted after it.
            setCaretPosition(getSelectionEnd());
            replaceSelected(html.toString());
        }
        getHTMLDocument().endUndoableTransaction();
    }

    /**
     * Removes the links of the selection (or at the caret), keeping their text.
     */
    public void unlink() {
        RevManHTMLDocument document = getHTMLDocument();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With no selection, the whole link at the caret loses its link and keeps its text.
        if (end == start && getLinkAttributes(start) != null) {
            int[] span = getLinkSpan(start);
            start = span[0];
            end = span[1];
        }
        for (int pos = start; pos < end;) {
            Element element = document.getCharacterElement(pos);
            int runEnd = Math.min(end, element.getEndOffset());
            // Only runs that carry a link are rewritten. Their other formats stay because the old
            // attributes are copied.
            if (element.getAttributes().isDefined(HTML.Tag.A)) {
                SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
                attributes.removeAttribute(HTML.Tag.A);
                document.setCharacterAttributes(pos, runEnd - pos, attributes, true);
            }
            pos = runEnd;
        }
    }

    /**
     * Marks the names of linkable sections of the document between start and end as links.
     * @return number of links made
     */
    public int findLinks(int start, int end, org.talrilix.revman5.document.Document document) {
        return findLinks(start, end, document, true);
    }

    /**
     * Marks the names of linkable sections of the document between start and end as links, in an
     * editable editor only.
     * @param editableOnly if true, only editable text gets links
     * @return number of links made
     */
    public int findLinks(int start, int end, org.talrilix.revman5.document.Document document, boolean editableOnly) {
        RevManHTMLDocument htmlDocument = getHTMLDocument();
        int count = 0;
        // A non-editable editor makes no links whatever editableOnly says, and neither does a
        // missing document.
        if (!isEditable() || document == null) {
            return 0;
        }
        try {
            String text = htmlDocument.getText(start, end - start);
            Collection<Link> links = Link.getLinkList(document);
            ArrayList<Link.LinkSpan> spans = Link.findLinkCandidates(text, links);
            // Candidates are taken in the order Collections.sort gives them. Earlier links win
            // where they overlap later candidates.
            java.util.Collections.sort(spans);
            ArrayList<int[]> done = new ArrayList<int[]>();
            for (Link.LinkSpan span : spans) {
                int s = start + span.getStart();
                int e = start + span.getEnd();
                boolean free = true;
                // Example: with [3, 10) done, the candidate [5, 8) is not free, because 8 <= 3 and
                // 5 >= 10 are both false.
                for (int[] d : done) {
                    free &= e <= d[0] || s >= d[1];
                }
                for (int pos = s; pos < e && free; pos++) {
                    // Every character must be unlinked and, when editableOnly, editable. The first
                    // failure ends the check.
                    free = getLinkAttributes(pos) == null && (!editableOnly || !isReadonlyPosition(pos));
                }
                if (free) {
                    Link link = span.getLink();
                    SimpleAttributeSet linkAttributes = new SimpleAttributeSet();
                    // External links get no type attribute. All new links are protected, so
                    // isProtectedPosition refuses typing inside them.
                    if (link.getType() != Link.Type.EXTERNAL) {
                        linkAttributes.addAttribute(Html.LINK_TYPE_ATTR, link.getType().toString());
                    }
                    linkAttributes.addAttribute(HTML.Attribute.HREF, link.getRef());
                    linkAttributes.addAttribute(Html.PROTECTED_ATTR, Html.PROTECTED_ATTR_VALUE);
                    SimpleAttributeSet attributes = new SimpleAttributeSet();
                    attributes.addAttribute(HTML.Tag.A, linkAttributes);
                    // replace is false, so the link is added on top of the run's formats instead
                    // of replacing them.
                    htmlDocument.setCharacterAttributes(s, e - s, attributes, false);
                    done.add(new int[] {s, e});
                    count++;
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // Tracked changes

    /**
     * Selects the tracked change at the caret (or the changes of the selection).
     */
    public void selectChange() {
        RevManHTMLDocument document = getHTMLDocument();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Does nothing when text is already selected.
        if (end > start) {
            return;
        }
        int pos = start;
        // If the caret is just after a change, the character before it is used.
        if (!Html.isInsertedOrDeletedClass(getSpanClass(document.getCharacterElement(pos).getAttributes())) && pos > 0) {
            pos--;
        }
        if (!Html.isInsertedOrDeletedClass(getSpanClass(document.getCharacterElement(pos).getAttributes()))) {
            return;
        }
        start = document.getCharacterElement(pos).getStartOffset();
        end = document.getCharacterElement(pos).getEndOffset();
        // Grows over neighbouring runs that are inserted or deleted, so an insertion next to a
        // deletion is selected as one change.
        while (start > 0 && Html.isInsertedOrDeletedClass(getSpanClass(document.getCharacterElement(start - 1).getAttributes()))) {
            start = document.getCharacterElement(start - 1).getStartOffset();
        }
        while (end < document.getLength() && Html.isInsertedOrDeletedClass(getSpanClass(document.getCharacterElement(end).getAttributes()))) {
            end = document.getCharacterElement(end).getEndOffset();
        }
        select(start, end);
    }

    /**
     * Accepts or rejects the tracked changes between start and end: accepted insertions and
     * rejected deletions keep their text, the others lose it.
     */
    private void processChanges(int start, int end, boolean accept) {
        RevManHTMLDocument document = getHTMLDocument();
        try {
            // Goes backwards run by run, so removed runs do not move the positions still to be
            // visited.
            for (int pos = end; pos > start;) {
                Element element = document.getCharacterElement(pos - 1);
                int runStart = Math.max(start, element.getStartOffset());
                String styleClass = getSpanClass(element.getAttributes());
                boolean inserted = Html.isInsertedClass(styleClass);
                boolean deleted = Html.isDeletedClass(styleClass);
                if (inserted || deleted) {
                    // Accepting removes deleted text and rejecting removes inserted text. In the
                    // other two cases the text stays and loses both classes.
                    if (inserted != accept) {
                        document.remove(runStart, pos - runStart);
                    } else {
                        SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
                        styleClass = Html.removeStyleClass(Html.removeStyleClass(styleClass, Html.INSERTED_CLASS), Html.DELETED_CLASS);
                        if (styleClass == null || styleClass.length() == 0) {
                            attributes.removeAttribute(HTML.Tag.SPAN);
                        } else {
                            SimpleAttributeSet span = new SimpleAttributeSet();
                            // The rebuilt span holds only the remaining class, so the modified
                            // stamps of the change are dropped.
                            span.addAttribute(HTML.Attribute.CLASS, styleClass);
                            attributes.addAttribute(HTML.Tag.SPAN, span);
                        }
                        document.setCharacterAttributes(runStart, pos - runStart, attributes, true);
                    }
                }
                pos = runStart;
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    private void processSelectedChanges(boolean accept, String name) {
        // A read-only selection is left untouched.
        if (isReadonly()) {
            return;
        }
        int start = getSelectionStart();
        getHTMLDocument().startUndoableTransaction(Application.getString(name));
        processChanges(start, getSelectionEnd(), accept);
        getHTMLDocument().endUndoableTransaction();
        // The caret goes back to the selection start, clipped because removed text may have
        // shortened the document.
        setCaretPosition(Math.min(start, getDocument().getLength()));
    }

    public void acceptSelectedChange() {
        processSelectedChanges(true, "ACT_ACCEPT_CHANGE");
    }

    public void rejectSelectedChange() {
        processSelectedChanges(false, "ACT_REJECT_CHANGE");
    }

    /**
     * Accepts or rejects all tracked changes of the selection, or of the field at the caret if
     * nothing is selected.
     */
    public void processAllSelectedChanges(boolean accept) {
        if (getSelectionEnd() == getSelectionStart()) {
            // With no selection, the field at the caret is processed, or the whole document when
            // the caret is outside any field.
            Element field = getFieldElement(getSelectionStart());
            if (field != null) {
                select(field.getStartOffset(), field.getEndOffset());
            } else {
                select(0, getDocument().getLength());
            }
        }
        processSelectedChanges(accept, accept ? "ACT_ACCEPT_CHANGES" : "ACT_REJECT_CHANGES");
    }

    public void acceptTableChanges() {
        processTableChanges(true);
    }

    public void rejectTableChanges() {
        processTableChanges(false);
    }

    private void processTableChanges(boolean accept) {
        Element table = getEnclosingTable(getSelectionStart());
        // Does nothing outside a table. Inside one, the whole table is selected and processed.
        if (table != null) {
            select(table.getStartOffset(), table.getEndOffset());
            processSelectedChanges(accept, accept ? "ACT_ACCEPT_CHANGES" : "ACT_REJECT_CHANGES");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Find

    /**
     * Finds and selects the next text matching the conditions.
     * @param text text to find
     * @param startPos position to search from, -1 for the caret
     * @param wholeWords only whole words
     * @param matchCase case sensitive
     * @param ignoreProtected skip protected and read-only text
     * @param bold only bold text
     * @param italic only italic text
     * @param underline only underlined text
     * @param superscript only superscript text
     * @param subscript only subscript text
     * @param marker only marked text
     * @return true if found
     */
    public boolean findText(String text, int startPos, boolean wholeWords, boolean matchCase, boolean ignoreProtected,
            boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker) {
        if (text == null || text.length() == 0) {
            return false;
        }
        RevManHTMLDocument document = getHTMLDocument();
        String content;
        try {
            // Searches the plain text of the whole document, so the offsets found are model
            // positions for select.
            content = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            return false;
        }
        if (!matchCase) {
            content = content.toLowerCase();
            text = text.toLowerCase();
        }
        // By default the search starts at the selection end, so a repeated search finds the next
        // hit. It does not wrap around to the top.
        int pos = startPos >= 0 ? startPos : getSelectionEnd();
        while ((pos = content.indexOf(text, pos)) >= 0) {
            int end = pos + text.length();
            // Example: "cat" in "concat" at 3 fails, because the 'n' before it is a letter.
            boolean match = !wholeWords || ((pos == 0 || !Character.isLetterOrDigit(content.charAt(pos - 1)))
                    && (end >= content.length() || !Character.isLetterOrDigit(content.charAt(end))));
            // Every character of the hit must meet every chosen condition. Formats are read from
            // each character's own leaf.
            for (int p = pos; p < end && match; p++) {
                AttributeSet attributes = document.getCharacterElement(p).getAttributes();
                match = (!ignoreProtected || (!isReadonlyPosition(p) && !isProtectedPosition(p)))
                        && (!bold || hasFormat(attributes, HTML.Tag.B, CSS.Attribute.FONT_WEIGHT, "bold"))
                        && (!italic || hasFormat(attributes, HTML.Tag.I, CSS.Attribute.FONT_STYLE, "italic"))
                        && (!underline || hasFormat(attributes, HTML.Tag.U, CSS.Attribute.TEXT_DECORATION, "underline"))
                        && (!superscript || hasFormat(attributes, HTML.Tag.SUP, CSS.Attribute.VERTICAL_ALIGN, "super"))
                        && (!subscript || hasFormat(attributes, HTML.Tag.SUB, CSS.Attribute.VERTICAL_ALIGN, "sub"))
                        && (!marker || isMarker(attributes));
            }
            if (match) {
                select(pos, end);
                try {
                    // Scrolls to the start of the hit. A failure to map the position is ignored,
                    // since the text is already selected.
                    Rectangle r = modelToView(pos);
                    if (r != null) {
                        scrollRectToVisible(r);
                    }
                } catch (BadLocationException e) {
                }
                return true;
            }
            // Moves on one character, so overlapping hits are found too.
            pos++;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Tables

    private Element getEnclosingTable(int pos) {
        return getHTMLDocument().getEnclosingElement(pos, HTML.Tag.TABLE);
    }

    private Element getCell(int pos) {
        Element cell = getHTMLDocument().getCharacterElement(pos);
        // Climbs to the nearest TD or TH, or returns null outside a cell.
        while (cell != null && getTag(cell) != HTML.Tag.TD && getTag(cell) != HTML.Tag.TH) {
            cell = cell.getParentElement();
        }
        return cell;
    }

    /**
     * Returns the table at the caret with the selected cell rectangle {row1, col1, row2, col2},
     * or null if the caret is not in a table.
     */
    private Object[] getTableSelection() {
        int start = getSelectionStart();
        // end - 1 is the last selected character, but never before start.
        int end = Math.max(start, getSelectionEnd() - 1);
        Element table = getEnclosingTable(start);
        if (table == null) {
            return null;
        }
        HTMLTable htmlTable = new HTMLTable(table);
        Element cell1 = getCell(start);
        // A selection that ends outside the start's table counts as covering only the start's
        // cell.
        Element cell2 = getEnclosingTable(end) == table ? getCell(end) : null;
        int[] p1 = cell1 != null ? htmlTable.getPosition(cell1) : null;
        int[] p2 = cell2 != null ? htmlTable.getPosition(cell2) : p1;
        if (p1 == null) {
            return null;
        }
        // If the end cell cannot be placed, the range shrinks to the start cell.
        if (p2 == null) {
            p2 = p1;
        }
        return new Object[] {table, htmlTable, new int[] {p1[0], p1[1], p2[0], p2[1]}};
    }

    /**
     * @return true if the selection covers more than one cell of a table
     */
    public boolean hasTableSelection() {
        Object[] selection = getTableSelection();
        if (selection == null) {
            return false;
        }
        int[] cells = (int[]) selection[2];
        // Spans more than one cell if the rows or the columns differ.
        return cells[0] != cells[2] || cells[1] != cells[3];
    }

    /**
     * @return the {start, end} spans of the selected table cells
     */
    public int[][] getTableSelectionSpans() {
        Object[] selection = getTableSelection();
        if (selection == null) {
            // Outside a table the result is an empty array, never null.
            return new int[0][];
        }
        int[] cells = (int[]) selection[2];
        ArrayList<Element> elements = ((HTMLTable) selection[1]).getCellElements(cells[0], cells[1], cells[2], cells[3]);
        int[][] spans = new int[elements.size()][];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = new int[] {elements.get(i).getStartOffset(), elements.get(i).getEndOffset()};
        }
        return spans;
    }

    /**
     * Ends a selection of several table cells, leaving the caret at its start.
     */
    public void deselectLastSelectedTable() {
        if (getSelectionEnd() > getSelectionStart() && hasTableSelection()) {
            // Only a selection over several cells is dropped, and the caret goes to its start.
            setCaretPosition(getSelectionStart());
        }
    }

    /**
     * Selects the table at the caret.
     */
    public void selectTable() {
        Element table = getEnclosingTable(getSelectionStart());
        if (table != null) {
            select(table.getStartOffset(), table.getEndOffset());
        }
    }

    /**
     * Inserts an empty table at the caret, after the paragraph of the caret.
     */
    public void insertTable(int cols, int rows, boolean header) {
        // Tables are not nested: inside a table, or at read-only text, it beeps instead.
        if (isReadonlyOrProtected() || getEnclosingTable(getSelectionStart()) != null) {
            getToolkit().beep();
            return;
        }
        RevManHTMLDocument document = getHTMLDocument();
        Element paragraph = document.getParagraphElement(getSelectionStart());
        // Inside a list, the table goes after the whole outermost list so the list is not split.
        Element block = getTopList(paragraph) != null ? getTopList(paragraph) : paragraph;
        document.startUndoableTransaction(Application.getString("ACT_INSERT_TABLE"));
        try {
            document.insertAfterEnd(block, new HTMLTable(cols, rows, header, null, true).toString());
            // The new table is found at the end offset of the block it follows. The updaters are
            // told so they store the fields of the table.
            Element table = getEnclosingTable(block.getEndOffset());
            if (table != null) {
                setCaretPosition(table.getStartOffset());
                document.notifyDocumentUpdater(new TableDocumentEvent(table));
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            document.endUndoableTransaction();
        }
    }

    /**
     * Changes the table at the caret and writes it back.
     */
    private abstract class TableChange {
        /**
         * Implementations change the table model for the selected cell range. perform builds the
         * model, writes it back and handles undo.
         */
        abstract void change(HTMLTable table, int[] cells);

        void perform(String name) {
            Object[] selection = getTableSelection();
            // Does nothing outside a table or at read-only text.
            if (selection == null || isReadonly()) {
                return;
            }
            Element table = (Element) selection[0];
            HTMLTable htmlTable = (HTMLTable) selection[1];
            int[] cells = (int[]) selection[2];
            int pos = getSelectionStart();
            int tableStart = table.getStartOffset();
            RevManHTMLDocument document = getHTMLDocument();
            document.startUndoableTransaction(Application.getString(name));
            try {
                change(htmlTable, cells);
                // The undoable table event goes into the transaction before the table is replaced.
                fireTableEdit(tableStart);
                // A table left with no rows or no columns is removed instead of written back.
                if (htmlTable.getRows() > 0 && htmlTable.getCols() > 0) {
                    document.replace(table, htmlTable.toString());
                    // The replaced table is a new element, found again at the old start offset and
                    // passed to the updaters.
                    Element newTable = getEnclosingTable(tableStart);
                    if (newTable != null) {
                        document.notifyDocumentUpdater(new TableDocumentEvent(newTable));
                    }
                } else {
                    document.removeElement(table);
                }
            } finally {
                document.endUndoableTransaction();
            }
            // The caret goes back to where it was, clipped to the new document length.
            setCaretPosition(Math.min(pos, document.getLength()));
        }
    }

    /**
     * Passes an undoable table event to the undo listeners, which on undo or redo stores the
     * fields of the table again.
     */
    private void fireTableEdit(int pos) {
        // Sent straight to the document's current undo listeners, not through the document's own
        // undo event path.
        TableDocumentEvent edit = new TableDocumentEvent(getHTMLDocument(), pos, true, true);
        UndoableEditEvent event = new UndoableEditEvent(getHTMLDocument(), edit);
        for (UndoableEditListener listener : getHTMLDocument().getUndoableEditListeners()) {
            listener.undoableEditHappened(event);
        }
    }

    public void insertTableRow(final boolean above) {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                // Above uses the smaller selected row and below the larger one, so a multi-row
                // selection gets the new row outside it.
                table.insertRow(above ? Math.min(cells[0], cells[2]) : Math.max(cells[0], cells[2]), above);
            }
        }.perform(above ? "ACT_INSERT_ROW_ABOVE" : "ACT_INSERT_ROW_BELOW");
    }

    public void insertTableColumn(final boolean left) {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                // Left uses the smaller selected column and right the larger.
                table.insertColumn(left ? Math.min(cells[1], cells[3]) : Math.max(cells[1], cells[3]), left);
            }
        }.perform(left ? "ACT_INSERT_COLUMN_LEFT" : "ACT_INSERT_COLUMN_RIGHT");
    }

    /**
     * @return true if a row or column can be inserted at the caret
     */
    public boolean canInsertRow() {
        // The same test serves rows and columns: a table cell at the caret and editable text.
        return getTableSelection() != null && !isReadonly();
    }

    public void deleteTableRows() {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                // All rows from the first to the last selected are deleted, and a table left empty
                // is then removed by perform.
                table.deleteRows(cells[0], cells[2]);
            }
        }.perform("ACT_DELETE_ROWS");
    }

    public void deleteTableColumns() {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                table.deleteColumns(cells[1], cells[3]);
            }
        }.perform("ACT_DELETE_COLUMNS");
    }

    public void mergeTableCells() {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                table.mergeCells(cells[0], cells[1], cells[2], cells[3]);
            }
        }.perform("ACT_MERGE_CELLS");
    }

    public void splitTableCells() {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                table.splitCells(cells[0], cells[1], cells[2], cells[3]);
            }
        }.perform("ACT_SPLIT_CELLS");
    }

    public void toggleTableHeader() {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                table.toggleHeader(cells[0], cells[2]);
            }
        }.perform("ACT_TOGGLE_HEADER");
    }

    public void setTableCellAlignment(final String alignment) {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                // The final false sets horizontal alignment; setTableCellVAlignment passes true
                // for vertical.
                table.setAlignment(cells[0], cells[1], cells[2], cells[3], alignment, false);
            }
        }.perform("ACT_ALIGN_" + alignment.toUpperCase());
    }

    public void setTableCellVAlignment(final String alignment) {
        new TableChange() {
            void change(HTMLTable table, int[] cells) {
                table.setAlignment(cells[0], cells[1], cells[2], cells[3], alignment, true);
            }
        }.perform("ACT_ALIGN_" + alignment.toUpperCase());
    }

    /**
     * Deletes the table at the caret; an empty paragraph takes its place, where the caret goes
     * (e.g. for the link to a table moved to the additional tables).
     * @return the deleted table, or null if the caret is not in a table
     */
    public HTMLTable deleteTable() {
        Element table = getEnclosingTable(getSelectionStart());
        if (table == null) {
            return null;
        }
        // The model is built before the deletion, so the caller gets the table's content back.
        HTMLTable htmlTable = new HTMLTable(table);
        int pos = table.getStartOffset();
        RevManHTMLDocument document = getHTMLDocument();
        document.startUndoableTransaction(Application.getString("ACT_DELETE_TABLE"));
        try {
            // An empty paragraph takes the table's place, so the caret has somewhere to go. This
            // is one undo step.
            document.replace(table, Html.tag(HTML.Tag.P) + Html.endTag(HTML.Tag.P));
        } finally {
            document.endUndoableTransaction();
        }
        setCaretPosition(Math.min(pos, document.getLength()));
        return htmlTable;
    }

    // ---------------------------------------------------------------------------------------
    // Navigation

    /**
     * @return true if the field or section is shown in this editor
     */
    public boolean canNavigateToSection(DocumentField documentField, DocumentSection documentSection, Object source) {
        // True when the field, or else the section, is found among this editor's elements.
        return findNavigationElement(documentField, documentSection) != null;
    }

    private Element findNavigationElement(DocumentField documentField, DocumentSection documentSection) {
        Element root = getDocument().getDefaultRootElement();
        Element element = null;
        if (documentField != null) {
            // The field is looked up first and the section is the fallback, so a field inside a
            // section wins.
            element = RevManHTMLDocument.findElement(root, Html.DOCUMENT_FIELD_ID_ATTR, documentField.getSysId());
        }
        if (element == null && documentSection != null) {
            element = RevManHTMLDocument.findElement(root, Html.DOCUMENT_SECTION_ID_ATTR, documentSection.getSysId());
        }
        return element;
    }

    /**
     * Moves the caret to the field or section and shows it.
     */
    public void navigateToSection(DocumentField documentField, DocumentSection documentSection, Object source) {
        // Requests sent by this editor itself are ignored.
        if (source == this) {
            return;
        }
        Element element = findNavigationElement(documentField, documentSection);
        if (element != null) {
            // The caret moves to the element and then forward to the nearest editable place. The
            // scroll still targets the element's start.
            final int pos = Math.min(element.getStartOffset(), getDocument().getLength());
            setCaretPosition(pos);
            moveToEditablePosition();
            try {
                Rectangle r = modelToView(pos);
                if (r != null) {
                    // The target rectangle is as tall as the view, so the element is shown near
                    // the top instead of at the bottom edge.
                    r.height = Math.max(r.height, getVisibleRect().height);
                    scrollRectToVisible(r);
                }
            } catch (BadLocationException e) {
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Text controls

    /**
     * Tells the text control manager the state at the caret.
     */
    private void updateTextControls() {
        // Only the focused editor reports, so editors without focus never overwrite the toolbar
        // state.
        if (!hasFocus()) {
            return;
        }
        RevManHTMLDocument document = getHTMLDocument();
        int pos = getSelectionStart();
        boolean readonly = isReadonly();
        boolean isProtected = isProtectedPosition(pos);
        textControlManager.setReadonlyAndProtected(readonly, isProtected);
        textControlManager.setCurrentDocumentField(document.getDocumentField(pos));
        boolean insideTable = getEnclosingTable(pos) != null;
        // A read-only selection reports no paragraph style.
        textControlManager.setCurrentParagraphStyle(readonly ? null : getParagraphStyle(), insideTable);
        textControlManager.setEnclosingHeadingStyle(getEnclosingHeadingStyle(pos));
        int end = getSelectionEnd();
        // With a selection, the formats are read at its start. At the caret they are read from the
        // character before it.
        AttributeSet attributes = document.getCharacterElement(end > pos ? pos : Math.max(0, pos - 1)).getAttributes();
        // The caret counts as on a link if the character before it or at it carries one.
        boolean link = attributes.isDefined(HTML.Tag.A) || getLinkAttributes(pos) != null;
        // a link at the caret counts as selected: unlink removes it as a whole
        boolean linkInSelection = end == pos && getLinkAttributes(pos) != null;
        // Checks each run of the selection, and the first link found ends the loop.
        for (int p = pos; p < end && !linkInSelection; p = document.getCharacterElement(p).getEndOffset()) {
            linkInSelection = getLinkAttributes(p) != null;
        }
        textControlManager.setCurrentCharacterStyle(hasFormat(pos, end, HTML.Tag.B, CSS.Attribute.FONT_WEIGHT, "bold"),
                hasFormat(pos, end, HTML.Tag.I, CSS.Attribute.FONT_STYLE, "italic"),
                hasFormat(pos, end, HTML.Tag.U, CSS.Attribute.TEXT_DECORATION, "underline"),
                hasFormat(pos, end, HTML.Tag.SUP, CSS.Attribute.VERTICAL_ALIGN, "super"),
                hasFormat(pos, end, HTML.Tag.SUB, CSS.Attribute.VERTICAL_ALIGN, "sub"),
                isMarker(attributes), link, readonly && !link, linkInSelection);
        boolean selection = end > pos;
        clipboardManager.setCopyAllowed(selection);
        // Cutting needs a selection and editable text, while copying only needs a selection.
        clipboardManager.setCutAllowed(selection && !readonly);
        // Pasting is offered for HTML in three flavours and for plain strings.
        clipboardManager.setPasteAllowed(!readonly, new DataFlavor[] {ClipboardManager.htmlFlavorString,
                ClipboardManager.htmlFlavorStringStandard, ClipboardManager.htmlFlavorReader, DataFlavor.stringFlavor});
    }

    public void caretUpdate(CaretEvent e) {
        // Any caret move, including one made by the editor itself, drops the pending typing
        // formats.
        typingAttributes = null;
        updateTextControls();
    }

    public void focusGained(FocusEvent e) {
        // Makes this editor the document's current one, so undo and redo move this editor's caret
        // in a split view.
        getHTMLDocument().setCurrentEditor(this);
        windowManager.setFocusedComponent(this);
        setSpellChecking(Settings.getSpellChecking());
        // tracking changes is switched for all editors: an editor follows the setting when used
        setTrackChanges(Settings.getTrackChanges());
        updateTextControls();
    }

    public void focusLost(FocusEvent e) {
    }

    // ---------------------------------------------------------------------------------------
    // Keys and mouse

    public void keyTyped(KeyEvent e) {
        // Characters that are not accepted are swallowed before Swing inserts them, with the line
        // break as the one exception.
        if (!AcceptedChars.accepted(e.getKeyChar()) && e.getKeyChar() != '\n') {
            e.consume();
        }
    }

    /**
     * Deleting keys and Return respect read-only text and tracked changes; Return in an editor
     * with action listeners is passed to them.
     */
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        // A single-line editor with action listeners never gets a line break: Return becomes a
        // "return" action.
        if (code == KeyEvent.VK_ENTER && actionListeners.getListenerCount() > 0) {
            e.consume();
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "return");
            for (ActionListener listener : actionListeners.getListeners(ActionListener.class)) {
                listener.actionPerformed(event);
            }
        } else if (code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // With no selection, Backspace covers the character before the caret and Delete the
            // one after it, each clipped to the document.
            if (end == start) {
                if (code == KeyEvent.VK_BACK_SPACE) {
                    start = Math.max(0, start - 1);
                } else {
                    end = Math.min(getDocument().getLength(), end + 1);
                }
            }
            // Example: Backspace at the start of a field moves start before the field element, so
            // leavesField is true. The third test runs only when both ends share a non-null field
            // element.
            boolean leavesField = getFieldElement(start) != getFieldElement(end) || getFieldElement(start) == null
                    || (code == KeyEvent.VK_BACK_SPACE && start < getFieldElement(end).getStartOffset());
            // Leaving a field is refused unless the whole body is editable. Any refusal consumes
            // the key and beeps.
            if (isReadonly() || isReadonlyPosition(start) || (leavesField && !Html.EDITABLE_CLASS.equals(getBodyElement().getAttributes().getAttribute(HTML.Attribute.CLASS)))) {
                e.consume();
                getToolkit().beep();
            } else if (getTrackChanges() && end > start) {
                e.consume();
                try {
                    removeText(start, end);
                    // Backspace leaves the caret at the start, and Delete moves it past the range,
                    // which then stays marked deleted.
                    setCaretPosition(code == KeyEvent.VK_BACK_SPACE ? start : end);
                } catch (BadLocationException ex) {
                    getToolkit().beep();
                }
            }
        } else if (code == KeyEvent.VK_ENTER && isReadonlyOrProtected()) {
            e.consume();
        } else if (code == KeyEvent.VK_ENTER && !getTrackChanges() && getSelectionStart() == getSelectionEnd()
                && getList(getHTMLDocument().getParagraphElement(getCaretPosition())) != null) {
            e.consume();
            splitListItem(getCaretPosition());
        }
    }

    /**
     * Return in a list item splits it into two items at the position.
     */
    private void splitListItem(int pos) {
        RevManHTMLDocument document = getHTMLDocument();
        Element item = document.getParagraphElement(pos).getParentElement();
        // Only an item with a single child is split. Any other item gets a plain line break
        // through replaceSelection.
        if (getTag(item) != HTML.Tag.LI || item.getElementCount() != 1) {
            replaceSelection("\n");
            return;
        }
        // The item's inner HTML is cut at pos, so both halves keep their formats.
        String first = editorKit.getInnerHTML(document, item, item.getStartOffset(), pos - item.getStartOffset());
        String second = editorKit.getInnerHTML(document, item, pos, item.getEndOffset() - pos);
        document.startUndoableTransaction("");
        try {
            document.replace(item, Html.tag(HTML.Tag.LI) + first + Html.endTag(HTML.Tag.LI)
                    + Html.tag(HTML.Tag.LI) + second + Html.endTag(HTML.Tag.LI));
        } finally {
            document.endUndoableTransaction();
        }
        // The caret goes to pos + 1, the start of the second item, clipped to the length.
        setCaretPosition(Math.min(pos + 1, document.getLength()));
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // The popup trigger comes on press on some platforms and on release on others, so both
        // events are checked.
        if (e.isPopupTrigger()) {
            displayPopupMenu(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            displayPopupMenu(e.getPoint());
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void displayPopupMenu(Point p) {
        if (!hasFocus()) {
            requestFocusInWindow();
        }
        // Right-clicking without a selection moves the caret to the click, while an existing
        // selection is kept for the menu.
        if (getSelectionStart() == getSelectionEnd()) {
            setCaretPosition(viewToModel(p));
        }
        JPopupMenu contextMenu = new JPopupMenu();
        // Over a misspelled word, the spelling menu replaces the rest of the menu.
        if (spellChecking && backgroundChecker != null && backgroundChecker.isInMisspelledWord(p)) {
            contextMenu = backgroundChecker.createPopupMenu(p.x, p.y, Application.getString("SPL_IGNORE_ALL"), Application.getString("SPL_ADD"), Application.getString("SPL_NO_SUGGESTIONS"));
        } else {
            DocumentField documentField = getHTMLDocument().getDocumentField(getSelectionStart());
            // A field with its own context menu adds its items. Otherwise only the main form's
            // copy action is offered.
            if (documentField != null && documentField.getContextMenu() instanceof DocumentFieldContextMenu) {
                ((DocumentFieldContextMenu) documentField.getContextMenu()).addItemsTo(contextMenu, null);
            } else {
                MainForm mainForm = windowManager.getMainForm();
                contextMenu.add(mainForm.getCopyAction());
            }
        }
        // A menu with no items is not shown.
        if (contextMenu.getComponentCount() > 0) {
            contextMenu.show(this, p.x, p.y);
        }
    }
}
