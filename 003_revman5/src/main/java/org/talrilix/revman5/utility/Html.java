package org.talrilix.revman5.utility;

import java.awt.Color;
import java.io.IOException;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.htmlparser.HtmlPasteParser;
import org.talrilix.revman5.utility.htmlparser.HtmlProcessTrackChangesParser;
import org.talrilix.revman5.utility.htmlparser.HtmlSimpleStringParser;
import org.talrilix.revman5.utility.htmlparser.HtmlToPlainParser;
import org.talrilix.revman5.utility.htmlparser.HtmlTrackChangesParser;

/**
 * This class contains utility methods for manipulating HTML, and is also used in place of
 * the usual HTML class in order to allow custom attributes to be included.
 * 
 */

public class Html extends HTML {

	public static final String HTML_START_TAG = "<html>",
							   HTML_END_TAG = "</html>";
	
	// CSS classes
	public static final String EDITABLE_CLASS = "editable";
	public static final String FIXED_BODY_CLASS = "fixedbody";
	public static final String FIXED_TEXT_CLASS = "fixedtext";
	public static final String FIXED_CELL_CLASS = "fixedcell";	
	public static final String MARKER_CLASS = "marker";
	public static final String INSERTED_CLASS = "inserted";
	public static final String DELETED_CLASS = "deleted";
	public static final String INSERTED_MARKER_CLASS = "insertedmarker";
	public static final String DELETED_MARKER_CLASS = "deletedmarker";
	public static final String SELECTED_CLASS ="selected";
	public static final String SELECTED_FIXED_CELL_CLASS = "selectedfixedcell";
	public static final String SELECTED_UNPUBLISHED_CELL_CLASS = "selectedunpublishedcell";
	public static final String NOTE_CLASS = "note";
	public static final String COVERSHEET_CLASS = "coversheet";
	public static final String UNPUBLISHED_CLASS = "unpublished";
	public static final String UNPUBLISHED_CELL_CLASS = "unpublishedcell";
	public static final String BORDERLESS_CLASS = "borderless";
	public static final String MARGINLESS_CLASS = "marginless";
	public static final String SEPARATOR_CLASS = "separator";

	// Custom HTML properties
	public static final String READONLY_ATTR = "readonly";
	public static final String READONLY_ATTR_VALUE = "true";
	public static final String READONLY_ATTR_AND_VALUE = READONLY_ATTR + "=\"" + READONLY_ATTR_VALUE + "\"";	
	public static final String PROTECTED_ATTR = "protected";
	public static final String PROTECTED_ATTR_VALUE = "true";
	public static final String PROTECTED_ATTR_AND_VALUE = PROTECTED_ATTR + "=\"" + PROTECTED_ATTR_VALUE + "\"";	
	public static final String DOCUMENT_FIELD_ID_ATTR = "doc_fld_id";
	public static final String DOCUMENT_FIELD_CONTENT_ATTR = "doc_fld_cnt";
	public static final String DOCUMENT_SECTION_ID_ATTR = "doc_sec_id";
	public static final String DOCUMENT_ENUM_ID_ATTR = "doc_enum_id";
	public static final String DOCUMENT_DATE_ID_ATTR = "doc_date_id";
	public static final String NOTES_FLAG_ATTR = "notes_flag";
	public static final String LINK_TYPE_ATTR = "link_type";
	public static final String PROPERTIES_FLAG_ATTR = "prop_flag";
	public static final String COLLAPSE_FLAG_ATTR = "coll_flag";
	public static final String DELETE_FLAG_ATTR = "del_flag";
	public static final String TOOLTIP_FIELD_ATTR = "tooltip_fld";
	public static final String MODIFIED_ATTR = "modified";
	public static final String MODIFIED_BY_ATTR = "modified_by";
	
	public static final String BODY_ID_ATTR_VALUE = "body";
	
	public static final String IMG_SRC_ATTR_FIGURE_PREFIX = "figure://";
	
	public static final String DATE_INPUT_TYPE_ATTR_VALUE = "date";
	
