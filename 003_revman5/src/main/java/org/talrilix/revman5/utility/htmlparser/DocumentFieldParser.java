package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.utility.AcceptedChars;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses HTML text, converts it into RevMan XML elements and adds them to some existing XML document.
 */
public class DocumentFieldParser extends HtmlParser {

    /** The type of the field for which the HTML text was requested. */
    protected DocumentField.FieldType fieldType;

    /** Whether the field in question is a mandatory one. */
    protected boolean mandatoryField;

    /** The document to which the converted HTML text is appended. */
    protected Document document;

    /** The current top token in the HTML text. */
    protected Token token;

    /** Flag to keep track of, if there were problems while parsing the HTML text. */
    private boolean problems;

    /**
     * Creates a new DocumentFieldParser instance.
     * @param document the document to which the converted HTML will be appended
     */
    public DocumentFieldParser(Document document) {
        this.document = document;
    }

    /**
     * Parses the HTML text of the given field.
     * @param field the field to parse
     * @return true if the parsing produced no problems, false if there were problems
     * @throws IOException if the parsing is interrupted due to an IO problem
     */
    public boolean parse(DocumentField field, Element parent) throws IOException {
        return parse(field, parent, field.getText());
    }

    /**
     * Parses the given text rather than the field's own text, using only the field's type,
     * mandatory flag and structure. Returns false both for null text and for a parse that reported
     * problems, so callers cannot tell these two cases apart.
     */
    public boolean parse(DocumentField field, Element parent, String text) throws IOException {
        if (text != null) {
            this.fieldType = field.getType();
            this.mandatoryField = field.isMandatory();
            input = new StringReader(text);
            token = nextToken();
            DocumentStructure fieldStructure = field.getStructure();
            // Only a TextStructure contributes its level; any other structure starts at level 0,
            // so headings of every level open subsections at the root.
            int structureLevel = fieldStructure instanceof TextStructure ? fieldStructure.getLevel() : 0;
            // Cleared here because the flag is an instance field and carries over from the
            // previous call on the same parser.
            problems = false;
            parseBodyText(parent, structureLevel, true, fieldType.allowsParagraphs(), fieldType.allowsSubsections());
            return !problems;
        }
        return false;
    }

