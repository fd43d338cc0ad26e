/*
 * Cleans imported HTML by discarding everything before the first heading tag. After that it keeps
 * only an allowed set of structural, table and inline tags, rebuilding each one with just a few
 * table and alignment attributes. Text tokens after the first heading are copied unchanged.
 * Dropped tags lose their markup but keep their text. Input with no heading tag gives an empty
 * string.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.talrilix.revman5.utility.Html;

/**
 * Class that filters an ordinary HTML text, leaving only tags that should not be removed.
 *
 */
public class HtmlImportFilterParser extends HtmlParser {

    private static HashSet<Tag>             candidateTags       = new HashSet<Tag>();
    private static Object[]                 candidateAttributes;
    private static AttributeType[]          candidateAttributeTypes;

    static {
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
        candidateTags.add(Tag.TABLE);
        candidateTags.add(Tag.TR);
        candidateTags.add(Tag.TH);
        candidateTags.add(Tag.TD);
        candidateTags.add(Tag.B);
        candidateTags.add(Tag.I);
        candidateTags.add(Tag.U);
        candidateTags.add(Tag.SUP);
        candidateTags.add(Tag.SUB);
        candidateTags.add(Tag.SPAN);

        // Parallel to candidateAttributeTypes: the type at index i is checked against the
        // attribute at index i, so the two arrays must be changed together.
        candidateAttributes = new Object[] {
            Attribute.COLS, Attribute.ROWS, Attribute.COLSPAN, Attribute.ROWSPAN, Attribute.VALIGN, Attribute.ALIGN
        };
        candidateAttributeTypes = new AttributeType[] {
            AttributeType.NUMBER, AttributeType.NUMBER, AttributeType.NUMBER, AttributeType.NUMBER, AttributeType.WORD, AttributeType.WORD
        };
    }

    private StringBuffer                    output;
    private Token                           token;

    public String parse(String html) throws IOException {
        this.input = new StringReader(html);
        this.output = new StringBuffer();
        token = nextToken();
        parseRoot();
        return output.toString();
    }

    private void parseRoot() throws IOException {
        while(token.more) {

            // skip everything up to the first heading
            if(!token.isTag || Html.getHeadingLevel(token.tag) == -1) {
                token = nextToken();
            } else {
                break;
            }
        }

        while(token.more) {

            if(token.isTag) {
                Tag tag = token.tag;

                // (re)create candidate tags only
                if(candidateTags.contains(tag)) {
                    // Listed attributes are checked by type. colspan="2px" fails the integer parse
                    // and keeps "2", the first run of digits. A NUMBER value with no run of digits
                    // is dropped. valign="top middle" is cut to "top".
                    output.append(token.getHtmlTag(candidateAttributes, candidateAttributeTypes));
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
