/*
 * Splits HTML into a flat list of heading sections in document order. Each entry holds its heading
 * markup, the markup up to the next heading whose level is not greater, and a link to its
 * enclosing section. parseRoot skips to the first heading start tag. parseHeadingSection then
 * records a section and runs parseHeading and parseSection, and parseSection recurses for deeper
 * headings. All of these share the token field: each one consumes tokens and stops at the first
 * token it did not handle, so the caller sees the heading that ended a section. For
 * "<h1>A</h1>x<h2>B</h2>y<h1>C</h1>" the list is A with section "x", then B with parent A and
 * section "y", then C.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.talrilix.revman5.utility.Html;

/**
 * Class that returns an outline for an HTML file.
 *
 */
public class HtmlHeadingSectionParser extends HtmlParser {

    private Token       token;

    /**
     * A {@link Vector} of heading-sections.
     */
    private Vector<HeadingSection>    output;

    /**
     * The buffers collect raw HTML during parsing. The getters trim it, and getHeading also turns
     * the heading into plain text through Html.htmlToPlain.
     */
    public static class HeadingSection {
        
        private int level;
        private StringBuffer heading;
        private StringBuffer section;
        /**
         * Null only for sections started by parseRoot at the top level.
         */
        private HeadingSection parent;

        /**
         * Creates a new instance of the <code>HeadingSection</code>-class.
         */
        public HeadingSection(int level, HeadingSection parent) {
            this.level = level;
            this.parent = parent;
            this.heading = new StringBuffer();
            this.section = new StringBuffer();
        }

        public int getLevel() {
            return level;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
        
        public HeadingSection getParent() {
            return parent;
        }
        
        public String getHeading() {
            return Html.htmlToPlain(heading.toString()).trim();
        }
        
        public void appendToHeading(String text) {
            heading.append(text);
        }
        
        public String getSection() {
            return section.toString().trim();
        }

        public void appendToSection(String text) {
            section.append(text);
        }
    }

    public Vector<HeadingSection> parse(String html) throws IOException {
        this.input = new StringReader(html);
        this.output = new Vector<HeadingSection>();
        token = nextToken();
        parseRoot();
        return output;
    }

    private void parseRoot() throws IOException {
        while(token.more) {
            if(token.isStartTag) {

                // start-tag
                int level = Html.getHeadingLevel(token.tag);
                if(level > 0) {
                    token = nextToken();
                    parseHeadingSection(level, null);
                } else {
                    token = nextToken();
                }

            } else {

                // anything but a start-tag; skip it
                token = nextToken();
            }
        }
    }
    
    private void parseHeadingSection(int level, HeadingSection parent) throws IOException {
        HeadingSection headingSection = new HeadingSection(level, parent);
        // The section is added before its subsections are parsed, so a parent always comes before
        // its children in the list.
        output.add(headingSection);
        parseHeading(headingSection);
        parseSection(headingSection);
    }

    private void parseHeading(HeadingSection headingSection) throws IOException {
        while(token.more) {

            if(token.isTag) {

                // Only the end tag for this section's own heading level closes the heading. If
                // that tag never arrives, the heading takes in the rest of the input and the
                // section stays empty.
                if(token.isEndTag && token.tag == Html.getHeadingTag(headingSection.getLevel())) {
                    
                    // heading end-tag; move on
                    token = nextToken();
                    return;

                } else {

                    // other tag; add to heading
                    headingSection.appendToHeading(token.getHtmlTag(true));
                }
            } else {

                // plain text; add to heading
                headingSection.appendToHeading(token.text);
            }

            // next!
            token = nextToken();
        }
    }

    private void parseSection(HeadingSection headingSection) throws IOException {
        while(token.more) {
            if(token.isTag) {
                if(token.isStartTag) {

                    // start-tag
                    int level = Html.getHeadingLevel(token.tag);
                    // A deeper heading becomes a child section. A heading with an equal or smaller
                    // level is left unconsumed and ends this section, so the caller's loop starts
                    // the next section from that token.
                    if(level != -1) {

                        // heading-start; either a sub-heading or the end of the section
                        if(level > headingSection.getLevel()) {

                            // sub-heading
                            token = nextToken();
                            parseHeadingSection(level, headingSection);

                        } else {
                            return;
                        }
                    } else {

                        // other tag; add to section
                        headingSection.appendToSection(token.getHtmlTag(true));
                        token = nextToken();
                    }

                } else {

                    // end-tag; add to section
                    headingSection.appendToSection(token.getHtmlTag(true));
                    token = nextToken();
                }
            } else {

                // non-tag; add to section
                headingSection.appendToSection(token.text);
                token = nextToken();
            }
        }
    }

}
