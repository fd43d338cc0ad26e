/*
 * Rewrites an HTML string, keeping only tags named in a fixed set of structural and inline tags
 * and copying every non-tag token as it was read. parse resets the inherited reader and the output
 * buffer, reads the first token, and then parseRoot pulls tokens until the tokenizer reports no
 * more input. A dropped tag loses only its markup, so its text stays: "<div><b>x</b></div>"
 * becomes "<b>x</b>".
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.swing.text.html.HTML.Tag;

/**
 * Class that filters an HTML-copy text leaving only tags that are useful for
 * the text to regain it's structure.
 *
 */
public class HtmlCopyParser extends HtmlParser {

    /**
     * Shared by all instances and filled by the constructor; building another parser adds the same
     * tags again, and the HashSet ignores the duplicates.
     */
    private static HashSet<Tag>             candidateTags       = new HashSet<Tag>();
    
    private StringBuffer                    output;
    private Token                           token;

    public HtmlCopyParser() {
        candidateTags.add(Tag.HTML);
        candidateTags.add(Tag.BODY);
        candidateTags.add(Tag.H1);
        candidateTags.add(Tag.H2);
        candidateTags.add(Tag.H3);
        candidateTags.add(Tag.H4);
        candidateTags.add(Tag.H5);
        candidateTags.add(Tag.H6);
        candidateTags.add(Tag.P);
        candidateTags.add(Tag.BR);
        candidateTags.add(Tag.UL);
        candidateTags.add(Tag.OL);
        candidateTags.add(Tag.LI);
        candidateTags.add(Tag.B);
        candidateTags.add(Tag.I);
        candidateTags.add(Tag.U);
        candidateTags.add(Tag.SUP);
        candidateTags.add(Tag.SUB);
        candidateTags.add(Tag.SPAN);
        candidateTags.add(Tag.A);
    }

    public String parse(String html) throws IOException {
        this.input = new StringReader(html);
        this.output = new StringBuffer();
        token = nextToken();
        parseRoot();
        return output.toString();
    }

    private void parseRoot() throws IOException {
        while(token.more) {

            if(token.isTag) {
                Tag tag = token.tag;

                // (re)create candidate tags only
                if(candidateTags.contains(tag)) {
                    // Both start and end tags are kept, with all their attributes. A tag name that
                    // the HTML class does not know gives a null tag, which the set does not
                    // contain, so that tag is dropped.
                    output.append(token.getHtmlTag(true));
                }

            } else {

                // non-tag; copy it right away
                output.append(token.text);
            }

            // next!
            token = nextToken();
        }
    }
}