	public static final String SECTION_SYSID = "sec_sysid";
	                                             
	/**
	 * Converts a plain text string to an HTML string without line breaks
	 * 
	 * @param plain
	 * @return
	 */
	public static String plainToHtml(String plain) {
		return Html.plainToHtml(plain, false);
	}
	
	/**
	 * Converts a plain text string to an HTML string, optionally including line breaks
	 * 
	 * @param plain
	 * @param createLineBreaks
	 * @return
	 */
	public static String plainToHtml(String plain, boolean createLineBreaks) {
		StringBuffer result = new StringBuffer();
		
		if (plain != null) {
			char[] chars = plain.toCharArray();
			for (char c : chars) {
				if (c == '&') {
					result.append("&amp;");
				} else if (c == '<') {
					result.append("&lt;");
				} else if (c == '>') {
					result.append("&gt;");
				} else if (c == '"') {
					result.append("&quot;");
				} else if ((int)c > 0x7f) {
					result.append("&#").append((int)c).append(";");
				} else if ((int)c >= 0x20) {
					result.append(c);
				} else if (createLineBreaks) { 
					if (c == '\n' || c == '\r') {
						result.append(Html.emptyTag(HTML.Tag.BR));
					}
				}
			}
			
			if (createLineBreaks) {
				result.insert(0, Html.tag(HTML.Tag.P));
				result.append(Html.endTag(HTML.Tag.P));
			}
		}
		
		return result.toString();
	}

	/**
	 * Converts an HTML string to a plain text string, including line breaks
	 * 
	 * @param html
	 * @return
	 */
	public static String htmlToPlain(String html) {
		return Html.htmlToPlain(html, true, false);
	}
	
	
	/**
	 * Converts an HTML string to a plain text string, optionally preserving line breaks
	 * 
	 * @param html
	 * @param createLineBreaks
	 * @return
	 */
	public static String htmlToPlain(String html, boolean createLineBreaks) {
		return Html.htmlToPlain(html, createLineBreaks, false);
	}
	
	/**
	 * Converts an HTML string to a plain text string, optionally preserving line
	 * breaks and whitespace
	 * 
	 * @param html
	 * @param createLineBreaks
	 * @param preserve
	 * @return
	 */
	public synchronized static String htmlToPlain(String html, boolean createLineBreaks, boolean preserve) {
		if (html != null) {
			try {
				HtmlToPlainParser parser = new HtmlToPlainParser();
				return parser.parse(html, createLineBreaks, preserve);
			} catch (IOException ioException) { }
		}
		return "";
	}
		
	/**
	 * Trims whitespace and tags from the start and end of a html fragment
	 * 
	 * @param html
	 * @return
	 */
	public static String htmlTrim(String html) {
		boolean done = false;
		
		while (!done) {
			if (html.startsWith(" ") || html.startsWith("\t") || html.startsWith("\n") || html.startsWith("\r")) {
				html = html.substring(1);
			} else if (html.startsWith(Html.emptyTag(HTML.Tag.BR))) {
				html = html.substring(Html.emptyTag(HTML.Tag.BR).length());
			} else if (html.matches("</[^>]*?>.*")) {
				html = html.replaceFirst("</[^>]*?>", "");
			} else {
				done = true;
			}
		} 
		
		done = false;
		
		while (!done) {
			if (html.endsWith(" ") || html.endsWith("\t") || html.endsWith("\n") || html.endsWith("\r")) {
				html = html.substring(0, html.length() - 1);
			} else if (html.endsWith(Html.emptyTag(HTML.Tag.BR))) {
				html = html.substring(0, html.length() - Html.emptyTag(HTML.Tag.BR).length());
			} else {
				done = true;
			}
		}
		
		return html;
	}
	
