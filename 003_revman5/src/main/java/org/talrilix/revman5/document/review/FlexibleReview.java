package org.talrilix.revman5.document.review;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.text.FlexBodyText;
import org.talrilix.revman5.document.review.reviewsection.text.FlexMainText;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Flexible review document.
 */
public class FlexibleReview extends IntMetReview {

	/**
	 * XML schema path for flexible reviews
	 */
	public static final String SCHEMA_PATH = "xml/review-flx.xsd";

	/**
	 * ReviewType sub-type (FLEXIBLE only).
	 */
	protected String subType;

	/**
	 * Document tags (FLEXIBLE only).
	 */
	protected String tags;

	/**
	 * Creates a flexible review document.
	 * 
	 * @param generate	indicates whether
	 * 					DocumentFields should be generated	 
	 * @param subType	flexible review subtype
	 */
	public FlexibleReview(boolean generate,String subType) {
		super(Document.DocumentType.FLEXIBLE, generate);
		this.subType = subType;
		// Apply subtype template to the body sections
		((FlexMainText) mainText).applySubTypeTemplate();
	}

	/**
	 * Loads a flexible review document.
	 * 
	 * @param file	file to load data from
	 */
	public FlexibleReview(File file) {
		super(Document.DocumentType.FLEXIBLE,file);
	}

	/**
	 * Returns the flexible review subtype.
	 * 
	 * @return review subtype
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * Sets the flexible review subtype.
	 * 
	 * @param subType	review subtype
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Returns the document's tags if present.
	 * 
	 * @return tags text
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * Sets the document's tags.
	 * 
	 * @param tags	tags
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Returns the XML schema path. 
	 * 
	 * @return XML schema path
	 */
	public String getSchemaPath() {
		return SCHEMA_PATH;
	}

	/**
	 * @see org.talrilix.revman5.document.XmlDocument#generate()
	 */
	public void generate() {
		super.generate();
		mainText = new FlexMainText(this);
	}

	/**
	 * Returns the complete PRISMA flow diagram title suffix.
	 * 
	 * @return title suffix
	 */
	public String getPrismaSuffix() {
		return getPrismaSuffix(getStage());
	}

