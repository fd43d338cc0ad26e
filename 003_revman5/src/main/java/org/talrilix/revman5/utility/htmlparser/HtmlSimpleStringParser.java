package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.swing.text.html.HTML;

/**
 * Class whose parse() method takes an input subject to the restrictions of 
 * the RevMan data model and checks if it can be described as a simple string.
 */
public class HtmlSimpleStringParser extends HtmlParser {

    /** A set of tags which will be allowed to exist within a simple string */
    private static HashSet<HTML.Tag> formattingTags = new HashSet<HTML.Tag> ();

    static {
        formattingTags.add(HTML.Tag.B);
        formattingTags.add(HTML.Tag.I);
        formattingTags.add(HTML.Tag.U);
        formattingTags.add(HTML.Tag.SUP);
        formattingTags.add(HTML.Tag.SUB);
        formattingTags.add(HTML.Tag.SPAN);
        formattingTags.add(HTML.Tag.A);
        formattingTags.add(HTML.Tag.BR);
    }

    /** String buffer holding the result of the parse. */
    private StringBuffer output;
    /** The current token from the HTML input stream*/
    private HtmlParser.Token token;

    private boolean simpleString;

    /**
     * Given a string which already conforms to the RevMan schema restrictions,
     * will parse it to check if it can be described as a simple string or not.
     * @param input
     * @return
     * @throws IOException
     */
    public String parse (String input) throws IOException {

        // Builds the simple-string form by stripping leading non-formatting wrappers and trailing
        // end tags, then flags whether anything else was left over.
        this.input = new StringReader(input);
        output = new StringBuffer();

        simpleString = true;

        token = nextToken();

        parseStartTags();
        parseMiddle();
        parseEndTags();
        
        return output.toString();
    }

    /** If true, the string can be described as a simple string */
    public boolean isSimpleString () {
        return simpleString;
    }

    /**
     * Skip leading whitespace and non-formatting start tags.
     * @throws IOException
     */
    private void parseStartTags () throws IOException {
        boolean lastIsWhiteSpace = false;
        // The loop skips leading whitespace and structural start tags such as P. A single space is
        // kept if the last token skipped was whitespace.
        while (token.more && (token.isWhitespace || (token.isStartTag && !formattingTags.contains(token.tag)))) {
            lastIsWhiteSpace = token.isWhitespace;
            token = nextToken();
        }
        if (lastIsWhiteSpace) {
            output.append(" ");
        }
    }

    /**
     * Parse core elements of the string until a non-formatting tag is encountered. 
     * @throws IOException
     */
    private void parseMiddle () throws IOException {
        // Note that once finished, this parser must have parsed the token
        // and have moved on.
        while (token.more) {
            if (token.isTag) {
                if (formattingTags.contains(token.tag)) {
                    output.append(token.getHtmlTag(true));
                } else {
                    // The first non-formatting tag ends the middle part. It is then checked by
                    // parseEndTags.
                    return;
                }
            } else {
                output.append(token.text);
            }
            token = nextToken();
        }
    }

    /**
     * Consume end tags and whitespace until invalid content is encountered.
     * @throws IOException
     */
    private void parseEndTags () throws IOException {
        while (token.more) {
            // Only whitespace and end tags may follow the middle part. Anything else means the
            // input held more than one block, so it is not a simple string.
            if (token.isWhitespace || token.isEndTag) {
                token = nextToken();
            } else {
                simpleString = false;
                return;
            }
        }
    }
}
