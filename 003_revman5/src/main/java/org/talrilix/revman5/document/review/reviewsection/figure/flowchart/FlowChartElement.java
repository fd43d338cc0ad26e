package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Represents a general flow chart element.
 */
public abstract class FlowChartElement {
    // GENERAL ATTRIBUTES
    // Image corner
    public static final int CORNER_SIZE = 10;
    // Arrow size
    public static final int ARROW_SIZE = 8;

    // SPACING
    public static final int HORIZONTAL_SPACE = 30;
    public static final int VERTICAL_SPACE = 40;

    // FLOWCHART BOX ELEMENT ATTRIBUTES
    public static final String FLOWCHARTBOX_TAG = "FLOWCHARTBOX";
    public static final String FLOWCHARTOUT_TAG = "OUT";

    // SETTINGS
    public static final String FONTNAME_ATTRIBUTE = "FONTNAME";
    public static final String FONTSIZE_ATTRIBUTE = "FONTSIZE";
    public static final String FONTSTYLE_ATTRIBUTE = "FONTSTYLE";
    public static final String TITLE_ATTRIBUTE = "TITLE";
    public static final String TEXT_ATTRIBUTE = "TEXT";
    public static final String BACKCOLOR_ATTRIBUTE = "BACKCOLOR";
    public static final String BORDERCOLOR_ATTRIBUTE = "BORDERCOLOR";
    public static final String TEXTCOLOR_ATTRIBUTE = "TEXTCOLOR";
    public static final String WIDTH_ATTRIBUTE = "WIDTH";
    public static final String HEIGHT_ATTRIBUTE = "HEIGHT";
    public static final String TITLEFONTNAME_ATTRIBUTE = "TITLEFONTNAME";
    public static final String TITLEFONTSIZE_ATTRIBUTE = "TITLEFONTSIZE";
    public static final String TITLEFONTSTYLE_ATTRIBUTE = "TITLEFONTSTYLE";
    public static final String TITLETEXTCOLOR_ATTRIBUTE = "TITLETEXTCOLOR";

    // DIMENSIONS
    final static int TOTAL_WIDTH = 0;
    /**
     * Indices into the array from getNewEmptyList; each names one slot and they must stay unique
     * and below its length of six.
     */
    final static int WIDTH = 1;
    final static int MIDDLE = 2;
    final static int TOTAL_HEIGHT = 3;
    final static int HEIGHT = 4;
    final static int GROUP_WIDTH = 5;

    /** The font. */
    Font font;

    /** The text. */
    DocumentField text;

    /** The background colour. */
    Color backColor;

    /** The border colour. */
    Color borderColor;

    /** The text colour. */
    Color textColor;

    /** The title. */
    String title;

    /** The title text colour. */
    Color titleTextColor;

    /** The title font. */
    Font titleFont;

    /**
     * Gets a new integer list with values initiated to 0.
     *
     * @return the new empty list
     */
    static int[] getNewEmptyList(){
        // The six slots are addressed by the dimension indices TOTAL_WIDTH through GROUP_WIDTH, so
        // the array length must stay in step with those constants.
        return new int[]{0, 0, 0, 0, 0, 0};
    }

