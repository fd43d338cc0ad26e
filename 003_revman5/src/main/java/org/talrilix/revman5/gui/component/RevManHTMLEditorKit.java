package org.talrilix.revman5.gui.component;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.Option;
import javax.swing.text.html.ParagraphView;
import javax.swing.text.html.StyleSheet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.htmlparser.HtmlCopyParser;

/**
 * Editor kit for RevMan 5.
 */
public class RevManHTMLEditorKit extends HTMLEditorKit {

    /**
     * RevMan 5 specific factory for HTML views
     */
    public static class RevManHTMLFactory extends HTMLFactory implements ViewFactory {

        /**
         * Creates view for given element
         * @param elem element to create view for
         * @return created view
         */
        public View create(Element elem) {
            // Only IMG, SELECT and INPUT get RevMan views; every other element, and any element
            // whose name attribute is not an HTML.Tag, falls through to the standard HTML factory.
            Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (o instanceof HTML.Tag) {
                HTML.Tag kind = (HTML.Tag) o;
                if (kind == HTML.Tag.IMG) {
                    return new RevManImageView(elem);
                } else if (kind == HTML.Tag.SELECT || kind == HTML.Tag.INPUT) {
                    return new RevManFormView(elem);
                }
            }
            return super.create(elem);
        }
    }

    /**
     * RevMan 5 specific variation of the ParagraphView.
     */
    public static class RevManHTMLParagraph extends ParagraphView {

        /**
         * Constructor
         * @param view original view
         */
        public RevManHTMLParagraph(View view) {
            // Only the element of the given view is kept; the view itself is not wrapped or
            // reused.
            super(view.getElement());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
            if (r == null) {
                r = new SizeRequirements();
            }
            // Spans come from the layout pool, so insets are left out here and added later by the
            // box layout.
            float pref = layoutPool.getPreferredSpan(axis);
            float min = layoutPool.getMinimumSpan(axis);
            // Don't include insets, Box.getXXXSpan will include them.
            r.minimum = (int) min;
            // Preferred is never below minimum, even when the pool reports a smaller preferred
            // span (e.g. min 120, pref 80 gives preferred 120).
            r.preferred = Math.max(r.minimum, (int) pref);
            // An unbounded maximum lets the paragraph stretch to any width along the minor axis.
            r.maximum = Integer.MAX_VALUE;
            r.alignment = 0.5f;
            return r;
        }
    }

    /**
     * Improved InlineView.
     * Provides forced line break on the line separator
     */
    public static class RevManHTMLInlineView extends InlineView {
        /**
         * Resolved from the platform once per view, so "\n" on Unix and "\r\n" on Windows; text
         * with another separator style is not force-broken.
         */
        private String SEPARATOR = System.getProperty("line.separator");

