/*
 * Turns an HTML A element, met while parsing a review field, into DOM content. Internal links
 * become LINK elements that point at a review section by unique id or, for section links, by tag
 * name. Other links become A elements when external links are allowed. The link text is then
 * parsed into whichever element was created, or straight into root if none was, so unresolved
 * links keep their text but lose the link. Targets are resolved against the review given to the
 * constructor.
 */
package org.talrilix.revman5.utility.htmlparser;

import java.io.IOException;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReviewFieldParser extends DocumentFieldParser {

    /**
     * Review against which link targets are looked up. Its concrete type decides what an ANALYSIS
     * link resolves to.
     */
    private Review review;

    public ReviewFieldParser(Document document, Review review) {

        super(document);
        this.review = review;
    }

    @Override
    protected void parseLink(Element root, boolean allowLink, boolean allowExternalLink) throws IOException {

        // Starts as root so that every path that creates no element still has a place for the link
        // text.
        Element linkElement = root;
        String href = Html.htmlToPlain(token.getAttribute(HTML.Attribute.HREF), false, true);
        String linkTypeName = token.getAttribute("link_type");

        // A link_type attribute marks an internal link. When allowLink is false, a typed link
        // falls through to the external branch and becomes an A element if those are allowed.
        if (linkTypeName != null && allowLink) {
            Link link = new Link(linkTypeName, href);

            Link.Type linkType = link.getType();
            if (linkType != Link.Type.SECTION) {
                // ref stays null when the target is not found or the link type has no case here,
                // and then no LINK element is made.
                String ref = null;
                // A NumberFormatException raised while resolving the target leaves linkElement as
                // root, so the link text is kept without a link.
                try {
                    switch (linkType) {
                    case STUDY:
                        Study study = (Study) link.getDocumentSection(review);
                        if (study != null)
                            ref = study.getUniqueId();
                        break;
                    case REFERENCE:
                        Reference reference = (Reference) link.getDocumentSection(review);
                        if (reference != null)
                            ref = reference.getUniqueId();
                        break;
                    case SOF:
                        SofTable sofTable = (SofTable) link.getDocumentSection(review);
                        if (sofTable != null)
                            ref = sofTable.getUniqueId();
                        break;
                    case TABLE:
                        AdditionalTable additionalTable = (AdditionalTable) link.getDocumentSection(review);
                        if (additionalTable != null)
                            ref = additionalTable.getUniqueId();
                        break;
                    case FIGURE:
                        Figure figure = (Figure) link.getDocumentSection(review);
                        if (figure != null)
                            ref = figure.getUniqueId();
                        break;
                    case ANALYSIS:
                        // ANALYSIS targets differ by review kind: an outcome in an IntMetReview, a
                        // test in a DiagnosticReview. For any other review, ref stays null.
                        if (review instanceof IntMetReview) {
                            Outcome outcome = (Outcome) link.getDocumentSection(review);
                            if (outcome != null)
                                ref = outcome.getUniqueId();

                        } else if (review instanceof DiagnosticReview) {
                            Test test = (Test) link.getDocumentSection(review);
                            if (test != null)
                                ref = test.getUniqueId();
                        }
                        break;
                    case APPENDIX:
                        Appendix appendix = (Appendix) link.getDocumentSection(review);
                        if (appendix != null)
                            ref = appendix.getUniqueId();
                        break;
                    case FEEDBACK:
                        FeedbackItem feedbackItem = (FeedbackItem) link.getDocumentSection(review);
                        if (feedbackItem != null)
                            ref = feedbackItem.getUniqueId();
                        break;
                    default:
                        break;
                    }

                    // LINK records the type name and the target's unique id instead of the href,
                    // e.g. TYPE=STUDY with that study's id.
                    if (ref != null) {
                        linkElement = (Element) root.appendChild(document.createElement("LINK"));
                        linkElement.setAttribute("TYPE", linkType.name());
                        linkElement.setAttribute("REF", ref);
                    }
                } catch (NumberFormatException ex) {
                }

            } else if (href.matches("[A-Za-z_]+")) {
                // Section links are kept only when the href consists of letters and underscores.
                // For example, METHODS qualifies but sec-2 does not, and a non-matching section
                // link does not fall back to an external A; its text just goes to root.
                linkElement = (Element) root.appendChild(document.createElement("LINK"));
                linkElement.setAttribute("TYPE", linkType.name());
                linkElement.setAttribute("TAG", href);
            }

        } else if (allowExternalLink) {
            linkElement = (Element) root.appendChild(document.createElement("A"));
            // HREF copies the raw attribute, not the plain-text form held in href.
            linkElement.setAttribute("HREF", token.getAttribute(HTML.Attribute.HREF));
        }

        // Steps past the A start tag so that content parsing begins with its first child.
        token = nextToken();
        parseMixedContents(linkElement, true, false, false, false, false, false, false, false, false, true, true, true);
    }
}
