/*
 * Parses study-exchange XML text into a list of ImportStudy objects, each wrapping a Study with
 * its identifiers, references, characteristics, notes and modification data. The constructor
 * encodes the text as UTF-8 and calls parse, which has the base class build a DOM tree and then
 * runs parseDocument with listener notification switched off. parseDocument walks every STUDY
 * element through parseStudy, which in turn calls the reference, identifier, characteristics,
 * notes and modified parsers on the matching child elements. Notes are read only when the
 * constructor flag asks for them. Once parsing ends, the DOM is dropped and only the studies
 * remain.
 */
package org.talrilix.revman5.utility.studyformat;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.AnnotatedSection;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.XmlDocument;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StudyDocument extends XmlDocument {

    public static final String SCHEMA_PATH = "xml/study_exchange.xsd";

    /**
     * UTF-8 bytes of the XML text given to the constructor; they are the input to parse.
     */
    private byte[] file;

    private boolean parseNotes;
    /**
     * Filled by parseDocument in document order; each parseDocument call starts a new vector.
     */
    private Vector<ImportStudy> studies;

    /**
     * Creates a instance of StudyDocument.
     *
     * @param file the XML content to parse
     * @param parseNotes flag tells parser whether &lt;NOTE&gt; elements are parsed
     */
    public StudyDocument(String file, boolean parseNotes) throws ParseException {
        super(Document.DocumentType.GENERIC, null, false);
        try {
            this.parseNotes = parseNotes;
            // UTF-8 is a charset that every Java platform must support, so the catch below is not
            // reached in practice.
            this.file = file.getBytes("UTF-8");
            parse(this.file);
        } catch (UnsupportedEncodingException uee) {
        }
    }

    /**
     * Returns all studies which were found by this document.
     */
    public Vector<ImportStudy> getStudies() {
        // Returns the live vector, so changes a caller makes are seen by later callers.
        return studies;
    }

    @Override
    public String getSchemaPath() {
        return SCHEMA_PATH;
    }

    private void parse(byte[] buffer) throws ParseException {
        System.currentTimeMillis();
        // The base parser builds the DOM into the inherited document field, which parseDocument
        // reads next.
        super.parse(buffer, true);

        // Sections created while parsing would otherwise notify listeners; the finally block turns
        // notification back on even when a ParseException escapes.
        setNotifyListeners(false);
        try {
            System.currentTimeMillis();
            parseDocument();
        } finally {
            setNotifyListeners(true);
            // The DOM tree is released once the studies have been extracted, so parseDocument only
            // works while parse is running.
            document = null;
        }
    }

    protected void parseDocument() throws ParseException {
        studies = new Vector<ImportStudy>();
        Element root = document.getDocumentElement();
        parseMetadata(root);
        parseStudies(root);
    }

    /**
     * Empty hook; metadata is ignored here, but a subclass can read it from the root before the
     * studies are parsed.
     */
    protected void parseMetadata(Element root) throws ParseException {
    }

    protected void parseStudies(Element root) throws ParseException {
        // getElementsByTagName returns STUDY elements at any depth below the root, in document
        // order.
        NodeList studyElements = root.getElementsByTagName("STUDY");
        for (int i = 0; i < studyElements.getLength(); i++) {
            Element studyElement = (Element) studyElements.item(i);
            parseStudy(studyElement);
        }
    }

    protected void parseStudy(Element studyElement) throws ParseException {

        // A DOM getAttribute returns an empty string, not null, when the attribute is missing.
        String id = studyElement.getAttribute("NAME");
        // Enum valueOf throws IllegalArgumentException rather than ParseException when DATA_SOURCE
        // is missing or names no constant.
        Study.DataSource dataSource = Study.DataSource.valueOf(studyElement.getAttribute("DATA_SOURCE"));
        String year = studyElement.getAttribute("YEAR");

        Study study = new Study(null, id, dataSource, year);

        NodeList identifiersElements = studyElement.getElementsByTagName("IDENTIFIERS");
        for (int i = 0; i < identifiersElements.getLength(); i++) {
            Element element = (Element) identifiersElements.item(i);
            // getElementsByTagName also finds IDENTIFIERS nested inside REFERENCE elements, so
            // only a direct child of the study counts, and only the first one.
            if (element.getParentNode() == studyElement) {
                parseIdentifiers(element, study.getIdentifiers());
                break;
            }
        }

        ImportStudy importStudy = null;
        String sectionName = studyElement.getAttribute("SECTION");
        // With no SECTION attribute the value is the empty string, and the study is built without
        // a section.
        if ((sectionName != null) && (sectionName.length() > 0)) {
            Studies.Section section = Studies.Section.findByName(sectionName);
            if (section == null) {
                // A section name that Studies.Section does not know stops the whole parse with a
                // message that names the study and the section.
                throw new ParseException(Formatting.formatMessage(Application.getString("ERR_UNKNOWN_SECTION"),
                        new String[]{study.toString(), sectionName}));
            }
            importStudy = new ImportStudy(study, section);
        } else {
            importStudy = new ImportStudy(study);
        }

        // Passing true makes every reference of a study get a null id instead of its NAME
        // attribute.
        parseReferences(studyElement, study.getReferences(), true);

        NodeList characteristicElements = studyElement.getElementsByTagName("CHARACTERISTICS");
        // If several CHARACTERISTICS elements exist anywhere under the study, the last one in
        // document order is used.
        if (characteristicElements.getLength() > 0)
            parseCharacteristics((Element) characteristicElements.item(characteristicElements.getLength() - 1),
                    importStudy);

        //parse notes of this study
        parseNotes(studyElement, study);

        //parse modified information of this study
        parseModified(studyElement, study);

        // The study is added only after all its parts were parsed, so a study whose parsing throws
        // is never in the list.
        studies.add(importStudy);
    }

    /**
     * Writes each attribute as a leading space plus name="value"; for example TYPE and X give '
     * TYPE="X"'.
     */
    private void appendAttributes(Node node, StringBuffer html) {

        NamedNodeMap attr = node.getAttributes();
        if (attr != null) {
            for (int i = 0; i < attr.getLength(); i++) {
                Node entry = attr.item(i);
                if (entry.getNodeType() == Node.ATTRIBUTE_NODE) {
                    html.append(' ');
                    html.append(entry.getNodeName());
                    html.append("=\"");
                    html.append(entry.getNodeValue());
                    html.append('\"');
                }
            }
        }
    }

    /**
     * Replaces the three markup characters with entities; for example "a<b & c" becomes "a&lt;b
     * &amp; c".
     */
    private static String escapeText(String text) {
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                escaped.append("&lt;");
            } else if (c == '>') {
                escaped.append("&gt;");
            } else if (c == '&') {
                escaped.append("&amp;");
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Rebuilds an element as markup, recursing through its children, so <I>x<B>y</B></I> is
     * written back as the same string. Only text and element nodes are written; other node types,
     * such as comments, are skipped. An empty element is written as an open tag followed by a
     * close tag.
     */
    private void appendNode(Node node, StringBuffer html) {

        if (node != null) {

            if (node.getNodeType() == Node.TEXT_NODE) {
                // Text keeps its whitespace, so "a <b>b</b> c" stays as it is; markup characters
                // are escaped.
                html.append(escapeText(node.getNodeValue()));
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                html.append('<');
                html.append(node.getNodeName());

                appendAttributes(node, html);

                html.append('>');

                NodeList children = node.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node child = children.item(i);
                    appendNode(child, html);
                }

                html.append('<');
                html.append('/');
                html.append(node.getNodeName());
                html.append('>');
            }
        }
    }

    /**
     * Returns the inner markup of a node, without the node's own tags.
     */
    private String getChildrenAsHtml(Node node) {
        StringBuffer htmlResult = new StringBuffer();

        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            appendNode(child, htmlResult);
        }

        return htmlResult.toString();
    }

    /**
     * Stores each direct element child under its tag name with its inner markup as the value; for
     * example <METHODS>Random<I>ised</I></METHODS> adds "METHODS" with "Random<I>ised</I>".
     */
    protected void parseCharacteristics(Element characteristicElement, ImportStudy importStudy)
            throws ParseException {

        NodeList children = characteristicElement.getChildNodes();

        if (children.getLength() > 0) {
            for (int i = 0; i < children.getLength(); i++) {

                Node node = children.item(i);

                //only parse nodes which are not a text node
                //whitespace and stuff like that are not interesting
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    importStudy.addCharacteristics(node.getNodeName(), getChildrenAsHtml(node));
                }
            }
        }
    }

    /**
     * Takes every REFERENCE element below the study, at any depth, then notes and modification
     * data for the references section.
     */
    protected void parseReferences(Element studyElement, References references, boolean study)
            throws ParseException {
        if (studyElement == null)
            return;

        NodeList referenceElements = studyElement.getElementsByTagName("REFERENCE");
        for (int i = 0; i < referenceElements.getLength(); i++) {
            Element referenceElement = (Element) referenceElements.item(i);
            references.addReference(parseReference(referenceElement, references, study));
        }

        //parse notes which belong to the reference section of the study
        parseNotes(studyElement, references);

        //parse modified info of references as well
        parseModified(studyElement, references);
    }

    protected Reference parseReference(Element referenceElement, ReviewSection parent, boolean study)
            throws ParseException {
        // Study references have no id; references outside a study take their NAME attribute.
        String id = (study) ?  null : referenceElement.getAttribute("NAME");
        Reference.Type type = Reference.Type.valueOf(referenceElement.getAttribute("TYPE"));
        // Only the exact value "YES" marks a reference as primary; a missing attribute or "yes"
        // gives false.
        boolean primary = "YES".equals(referenceElement.getAttribute("PRIMARY"));
        Reference reference = new Reference(parent, id, type, primary);
        // Each field that the new Reference defines is filled from the element by the inherited
        // field parser.
        for (ReviewField field : reference.getFields()) {
            parseDocumentField(field, referenceElement);
        }

        // Only the first IDENTIFIERS element that is a direct child of this reference is read.
        NodeList identifiersElements = referenceElement.getElementsByTagName("IDENTIFIERS");
        for (int i = 0; i < identifiersElements.getLength(); i++) {
            Element element = (Element) identifiersElements.item(i);
            if (element.getParentNode() == referenceElement) {
                parseIdentifiers(element, reference.getIdentifiers());
                break;
            }
        }

        //parse notes which belong to a specific reference
        parseNotes(referenceElement, reference);

        parseModified(referenceElement, reference);

        return reference;
    }

    /**
     * Adds every IDENTIFIER element below the section element, then reads the notes and
     * modification data of the section.
     */
    protected void parseIdentifiers(Element identifiersElement, Identifiers identifiers)
            throws ParseException {
        NodeList identifierElements = identifiersElement.getElementsByTagName("IDENTIFIER");
        for (int i = 0; i < identifierElements.getLength(); i++) {
            Element identifierElement = (Element) identifierElements.item(i);
            parseIdentifier(identifierElement, identifiers);
        }

        //parse notes of the identifier section referenced
        parseNotes(identifiersElement, identifiers);

        //parse modified data of the identifier section referenced
        parseModified(identifiersElement, identifiers);
    }

    protected void parseIdentifier(Element identifierElement, Identifiers identifiers)
            throws ParseException {
        Identifier.Type type = Identifier.Type.valueOf(identifierElement.getAttribute("TYPE"));
        String otherType = identifierElement.getAttribute("OTHERTYPE");
        String value = identifierElement.getAttribute("VALUE");
        // A missing or empty OTHERTYPE is stored as null rather than as an empty string.
        Identifier identifier = new Identifier(identifiers, type, (otherType.length() > 0) ? otherType : null,
                value);
        identifiers.addIdentifier(identifier);

        //parse notes which belong to a specific identifier
        parseNotes(identifierElement, identifier);

        //parse modified element
        parseModified(identifierElement, identifier);
    }

    /**
     * Parses notes only if notes should be parsed.
     */
    @Override
    protected void parseNotes(Element element, AnnotatedSection section) throws ParseException {
        // Whatever the base class does with notes is skipped when the constructor flag is false.
        if (parseNotes) {
            super.parseNotes(element, section);
        }
    }

    @Override
    protected String parseText(String text, Element parent) {
        // Text handed to this hook by the base parser is turned into HTML with Html.plainToHtml
        // before it is stored.
        return Html.plainToHtml(text);
    }
}
