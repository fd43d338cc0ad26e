/*
 * Converts an HTML fragment to plain text in one pass over its tokens. Tags are dropped, each
 * whitespace token becomes a single space, and text goes through parseText into a StringBuffer;
 * the entity and plain-text overrides below expect that buffer as their output object. With
 * createLineBreaks, block-like tags add line breaks. The preserveWhitespace flag is stored on the
 * inherited parser state before the first nextToken call, so it affects tokenising from the start.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;

public class HtmlToPlainParser extends HtmlParser {

    public String parse(String html, boolean createLineBreaks, boolean preserveWhitespace) throws IOException {

        this.preserveWhitespace = preserveWhitespace;

        // Stops a break being added before the first opening block tag, so the output never starts
        // with a newline. Example: <p>a</p><p>b</p> gives a, NEWLINE (end of first P), NEWLINE
        // (start of second P), b, NEWLINE, so paragraphs end up separated by an empty line.
        boolean first = true;

        input = new StringReader(html);
        StringBuffer output = new StringBuffer();

        Token token = nextToken();
        while (token.more) {
            if (token.isTag) {
                if (createLineBreaks) {
                    if (token.isStartTag) {
                        if (token.tag == HTML.Tag.P || token.tag == HTML.Tag.H1 || token.tag == HTML.Tag.H2
                                || token.tag == HTML.Tag.H3 || token.tag == HTML.Tag.H4 || token.tag == HTML.Tag.H5
                                || token.tag == HTML.Tag.H6 || token.tag == HTML.Tag.TH || token.tag == HTML.Tag.TD) {

                            if (!first)
                                output.append(Application.NEWLINE);
                            else
                                first = false;
                        }
                    } else if (token.tag == HTML.Tag.BR || token.tag == HTML.Tag.P || token.tag == HTML.Tag.H1
                            || token.tag == HTML.Tag.H2 || token.tag == HTML.Tag.H3 || token.tag == HTML.Tag.H4
                            || token.tag == HTML.Tag.H5 || token.tag == HTML.Tag.H6 || token.tag == HTML.Tag.TH
                            || token.tag == HTML.Tag.TD) {

                        output.append(Application.NEWLINE);
                    }
                }
            } else if (token.isWhitespace)
                output.append(" ");
            else
                parseText(token.text, output, false);

            token = nextToken();
        }

        return output.toString();
    }

    @Override
    protected void parseCharacterEntity(String entity, Object output) {

        StringBuffer stringBuffer = (StringBuffer) output;
        // Only these five named entities are mapped. Any other name appends nothing, so it drops
        // out of the text.
        if ("amp".equals(entity))
            stringBuffer.append('&');
        else if ("lt".equals(entity))
            stringBuffer.append('<');
        else if ("gt".equals(entity))
            stringBuffer.append('>');
        else if ("apos".equals(entity))
            stringBuffer.append('\'');
        else if ("quot".equals(entity))
            stringBuffer.append('"');
    }

    @Override
    protected void parseCharacterEntity(int charcode, Object output) {

        StringBuffer stringBuffer = (StringBuffer) output;
        // The numeric code is narrowed to a single char, e.g. 233 appends é.
        stringBuffer.append((char) charcode);
    }

    @Override
    protected void parsePlainText(String text, Object output, boolean symbol) {

        StringBuffer stringBuffer = (StringBuffer) output;
        stringBuffer.append(text);
    }
}
