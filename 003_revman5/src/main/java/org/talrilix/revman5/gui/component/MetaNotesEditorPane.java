package org.talrilix.revman5.gui.component;

import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.MetaNote;
import org.talrilix.revman5.utility.Html;

/**
 * Read-only pane showing the meta notes (editorial notes) of the field or section being edited.
 */
@SuppressWarnings("serial")
public class MetaNotesEditorPane extends JEditorPane {

    /**
     * Constructor
     */
    public MetaNotesEditorPane() {
        setEditorKit(new RevManHTMLEditorKit());
        setEditable(false);
    }

    /**
     * Shows the given meta notes: for each its number and name, summary, details and links.
     * @param notes the notes to show
     */
    public void showMetaNotes(ArrayList<MetaNote> notes) {
        StringBuffer html = new StringBuffer();
        for (MetaNote note : notes) {
            html.append(Html.tag(HTML.Tag.H3));
            if (note.getNumber() != null) {
                html.append(Html.plainToHtml(note.getNumber())).append(" ");
            }
            html.append(note.getName() != null ? Html.plainToHtml(note.getName()) : "");
            html.append(Html.endTag(HTML.Tag.H3));
            appendPart(html, note.getSummary());
            appendPart(html, note.getDetails());
            appendPart(html, note.getLinks());
        }
        setText(Html.htmlEnclose(Html.tag(HTML.Tag.BODY) + html + Html.endTag(HTML.Tag.BODY)));
        setCaretPosition(0);
    }

    /**
     * Appends a part of a note (html) as a paragraph unless it is empty.
     */
    private void appendPart(StringBuffer html, String part) {
        if (part != null && part.trim().length() > 0) {
            html.append(Html.tag(HTML.Tag.DIV)).append(part).append(Html.endTag(HTML.Tag.DIV));
        }
    }
}
