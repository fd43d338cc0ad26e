/*
 * Shows a document field's text in a multi-line text area and keeps the shared application
 * managers in step with it. The field's id is stored as a property on the Swing document, and
 * getDocumentField resolves it later. When the area gains focus it resets the text control and
 * clipboard managers, switches background spell checking to match the settings and registers
 * itself as the focused component. When it loses focus, spell checking is switched off. Caret
 * moves update which clipboard actions are allowed, and popup triggers build a context menu from
 * spelling suggestions, the field's own menu or a default set of main form actions.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.menu.context.DocumentFieldContextMenu;
import org.talrilix.revman5.utility.spelling.BackgroundChecker;
import org.talrilix.revman5.utility.spelling.RevManSpellingSession;

public class RevManTextArea extends JTextArea implements FocusListener, CaretListener, MouseListener
{
    /**
     * These managers are fetched once, at construction, and the listener methods below push this
     * area's state into them.
     */
    private TextControlManager textControlManager = Application.getTextControlManager();
    private ClipboardManager clipboardManager = Application.getClipboardManager();
    private WindowManager windowManager = Application.getWindowManager();

    /**
     * backgroundChecker is only created when spell checking turns on, so it stays null until the
     * first activation.
     */
    private boolean spellChecking;
    private BackgroundChecker backgroundChecker;

    public RevManTextArea()
    {
        // The area listens to its own events, so the handler methods below run for focus, caret
        // and mouse changes on this component.
        addFocusListener(this);
        addCaretListener(this);
        addMouseListener(this);
    }

    public void setDocumentField(DocumentField documentField)
    {
        setText(documentField.getText());
        // The id goes on the Document rather than on a field of the component, so a document
        // without this property makes getDocumentField return null.
        getDocument().putProperty("doc_fld_id", documentField.getSysId());
    }

    public void setSpellChecking(boolean spellChecking)
    {
        // The guard makes a repeated call with the same value do nothing, so focusGained can call
        // this on every focus without building a second checker, and the off branch only runs
        // after an on, when backgroundChecker is set.
        if(this.spellChecking != spellChecking)
        {
            this.spellChecking = spellChecking;
            if(spellChecking)
            {
                RevManSpellingSession spellingSession = Settings.getSpellingSession();
                backgroundChecker = new BackgroundChecker(this, spellingSession);
                // The new checker rechecks the whole text, so text that is already there is marked
                // at once.
                backgroundChecker.recheckAll();
            }
            else
            {
                backgroundChecker.stop();
                // Stopping the checker does not clear the misspelling marks, so every highlight on
                // the area is removed here.
                getHighlighter().removeAllHighlights();
            }
            repaint();
        }
    }

    public DocumentField getDocumentField()
    {
        String sysId = (String)getDocument().getProperty("doc_fld_id");
        if(sysId != null)
            return DocumentField.getById(sysId);
        else
            return null;
    }

    public void focusGained(FocusEvent e)
    {
        textControlManager.reset();
        textControlManager.setReadonlyAndProtected(!isEditable(), false);
        clipboardManager.reset();

        // The global setting is read again on each focus, so a changed setting takes effect the
        // next time the area is focused.
        setSpellChecking(Settings.getSpellChecking());

        windowManager.setFocusedComponent(this);
    }

    public void focusLost(FocusEvent e)
    {
        setSpellChecking(false);
    }

    public void caretUpdate(CaretEvent e)
    {
        Caret caret = getCaret();

        // Dot and mark differ only when a range is selected; cut also needs the area to be
        // editable, and paste needs only editability and string content.
        boolean selection = caret.getDot() != caret.getMark();

        clipboardManager.setCopyAllowed(selection);
        clipboardManager.setCutAllowed(selection && isEditable());
        clipboardManager.setPasteAllowed(isEditable(), DataFlavor.stringFlavor);
    }

    public boolean findText(String findText, int start, boolean wholeWord, boolean matchCase)
    {
        if(start == -1)
            start = getCaretPosition();

        // Matching runs on the text from start onward, so match offsets are shifted by start when
        // selecting; for example, start 10 and a match at 3 with length 4 selects 13 to 17.
        String text = getText().substring(start);
        // Quoting makes the search text literal, so characters such as "." or "*" match only
        // themselves.
        String regex = Pattern.quote(findText);
        Pattern p = Pattern.compile(regex, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = p.matcher(text);

        while(matcher.find())
        {
            int pos = matcher.start();
            int len = matcher.end() - pos;

            // A match that fails the word test is skipped and the search moves on to the next one;
            // if no match passes, the method returns false and leaves the selection unchanged.
            if(wholeWord)
            {
                // test for word boundaries around the matched string

                if(!isWholeWord(text, pos, len))
                    continue;
            }

            select(pos + start, pos + start + len);

            return true;
        }

        return false;
    }

    private boolean isWholeWord(String text, int pos, int length)
    {
        // A match counts as a whole word when the character before it and the character after it
        // are not \w characters; the checks on the text start and end are skipped. For example,
        // "cat" in "concatenate" at pos 3 is rejected because 'n' precedes it.
        return !(pos > 0 && text.substring(pos - 1, pos).matches("\\w"))
                && !(pos < text.length() - length && text.substring(pos + length, pos + length + 1).matches("\\w"));

    }

    public void mousePressed(MouseEvent e)
    {
        // The popup trigger is tested on both press and release because platforms differ in which
        // of the two events reports it.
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
        // selection places the caret where it was clicked.
        int pos = viewToModel(p);

        Caret caret = getCaret();

        // move the caret to the click point if there is no selection

        if(caret.getDot() == caret.getMark())
            caret.setDot(pos);

        JPopupMenu contextMenu = new JPopupMenu();

        // Spelling suggestions replace the empty menu only when checking is on and the point lies
        // in a misspelled word; the spellChecking test is checked first, so a null checker is
        // never used.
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
                // With no field id on the document, the fallback menu offers the main form's
                // symbol, cut, copy and paste actions.
                MainForm mainForm = windowManager.getMainForm();

                contextMenu.add(mainForm.getSymbolAction());
                contextMenu.addSeparator();
                contextMenu.add(mainForm.getCutAction());
                contextMenu.add(mainForm.getCopyAction());
                contextMenu.add(mainForm.getPasteAction());
            }
        }

        // The menu can still be empty, for example when the field has no context menu, so it is
        // shown only when it holds items.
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

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
}
