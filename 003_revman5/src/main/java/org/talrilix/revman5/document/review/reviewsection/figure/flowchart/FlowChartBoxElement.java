/*
 * Models one box of a flow chart figure as a node in a tree. Boxes in the child list are drawn in
 * a row above it and feed into it through lines and an arrow, and an optional out box sits to its
 * right behind a horizontal arrow. Boxes are read from and written to DOM elements recursively,
 * and they are also rendered recursively: getWidthMiddleHeight works out each subtree's width,
 * height and centre line, and getBufferedImage composes the child images into one cached image
 * while collecting clickable fields shifted into its own coordinates. The composed image, layout
 * array and fields stay cached until clear() runs on the tree, so a stale picture is returned
 * until then. Editing methods return the previous value so undoable actions can restore it, and
 * the structural methods rewire both the child lists and the parent links.
 */
package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.flowchart.EditUndoableAction;
import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.editorform.FlowChartBoxEditor;
import org.talrilix.revman5.utility.Html;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlowChartBoxElement extends FlowChartElement implements FlowChartElementUpdate {
	/**
	 * Defaults returned by the getDefault overrides further down. switchBackColor stores a colour
	 * equal to DEFAULT_BOX_COLOR as null rather than keeping the value itself.
	 */
	public static final Color DEFAULT_BOX_COLOR   = new Color(255,255,255);
	public static final Color DEFAULT_BOX_BORDER  = Color.BLACK;
	public static final Color DEFAULT_BOX_TEXT    = Color.BLACK;
	public static final String DEFAULT_BOX_FONTNAME = "Sans Serif";
	public static final int DEFAULT_BOX_FONTSIZE  = 12;
	public static final int DEFAULT_BOX_FONTSTYLE = Font.PLAIN;
	public static final Font DEFAULT_BOX_FONT     = new Font(DEFAULT_BOX_FONTNAME, DEFAULT_BOX_FONTSTYLE, DEFAULT_BOX_FONTSIZE);
	public static final Color DEFAULT_TITLE_TEXT   = Color.BLACK;
	public static final String DEFAULT_TITLE_FONTNAME = "Sans Serif";
	public static final int DEFAULT_TITLE_FONTSIZE  = 14;
	public static final int DEFAULT_TITLE_FONTSTYLE = Font.BOLD;
	public static final Font DEFAULT_TITLE_FONT     = new Font(DEFAULT_TITLE_FONTNAME, DEFAULT_TITLE_FONTSTYLE, DEFAULT_TITLE_FONTSIZE);
	
	/**
	 * Of these two sizes, only DEFAULT_WIDTH is read in this class, by getWidth when no width has
	 * been set.
	 */
	public static final int DEFAULT_HEIGHT = 50;
	public static final int DEFAULT_WIDTH  = 200;
	
	/**
	 * Width of the text area in pixels. The value -1 means unset, and getWidth then answers
	 * DEFAULT_WIDTH. parse, serialize, switchWidth and copyFlowChart all move this raw field, not
	 * getWidth(), so "unset" survives a round trip.
	 */
	private int widthX = -1;
	
	/**
	 * Boxes drawn in a row above this one, each with a line into this box. Null means there are
	 * none, and update sets the field back to null when the list empties, so layout and rendering
	 * can treat null as "leaf".
	 */
	Vector<FlowChartBoxElement> flowChartBoxElements;
	/**
	 * Box drawn to the right of this one and reached by a horizontal arrow. Its parent is this
	 * box, and isOutElement tells it apart from the children by comparing it with this field.
	 */
	FlowChartBoxElement outElement;

	/**
	 * Either another box or the figure. The instanceof checks on it decide root-only behaviour,
	 * such as the white background and the add-below field.
	 */
	FlowChartElementUpdate parent;
	/**
	 * bufferedImage holds the whole subtree picture, titleImage the rotated title and
	 * textAreaImage the rendered HTML text. Each one is rebuilt on demand when it is null.
	 */
	BufferedImage bufferedImage;
	BufferedImage titleImage; 
	BufferedImage textAreaImage; 
	/**
	 * Set by select and cleared by unSelect. Only paintSelected reads it.
	 */
	boolean selected = false;
	
	/**
	 * Clickable regions gathered during getBufferedImage, placed in this box's image coordinates.
	 * getFields(true) returns a copy of inlineFields and getFields(false) a copy of fields. Both
	 * lists grow on every render, which is why clear() empties them before an image is rebuilt.
	 */
	private Vector<FlowChartField> inlineFields = new Vector<FlowChartField>();
	private Vector<FlowChartField> fields = new Vector<FlowChartField>();
	
	/**
	 * The parent goes to the superclass and is also kept in this class's own field, which the
	 * structural methods later reassign.
	 */
	public FlowChartBoxElement(FlowChartElementUpdate parent) {
		super(parent);
		this.parent = parent;
	}    
	
	/*
	 * Builds the default PRISMA chain; the returned box is the bottom one and
	 * each following box is added as the child above it.
	 */
	public static FlowChartBoxElement createPrismaDiagram(FlowChartElementUpdate parent) {
		
		// Bottom box, which is the one returned. Every box created below gets a localized string
		// wrapped in a paragraph tag as its text.
		FlowChartBoxElement flowChartBoxElement = new FlowChartBoxElement(parent);
		flowChartBoxElement.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_INCLUDED1")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement.title = null;
		// A width of 120 gives a box 130 pixels wide when there is no title, since getBoxWidth
		// adds 10.
		flowChartBoxElement.widthX = 120;

		FlowChartBoxElement flowChartBoxElement1 = new FlowChartBoxElement(flowChartBoxElement);
		flowChartBoxElement1.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_INCLUDED2")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement1.title = null;
		flowChartBoxElement1.widthX = 120;
		flowChartBoxElement.flowChartBoxElements= new Vector<FlowChartBoxElement>();
		flowChartBoxElement.flowChartBoxElements.add(flowChartBoxElement1);

		FlowChartBoxElement flowChartBoxElement2 = new FlowChartBoxElement(flowChartBoxElement1);
		flowChartBoxElement2.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_ELIGIBILITY1")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement2.title = null;
		flowChartBoxElement2.widthX = 120;
		flowChartBoxElement1.flowChartBoxElements= new Vector<FlowChartBoxElement>();
		flowChartBoxElement1.flowChartBoxElements.add(flowChartBoxElement2);

		FlowChartBoxElement flowChartBoxElement3 = new FlowChartBoxElement(flowChartBoxElement2);
		flowChartBoxElement3.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_ELIGIBILITY_OUT")+Html.endTag(HTML.Tag.P));
		// This out box's title is not set to null, unlike the titles of the boxes in the main
		// chain.
		flowChartBoxElement3.widthX = 120;
		flowChartBoxElement2.outElement = flowChartBoxElement3;

		// This box hangs from flowChartBoxElement2 as its child, while box 3 is box 2's out
		// element, so box 2 gets an arrow from above and one to its right.
		FlowChartBoxElement flowChartBoxElement4 = new FlowChartBoxElement(flowChartBoxElement2);
		flowChartBoxElement4.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_SCREENING1")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement4.title = null;
		flowChartBoxElement4.widthX = 120;
		flowChartBoxElement2.flowChartBoxElements= new Vector<FlowChartBoxElement>();
		flowChartBoxElement2.flowChartBoxElements.add(flowChartBoxElement4);

		FlowChartBoxElement flowChartBoxElement5 = new FlowChartBoxElement(flowChartBoxElement4);
		flowChartBoxElement5.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_SCREENING_OUT")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement5.widthX = 120;
		flowChartBoxElement4.outElement = flowChartBoxElement5;

		// Wider top box, 200 pixels, into which the two boxes above it feed side by side.
		FlowChartBoxElement flowChartBoxElement6 = new FlowChartBoxElement(flowChartBoxElement4);
		flowChartBoxElement6.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_IDENTIFICATION1")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement6.title = null;
		flowChartBoxElement6.widthX = 200;
		flowChartBoxElement4.flowChartBoxElements= new Vector<FlowChartBoxElement>();
		flowChartBoxElement4.flowChartBoxElements.add(flowChartBoxElement6);

		FlowChartBoxElement flowChartBoxElement7 = new FlowChartBoxElement(flowChartBoxElement6);
		flowChartBoxElement7.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_IDENTIFICATION2")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement7.title = null;
		flowChartBoxElement7.widthX = 120;
		flowChartBoxElement6.flowChartBoxElements= new Vector<FlowChartBoxElement>();
		flowChartBoxElement6.flowChartBoxElements.add(flowChartBoxElement7);

		// Added to the same list as box 7, which makes this the only two-child row in the diagram.
		FlowChartBoxElement flowChartBoxElement8 = new FlowChartBoxElement(flowChartBoxElement6);
		flowChartBoxElement8.text.setText(Html.tag(HTML.Tag.P)+Application.getString("FLOWCHART_IDENTIFICATION3")+Html.endTag(HTML.Tag.P));
		flowChartBoxElement8.title = null;
		flowChartBoxElement8.widthX = 120;
		flowChartBoxElement6.flowChartBoxElements.add(flowChartBoxElement8);

		return flowChartBoxElement;
	}
	
	/**
	 * Returns a snapshot copy taken under the list's monitor, so later renders or clear() calls
	 * don't change what the caller holds.
	 */
	public Vector<FlowChartField> getFields(boolean inline) {
		if (inline) {
			synchronized (inlineFields) {
				return new Vector<FlowChartField>(inlineFields);
			}
		} else {
			synchronized (fields) {
				return new Vector<FlowChartField>(fields);
			}
		}
	}
	
	public int getWidth() {
		if (this.widthX != -1) {
			return this.widthX;
		} else {
			return DEFAULT_WIDTH;
		}
	}
	
	/**
	 * The height is that of the rendered text area, which is built on the first call. The value 1
	 * comes back only when no image exists.
	 */
	public int getHeight() {
		BufferedImage img = getTextAreaImage();
		if (img != null) {
			return img.getHeight();
		} else {
			return 1;
		}
	}
	
	@Override
	public void parse(Node node) throws ParseException {
		// All attributes are applied before any child element is parsed.
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			this.widthX = getIntValue(attrs,WIDTH_ATTRIBUTE);
			setFont(attrs);
			setText(attrs);
			setBackColor(attrs);
			setBorderColor(attrs);
			setTextColor(attrs);
			setTitle(attrs);
			setTitleFont(attrs);
			setTitleTextColor(attrs);
		}
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			// Each box element becomes a child appended in document order, so the child row reads
			// left to right in document order.
			if (childNode.getNodeName().equals(FLOWCHARTBOX_TAG)) {
				FlowChartBoxElement flowChartBoxElement = new FlowChartBoxElement(this);
				if (this.flowChartBoxElements == null) {
					this.flowChartBoxElements = new Vector<FlowChartBoxElement>();
				}
				this.flowChartBoxElements.add(flowChartBoxElement);
				flowChartBoxElement.parse(childNode);
			} else if (childNode.getNodeName().equals(FLOWCHARTOUT_TAG)){
				this.outElement = new FlowChartBoxElement(this);
				outElement.parse(childNode);
			} else if (childNode.getNodeType() != Node.TEXT_NODE || !(childNode.getNodeValue().trim().length() == 0)) {
				throw new ParseException(childNode.getNodeName()+" not expected here... One of "+FLOWCHARTOUT_TAG+" or "+FLOWCHARTBOX_TAG+" was expected.");
			}
		}
	}
	
	@Override
	public void serialize(Node parentNode, boolean boxElement) throws SerializeException{
		// boxElement picks the tag. Children are written with the box tag and the out box with the
		// out tag, which matches the two tags parse accepts.
		Node dataNode = parentNode.appendChild(parentNode.getOwnerDocument().createElement(boxElement? FLOWCHARTBOX_TAG : FLOWCHARTOUT_TAG));
		setIntValue(dataNode,this.widthX,WIDTH_ATTRIBUTE);
		createFontAttribute(dataNode);
		createTextAttribute(dataNode);
		createBackColorAttribute(dataNode);
		createBorderColorAttribute(dataNode);
		createTextColorAttribute(dataNode);
		createTitleAttribute(dataNode);
		createTitleFontAttribute(dataNode);
		createTitleTextColorAttribute(dataNode);
		// Children are written before the out element. parse accepts the two in either order.
		if (this.flowChartBoxElements != null) {
			for (FlowChartElement flowChartElement : this.flowChartBoxElements) {
				flowChartElement.serialize(dataNode, true);
			}
		}
		if (this.outElement != null) {
			this.outElement.serialize(dataNode, false);
		}
	}
	
	@Override
	void setTitle(NamedNodeMap namedNodeMap) {
		// Setting the title from attributes drops the title image and the composed image, so both
		// are redrawn with the new title.
		this.titleImage = null;
		this.bufferedImage = null;
		super.setTitle(namedNodeMap);
	}
	
	@Override
	void setText(NamedNodeMap namedNodeMap) {
		// Setting the text from attributes drops the text image and the composed image, so both
		// are redrawn with the new text.
		this.textAreaImage = null;
		this.bufferedImage = null;
		super.setText(namedNodeMap);
	}
	
	private int getTitleImageWidth() {
		BufferedImage img = getTitleImage();
		if (img != null) {
			// The extra 10 pixels keep the text clear of the rotated title. Without a title the
			// result is 0, and the text starts at the box's inner margin.
			return (img.getWidth()+10);
		} else {
			return 0;
		}
	}
	
	private int getBoxWidth() {
		// Example: a title image 22 wide and a width of 120 give 32 + 120 + 10 = 162. With no
		// title and a width of 120 the box is 130 wide.
		return getTitleImageWidth() + getWidth() + 10;
	}
	
	private int getTitleImageHeight() {
		BufferedImage img = getTitleImage();
		if (img != null) {
			return img.getHeight();
		} else {
			return 0;
		}
	}
	
	private int getBoxHeight() {
		// The box is as tall as the taller of title and text, plus 10. The 5-pixel inset used when
		// drawing the text therefore leaves 5 pixels below it as well.
		return Math.max(getTitleImageHeight(),getHeight())  + 10;
	}
	
	/*
	 * The title is drawn rotated so that it reads upwards along the left edge of the box.
	 */
	private BufferedImage getTitleImage() {
		if (this.titleImage == null) {
			if (getTitle() != null) {
				// A 1x1 scratch image supplies a Graphics object for measuring the title font.
				BufferedImage buf = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
				Graphics g = buf.getGraphics();
				FontMetrics fontMetrics = g.getFontMetrics(getTitleFont());
				// The image is as wide as one line of the font plus 5 and as tall as the title's
				// advance width, because the text runs vertically.
				this.titleImage = new BufferedImage(fontMetrics.getHeight()+5,fontMetrics.stringWidth(getTitle()),BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = (Graphics2D)this.titleImage.getGraphics();
				// The translations before and after the quarter turn place the string, drawn at
				// (0, height), relative to the image's swapped width and height.
				AffineTransform tfm = new AffineTransform();
				tfm.setToTranslation(0,this.titleImage.getHeight()-this.titleImage.getWidth());
				tfm.rotate(-Math.PI/2.0);
				tfm.translate(-this.titleImage.getWidth(),-(this.titleImage.getHeight()-this.titleImage.getWidth()+5));
				g2.setTransform(tfm);
				g2.setFont(getTitleFont());
				g2.setColor(getTitleTextColor());
				g2.drawString(getTitle(), 0,this.titleImage.getHeight());
			}
		}
		return this.titleImage;
	}

    /**
     * clearTextAreaImage and getTextAreaImage both lock this object, so dropping the text image
     * cannot interleave with building it.
     */
    private Boolean lock =  Boolean.FALSE;
		
	public void clearTextAreaImage() {
		synchronized (lock){
			this.textAreaImage = null;
		}
	}
	
    /**
     * Off-screen editor that is created on first use and reused for every later render of this
     * box's text.
     */
    RevManHTMLEditor htmlEditor = null;

	private BufferedImage getTextAreaImage() {
        synchronized (lock){
			if (this.textAreaImage == null) {

				// The HTML text is rendered by painting an off-screen editor onto an image.
				if (this.htmlEditor == null) {
					this.htmlEditor = new RevManHTMLEditor();
					this.htmlEditor.setBorder(null);
					this.htmlEditor.setEditable(false);
				}
				// Compared by identity, so setBackground runs whenever getBackColor returns a
				// different object.
				if (this.htmlEditor.getBackground() != getBackColor()) {
				    this.htmlEditor.setBackground(getBackColor());
				}
				// The editor is laid out at the box's text width and a tall height of 1000, so its
				// preferred size reports the height the wrapped text needs.
				this.htmlEditor.setSize(getWidth(),1000);
				this.htmlEditor.setText(this.text.getText());
				// The height is at least 10, at least the text's preferred height and at least the
				// title height minus 5. Example: a title 80 tall with text 40 tall gives 75, and
				// getBoxHeight then gives max(80, 75) + 10 = 90.
				int h = Math.max(10,Math.max((int)this.htmlEditor.getPreferredSize().getHeight(), getTitleImageHeight()-5));
				this.textAreaImage = new BufferedImage(getWidth(),h,BufferedImage.TYPE_INT_ARGB);
				Graphics textAreaGraphics = this.textAreaImage.getGraphics();
				this.htmlEditor.paint(textAreaGraphics);
			}
	        return this.textAreaImage;
        }
	}
	
	private int[] widthMiddleHeight = null;
	FlowChartBoxEditor flowChartBoxEditor;
	/**
	 * Negative codes returned by getSiblingNr. Being below zero, they never clash with a real
	 * child index.
	 */
	public static final int ROOT_ELEMENT = -1;
	public static final int ROOT_OUT_ELEMENT = -2;
	public static final int OUT_ELEMENT = -3;
	public static final int LAST_ELEMENT = -4;
	
	/*
	 * Index 0 holds the total width, 1 the width of the child row,
	 * 2 the x position of the centre line and 4 the total height.
	 */
	public int[] getWidthMiddleHeight() {
		if (this.widthMiddleHeight == null) {
			// m1 is the first child's centre line and m2 ends up as the last child's centre line,
			// both measured from the left of the child row. m3 carries the part of the first child
			// that lies right of its centre until the next child is added.
			int m1 = 0;
			int m2 = 0;
			int m3 = 0;
			this.widthMiddleHeight = getNewEmptyList();
			if (this.flowChartBoxElements != null) {
				for (int i=0; i<this.flowChartBoxElements.size(); i++) {
					FlowChartBoxElement flowChartBoxElement = this.flowChartBoxElements.get(i);
					int[] wmh = flowChartBoxElement.getWidthMiddleHeight();
					// The child row's width is the sum of the child widths plus HORIZONTAL_SPACE
					// between neighbours. Its height is that of the tallest child.
					widthMiddleHeight[1] += wmh[0]; 
					widthMiddleHeight[4] = Math.max(widthMiddleHeight[4], wmh[4]);
					if (i == 0) {
						m1 = wmh[2];
						m2 = wmh[2];
						m3 = wmh[0] - wmh[2];
					} else if (i == this.flowChartBoxElements.size()-1) {
						widthMiddleHeight[1] += HORIZONTAL_SPACE;
						m2 += wmh[2] + HORIZONTAL_SPACE;
						m2 += m3;
						m3 = 0;
					} else {
						widthMiddleHeight[1] += HORIZONTAL_SPACE;
						m2 += wmh[0] + HORIZONTAL_SPACE;
						m2 += m3;
						m3 = 0;
					} 
				}
				// The centre lies midway between the first and last child's centre lines. Example:
				// two leaf children 130 wide give m1 = 65 and m2 = 65 + 65 + HORIZONTAL_SPACE +
				// 65, so index 1 is 260 + HORIZONTAL_SPACE and the centre is 130 +
				// HORIZONTAL_SPACE / 2, the middle of the row.
				widthMiddleHeight[2] = (m1+m2)/2;
				// Vertical gap between the child row and this box's row. getBufferedImage fills it
				// with connecting lines that end 20 pixels above the box.
				widthMiddleHeight[4] += VERTICAL_SPACE;
				// With an out element, the bottom row is as tall as the taller of the box and the
				// out subtree. The width must hold the child row as well as, right of the box, the
				// 60-pixel arrow gap and the out subtree.
				if (this.outElement != null) {
					int[] wmh = this.outElement.getWidthMiddleHeight();
					widthMiddleHeight[4] += Math.max(getBoxHeight(), wmh[4]);
					// The box's left half reaches past the row's part left of the centre, so the
					// width is measured from the box's left edge.
					if (getBoxWidth()/2 > widthMiddleHeight[2]) {
						if (getBoxWidth()/2 + wmh[0] + 60 > widthMiddleHeight[1] - widthMiddleHeight[2]) {
							widthMiddleHeight[0] = getBoxWidth() + wmh[0] + 60;
						} else {
							widthMiddleHeight[0] = getBoxWidth()/2 + (widthMiddleHeight[1] - widthMiddleHeight[2]);
						}	
					} else if (getBoxWidth()/2 > widthMiddleHeight[1] - widthMiddleHeight[2]) {
						if (getBoxWidth()/2 > widthMiddleHeight[2]) {
							widthMiddleHeight[0] = getBoxWidth() + wmh[0] + 60;
							widthMiddleHeight[2] = widthMiddleHeight[0] / 2;
						} else {
							widthMiddleHeight[0] = getBoxWidth()/2 + widthMiddleHeight[2] + wmh[0] + 60 + 1;
						}
					} else {
						if (widthMiddleHeight[1] > getBoxWidth()) {
							widthMiddleHeight[0] = Math.max(getBoxWidth()/2 + widthMiddleHeight[2] + wmh[0] + 60,widthMiddleHeight[1]) + 1;
						} else {
							widthMiddleHeight[0] = getBoxWidth() + wmh[0] + 60;
							widthMiddleHeight[2] = getBoxWidth()/2;
						}
					}
				} else {
					// Without an out element the same three cases apply. Example: a parent 130
					// wide over the two-child row above has a half of 65, which fits on both
					// sides, and 130 is not wider than the row, so index 0 equals index 1 and the
					// centre stays in the middle of the row.
					widthMiddleHeight[4] += getBoxHeight();
					if (getBoxWidth()/2 > widthMiddleHeight[2]) {
						if (getBoxWidth()/2 > widthMiddleHeight[1] - widthMiddleHeight[2]) {
							widthMiddleHeight[0] = getBoxWidth();
						} else {
							widthMiddleHeight[0] = getBoxWidth()/2 + (widthMiddleHeight[1] - widthMiddleHeight[2]);
							widthMiddleHeight[1] = getBoxWidth();
						}	
					} else if (getBoxWidth()/2 > widthMiddleHeight[1] - widthMiddleHeight[2]) {
						if (getBoxWidth()/2 > widthMiddleHeight[2]) {
							widthMiddleHeight[0] = getBoxWidth();
							widthMiddleHeight[2] = widthMiddleHeight[0] / 2;
						} else {
							widthMiddleHeight[0] = getBoxWidth()/2 + widthMiddleHeight[2]+1;
						}
					} else {
						if (getBoxWidth() > widthMiddleHeight[1]) {
							widthMiddleHeight[0] = getBoxWidth();
							widthMiddleHeight[2] = widthMiddleHeight[0] / 2;
						} else {
							widthMiddleHeight[0] = widthMiddleHeight[1];
						}
					}
				}
			} else {
			    // Leaf: the subtree is just the box, and the centre is the box's middle.
			    widthMiddleHeight[1] = getBoxWidth();
				widthMiddleHeight[0] = widthMiddleHeight[1];
				widthMiddleHeight[2] = widthMiddleHeight[0] / 2;
				if (this.outElement != null) {
					int[] wmh = this.outElement.getWidthMiddleHeight();
					// The out box is placed 60 pixels to the right. Example: two boxes 130 wide
					// give 130 + 130 + 60 = 320, while the centre stays at 65, so a parent lines
					// up with this box rather than with the pair.
					widthMiddleHeight[0] += wmh[0] + 60; 
					widthMiddleHeight[4] = Math.max(getBoxHeight(), wmh[4]);
				} else {
					widthMiddleHeight[4] = getBoxHeight();
				}
			}
		}
		return this.widthMiddleHeight;
	}
	
	@Override
	public BufferedImage getBufferedImage() {
		// The subtree is rendered once and cached. Children are rendered first, so their fields
		// exist by the time addFields copies them in.
		if (this.bufferedImage == null) {
			BufferedImage image;
			BufferedImage textAreaImage = getTextAreaImage();
			int[] wmh = getWidthMiddleHeight();
			Graphics graphics;
			if (this.flowChartBoxElements != null) {
				// The image takes its size from getWidthMiddleHeight. It is ARGB, so unpainted
				// parts stay transparent when composed into a parent.
				this.bufferedImage = new BufferedImage(wmh[0],wmh[4],BufferedImage.TYPE_INT_ARGB);
				graphics = this.bufferedImage.getGraphics();
				// Only the root fills a white background, so nested images stay transparent.
				if (!(this.parent instanceof FlowChartBoxElement)) {
					graphics.setColor(Color.WHITE);
					graphics.fillRect(0,0,wmh[0],wmh[4]);
				}
				int[] imageWMH;
				int x = 0;
				// Offset of the child row, chosen so the row's centre lines up with the box's
				// centre. When the box's left half is wider than the row's left part, the row
				// moves right by the difference.
				if (getBoxWidth()/2 > wmh[2]) {
					x = getBoxWidth()/2 - wmh[2];
				} else if (getBoxWidth()/2 > wmh[1] - wmh[2]) {
					x = 0;
				} else if (getBoxWidth() >= wmh[1]) {
					x = (getBoxWidth()-wmh[1])/2;
				}
				graphics.setColor(getBorderColor());
				int[] xLine = new int[this.flowChartBoxElements.size()];
				// Leftmost and rightmost child centre lines, which bound the horizontal connector.
				int x1 = Integer.MAX_VALUE;
				int x2 = 0;
				for (FlowChartBoxElement flowChartBoxElement : this.flowChartBoxElements) {
					image = flowChartBoxElement.getBufferedImage();
					imageWMH = flowChartBoxElement.getWidthMiddleHeight();
					graphics.drawImage(image,x,0, null);
					addFields(flowChartBoxElement,x,0);
					// With several children, each one gets its own add field below its bottom
					// centre. A single child instead gets one centred field on the connector,
					// added further down.
					if (this.flowChartBoxElements.size() > 1) {
						this.inlineFields.add(FlowChartAddField.createBelow(
								x+imageWMH[2],
								imageWMH[4],
								flowChartBoxElement));
					}
					// Vertical line from the bottom of each child's image, at its centre, down to
					// 20 pixels above this box, where the horizontal connector runs.
					graphics.drawLine(x+imageWMH[2],imageWMH[4],x+imageWMH[2],wmh[4]-getBoxHeight()-20);
					x1 = Math.min(x1,x+imageWMH[2]);
					x2 = Math.max(x2,x+imageWMH[2]);
					// The next child starts after this child's image plus HORIZONTAL_SPACE, the
					// same spacing that getWidthMiddleHeight summed.
					x += image.getWidth()+HORIZONTAL_SPACE;
				}
				// The box is placed so its centre sits on index 2. When the box's half is at least
				// index 2, the box starts at the left edge.
				if (getBoxWidth()/2 < wmh[2]) {
					x = wmh[2] - getBoxWidth()/2;
				} else if (getBoxWidth()/2 >= wmh[2]) {
					x = 0;
				}
				// The box sits at the bottom of the image.
				int y = wmh[4] - getBoxHeight();
				graphics.drawLine(x1,y-20,x2,y-20);
				graphics.drawLine(x+getBoxWidth()/2,y-20,x+getBoxWidth()/2,y-1);
				if (this.flowChartBoxElements.size() == 1) {
					this.inlineFields.add(FlowChartAddField.createAboveCentered(
							x+getBoxWidth()/2,
							y-20,
							this));
				}
				// These four lines draw a small arrowhead that ends one pixel above the box's top
				// edge.
				graphics.drawLine(x+getBoxWidth()/2-2,y-ARROW_SIZE,x+getBoxWidth()/2,y-1);		 
				graphics.drawLine(x+getBoxWidth()/2+2,y-ARROW_SIZE,x+getBoxWidth()/2,y-1);		 
				graphics.drawLine(x+getBoxWidth()/2-1,y-ARROW_SIZE,x+getBoxWidth()/2+1,y-ARROW_SIZE);		 
				graphics.drawLine(x+getBoxWidth()/2-1,y-ARROW_SIZE+1,x+getBoxWidth()/2+1,y-ARROW_SIZE+1);		 
				graphics.setColor(getBackColor());
				// Fill first, then border. Width and height are reduced by 1 so the outline stays
				// inside the box's pixels.
				graphics.fillRoundRect(x,y,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
				graphics.setColor(getBorderColor());
				graphics.drawRoundRect(x,y,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
				// The text is inset by the title width plus 5 from the left and by 5 from the top.
				graphics.drawImage(textAreaImage, x+getTitleImageWidth()+5, y+5, null);
				// Edit field at the bottom-right corner, inset by 5 pixels.
				this.inlineFields.add(FlowChartEditField.create(
						x+getBoxWidth()-5,
						y+getBoxHeight()-5,
						this));
				// Selection and resize regions are added twice: with false to fields and with true
				// to inlineFields. The resize region is the rightmost 4-pixel strip, and the
				// selection region covers the width without that strip.
				this.fields.add(FlowChartBoxSelectionField.create(
						x,
						y,
						getBoxWidth()-4,
						getBoxHeight(),
						this,
						false));
				this.inlineFields.add(FlowChartBoxSelectionField.create(
						x,
						y,
						getBoxWidth()-4,
						getBoxHeight(),
						this,
						true));
				this.fields.add(FlowChartBoxResizeField.create(
						x+getBoxWidth()-4,
						y,
						4,
						getBoxHeight(),
						this));
				this.inlineFields.add(FlowChartBoxResizeField.create(
						x+getBoxWidth()-4,
						y,
						4,
						getBoxHeight(),
						this));
				// Close field anchored at the box's top-right corner.
				this.inlineFields.add(FlowChartCloseField.create(
						x+getBoxWidth(),
						y,
						this));
				// Boxes with a box parent get fields at the bottom-left and bottom-right corners.
				// The root instead gets a single field below its centre.
				if (this.parent instanceof FlowChartBoxElement) {
					this.inlineFields.add(FlowChartAddField.createBeforeBottomLeft(
							x,
							y+getBoxHeight(),
							this));
					this.inlineFields.add(FlowChartAddField.createAfterBottomRight(
							x+getBoxWidth(),
							y+getBoxHeight(),
							this));
				}
				if (!(this.parent instanceof FlowChartBoxElement)) {
					this.inlineFields.add(FlowChartAddField.createBelow(
							x+getBoxWidth()/2,
							y+getBoxHeight(),
							this));
				}
				if (getTitleImage() != null) {
					graphics.drawImage(getTitleImage(),x+5,y+5,null);
				}
				// The out subtree is drawn 60 pixels to the right of the box, leaving room for the
				// arrow.
				if (this.outElement != null) {
					int outX1 = x+getBoxWidth();
					image = this.outElement.getBufferedImage();
					int[] wmhOut = this.outElement.getWidthMiddleHeight();
					// The arrow ends at outX2: 60 pixels plus half of the out subtree's width
					// beyond its own box. Example: a plain out box 130 wide gives (130 - 130) / 2
					// = 0, so the arrow ends at its left edge.
					int outX2 = outX1+60+(wmhOut[0]-this.outElement.getBoxWidth())/2;
					// A shorter out image is centred vertically on the box. A taller one is
					// aligned to the box's bottom, which keeps it inside the row height reserved
					// by getWidthMiddleHeight.
					if (image.getHeight() < getBoxHeight()) {
						graphics.drawImage(image,outX1+60,y+(getBoxHeight()-image.getHeight())/2, null);
						addFields(this.outElement,outX1+60,y+(getBoxHeight()-image.getHeight())/2);
					} else {
						graphics.drawImage(image,outX1+60,y-(image.getHeight()-getBoxHeight()), null);
						addFields(this.outElement,outX1+60,y-(image.getHeight()-getBoxHeight()));
					}
					// The shaft runs at the box's mid height, and the four lines after it draw the
					// arrowhead.
					int outLineY = y + getBoxHeight()/2;
					graphics.drawLine(outX1+1,outLineY,outX2,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY-2,outX2-1,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY+2,outX2-1,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY-1,outX2-ARROW_SIZE,outLineY+1);
					graphics.drawLine(outX2-ARROW_SIZE+1,outLineY-1,outX2-ARROW_SIZE+1,outLineY+1);
				} else {
					// An out box never gets an add-out field, because its parent reports it as the
					// out element.
					if (!this.parent.isOutElement(this)) {
						this.inlineFields.add(FlowChartAddField.createOut(
								x+getBoxWidth(),
								y+getBoxHeight()/2,
								this));
					}
				}
			} else {
				// Leaf: the box is drawn at the top-left corner of its own image.
				this.bufferedImage = new BufferedImage(wmh[0],wmh[4],BufferedImage.TYPE_INT_ARGB);
				graphics = this.bufferedImage.getGraphics();
				graphics.setColor(getBackColor());
				graphics.fillRoundRect(0,0,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
				graphics.setColor(getBorderColor());
				graphics.drawRoundRect(0,0,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
				graphics.drawImage(textAreaImage, getTitleImageWidth()+5, 5, null);
				this.inlineFields.add(FlowChartEditField.create(
						getBoxWidth()-5,
						getBoxHeight()-5,
						this));
				this.fields.add(FlowChartBoxSelectionField.create(
						0,
						0,
						getBoxWidth()-4,
						getBoxHeight(),
						this,
						false));    
				this.inlineFields.add(FlowChartBoxSelectionField.create(
						0,
						0,
						getBoxWidth()-4,
						getBoxHeight(),
						this,
						true));    
				this.fields.add(FlowChartBoxResizeField.create(
						getBoxWidth()-4,
						0,
						4,
						getBoxHeight(),
						this));
				this.inlineFields.add(FlowChartBoxResizeField.create(
						getBoxWidth()-4,
						0,
						4,
						getBoxHeight(),
						this));
				this.inlineFields.add(FlowChartCloseField.create(
						getBoxWidth(),
						0,
						this));
				// Out boxes get no add-above field. The bottom-corner fields sit in the same
				// block, so out boxes get none of those either.
				if (!this.parent.isOutElement(this)) {
					this.inlineFields.add(FlowChartAddField.createAbove(
							getBoxWidth()/2,
							0,
							this));
				if (this.parent instanceof FlowChartBoxElement) {
					this.inlineFields.add(FlowChartAddField.createBeforeBottomLeft(
							0,
							getBoxHeight(),
							this));
					this.inlineFields.add(FlowChartAddField.createAfterBottomRight(
							getBoxWidth(),
							getBoxHeight(),
							this));
				}
				}
				if (!(this.parent instanceof FlowChartBoxElement)) {
					this.inlineFields.add(FlowChartAddField.createBelow(
							getBoxWidth()/2,
							getBoxHeight(),
							this));
				}
				if (getTitleImage() != null) {
					graphics.drawImage(getTitleImage(),5,5,null);
				}
				if (this.outElement != null) {
					int outX1 = getBoxWidth();
					image = this.outElement.getBufferedImage();
					int[] wmhOut = this.outElement.getWidthMiddleHeight();
					int outX2 = outX1+60+(wmhOut[0]-this.outElement.getBoxWidth())/2;
					// When the out image is taller, both the out image and the box are drawn at
					// the top, which leaves space under the box.
					if (image.getHeight() < getBoxHeight()) {
						graphics.drawImage(image,outX1+60,(getBoxHeight()-image.getHeight())/2, null);
						addFields(this.outElement,outX1+60,(getBoxHeight()-image.getHeight())/2);
					} else {
						graphics.drawImage(image,outX1+60,0, null);
						// Draws a line from the box's bottom down to the image's bottom, where the
						// parent's connector begins, so the connection stays unbroken.
						if (this.parent instanceof FlowChartBoxElement) {
							graphics.drawLine(getBoxWidth()/2,getBoxHeight(),getBoxWidth()/2,wmh[4]);
						}
						addFields(this.outElement,outX1+60,0);
					}
					int outLineY = getBoxHeight()/2;
					graphics.drawLine(outX1+1,outLineY,outX2,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY-2,outX2-1,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY+2,outX2-1,outLineY);
					graphics.drawLine(outX2-ARROW_SIZE,outLineY-1,outX2-ARROW_SIZE,outLineY+1);
					graphics.drawLine(outX2-ARROW_SIZE+1,outLineY-1,outX2-ARROW_SIZE+1,outLineY+1);
				} else {
					if (!this.parent.isOutElement(this)) {
						this.inlineFields.add(FlowChartAddField.createOut(
								getBoxWidth(),
								getBoxHeight()/2,
								this));
					}
				}
			}
		}
		return this.bufferedImage;
	}
	
	/**
	 * Takes the child's own field objects, sets their offset to where the child image was drawn,
	 * and appends them to this box's lists. The child's lists keep the same objects, and each list
	 * is locked while it is read.
	 */
	void addFields(FlowChartBoxElement fromBox,int xOffset,int yOffset) {
		if (fromBox != null) {
			synchronized (fromBox.fields) {
				for (FlowChartField flowChartField : fromBox.fields) {
					flowChartField.setOffset(xOffset,yOffset);
					this.fields.add(flowChartField);
				}
			}
			synchronized (fromBox.inlineFields) {
				for (FlowChartField flowChartField : fromBox.inlineFields) {
					flowChartField.setOffset(xOffset,yOffset);
					this.inlineFields.add(flowChartField);
				}
			}
		}
	}
	
	/**
	 * These overrides return the constants above as this box type's defaults.
	 */
	@Override
	public Color getDefaultBackColor() {
		return DEFAULT_BOX_COLOR;
	}
	@Override
	public Color getDefaultBorderColor() {
		return DEFAULT_BOX_BORDER;
	}
	@Override
	public Color getDefaultTextColor() {
		return DEFAULT_BOX_TEXT;
	}
	@Override
	public Font getDefaultFont() {
		return DEFAULT_BOX_FONT;
	}
	@Override
	public int getDefaultFontSize() {
		return DEFAULT_BOX_FONTSIZE;
	}
	@Override
	public int getDefaultFontStyle() {
		return DEFAULT_BOX_FONTSTYLE;
	}
	@Override
	public Color getDefaultTitleTextColor() {
		return DEFAULT_TITLE_TEXT;
	}
	@Override
	public Font getDefaultTitleFont() {
		return DEFAULT_TITLE_FONT;
	}
	@Override
	public int getDefaultTitleFontSize() {
		return DEFAULT_TITLE_FONTSIZE;
	}
	@Override
	public int getDefaultTitleFontStyle() {
		return DEFAULT_TITLE_FONTSTYLE;
	}
	
	/**
	 * Drops the composed image, layout and fields of the whole subtree, but not the text and title
	 * images. The next getBufferedImage therefore redoes layout and composition while reusing the
	 * rendered text.
	 */
	public void clear() {
		this.bufferedImage = null;
		this.widthMiddleHeight = null;
		this.fields.clear();
		this.inlineFields.clear();
		if (this.flowChartBoxElements != null) {
			for (FlowChartBoxElement flowChartBoxElement : this.flowChartBoxElements) {
				flowChartBoxElement.clear();
			}
		}
		if (this.outElement != null) {
			this.outElement.clear();
		}
	}
	
	/*
	 * Removes the given box from the children, putting its own children in its
	 * place, or removes it as the out element.
	 */
	@Override
	public boolean update(FlowChartBoxElement flowChartBoxElement) {
		if (this.flowChartBoxElements != null) {
			for (int i=0; i< this.flowChartBoxElements.size(); i++) {
				if (this.flowChartBoxElements.get(i).equals(flowChartBoxElement)) {
					// Example: children A, B, C, where B holds D and E, become A, D, E, C, and D
					// and E now point to this box as their parent.
					this.flowChartBoxElements.remove(i);
					if (flowChartBoxElement.flowChartBoxElements != null) {
						for (int j=0;j<flowChartBoxElement.flowChartBoxElements.size();j++) {
							FlowChartBoxElement tempElement = flowChartBoxElement.flowChartBoxElements.get(j);
							tempElement.parent = this;
							this.flowChartBoxElements.add(i+j,tempElement);
						}
					}
					// An emptied list becomes null, so layout and rendering take the leaf paths.
					if (this.flowChartBoxElements.size() == 0) {
						this.flowChartBoxElements = null;
					}
					return true;
				}
			}
		}
		// Removing the out element drops its whole subtree. The method returns false when the box
		// is neither a direct child nor the out element.
		if (this.outElement != null) {
			if (this.outElement.equals(flowChartBoxElement)) {
				this.outElement = null;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isOutElement(FlowChartBoxElement flowChartBoxElement) {
		if (this.outElement != null) {
			if (this.outElement.equals(flowChartBoxElement)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Disposes any open editor, then unlinks this box through its parent.
	 */
	public boolean delete() {
		if (this.flowChartBoxEditor != null) {
			this.flowChartBoxEditor.dispose();
		}
		if (this.parent instanceof FlowChartBoxElement) {
			return this.parent.update(this);
		} else if (this.parent instanceof FlowChartFigure) {
			// For a root box, the figure is handed the first child as the new root, with that
			// child's parent pointed at the figure. Only that first child is passed on. Failing a
			// child, the out element is passed, and with neither, null.
			if (this.flowChartBoxElements != null && this.flowChartBoxElements.size() > 0) {
				FlowChartBoxElement tempElement = this.flowChartBoxElements.firstElement();
				tempElement.parent = this.parent;
				return this.parent.update(tempElement);
			} else if (this.outElement != null) {
				this.outElement.parent = this.parent;
				return this.parent.update(this.outElement);
			} else {
				return this.parent.update(null);
			}
		} else {
			return false;
		}
	}
	
	@Override
	public FlowChartFigure getParentFigure() {
		// Delegates to the parent, so the answer comes from the top of the parent chain.
		return this.parent.getParentFigure();
	}
	
	/**
	 * One editor is created per box and then reused, refreshed with the current text and width
	 * before it opens. The method always returns false.
	 */
	public boolean edit() {
		if (this.flowChartBoxEditor == null) {
			this.flowChartBoxEditor = new FlowChartBoxEditor(this, getParentFigure().getDocument());
		}
		if (this.flowChartBoxEditor != null) {
			this.flowChartBoxEditor.updateText();
			this.flowChartBoxEditor.updateWidth();
			Application.getWindowManager().openDialog(this.flowChartBoxEditor);
		}
		return false;
	}
	
	public int switchWidth(int newWidth) {
		// Returns the old raw width, possibly -1, so undo can restore "unset". Only the text image
		// is dropped here; the composed image and layout wait for clear().
		int oldWidth = this.widthX;
		if (this.widthX != newWidth) {
			this.widthX = newWidth;
			clearTextAreaImage();
			if (this.flowChartBoxEditor != null) {
				this.flowChartBoxEditor.updateWidth();
			}
		}
		return oldWidth;
	}

	public String switchTitle(String newTitle) {
		// An empty string counts as no title. The title image is dropped only when the title
		// actually changes, and the old title is returned for undo.
		String oldTitle = this.title;
		if (newTitle != null && newTitle.length() == 0) {
			newTitle = null;
		}
		if (newTitle == null) {
			if (this.title == null) {
			} else {
				this.title = null;
				this.titleImage = null;
			}
		} else if (!newTitle.equals(this.title)) {
			this.title = newTitle;
			this.titleImage = null;
		}
		return oldTitle;
	}

	private boolean isTitleNew(String newTitle) {
		// Applies the same empty-to-null rule as switchTitle but changes nothing.
		if (newTitle != null && newTitle.length() == 0) {
			newTitle = null;
		}
		if (newTitle == null) {
			if (this.title == null) {
			} else {
				return true;
			}
		} else if (!newTitle.equals(this.title)) {
			return true;
		}
		return false;
	}
	
	public String switchText(String newText) {
		// The old HTML text is returned for undo. A null or empty value stores "" and drops the
		// text image.
		String oldText = this.text.getText();
		if (newText != null && newText.length() == 0) {
			newText = null;
		}
		if (newText == null) {
			if (this.text == null) {
			} else {
				this.text.setText("");
				clearTextAreaImage();
			}
		} else if (!newText.equals(this.text)) {
			clearTextAreaImage();
			this.text.setText(newText);
		}
		return oldText;
	}

	public boolean isTextNew(String newText) {
		// Applies the same empty-to-null rule as switchText. setValues uses it to decide whether
		// an edit is needed.
		if (newText != null && newText.length() == 0) {
			newText = null;
		}
		if (newText == null) {
			if (this.text == null) {
			} else {
				return true;
			}
		} else if (!newText.equals(this.text)) {
			return true;
		}
		return false;
	}
	
	public Color switchBackColor(Color newColor) {
		// A colour equal to the default is stored as null. The old raw field, which may be null,
		// is returned, and no image cache is dropped here.
		Color oldColor = this.backColor;
		if (newColor != null && newColor.equals(getDefaultBackColor())) {
			newColor = null;
		}
		if (newColor == null) {
			if (this.backColor == null) {
			} else {
				this.backColor = null;
			}
		} else if (!newColor.equals(this.backColor)) {
			this.backColor = newColor;
		}
		return oldColor;
	}

	private boolean isBackColorNew(Color newColor) {
		if (newColor != null && newColor.equals(getDefaultBackColor())) {
			newColor = null;
		}
		if (newColor == null) {
			if (this.backColor == null) {
			} else {
				return true;
			}
		} else if (!newColor.equals(this.backColor)) {
			return true;
		}
		return false;
	}

	public void setValues(FlowChartBoxEditor editor) {
		// Acts only for this box's own editor, and only when the width or the text differs. The
		// change then goes through the action manager as an undoable action, and any failure is
		// shown as an error message.
		if (editor != null && editor.equals(flowChartBoxEditor)) {
			if (editor != null && (
					this.widthX != editor.getBoxWidth() ||
					isTextNew(editor.getBoxText()))) {
				try {
					Application.getActionManager().performAction(new EditUndoableAction(this, editor));
				} catch (ActionException e1) {
					Application.getWindowManager().showError(e1.getMessage());
				}
			}
		}
	}
	
	/**
	 * Closes editors across the whole subtree, the out element first, then the children.
	 */
	public void tidyUp() {
		if (this.flowChartBoxEditor != null) {
			this.flowChartBoxEditor.dispose();
		}
		if (this.outElement != null) {
			this.outElement.tidyUp();
		}
		if (this.flowChartBoxElements != null) {
			for (FlowChartBoxElement flowChartBoxElement : this.flowChartBoxElements) {
				flowChartBoxElement.tidyUp();
			}
		}
	}
	
	public void unSelect() {
		this.selected = false;
	}
	
	/**
	 * Toggles selection only when the figure accepts it. The method always returns false.
	 */
	public boolean select() {
		if (getParentFigure().setSelected(this)) {
			this.selected = !this.selected;
		}
		return false;
	}
	
	/**
	 * Draws the box at the given position with a darker border and an inner outline. It reads the
	 * textAreaImage field directly, so it shows the text as last rendered.
	 */
	public void paintSelected(Graphics graphics, int x, int y) {
		if (this.selected) {
			graphics.setColor(getBackColor());
			graphics.fillRoundRect(x,y,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
			graphics.setColor(getBorderColor().darker());
			graphics.drawRoundRect(x,y,getBoxWidth()-1,getBoxHeight()-1,CORNER_SIZE,CORNER_SIZE);
			graphics.drawRoundRect(x+1,y+1,getBoxWidth()-3,getBoxHeight()-3,8,8);
			graphics.drawImage(this.textAreaImage, x+getTitleImageWidth()+5, y+5, null);
			if (getTitleImage() != null) {
				graphics.drawImage(getTitleImage(),x+5,y+5,null);
			}
		}
	}

	public boolean isOutElement() {
		return this.parent.isOutElement(this);
	}

	public boolean hasOutElement() {
		return (this.outElement != null);
	}

	public boolean isRoot() {
		// A box is a root when its parent is the figure itself.
		return (this.parent instanceof FlowChartFigure);
	}

	public void setOutElement(FlowChartBoxElement newOutElement) {
		this.outElement = newOutElement;
	}

	/*
	 * Inserts the given box between this box and its current parent.
	 */
	public void setParent(FlowChartBoxElement newParent) {
		// newParent takes over this box's parent and gets this box as its only child; any children
		// it had are replaced.
		newParent.parent = this.parent;
		newParent.flowChartBoxElements = new Vector<FlowChartBoxElement>();
		newParent.flowChartBoxElements.add(this);
		if (this.parent instanceof FlowChartBoxElement) {
  			// Reusing the same index keeps sibling order in the old parent's list.
  			int p = ((FlowChartBoxElement)this.parent).flowChartBoxElements.indexOf(this);
			((FlowChartBoxElement)this.parent).flowChartBoxElements.remove(this);
			((FlowChartBoxElement)this.parent).flowChartBoxElements.add(p, newParent);
			this.parent = newParent;
		} else {
			this.parent = newParent;
			// At the root, the figure is told through update to take newParent.
			newParent.parent.update(newParent);
		}
	}

	/**
	 * Returns the box's index among its parent's children. A box with a box parent that is missing
	 * from that list is the out element. A root is classified by what hangs from it.
	 */
	public int getSiblingNr() {
		if (this.parent instanceof FlowChartBoxElement) {
			if (((FlowChartBoxElement)this.parent).flowChartBoxElements != null) {
				int index = ((FlowChartBoxElement)this.parent).flowChartBoxElements.indexOf(this);
				if (index != -1) {
					return index;
				}
			}
			return OUT_ELEMENT;
		} else {
			if (this.flowChartBoxElements != null && this.flowChartBoxElements.size() > 0) {
				return ROOT_ELEMENT;
			} else {
				if (this.outElement != null) {
					return ROOT_OUT_ELEMENT;
				} else {
					return LAST_ELEMENT;
				}
			}
		}
	}

	/**
	 * Reverses the splice done by update. It inserts child at index when asked, then removes the
	 * child's own children from this list and points them back at child. Example: A, D, E, C with
	 * B holding D and E, at index 1, becomes A, B, D, E, C and then A, B, C.
	 */
	public void setChildAt(int index, FlowChartBoxElement child, boolean insertInList) {
		if (insertInList) {
			if (this.flowChartBoxElements == null) {
				this.flowChartBoxElements = new Vector<FlowChartBoxElement>();
			}
			this.flowChartBoxElements.add(index, child);
		}
		if (child.flowChartBoxElements != null) {
			for (int i=child.flowChartBoxElements.size()-1;i>=0;i--) {
				FlowChartBoxElement flowChartBoxElement = child.flowChartBoxElements.get(i);
				this.flowChartBoxElements.remove(flowChartBoxElement);
				flowChartBoxElement.parent = child;
			}
		}
		child.parent = this;
	}

	/*
	 * Adds the given box as the only child; existing children are moved below it.
	 */
	public void setChild(FlowChartBoxElement flowChartBoxElement) {
		if (this.flowChartBoxElements == null) {
			this.flowChartBoxElements = new Vector<FlowChartBoxElement>();
			this.flowChartBoxElements.add(flowChartBoxElement);
		} else {
			flowChartBoxElement.flowChartBoxElements = new Vector<FlowChartBoxElement>();
			// Walking backwards while inserting at position 0 keeps the children's original order.
			for (int i=this.flowChartBoxElements.size()-1; i>=0; i--) {
				FlowChartBoxElement child = this.flowChartBoxElements.get(i);
				this.flowChartBoxElements.remove(child);
				child.parent = flowChartBoxElement;
				flowChartBoxElement.flowChartBoxElements.add(0,child);
			}
			// The added box's parent field is left unchanged here.
			this.flowChartBoxElements.add(flowChartBoxElement);
		}
	}

	/**
	 * The inserted box takes this box's index, which pushes this box one place right. A root has
	 * no sibling list, so nothing happens, and the inserted box's parent field is not set.
	 */
	public void setBefore(FlowChartBoxElement flowChartBoxElement) {
		if (this.parent instanceof FlowChartBoxElement) {
  			int p = ((FlowChartBoxElement)this.parent).flowChartBoxElements.indexOf(this);
			((FlowChartBoxElement)this.parent).flowChartBoxElements.add(p, flowChartBoxElement);
		}
	}

	/**
	 * Inserts the given box right after this one in the parent's list. For a root nothing happens.
	 */
	public void setAfter(FlowChartBoxElement flowChartBoxElement) {
		if (this.parent instanceof FlowChartBoxElement) {
  			int p = ((FlowChartBoxElement)this.parent).flowChartBoxElements.indexOf(this);
			((FlowChartBoxElement)this.parent).flowChartBoxElements.add(p+1, flowChartBoxElement);
		}
	}

	public FlowChartElementUpdate getParent() {
		return this.parent;
	}
	
	/**
	 * Copies the subtree's structure and styles recursively, with each copy's parent set to its
	 * new parent. Color and Font objects are shared, as AWT keeps them immutable. Caches, fields,
	 * the editor and selection are not copied, so the copy renders afresh.
	 */
	public static FlowChartBoxElement copyFlowChart(FlowChartBoxElement flowChartBoxElement, FlowChartElementUpdate parent) {
		FlowChartBoxElement newFlowChartBoxElement = new FlowChartBoxElement(parent);
		newFlowChartBoxElement.widthX = flowChartBoxElement.widthX;
		newFlowChartBoxElement.font = flowChartBoxElement.font;
		newFlowChartBoxElement.text.setText(flowChartBoxElement.text.getText());
		newFlowChartBoxElement.backColor = flowChartBoxElement.backColor;
		newFlowChartBoxElement.borderColor = flowChartBoxElement.borderColor;
		newFlowChartBoxElement.textColor = flowChartBoxElement.textColor;
		newFlowChartBoxElement.title = flowChartBoxElement.title;
		newFlowChartBoxElement.titleTextColor = flowChartBoxElement.titleTextColor;
		newFlowChartBoxElement.titleFont = flowChartBoxElement.titleFont;
		if (flowChartBoxElement.outElement != null) {
			newFlowChartBoxElement.outElement = FlowChartBoxElement.copyFlowChart(flowChartBoxElement.outElement, newFlowChartBoxElement);
		}
		if (flowChartBoxElement.flowChartBoxElements != null) {
			newFlowChartBoxElement.flowChartBoxElements = new Vector<FlowChartBoxElement>(flowChartBoxElement.flowChartBoxElements.size());
			for (int i=0;i<flowChartBoxElement.flowChartBoxElements.size();i++) {
				newFlowChartBoxElement.flowChartBoxElements.add(FlowChartBoxElement.copyFlowChart(flowChartBoxElement.flowChartBoxElements.get(i), newFlowChartBoxElement));
			}
		}
		return newFlowChartBoxElement;
	}

	/**
	 * Returns the raw HTML text, without the empty-to-null rule used by the switch methods.
	 */
	public String copyText() {
		return this.text.getText();
	}

	/**
	 * Delegates up the parent chain, so every box answers as the figure does.
	 */
	@Override
	public boolean isLoading() {
		return getParent().isLoading();
	}

}
