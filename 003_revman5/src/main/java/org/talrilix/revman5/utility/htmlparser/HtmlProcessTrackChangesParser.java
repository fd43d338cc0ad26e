package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.utility.Html;

/**
 * Removes track-change markup. Accepting drops deleted spans and keeps the content of inserted
 * spans; rejecting does the opposite. Other classes on the span are kept.
 */
public class HtmlProcessTrackChangesParser extends HtmlParser {

    /** If true, track changes are processed in order to accept all changes */
    private boolean accept;

    /** String buffer holding the result of the parse. */
    private StringBuffer output;
    /** The current token from the HTML input stream*/
    private HtmlParser.Token token;

    public String parse(String input, boolean accept) throws IOException {
    
        this.accept = accept;
   
        // A null input gives an empty string rather than an exception.
        if (input != null) {
        	this.input = new StringReader(input);
	        output = new StringBuffer();
	
	        token = nextToken();
	        parse(false);
	        return output.toString();
        }
        else {
        	return "";
        }
    }

    /**  
     * @param suppressOutput if true, suppress output
     * @throws IOException
     */  

    private void parse (boolean suppressOutput) throws IOException {

        HTML.Tag tag;

        // Note that once finished, this parser must have parsed the token
        // and have moved on.
        while (token.more) {

            if (token.isTag) {

                tag = token.tag;

                if (tag == HTML.Tag.SPAN) {
                	if (token.isStartTag) {
                		String styleClass = token.getAttribute(HTML.Attribute.CLASS);
                		boolean suppressChildren = false;
                		// Rejected content is parsed with output suppressed. The span tag itself
                		// is still written if other classes remain on it.
                		if ((accept && Html.isDeletedClass(styleClass)) || (!accept && Html.isInsertedClass(styleClass)))  {
                			suppressChildren = true;
                		}
                		styleClass = Html.removeStyleClass(styleClass, "inserted");
                		styleClass = Html.removeStyleClass(styleClass, "deleted");
                		// A span whose only classes were inserted/deleted is unwrapped: its tags
                		// are dropped and its content is kept.
                		if (!suppressOutput && styleClass != null) {
                			token.setAttribute(HTML.Attribute.CLASS, styleClass);
                            output.append(token.getHtmlTag(true));
                		}
                        token = nextToken();
                        parse(suppressOutput || suppressChildren);
                        if (!suppressOutput && styleClass != null) {
                        	output.append(token.getHtmlTag(false));
                        }
                	}
                	else {
                		// Note that we don't consume a closing tag which doesn't match... Hmm??
                        return;
                	}
                }	
                else {
                    if (token.isStartTag) {
                    	// Under suppression a non-span start tag is still descended into, but
                    	// its tags and content are not written.
                    	if (!suppressOutput) {
                    		output.append(token.getHtmlTag(true));
                    	}
                    	token = nextToken();
                    	parse(suppressOutput);
                    	if (!suppressOutput) {
                    		output.append(token.getHtmlTag(false));
                    	}
                    }
                    else {
                        // Note that we don't consume a closing tag which doesn't match... Hmm??
                        return;
                    }
                }
            }
            else {
 				if (!suppressOutput) {
                    output.append(token.text);
                }
            }	
            token = nextToken();
        }
    }
}
