package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTML;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

/**
 * Base class for HTML parsers
 *
 */
public abstract class HtmlParser {
    
    /**
     * HTML entities
     */
    protected static final String   AMP_ENTITY          = "amp";
    /**
     * Entity names without the surrounding & and ;.
     */
    protected static final String   LT_ENTITY           = "lt";
    protected static final String   GT_ENTITY           = "gt";
    protected static final String   APOS_ENTITY         = "apos";
    protected static final String   QUOT_ENTITY         = "quot";

    /**
     * Attribute types.
     */
    public enum AttributeType {
        NUMBER, WORD
    }

    /**
     * Basic input source.
     */
    protected StringReader              input;

    /**
     * Class representing one token from the input source.<br>
     *
     * A token can be either a tag or a piece of text.
     */
    protected class Token {
        /**
         * For tags, text holds the lower-case tag name without < > or a leading slash; for text
         * tokens it holds the text itself.
         */
        public String       text;
        public Tag          tag;
        public String       attributes;
        public boolean      isTag;
        public boolean      isStartTag;
        public boolean      isEndTag;
        public boolean      isWhitespace;
        /**
         * False only when the token's text is empty, which happens at end of input and also for an
         * empty tag such as "<>".
         */
        public boolean      more;
        
        /**
         * Creates a new instance of the <code>Token</code> class.
         */
        public Token(String text, Tag tag, String attributes, boolean isTag, boolean isStartTag, boolean isEndTag, boolean isWhitespace, boolean more) {
            this.text = text;
            this.tag = tag;
            this.attributes = attributes;
            this.isTag = isTag;
            this.isStartTag = isStartTag;
            this.isEndTag = isEndTag;
            this.isWhitespace = isWhitespace;
            this.more = more;
        }

        /**
         * Gets the value of an attribute associated with this token.<br>
         *
         * If the token does not have this attribute, this method returns null.
         */
        public String getAttribute(Attribute a) {
            return getAttribute(a.toString());
        }
        
        public String getAttribute(String a) {
            String value = null;
            if(attributes != null) {
                // A leading space is added so every attribute, including the first, can be found
                // as " name=", and names do not match as suffixes of longer names.
                String attr = " " + attributes.toLowerCase();
                String name = a.toLowerCase();
                int pos = attr.indexOf(" " + name + "=\"");
                // len skips name plus =" (two characters) when quoted, or name plus = (one) when
                // unquoted.
                int len = name.length()+2;
                if(pos == -1) {
                    pos = attr.indexOf(" " + name + "=");
                    len = name.length()+1;
                }
                if(pos != -1) {
                    // Positions found in the lower-cased copy map directly onto the original,
                    // since a space was prepended and the name itself is skipped, so the value
                    // keeps its case.
                    value = attributes.substring(pos+len);
                    pos = value.indexOf("\"");
                    if(pos != -1) {
                        value = value.substring(0,pos);
                    } else {
                        // An unquoted value ends at the next space, or at the end of the string.
                        pos = value.indexOf(" ");
                        if(pos != -1) {
                            value = value.substring(0,pos);
                        }
                    }
                }
            }
            return value;
        }
        
        /**
         * Sets the value of an attribute associated with this token.<br>
         *
         * If the token already has this attribute, the current value is overwritten.
         */
        public void setAttribute(Attribute a, String value) {
            setAttribute(a.toString(),value);
        }
        
        public void setAttribute(String a, String value) {
            removeAttribute(a);
            if(attributes == null) {
                attributes = "";
            } else {
                attributes += " ";
            }
            attributes += a + "=\"" + value + "\"";
        }
        
        public void removeAttribute(Attribute a) {
            removeAttribute(a.toString());
        }
        
        public void removeAttribute(String a) {
            if(attributes != null) {
                // Only quoted values are removed; the name is used as a regular expression, and
                // the space before it stays.
                attributes = attributes.replaceAll(a + "=\".*?\"", "");
            }
        }
        
        @Override
        public String toString() {
            return getHtmlTag(true);
        }

        /**
         * Gets the HTML-version of this token, including only the given attributes.<br>
         *
         * @param includedAttributes  An array containing the attributes you want included.
         */
        public String getHtmlTag(Object[] includedAttributes) {
            return getHtmlTag(includedAttributes, null);
        }

