package org.talrilix.revman5.document;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Stack;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Base64;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Xml;
import org.talrilix.revman5.utility.htmlparser.DocumentFieldParser;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class for parsing and serializing XML-based documents.
 */
public abstract class XmlDocument extends Document {

	/**
	 * DOM document.
	 */
	protected org.w3c.dom.Document document;

	/**
	 * XML parser for {@link DocumentField}s.
	 */
	protected DocumentFieldParser documentFieldParser;

	/**
	 * Creates an XML document.
	 */
	public XmlDocument(DocumentType type, File file, boolean addNewSections) {
		super(type, file, addNewSections);
	}

	/**
	 * Returns the XML document's XML schema path.
	 * 
	 * @return XML schema path, or null if no schema should be used
	 */
	public String getSchemaPath() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.Document#generate()
	 */
	public void generate() {
		super.generate();
		generateXmlDocument();
	}

	/**
	 * Creates a new XML document.
	 */
	public void generateXmlDocument() {
		document = Xml.create();

		if (document != null)
			documentFieldParser = new DocumentFieldParser(document);
	}

	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.Document#parse(byte[], boolean)
	 */
	public void parse(byte[] buffer, boolean validate) throws ParseException {
		System.currentTimeMillis();
		document = Xml.parse(buffer, validate, getSchemaPath());
	}

	/**
	 * Parses a {@link DocumentField} with the same tag as its child node.
	 * 
	 * @param documentField	{@link DocumentField} to parse
	 * @param parent	parent node
	 * @throws ParseException	Thrown if a parsing error occurs
	 * */
	protected void parseDocumentField(DocumentField documentField, Element parent) throws ParseException {
		parseDocumentField(documentField, parent, documentField.getStructure().getName());
	}

	/**
	 * Parses a {@link DocumentField}.
	 * 
	 * @param documentField	{@link DocumentField} to parse
	 * @param parent	parent node
	 * @param childTag	tag of {@link DocumentField}'s child node
	 * @throws ParseException	Thrown if a parsing error occurs
	 */
	protected void parseDocumentField(DocumentField documentField, Element parent, String childTag) throws ParseException {
		// With a null childTag the parent itself is the field's element; otherwise only the first
		// descendant with that tag is used, at any depth, and later matches are ignored.
		Element child = (Element)(childTag != null ? parent.getElementsByTagName(childTag).item(0) : parent);

		if (child != null) {
			preProcess(child);

			// Order matters: preProcess may alter the element before its contents are flattened,
			// and postProcess sees the flattened text together with the field type.
			String text = postProcess(parseMixedContents(child), documentField.getType());

			documentField.setText(text);

			parseNotes(child, documentField);
			parseModified(child, documentField);
		}
		else if (!documentField.isMandatory())
			documentField.setActivated(false);
	}

	/**
	 * Parses an element's mixed contents. This method assumes that the element's start and end tags
	 * should not be included in the result.
	 * 
	 * @param element	parent element
	 * @return String of mixed contents
	 */
	protected String parseMixedContents(Element element) {
		return parseMixedContents(element, false);
	}

	/**
	 * Parses an element's mixed contents. 
	 * 
	 * @param element	parent element
	 * @param includeSelf	true if own start and end tags should be added to result, false otherwise
	 * @return String of mixed contents
	 */
	protected String parseMixedContents(Element element, boolean includeSelf) {
		StringBuffer result = new StringBuffer();
		boolean parseChildNodes = true;

		if (includeSelf) {
			String token = parseStartElement(element);

			if (token != null)
				result.append(token);
			else
				parseChildNodes = false;
		}

		// A null start token from parseStartElement suppresses both the tag and everything inside
		// it, so a subclass can drop a whole subtree by returning null.
		if (parseChildNodes && element.hasChildNodes()) {
			NodeList children = element.getChildNodes();

			for (int i = 0; i < children.getLength() ; i ++) {
				Node child = children.item(i);

				// Only text and element nodes contribute; comments, processing instructions and
				// CDATA sections are skipped entirely.
				if (child.getNodeType() == Node.TEXT_NODE)
					result.append(parseText(child.getNodeValue(), element));
				else if (child.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element)child;

					// Elements with no children go through parseEmptyElement, which yields nothing
					// by default, so an empty element such as a line break disappears unless a
					// subclass overrides it.
					if (child.hasChildNodes())
						result.append(parseMixedContents(childElement,true));
					else
						result.append(parseEmptyElement(childElement));
				}
			}
		}

