package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.utility.Html;

/**
 * Class that "cleans" existing HTML text from RevMan styles (markers and track changes) without parsing the complete HTML
 * structure of the text.
 */
public class HtmlCleanerParser extends HtmlParser {

    /** True if markers should be removed, otherwise they are not removed. */
    private boolean removeMarker;

    /** True if track changes should be resolved, otherwise they are not resolved. */
    private boolean resolveTrackChanges;

    /** The internal output buffer. */
    private StringBuffer output;

    /** The current HTML token. */
    private Token token;

    /**
     * Creates a new HtmlCleanerParser instance.
     * @param removeMarker whether the marker style should be removed
     * @param resolveTrackChanges whether the track change styles (inserted and deleted text) should be resolved
     */
    public HtmlCleanerParser(boolean removeMarker, boolean resolveTrackChanges) {
        this.removeMarker = removeMarker;
        this.resolveTrackChanges = resolveTrackChanges;
    }

    /**
     * Resolves the HTML text of the given field in a document and stores the result back into the field.
     * @param field the field to parse
     * @throws IOException if the parsing is interrupted due to an IO problem
     */
    public void parse(DocumentField field) throws IOException {
        String text = field.getText();
        if (text != null) {
            // Reads the field text a second time instead of using the local already fetched.
            input = new StringReader(field.getText());
            output = new StringBuffer();
            token = nextToken();
            // Top level never suppresses output. A stray </span> at the top ends the loop early,
            // and any text after it is discarded.
            parse(false);
            field.setText(output.toString());
        }
    }

    /**
     * Resolves the given HTML text from unwanted RevMan styles for marker and track changes. This method does not parse
     * any element beside SPAN, all other tokens are passed through unchanged.
     * @param text the HTML text to clean
     * @return the cleaned version of the HTML text
     * @throws IOException if the parsing is interrupted due to an IO problem
     */
    public String parse(String text) throws IOException {
        if (text != null) {
            input = new StringReader(text);
            output = new StringBuffer();
            token = nextToken();
            parse(false);
            return output.toString();
        } else {
            return "";
        }
    }

    /**
     * Clean SPAN elements containing RevMan styles but leave any other header, list, table, etc. unparsed.
     * @param suppressOutput whether the output is suppressed (which means, that the children of a deleted SPAN should not be
     *        forwarded to the output) or not
     * @throws IOException if the parsing is interrupted due to an IO problem
     */
    private void parse(boolean suppressOutput) throws IOException {
        while (token.more) {
            if (token.isTag) {
                HTML.Tag tag = token.tag;
                if (tag == HTML.Tag.SPAN) {
                    if (token.isStartTag) {
                        // A suppressed ancestor hides this tag as well, even if it is rewritten.
                        boolean isTagOutput = !suppressOutput;
                        boolean areChildrenOutput = true;
                        String htmlClass = token.getAttribute(HTML.Attribute.CLASS);
                        if (Html.isMarkerClass(htmlClass) && removeMarker) {
                            // When marker was the span's only class, removeStyleClass gives null,
                            // and the span tag is dropped while its children are kept.
                            htmlClass = Html.removeStyleClass(htmlClass, "marker");
                            if (htmlClass != null) {
                                token.setAttribute(HTML.Attribute.CLASS, htmlClass);
                            } else {
                                isTagOutput = false;
                            }
                        }
                        if (Html.isInsertedClass(htmlClass) && resolveTrackChanges) {
                            htmlClass = Html.removeStyleClass(htmlClass, "inserted");
                            if (htmlClass != null) {
                                token.setAttribute(HTML.Attribute.CLASS, htmlClass);
                            } else {
                                isTagOutput = false;
                            }
                        }
                        if (Html.isDeletedClass(htmlClass) && resolveTrackChanges) {
                            // A deleted span drops its children as well, so the deleted text
                            // disappears when track changes are resolved.
                            isTagOutput = false;
                            areChildrenOutput = false;
                        }
                        // Output the SPAN element (possibly with a modified
                        // style)
                        if (isTagOutput)
                            output.append(token.getHtmlTag(true));
                        // Parse the SPAN element's children and clean them
                        // again
                        token = nextToken();
                        // The inner call stops on the closing </span> without consuming it; the
                        // nextToken at the bottom of this loop consumes it.
                        parse(suppressOutput || !areChildrenOutput);
                        // Output the end tag of the SPAN element if it has been
                        // output
                        if (isTagOutput)
                            output.append(Html.endTag(HTML.Tag.SPAN));
                    } else {
                        // Return to enclosing level...
                        // (we are at the end of a closing tag when leaving this
                        // method)
                        break;
                    }
                } else {
                    // Output the unprocessed token
                    if (!suppressOutput)
                        output.append(token.getHtmlTag(true));
                }
            } else {
                // Output the unprocessed token
                if (!suppressOutput)
                    output.append(token.text);
            }
            // All tokens other than SPAN pass through verbatim, including end tags of other
            // elements.
            token = nextToken();
        }
    }
}