        /**
         * Constructor
         * @param view original view
         */
        public RevManHTMLInlineView(View view) {
            super(view.getElement());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getBreakWeight(int axis, float pos, float len) {
            if (axis == View.X_AXIS) {
                checkPainter();
                int p0 = getStartOffset();
                // p1 is the furthest offset that still fits in len from pos; equal to p0 means not
                // even one glyph fits.
                int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
                if (p1 == p0) {
                    return View.BadBreakWeight;
                }
                try {
                    // Any separator inside the fitting text forces a line break here, overriding
                    // the weight the superclass would give.
                    if (getDocument().getText(p0, p1 - p0).indexOf(SEPARATOR) >= 0) {
                        return View.ForcedBreakWeight;
                    }
                } catch (BadLocationException e) {}
            }
            // Y axis, unreadable text, or no separator all fall back to normal break weighting.
            return super.getBreakWeight(axis, pos, len);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View breakView(int axis, int p0, float pos, float len) {
            if (axis == View.X_AXIS) {
                checkPainter();
                int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
                try {
                    // Only the first separator in the fitting range counts; later ones are handled
                    // when the remaining fragment is broken again.
                    int index = getDocument().getText(p0, p1 - p0).indexOf(SEPARATOR);
                    if (index >= 0) {
                        // The fragment ends one character past the separator start, so a
                        // two-character separator such as "\r\n" is split, leaving "\n" at the
                        // start of the next fragment.
                        return createFragment(p0, p0 + index + 1);
                    }
                } catch (BadLocationException e) {}
            }
            return super.breakView(axis, p0, pos, len);
        }
    }

    /**
     * HTMLWriter which writes neither indentation nor line separators.
     */
    public static class NonIndentingHTMLWriter extends HTMLWriter {

        /**
         * Constructor
         * @param w writer
         * @param doc document
         */
        public NonIndentingHTMLWriter(Writer w, HTMLDocument doc) {
            super(w, doc);
        }


        /**
         * Constructor
         * @param w writer
         * @param doc document
         * @param pos writer start position
         * @param len writer length
         */
        public NonIndentingHTMLWriter(Writer w, HTMLDocument doc, int pos, int len) {
            super(w, doc, pos, len);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        protected void indent() throws IOException {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getLineSeparator() {
            return "";
        }

        /**
         * Writes attributes for the given element.
         * @param element element to get the attributes from
         * @throws IOException if the attributes writing fails
         */
        public void writeAttributes(Element element) throws IOException {
            // Public so callers holding an Element can reuse the protected attribute-writing logic
            // of HTMLWriter.
            super.writeAttributes(element.getAttributes());
        }
    }

    /**
     * Actions map
     */
    private static HashMap<String, Action> actionMap = new HashMap<String, Action>();
    /**
     * HTML copy parser
     */
    private static HtmlCopyParser htmlCopyParser = new HtmlCopyParser();

    /**
     * The editor this kit is used for. A soft reference is used to avoid memory leaks when components
     * are being removed.
     */
    private SoftReference<RevManHTMLEditor> editor;

    /**
     * Constructor
     */
    public RevManHTMLEditorKit() {
        // With a null editor, the soft reference yields null and documents are created without an
        // editor.
        this(null);
    }

    /**
     * Constructor
     * @param editor editor this kit is initially linked to
     */
    public RevManHTMLEditorKit(RevManHTMLEditor editor) {
        this.editor = new SoftReference<RevManHTMLEditor>(editor);
        // Form submission is disabled so form elements do not post on their own.
        setAutoFormSubmission(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Document createDefaultDocument() {
        StyleSheet styles = getStyleSheet();
        // A fresh sheet wraps the kit's shared sheet, so style rules added to one document do not
        // leak into the shared sheet or other documents.
        StyleSheet ss = new StyleSheet();
        ss.addStyleSheet(styles);
        RevManHTMLDocument doc = new RevManHTMLDocument(ss, editor.get());
        doc.setParser(getParser());
        doc.setAsynchronousLoadPriority(4);
        doc.setTokenThreshold(100);

        // Fill action map
        Action[] actions = getActions();
        for (Action action : actions) {
            // actionMap is static and refilled with every new document, so the toggle and caret
            // methods below stay unusable until at least one document has been created; the last
            // kit to create a document wins for duplicate names.
            actionMap.put((String)action.getValue(Action.NAME), action);
        }

        return doc;
    }

    /**
     * Returns the ViewFactory used for the HTML documents it is
     * a part of. This is implemented to return a
     * factory that vends views for HTML.
     * @return view factory
     */
    @Override
    public ViewFactory getViewFactory() {
        return new RevManHTMLFactory();
    }

    /**
     * Return part of html of given element with all inner tags which is necessary to create
     * exactly same html as given element has.
     * @param element element of the document to get html from
     * @return part of html of given element, including inner tags and html attributes.
     */
    public String getInnerHTML(Element element) {
        StringBuffer html = new StringBuffer();
        getInnerHTML(element, html, true);
        return html.toString();
    }

    /**
     * Recursive method which builds up HTML for the given element.
     *
     * @param element   Element to create HTML for.
     * @param html      StringBuffer containing created HTML so far.
     * @param root      Indicates if it is the root tag (i.e. not a normal html tag)
     */
    private void getInnerHTML(Element element, StringBuffer html, boolean root) {
        AttributeSet attr = element.getAttributes();
        Object nameAttr = attr.getAttribute(StyleConstants.NameAttribute);


        // The root element and CONTENT/IMPLIED elements get no tag of their own; CONTENT styling
        // is rebuilt from its attributes below.
        if (!root && nameAttr != HTML.Tag.CONTENT && nameAttr != HTML.Tag.IMPLIED) {

      /* Insert opening tag */
            html.append("<").append(nameAttr.toString());

      /* Append any html attributes */
            Enumeration alist = attr.getAttributeNames();
            for ( ; alist.hasMoreElements(); )
            {
                Object name = alist.nextElement();
                if (StyleConstants.NameAttribute != name)
                {
                    html.append( " " );
                    Object value = attr.getAttribute( name );
                    // Attribute values are appended as they are, without escaping quotes or
                    // ampersands.
                    html.append(name).append("=\"").append(value).append("\"");
                }
            }
            html.append(">");
        }

        if (nameAttr == HTML.Tag.CONTENT) {
            boolean bold = StyleConstants.isBold(attr);
            boolean italic = StyleConstants.isItalic(attr);
            boolean underline = StyleConstants.isUnderline(attr);
            // Superscript is also detected from a SUP tag attribute, which the style constants
            // alone do not report.
            boolean superscript = StyleConstants.isSuperscript(attr) || attr.getAttribute(HTML.Tag.SUP) != null;
            boolean subscript = StyleConstants.isSubscript(attr);

            SimpleAttributeSet linkAttr = (SimpleAttributeSet) attr.getAttribute(HTML.Tag.A);
            boolean link = linkAttr != null;
            String linkTypeName = link ? (String) linkAttr.getAttribute("link_type") : null;
            String href = link ? (String) linkAttr.getAttribute(HTML.Attribute.HREF) : null;

            SimpleAttributeSet spanAttr = (SimpleAttributeSet) attr.getAttribute(HTML.Tag.SPAN);
            String styleClass = spanAttr != null ? (String) spanAttr.getAttribute(HTML.Attribute.CLASS) : null;
            boolean insertedOrDeleted = Html.isInsertedOrDeletedClass(styleClass);
            String modified = insertedOrDeleted ? (String) spanAttr.getAttribute("modified") : null;
            String modifiedBy = insertedOrDeleted ? (String) spanAttr.getAttribute("modified_by") : null;

            // Opening tags are emitted in the order b, i, u, sup, sub, a, span and closed in
            // reverse, so the output nests properly.
            if (bold) html.append("<b>");
            if (italic) html.append("<i>");
            if (underline) html.append("<u>");
            if (superscript) html.append("<sup>");
            if (subscript) html.append("<sub>");
            if (link) {
                html.append("<a");
                if (linkTypeName != null) {
                    html.append(" ").append("link_type=\"").append(linkTypeName).append("\"");
                }
                html.append(" href=\"").append(href).append("\">");
            }
            if (styleClass != null) {
                html.append("<span class=\"").append(styleClass).append("\"");
                if (modified != null) {
                    html.append(" modified=\"");
                    html.append(modified);
                    html.append("\"");
                }
                if (modifiedBy != null) {
                    html.append(" modified_by=\"");
                    html.append(modifiedBy);
                    html.append("\"");
                }
                html.append(">");
            }
            try {
                // The element's text is escaped by Html.plainToHtml before it is placed between
                // the tags.
                html.append(Html.plainToHtml(element.getDocument().getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset())));
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
            if (styleClass != null) {
                html.append("</span>");
            }
            if (link) {
                html.append("</a>");
            }
            if (subscript) {
                html.append("</sub>");
            }
            if (superscript) {
                html.append("</sup>");
            }
            if (underline) {
                html.append("</u>");
            }
            if (italic) {
                html.append("</i>");
            }
            if (bold) {
                html.append("</b>");
            }
        } else {
            Object model = attr.getAttribute(StyleConstants.ModelAttribute);
            // Elements without a form model are walked recursively; elements with a model output
            // only their model options, not child elements.
            if (model == null) {
                // recursively call this method to get the inner tags HTML too
                for (int i = 0; i < element.getElementCount(); i++) {
                    getInnerHTML(element.getElement(i), html, false);
                }
            } else if (model instanceof DefaultComboBoxModel) {
                DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) model;
                Object selection = comboBoxModel.getSelectedItem();
                for (int i = 0; i < comboBoxModel.getSize(); i++) {
                    Object o = comboBoxModel.getElementAt(i);
                    if (o instanceof Option) {
                        Option option = (Option) o;
                        if (option.getLabel() != null) {
                            // Selection is tested by identity, so only the very Option object held
                            // as the selected item is marked selected.
                            html.append("<option value=\"").append(option.getValue()).append("\"").append(option == selection ? " selected" : "").append(">");
                            html.append(option.getLabel());
                            html.append("</option>");
                        } else {
                            // Options without a label are written as a selected placeholder,
                            // whatever the model's actual selection is.
                            html.append("<option value=\"Not yet set\" selected></option>");
                        }
                    }
                }
            }
        }

        // add closing tag
        if (!root && nameAttr != HTML.Tag.CONTENT && nameAttr != HTML.Tag.IMPLIED && nameAttr != HTML.Tag.BR) {
            html.append("</").append(nameAttr.toString()).append(">");
        }
    }

    /**
     * Retrieves the html representing part of the document.
     * @see #getInnerHTML(HTMLDocument, Element, int, int)
     * @param document the document
     * @param element element of the document to get html from
     * @return part of html representing said element
     */
    public String getInnerHTML(HTMLDocument document, Element element) {
        return getInnerHTML(document, element, element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
    }

    /**
     * Retrieves the html representing part of the document.
     * <p>
     * The tags of the given element and of all its ancestors are removed from the written html,
     * so only the inner html body content is retrieved; html attributes of the removed tags are lost.
     * </p>
     * @param document document to get html from
     * @param element element whose tags (and those of its ancestors) are removed from the html
     * @param pos      offset for retrieving html
     * @param len      length of the retrieving text part
     * @return part of html representing said element
     */
    public String getInnerHTML(HTMLDocument document, Element element, int pos, int len) {
        String html = null;
        try {
            // A zero or negative length skips writing and returns an empty string.
            if (len > 0) {
                StringWriter stringWriter = new StringWriter();
                HTMLWriter w = new NonIndentingHTMLWriter(stringWriter, document, pos, len);
                w.write();
                html = stringWriter.toString();
                if (pos == 0) {
                    // The head block only appears when writing from the document start, so it is
                    // stripped only for pos 0; the greedy match drops everything between the first
                    // head and last closing head.
                    html = html.replaceAll("<head>.*</head>", "");
                }
                while (element != null) {
                    // The tags of the element and every ancestor up to the root are stripped with
                    // their attributes; equally named tags deeper inside are removed too.
                    html = html.replaceAll("<" + element.getName() + ".*?>", "");
                    html = html.replaceAll("</" + element.getName() + ">", "");
                    element = element.getParentElement();
                }
            } else {
                html = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadLocationException e) {
            e.printStackTrace();
        } catch (EmptyStackException e) {
            // dump some debugging informations
            System.err.println("Error in getInnerHTML (document=" + element.getDocument() + " element="+ element.getName() + " pos="+ pos + " len="+ len + ")");
            e.printStackTrace();
        }
        // Returns null when writing failed with an IO or location error.
        return html;
    }

    /**
     * Copy given selection in document to application clipboard.
     * @param document  document to get selection from
     * @param pos       position where selection starts
     * @param len       length of the selected text
     * @param parse     indicates if the copied HTML should be parsed into pure valid HTML
     */
    public void copyToClipboard(HTMLDocument document, int pos, int len, boolean parse) {
        try {
            StringWriter stringWriter = new StringWriter();
            HTMLWriter w = new NonIndentingHTMLWriter(stringWriter, document, pos, len);
            w.write();
            String html = stringWriter.toString();
            if (parse) {
                // Parsing is optional, so raw writer output can be copied when pure HTML is not
                // needed.
                html = htmlCopyParser.parse(html);
            }
            Application.getClipboardManager().setHtmlText(html);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets attributes text for given element (<tag attribute1="value" ...>)
     * @param document document with the element
     * @param element element to get attributes text from
     * @return attributes text
     */
    public String getHTMLAttributes(HTMLDocument document, Element element) {
        try {
            StringWriter stringWriter = new StringWriter();
            NonIndentingHTMLWriter w = new NonIndentingHTMLWriter(stringWriter, document);
            w.writeAttributes(element);
            return stringWriter.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Toggles bold texts.
     */
    public void toggleBold() {
        // Fails with a NullPointerException if no document has been created yet, since the action
        // map is then empty; the same holds for the methods below.
        actionMap.get("font-bold").actionPerformed(null);
    }

    /**
     * Toggles italic texts.
     */
    public void toggleItalic() {
        actionMap.get("font-italic").actionPerformed(null);
    }

    /**
     * Toggles underlined texts.
     */
    public void toggleUnderline() {
        actionMap.get("font-underline").actionPerformed(null);
    }

    /**
     * Moves caret up.
     */
    public void moveUp() {
        actionMap.get("caret-up").actionPerformed(null);
    }

    /**
     * Moves caret down.
     */
    public void moveDown() {
        actionMap.get("caret-down").actionPerformed(null);
    }

    /**
     * Moves caret backward.
     */
    public void moveBackward() {
        actionMap.get("caret-backward").actionPerformed(null);
    }

    /**
     * Moves caret forward.
     */
    public void moveForward() {
        actionMap.get("caret-forward").actionPerformed(null);
    }

    /**
     * Deletes previous character.
     */
    public void deletePrevious() {
        actionMap.get("delete-previous").actionPerformed(null);
    }

    /**
     * Deletes next character.
     */
    public void deleteNext() {
        actionMap.get("delete-next").actionPerformed(null);
    }

    /**
     * Moves caret to the end of document.
     */
    public void end() {
        actionMap.get("caret-end").actionPerformed(null);
    }

    /**
     * Moves caret to the beginning of line.
     */
    public void beginLine() {
        actionMap.get("caret-begin-line").actionPerformed(null);
    }

    /**
     * Moves caret to the end of line.
     */
    public void endLine() {
        actionMap.get("caret-end-line").actionPerformed(null);
    }

    /**
     * Inserts break (line) at the cursor position.
     */
    public void insertBreak() {
        actionMap.get("insert-break").actionPerformed(null);
    }
}
