package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.AcceptedChars;
import org.talrilix.revman5.utility.Html;

/**
 * Filters pasted HTML into the subset a given field type accepts, rebuilding the output tag by
 * tag. Each parseRoot level consumes tokens until the end tag of its surroundingTag; the caller
 * then appends the closing tag from the token left current.
 */
public class HtmlPasteParser extends HtmlParser {

    /**
     * Tags in this set are interpreted; any other tag is dropped, but its text content is still
     * processed at the current level.
     */
    private static HashSet<HTML.Tag> candidateTags = new HashSet<HTML.Tag> ();
    private static HashSet<HTML.Tag> supressedTags = new HashSet<HTML.Tag> ();

    static {
        candidateTags.add(HTML.Tag.H1);
        candidateTags.add(HTML.Tag.H2);
        candidateTags.add(HTML.Tag.H3);
        candidateTags.add(HTML.Tag.H4);
        candidateTags.add(HTML.Tag.H5);
        candidateTags.add(HTML.Tag.H6);
        candidateTags.add(HTML.Tag.P);
        candidateTags.add(HTML.Tag.BR);
        candidateTags.add(HTML.Tag.UL);
        candidateTags.add(HTML.Tag.OL);
        candidateTags.add(HTML.Tag.LI);
        candidateTags.add(HTML.Tag.TABLE);
        candidateTags.add(HTML.Tag.TR);
        candidateTags.add(HTML.Tag.TH);
        candidateTags.add(HTML.Tag.TD);
        candidateTags.add(HTML.Tag.B);
        candidateTags.add(HTML.Tag.I);
        candidateTags.add(HTML.Tag.U);
        candidateTags.add(HTML.Tag.SUP);
        candidateTags.add(HTML.Tag.SUB);
        candidateTags.add(HTML.Tag.SPAN);
        candidateTags.add(HTML.Tag.A);
    
        // Needed to process symbols for Bullets
        candidateTags.add(HTML.Tag.FONT);

        // Content inside these tags is parsed with output suppressed, so a pasted title or script
        // body never reaches the result.
        supressedTags.add(HTML.Tag.HEAD);
        supressedTags.add(HTML.Tag.TITLE);
        supressedTags.add(HTML.Tag.SCRIPT);
    }

    /** The DocumentField subsequent parsing and filtering rules will be applied to. */
    private DocumentField.FieldType fieldType;
    /** The heading level of the section heading into which the code will be inserted. */
    private int headingLevel;
    /** In the case of Section Headings, if mandatoryHeading is true the section heading must be at a lower level 
     * than the section heading in which it is placed */ 
    private boolean mandatoryHeading;  
    /** The review document to which the code will be applied. Used to crosscheck for the presence of legit links. */
    private Document document;
    /** If true, inserted/deleted spans are preserved */
    private boolean preserveTrackChanges;

    /** String buffer holding the result of the parse. */
    private StringBuffer output;
    /** The current token from the HTML input stream*/
    private HtmlParser.Token token;

    /**
     * Returns the filtered HTML, or an empty string when fieldType is null. tableRequired turns
     * tables on even when the ending paragraph style is not NORMAL, and it turns subsections off.
     */
    public String parse(String input, DocumentField.FieldType fieldType, RevManHTMLEditor.ParagraphStyle parStyle, boolean mandatoryHeading, 
    		RevManHTMLEditor.ParagraphStyle endingParagraphStyle, boolean tableRequired, Document document, boolean preserveTrackChanges, 
    		boolean addRequiredParas) throws IOException {

        this.fieldType = fieldType;
        this.mandatoryHeading = mandatoryHeading;
        this.document = document;
        this.preserveTrackChanges = preserveTrackChanges;

        // -1 means no enclosing heading, which disables the heading-level adjustment in parseRoot.
        this.headingLevel = (parStyle != null ? parStyle.getHeadingLevel() : -1);
        
        boolean standardParagraph = (endingParagraphStyle == RevManHTMLEditor.ParagraphStyle.NORMAL);

        // Comments are removed before tokenising; the non-greedy, dot-all pattern removes each
        // comment separately, even across lines, so text between two comments is kept.
        input = input.replaceAll("(?s)<!--.*?-->", "");
        this.input = new StringReader(input);
        output = new StringBuffer();
        
        token = nextToken();
        
        // Without a field type nothing is output
        if (fieldType != null) {
        	
	        // Structural features (lists, subsections, tables, paragraphs) are only allowed when
	        // the paste ends in a NORMAL paragraph. Inline formatting still depends on the field
	        // type alone.
	        parseRoot(
	        		false, 
	                fieldType.allowsLists() && standardParagraph,
	                fieldType.allowsSubsections() && standardParagraph && !tableRequired,
	                fieldType.allowsTables() && standardParagraph || tableRequired,
	                true,
	                fieldType.allowsParagraphs() && standardParagraph,
	                fieldType.allowsParagraphs() && standardParagraph && addRequiredParas,
	                false,
	                null);
        }

        return output.toString();
    }

