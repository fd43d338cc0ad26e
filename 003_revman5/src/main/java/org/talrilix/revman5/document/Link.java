package org.talrilix.revman5.document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.LinkableSection;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupportSection;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class Link {
    private Type type;
    private String ref;
    private String text;

    // the document to which this link is bound (used for iterating the possible targets, may be null)
    private Document document;

    public static enum Type {
        STUDY,
        REFERENCE,
        SOF,
        TABLE,
        ANALYSIS,
        FIGURE,
        FEEDBACK,
        APPENDIX,
        SECTION,
        EXTERNAL;
    }

    public static class LinkSpan implements Comparable {
        private int start;
        private int end;
        private Link link;

        public LinkSpan(int start, int end, Link link) {
            this.start = start;
            this.end = end;
            this.link = link;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public Link getLink() {
            return link;
        }

        public String toString() {
            return "[" + start + "-" + end + "]";
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final LinkSpan linkSpan = (LinkSpan) o;

            // Two spans are equal when their half-open ranges [start, end) overlap, not when they
            // are identical, so a set of spans treats overlapping candidates as duplicates. This
            // relation is not transitive.
            return start < linkSpan.end && end > linkSpan.start;
        }

        public int hashCode() {
            // Buckets by start/256 so that spans close together tend to share a hash code;
            // overlapping spans whose starts fall in different 256-char buckets still get
            // different hashes even though equals reports them equal.
            return start / 256;
        }

        /*
         * Gives ordering to LinkSpan's.
         * 1. ascending order by start position in sequence of chars.
         * 2. ascending order by end position.
         */
        public int compareTo(Object o) {
            if (o instanceof LinkSpan) {
                // Subtraction is used for ordering; it is exact as long as positions are
                // non-negative string indexes. Non-LinkSpan arguments compare as equal.
                int dif = getStart() - ((LinkSpan)o).getStart();
                if (dif != 0) {
                    return dif;
                }
                dif = getEnd() - ((LinkSpan)o).getEnd();
                if (dif != 0) {
                    return dif;
                }
            }
            return 0;
        }
    }

    public Link(Type type, String ref, String text) {
        this.type = type;
        this.ref = ref;
        this.text = text;
    }

    public Link(String typeName, String ref) {
        this(typeName, ref, null);
    }

    public Link(String typeName, String ref, String text) {
        try {
            // A null, empty or unknown type name becomes EXTERNAL, so links without a link_type
            // attribute are treated as external.
            type = (typeName != null && typeName.length() > 0) ? Type.valueOf(typeName) : Type.EXTERNAL;
        } catch (IllegalArgumentException e) {
            type = Type.EXTERNAL;
        }

        this.ref = ref;
        this.text = text;
    }

    /**
     * If the section is neither a DocumentSection nor a DocumentField, type, ref and text stay
     * null and getHtmlLink returns an empty string.
     */
    public Link(LinkableSection linkableSection) {
        if (linkableSection instanceof DocumentSection) {
            setDocumentSection((DocumentSection)linkableSection);
        } else if (linkableSection instanceof DocumentField) {
            setDocumentField((DocumentField)linkableSection);
        }
    }

    private void setDocumentSection(DocumentSection documentSection) {
        if (documentSection instanceof Study) {
            Study study = (Study) documentSection;
            type = Type.STUDY;
            ref = study.getId();
            text = Formatting.formatMessage(Application.getString("LNK_TXT_STUDY"), study.getId());
        } else if (documentSection instanceof Reference) {
            Reference reference = (Reference) documentSection;
            type = Type.REFERENCE;
            ref = reference.getId();
            text = Formatting.formatMessage(Application.getString("LNK_TXT_REFERENCE"), reference.getId());
        } else if (documentSection instanceof SofTable) {
            SofTable table = (SofTable) documentSection;
            type = Type.SOF;
            // Refs for numbered items use the zero-padded id while the display text uses the plain
            // id; getDocumentSection later parses the ref back with Integer.parseInt, so the
            // padding must stay numeric.
            ref = Formatting.get2DigitId(table.getId());
            if (documentSection.getDocument() instanceof IntMetReview) {
                text = Formatting.formatMessage(Application.getString("LNK_TXT_INT_SOF"), Integer.toString(table.getId()));
            } else {
                text = Formatting.formatMessage(Application.getString("LNK_TXT_DIA_SOF"), Integer.toString(table.getId()));
            }
        } else if (documentSection instanceof AdditionalTable) {
            AdditionalTable table = (AdditionalTable) documentSection;
            type = Type.TABLE;
            ref = Formatting.get2DigitId(table.getId());
            text = Formatting.formatMessage(Application.getString("LNK_TXT_TABLE"), Integer.toString(table.getId()));
        } else if (documentSection instanceof Outcome) {
            Outcome outcome = (Outcome) documentSection;
            type = Type.ANALYSIS;
            // The ref combines comparison and outcome ids, 3-digit then 2-digit padded, joined by
            // "."; an outcome with no parent comparison leaves ref and text null.
            Comparison comparison = (Comparison) outcome.getParent();
            if (comparison != null) {
                ref = Formatting.get3DigitId(comparison.getId()) + "." + Formatting.get2DigitId(outcome.getId());
                text = Formatting.formatMessage(Application.getString("LNK_TXT_INT_ANALYSIS"), new String[] {Integer.toString(comparison.getId()), Integer.toString(outcome.getId())});
            }
        } else if (documentSection instanceof Test) {
            Test test = (Test) documentSection;
            type = Type.ANALYSIS;
            ref = Formatting.get2DigitId(test.getId());
            text = Formatting.formatMessage(Application.getString("LNK_TXT_DIA_ANALYSIS"), Integer.toString(test.getId()));
        } else if (documentSection instanceof Figure) {
            Figure figure = (Figure) documentSection;
            type = Type.FIGURE;
            ref = Formatting.get2DigitId(figure.getId());
            text = Formatting.formatMessage(Application.getString("LNK_TXT_FIGURE"), Integer.toString(figure.getId()));
        } else if (documentSection instanceof FeedbackItem) {
            FeedbackItem feedbackItem = (FeedbackItem) documentSection;
            type = Type.FEEDBACK;
            ref = Formatting.get2DigitId(feedbackItem.getId());
            text = Formatting.formatMessage(Application.getString("LNK_TXT_FEEDBACK_ITEM"), Integer.toString(feedbackItem.getId()));
        } else if (documentSection instanceof Appendix) {
            Appendix appendix = (Appendix) documentSection;
            type = Type.APPENDIX;
            ref = Formatting.get2DigitId(appendix.getId());
            text = Formatting.formatMessage(Application.getString("LNK_TXT_APPENDIX"), Integer.toString(appendix.getId()));
        } else {
            type = Type.SECTION;
            ref = documentSection.getTag();
            // Section types not listed below keep an empty text, which getHtmlLink still accepts
            // because only null text is rejected.
            text = "";
            if (documentSection instanceof Characteristics) {
                switch (((Characteristics)documentSection).getSection()) {
                    case CHARACTERISTICS_OF_INCLUDED_STUDIES:
                        text = Application.getString("LNK_TXT_CHARACTERISTICS_OF_INCLUDED_STUDIES");
                        break;
                    case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
                        text = Application.getString("LNK_TXT_CHARACTERISTICS_OF_EXCLUDED_STUDIES");
                        break;
                    case CHARACTERISTICS_OF_AWAITING_STUDIES:
                        text = Application.getString("LNK_TXT_CHARACTERISTICS_OF_AWAITING_STUDIES");
                        break;
                    case CHARACTERISTICS_OF_ONGOING_STUDIES:
                        text = Application.getString("LNK_TXT_CHARACTERISTICS_OF_ONGOING_STUDIES");
                        break;
                }
            } else if (documentSection instanceof AdditionalTables) {
                text = Application.getString("LNK_TXT_ADDITIONAL_TABLES");
            } else if (documentSection instanceof Studies) {
                switch (((Studies)documentSection).getSection()) {
                    case INCLUDED_STUDIES:
                        text = Application.getString("LNK_TXT_INCLUDED_STUDIES");
                        break;
                    case EXCLUDED_STUDIES:
                        text = Application.getString("LNK_TXT_EXCLUDED_STUDIES");
                        break;
                    case AWAITING_STUDIES:
                        text = Application.getString("LNK_TXT_AWAITING_STUDIES");
                        break;
                    case ONGOING_STUDIES:
                        text = Application.getString("LNK_TXT_ONGOING_STUDIES");
                        break;
                }
            } else if (documentSection instanceof References) {
                switch (((References)documentSection).getSection()) {
                    case ADDITIONAL_REFERENCES:
                        text = Application.getString("LNK_TXT_ADDITIONAL_REFERENCES");
                        break;
                    case OTHER_VERSIONS_REFERENCES:
                        text = Application.getString("LNK_TXT_OTHER_VERSIONS_REFERENCES");
                        break;
                }
            } else if(documentSection instanceof AnalysesAndData) {
                text = Application.getString("LNK_TXT_ANALYSES_AND_DATA");
            } else if (documentSection instanceof SourcesOfSupportSection) {
                text = Application.getString("LNK_TXT_SOURCES_OF_SUPPORT");
            } else if (documentSection instanceof Feedback) {
                text = Application.getString("LNK_TXT_FEEDBACK");
            } else if (documentSection instanceof Appendices) {
                text = Application.getString("LNK_TXT_APPENDICES");
            }
        }
        document = documentSection.getDocument();
    }

    private void setDocumentField(DocumentField documentField) {
        DocumentStructure structure = documentField.getStructure();
        // A field without a structure leaves type, ref and text null, so its link produces no
        // HTML.
        if (structure != null) {
            type = Type.SECTION;
            ref = structure.getName();
            text = structure.toString();
        }
        document = documentField.getDocument();
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getText() {
        return text;
    }

    public String getHtmlLink() {
        // Any missing part yields an empty string; callers such as updateLinks use that empty
        // result to skip the rewrite.
        if (type == null || ref == null || text == null) {
            return "";
        }
        return getHtmlStartTag() + getHtmlText() + getHtmlEndTag();
    }

    public String getHtmlStartTag() {
        // EXTERNAL links omit link_type so they carry only an href; findLink therefore cannot
        // match an EXTERNAL link, since it always looks for a link_type attribute.
        return Html.tag(HTML.Tag.A, (type != Type.EXTERNAL ? "link_type=\"" + type + "\" " : "") + HTML.Attribute.HREF + "=\"" + (ref != null ? Html.plainToHtml(ref) : "") + "\" " + "protected=\"true\"");
    }

    public String getHtmlText() {
        return Html.plainToHtml(text);
    }

    public static String getHtmlEndTag() {
        return Html.endTag(HTML.Tag.A);
    }

    /**
     * Gets the document section referenced by this link from the document this link is bound to.
     *
     * @return the document section which is referenced by this link, or null if no matching document section is found.
     */
    public DocumentSection getDocumentSection() {
        return document != null ? getDocumentSection(document) : null;
    }

    /**
     * Gets the document section referenced by this link from the specified <code>document</code>.
     *
     * @return the document section which is referenced by this link, or null if no matching document section is found.
     */
    public DocumentSection getDocumentSection(Document document) {
        // Non-numeric refs for numbered types throw NumberFormatException, which is printed and
        // turned into a null result like any other lookup failure.
        if (ref != null) {
            try {
                if (!(document instanceof Review)) {
                    return null;
                }
                Review review = (Review) document;
                // A null type would throw in the switch; the exception is caught below and null is
                // returned.
                switch (type) {
                    case STUDY:
                        return review.getStudiesSection().getStudy(ref);
                    case REFERENCE:
                        // Umbrella reviews look in their reviews-and-references list first,
                        // falling back to the other references when nothing matches there.
                        if (review instanceof UmbrellaReview) {
                            Reference reference = ((UmbrellaReview)review).getReviewsAndReferences().getReference(ref);
                            if (reference != null) {
                                return reference;
                            }
                        }
                        return review.getOtherReferences().getReference(ref);
                    case SOF:
                        return review.getSofTables().getTable(Integer.parseInt(ref));
                    case TABLE:
                        return review.getAdditionalTables().getTable(Integer.parseInt(ref));
                    case ANALYSIS:
                        if (review instanceof IntMetReview) {
                            IntMetReview intMetReview = (IntMetReview) review;
                            return Outcome.getOutcome(intMetReview, ref);
                        } else if (review instanceof DiagnosticReview) {
                            DiagnosticReview diagnosticReview = (DiagnosticReview) review;
                            return diagnosticReview.getAnalysesAndData().getTests().getTest(Integer.parseInt(ref));
                        }
                        return null;
                    case FIGURE:
                        return review.getFigures().getFigure(Integer.parseInt(ref));
                    case FEEDBACK:
                        return review.getFeedback().getItem(Integer.parseInt(ref));
                    case APPENDIX:
                        return review.getAppendices().getAppendix(Integer.parseInt(ref));
                    case SECTION:
                        for (DocumentSection section : DocumentSection.getDocumentSections(review)) {
                            if (ref.equals(section.getTag())) {
                                return section;
                            }
                        }
                        return null;
                    case EXTERNAL:
                        return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public DocumentField getDocumentField() {
        return document != null ? getDocumentField(document) : null;
    }

    public DocumentField getDocumentField(Document document) {
        if (ref != null) {
            for (DocumentField field : DocumentField.getDocumentFields(document)) {
                DocumentStructure structure = field.getStructure();
                if (structure != null && ref.equals(structure.getName())) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds links that ref the changed section.
     *
     * @param oldLinkableSection the object which first was linked.
     * @param newLinkableSection the object which the link references to.
     */
    public static void updateLinks(LinkableSection oldLinkableSection, LinkableSection newLinkableSection) {
        updateLinks(oldLinkableSection.getDocument(), oldLinkableSection, newLinkableSection, false);
    }

    /**
     * Rebuilds links that ref the changed section.
     *
     * @param oldLinkableSection the object which first was linked.
     * @param newLinkableSection the object which the link references to.
     * @param undoOrRedo if this method is called from an <code>Undoable</code> object, this parameter should match the isUndo/isRedo
     * states of the method setText(..).
     *
     */
    public static void updateLinks(LinkableSection oldLinkableSection, LinkableSection newLinkableSection, boolean undoOrRedo) {
        updateLinks(oldLinkableSection.getDocument(), oldLinkableSection, newLinkableSection, undoOrRedo);
    }
    
    /**
     * Rebuilds links that ref the changed section.
     *
     * @param document the document whose fields are searched for links.
     * @param oldLinkableSection the object which first was linked.
     * @param newLinkableSection the object which the link references to.
     * @param undoOrRedo if this method is called from an <code>Undoable</code> object, this parameter should match the isUndo/isRedo
     * states of the method setText(..).
     *
     */
    
    public static void updateLinks(Document document, LinkableSection oldLinkableSection, LinkableSection newLinkableSection, boolean undoOrRedo) {
        // Both links are built before any field changes, so the old link's ref and type still
        // describe the text as it was stored.
        Link oldLink = new Link(oldLinkableSection);
        Link newLink = new Link(newLinkableSection);
        String newLinkStr = newLink.getHtmlLink();
        // When the new section yields no HTML link, nothing is rewritten and the old links stay in
        // place.
        if (newLinkStr.length() > 0) {
            for (DocumentField field : DocumentField.getDocumentFields(document)) {
                if (field.getType().allowsLink()) {
                    String text = field.getText();
                    // Matches are collected from the original text and spliced into a fresh
                    // buffer, so positions returned by findLink stay valid while replacing.
                    LinkSpan span = findLink(oldLink, text, 0);
                    if (span != null) {
                        StringBuffer newText = new StringBuffer();
                        int pos = 0;
                        while (span != null) {
                            newText.append(text.substring(pos, span.getStart()));
                            newText.append(newLinkStr);
                            pos = span.getEnd();
                            span = findLink(oldLink, text, pos);
                        }
                        newText.append(text.substring(pos));
                        // setText is only called for fields that actually contained a match, so
                        // untouched fields see no change.
                        field.setText(newText.toString(), null, undoOrRedo);
                    }
                }
            }
        }
    }

    /**
     * Replaces links in the document with their target's link text.
     *
     * @param linkableSection the object for which links should be deleted.
     * @param undoOrRedo whether this is called as part of an undo or redo.
     */
    public static void deleteLinks(LinkableSection linkableSection, boolean undoOrRedo) {
        Link link = new Link(linkableSection);
        for (DocumentField field : DocumentField.getDocumentFields(linkableSection.getDocument())) {
            if (field.getType().allowsLink()) {
                String text = field.getText();
                LinkSpan span = findLink(link, text, 0);
                if (span != null) {
                    StringBuffer newText = new StringBuffer();
                    int pos = 0;
                    while (span != null) {
                        newText.append(text.substring(pos, span.getStart()));
                        // Each removed link becomes the escaped text of the target's own link, not
                        // the text that was inside the anchor.
                        newText.append(Html.plainToHtml(link.getText()));
                        pos = span.getEnd();
                        span = findLink(link, text, pos);
                    }
                    newText.append(text.substring(pos));
                    field.setText(newText.toString(), null, undoOrRedo);
                }
            }
        }
    }


    /**
     * Checks if any links exist that reference the given document section.
     *
     * @param linkableSection the object for which links should be checked.
     */
    public static boolean isLinked(LinkableSection linkableSection) {
        for (DocumentField field : DocumentField.getDocumentFields(linkableSection.getDocument())) {
            if (field.getType().allowsLink() && field.isLinked(linkableSection)) {
                return true;
            }
        }
        return false;
    }

    /** Html constant */
    protected static final String A_START_TAG = Html.tag(HTML.Tag.A).substring(0, 2); // "<a".

    /** Html constant */
    protected static final String A_END_TAG = Html.endTag(HTML.Tag.A); // "</a>"

    /** Html constant */
    protected static final String HREF_ATTR_TAG = HTML.Attribute.HREF + "=\""; // href="

    /** Html constant */
    protected static final String TYPE_ATTR_TAG = "link_type=\""; // link_type="


    /**
     * Searches the <code>text</code> for a link matching the given <code>link</code>.
     * Matching is by ref and type only so other attributes are ignored.
     *
     * @param link the link to find.
     * @param text the text to search within.
     * @param startPos the search start position within the <code>text</code>.
     *
     * @return a LinkSpan containing link's position within text or null if no matching link was found.
     */
    public static LinkSpan findLink(Link link, String text, int startPos) {
        // The ref is searched for both in escaped and raw form since stored text may hold either.
        String href = HREF_ATTR_TAG + Html.plainToHtml(link.getRef()) + "\"";
        String hrefPlain = HREF_ATTR_TAG + link.getRef() + "\""; // also match refs that are not html escaped
        String type = TYPE_ATTR_TAG + link.getType().name() + "\"";
        int pos1 = text.indexOf(A_START_TAG, startPos);
        int pos2 = -1;
        int pos3 = -1;
        while (pos1 != -1) {
            pos2 = text.indexOf('>', pos1);
            pos3 = -1;
            if (pos2 != -1) {
                pos3 = text.indexOf(A_END_TAG, pos2);
                if (pos3 != -1) {
                    // The substring starts after "<a" (two chars), so the attribute string runs up
                    // to but not including the closing '>'; matching requires both the href
                    // (escaped or raw) and the link_type, so a link of the same ref but a
                    // different type is not matched.
                    String attributes = text.substring(pos1 + 2, pos2);
                    if ((attributes.indexOf(href) != -1 || attributes.indexOf(hrefPlain) != -1) && attributes.indexOf(type) != -1) {
                        return new LinkSpan(pos1, pos3 + A_END_TAG.length(), link);
                    }
                }
            }
            // Resumes after the closing "</a>" when one was found, else after '>', else just past
            // "<a", so each iteration advances and the loop always terminates even on unclosed
            // tags.
            pos1 = text.indexOf(A_START_TAG, pos3 != -1 ? pos3 + A_END_TAG.length() : (pos2 != -1 ? pos2 + 1 : pos1 + A_START_TAG.length()));
        }
        return null;
    }

    /**
     * Scans the <code>text</code> for links and converts their references in the <code>document</code> to HTML anchor edit links.
     *
     * @param text the text for which to convert links.
     * @param document the document containing links and link targets.
     *
     * @return the text with its links rewritten to point at their targets, or the unchanged text if conversion fails.
     */
    public static String convertToHtmlLinks(String text, Document document) {
        try {
            StringBuffer html = new StringBuffer();
            int pos = 0;
            int linkStartTagStart = text.indexOf(A_START_TAG, pos);
            while (linkStartTagStart != -1) {
                html.append(text.substring(pos, linkStartTagStart));
                int linkStartTagEnd = text.indexOf('>', linkStartTagStart);
                // A start tag with no closing '>' or "</a>" makes an index -1 and the substring
                // throws; the catch returns the input text unchanged.
                int linkEndTagStart = text.indexOf(A_END_TAG, linkStartTagEnd);
                String linkText = Html.htmlToPlain(text.substring(linkStartTagEnd + 1, linkEndTagStart));
                String attributes = text.substring(linkStartTagStart + 2, linkStartTagEnd);
                String typeName = null;
                int typeStart = attributes.indexOf(TYPE_ATTR_TAG);
                if (typeStart != -1) {
                    typeStart += TYPE_ATTR_TAG.length();
                    int typeEnd = attributes.indexOf("\"", typeStart);
                    typeName = attributes.substring(typeStart, typeEnd);
                }
                String ref = null;
                int hrefStart = attributes.indexOf(HREF_ATTR_TAG);
                if (hrefStart != -1) {
                    hrefStart += HREF_ATTR_TAG.length();
                    int hrefEnd = attributes.indexOf("\"", hrefStart);
                    ref = attributes.substring(hrefStart, hrefEnd);
                    // EXTERNAL hrefs keep their escaped form because getHtmlStartTag escapes the
                    // ref again; other refs are unescaped before lookup.
                    if (!Type.EXTERNAL.name().equals(typeName)) {
                        ref = Html.htmlToPlain(ref);
                    }
                }
                if (ref != null) {
                    Link link = new Link(typeName, ref, linkText);
                    DocumentSection documentSection = link.getDocumentSection(document);
                    if (documentSection != null) {
                        if (documentSection instanceof Study) {
                            Study study = (Study)documentSection;
                            // Resolved targets are rewritten to a "#" anchor on their unique id;
                            // sections and fields fall back to "#" plus the tag or field name;
                            // unresolved refs keep their original value.
                            link.setRef("#" + study.getUniqueId());
                        } else if (documentSection instanceof Reference) {
                            Reference reference = (Reference)documentSection;
                            link.setRef("#" + reference.getUniqueId());
                        } else if (documentSection instanceof AdditionalTable) {
                            AdditionalTable table = (AdditionalTable)documentSection;
                            link.setRef("#" + table.getUniqueId());
                        } else if (documentSection instanceof Outcome && document instanceof IntMetReview) {
                            Outcome outcome = (Outcome)documentSection;
                            link.setRef("#" + outcome.getUniqueId());
                        } else if (documentSection instanceof Test && document instanceof DiagnosticReview) {
                            Test test = (Test)documentSection;
                            link.setRef("#" + test.getUniqueId());
                        } else if (documentSection instanceof Figure) {
                            Figure figure = (Figure)documentSection;
                            link.setRef("#" + figure.getUniqueId());
                        } else if (documentSection instanceof FeedbackItem) {
                            FeedbackItem feedbackItem = (FeedbackItem)documentSection;
                            link.setRef("#" + feedbackItem.getUniqueId());
                        } else if (documentSection instanceof Appendix) {
                            Appendix appendix = (Appendix)documentSection;
                            link.setRef("#" + appendix.getUniqueId());
                        } else { // all other section types
                            link.setRef("#" + link.getRef());
                        }
                    } else {
                        DocumentField documentField = link.getDocumentField(document);
                        if (documentField != null) {
                            link.setRef("#" + link.getRef());
                        }
                    }
                    // Unresolvable links are still re-emitted through getHtmlLink, so the anchor
                    // is regenerated from type, ref and text rather than copied.
                    html.append(link.getHtmlLink());
                } else {
                    html.append(text.substring(linkStartTagStart, linkEndTagStart + A_END_TAG.length())); // copy a link without href as it is
                }
                pos = linkEndTagStart + A_END_TAG.length();
                linkStartTagStart = text.indexOf(A_START_TAG, pos);
            }
            html.append(text.substring(pos, text.length()));
            return html.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Returns all possible link targets within a given review sorted by the length of their link text from longest to shortest.
     *
     * @param document the document for which link targets should be returned.
     *
     * @return an ordered collection of links pointing to linkable document sections within the supplied document.
     */
    public static Collection<Link> getLinkList(Document document) {
        ArrayList<Link> links = new ArrayList<Link>();
        if (document instanceof Review) {
            Review review = (Review)document;
            for (Study study : review.getStudiesSection().getAllStudies()) { // add study linkable links
                links.add(new Link(study));
            }
            for (Reference reference : review.getAdditionalReferences().getAll()) { // add additional reference linkable links
                links.add(new Link(reference));
            }
            for (Reference reference : review.getOtherVersionsReferences().getAll()) { // add other version reference linkable links
                links.add(new Link(reference));
            }
            // SoF tables are iterated as AdditionalTable, so SofTable is assumed to be assignable
            // to it; new Link still picks the SOF branch because that instanceof test comes first.
            for (AdditionalTable sofTable : review.getSofTables().getAll()) { // add sof table linkable links
                links.add(new Link(sofTable));
            }
            for (AdditionalTable additionalTable : review.getAdditionalTables().getAll()) { // add additional table linkable links
                links.add(new Link(additionalTable));
            }
            if (review instanceof IntMetReview) {
                IntMetReview intMetReview = (IntMetReview)review;
                for (Comparison comparison : intMetReview.getAnalysesAndData().getComparisons()) { // add outcome linkable links
                    for (Outcome outcome : comparison.getOutcomes()) {
                        links.add(new Link(outcome));
                    }
                }
            } else if (review instanceof DiagnosticReview) {
                DiagnosticReview diagnosticReview = (DiagnosticReview)review;
                for (Test test : diagnosticReview.getAnalysesAndData().getTests().getAll()) { // add test linkable links
                    links.add(new Link(test));
                }
            } else if(review instanceof UmbrellaReview) {
                UmbrellaReview umbrellaReview = (UmbrellaReview)review;
                for (Reference reference : umbrellaReview.getIncludedReviews().getAll()) { // add included reviews reference linkable links
                    links.add(new Link(reference));
                }
                for (Reference reference : umbrellaReview.getExcludedReviews().getAll()) { // add excluded reviews reference linkable links
                    links.add(new Link(reference));
                }
            }
            for (Figure figure : review.getFigures().getAll()) { // add figure linkable links
                links.add(new Link(figure));
            }
            for (FeedbackItem feedbackItem : review.getFeedback().getAll()) { // add feedback item linkable links
                links.add(new Link(feedbackItem));
            }
            for (Appendix appendix : review.getAppendices().getAll()) { // add appendix linkable links
                links.add(new Link(appendix));
            }
        }
        // Longest text first, so a search over candidates can prefer, say, "Smith 2001a" over the
        // shorter "Smith 2001" that it contains.
        Collections.sort(links, new LinkLengthComparator()); // longest first
        return links;
    }

    /**
     * Finds all link candidates in the given text based on the possible links in the given <code>document</code>.
     *
     * @param text the text in which to search link candidates.
     * @param document the document which provides references (links) to possible link targets.
     *
     * @return the ordered collection (descending, longest to shortest normalised text) LinkSpan:s that corresponds to a found link target.
     */
    public static Collection<LinkSpan> findLinkCandidates(String text, Document document) {
        Collection<Link> links = getLinkList(document);
        return findLinkCandidates(text, links);
    }

    /**
     * Finds all link candidates in the given text based on the possible link texts in <code>links</code>.
     *
     * @param text the text in which to search link candidates.
     * @param links the links containing possible link texts to search for. Should contain longest text first if overlapping areas are wanted excluded.
     *
     * @return ArrayList of the ordered collection (descending, longest to shortest normalised text) LinkSpan:s that corresponds to a found link target.
     */
    public static ArrayList<LinkSpan> findLinkCandidates(String text, Collection<Link> links) {
        ArrayList<LinkSpan> linkSpans = new ArrayList<LinkSpan>();
        for (Link link : links) {
            String linkText = link.getHtmlText();
            int linkTextLength = linkText.length();
            // Texts of length 0 or 1 are skipped; an empty text would otherwise match at every
            // position.
            if (linkTextLength > 1) { // skip links with empty text or one character long text
                int pos = text.indexOf(linkText);
                while (pos != -1) {
                    int nextPos = pos + linkTextLength;
                    linkSpans.add(new LinkSpan(pos, nextPos, link));
                    // Searching resumes at the end of the match, so overlapping occurrences of the
                    // same text are not reported; overlaps between different links are kept.
                    pos = text.indexOf(linkText, nextPos);
                }
            }
        }
        return linkSpans;
    }

    /**
     * Returns an ArrayList of all linkable sections referred to in <code>text</code>.
     *
     * @param text the text from which the linkable references should be found.
     * @param document the document in which the documentsections should be found.
     *
     * @return an array list of linkable sections referred to by links in the <code>text</code> 
     */
    public static ArrayList<LinkableSection> getOrderedLinks(String text, Document document) {
        ArrayList<LinkableSection> links = new ArrayList<LinkableSection>();
        if (text != null) {
            int pos1 = text.indexOf(A_START_TAG, 0);
            while (pos1 != -1) {
                int pos2 = text.indexOf(">", pos1);
                if (pos2 != -1) {
                    int pos3 = text.indexOf(A_END_TAG, pos2);
                    if (pos3 != -1) {
                        String attributes = text.substring(pos1 + A_START_TAG.length(), pos2);
                        String href = null;
                        int pos4 = attributes.indexOf(HREF_ATTR_TAG);
                        if (pos4 != -1) {
                            int pos5 = attributes.indexOf("\"", pos4 + HREF_ATTR_TAG.length());
                            if (pos5 != -1) {
                                // The href is unescaped here before being used as a ref, unlike
                                // findLink which accepts either form.
                                href = Html.htmlToPlain(attributes.substring(pos4 + HREF_ATTR_TAG.length(), pos5), true, true);
                            }
                        }
                        String type = null;
                        pos4 = attributes.indexOf(TYPE_ATTR_TAG);
                        if (pos4 != -1) {
                            int pos5 = attributes.indexOf("\"", pos4 + TYPE_ATTR_TAG.length());
                            if (pos5 != -1) {
                                type = attributes.substring(pos4 + TYPE_ATTR_TAG.length(), pos5);
                            }
                        }
                        Link link = new Link(type, href, text.substring(pos2 + 1, pos3));
                        // External links are never resolved; internal ones are tried as sections
                        // first, then as fields, and dropped if neither matches.
                        if (link.getType() != Type.EXTERNAL) {
                            DocumentSection documentSection = link.getDocumentSection(document);
                            if (documentSection != null) {
                                links.add(documentSection);
                            } else {
                                DocumentField documentField = link.getDocumentField(document);
                                if (documentField != null) {
                                    links.add(documentField);
                                }
                            }
                        }
                        // Continue after this link's end tag; unclosed tags advance past '>' or
                        // "<a" so the scan cannot loop forever.
                        pos1 = text.indexOf(A_START_TAG, pos3 + A_END_TAG.length());
                    } else {
                        pos1 = text.indexOf(A_START_TAG, pos2 + 1);
                    }
                } else {
                    pos1 = text.indexOf(A_START_TAG, pos1 + A_START_TAG.length());
                }
            }
        }
        return links;
    }

    /**
     * Builds a readable list of the ids reported by the document's link check for the <code>linkableIdSection</code>.
     *
     * @param linkableIdSection the linkable to check.
     *
     * @return the distinct reported ids separated by ',' and a final 'and',
     *         or null if the check reports nothing for the <code>linkableIdSection</code>.
     */
    public static String getLinkError(LinkableIdSection linkableIdSection) {
        ArrayList<Integer> errorList = linkableIdSection.getDocument().isLinkOk(linkableIdSection); // Id check starting with linkableIdSection's id
        // The result is only used when its first entry is the section's own id; otherwise the
        // check is treated as having nothing to report.
        if (errorList != null && errorList.size() > 0 && errorList.get(0).intValue() == linkableIdSection.getId()) {
            errorList.remove(0); // remove first item, which is the linkableIdSection's own id
            // Removes later duplicates from the end backwards so earlier ids keep their first
            // position, e.g. [3, 5, 3, 7, 5] becomes [3, 5, 7].
            for (int pos = 0; pos < errorList.size(); pos++) { // remove double occurrences of each id
                for (int i = errorList.size() - 1; i > pos; i--) {
                    if (errorList.get(pos).equals(errorList.get(i))) {
                        errorList.remove(i);
                    }
                }
            }
            StringBuilder error = new StringBuilder();
            for (int i = 0; i < errorList.size(); i++) { // add remaining id:s separated by ',' except for the last which is separated by 'and'
                if (i > 0) {
                    // Yields e.g. "3, 5 and 7" for three ids, "3 and 5" for two and "3" for one;
                    // an empty list gives an empty string, not null.
                    error.append(i == errorList.size() - 1 ? " " + Application.getString("AND") + " " : ", ");
                }
                error.append(errorList.get(i));
            }
            return error.toString();
        }
        return null;
    }

    private static class LinkLengthComparator implements Comparator<Link> {
        public int compare(Link o1, Link o2) {
            // Descending by text length; every text must be non-null, which holds for links built
            // from the sections listed in getLinkList except an outcome without a comparison.
            return o2.getText().length() - o1.getText().length();
        }
    }
}
