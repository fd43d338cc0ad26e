/*
 * Models an UMBRELLA review whose evidence is a list of included and excluded reviews instead of
 * studies and analyses. The constructors swap the studies and analyses sections out of the
 * validated children for the reviews-and-references section. Parsing reads each part from the XML
 * DOM by tag name and resolves links last. Serialization rebuilds a fresh DOM in a fixed child
 * order. The title suffix ignores the stage.
 */
package org.talrilix.revman5.document.review;

import java.io.File;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.ReviewsAndReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.text.UmbMainText;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.htmlparser.ReviewFieldParser;
import org.w3c.dom.Element;

public class UmbrellaReview extends Review {
    public final static String SCHEMA_PATH = "xml/review-umb.xsd";

    private ReviewsAndReferences reviewsAndReferences;

    public UmbrellaReview(boolean generate) {
        super(Document.DocumentType.UMBRELLA, generate);
        // The base lists studiesAndReferences and analysesAndData among the validated children,
        // but an umbrella review has no such content, so both are removed and the reviews section
        // takes their place.
        validateableChildren.remove(studiesAndReferences);
        validateableChildren.remove(analysesAndData);
        validateableChildren.add(reviewsAndReferences);
    }

    public UmbrellaReview(File reviewFile) {
        super(Document.DocumentType.UMBRELLA, reviewFile, false);
        validateableChildren.remove(studiesAndReferences);
        validateableChildren.remove(analysesAndData);
        validateableChildren.add(reviewsAndReferences);
    }

    public String getSchemaPath() {
        return SCHEMA_PATH;
    }

    /**
     * reviewsAndReferences is created here, and every accessor below dereferences it, so those
     * accessors need generate() to have run or parsing to have filled the model first.
     */
    public void generate() {
        super.generate();
        mainText = new UmbMainText(this);
        reviewsAndReferences = new ReviewsAndReferences(this);
    }


    public ReviewsAndReferences getReviewsAndReferences() {
        return reviewsAndReferences;
    }

    public ReviewReferences getReviewReferences() {
        return reviewsAndReferences.getReviewReferences();
    }

    public References getIncludedReviews() {
        return getReviewReferences().getIncludedReviews();
    }

    public References getExcludedReviews() {
        return getReviewReferences().getExcludedReviews();
    }

    public OtherReferences getOtherReferences() {
        return reviewsAndReferences.getOtherReferences();
    }

    /**
     * Each part is looked up by tag name anywhere in the document, so the parse order need not
     * match the serialized order. Here reviews and references are read after the additional tables
     * but written before them.
     */
    protected void parseReview() throws ParseException {
        // parse all other elements
        Element root = document.getDocumentElement();
        parseRoot(root);
        parseCoverSheet();
        parseMainText();
        parseAdditionalTables();
        parseReviewsAndReferences();
        parseFigures();
        parseFeedback();
        parseAppendices();
        parseExtensions(null, (Element) document.getElementsByTagName("EXTENSIONS").item(0));
        parseNotes(root, this);
        parseModified(root, this);

        // parse links after all elements have been parsed
        parseLinks();
    }

    /**
     * When the document has no element with this tag, nothing below is parsed and the section
     * keeps whatever state it already had.
     */
    protected void parseReviewsAndReferences() throws ParseException {
        Element reviewsAndReferencesElement = (Element) document.getElementsByTagName(reviewsAndReferences.getTag()).item(0);
        if (reviewsAndReferencesElement != null) {
            parseReviewsReferences();
            parseOtherReferences();
            parseNotes(reviewsAndReferencesElement, reviewsAndReferences);
            parseModified(reviewsAndReferencesElement, reviewsAndReferences);
        }
    }

    /**
     * The included and excluded lists are found with document-wide getElementsByTagName, not
     * inside reviewReferencesElement. The first element with each tag in document order is used,
     * and notes and the modification data are then read from the enclosing element.
     */
    protected void parseReviewsReferences() throws ParseException {
        ReviewReferences reviewReferences = getReviewReferences();
        Element reviewReferencesElement = (Element) document.getElementsByTagName(reviewReferences.getTag()).item(0);
        if (reviewReferencesElement != null) {
            parseReferences((Element) document.getElementsByTagName(getIncludedReviews().getTag()).item(0), getIncludedReviews(), false);
            parseReferences((Element) document.getElementsByTagName(getExcludedReviews().getTag()).item(0), getExcludedReviews(), false);
            parseNotes(reviewReferencesElement, reviewReferences);
            parseModified(reviewReferencesElement, reviewReferences);
        }
    }

    /**
     * Builds a fresh DOM with a root of TALRILIX_REVIEW. The order of the serialize calls sets the
     * child element order, which the umbrella schema presumably validates.
     */
    public org.w3c.dom.Document serializeToDOM() throws SerializeException {
        // The parser is created over the new document before any section is written, and the root
        // is appended before any child. Each serialize call appends in turn, so their order fixes
        // the element order in the output.
        super.generateXmlDocument();
        documentFieldParser = new ReviewFieldParser(document, this);
        Element root = (Element) document.appendChild(document.createElement("TALRILIX_REVIEW"));
        serializeRoot(root);
        serializeCoverSheet(root);
        serializeMainText(root);
        serializeReviewsAndReferences(root);
        serializeAdditionalTables(root);
        serializeFigures(root);
        serializeFeedback(root);
        serializeAppendices(root);
        serializeExtensions(root);
        return document;
    }

    /**
     * The container element is appended first. Review references, other references, notes and the
     * modification data then become its children in exactly that order.
     */
    protected void serializeReviewsAndReferences(Element parent) throws SerializeException {
        Element reviewsAndReferencesElement = (Element) parent.appendChild(document.createElement(reviewsAndReferences.getTag()));
        serializeReviewReferences(reviewsAndReferencesElement);
        serializeOtherReferences(reviewsAndReferencesElement);
        serializeNotes(reviewsAndReferencesElement, reviewsAndReferences);
        serializeModified(reviewsAndReferencesElement, reviewsAndReferences);
    }

    protected void serializeReviewReferences(Element parent) throws SerializeException {
        ReviewReferences reviewReferences = getReviewReferences();
        Element reviewReferencesElement = (Element) parent.appendChild(document.createElement(reviewReferences.getTag()));
        // Included reviews are written before excluded reviews, and both go inside the
        // review-references element.
        serializeReferences(reviewReferencesElement, reviewReferences.getIncludedReviews());
        serializeReferences(reviewReferencesElement, reviewReferences.getExcludedReviews());
        serializeNotes(reviewReferencesElement, reviewReferences);
        serializeModified(reviewReferencesElement, reviewReferences);
    }

    /**
     * Null is passed because the umbrella suffix below never reads the stage.
     */
    public String getPrismaSuffix() {
        return getPrismaSuffix(null);
    }

    /**
     * The stage argument is ignored. With usePrismaTitle off the result is empty; otherwise
     * NON_TALRILIX_MODE picks the generic or branded "(overview)" wording.
     */
    public String getPrismaSuffix(Review.Stage stage) {
        if (usePrismaTitle) {
            if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
                return ": Systematic review (overview)";
            } else {
                return ": Talrilix systematic review (overview)";
            }
        } else {
            return "";
        }
    }
}