	/**
	 * Pre-filters text pasted from an external source
	 * 
	 * @param html
	 * @param fieldType
	 * @param headingStyle
	 * @param mandatoryHeading
	 * @param paragraphStyle
	 * @param insideTable
	 * @param document
	 * @param preserveTrackChanges
	 * @param createMissingParagraphs
	 * @return
	 * @throws IOException 
	 */
	public static String htmlPasteFilter(
			String html, 
			DocumentField.FieldType fieldType,
			RevManHTMLEditor.ParagraphStyle headingStyle,
			boolean mandatoryHeading,
			RevManHTMLEditor.ParagraphStyle paragraphStyle,
			boolean insideTable,
			Document document,
			boolean preserveTrackChanges,
			boolean createMissingParagraphs) throws IOException {
		
		if (html != null) {
			HtmlPasteParser parser = new HtmlPasteParser();
			html = parser.parse(html, fieldType, headingStyle, mandatoryHeading, paragraphStyle, insideTable, document, preserveTrackChanges, createMissingParagraphs);
		}
		
		if (html != null && html.length() > 0) {		
			for (String[] set : transformList) {
				if (!html.equals(set[0])) {
					html = html.replaceAll(set[0], set[2]);
					html = html.replaceAll(set[1], set[2]);
				}
			}
		}
		return html;
	}
	
	static String[][] transformList = {
		{"&#160;","\\xA0"," "},
		{"&#64256;","\\uFB00","ff"},
		{"&#64257;","\\uFB01","fi"},
		{"&#64258;","\\uFB02","fl"},
		{"&#64259;","\\uFB03","ffi"},
		{"&#64260;","\\uFB04","ffl"},
		{"&#64262;","\\uFB06","st"}};
	
	
	//
	// Basic utility functions
	//
	/**
	 * Creates an html start tag
	 * @param tag
	 * @return
	 */
	public static String tag(HTML.Tag tag) { 
		return "<" + tag + ">"; 
	} 

	/**
	 * Creates an html start tag, also adding the given (valid) attribute string
	 * @param tag
	 * @param attr
	 * @return
	 */
	public static String tag(HTML.Tag tag, String attr) { 
		return "<" + tag + (attr != null && attr.length() > 0 ? " " + attr : "") + ">";
	} 

	/**
	 * Creates an html end tag
	 * @param tag
	 * @return
	 */
	public static String endTag(HTML.Tag tag) { 
		return "</" + tag + ">"; 
	} 

	/**
	 * Creates an html empty tag
	 * 
	 * @param tag
	 * @return
	 */
	public static String emptyTag(HTML.Tag tag) {
		if (tag == HTML.Tag.BR) {
			return "<" + tag + ">";
		} else {
			return "<" + tag + "></" + tag + ">"; 
		}
	}

	/**
	 * Creates a general-purpose html table with the given number of columns and rows
	 * 
	 * @param cols
	 * @param rows
	 * @return
	 */
	public static String getTableHtml(int cols, int rows) {
		StringBuffer body = new StringBuffer();

		for (int i = 0; i < rows; ++i) {
			body.append(Html.tag(HTML.Tag.TR));

			for (int j = 0; j < cols; ++j) {
				body.append(Html.tag(HTML.Tag.TD));
				body.append(Html.emptyTag(HTML.Tag.P));
				body.append(Html.endTag(HTML.Tag.TD));
			}

			body.append(Html.endTag(HTML.Tag.TR));
		}

		return getTableHtml(body.toString(), cols, rows, Integer.toString(cols * 80), false, false);
	}
	
	/**
	 * Builds a general-purpose html table from a table row body string
	 * 
	 * @param tableBody
	 * @param cols
	 * @param rows
	 * @return
	 */
	public static String getTableHtml(String tableBody, int cols, int rows) {
		return getTableHtml(tableBody, cols, rows, false, false);
	}
		
	/**
	 * Builds a general-purpose html table from a table row body string
	 * 
	 * @param tableBody
	 * @param cols
	 * @param rows
	 * @param autoWidth
	 * @param borderless
	 * @return
	 */
	public static String getTableHtml(String tableBody, int cols, int rows, boolean autoWidth, boolean borderless) {
		return getTableHtml(tableBody, cols, rows, autoWidth ? null : "100%", borderless, false);
	}		
			
