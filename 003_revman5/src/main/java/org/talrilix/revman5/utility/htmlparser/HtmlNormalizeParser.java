package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.html.HTML.Tag;

/**
 * Class that normalizes the HTML code.<br>
 * 
 * This consists of:<br>
 * <ul>
 *  <li>Removing extra spaces.</li>
 *  <li>Removing BR end-tags.</li>
 *  <li>Optionally sorting the attributes of each tag.</li>
 * </ul>
 *
 */
public class HtmlNormalizeParser extends HtmlParser {

    private StringBuffer        output;
    private Token               token; 
    /**
     * Sorting attributes gives the same output for tags that differ only in attribute order, so
     * normalized texts can be compared.
     */
    private boolean             sortAttributes = false;

    public HtmlNormalizeParser(boolean sortAttributes) {
        this.sortAttributes = sortAttributes;
    }

    public String parse(String html) throws IOException {
        if(html != null) {
            this.input = new StringReader(html);
            this.output = new StringBuffer();
            token = nextToken();
            parse();
            return output.toString();
        }
        
        return "";
    }
    
    private void parse() throws IOException {
        while(token.more) {
            if(token.isTag) {
                Tag tag = token.tag;
                
                // Closing BR tags are dropped; a self-closed BR is kept, since it is also a
                // start-tag.
                if(tag == Tag.BR && token.isEndTag && !token.isStartTag) {

                    // BR end-tag; skip it
                    
                } else {
    
                    // output tag
                    output.append(token.getHtmlTag(true, sortAttributes));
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
