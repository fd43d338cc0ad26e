/*
 * Provides three bottom tabs over one editor: the editor itself, an editable text area for its
 * HTML, and a read-only dump of its element tree. Switching tabs moves text between them. Opening
 * the HTML tab copies the editor's text into it, and returning to the editor copies it back only
 * if it was edited. The DocumentListener methods record those edits in htmlChanged. The Document
 * tab is rebuilt each time it is shown, using printElement, which walks the element tree
 * recursively.
 */
package org.talrilix.revman5.gui.component;

import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

public class RevManSourceViewer extends JTabbedPane implements ChangeListener, DocumentListener {

    private JEditorPane editor;
    private JTextArea html;
    private JTextArea doc;
    /**
     * Set by any change to the HTML area's document, including the setText done when switching
     * tabs.
     */
    private boolean htmlChanged;


    public RevManSourceViewer(JEditorPane editor) {
        this.editor = editor;
        setTabPlacement(BOTTOM);
        addTab("Editor", new JScrollPane(editor));
        html = new JTextArea();
        html.setEditable(true);
        html.getDocument().addDocumentListener(this);
        addTab("HTML", new JScrollPane(html));
        doc = new JTextArea();
        doc.setEditable(false);
        addTab("Document", new JScrollPane(doc));
        // Registered last, because the first addTab selects tab 0 and would otherwise run
        // stateChanged before html exists.
        addChangeListener(this);
    }

    // --- ChangeListener ----------------------------

    public void stateChanged(ChangeEvent e) {
        // Each branch reuses the caret offset of the tab being shown, limited to the new text's
        // length.
        if (getSelectedIndex() == 0) {
            int dot = editor.getCaret().getDot();
            // The HTML text is copied back only when edited since the last sync, so switching
            // without editing leaves the editor as it was.
            if (htmlChanged) editor.setText(html.getText());
            editor.setCaretPosition(Math.min(dot, editor.getDocument().getLength()));
        }
        else if (getSelectedIndex() == 1) {
            int dot = html.getCaret().getDot();
            html.setText(editor.getText());
            html.setCaretPosition(Math.min(dot, html.getDocument().getLength()));
            // Must follow setText, because that call fires insertUpdate and sets the flag again.
            htmlChanged = false;
        }
        else if (getSelectedIndex() == 2) {
            int dot = doc.getCaret().getDot();
            // Rebuilt from the editor's current document on every visit, so it never shows stale
            // structure.
            doc.setText(printDocument(editor.getDocument()));
            doc.setCaretPosition(Math.min(dot, doc.getDocument().getLength()));
        }
    }

    // --- DocumentListener --------------------------

    public void insertUpdate(DocumentEvent e) { htmlChanged = true; }
    public void removeUpdate(DocumentEvent e) { htmlChanged = true; }
    public void changedUpdate(DocumentEvent e) { htmlChanged = true; }

    public String printDocument(Document document) {
        return printElement(document.getDefaultRootElement(), document, 0);
    }

    /**
     * Prints an open tag with its attributes, then either the leaf's text or each child one level
     * deeper, then a closing tag.
     */
    public static String printElement(Element element, Document document, int depth) {
        String indent = "";
        // Two spaces per level, so depth 2 gives four spaces.
        for (int i = 0; i < depth; i++) indent += "  ";
        String result = indent + "<" + element.getName();
        AttributeSet attr = element.getAttributes();
        Enumeration names = attr.getAttributeNames();
        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            // Compared by string form; the name attribute is left out because the element's name
            // already appears in the tag.
            if (!StyleConstants.NameAttribute.toString().equals(name.toString())) {
                result += " ";
                Object value = attr.getAttribute(name);
                result += name + " [" + name.getClass() + "]=\"" + value + "\" [" + value.getClass() + "]";
            }
        }
        result += ">\n";
        if (element.isLeaf()) {
            try {
                // Reads from start to end offset; for example, start 10 and end 15 reads 5 chars.
                String text = document.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
                // Leaves with only whitespace are skipped, but other text is printed untrimmed,
                // trailing newline included.
                if (text.trim().length() > 0) result += indent + "  '" + text + "'\n";
            }
            catch (BadLocationException e) {
                // On failure, the stack trace is printed and the element is still closed below.
                e.printStackTrace();
            }
        }
        else {
            for (int i = 0; i < element.getElementCount(); i++) {
                result += printElement(element.getElement(i), document, depth + 1);
            }
        }
        result += indent + "</" + element.getName() + ">\n";
        return result;
    }

}