        /**
         * Gets the HTML-version of this token, including only the given attributes.<br>
         *
         * Attribute values are validated against their types; values that cannot be made to fit are dropped.
         * @param includedAttributes  An array containing the attributes you want included.
         * @param types               An array containing the types for each attribute.
         */
        public String getHtmlTag(Object[] includedAttributes, AttributeType[] types) {
            StringBuffer attributes = new StringBuffer();
            if(includedAttributes != null) {
                for(int i = 0; i < includedAttributes.length; i++) {
                    Object attribute = includedAttributes[i];
                    String value = getAttribute(attribute.toString());
                    if(value != null) {

                        // Validate
                        if(types != null && i < types.length && types[i] != null) {
                            switch(types[i]) {
                                case NUMBER:
                                    try {
                                        Integer.parseInt(value);
                                    } catch(NumberFormatException nfe) {
                                        
                                        // try to pull out the first occurence of a cardinal
                                        Pattern p = Pattern.compile("(^|\\s)([0-9]+).*");
                                        Matcher m = p.matcher(value);
                                        if(m.find()) {
                                            value = m.group(2);
                                        } else {
                                            
                                            // give up and remove attribute
                                            continue;
                                        }
                                    }
                                    break;
                                case WORD:
                                    int space = value.indexOf(' ');
                                    if(space != -1) {
                                        value = value.substring(0, space);
                                        if(value.length() == 0) {
                                            // A value starting with a space would be cut to
                                            // nothing, so the attribute is dropped.
                                            continue;
                                        }
                                    }
                                    break;
                            }
                        }
                        
                        attributes.append(attribute.toString());
                        attributes.append("=\"");
                        attributes.append(value);
                        // Each attribute ends in a trailing space, so the rebuilt tag has a space
                        // before ">".
                        attributes.append("\" ");
                    }
                }
            }
            // A null attribute string makes the tag render without attributes.
            return getHtmlTag(attributes.length()>0?attributes.toString():null);
        }

        /**
         * Gets the HTML-version of this token.<br>
         * @param includeAttributes If true, all attributes of the token will be returned.
         */
        public String getHtmlTag(boolean includeAttributes) {
            return getHtmlTag(includeAttributes?attributes:null);
        }

        /**
         * Gets the HTML-version of this token.<br>
         * @param includeAttributes If true, all attributes of the token will be returned.
         * @param attributesSorted  If true, the attributes are returned in sorted order.
         */
        public String getHtmlTag(boolean includeAttributes, boolean attributesSorted) {
            return getHtmlTag(includeAttributes?(attributesSorted?getAttributesSorted():attributes):null);
        }

        private String getAttributesSorted() {
            if(attributes != null && attributes.length() > 0) {
                ArrayList<String> attrs = new ArrayList<String>();
                int p = 0;
                for(;;) {
                    // Splits on quoted values only; unquoted attributes are merged into the next
                    // pair or dropped at the end.
                    int pos1 = attributes.indexOf("=\"", p);
                    if(pos1 == -1) {
                        break;
                    }
                    int pos2 = attributes.indexOf("\"", pos1+2);
                    if(pos2 == -1) {
                        break;
                    }
                    attrs.add(attributes.substring(p, pos2+1).trim());
                    p = pos2 + 1;
                }
                String sorted[] = attrs.toArray(new String[attrs.size()]);
                Arrays.sort(sorted);
                StringBuffer sb = new StringBuffer();
                for(String s : sorted) {
                    if(sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(s);
                }
                return sb.toString();
            }
            return null;
        }
        /**
         * Gets the HTML-version of this token.<br>
         * @param attributes The attributes of the token.
         */
        public String getHtmlTag(String attributes) {
            // End-tags are written without attributes; a self-closed tag renders as a start-tag,
            // losing its slash.
            return (isTag?"<":"") +
                    ((isEndTag&&!isStartTag)?"/":"") + text +
                    (isTag?((((!isEndTag||isStartTag)&&attributes!=null)?(" "+attributes):"")+">"):"");
        }
    }

    /**
     * This determines if whitespace should be preserved. If true, runs of whitespace in text tokens are not collapsed into a single space.
     */
    protected boolean preserveWhitespace = false;
    
    /**
     * A token already read from the stream.
     */
    private Token nextToken = null;

    /**
     * Set the next token before reading from the stream.
     *
     * This is used so that we can read ahead a bit, and "push back" the input before parsing it.
     */
    protected void setNextToken(Token token) {
        nextToken = token;
    }
    