	public static String getTableHtml(String tableBody, int cols, int rows, String width, boolean borderless, boolean marginless) {
		// Count the rows in the body if not given
		if (rows == 0) {
			int index = 0,
				count = 0;
			
			while (index != -1 && index < tableBody.length()) {
				index = tableBody.indexOf("<tr", index);
				
				if (index != -1) {
					index += 3;
					++count;
				}
			}
			
			rows = count;
		}
		

		StringBuffer html = new StringBuffer();
		
		if (rows > 0 && cols > 0) {
			html.append(
				Html.tag(HTML.Tag.TABLE, 
				(width != null ? HTML.Attribute.WIDTH + "=\"" + width + "\" " : "") +
					HTML.Attribute.COLS + "=\"" + cols + "\" " + 
					HTML.Attribute.ROWS + "=\"" + rows + "\" " +
					(borderless ? HTML.Attribute.CLASS + "=\"" + BORDERLESS_CLASS + "\" " : "") +
					(marginless ? HTML.Attribute.CLASS + "=\"" + MARGINLESS_CLASS + "\"" : "")
			));

			html.append(tableBody);
			html.append(Html.endTag(HTML.Tag.TABLE));
		}
		return html.toString();
	}

	/**
	 * Retrieves the named value from the raw html content of a posted web form.
	 * Looks for 'name=value&amp;' and returns the portion after '='
	 * 
	 * @param formData
	 * @param name
	 * @return
	 */
	public static String getFormAttribute(String formData, String name) {
		int firstIndex = formData.indexOf(name + "=");
		String value;
		if (firstIndex != -1) {
			value = formData.substring(firstIndex + name.length()+1);
	
			int lastIndex = value.indexOf("&");
			if (lastIndex != -1) {
				value = value.substring(0, lastIndex);
			}
			value = value.replaceAll("\\+", " ");  
			return value;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Wraps the given string with html start and end tags if required
	 * 
	 * @param text
	 * @return the enclosed string
	 */
	public static String htmlEnclose(String text) {
		if (text != null) {
			return (text.startsWith(HTML_START_TAG) ? text : HTML_START_TAG + text + HTML_END_TAG);
		} else {
			return "";
		}
	}
	
	/**
	 * Strips all html start and end tags from the given HTML string
	 * 
	 * @param text
	 * @return the unenclosed string
	 */
	public static String htmlUnenclose(String text) {
		if (text != null) {
			
		text = text.replaceAll(HTML_START_TAG, ""); 
		text = text.replaceAll(HTML_END_TAG, ""); 
		return text;
		} else {
			return "";
		}
	}
	
	/**
	 *  Converts a hexadecimal html color value to a <i>Color</i> object
	 *  
	 * @param value
	 * @return
	 */
	public static Color hexToColor(String value) {
		String digits;
		
		if (value.startsWith("#")) {
			digits = value.substring(1, Math.min(value.length(), 7));
		} else {
			digits = value;
		}
		String hstr = "0x" + digits;
		Color c;
		try {
			c = Color.decode(hstr);
		} catch (NumberFormatException nfe) {
			c = null;
		}
		return c;
	}

	/**
	 * 
	 * Converts the red, green, blue components of a <i>Color</i> object to a <i>String</i> representing a field value
	 * 
	 * @param color
	 * @return
	 */
	public static String colorToHex(Color color) {
		return	"#" +
		        (color.getRed()   < 16 ? "0" : "") +	    
				Integer.toHexString(color.getRed()) +
				(color.getGreen() < 16 ? "0" : "") +
				Integer.toHexString(color.getGreen()) +
				(color.getBlue()  < 16 ? "0" : "") +
				Integer.toHexString(color.getBlue());
		
	}
		
		
	/**
	 * Returns the appropriate html heading tag (from h1 to h6) for the given heading level
	 * 
	 * @param level
	 * @return
	 */
	public static HTML.Tag getHeadingTag(int level) {
		switch (level) {
			case 1: return HTML.Tag.H1;
			case 2: return HTML.Tag.H2;
			case 3: return HTML.Tag.H3;
			case 4: return HTML.Tag.H4;
			case 5: return HTML.Tag.H5;
			case 6: return HTML.Tag.H6;
			default: return null;
		}
	}
	
	/**
	 * Returns the appropriate heading level (1 to 6) for the given html heading tag (i.e. h1 to h6)
	 * 
	 * @param tag
	 * @return
	 */
	public static int getHeadingLevel(HTML.Tag tag) {
		if (tag == HTML.Tag.H1) {
			return 1;
		} else if (tag == HTML.Tag.H2) {
			return 2;
		} else if (tag == HTML.Tag.H3) {
			return 3;
		} else if (tag == HTML.Tag.H4) {
			return 4;
		} else if (tag == HTML.Tag.H5) {
			return 5;
		} else if (tag == HTML.Tag.H6) {
			return 6;
		}
		return -1;
	}
		
	/**
	 * Checks whether the given position is read-only, i.e. inside a tag or
	 * within a link
	 * 
	 * @param html
	 * @param pos
	 * @return
	 */
	public static boolean isReadonlyPosition(String html, int pos) {
		return Html.insideTag(html, pos) || Html.enclosedInTag(html, HTML.Tag.A, pos);
	}
	
	/**
	 * Checks whether the cursor is inside an html tag (i.e. within the angled parentheses) 
	 * 
	 * @param html
	 * @param pos
	 * @return
	 */
	public static boolean insideTag(String html, int pos) {
		int nextEndTag = html.indexOf('>', pos);
		if (nextEndTag != -1) {
			int nextStartTag = html.indexOf('<', pos);
			return (nextStartTag == -1 || nextEndTag < nextStartTag);
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the cursor is within a html element which is enclosed 
	 * in the given tag.
	 * <p>
	 * Specifically, it is being located in the text after a start tag, before an 
	 * end tag
	 * 
	 * @param html
	 * @param pos
	 * @return
	 */
	public static boolean enclosedInTag(String html, HTML.Tag tag, int pos) {
		int nextEndTag = html.indexOf("</" + tag, pos);
		if (nextEndTag != -1) {
			int nextStartTag = html.indexOf("<" + tag, pos);
			return (nextStartTag == -1 || nextEndTag < nextStartTag);
		} else {
			return false;
		}
	}
	
	/**
	 *  Shorten string if it is longer than some number of characters
	 * @param html
	 * @param n max number of chars to display
	 * @return
	 */
	public static String shorten(String html, int n) {
		if (html != null && html.length() <= n) {
			return html;
		} else {
			return htmlEnclose(Formatting.shorten(htmlUnenclose(html), n));
		}
	}
	
	
	/**
	 * Returns the string to be inserted when track changes is enabled, but
	 * null if not a simple string
	 * 
	 * @param html
	 * @return
	 */
	public static String getSimpleInsertString(String html) {		
		HtmlSimpleStringParser htmlSimpleStringParser = new HtmlSimpleStringParser();
		String s;
		
		try {
			s = htmlSimpleStringParser.parse(html);
		} catch (IOException e) {
			return null;
		}
		
		if (! htmlSimpleStringParser.isSimpleString()) {
			return null;
		}
		
		return s;
	}

	/**
	 * Wraps the given html in insert or delete tracked changes tags
	 * 
	 * @param html
	 * @param inserted
	 * @return
	 * @throws IOException 
	 */
	public static String applyInsertedOrDeleted(String html, boolean inserted) throws IOException {
		HtmlTrackChangesParser parser = new HtmlTrackChangesParser();
		return parser.parse(html, inserted);
	}
	
	/**
	 * Processes track changes markup, either accepting or rejecting (and deleting) the changes
	 * @param html  original html
	 * @param accept  whether to accept or reject track changes
	 * @return result html
	 * @throws IOException
	 */
	public static String processTrackedChanges(String html, boolean accept) throws IOException {
		return (new HtmlProcessTrackChangesParser()).parse(html, accept);  
	}
	
	/**
	 * Adds one style class to another (for the cases "marker", "inserted" and "deleted")
	 * 
	 * @param styleClass1
	 * @param styleClass2
	 * @return
	 */
	public static String addStyleClass(String styleClass1, String styleClass2) {
		if (styleClass1 == null || styleClass1.length() == 0) {
			return styleClass2;
		}
		
		if (styleClass1.equals(styleClass2)) {
			return styleClass1;
		}
		
		if (isMarkerClass(styleClass1)) {
			if (INSERTED_CLASS.equals(styleClass2)) {
				return INSERTED_MARKER_CLASS;
			} else if (DELETED_CLASS.equals(styleClass2)) {
				return DELETED_MARKER_CLASS;
			}
		} else if (isInsertedClass(styleClass1)) {
			if (MARKER_CLASS.equals(styleClass2)) {
				return INSERTED_MARKER_CLASS;
			} else if (DELETED_CLASS.equals(styleClass2)) {
				return DELETED_CLASS;
			}
		} else if (isDeletedClass(styleClass1)) {
			if (MARKER_CLASS.equals(styleClass2)) {
				return DELETED_MARKER_CLASS;
			} else if (INSERTED_CLASS.equals(styleClass2)) {
				return INSERTED_CLASS;
			}
			
		}
		return styleClass1;
	}

	/**
	 * Removes one style class from another (for the cases "marker", "inserted" and "deleted")
	 * 
	 * @param styleClass1
	 * @param styleClass2
	 * @return
	 */
	public static String removeStyleClass(String styleClass1, String styleClass2) {
		if (styleClass1 == null || styleClass1.length() == 0) {
			return null;
		}
		
		if (styleClass1.equals(styleClass2)) {
			return null;
		}
		
		if (INSERTED_MARKER_CLASS.equals(styleClass1)) {
			if (INSERTED_CLASS.equals(styleClass2)) {
				return MARKER_CLASS;
			} else if (MARKER_CLASS.equals(styleClass2)) {
				return INSERTED_CLASS;
			}
		} else if (DELETED_MARKER_CLASS.equals(styleClass1)) {
			if (DELETED_CLASS.equals(styleClass2)) {
				return MARKER_CLASS;
			} else if (MARKER_CLASS.equals(styleClass2)) {
				return DELETED_CLASS;
			}
			
		}
		return styleClass1;
	}
	
	/**
	 * Checks whether one style class is included in another (for the cases "marker", "inserted" and "deleted")
	 * 
	 * @param styleClass
	 * @param testClass
	 * @return
	 */
	public static boolean isStyleClass(String styleClass, String testClass) {
		if (MARKER_CLASS.equals(testClass)) {
			return isMarkerClass(styleClass);
		} else if (INSERTED_CLASS.equals(testClass)) {
			return isInsertedClass(styleClass);
		} else if (DELETED_CLASS.equals(testClass)) {
			return isDeletedClass(styleClass);
		}
		return false;
	}
	
	/**
	 * Checks whether the given style class includes the marker class
	 * 
	 * @param styleClass
	 * @return
	 */
	public static boolean isMarkerClass(String styleClass) {
		return MARKER_CLASS.equals(styleClass) || INSERTED_MARKER_CLASS.equals(styleClass) || DELETED_MARKER_CLASS.equals(styleClass); 
	}
	
	/**
	 * Checks whether the given style class includes the inserted class
	 * 
	 * @param styleClass
	 * @return
	 */
	public static boolean isInsertedClass(String styleClass) {
		return INSERTED_CLASS.equals(styleClass) || INSERTED_MARKER_CLASS.equals(styleClass); 
	}
	
	/**
	 * Checks whether the given style class includes the deleted class
	 * 
	 * @param styleClass
	 * @return
	 */
	public static boolean isDeletedClass(String styleClass) {
		return DELETED_CLASS.equals(styleClass) || DELETED_MARKER_CLASS.equals(styleClass); 
	}

	/**
	 * Checks whether the given style class includes the inserted or deleted classes
	 * 
	 * @param styleClass
	 * @return
	 */
	public static boolean isInsertedOrDeletedClass(String styleClass) {
		return isInsertedClass(styleClass) || isDeletedClass(styleClass); 
	}	
}
