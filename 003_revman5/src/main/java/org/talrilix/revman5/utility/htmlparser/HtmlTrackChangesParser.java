/*
 * Rewrites HTML so that each text run and each formatting element is wrapped in a span whose class
 * marks it inserted or deleted, stamped with the current time and the user's real name. Content
 * that existing spans mark as the opposite kind is dropped. A recursive descent over one shared
 * token field does the work: each nested call consumes tokens until it meets a SPAN or formatting
 * end tag. It then returns with that end tag still in the token field, so the caller can write the
 * matching close tag. The inserted flag and output buffer are reset at the start of each public
 * parse call.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashSet;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class HtmlTrackChangesParser extends HtmlParser {

    /**
     * Inline formatting elements. Each one gets a single wrapper span around the whole element,
     * and its content is parsed as already marked.
     */
    private static HashSet<HTML.Tag> formattingTags = new HashSet<HTML.Tag>();

    private boolean inserted;
    private StringBuffer output;

    private Token token;

    static {
        formattingTags.add(HTML.Tag.B);
        formattingTags.add(HTML.Tag.I);
        formattingTags.add(HTML.Tag.U);
        formattingTags.add(HTML.Tag.SUP);
        formattingTags.add(HTML.Tag.SUB);
        formattingTags.add(HTML.Tag.A);
    }

    public String parse(String html, boolean inserted) throws IOException {

        this.inserted = inserted;

        if (html != null) {
            input = new StringReader(html);
            output = new StringBuffer();

            token = nextToken();
            parse(false, false, false);

            return output.toString();

        } else {
            return "";
        }
    }

    /**
     * applied means an enclosing formatting wrapper already marks this content, so text is not
     * wrapped again. suppressOutput drops everything at this depth. marker adds the marker class
     * to new wrappers because an enclosing span kept a class of its own.
     */
    private void parse(boolean applied, boolean suppressOutput, boolean marker) throws IOException {

        while (token.more) {
            if (token.isTag) {
                HTML.Tag tag = token.tag;
                if (tag == HTML.Tag.SPAN) {
                    if (token.isStartTag) {
                        String styleClass = token.getAttribute(HTML.Attribute.CLASS);
                        // In inserted mode the contents of a deleted span are dropped, and in
                        // deleted mode those of an inserted span. Suppression from an outer level
                        // always carries down.
                        boolean suppressChildren = suppressOutput || (inserted && Html.isDeletedClass(styleClass))
                                || (!inserted && Html.isInsertedClass(styleClass));

                        // Old change classes are stripped so the span is re-emitted only with its
                        // remaining classes. When the cleaned class is null, the span tag itself
                        // is left out and its children are not flagged as marker.
                        styleClass = Html.removeStyleClass(styleClass, "inserted");
                        styleClass = Html.removeStyleClass(styleClass, "deleted");

                        if (styleClass != null && !suppressOutput) {
                            token.setAttribute(HTML.Attribute.CLASS, styleClass);
                            System.out.println(token.getHtmlTag(true));
                            output.append(token.getHtmlTag(true));
                        }

                        token = nextToken();
                        parse(applied, suppressChildren, styleClass != null);

                        // The nested call returned on the SPAN end tag, so token now holds it and
                        // getHtmlTag(false) writes the closing tag.
                        if (styleClass != null && !suppressOutput) {
                            output.append(token.getHtmlTag(false));
                        }
                    } else {
                        return;
                    }
                } else if (formattingTags.contains(tag)) {
                    if (token.isStartTag) {
                        if (!suppressOutput) {
                            // A elements are written without a wrapper span of their own.
                            if (!applied && tag != HTML.Tag.A) {
                                String styleClass = inserted ? "inserted" : "deleted";
                                if (marker)
                                    styleClass = Html.addStyleClass(styleClass, "marker");

                                output.append(Html.tag(HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + styleClass + "\" "
                                        + "modified" + "=\"" + Formatting.xmlDate(new Date()) + "\" "
                                        + "modified_by" + "=\"" + Settings.getUserRealName() + "\""));
                            }
                            output.append(token.getHtmlTag(true));
                        }

                        token = nextToken();
                        parse(true, suppressOutput, marker);

                        if (!suppressOutput) {
                            output.append(token.getHtmlTag(false));
                            if (!applied && tag != HTML.Tag.A)
                                output.append(Html.endTag(HTML.Tag.SPAN));
                        }
                    } else {
                        return;
                    }
                } else {
                    // Other tags, start or end, pass through unchanged and never end the current
                    // level.
                    if (!suppressOutput) {
                        output.append(token.getHtmlTag(true));
                    }
                }
            } else {
                // Outside any formatting element, each text token gets its own wrapper. For
                // example, in inserted mode the text abc becomes a span with class inserted (plus
                // marker inside a kept span) around abc.
                if (!suppressOutput) {
                    if (!applied) {
                        String styleClass = inserted ? "inserted" : "deleted";
                        if (marker)
                            styleClass = Html.addStyleClass(styleClass, "marker");

                        output.append(Html.tag(HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + styleClass + "\" "
                                + "modified" + "=\"" + Formatting.xmlDate(new Date()) + "\" "
                                + "modified_by" + "=\"" + Settings.getUserRealName() + "\""));
                    }
                    output.append(token.text);
                    if (!applied)
                        output.append(Html.endTag(HTML.Tag.SPAN));
                }
            }

            token = nextToken();
        }
    }
}