    /**
     * Returns the next token in the stream.
     */
    protected Token nextToken() throws IOException {
        // A pushed-back token is returned once and then cleared, before any new input is read.
        if(nextToken != null) {
            Token tmp = nextToken;
            nextToken = null;
            return tmp;
        } else {
            Tag tag = null;
            String text = null, attributes = null;
            boolean isTag = false, isStartTag = false, isEndTag = false, isWhitespace = false;
            StringBuilder textBuffer = new StringBuilder(250);
            int b = this.input.read();
            if(b != -1) {
                // A run of control characters and spaces collapses into one token: a single space
                // if it held a space, otherwise one tab.
                if(b <= ' ') {
                    boolean space = false;
                    for(;b <= ' ' && b != -1; b = this.input.read()) {
                        if(b == ' ') {
                            space = true;
                        }
                        // Marking before each read lets reset step back exactly one character, the
                        // first non-whitespace one, so it is not lost.
                        this.input.mark(1);
                    }
                    if(b != -1) {
                        this.input.reset();
                    }
                    isWhitespace = true;
                    textBuffer = new StringBuilder(space?" ":"\t");
                } else if (b == '<') {
                    isTag = true;
                    // The tag ends at ">" or end of input; an unclosed "<" takes the rest of the
                    // input as one tag.
                    while(b != '>' && b != -1) {
    
                        // Read the next character
                        b = this.input.read();
    
                        // Ignore control chars (except possibly line terminators).
                        if(b >= ' ' && b != '>') {
    
                            // Add the character to the buffer
                            textBuffer.append((char)b);
    
                        } else if(b == '\n' || b == '\r') {
    
                            // Append a space in place of the line terminator.
                            textBuffer.append(' ');
                        }
                    }
                } else {
                    while(b != '<' && b != -1) {
    
                        // Ignore control chars (except possibly line terminators).
                        if(b >= ' ') {
                            
                            // Add the character to the buffer
                            textBuffer.append((char)b);
    
                        } else if(b == '\n' || b == '\r') {
    
                            // Append a space in place of the line terminator.
                            textBuffer.append(' ');
                        }

                        // The mark is placed before reading so the "<" that ends the text can be
                        // pushed back and start the next tag.
                        this.input.mark(1);
                        b = this.input.read();
                    }
                    if(b != -1) {
                        this.input.reset();
                    }
                }
            }
            
            // Determine tags
            text = textBuffer.toString();
            if(isTag) {
                // Assumes a non-empty tag body; "<>" leaves the text empty and charAt(0) throws.
                if(text.charAt(0) == '/') {
                    isStartTag = false;
                    isEndTag = true;
                    text = text.substring(1);
                } else if(text.charAt(text.length()-1) == '/') {
                    isStartTag = true;
                    isEndTag = true;
                    text = text.substring(0,text.length()-1);
                } else {
                    isStartTag = true;
                    isEndTag = false;
                }
                text = text.trim();
                int colon = text.indexOf(':');
                // A namespace prefix such as "o:p" is stripped only when a space follows, since
                // indexOf(' ') is -1 otherwise.
                if(colon != -1 && colon < text.indexOf(' ')) {
                    text = text.substring(colon+1);
                }
                int space = text.indexOf(' ');
                if(space != -1) {
                    attributes = text.substring(space+1);
                    text = text.substring(0,space);
                } else {
                    attributes = null;
                }
                text = text.toLowerCase();
                // Unknown tag names give a null tag, so tag tests fall through as non-matching.
                tag = HTML.getTag(text);
            } else {
                if(!isWhitespace && !preserveWhitespace) {
                    // Whitespace tokens are skipped here because they are already a single
                    // character.
                    text = text.replaceAll("\\s{2,}", " ");
                }
            }
    
            // Done!
            return new Token(text, tag, attributes, isTag, isStartTag, isEndTag, isWhitespace, !("".equals(text)));
        }
    }

    /**
     * Splits the text into plain text and character entities, passing each on to
     * <code>parsePlainText</code> or <code>parseCharacterEntity</code>.
     */
    protected void parseText(String text, Object output, boolean symbol) {
        while(text.length() > 0) {
            boolean entity;
            String word;

            // Character entity?
            if(text.charAt(0) == '&') {
                int pos = text.indexOf(';');
                if(pos != -1) {
                    word = text.substring(1,pos);
                    // Always true, since pos is a valid index; when ';' is last, the substring is
                    // the empty string.
                    if(text.length() > pos) {
                        text = text.substring(pos+1);
                    } else {
                        text = "";
                    }
                } else {
                    // A bare "&" with no ';' later is treated as an escaped ampersand and only
                    // that one character is used.
                    word = AMP_ENTITY;
                    text = text.substring(1);
                }
                entity = true;
            } else {

                // No character entity, just plain text.
                int pos = text.indexOf('&');
                if(pos != -1) {
                    word = text.substring(0,pos);
                    text = text.substring(pos);
                } else {
                    word = text;
                    text = "";
                }
                entity = false;
            }

            // Iff character entity, pass it on using parseCharacterEntity()
            if(entity) {
                int charcode;
                try {
                    // Numeric entities skip their first character, "#65" giving 65; hexadecimal
                    // forms like "#x41" fail and are passed on by name.
                    charcode = Integer.parseInt(word.substring(1));
                    parseCharacterEntity(charcode,output);
                } catch(NumberFormatException e) {
                    word = word.toLowerCase();
                    parseCharacterEntity(word,output);
                }

            // Otherwise, pass it on using parsePlainText()
            } else {
                parsePlainText(word,output,symbol);
            }
        }
    }

    /**
     * Parses a character entity.<br/>
     *
     * This method is called when the character entity is not numeric, i.e. &copy; or some other character entity.
     */
    protected void parseCharacterEntity(String entity, Object output) {
    }

    /**
     * Parses a character entity.<br/>
     *
     * This method is called when the character entity is numeric.
     *
     * @param charcode  The numeric code of the entity.
     */
    protected void parseCharacterEntity(int charcode, Object output) {
    }

    /**
     * Parses a word of plain text.
     *
     * @param text    The text.
     * @param symbol  If true, the text is shown using the symbol font. In HTML, this means <code>&lt;symbol&gt;&lt;/symbol&gt;</code> tags around the text.
     */
    protected void parsePlainText(String text, Object output, boolean symbol) {
    }
}