		// The end tag is appended even when the start tag was suppressed, unless parseEndElement
		// also returns null, so overrides should return null from both together.
		if (includeSelf) {
			String token = parseEndElement(element);

			if (token != null)
				result.append(token);
		}

		return result.toString();
	}

	/**
	 * Grants subclasses the ability to perform tasks on {@link Element}s before it is parsed.
	 * 
	 * @param element	{@link Element} to preprocess
	 */
	protected void preProcess(Element element) {}

	/**
	 * Parses an {@link Element}'s start tag.
	 * 
	 * @param element	{@link Element}'s whose start tag should be parsed
	 * @return parsed start tag as a String,  null if the start tag should not be included in the result
	 */
	protected String parseStartElement(Element element) {
		// Tag names are lower-cased and attributes dropped, so an upper-case element becomes an
		// attribute-free lower-case tag, as in HTML.
		return "<" + element.getNodeName().toLowerCase() + ">";
	}

	/**
	 * Parses an element's start tag with attributes and attribute values.
	 * 
	 * @param element	{@link Element}'s whose start tag should be parsed
	 * @param changeAttributeValueCase set to true if attribute values should be converted to lower case
	 * @return parsed start tag with attributes (and attribute values)
	 */
	protected String parseStartElementWithAttributes(Element element, boolean changeAttributeValueCase) {
		StringBuffer html = new StringBuffer();

		html.append("<").append(element.getNodeName().toLowerCase());

		// append all attributes and the appropriate values (in case they exist)
		NamedNodeMap attributes = element.getAttributes();

		for(int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);

			// Attribute values are appended without escaping, so a value containing a double quote
			// produces a broken tag.
			html.append(" ").append(attribute.getNodeName().toLowerCase()).append("=\"");

			if (changeAttributeValueCase)
				html.append(attribute.getNodeValue().toLowerCase());
			else 
				html.append(attribute.getNodeValue());

			html.append("\"");
		}

		html.append(">");

		return html.toString();
	}

	/**
	 * Parses an {@link Element}'s end tag.
	 * 
	 * @param element	{@link Element}'s whose end tag should be parsed
	 * @return parsed end tag as a String, or null if the end tag should not be included in the result
	 */
	protected String parseEndElement(Element element) {
		return "</" + element.getNodeName().toLowerCase() + ">";
	}

	/**
	 * Parses an empty {@link Element}.
	 * 
	 * @param element	empty {@link Element} to parse
	 * @return result String (empty by default)
	 */
	protected String parseEmptyElement(Element element) {
		return "";
	}

	/**
	 * Parses a text {@link Node}'s text content
	 * 
	 * @param text	String of text content
	 * @param parent parent {@link Element} to the {@link Node} to parse
	 * @return the parsed Text {@link Node}'s text content.
	 */
	protected String parseText(String text, Element parent) {
		return text;
	}

	/**
	 * Grants subclasses the ability to perform tasks on parsed {@link DocumentField}s after they
	 * are parsed.
	 * 
	 * @param text	{@link DocumentField}'s parsed text content
	 * @param type	{@link DocumentField.FieldType} of the {@link DocumentField} that was parsed
	 * @return the possibly modified text content String
	 */
	protected String postProcess(String text, DocumentField.FieldType type) {
		return text;
	}

	/**
	 * Parses the modified date and name attributes stored in an element if the given object uses them.
	 * 
	 * @param element	{@link Element} to read the attributes from
	 * @param section	object to set the last modified date and name for
	 * @throws ParseException If the attached {@link Modified} has an invalid name or date attribute
	 */
	protected void parseModified(Element element, MutableSection section) throws ParseException {
		parseModified(element, section, false);
	}

	/**
	 * Parses the modified date and name attributes stored in an element if the given object uses them.
	 * 
	 * @param element	{@link Element} to read the attributes from
	 * @param section	object to set the last modified date and name for
	 * @param useNoteAttributes	if set to true the modified date and name attributes of the notes field are used
	 * @throws ParseException If the attached {@link Modified} has an invalid name or date attribute
	 */
	private void parseModified(Element element, MutableSection section, boolean useNoteAttributes) throws ParseException {
		// Nothing is read unless the section uses modification data; an absent attribute comes
		// back from getAttribute as an empty string, not null.
		if (element != null && section != null && section.usesModified()) {
			Date modifiedDate = null;
			String modifiedAttr = element.getAttribute(useNoteAttributes ? "NOTES_MODIFIED" : "MODIFIED");

			// The date is parsed only if the attribute is non-empty, and an existing Modified
			// keeps its old date and name when the attributes are missing.
			if (modifiedAttr.length() > 0)
				modifiedDate = Formatting.parseXmlDate(modifiedAttr);

			String modifiedBy = element.getAttribute(useNoteAttributes ? "NOTES_MODIFIED_BY" : "MODIFIED_BY");

			Modified modified = section.getModified();

			if (modified != null) {
				if (modifiedDate != null)
					modified.setDate(modifiedDate);

				if (modifiedBy.length() > 0)
					modified.setName(modifiedBy);
			}
		}
	}

	/**
	 * Parses the notes stored in an element if the given object uses them.
	 * 
	 * @param element	{@link Element} to read the notes from
	 * @param section	object to set the notes for
	 * @throws ParseException If the note has an invalid name or date attribute
	 */
	protected void parseNotes(Element element, AnnotatedSection section) throws ParseException {
		if (element != null && section != null && section.usesNotes()) {
			section.setNotes(element.getAttribute("NOTES"));

			// The notes' own modification attributes are read only for sections that are also
			// MutableSection.
			if (section instanceof MutableSection)
				parseModified(element, (MutableSection)section, true);
		}
	}

	/**
	 * Parses a {@link DocumentDate} based on the value of its child node.
	 * 
	 * @param date	{@link DocumentDate} to parse
	 * @param parent	parent {@link Element} 
	 * @throws ParseException If the date is invalid or does not exist
	 */
	protected void parseDate(DocumentDate date, Element parent) throws ParseException {
		parseDate(date, parent, date.getStructure().getName());
	}

	/**
	 * Parses a {@link DocumentDate}.
	 * 
	 * @param date	{@link DocumentDate} to parse
	 * @param parent	parent {@link Element}
	 * @param tag	date node's tag
	 * @throws ParseException If the date is invalid or does not exist
	 */
	protected void parseDate(DocumentDate date, Element parent, String tag) throws ParseException {
		// Unlike a missing field, a missing date element is always an error, even for optional
		// dates.
		Element child = (tag != null ? (Element)parent.getElementsByTagName(tag).item(0) : parent);

		if (child != null) {
			// The date element is assumed to hold a DATE child; if it does not, the next line
			// fails.
			Element dateElement = (Element)child.getElementsByTagName("DATE").item(0);

			String dayStr = dateElement.getAttribute("DAY");
			String monthStr = dateElement.getAttribute("MONTH");
			String yearStr = dateElement.getAttribute("YEAR");

			// All three parts must be present or all absent; for example DAY="3" MONTH=""
			// YEAR="2001" is rejected as invalid.
			if (dayStr.length() > 0 && monthStr.length() > 0 && yearStr.length() > 0) {
				try {
					int day = Integer.parseInt(dayStr);
					int month = Integer.parseInt(monthStr);
					int year = Integer.parseInt(yearStr);

					// Years of 1900 or earlier are silently ignored and leave the date as it was,
					// while non-numeric values raise ParseException.
					if (year > 1900)
						date.setDate(day, month, year);
				} catch(NumberFormatException e) {
					throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"),date.getStructure().toString()));					
				}
			}
			else if (!(dayStr.length() == 0 && monthStr.length() == 0 && yearStr.length() == 0))
				throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"),date.getStructure().toString()));
			else
				date.setDate(null);// date is allowed to be empty
		}
		else
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_NOT_FOUND"),date.getStructure().toString()));
	}

	/**
	 * Parses an elements contents as Base64-encoded binary data.
	 * 
	 * @param element	parent {@link Element}
	 * @return decoded byte array or null if the first child node is not present or not a Text Node
	 */
	protected byte[] parseBase64(Element element) {
		// Only the first child is decoded, so the data must be one text node; if there are no
		// children or the first child is not text, the result is null.
		Node node = element.getChildNodes().item(0);

		if (node != null && node.getNodeType() == Node.TEXT_NODE)
			return Base64.decode(node.getNodeValue());

		return null;
	}

	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.Document#serialize(boolean)
	 */
	public synchronized byte[] serialize(boolean validate) throws SerializeException {
		return Xml.serialize(document, validate, getSchemaPath());
	}

	/**
	 * Serializes a Collection of {@link DocumentField}s into the DOM-tree. Inactivated fields with a
	 * {@link TextStructure} are skipped. The nesting of the {@link Element}s depends on the levels of the
	 * fields' structures and on their order in the Collection.
	 * <ol>
	 * <li>if field 1 has {@link TextStructure} level 1 and the following field 2 has level 2, field 2's {@link Element} will be
	 * added as a child to field 1's {@link Element}.
	 * <li>if field 1 has {@link TextStructure} level 3 and the following field 2 has level 1, field 2's {@link Element} will be
	 * added at level 1.
	 * </ol>
	 * 
	 * @param fields	Collection of {@link DocumentField}s to serialize
	 * @param parent	parent {@link Element}
	 * @throws SerializeException If an {@link IOException} occurs during the parsing process
	 */
	protected void serializeDocumentFields(Collection<DocumentField> fields, Element parent) throws SerializeException {
		// The stack keeps the parent of every open level; level tracks the depth of currentParent,
		// starting at 1 directly under parent.
		Stack<Element> parents = new Stack<Element>();
		Element currentParent = parent;
		Element oldParent = parent;
		int level = 1;

		for (DocumentField field : fields) {
			DocumentStructure structure = field.getStructure();

			// Inactive text fields are skipped before the nesting state is updated, so they do not
			// affect where the next field is placed.
			if (structure instanceof TextStructure && !field.isActivated())
				continue;

			Element newElement = document.createElement(field.getStructure().getName());

			// Going deeper adds only one level per field: a level-3 field after a level-1 field
			// becomes a child of the previous element at level 2, not level 3.
			if (structure.getLevel() > level) {
				parents.push(currentParent);
				currentParent = oldParent;
				level++;
			}
			else {
				// Going shallower pops one stack entry per level, so levels below 1 would pop an
				// empty stack and throw EmptyStackException.
				while (structure.getLevel() < level) {
					currentParent = parents.pop();
					level--;
				}
			}

			currentParent.appendChild(newElement);

			// Text is written only for structures that allow text and for non-empty fields, yet
			// the element itself is always created.
			if (!(structure instanceof TextStructure && !((TextStructure)structure).allowText()))
				if (!field.isEmpty()) {
					try {
						documentFieldParser.parse(field, newElement);
					} catch (IOException e) {
						throw new SerializeException("Error parsing documentField", e);

					}
				}

			serializeNotes(newElement, field);
			serializeModified(newElement, field);

			// The element just written becomes the parent for the next field if that field is one
			// level deeper.
			oldParent = newElement;
		}
	}

	/**
	 * Serializes a {@link DocumentField} to the DOM-tree.
	 * 
	 * @param documentField	{@link DocumentField} to serialize
	 * @param parent	parent {@link Element}
	 * @return result of the {@link DocumentFieldParser}, or false if the field is empty
	 * @throws SerializeException If an {@link IOException} occurs during the parsing process
	 */
	protected boolean serializeDocumentField(DocumentField documentField, Element parent) throws SerializeException {
		return serializeDocumentField(documentField, parent, documentField.getStructure().getName());
	}

	/**
	 * Serializes a {@link DocumentField}.
	 * 
	 * @param documentField	{@link DocumentField} to serialize
	 * @param parent	parent {@link Element}
	 * @param tag	{@link DocumentField}'s corresponding {@link Element}'s tag
	 * @return result of the {@link DocumentFieldParser}, or false if the field is empty
	 * @throws SerializeException If an {@link IOException} occurs during the parsing process
	 */
	protected boolean serializeDocumentField(DocumentField documentField, Element parent, String tag) throws SerializeException {
		// With a null tag the content is written straight into parent instead of a new child
		// element.
		if (tag != null)
			parent = (Element)parent.appendChild(document.createElement(tag));

		boolean result = false;

		if (!documentField.isEmpty()) {
			try {
				result = documentFieldParser.parse(documentField, parent);
			} catch(IOException e) {
				throw new SerializeException("Error paring documentField", e);
			}
		}

		serializeNotes(parent, documentField);
		serializeModified(parent, documentField);

		return result;
	}

	/**
	 * Serializes a {@link DocumentDate}. If the date has no structure, the DATE element is added
	 * directly to the parent.
	 * 
	 * @param date {@link DocumentDate} to serialize
	 * @param parent	parent {@link Element}
	 * @throws SerializeException
	 */
	protected void serializeDate(DocumentDate date, Element parent) throws SerializeException {
		// A date without a structure places DATE directly under parent.
		parent = (date.getStructure() != null ? ((Element)parent.appendChild(document.createElement(date.getStructure().getName()))) : parent);
		parent = (Element)parent.appendChild(document.createElement("DATE"));
		// Zero marks a missing part and becomes an empty attribute, which parseDate reads back as
		// an empty date when all three are zero.
		parent.setAttribute("DAY",(date.getDay() != 0 ? Integer.toString(date.getDay()) : ""));
		parent.setAttribute("MONTH",(date.getMonth() != 0 ? Integer.toString(date.getMonth()) : ""));
		parent.setAttribute("YEAR",(date.getYear() != 0 ? Integer.toString(date.getYear()) : ""));
	}

	/**
	 * Serializes the last modified date and name of an object as attributes of an {@link Element} if the given object uses them.
	 * 
	 * @param element	{@link Element} to set the attributes in
	 * @param section	object to get the date and name from
	 * @throws SerializeException If the attached {@link Modified} has a name or date that cannot be serialized
	 */
	protected void serializeModified(Element element, MutableSection section) throws SerializeException {
		serializeModified(element, section, false);
	}

	/**
	 * Serializes the last modified date and name of an object as attributes of an {@link Element} if the given object uses them.
	 * 
	 * @param element	{@link Element} to set the attributes in
	 * @param section	object to get the date and name from
	 * @param useNoteAttributes	if set to true the modified date and name attributes of the notes field are used
	 * @throws SerializeException If the attached {@link Modified} has a name or date that cannot be serialized
	 */
	protected void serializeModified(Element element, MutableSection section, boolean useNoteAttributes) throws SerializeException {
		if (section != null && section.usesModified()) {
			Modified modified = section.getModified();

			if (modified != null) {
				if (modified.getDate() != null)
					element.setAttribute(useNoteAttributes ? "NOTES_MODIFIED" : "MODIFIED", Formatting.xmlDate(modified.getDate()));

				if (modified.getName() != null)
					element.setAttribute(useNoteAttributes ? "NOTES_MODIFIED_BY" : "MODIFIED_BY", modified.getName());
			}
		}
	}

	/**
	 * Serializes the notes of an object as an attribute of an {@link Element} if the given object uses them.
	 * 
	 * @param element	{@link Element} to set the attribute in
	 * @param section	object to get the notes from
	 * @throws SerializeException If an object's note field cannot be serialized or if included note modification data cannot be serialized
	 */
	protected void serializeNotes(Element element, AnnotatedSection section) throws SerializeException {
		// Empty notes write neither the NOTES attribute nor the notes' modification data.
		if (section != null && section.usesNotes() && !section.getNotes().isEmpty()) {
			element.setAttribute("NOTES",section.getNotes().getText());

			if (section instanceof MutableSection)
				serializeModified(element, (MutableSection)section, true);
		}
	}

	/**
	 * Serializes binary data as Base64-encoded characters data in a parent {@link Element}.
	 * 
	 * @param parent	parent {@link Element} that will contain the data
	 * @param data	byte array with data to Base64-encode
	 */
	protected void serializeBase64(Element parent,byte[] data)  throws SerializeException {
		parent.appendChild(document.createTextNode(Base64.encode(data)));
	}
}