    /**
     * Parses structured body text. This includes headings, paragraphs, tables and lists.
     * @param parent the parent element to which the parsed HTML text are appended
     * @param level the structure level to which the body text has to match
     * @param rootNested whether the body text is parsed at the root level of the field
     * @param allowsParagraphs whether paragraphs are allowed at all in the current context
     * @param allowsSubsections whether subsections are allowed at all in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseBodyText(Element parent, int level, boolean rootNested, boolean allowParagraphs, boolean allowSubsections)
            throws IOException {
        /* <!ELEMENT (SUBSECTION) > */
        /* <!ELEMENT SUBSECTION (SUBSECTION* | PARA* | (TABLE|INS|DEL)* | FIGURE*  )* > */
        /* <!ELEMENT (%TextContent;)> */
        /* <!ENTITY % Content "(HEADING | PARA | TABLE | INS | DEL | FIGURE)+"> */
        /* <!ENTITY % TextContent "(SUMMARY | STRINGS |TARGET)+"> */
        /* <!ELEMENT (HEADING|SUMMARY|STRINGS|TARGET) (#PCDATA|B|I|U|SUP|SUB|SPAN|A)*> */
        /* <!ELEMENT SPAN (#PCDATA|B|I|U|SUP|SUB)*> **/
        while (token.more) {
            if (!token.isWhitespace) {
                if (token.isTag) {
                    if (token.isStartTag) {
                        if (token.tag == HTML.Tag.H1) {
                            // A heading opens a new subsection only when it is deeper than the
                            // current level. At the root of a non-mandatory field, a heading at
                            // the field's own level is also accepted. For example, at level 2 an
                            // H2 at the root nests, but an H2 inside an H2 subsection breaks out
                            // so the enclosing call can start a sibling.
                            if (level < 1 || (!mandatoryField && rootNested && level == 1)) {
                                parseSubsection(parent, 1, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.H2) {
                            // Same rule as for H1, applied to level 2.
                            if (level < 2 || (!mandatoryField && rootNested && level == 2)) {
                                parseSubsection(parent, 2, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.H3) {
                            // Same rule as for H1, applied to level 3.
                            if (level < 3 || (!mandatoryField && rootNested && level == 3)) {
                                parseSubsection(parent, 3, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.H4) {
                            // Same rule as for H1, applied to level 4.
                            if (level < 4 || (!mandatoryField && rootNested && level == 4)) {
                                parseSubsection(parent, 4, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.H5) {
                            // Same rule as for H1, applied to level 5.
                            if (level < 5 || (!mandatoryField && rootNested && level == 5)) {
                                parseSubsection(parent, 5, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.H6) {
                            // Same rule as for H1, applied to level 6.
                            if (level < 6 || (!mandatoryField && rootNested && level == 6)) {
                                parseSubsection(parent, 6, allowParagraphs, allowSubsections);
                            } else {
                                // Return to enclosing level
                                break;
                            }
                        } else if (token.tag == HTML.Tag.P) {
                            parseParagraph(parent, allowParagraphs);
                        } else if (token.tag == HTML.Tag.TABLE) {
                            parseTable(parent);
                        } else if (token.tag == HTML.Tag.UL) {
                            parseList(true, parent);
                        } else if (token.tag == HTML.Tag.OL) {
                            parseList(false, parent);
                        } else if (token.tag == HTML.Tag.B || token.tag == HTML.Tag.I || token.tag == HTML.Tag.U
                                || token.tag == HTML.Tag.SUP || token.tag == HTML.Tag.SUB || token.tag == HTML.Tag.A
                                || token.tag == HTML.Tag.SPAN) {
                            // Free-flowing formatted text has to be treated a
                            // loose paragraph
                            if (allowParagraphs) {
                                // Reassigning parent means that every later sibling in this loop
                                // goes into this loose paragraph, not into the original parent.
                                parent = (Element)parent.appendChild(document.createElement("P"));
                            }
                            parseMixedContents(parent, true, fieldType.allowsBreaks(), fieldType.allowsBold(), fieldType
                                    .allowsItalics(), fieldType.allowsUnderline(), fieldType.allowsSuperscript(), fieldType
                                    .allowsSubscript(), fieldType.allowsLink(), fieldType.allowsExternalLink(), fieldType
                                    .allowsInserted(), fieldType.allowsDeleted(), fieldType.allowsMarker());
                        } else {
                            // Skip unknown elements
                            token = nextToken();
                        }
                    } else {
                        // Return to enclosing level...
                        // (we are at the end of a closing tag when leaving this
                        // method)
                        token = nextToken();
                        // The closing tag is consumed before returning, so callers such as
                        // parseSubsection receive the token after it.
                        break;
                    }
                } else {
                    // Free-flowing text has to be treated as a loose paragraph
                    if (allowParagraphs) {
                        // As above, parent stays the new P for the rest of this body text.
                        parent = (Element)parent.appendChild(document.createElement("P"));
                    }
                    parseMixedContents(parent, true, fieldType.allowsBreaks(), fieldType.allowsBold(), fieldType
                            .allowsItalics(), fieldType.allowsUnderline(), fieldType.allowsSuperscript(), fieldType
                            .allowsSubscript(), fieldType.allowsLink(), fieldType.allowsExternalLink(), fieldType
                            .allowsInserted(), fieldType.allowsDeleted(), fieldType.allowsMarker());
                }
            } else {
                // Ignore whitespace
                token = nextToken();
            }
        }
    }

    /**
     * Parses a single heading. This includes the heading itself as well as sub-heading and the following body text.
     * @param parent the parent element to which the parsed HTML text is appended
     * @param level the structural level of the heading
     * @param allowParagraphs whether paragraphs are allowed at all in the current context
     * @param allowSubsections whether subsections are allowed at all in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseSubsection(Element parent, int level, boolean allowParagraphs, boolean allowSubsections)
            throws IOException {
        // When subsections are not allowed, the heading text is flattened into the parent, or into
        // a single P if paragraphs are allowed.
        Element subsection, heading;
        if (allowSubsections) {
            subsection = (Element)parent.appendChild(document.createElement("SUBSECTION"));
            heading = (Element)subsection.appendChild(document.createElement("HEADING"));
            heading.setAttribute("LEVEL", Integer.toString(level));
            // FIXED is copied only when its value is exactly "YES"; any other value is dropped.
            if ("YES".equals(token.getAttribute("FIXED"))) {
                heading.setAttribute("FIXED", "YES");
            }
            String formattingOptions = token.getAttribute("FORMATTING_OPTIONS");
            if (formattingOptions != null && !formattingOptions.isEmpty()) {
                subsection.setAttribute("FORMATTING_OPTIONS", formattingOptions);
            }
        } else {
            subsection = parent;
            if (allowParagraphs) {
                heading = (Element)subsection.appendChild(document.createElement("P"));
                // After the heading has become a paragraph, the following body text must not open
                // further paragraphs, so it is appended inline to the parent.
                allowParagraphs = false;
            } else
                heading = parent;
        }
        token = nextToken();
        // Headings keep text, italics, superscript, subscript, inserted, deleted and markers.
        // Breaks, bold, underline and both kinds of link are dropped.
        parseMixedContents(heading, true, false, false, true, false, true, true, false, false, true, true, true);
        // A mismatched end tag is only logged. The next token is consumed regardless of what it
        // is.
        if (!token.isEndTag || !token.text.equals(("h") + level)) {
            System.err.println("Unexpected end of heading: " + token);
        }
        token = nextToken();
        // Sub-headings and body text are part of the current heading
        parseBodyText(subsection, level, false, allowParagraphs, allowSubsections);
    }

    /**
     * Parses a single paragraph.
     * @param parent the parent element to which the parsed HTML text is appended
     * @param allowParagraphs whether paragraphs are allowed at all in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseParagraph(Element parent, boolean allowParagraphs) throws IOException {
        if (allowParagraphs) {
            parent = (Element)parent.appendChild(document.createElement("P"));
        }
        token = nextToken();
        parseMixedContents(parent, true, fieldType.allowsBreaks(), fieldType.allowsBold(), fieldType.allowsItalics(),
                fieldType.allowsUnderline(), fieldType.allowsSuperscript(), fieldType.allowsSubscript(), fieldType
                        .allowsLink(), fieldType.allowsExternalLink(), fieldType.allowsInserted(), fieldType
                        .allowsDeleted(), fieldType.allowsMarker());
        // Any other end tag is left in place so that the enclosing parseBodyText can end its own
        // level on it.
        if (token.isEndTag && token.tag == HTML.Tag.P) {
            // Proceed to the next token if we are at the end of the paragraph
            token = nextToken();
        } else {
            // If not, leave the token for the enclosing level
            System.err.println("Unexpected end of paragraph: " + token);
        }
    }

    /**
     * Parses a full table.
     * @param parent the parent element to which the parsed HTML text is appended
     * @throws IOException in case of an IO problem
     */
    protected void parseTable(Element parent) throws IOException {
        /* <!ELEMENT TABLE (#PCDATA | TR)*> */
        /* <!ATTLIST TABLE ROWS CDATA #REQUIRED COLS CDATA #REQUIRED> */
        /* <!ELEMENT TR (#PCDATA | (TD|TH))*> */
        /* <!ELEMENT (TD|TH) (%Content;)> */
        /* <!ATTLIST (TD|TH) ROWSPAN CDATA "1" COLSPAN CDATA "1" ALIGN (LEFT|CENTER|RIGHT) "LEFT" VALIGN (TOP|MIDDLE|BOTTOM) "MIDDLE"> */
        Element table = (Element)parent.appendChild(document.createElement("TABLE"));
        // ROWS and COLS are copied unchecked; fixPotentialTableErrors reconciles them once the
        // table has been parsed.
        String rows = token.getAttribute(HTML.Attribute.ROWS);
        if (rows != null) {
            table.setAttribute("ROWS", rows);
        }
        String cols = token.getAttribute(HTML.Attribute.COLS);
        if (cols != null) {
            table.setAttribute("COLS", cols);
        }
        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.TR) {
                        parseTableRow(table);
                    } else {
                        // Skip unknown tags
                        System.err.println("Unexpected tag in table: " + token);
                        token = nextToken();
                    }
                } else {
                    // Any end tag ends the table. Only </table> itself is consumed; a foreign end
                    // tag is left for the caller.
                    if (token.tag == HTML.Tag.TABLE) {
                        // Proceed to the next token if we are at the end of the table
                        token = nextToken();
                    } else {
                        // If not, leave the token for the enclosing level
                        System.err.println("Unexpected end of table: " + token);
                    }
                    // Leave the current table
                    break;
                }
            } else {
                // Skip character data
                token = nextToken();
            }
        }
        // Runs on every table, including one cut short by the end of input, so the output always
        // has at least one row and one cell per row.
        fixPotentialTableErrors(table);
    }

    /**
     * Adds missing rows or cells and missing row and column counts in tables.
     * @param table the table with potential errors
     */
    protected void fixPotentialTableErrors(Element table) {
        // Add the missing mandatory row if there are no rows
        if (table.getElementsByTagName("TR").getLength() == 0) {
            // The schema requires at least one row, so a placeholder row with a corrupted-body
            // message is inserted and the parse is marked as having problems.
            Element tr = (Element)table.appendChild(document.createElement("TR"));
            Element td = (Element)tr.appendChild(document.createElement("TD"));
            Element p = (Element)td.appendChild(document.createElement("P"));
            p.appendChild(document.createTextNode(Application.getString("MSG_TABLE_BODY_CORRUPTED")));
            problems = true;
        }
        // Get row and column counts from the table element
        int rowElemCount, colElemCount;
        try {
            // An empty attribute and an unparsable attribute both count as 0, which triggers
            // recounting from the rows.
            if (table.getAttribute("ROWS").length() > 0) {
                rowElemCount = Integer.parseInt(table.getAttribute("ROWS"));
            } else {
                rowElemCount = 0;
            }
        } catch (NumberFormatException e) {
            // Ignore illegal value
            rowElemCount = 0;
        }
        try {
            if (table.getAttribute("COLS").length() > 0) {
                colElemCount = Integer.parseInt(table.getAttribute("COLS"));
            } else {
                colElemCount = 0;
            }
        } catch (NumberFormatException e) {
            // Ignore illegal value
            colElemCount = 0;
        }
        // If the table does not have a row or column count, try to fill it in from the first row
        try {
            // If either count is missing, both are recomputed. Rows come from every TR descendant.
            // Columns come from the first row's cells, summing their colspans; for example, TD, TD
            // with COLSPAN=3 and TH give 5.
            if (rowElemCount == 0 || colElemCount == 0) {
                NodeList rows = table.getElementsByTagName("TR");
                rowElemCount = rows.getLength();
                if (rowElemCount > 0) {
                    Element tr = (Element)rows.item(0);
                    NodeList cols = tr.getChildNodes();
                    colElemCount = 0;
                    for (int col = 0; col < cols.getLength(); col++) {
                        Node item = cols.item(col);
                        if (item instanceof Element && ("TH".equals(item.getNodeName()) || "TD".equals(item.getNodeName()))) {
                            Element e = (Element)item;
                            String colSpanNo = e.getAttribute("COLSPAN");
                            // A non-numeric colspan throws, which skips writing both attributes
                            // and leaves the earlier values unchanged.
                            colElemCount += colSpanNo.length() == 0 ? 1 : Integer.parseInt(colSpanNo);
                        }
                    }
                    table.setAttribute("ROWS", Integer.toString(rowElemCount));
                    table.setAttribute("COLS", Integer.toString(colElemCount));
                }
            }
        } catch (NumberFormatException e) {
            // Ignore illegal column spans
        }
        // Add a mandatory cell if a row has no cells
        NodeList rows = table.getElementsByTagName("TR");
        // Only direct TH and TD children count. An empty row receives a single cell spanning
        // colElemCount columns, which may be 0.
        for (int row = 0; row < rows.getLength(); row ++) {
            Element tr = (Element)rows.item(row);
            NodeList cols = tr.getChildNodes();
            int colCount = 0;
            for (int col = 0; col < cols.getLength(); col++) {
                Node item = cols.item(col);
                if (item instanceof Element && ("TH".equals(item.getNodeName()) || "TD".equals(item.getNodeName()))) {
                    colCount++;
                }
            }
            if (colCount == 0) {
                Element td = (Element)tr.appendChild(document.createElement("TD"));
                td.setAttribute("COLSPAN", Integer.toString(colElemCount));
                Element p = (Element)td.appendChild(document.createElement("P"));
                p.appendChild(document.createTextNode(Application.getString("MSG_TABLE_BODY_CORRUPTED")));
                problems = true;
            }
        }
    }

    /**
     * Parses a single row in a table.
     * @param parent the parent element to which the parsed HTML text is appended
     * @throws IOException in case of an IO problem
     */
    protected void parseTableRow(Element parent) throws IOException {
        Element tr = (Element)parent.appendChild(document.createElement("TR"));
        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.TH || token.tag == HTML.Tag.TD) {
                        // The cell is created before its attributes are read because the token
                        // still points at the opening tag.
                        Element td = (Element)tr.appendChild(document.createElement(token.tag == HTML.Tag.TH ? "TH" : "TD"));
                        String rowspan = token.getAttribute(HTML.Attribute.ROWSPAN);
                        if (rowspan != null) {
                            td.setAttribute("ROWSPAN", rowspan);
                        }
                        String colspan = token.getAttribute(HTML.Attribute.COLSPAN);
                        if (colspan != null) {
                            td.setAttribute("COLSPAN", colspan);
                        }
                        String align = token.getAttribute(HTML.Attribute.ALIGN);
                        if (align != null && align.length() > 0) {
                            align = align.toUpperCase();
                            // This is a substring test, so fragments such as "EFT" or "," also
                            // pass and are stored.
                            if ("LEFT,CENTER,RIGHT".indexOf(align) != -1) {
                                td.setAttribute("ALIGN", align);
                            }
                        }
                        String valign = token.getAttribute(HTML.Attribute.VALIGN);
                        if (valign != null && valign.length() > 0) {
                            valign = valign.toUpperCase();
                            // The same substring test applies to vertical alignment.
                            if ("TOP,MIDDLE,BOTTOM".indexOf(valign) != -1) {
                                td.setAttribute("VALIGN", valign);
                            }
                        }
                        // A table cell can contain each kind of body content
                        token = nextToken();
                        // Level 0 lets any heading inside a cell nest; subsections are disabled,
                        // so a heading becomes a paragraph. The cell ends at the first end tag,
                        // which is consumed there.
                        parseBodyText(td, 0, false, true, false);
                    } else {
                        // Skip unknown tags
                        System.err.println("Unexpected tag in table row: " + token);
                        token = nextToken();
                    }
                } else {
                    // Any end tag ends the row; only </tr> is consumed.
                    if (token.tag == HTML.Tag.TR) {
                        // Proceed to the next token if we are at the end of the row
                        token = nextToken();
                    } else {
                        // If not, leave the token for the enclosing level
                        System.err.println("Unexpected end of table row: " + token);
                    }
                    // Leave the current row
                    break;
                }
            } else {
                // Skip character data
                token = nextToken();
            }
        }
    }

    /**
     * Parses a single list.
     * @param bulleted whether the list is bulleted (or numbered)
     * @param parent the parent element to which the parsed HTML text is appended
     * @throws IOException in case of an IO problem
     */
    protected void parseList(boolean bulleted, Element parent) throws IOException {
        /* <!ELEMENT (UL | OL) (#PCDATA | LI)*> */
        /* <!ELEMENT LI ((UL|OL)* | (%TextContent;)+)> */
        Element list = (Element)parent.appendChild(document.createElement(bulleted ? "UL" : "OL"));
        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.LI) {
                        // Each branch advances the token itself, so the loop never re-reads the
                        // same start tag.
                        parseListItem(list);
                    } else if (token.tag == HTML.Tag.UL) {
                        // A nested list has to be treated as new list element
                        // inside this list
                        parseList(true, list);
                    } else if (token.tag == HTML.Tag.OL) {
                        // A nested list becomes a sibling of this list's items rather than a child
                        // of an LI.
                        parseList(false, list);
                    } else {
                        // Skip unknown tags
                        System.err.println("Unexpected tag in list: " + token);
                        token = nextToken();
                    }
                } else {
                    // Consume closing list element
                    if (token.tag == HTML.Tag.UL || token.tag == HTML.Tag.OL) {
                        // Proceed to the next token if we are at the end of the list
                        token = nextToken();
                    } else {
                        // If not, leave the token for the enclosing level
                        System.err.println("Unexpected end of list: " + token);
                    }
                    // Leave the current list
                    break;
                }
            } else {
                // Skip character data
                token = nextToken();
            }
        }
    }

    /**
     * Parses a single list item.
     * @param parent the parent element to which the parsed HTML text is appended
     * @throws IOException in case of an IO problem
     */
    protected void parseListItem(Element parent) throws IOException {
        Element li = (Element)parent.appendChild(document.createElement("LI"));
        token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.UL) {
                        // A nested list has to be treated as list inside the
                        // list item
                        parseList(true, li);
                    } else if (token.tag == HTML.Tag.OL) {
                        parseList(false, li);
                    } else if (token.tag == HTML.Tag.B || token.tag == HTML.Tag.I || token.tag == HTML.Tag.U
                            || token.tag == HTML.Tag.SUP || token.tag == HTML.Tag.SUB || token.tag == HTML.Tag.A
                            || token.tag == HTML.Tag.SPAN) {
                        // Free-flowing formatted text is directly appended to the list element
                        parseMixedContents(li, true, false, true, true, true, true, true, true, true, true, true, true);
                    } else {
                        // Skip unknown tags
                        System.err.println("Unexpected tag in list item: " + token);
                        token = nextToken();
                    }
                } else {
                    // Any end tag ends the item; only </li> is consumed.
                    if (token.tag == HTML.Tag.LI) {
                        // Proceed to the next token if we are at the end of the list item
                        token = nextToken();
                    } else {
                        // If not, leave the token for the enclosing level
                        System.err.println("Unexpected end of list item: " + token);
                    }
                    // Leave the current list item
                    break;
                }
            } else {
                // Free-flowing text has to be treated as formatted text
                parseMixedContents(li, true, false, true, true, true, true, true, true, true, true, true, true);
            }
        }
    }

    /**
     * Parses sections of text that contain both character data and mixed style information elements (bold, italics, ...),
     * like for example: &lt;b&gt;Some bold &lt;i&gt;and italic&lt;/i&gt; text&lt;/b&gt;.
     * @param parent the parent element to which the parsed HTML text is appended
     * @param text whether character data is allowed in the current context
     * @param breaks whether line breaks are allowed in the current context
     * @param bold whether bold text is allowed in the current context
     * @param italics whether italics text is allowed in the current context
     * @param underline whether underlined text is allowed in the current context
     * @param superscript whether superscript text is allowed in the current context
     * @param subscript whether subscript text is allowed in the current context
     * @param link whether nested links are allowed in the current context
     * @param externalLink whether simple link tags should be handled in the current context
     * @param inserted whether inserted text tags should be handled in the current context
     * @param deleted whether deleted text tags should be handled in the current context
     * @param marker whether marker tags should be handled in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseMixedContents(Element parent, boolean text, boolean breaks, boolean bold, boolean italics,
            boolean underline, boolean superscript, boolean subscript, boolean link, boolean externalLink, boolean inserted,
            boolean deleted, boolean marker) throws IOException {
        /* <!ELEMENT (HEADING|SUMMARY|STRING|TARGET) (#PCDATA|B|I|U|SUP|SUB|A|SPAN)*> */
        while (token.more) {
            if (token.isTag) {
                if (token.isStartTag) {
                    if (token.tag == HTML.Tag.BR) {
                        if (breaks) {
                            parent.appendChild(document.createElement("BR"));
                        }
                    } else if (token.tag == HTML.Tag.B) {
                        Element node = bold ? (Element)parent.appendChild(document.createElement("B")) : parent;
                        // Bold is not allowed inside of bold
                        token = nextToken();
                        // Links are switched off in nested formatting, so an A inside B adds only
                        // its text.
                        parseMixedContents(node, text, breaks, false, italics, underline, superscript, subscript, false, false, inserted, deleted, marker);
                    } else if (token.tag == HTML.Tag.I) {
                        Element node = italics ? (Element)parent.appendChild(document.createElement("I")) : parent;
                        // Italics is not allowed inside of italics
                        token = nextToken();
                        parseMixedContents(node, text, breaks, bold, false, underline, superscript, subscript, false, false, inserted, deleted, marker);
                    } else if (token.tag == HTML.Tag.U) {
                        Element node = underline ? (Element)parent.appendChild(document.createElement("U")) : parent;
                        // Underline is not allowed inside of underline
                        token = nextToken();
                        parseMixedContents(node, text, breaks, bold, italics, false, superscript, subscript, false, false, inserted, deleted, marker);
                    } else if (token.tag == HTML.Tag.SUP) {
                        Element node = superscript ? (Element)parent.appendChild(document.createElement("SUP")) : parent;
                        // Superscript is not allowed inside of superscript
                        token = nextToken();
                        parseMixedContents(node, text, breaks, bold, italics, underline, false, subscript, false, false, inserted, deleted, marker);
                    } else if (token.tag == HTML.Tag.SUB) {
                        Element node = subscript ? (Element)parent.appendChild(document.createElement("SUB")) : parent;
                        // Subscript is not allowed inside of subscript
                        token = nextToken();
                        parseMixedContents(node, text, breaks, bold, italics, underline, superscript, false, false, false, inserted, deleted, marker);
                    } else if (token.tag == HTML.Tag.A) {
                        parseLink(parent, link, externalLink);
                    } else if (token.tag == HTML.Tag.SPAN) {
                        parseSpan(parent, text, breaks, bold, italics, underline, superscript, subscript, inserted, deleted, marker);
                    } else {
                        // Ignore unknown elements
                        token = nextToken();
                        // The unknown start tag is dropped but its content is parsed at this
                        // level. The recursive call returns on the next end tag, which the
                        // nextToken below then consumes, possibly the unknown tag's own end tag.
                        parseMixedContents(parent, text, breaks, bold, italics, underline, superscript, subscript, link, externalLink, inserted, deleted, marker);
                    }
                } else
                    // Return to enclosing level...
                    // (we are at the end of a closing tag when leaving this
                    // method)
                    break;
            } else {
                if (text) {
                    // parseText comes from HtmlParser and reports entities and plain text back
                    // through the callbacks at the end of this class, with parent as the output.
                    parseText(token.text, parent, false);
                }
            }
            // After a nested call returns, this skips the end tag that stopped it.
            token = nextToken();
        }
    }

    /**
     * Parses a link.
     * @param parent the parent element to which the parsed HTML text is appended
     * @param link whether a link tags are allowed in the current context
     * @param externalLink whether links should be handled in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseLink(Element parent, boolean link, boolean externalLink) throws IOException {
        Element node = parent;
        // When links are not handled, the link's content is still kept, but directly in the
        // parent. The link flag itself is never read.
        if (externalLink) {
            // External links are formed by tags of the form <a href="xyz">content</a>, nested links are not allowed
            node = (Element)parent.appendChild(document.createElement("A"));
            // HREF is set even when the source tag has none; the value passed then comes from
            // getAttribute.
            node.setAttribute("HREF", token.getAttribute(HTML.Attribute.HREF));
        }
        // Links are mixed contents without any formatting
        token = nextToken();
        // Link content allows text and track-change and marker spans only; all formatting is
        // dropped.
        parseMixedContents(node, true, false, false, false, false, false, false, false, false, true, true, true);
    }

    /**
     * Parses a span, which is equivalent to mixed contents surrounded by some kind of style marker elements.
     * @param parent the parent element to which the parsed HTML text is appended
     * @param text whether character data is allowed in the current context
     * @param breaks whether line breaks are allowed in the current context
     * @param bold whether bold text is allowed in the current context
     * @param italics whether italics text is allowed in the current context
     * @param underline whether underlined text is allowed in the current context
     * @param superscript whether superscript text is allowed in the current context
     * @param subscript whether subscript text is allowed in the current context
     * @param inserted whether inserted text tags should be handled in the current context
     * @param deleted whether deleted text tags should be handled in the current context
     * @param marker whether marker tags should be handled in the current context
     * @throws IOException in case of an IO problem
     */
    protected void parseSpan(Element parent, boolean text, boolean breaks, boolean bold, boolean italics, boolean underline,
            boolean superscript, boolean subscript, boolean inserted, boolean deleted, boolean marker) throws IOException {
        String styleClass = token.getAttribute(HTML.Attribute.CLASS);
        // A span that is both inserted and deleted becomes INS only. MARKER is checked separately,
        // so it can nest inside INS or DEL.
        if (Html.isInsertedClass(styleClass) && inserted) {
            parent = (Element)parent.appendChild(document.createElement("INS"));
            String modified = token.getAttribute("modified");
            if (modified != null) {
                parent.setAttribute("MODIFIED", modified);
            }
            String modifiedBy = token.getAttribute("modified_by");
            if (modifiedBy != null) {
                parent.setAttribute("MODIFIED_BY", modifiedBy);
            }
        } else if (Html.isDeletedClass(styleClass) && deleted) {
            parent = (Element)parent.appendChild(document.createElement("DEL"));
            String modified = token.getAttribute("modified");
            if (modified != null) {
                parent.setAttribute("MODIFIED", modified);
            }
            String modifiedBy = token.getAttribute("modified_by");
            if (modifiedBy != null) {
                parent.setAttribute("MODIFIED_BY", modifiedBy);
            }
        }
        if (Html.isMarkerClass(styleClass) && marker) {
            parent = (Element)parent.appendChild(document.createElement("MARKER"));
        }
        token = nextToken();
        // Links are disabled inside spans in the same way as inside formatting.
        parseMixedContents(parent, text, breaks, bold, italics, underline, superscript, subscript, false, false, inserted, deleted, marker);
    }

    // Callbacks

    /** @inheritDoc */
    @Override
    protected void parseCharacterEntity(String charEntity, Object output) {
        Element parent = (Element)output;
        // Only the predefined XML character entities are accepted
        if ("amp".equals(charEntity)) {
            parent.appendChild(document.createTextNode("&"));
        } else if ("lt".equals(charEntity)) {
            parent.appendChild(document.createTextNode("<"));
        } else if ("gt".equals(charEntity)) {
            parent.appendChild(document.createTextNode(">"));
        } else if ("apos".equals(charEntity)) {
            parent.appendChild(document.createTextNode("'"));
        } else if ("quot".equals(charEntity)) {
            parent.appendChild(document.createTextNode("\""));
        } else {
            System.err.println("Not accepted character entity: " + charEntity);
            parent.appendChild(document.createTextNode("?"));
        }
    }

    /** @inheritDoc */
    @Override
    protected void parseCharacterEntity(int entityCode, Object output) {
        Element parent = (Element)output;
        // Numeric entities outside AcceptedChars are dropped silently. A code above 0xFFFF would
        // be truncated by the char cast.
        if (AcceptedChars.accepted(entityCode)) {
            parent.appendChild(document.createTextNode(new Character((char)entityCode).toString()));
        }
    }

    /** @inheritDoc */
    @Override
    protected void parsePlainText(String text, Object output, boolean nested) {
        Element parent = (Element)output;
        parent.appendChild(document.createTextNode(text));
    }
}