    /**
     * Instantiates a new flow chart element.
     *
     * @param parent the parent of the element
     */
    public FlowChartElement(final FlowChartElementUpdate parent) {
        // The text field is wrapped so that edits made after loading invalidate the cached text
        // image and trigger a redraw before the normal modification is recorded.
        text = new DocumentField(parent.getParentFigure(), DocumentField.FieldType.SECTION_TEXT) {
            @Override
            public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
                // While the parent is loading, modifications are swallowed entirely, so parsing
                // text in does not mark the document modified or redraw per field.
                if (!parent.isLoading()) {
                    // Only box elements hold a cached text area image; other element kinds still
                    // record the modification but skip the cache clear and redraw.
                    if (FlowChartElement.this instanceof FlowChartBoxElement) {
                        ((FlowChartBoxElement)FlowChartElement.this).clearTextAreaImage();
                        // The cache is cleared before the redraw so the figure repaints with the
                        // new text rather than the stale image.
                        parent.getParentFigure().redraw();
                    }
                    // Runs after the redraw, so listeners notified of the change see an already
                    // refreshed figure.
                    super.markModified(levelsToNotify, source, undoOrRedo);
                }
            }
        };
    }

    /**
     * Parses the element from an XML node.
     *
     * @param node the XML node
     * @throws ParseException if parsing the node fails
     */
    public abstract void parse(Node node) throws ParseException;

    /**
     * Serializes the element to an XML node.
     *
     * @param node the XML node
     * @param clipboard indicates whether it is a clipboard related request
     * @throws SerializeException if the serialization fails
     */
    public abstract void serialize(Node node, boolean clipboard) throws SerializeException;

    /**
     * Gets the buffered image.
     *
     * @return the buffered image
     */
    public abstract BufferedImage getBufferedImage();

    /**
     * Gets the font.
     *
     * @return the font
     */
    public Font getFont(){
        if (font != null) {
            return font;
        }
        return getDefaultFont();
    }

    /**
     * Gets the title font.
     *
     * @return the title font
     */
    public Font getTitleFont(){
        if (titleFont != null) {
            return titleFont;
        }
        return getDefaultTitleFont();
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the default font.
     *
     * @return the default font
     */
    public abstract Font getDefaultFont();

    /**
     * Gets the default font size.
     *
     * @return the default font size
     */
    public abstract int getDefaultFontSize();

    /**
     * Gets the default font style.
     *
     * @return the default font style
     */
    public abstract int getDefaultFontStyle();

    /**
     * Gets the default title font.
     *
     * @return the default title font
     */
    public abstract Font getDefaultTitleFont();

    /**
     * Gets the default title font size.
     *
     * @return the default title font size
     */
    public abstract int getDefaultTitleFontSize();

    /**
     * Gets the default title font style.
     *
     * @return the default title font style
     */
    public abstract int getDefaultTitleFontStyle();

    /**
     * Gets the background colour.
     *
     * @return the background colour
     */
    public Color getBackColor(){
        if (backColor != null) {
            return backColor;
        }
        return getDefaultBackColor();
    }

    /**
     * Gets the border colour.
     *
     * @return the border colour
     */
    public Color getBorderColor(){
        if (borderColor != null) {
            return borderColor;
        }
        // With no explicit border colour, a custom background yields a darker shade of it as the
        // border, so the border follows the fill; only when both are unset is the subclass default
        // used.
        if (backColor != null) {
            return backColor.darker();
        }
        return getDefaultBorderColor();

    }

    /**
     * Gets the text colour.
     *
     * @return the text colour
     */
    public Color getTextColor(){
        if (textColor != null) {
            return textColor;

        }
        return getDefaultTextColor();
    }

    /**
     * Gets the title text colour.
     *
     * @return the title text colour
     */
    public Color getTitleTextColor(){
        if (titleTextColor != null) {
            return titleTextColor;
        }
        return getDefaultTitleTextColor();
    }

    /**
     * Gets the default background colour.
     *
     * @return the default background colour
     */
    public abstract Color getDefaultBackColor();

    /**
     * Gets the default border colour.
     *
     * @return the default border colour
     */
    public abstract Color getDefaultBorderColor();

    /**
     * Gets the default text colour.
     *
     * @return the default text colour
     */
    public abstract Color getDefaultTextColor();

    /**
     * Gets the default title text colour.
     *
     * @return the default title text colour
     */
    public abstract Color getDefaultTitleTextColor();

    /**
     * Gets the int attribute value.
     *
     * @param namedNodeMap the map containing the attributes
     * @param attributeName the attribute name
     * @return the attribute value or -1 in case of parsing failure
     */
    int getIntValue(NamedNodeMap namedNodeMap, String attributeName) {
        Node attr = namedNodeMap.getNamedItem(attributeName);
        if (attr != null) {
            try {
                // A value such as "12" gives 12; a non-numeric value falls through to -1 like a
                // missing attribute.
                return Integer.parseInt(attr.getNodeValue());
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }
        // -1 doubles as "not set", which setIntValue relies on to skip writing the attribute, so a
        // real value of -1 cannot round-trip.
        return -1;
    }

    /**
     * Sets the title from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setTitle(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(TITLE_ATTRIBUTE);
        if (node != null) {
            title = node.getNodeValue();
        }
    }

    /**
     * Sets the font from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setFont(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(FONTNAME_ATTRIBUTE);
        if (node != null) {
            String fontName = node.getNodeValue();
            // An empty font name leaves the current font untouched, and size and style attributes
            // are then ignored even if present.
            if (fontName != null && fontName.length() > 0) {
                int fontSize = getDefaultFontSize();
                Node fontNode = namedNodeMap.getNamedItem(FONTSIZE_ATTRIBUTE);
                if (fontNode != null) {
                    try {
                        // A size that fails to parse falls back to the default instead of aborting
                        // the parse, so one bad attribute keeps the rest of the font.
                        fontSize = Integer.parseInt(fontNode.getNodeValue());
                    } catch (NumberFormatException nfe) {
                        fontSize = getDefaultFontSize();
                    }
                }
                int fontStyle = getDefaultFontStyle();
                fontNode = namedNodeMap.getNamedItem(FONTSTYLE_ATTRIBUTE);
                if (fontNode != null) {
                    try {
                        fontStyle = Integer.parseInt(fontNode.getNodeValue());
                    } catch (NumberFormatException nfe) {
                        fontStyle = getDefaultFontStyle();
                    }
                }
                // Style is passed as the raw integer from the attribute; serialization writes it
                // back with getStyle, so the stored value is the font style bit mask.
                font = new Font(fontName, fontStyle, fontSize);
            }
        }
    }

    /**
     * Sets the title font from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setTitleFont(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(TITLEFONTNAME_ATTRIBUTE);
        if (node != null) {
            String fontName = node.getNodeValue();
            // Same rules as setFont, using the title attributes and title defaults.
            if (fontName != null && fontName.length() > 0) {
                int fontSize = getDefaultTitleFontSize();
                Node fontNode = namedNodeMap.getNamedItem(TITLEFONTSIZE_ATTRIBUTE);
                if (fontNode != null) {
                    try {
                        fontSize = Integer.parseInt(fontNode.getNodeValue());
                    } catch (NumberFormatException nfe) {
                        fontSize = getDefaultTitleFontSize();
                    }
                }
                int fontStyle = getDefaultTitleFontStyle();
                fontNode = namedNodeMap.getNamedItem(TITLEFONTSTYLE_ATTRIBUTE);
                if (fontNode != null) {
                    try {
                        fontStyle = Integer.parseInt(fontNode.getNodeValue());
                    } catch (NumberFormatException nfe) {
                        fontStyle = getDefaultTitleFontStyle();
                    }
                }
                titleFont = new Font(fontName, fontStyle, fontSize);
            }
        }
    }

    /**
     * Sets the text from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setText(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(TEXT_ATTRIBUTE);
        if (node != null) {
            String t = node.getNodeValue();
            // Plain text without a leading tag is wrapped in a paragraph so the field always holds
            // markup; "Hello" becomes the text inside a P element.
            if (!t.startsWith("<")) {
                t = Html.tag(HTML.Tag.P) + t + Html.endTag(HTML.Tag.P);
            }
            // This goes through the overridden field, so outside loading it also clears the box
            // image and redraws.
            text.setText(t);
        }
    }

    /**
     * Sets the background colour from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setBackColor(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(BACKCOLOR_ATTRIBUTE);
        if (node != null) {
            // An unparsable value sets the colour to null, which falls back to the default rather
            // than keeping a previous colour.
            backColor = getColorFromString(node.getNodeValue());
        }
    }

    /**
     * Sets the border colour from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setBorderColor(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(BORDERCOLOR_ATTRIBUTE);
        if (node != null) {
            borderColor = getColorFromString(node.getNodeValue());
        }
    }

    /**
     * Sets the text colour from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setTextColor(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(TEXTCOLOR_ATTRIBUTE);
        if (node != null) {
            textColor = getColorFromString(node.getNodeValue());
        }
    }

    /**
     * Sets the title text colour from the XML node attributes.
     *
     * @param namedNodeMap the map containing the attributes
     */
    void setTitleTextColor(NamedNodeMap namedNodeMap) {
        Node node = namedNodeMap.getNamedItem(TITLETEXTCOLOR_ATTRIBUTE);
        if (node != null) {
            titleTextColor = getColorFromString(node.getNodeValue());
        }
    }

    /**
     * Sets an attribute containing an integer value to the XML node.
     *
     * @param node the XML node
     * @param value the value
     * @param attributeName the attribute name
     */
    void setIntValue(Node node, int value, String attributeName) {
        // -1 is the "not set" marker from getIntValue, so it is never written.
        if (value != -1) {
            NamedNodeMap attrs = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(attributeName);
            attr.setValue(String.valueOf(value));
            attrs.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the font.
     *
     * @param node the parent XML node
     */
    void createFontAttribute(Node node) {
        if (font != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(FONTNAME_ATTRIBUTE);
            attr.setValue(font.getFontName());
            namedNodeMap.setNamedItem(attr);
            // Style and size are written only when they differ from the defaults; on parse a
            // missing attribute yields the default again, so the round trip is preserved.
            if (font.getStyle() != getDefaultFontStyle()) {
                attr = node.getOwnerDocument().createAttribute(FONTSTYLE_ATTRIBUTE);
                attr.setValue(String.valueOf(font.getStyle()));
                namedNodeMap.setNamedItem(attr);
            }
            if (font.getSize() != getDefaultFontSize()) {
                attr = node.getOwnerDocument().createAttribute(FONTSIZE_ATTRIBUTE);
                attr.setValue(String.valueOf(font.getSize()));
                namedNodeMap.setNamedItem(attr);
            }
        }
    }

    /**
     * Creates an XML node for the title font.
     *
     * @param node the parent XML node
     */
    void createTitleFontAttribute(Node node) {
        if (titleFont != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(TITLEFONTNAME_ATTRIBUTE);
            attr.setValue(titleFont.getFontName());
            namedNodeMap.setNamedItem(attr);
            if (titleFont.getStyle() != getDefaultTitleFontStyle()) {
                attr = node.getOwnerDocument().createAttribute(TITLEFONTSTYLE_ATTRIBUTE);
                attr.setValue(String.valueOf(titleFont.getStyle()));
                namedNodeMap.setNamedItem(attr);
            }
            if (titleFont.getSize() != getDefaultTitleFontSize()) {
                attr = node.getOwnerDocument().createAttribute(TITLEFONTSIZE_ATTRIBUTE);
                attr.setValue(String.valueOf(titleFont.getSize()));
                namedNodeMap.setNamedItem(attr);
            }
        }
    }

    /**
     * Creates an XML node for the title.
     *
     * @param node the parent XML node
     */
    void createTitleAttribute(Node node) {
        if (title != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(TITLE_ATTRIBUTE);
            attr.setValue(title);
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the text.
     *
     * @param node the parent XML node
     */
    void createTextAttribute(Node node) {
        // Empty text writes no attribute, so a reparsed element keeps its field without calling
        // setText.
        if (text != null && text.getText().length() > 0) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(TEXT_ATTRIBUTE);
            attr.setValue(text.getText());
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the background colour.
     *
     * @param node the parent XML node
     */
    void createBackColorAttribute(Node node) {
        if (backColor != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(BACKCOLOR_ATTRIBUTE);
            // Written as "r,g,b" decimals, e.g. "255,128,0"; alpha is dropped, matching the three
            // parts getColorFromString accepts.
            attr.setValue("" + backColor.getRed() + "," + backColor.getGreen() + "," + backColor.getBlue());
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the border colour.
     *
     * @param node the parent XML node
     */
    void createBorderColorAttribute(Node node) {
        if (borderColor != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(BORDERCOLOR_ATTRIBUTE);
            attr.setValue("" + borderColor.getRed() + "," + borderColor.getGreen() + "," + borderColor.getBlue());
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the text colour.
     *
     * @param node the parent XML node
     */
    void createTextColorAttribute(Node node) {
        if (textColor != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(TEXTCOLOR_ATTRIBUTE);
            attr.setValue("" + textColor.getRed() + "," + textColor.getGreen() + "," + textColor.getBlue());
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Creates an XML node for the title text colour.
     *
     * @param node the parent XML node
     */
    void createTitleTextColorAttribute(Node node) {
        if (titleTextColor != null) {
            NamedNodeMap namedNodeMap = node.getAttributes();
            Attr attr = node.getOwnerDocument().createAttribute(TITLETEXTCOLOR_ATTRIBUTE);
            attr.setValue("" + titleTextColor.getRed() + "," + titleTextColor.getGreen() + "," + titleTextColor.getBlue());
            namedNodeMap.setNamedItem(attr);
        }
    }

    /**
     * Gets the colour by parsing the string value.
     *
     * @param color the colour values as string 'r,g,b'
     * @return the colour
     */
    private static Color getColorFromString(String color) {
        String[] rgb = color.split(",");
        // Exactly three non-empty parts are required; "1,2" or "1,,3" yield null.
        if (rgb.length == 3 && rgb[0].length() > 0 && rgb[1].length() > 0 && rgb[2].length() > 0) {
            try {
                // Values outside 0 to 255 make the Color constructor throw
                // IllegalArgumentException, which is not caught here.
                return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

}