    /**
     * Recursive descent over the token stream. On return the current token is normally the end tag
     * of surroundingTag, which the caller echoes as the closing tag. forceParagraphs wraps loose
     * inline content in P elements, and symbol maps Symbol-font characters to Unicode.
     */
    private void parseRoot (
            boolean suppressOutput,
            boolean allowLists,
            boolean allowSubsections,
            boolean allowTables,
            boolean couldBeTables,
            boolean allowParagraphs,
            boolean forceParagraphs,
            boolean symbol,
            HTML.Tag surroundingTag
    ) throws IOException {

        HTML.Tag tag;

        // Note that once finished, this parser must have parsed the token
        // and have moved on.
        while (token.more) {

            if (token.isTag) {

                tag = token.tag;

                if (candidateTags.contains(tag)) {

                    // If this is end tag but doesn't match what is expected then we have
                    // something like <table>...</b></table> (which will likely be flagged
                    // up later on as an HTML error
                    if (token.isEndTag && surroundingTag != null && surroundingTag != tag) {
                        // Pushes the mismatched end tag back and invents the expected end tag, so
                        // the caller closes its element and the mismatched tag is handled again
                        // one level up.
                        setNextToken(token);
                        token = new HtmlParser.Token(surroundingTag.toString(), surroundingTag, null, true, false, true, false, token.more);
                        return;
                    }

                    if (Html.getHeadingLevel(tag) != -1) {

                        int headingLevel = Html.getHeadingLevel(tag);

                        if (allowSubsections) {
                            // In order to avoid RevMan Errors, if mandatoryHeading is true the sectionheading level
                            // must be lower than the textfield level, while if mandatoryHeading is false the sectionheading
                            // level must be lower than or the same as the textfield level
                            if (this.headingLevel != -1 && ((mandatoryHeading && headingLevel <= this.headingLevel) || (!mandatoryHeading && headingLevel < this.headingLevel))) {
                                // Demotes a heading that would otherwise sit at or above the
                                // enclosing level. For example, with an enclosing level of 2 and
                                // mandatoryHeading set, a pasted H1 or H2 becomes H3.
                                headingLevel = this.headingLevel + 1;
                            }
                            if (token.isStartTag) {
                                output.append(Html.tag(Html.getHeadingTag(headingLevel)));
                                token = nextToken();
                                // Heading content is parsed with every structural option off, so
                                // only inline text and formatting survive inside it.
                                parseRoot(suppressOutput, false, false, false, false, false, false, symbol, tag);
                                output.append(Html.endTag(Html.getHeadingTag(headingLevel)));
                            } else {
                                // Note that we don't consume a closing tag which doesn't match... Hmm??
                                return;
                            }
                        } else if (allowParagraphs) {
                            if (token.isStartTag) {
                                output.append(Html.tag(HTML.Tag.P));
                                token = nextToken();
                                parseRoot(suppressOutput, false, false, false, false, false, false, symbol, tag);
                                output.append(Html.endTag(HTML.Tag.P));
                            } else {
                                // Note that we don't consume a closing tag which doesn't match... Hmm??
                                return;
                            }
                        } else {
                            if (token.isStartTag) {
                                token = nextToken();
                                parseRoot(suppressOutput, false, false, false, false, false, false, symbol, tag);
                            } else {
                                // Note that we don't consume a closing tag which doesn't match... Hmm??
                                return;
                            }
                        }

                    } else if (tag == HTML.Tag.P) {
                        if (token.isStartTag) {
                            if (allowParagraphs) output.append(token.getHtmlTag(false));
                            token = nextToken();
                            parseRoot(suppressOutput, false, false, false, false, false, false, symbol, tag);
                            // The current token is now the closing tag for P, so appending it
                            // balances the P written above.
                            if (allowParagraphs) output.append(token.getHtmlTag(false));
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.BR && fieldType.allowsBreaks()) {
                        if (token.isStartTag) {
                            // Breaks are dropped when paragraphs are forced, because text in that
                            // mode is already split into P elements.
                            if (!forceParagraphs) output.append(token.getHtmlTag(false));
                        }

                    } else if (tag == HTML.Tag.UL) {

                        if (token.isStartTag) {
                            if (allowLists) output.append(token.getHtmlTag(false));
                            token = nextToken();
                            // When lists are not allowed but paragraphs are, list items are
                            // converted to paragraphs by the LI branch.
                            parseRoot(suppressOutput, allowLists, false, false, false, (!allowLists && allowParagraphs), false, symbol, tag);
                            if (allowLists) output.append(token.getHtmlTag(false));
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.OL) {

                        if (token.isStartTag) {
                            if (allowLists) output.append(token.getHtmlTag(false));
                            token = nextToken();
                            parseRoot(suppressOutput, allowLists, false, false, false, (!allowLists && allowParagraphs), false, symbol, tag);
                            if (allowLists) output.append(token.getHtmlTag(false));
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.LI) {

                        if (token.isStartTag) {
                            if (allowLists) {
                                output.append(token.getHtmlTag(false));
                            } else if (allowParagraphs) {
                                output.append(Html.tag(HTML.Tag.P));
                            }
                            token = nextToken();
                            parseRoot(suppressOutput, allowLists, false, false, false, false, false, symbol, tag);
                            if (allowLists) {
                                output.append(token.getHtmlTag(false));
                            } else if (allowParagraphs) {
                                output.append(Html.endTag(HTML.Tag.P));
                            }
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.TABLE) {
                        if (token.isStartTag) {

                            if (allowTables) {
                                // Missing COLS or ROWS default to "0" so the table tag is always
                                // written with both numeric attributes.
                                if (token.getAttribute(HTML.Attribute.COLS) == null)
                                    token.setAttribute(HTML.Attribute.COLS, "0");
                                if (token.getAttribute(HTML.Attribute.ROWS) == null)
                                    token.setAttribute(HTML.Attribute.ROWS, "0");
                                output.append(token.getHtmlTag(
                                        new HTML.Attribute[] {HTML.Attribute.COLS, HTML.Attribute.ROWS},
                                        new AttributeType[] {AttributeType.NUMBER, AttributeType.NUMBER}));
                            }

                            token = nextToken();
                            parseRoot(suppressOutput, allowLists, allowSubsections, allowTables, false, allowParagraphs, forceParagraphs, symbol, tag);
                            if (allowTables) output.append(token.getHtmlTag(false));

                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.TR) {
                        if (token.isStartTag) {
                            if (allowTables) {
                                // couldBeTables is true only at root level. A bare row there gets
                                // its own TABLE wrapper so the output is still a valid table.
                                // Nested calls pass false, so rows inside a real table are not
                                // wrapped twice.
                                if (couldBeTables) output.append(Html.tag(HTML.Tag.TABLE));
                                output.append(token.getHtmlTag(false));
                            }
                            token=nextToken();
                            parseRoot(suppressOutput, allowLists, allowSubsections, allowTables, false, allowParagraphs, forceParagraphs, symbol, tag);
                            if (allowTables) {
                                output.append(token.getHtmlTag(false));
                                if (couldBeTables) output.append(Html.endTag(HTML.Tag.TABLE));
                            }
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.TH || tag == HTML.Tag.TD) {
                        if (token.isStartTag) {
                            // A bare cell at root level is given both a TABLE and a TR wrapper.
                            // These wrapper tags, like the closing tags below, are only written
                            // when allowTables is true.
                            if (allowTables && couldBeTables) {
                                output.append(Html.tag(HTML.Tag.TABLE));
                                output.append(Html.tag(HTML.Tag.TR));
                            }
                            if (allowTables) {
                                output.append(token.getHtmlTag(
                                        new HTML.Attribute[] {HTML.Attribute.COLSPAN, HTML.Attribute.ROWSPAN, HTML.Attribute.ALIGN, HTML.Attribute.VALIGN},
                                        new AttributeType[] {AttributeType.NUMBER, AttributeType.NUMBER, AttributeType.WORD, AttributeType.WORD}));
                            }
                            token=nextToken();
                            // Cells force paragraphs whenever paragraphs are allowed, so cell text
                            // is always wrapped in P elements.
                            parseRoot(suppressOutput, allowLists, false, false, false, allowParagraphs, allowParagraphs, symbol, tag);
                            if (allowTables) {
                                output.append(token.getHtmlTag(false));
                                if (couldBeTables) {
                                    output.append(Html.endTag(HTML.Tag.TR));
                                    output.append(Html.endTag(HTML.Tag.TABLE));
                                }
                            }
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if ((tag == HTML.Tag.B && fieldType.allowsBold()) ||
                            (tag == HTML.Tag.I && fieldType.allowsItalics()) ||
                            (tag == HTML.Tag.U && fieldType.allowsUnderline()) ||
                            (tag == HTML.Tag.SUP && fieldType.allowsSubscript()) ||
                            (tag == HTML.Tag.SUB && fieldType.allowsSubscript())) {

                        if (token.isStartTag) {
                            // When paragraphs are forced, the formatting element is wrapped in its
                            // own P. The child level then has both paragraphs and forced
                            // paragraphs turned off so that no nested P is written.
                            if (forceParagraphs) output.append(Html.tag(HTML.Tag.P));
                            output.append(token.getHtmlTag(false));
                            token = nextToken();
                            parseRoot(suppressOutput, allowLists, allowSubsections, allowTables, couldBeTables, allowParagraphs && !forceParagraphs, false, symbol, tag);
                            output.append(token.getHtmlTag(false));
                            if (forceParagraphs) output.append(Html.endTag(HTML.Tag.P));
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.SPAN) {

                        if (token.isStartTag) {
                            
                        	boolean outputTag = false;
                        	boolean isSymbol = false;
                        	String classAttr = token.getAttribute(HTML.Attribute.CLASS);

                     	// strip out non-marker tags for fieldTypes that do not support markers, except on a preserveTrackChanges 
                        	// operation where an ins/del class may need allowing for
                            if ((fieldType.allowsMarker() && Html.isMarkerClass(classAttr)) || (preserveTrackChanges && Html.isInsertedOrDeletedClass(classAttr))) {
                            	
                                // This branch is reached without preserveTrackChanges only through
                                // marker classes, so any inserted/deleted classes are removed
                                // while the span itself is kept.
                                if (!preserveTrackChanges && Html.isInsertedOrDeletedClass(classAttr)) {
                                	classAttr = Html.removeStyleClass(classAttr, "inserted");
                                    classAttr= Html.removeStyleClass(classAttr, "deleted");
                                    token.setAttribute(HTML.Attribute.CLASS, classAttr);
                                }
                                
                                if (forceParagraphs) output.append(Html.tag(HTML.Tag.P));
                                // Only the CLASS attribute is copied to the output span.
                                output.append(token.getHtmlTag(new HTML.Attribute[] {HTML.Attribute.CLASS}));
                                
                                // Remember that the span was output so that it gets closed below
                                outputTag = true;	                    
                            }
                            else {
                            	String style = token.getAttribute("style");
                            	// Spans not written to the output can still switch on Symbol-font
                            	// mapping for their content.
                            	if (style != null && style.indexOf("font-family:Symbol") != -1) isSymbol = true;
                            }
                            
                            token = nextToken();
                            // If the span was written, it already carries the forced P, so
                            // children must not add another. If it was dropped, forcing passes
                            // down to its children.
                            parseRoot(suppressOutput, allowLists, allowSubsections, allowTables, couldBeTables, (allowParagraphs&&!(forceParagraphs&&outputTag)), (forceParagraphs&&!outputTag), isSymbol, tag);
                            
                            if (outputTag) {
                            	output.append(Html.endTag(HTML.Tag.SPAN));
                            	/* even though the <P> might be stripped out in any case, it
                            	 * should be output here in order to balance the one output
                            	 * immediately prior to the <SPAN>                    	 */   
                            	if (forceParagraphs) output.append(Html.endTag(HTML.Tag.P));
                            }
                        } else {
                            // Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    } else if (tag == HTML.Tag.A && (fieldType.allowsLink() || fieldType.allowsExternalLink())) {

                        if (token.isStartTag) {

                        	String linkTag = null;
                        
                        	String type = token.getAttribute("link_type");
                        	// Entities in the href are decoded before it is used as a link target.
                        	String href = Html.htmlToPlain(token.getAttribute(HTML.Attribute.HREF));
                        	
                        	// Internal links are those with a link_type attribute. They are kept
                        	// only if their target resolves to a section or field in this
                        	// document; otherwise the anchor is dropped and its text is kept.
                        	if (fieldType.allowsLink() && type != null) {
                        		
                        		Link link = new Link(type, href);
                        		DocumentSection documentSection = link.getDocumentSection(document);
                        		if (documentSection != null) {
                        			linkTag = link.getHtmlStartTag();
                        		} 
                        		else {
                        			DocumentField documentField = link.getDocumentField(document);
                                    if (documentField != null) {
                                        linkTag = link.getHtmlStartTag();
                                    }
                        		} 
                        		
                        		// The internal id of a linked item may have been URL-encoded
                        		// when copied to the clipboard, so turn "%20" back into a space
                        		// before searching for it in the document (in order to check
                        		// if the link is a valid one or not).
                        		if (linkTag == null) {
                     
                        			// Retry after normalising the target: "%20" becomes a space,
                        			// the first "#" is removed, and a type prefix such as "STD-"
                        			// is removed, so "#STD-Smith%202001" is searched as the id
                        			// parsed from "STD-Smith 2001".
                        			href = href.replaceAll("%20", " ");
                   
                        			// Some links may contain a surplus "#" copied across, so
                        			// get rid of that too.
                        			href = href.replaceFirst("#", "");
                        		
                        			switch (link.getType()) {
                        			
                        			// Get rid of any residual part of the prefix
                        			case STUDY: if (href.startsWith("STD-")) href = Study.parseUniqueId(href);
                        			break;
							
                        			case REFERENCE: if (href.startsWith("REF-")) href = Reference.parseUniqueId(href);
                        			break;	
                        			
                        			case SOF: if (href.startsWith("SOF-")) href = SofTable.parseUniqueId(href);
                        			break;	
                        			
                        			case TABLE: if (href.startsWith("TBL-")) href = AdditionalTable.parseUniqueId(href);
                        			break;		
                        			
                        			case ANALYSIS: if (href.startsWith("ANL-")) href = Analysis.parseUniqueId(href);
                        			break;		
                        			
                        			case FIGURE: if (href.startsWith("FIG-")) href = Figure.parseUniqueId(href);
                        			break;		
                        			
                        			case FEEDBACK: if (href.startsWith("FBK-")) href = FeedbackItem.parseUniqueId(href);
                        			break;		
                        			
                        			case APPENDIX: if (href.startsWith("APP-")) href = Appendix.parseUniqueId(href);
                        			break;	
                        			}
                        			
                        			// now see if it's a valid one.
                        			link = new Link(type, href);
                        			documentSection = link.getDocumentSection(document);
                            		if (documentSection != null) {
                            			linkTag = link.getHtmlStartTag();
                            		} 
                            		else {
                            			DocumentField documentField = link.getDocumentField(document);
                                        if (documentField != null) {
                                            linkTag = link.getHtmlStartTag();
                                        }
                            		} 
                        		}                        		
                        	} else if (fieldType.allowsExternalLink()) {
                        		// Only links with a known protocol are accepted
                        		if (href != null) {
	                         		// External links are kept only for these schemes. The
	                         		// "protected" attribute is added, and only it and HREF are
	                         		// written.
	                         		if (href.startsWith("http://") || href.startsWith("https://") || href.startsWith("ftp://") || href.startsWith("mailto:")) {
	                        			token.setAttribute("protected", "true");
	                        			linkTag = token.getHtmlTag(new Object[] {HTML.Attribute.HREF, "protected"});
	                        		}
                        		}
                        	}
                        	
                        	if (linkTag != null) {
                    			if (forceParagraphs) output.append(Html.tag(HTML.Tag.P));
                    			output.append(linkTag);                        		
                        	}
                        	
                            // need to discard any pasted tag which is not valid in our encoding 
                        	// (though retaining the contents).   	
                            token = nextToken();
                            // The same paragraph handoff as for spans: a link that was written
                            // takes the forced P itself, and a link that was dropped passes
                            // forcing on to its children.
                            parseRoot(
                                    suppressOutput, 
                                    allowLists, 
                                    allowSubsections, 
                                    allowTables, 
                                    couldBeTables, 
                                    (allowParagraphs&&!((linkTag != null)&&forceParagraphs)), 
                                    (forceParagraphs&&(linkTag == null)),
                                        symbol, 
                                    tag);
                                               
                        	if (linkTag != null) {
                        		output.append(Html.endTag(HTML.Tag.A));
                        		// as it's an allowed tag, it should be output regardless
                        		// on the grounds that the <P> prior to it was also allowed                   	
                        		if (forceParagraphs) output.append(Html.endTag(HTML.Tag.P));
                        	}
                        }
                        else {
                        	// Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                        }

                    }  
                    // This is to cater for bullet symbols which are introduced into Word documents
                    // using the 'Symbols' Tool
                    else if (tag == HTML.Tag.FONT && "symbol".equalsIgnoreCase(token.getAttribute("face"))) {
                    	// FONT is a candidate only so that this branch can switch on symbol
                    	// mapping. It produces no output tag, and a FONT without face="symbol" is
                    	// dropped while its text is still processed.
                    	if (token.isStartTag) {
                            token = nextToken();
                            parseRoot(
                                    suppressOutput, 
                                    allowLists, 
                                    allowSubsections, 
                                    allowTables, 
                                    couldBeTables, 
                                    allowParagraphs, 
                                    forceParagraphs, 
                                    true,
                                    tag);    			
                    	}
                    	else {
                    		// Note that we don't consume a closing tag which doesn't match... Hmm??
                            return;
                    	}
                    }   
                } else if (supressedTags.contains(tag)) {
                    if (token.isStartTag) {
                        token = nextToken();
                        // Everything below a suppressed tag is parsed with suppressOutput true, so
                        // its text and any nested output-producing branches are skipped.
                        parseRoot(true, allowLists, allowSubsections, allowTables, couldBeTables, allowParagraphs, forceParagraphs, symbol, tag);
                    } else {
                        // Note that we don't consume a closing tag which doesn't match... Hmm??
                        return;
                    }
                }


            } else if(token.isWhitespace) {
                if (!suppressOutput) {
                    // Whitespace between forced paragraphs is dropped so that no stray text
                    // appears outside a P.
                    if (!forceParagraphs) {
                        output.append(token.text);
                    }
                }
            } else {
                if (!suppressOutput) {
                    if (forceParagraphs) {
                        output.append(Html.tag(HTML.Tag.P));
                        // Wraps the run of content that follows in one P. The nested call has
                        // forcing off, so it keeps reading text and inline tags until the end tag
                        // of surroundingTag.
                        parseRoot(suppressOutput, allowLists, allowSubsections, allowTables, couldBeTables, false, false, symbol, surroundingTag);
                        output.append(Html.endTag(HTML.Tag.P));
                        // The nested call has already reached the end tag of surroundingTag, so
                        // this level returns without moving past it and the caller can close its
                        // element.
                        if (token.tag == surroundingTag) {
                            return;
                        }
                    } else {
                        parseText(token.text, output, symbol);
                    }
                }
            }

            token = nextToken();

        }

    }

    @Override
    protected void parseCharacterEntity (String entity, Object output) {
        // The five XML entities stay as named entities. Any other name is kept only if
        // AcceptedChars maps it to an accepted code point, and it is then written as a numeric
        // entity. Unknown names are dropped.
        if ("amp".equals(entity) || "lt".equals(entity) || "gt".equals(entity) ||
                "apos".equals(entity) || "quot".equals(entity)) {
            this.output.append("&");
            this.output.append(entity);
            this.output.append(";");
        } else {
            int charcode = AcceptedChars.getUnicode(entity);
            if (charcode != -1) {
                parseCharacterEntity(charcode, output);
            }
        }
    }

    @Override
    protected void parseCharacterEntity(int charcode, Object output) {
        // Code points that are not accepted are dropped without any replacement.
        if (AcceptedChars.accepted(charcode)) {
            this.output.append("&#");
            this.output.append(charcode);
            this.output.append(";");
        }
    }

    @Override
    protected void parsePlainText(String text, Object output, boolean symbol) {
        if (!symbol) {
            // Replace Windows-1252 smart quote codes with Unicode quotes
            text = text.replace('\u0091', '\u2018');
            text = text.replace('\u0092', '\u2019');
            text = text.replace('\u0093', '\u201c');
            text = text.replace('\u0094', '\u201d');
            this.output.append(text);
            
        } else {
        	// Characters in the Symbol font are mapped to their Unicode
        	// equivalents where a mapping exists.
	        for (char character : text.toCharArray()) {
	            // Characters with no Symbol-font mapping are written through unchanged.
	            Integer unicode = AcceptedChars.getUnicodeForSymbol(character);
	            if (unicode != null) {
	                parseCharacterEntity(unicode.intValue(), output);
	            } else {
	                this.output.append(character);
	            }
	        }
        }
    }    
}
