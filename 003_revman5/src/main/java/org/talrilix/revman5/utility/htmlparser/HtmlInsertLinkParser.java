/*
 * Rewrites a document field's HTML so that text matching one of the given links is replaced by
 * that link's HTML, and counts the replacements. The public parse reads the field, runs the
 * recursive parse over the shared token stream, and writes the rebuilt output back to the field.
 * Each start tag other than BR opens a recursive call that returns at the next end tag. The caller
 * then writes the end tag for the tag it opened, and its loop consumes that end-tag token. A stack
 * of open formatting tags is passed down so that each link can be placed outside them.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * Class that inserts links into an HTML text.
 *
 */
public class HtmlInsertLinkParser extends HtmlParser {

    private Collection<Link>    links;
    
    private ArrayList<String>   plainTexts;
    
    private StringBuffer        output;
    
    private Token               token;

    public HtmlInsertLinkParser(Collection<Link> links) {
        this.links = links;
    }

    /**
     * A null field text leaves the field unchanged and returns zero.
     */
    public int parse(DocumentField documentField) throws IOException {
        String html = documentField.getText();
        
        if(html != null) {
            this.input = new StringReader(html);
            this.output = new StringBuffer();
            token = nextToken();
            ArrayList<Token> tokens = new ArrayList<Token>();
            int linksFound = parse(false, false, tokens);
            documentField.setText(output.toString());
            return linksFound;
        }
        
        return 0;
    }
    
    private int parse(boolean ignore, boolean insertedMode, ArrayList<Token> tokens) throws IOException {
        int counter = 0;

        while(token.more) {
            if(token.isTag) {
                if (token.isStartTag) {

                    // start tag; find out what to do with it
                    Tag tag = token.tag;

                    // BR has no end tag to wait for, so it is copied without recursing.
                    if(tag == Tag.BR) {

                        // BR; add to output
                        output.append(token.getHtmlTag(true));

                    } else if(tag == Tag.A || tag == Tag.LINK) {

                        // LINK or A; add to output, but insert no links into its content while recursing
                        output.append(token.getHtmlTag(true));
                        token = nextToken();
                        counter += parse(true, insertedMode, tokens);
                        output.append(Html.endTag(tag));

                    } else if(tag == Tag.SPAN && "deleted".equals(token.getAttribute(Attribute.CLASS))) {

                        // SPAN class="deleted"; add to output, but insert no links into its content while recursing
                        output.append(token.getHtmlTag(true));
                        token = nextToken();
                        counter += parse(true, false, tokens);
                        output.append(Html.endTag(tag));

                    } else if(tag == Tag.SPAN && "inserted".equals(token.getAttribute(Attribute.CLASS))) {

                        // SPAN class="inserted"; add to output and recurse.
                        output.append(token.getHtmlTag(true));
                        token = nextToken();
                        counter += parse(ignore, true, tokens);
                        output.append(Html.endTag(tag));

                    } else if(tag == Tag.B || tag == Tag.U || tag == Tag.I || "MARKER".equals(tag.toString())) {

                        // formatting tag; add to output, store tag, recurse, then remove tag
                        output.append(token.getHtmlTag(true));
                        tokens.add(token);
                        token = nextToken();
                        counter += parse(ignore, insertedMode, tokens);
                        tokens.remove(tokens.size()-1);
                        output.append(Html.endTag(tag));

                    } else {

                        // other tag; add to output and recurse
                        output.append(token.getHtmlTag(true));
                        token = nextToken();
                        counter += parse(ignore, insertedMode, tokens);
                        output.append(Html.endTag(tag));
                    }

                } else {

                    // it's end-tag time; skedaddle!
                    return counter;
                }

            } else if(!ignore) {

                // plain text; find link candidates
                String text = token.text;
                ArrayList<Link.LinkSpan> linkSpans = Link.findLinkCandidates(text, links);
                // Spans are found in the original text, and offset records how far earlier
                // replacements have shifted it. The slice from offset+start to offset+end is
                // therefore where the span now lies. A span whose slice no longer equals the link
                // text is skipped.
                Collections.sort(linkSpans);
                int offset = 0;

                for(Link.LinkSpan linkSpan : linkSpans) {
                    String matchingText = text.substring(offset+linkSpan.getStart(), offset+linkSpan.getEnd());
                    String linkText = linkSpan.getLink().getHtmlText();
                    if(linkText != null && matchingText != null && linkText.equals(matchingText)) {
                        int oldOffset = offset;
                        String htmlLink = linkSpan.getLink().getHtmlLink();
                        String newText = text.substring(0, offset+linkSpan.getStart());

                        // Add insertedString if doing Track Changes stuff
                        if(Settings.getTrackChanges() && !insertedMode) {
                            String insertedString = Html.tag(Tag.SPAN,
                                    Attribute.CLASS + "=\"inserted\" " +
                                    "modified" + "=\"" + Formatting.xmlDate(new Date()) + "\" " +
                                    "modified_by" + "=\"" + Settings.getUserRealName() + "\"");
                            newText += insertedString;
                            offset += insertedString.length();
                        }
                        
                        // Close any open formatting tags
                        for(int i = tokens.size()-1; i >= 0; i--) {
                            Token t = tokens.get(i);
                            String endTag = Html.endTag(t.tag);
                            newText += endTag;
                            offset += endTag.length();
                        }
                        
                        // Add link
                        newText += htmlLink;
                        offset += htmlLink.length();

                        // Open formatting tags again
                        for(Token t : tokens) {
                            String startTag = t.getHtmlTag(true);
                            newText += startTag;
                            offset += startTag.length();
                        }

                        // Close the inserted span if doing Track Changes stuff
                        if(Settings.getTrackChanges() && !insertedMode) {
                            newText += Html.endTag(Tag.SPAN);
                            offset += Html.endTag(Tag.SPAN).length();
                        }
                        
                        // Example: in "see Foo here", with a span from 4 to 7, no tracking and one
                        // open B tag, the text becomes "see </b>" + link + "<b> here". offset
                        // grows by 4 + link length + 3 - 3, so with a 30-character link later
                        // spans shift by 34.
                        offset -= linkText.length();
                        
                        // oldOffset is used because offset already includes this replacement's
                        // shift.
                        newText += text.substring(oldOffset+linkSpan.getEnd());
                        text = newText;
                        
                        counter++;
                    }
                }

                // append the text to the output buffer
                output.append(text);

            } else {

                // text where no links are inserted; throw it into the buffer
                output.append(token.text);
            }

            // next!
            token = nextToken();
        }
        
        // Reached when the input runs out; nested calls normally return earlier, at their end tag.
        return counter;
    }
}