	/**
	 * Returns the complete PRISMA flow diagram title suffix for the given stage.
	 * 
	 * @param stage review stage
	 * @return title suffix
	 */
	public String getPrismaSuffix(Review.Stage stage) {
		if (usePrismaTitle) {
			if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
				if (stage == Review.Stage.REVIEW)
					return ": Systematic review";
				else
					return ": Systematic review (protocol)";
			} else {
				if (stage == Review.Stage.REVIEW)
					return ": Talrilix systematic review";
				else
					return ": Talrilix systematic review (protocol)";
			}
		}
		else
			return "";
	}

	/**
	 * Returns the String representation of a flexible {@link Review} document,
	 * followed by its subtype if present.
	 * 
	 * @return String title
	 */
	public String toString() {
		return super.toString() + (getSubType() != null ? (" (" + getSubType() + ")") : "");
	}

	/**
	 * Extends {@link IntMetReview}#parseRoot() with the parsing of REVMAN attributes.
	 * 
	 * @see IntMetReview#parseRoot(Element)
	 */
	protected void parseRoot(Element root) throws ParseException {
		// Subtype and tags are set before the rest of the root is parsed; a missing attribute
		// becomes an empty string, not null.
		setSubType(root.getAttribute("SUBTYPE"));
		setTags(root.getAttribute("TAGS"));
		super.parseRoot(root);
	}

	/**
	 * Parses the body text of a flexible review document.
	 */
	protected void parseBody(Element mainText) throws ParseException {
		FlexBodyText body = (FlexBodyText) getBodyText();
		Element bodyElement = (Element) mainText.getElementsByTagName(body.getTag()).item(0);

		if (bodyElement != null) {
			// Copy the fields, as parsing may add user-defined fields to the body
			DocumentField[] textSections = body.getFields().toArray(new DocumentField[body.getFields().size()]);
			for (DocumentField documentField : textSections) {
				//Parse parent documentField
				parseFlexibleBodyDocumentField(documentField, bodyElement, documentField.getStructure().getName());	    	    
			}

			// Parse notes and last modified date
			parseNotes(bodyElement, body);
			parseModified(bodyElement, body);
		}
	}

	/**
	 * Parse the content of a body section possibly adding any user-defined parts.
	 * The order in which {@link Element}s are added depends on the position of user-defined section
	 * headings in the text.
	 * 
	 * @param documentField	{@link DocumentField} to parse
	 * @param parent	parent {@link Element}
	 * @param childTag String containing the tag contents
	 * @throws ParseException
	 */
	protected void parseFlexibleBodyDocumentField(DocumentField documentField, Element parent, String childTag) throws ParseException {
		Element child = (Element)(childTag != null ? parent.getElementsByTagName(childTag).item(0) : parent);

		if (child != null) {
			ArrayList<String[]> chunks = new ArrayList<String[]>();
			StringBuffer sb = new StringBuffer();
			parseMixedContents(chunks, sb, child, false);
			// Set the text of the last chunk
			// If there are no other chunks we add the entire string
			// as text of the parent document
			if (chunks.isEmpty()) {
				documentField.setText(sb.toString());
			}
			else {
				// The text after the last fixed heading belongs to the last chunk, and the first
				// chunk holds the text before the first heading, which stays in the parent field.
				chunks.get(chunks.size() - 1)[3] = sb.toString();
				// Set the text and remove the first chunk 
				documentField.setText(chunks.get(0)[3]);
				chunks.remove(0);
				FlexBodyText body = (FlexBodyText) getBodyText();
				for (String[] chunk : chunks) {
					try {
						// Each chunk is {level, title, formatting, text}; level and title are
						// required, and empty formatting means BODY_TEXT.
						if (chunk != null && chunk.length == 4 && chunk[0] != null && !chunk[0].isEmpty() &&
								chunk[1] != null && !chunk[1].isEmpty() && chunk[3] != null) {
							int level = Integer.parseInt(chunk[0]);
							// An unknown formatting name makes valueOf throw
							// IllegalArgumentException, which is not caught here.
							DocumentField.FieldType fieldType = 
									(chunk[2] == null || chunk[2].isEmpty()) ? 
											DocumentField.FieldType.BODY_TEXT : 
												DocumentField.FieldType.valueOf(chunk[2]);
									ReviewField reviewField = body.getFullReviewField(
											fieldType, chunk[1], level, chunk[3]);
									body.addAsLastChildTo(reviewField, documentField);
						} else {
							throw new ParseException("User defined section not properly formatted: " + childTag);
						}
					} catch (NumberFormatException nfe) {
						// Should not happen but....
						throw new ParseException("Unable to convert number (level) in subsection: " + childTag, nfe);
					}
				}

			}

			parseNotes(child, documentField);
			parseModified(child, documentField);
		} else if (!documentField.isMandatory())
			documentField.setActivated(false);
	}

	/**
	 * Parses an element's mixed contents, splitting it into chunks at fixed headings.
	 * 
	 * @param chunks	collected chunks of text (level, title, formatting, text)
	 * @param result parsed text
	 * @param element parent {@link Element}
	 * @param includeSelf	true if own start and end tags should be added to result, false otherwise
	 */
	protected void parseMixedContents(ArrayList<String[]> chunks, StringBuffer result,  Element element, boolean includeSelf) {
		boolean parseChildNodes = true;
		if (includeSelf) {
			String token = parseStartElement(element);
			if (token != null)
				result.append(token);
			else
				parseChildNodes = false;
		}
		if (parseChildNodes && element.hasChildNodes()) {
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength() ; i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.TEXT_NODE)
					result.append(parseText(child.getNodeValue(), element));
				else if (child.getNodeType() == Node.ELEMENT_NODE) {

					Element childElement = (Element)child;
					String childElementName = childElement.getTagName();

					// Only HEADING elements with FIXED="YES" split the text; other headings are
					// kept inline as ordinary content.
					if (childElementName.equals("HEADING") && "YES".equals(childElement.getAttribute("FIXED"))) {
						if (chunks.isEmpty()) {
							// On the first fixed heading, the text gathered so far becomes a
							// placeholder chunk for the parent field; its level, title and type
							// values are never used.
							chunks.add(new String[] {"0", "title", "type", result.toString()});
						} else {
							chunks.get(chunks.size() - 1)[3] = result.toString();
						}
						String level = childElement.getAttribute("LEVEL");
						// The heading's inner markup becomes the title, and the heading tags
						// themselves are left out of the text.
						String title = parseMixedContents(childElement, false);
						String formatting = ((Element) childElement.getParentNode()).getAttribute("FORMATTING_OPTIONS");
						chunks.add(new String[] {level, title, formatting, null});
						// The buffer is cleared so it collects only the text that belongs to the
						// new heading; any start tags of open enclosing elements stay in the
						// earlier chunk.
						result.setLength(0);
					} else {
						if (child.hasChildNodes())
							parseMixedContents(chunks, result, childElement, true);
						else
							result.append(parseEmptyElement(childElement));
					}
				}
			}
		}
		if (includeSelf) {
			String token = parseEndElement(element);
			if (token != null)
				result.append(token);
		}
	}

	/**
	 * Extends {@link IntMetReview}#parseUserDefinedCharacteristics() with the characteristics fields 4 etc.
	 * 
	 * @see IntMetReview#parseUserDefinedCharacteristics(Characteristics characteristics, Element characteristicsSectionElement)
	 */
	protected void parseUserDefinedCharacteristics(Characteristics characteristics, Element characteristicsSectionElement) {
		super.parseUserDefinedCharacteristics(characteristics, characteristicsSectionElement);

		// flexible reviews have the extra user-defined fields 4 to 8
		characteristics.setUserDef4Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_4_ENABLED")));
		characteristics.setUserDef5Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_5_ENABLED")));
		characteristics.setUserDef6Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_6_ENABLED")));
		characteristics.setUserDef7Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_7_ENABLED")));
		characteristics.setUserDef8Enabled("YES".equals(characteristicsSectionElement.getAttribute("USER_DEF_8_ENABLED")));

		if (characteristics.isUserDef4Enabled())
			characteristics.setUserDef4Name(characteristicsSectionElement.getAttribute("USER_DEF_4_NAME"));

		if (characteristics.isUserDef5Enabled())
			characteristics.setUserDef5Name(characteristicsSectionElement.getAttribute("USER_DEF_5_NAME"));

		if (characteristics.isUserDef6Enabled())
			characteristics.setUserDef6Name(characteristicsSectionElement.getAttribute("USER_DEF_6_NAME"));

		if (characteristics.isUserDef7Enabled())
			characteristics.setUserDef7Name(characteristicsSectionElement.getAttribute("USER_DEF_7_NAME"));

		if (characteristics.isUserDef8Enabled())
			characteristics.setUserDef8Name(characteristicsSectionElement.getAttribute("USER_DEF_8_NAME"));
	}

	/**
	 * Extends {@link IntMetReview#serializeRoot} with the serialization of additional REVMAN attributes.
	 * 
	 * @see IntMetReview#serializeRoot
	 */
	protected void serializeRoot(Element root) throws SerializeException {
		// Attributes are written before super adds its own to the root element.
		root.setAttribute("SUBTYPE", getSubType());
		root.setAttribute("TAGS", getTags());
		super.serializeRoot(root);
	}

	/**
	 * Serializes the body table of a flexible review document.
	 */
	protected void serializeBody(Element parent) throws SerializeException {
		FlexBodyText body = (FlexBodyText) getBodyText();
		Element bodyElement = (Element)parent.appendChild(document.createElement(body.getTag()));
		TextStructure[] structures = body.getStructure();
		for (TextStructure structure:structures) {
			DocumentField field = body.getField(structure);
			//Serialize parent documentField
			serializeFlexibleBodyDocumentField(field, bodyElement);
		}
		// Serialize notes
		serializeNotes(bodyElement, body);
		serializeModified(bodyElement, body);
	}

	/**
	 * Serialize the content of a body section and include any user-defined parts.
	 * @param parentField	{@link DocumentField} to serialize
	 * @param parent parent Element
	 * @throws SerializeException
	 */
	protected void serializeFlexibleBodyDocumentField(DocumentField parentField, Element parent) throws SerializeException {
		FlexBodyText body = (FlexBodyText) getBodyText();
		// Children are written back as fixed headings within a single element, the same form
		// parseFlexibleBodyDocumentField splits on, so a save followed by a load gives back the
		// same sections.
		Vector<DocumentField> childFields = body.getChildFields(parentField, true);
		StringBuffer sb = new StringBuffer();
		// Prepend parent document field to string buffer
		sb.append(parentField.getText());
		if (childFields != null) {
			for (DocumentField childField : childFields) {
				// The heading level follows the structure level, and the heading title is the
				// structure's toString, which parsing then uses as the title.
				HTML.Tag tag = Html.getHeadingTag(childField.getStructure().getLevel());
				sb.append(Html.tag(tag, "FIXED=\"YES\"" + 
						(childField.getType() != DocumentField.FieldType.BODY_TEXT ? 
								" FORMATTING_OPTIONS=\"" + childField.getType() + "\"" : "")));
				sb.append(childField.getStructure().toString());
				sb.append(Html.endTag(tag));
				sb.append(childField.getText());
			}
		}
		Element newElement = document.createElement(parentField.getStructure().getName());
		parent.appendChild(newElement);
		try {
			documentFieldParser.parse(parentField, newElement, sb.toString());
		} catch(IOException e) {
			throw new SerializeException("Error parsing documentField", e);
		}
		serializeNotes(newElement, parentField);
		serializeModified(newElement, parentField);
	}

	/**
	 * Extends {@link IntMetReview#serializeUserDefinedCharacteristics} with the characteristics fields 4 etc.
	 * 
	 * @see IntMetReview#serializeUserDefinedCharacteristics(Characteristics, Element)
	 */
	protected void serializeUserDefinedCharacteristics(Characteristics characteristics, Element characteristicsSectionElement) {
		super.serializeUserDefinedCharacteristics(characteristics, characteristicsSectionElement);

		// flexible reviews have the extra user-defined fields 4 to 8
		characteristicsSectionElement.setAttribute("USER_DEF_4_ENABLED", characteristics.isUserDef4Enabled() ? "YES" : "NO");
		characteristicsSectionElement.setAttribute("USER_DEF_5_ENABLED", characteristics.isUserDef5Enabled() ? "YES" : "NO");
		characteristicsSectionElement.setAttribute("USER_DEF_6_ENABLED", characteristics.isUserDef6Enabled() ? "YES" : "NO");
		characteristicsSectionElement.setAttribute("USER_DEF_7_ENABLED", characteristics.isUserDef7Enabled() ? "YES" : "NO");
		characteristicsSectionElement.setAttribute("USER_DEF_8_ENABLED", characteristics.isUserDef8Enabled() ? "YES" : "NO");

		if (characteristics.isUserDef4Enabled())
			characteristicsSectionElement.setAttribute("USER_DEF_4_NAME", characteristics.getUserDef4Name().getText());

		if (characteristics.isUserDef5Enabled())
			characteristicsSectionElement.setAttribute("USER_DEF_5_NAME", characteristics.getUserDef5Name().getText());

		if (characteristics.isUserDef6Enabled())
			characteristicsSectionElement.setAttribute("USER_DEF_6_NAME", characteristics.getUserDef6Name().getText());

		if (characteristics.isUserDef7Enabled())
			characteristicsSectionElement.setAttribute("USER_DEF_7_NAME", characteristics.getUserDef7Name().getText());

		if (characteristics.isUserDef8Enabled())
			characteristicsSectionElement.setAttribute("USER_DEF_8_NAME", characteristics.getUserDef8Name().getText());
	}
}
