/*
 * A single-line formatted text field that shows document fields and adds input control to the
 * usual focus, caret, spell-checking and popup handling. It records the document and undoable-edit
 * listeners added through it, so setTextSilently can detach them, set text with the filter
 * removed, and then reattach them. Validators are registered as document listeners and mark
 * content valid or invalid through setContentValid. That call tints the background, drives the
 * input verifier that holds focus, and on focus loss asks each validator to revert. Typed and
 * pasted characters pass through AcceptedChars, and pasting strips line breaks and tabs.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionEnded;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionStarted;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.menu.context.DocumentFieldContextMenu;
import org.talrilix.revman5.utility.AcceptedChars;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.spelling.BackgroundChecker;
import org.talrilix.revman5.utility.spelling.RevManSpellingSession;

public class RevManTextField extends JFormattedTextField implements FocusListener, CaretListener, KeyListener, MouseListener
{
    /**
     * An adapter that sends all three DocumentListener callbacks, including attribute changes, to
     * a single documentChanged hook that does nothing by default, so a subclass overrides one
     * method to react to any change.
     */
    public static class ChangeListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            documentChanged();
        }

        public void removeUpdate(DocumentEvent e)
        {
            documentChanged();
        }

        public void changedUpdate(DocumentEvent e)
        {
            documentChanged();
        }

        protected void documentChanged()
        {
        }
    }

    private TextControlManager textControlManager = Application.getTextControlManager();
    private ClipboardManager clipboardManager = Application.getClipboardManager();
    private WindowManager windowManager = Application.getWindowManager();

    private boolean spellChecking;
    /**
     * backgroundChecker is only created when spell checking turns on, so it stays null until the
     * first activation.
     */
    private BackgroundChecker backgroundChecker;

    // used to keep track of all listeners registered with the wrapper.

    private HashSet<DocumentListener> documentListeners = new HashSet<DocumentListener>();
    /**
     * Only listeners added through this class's methods are in these sets; listeners added to the
     * document directly are left alone by setTextSilently and focusLost.
     */
    private HashSet<UndoableEditListener> undoableEditListeners = new HashSet<UndoableEditListener>();

    /**
     * The filter is kept here so setTextSilently can take it off and put it back.
     */
    private RevManDocumentFilter filter;

    /**
     * This flag starts true and is read by the input verifier and by focusLost.
     */
    private boolean contentValid;

    public RevManTextField()
    {
        addFocusListener(this);
        addCaretListener(this);
        addKeyListener(this);
        addMouseListener(this);

        contentValid = true;
        // Because the verifier returns the validity flag, focus cannot move to another verifying
        // component while the content is marked invalid.
        setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input)
            {
                return isContentValid();
            }
        });
    }

    public void setDocumentFilter(RevManDocumentFilter filter)
    {
        this.filter = filter;

        Document document = getDocument();
        // A filter is only installed on an AbstractDocument; the filter is given its document
        // first, and passing null removes any installed filter.
        if(document instanceof AbstractDocument)
        {
            if(filter != null)
                filter.setDocument(document);
            ((AbstractDocument)document).setDocumentFilter(filter);
        }
    }

    public void addDocumentValidator(RevManDocumentValidator validator)
    {
        // Validators are kept in the same set as document listeners, so setTextSilently also
        // detaches them and focusLost can find them by type.
        documentListeners.add(validator);
        getDocument().addDocumentListener(validator);
    }

    public void removeDocumentValidator(RevManDocumentValidator validator)
    {
        documentListeners.remove(validator);
        getDocument().removeDocumentListener(validator);
    }

    public void addDocumentListener(DocumentListener listener)
    {
        documentListeners.add(listener);
        getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener)
    {
        documentListeners.remove(listener);
        getDocument().removeDocumentListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener)
    {
        undoableEditListeners.add(listener);
        getDocument().addUndoableEditListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener)
    {
        undoableEditListeners.remove(listener);
        getDocument().removeUndoableEditListener(listener);
    }

    public void setDocumentField(DocumentField documentField)
    {
        // fields that are not plain text hold html, so the tags are stripped
        // to show the contents as plain text.

        setText(documentField.getType() == DocumentField.FieldType.PLAIN_TEXT ? documentField.getText() : Html.htmlToPlain(documentField.getText()));
        // The id is stored on the Document, so getDocumentField and focusGained resolve the field
        // from it; a document without this property gives null.
        getDocument().putProperty("doc_fld_id", documentField.getSysId());
    }

    public DocumentField getDocumentField()
    {
        String sysId = (String)getDocument().getProperty("doc_fld_id");
        if(sysId != null)
            return DocumentField.getById(sysId);
        else
            return null;
    }

    public void resumeUndoableTransaction(String name)
    {
        for(UndoableEditListener listener : undoableEditListeners)
        {
            // Each tracked undo listener gets a start marker carrying the name, with the current
            // document as its source; endUndoableTransaction sends the matching end marker to the
            // same listeners.
            listener.undoableEditHappened(new UndoableEditEvent(getDocument(), new UndoableTransactionStarted(name, true)));
        }
    }

    public void endUndoableTransaction()
    {
        for(UndoableEditListener listener : undoableEditListeners)
        {
            listener.undoableEditHappened(new UndoableEditEvent(getDocument(), new UndoableTransactionEnded()));
        }
    }

    public void setTextSilently(String text, boolean allowUndo)
    {
        Document document = getDocument();
        // Document listeners, validators among them, are always detached, so they do not see this
        // change. Undo listeners are detached only when allowUndo is false, so with allowUndo the
        // replacement is still recorded.
        for(DocumentListener listener : documentListeners)
            document.removeDocumentListener(listener);
        if(!allowUndo)
        {
            for(UndoableEditListener listener : undoableEditListeners)
                document.removeUndoableEditListener(listener);
        }
        // The filter goes into a local first because setDocumentFilter(null) clears the field;
        // with the filter removed, setText's remove and insert are not altered or rejected by it.
        RevManDocumentFilter savedFilter = filter;
        if(savedFilter != null)
            setDocumentFilter(null);
        setText(text);
        if(savedFilter != null)
            setDocumentFilter(savedFilter);
        // Listeners are reattached to the same document they were taken from, in no fixed order,
        // because the sets are HashSets.
        for(DocumentListener listener : documentListeners)
            document.addDocumentListener(listener);
        if(!allowUndo)
        {
            for(UndoableEditListener listener : undoableEditListeners)
                document.addUndoableEditListener(listener);
        }
    }

    public void setContentValid(boolean valid)
    {
        // The one-argument form always updates the background colour as well.
        setContentValid(valid, true);
    }

    public void setContentValid(boolean valid, boolean visualise)
    {
        this.contentValid = valid;

        if(visualise)
        {
            if (valid)
            {
                // The background goes back to white only when it is the invalid red, so a colour
                // set elsewhere is not overwritten when content becomes valid.
                if (getBackground() == Colors.LIGHT_RED)
                    setBackground(Colors.WHITE);
            }
            else
                setBackground(Colors.LIGHT_RED);
        }
    }

    public boolean isContentValid()
    {
        return contentValid;
    }

    public void setSpellChecking(boolean spellChecking)
    {
        if(this.spellChecking != spellChecking)
        {
            this.spellChecking = spellChecking;
            if(spellChecking)
            {
                RevManSpellingSession spellingSession = Settings.getSpellingSession();
                backgroundChecker = new BackgroundChecker(this, spellingSession);
                backgroundChecker.recheckAll();
            }
            else
            {
                backgroundChecker.stop();
                getHighlighter().removeAllHighlights();
            }
            repaint();
        }
    }

    public void insertSymbol(char c)
    {
        // The character is wrapped as a one-character string, so it replaces any selection just as
        // a pasted string does.
        insertString(new String(new char[]{c}));
    }

    public void paste()
    {
        // Nothing is pasted into a read-only or disabled field, or when the clipboard gives no
        // text. For example, "a\tb\r\nc" becomes "abc" before the AcceptedChars filter runs.
        if(isEditable() && isEnabled())
        {
            String s = clipboardManager.getText(false);
            if(s != null)
                insertString(AcceptedChars.filter(s.replaceAll("[\\n\\r\\t]", "")));
        }
    }

    public void insertString(String s)
    {
        try
        {
            Caret caret = getCaret();
            int dot = caret.getDot();
            int mark = caret.getMark();
            // The selection can run either way, so the smaller of dot and mark is its start and
            // their distance is its length; for example, dot 7 and mark 2 remove 5 characters at 2
            // and insert there.
            int selStart = Math.min(dot, mark);
            int selLength = Math.abs(mark - dot);
            if(selLength > 0)
                getDocument().remove(selStart, selLength);
            // The edit goes through the document, so the installed filter, listeners and undo
            // listeners all see it.
            getDocument().insertString(selStart, s, null);
        }
        catch (BadLocationException e)
        {
            // The exception is only printed; if the remove already succeeded, the selection stays
            // deleted.
            e.printStackTrace();
        }
    }

    public void focusGained(FocusEvent e)
    {
        textControlManager.reset();
        textControlManager.setReadonlyAndProtected(!isEditable(), false);

        // The instanceof test skips fields with no id, so the manager is only told about a field
        // when one is attached.
        Object sysId = getDocument().getProperty("doc_fld_id");
        if(sysId instanceof String)
            textControlManager.setCurrentDocumentField(DocumentField.getById((String)sysId));

        // The global setting is read again on each focus, so a changed setting takes effect the
        // next time the field is focused.
        setSpellChecking(Settings.getSpellChecking());

        windowManager.setFocusedComponent(this);

        // caretUpdate ignores its event, so calling it with null refreshes the clipboard
        // permissions at once for the newly focused field.
        caretUpdate(null);
    }

    public void focusLost(FocusEvent e)
    {
        // On focus loss with invalid content, each tracked validator restores its last valid
        // state; other document listeners are skipped.
        if(!isContentValid())
        {
            for(DocumentListener listener : documentListeners)
            {
                if (listener instanceof RevManDocumentValidator)
                    ((RevManDocumentValidator)listener).revertToValidState();
            }
        }
        setSpellChecking(false);
    }

    public void caretUpdate(CaretEvent e)
    {
        // Unlike the caret handling in RevManTextArea, this also refreshes the read-only state on
        // every caret move.
        textControlManager.setReadonlyAndProtected(!isEditable(), false);

        Caret caret = getCaret();

        boolean selection = caret.getDot() != caret.getMark();

        clipboardManager.setCopyAllowed(selection);
        clipboardManager.setCutAllowed(selection && isEditable());
        clipboardManager.setPasteAllowed(isEditable(), DataFlavor.stringFlavor);
    }

    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            displayPopupMenu(e.getPoint());
    }

    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
            displayPopupMenu(e.getPoint());
    }

    private void displayPopupMenu(Point p)
    {
        if(!hasFocus())
            requestFocusInWindow();

        // viewToModel turns the clicked pixel into a document offset, so a right click without a
        // selection places the caret there.
        int pos = viewToModel(p);

        Caret caret = getCaret();

        // move the caret to the click point if there is no selection

        if(caret.getDot() == caret.getMark())
            caret.setDot(pos);

        JPopupMenu contextMenu = new JPopupMenu();

        // Spelling suggestions replace the empty menu only when checking is on and the point is in
        // a misspelled word; the flag is tested first, so a null checker is never used.
        if(spellChecking && backgroundChecker.isInMisspelledWord(p))
        {
            contextMenu = backgroundChecker.createPopupMenu(p.x, p.y, Application.getString("SPL_IGNORE_ALL"), Application.getString("SPL_ADD"), Application.getString("SPL_NO_SUGGESTIONS"));
        }
        else
        {
            String helpId = null;

            DocumentField documentField = getDocumentField();
            if (documentField != null)
            {
                DocumentFieldContextMenu fieldMenu = (DocumentFieldContextMenu) documentField.getContextMenu();
                if (fieldMenu != null)
                    fieldMenu.addItemsTo(contextMenu, helpId);
            }
            else
            {
                MainForm mainForm = windowManager.getMainForm();

                contextMenu.add(mainForm.getSymbolAction());
                contextMenu.addSeparator();
                contextMenu.add(mainForm.getCutAction());
                contextMenu.add(mainForm.getCopyAction());
                contextMenu.add(mainForm.getPasteAction());
            }
        }

        // The menu can stay empty, for example when the field has no context menu, so it is shown
        // only when it holds items.
        if(contextMenu.getComponentCount() > 0)
            contextMenu.show(this, p.x, p.y);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
        // Consuming a rejected character stops the field from inserting it; pasting applies the
        // same AcceptedChars filter on its own path.
        if(!AcceptedChars.accepted(e.getKeyChar()))
            e.consume();
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
}
