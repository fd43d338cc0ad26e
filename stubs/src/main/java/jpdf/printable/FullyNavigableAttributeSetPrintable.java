/*
 * Stand-in for the jpdf printing library: the base of its printers. It lays content out over the
 * pages of the page format given by a print attribute set, puts the header and footer notes on
 * each page, and prints any page on request (java.awt.print.Printable).
 */
package jpdf.printable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import jpdf.attribute.PageFootNotes;
import jpdf.attribute.PageFooterLine;
import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.attribute.PageHeaderLine;
import jpdf.attribute.ScaleFactor;
import jpdf.manage.PrintManager;
import jpdf.manage.ResourceAdministrator;

/**
 * Content printed over pages, any page of which can be printed. Content units are screen pixels,
 * printed as points (1/72 inch) times the ScaleFactor attribute.
 */
public abstract class FullyNavigableAttributeSetPrintable implements Printable {

    private static final Font NOTE_FONT = new Font("SansSerif", Font.PLAIN, 8);
    /** Height of a line of notes, in points. */
    private static final int NOTE_HEIGHT = 10;
    /** Space between the notes and the body, in points; the header or footer line sits in it. */
    private static final int NOTE_GAP = 6;

    private final String title;
    private PrintRequestAttributeSet attributes;
    private boolean printWithImage;
    private double laidOutWidth = -1;
    private double laidOutHeight = -1;
    private int pageCount;

    /**
     * The attributes start as a copy of the default print attributes.
     *
     * @param title the title of what is printed
     */
    protected FullyNavigableAttributeSetPrintable(String title) {
        this.title = title;
        PrintRequestAttributeSet defaults = PrintManager.getDefaultPrintAttributes();
        attributes = defaults != null ? new HashPrintRequestAttributeSet(defaults) : new HashPrintRequestAttributeSet();
    }

    public String getTitle() {
        return title;
    }

    /** @param attributes the page setup, header and footer notes and scale to print with */
    public void setAttributeSet(PrintRequestAttributeSet attributes) {
        this.attributes = attributes;
        laidOutWidth = -1;
    }

    public PrintRequestAttributeSet getAttributeSet() {
        return attributes;
    }

    /** @param withImage true to paint each page into an image first and print the image */
    public void setToPrintWithImage(boolean withImage) {
        printWithImage = withImage;
    }

    /**
     * @return the page format of the attributes: media size (A4, or Letter in the US and Canada,
     * when none is set), printable area (or 3/4 inch margins) and orientation
     */
    public PageFormat getPageFormat() {
        Media media = (Media) attributes.get(Media.class);
        MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
        if (size == null) {
            String country = Locale.getDefault().getCountry();
            size = country.equals("US") || country.equals("CA") ? MediaSize.NA.LETTER : MediaSize.ISO.A4;
        }
        Paper paper = new Paper();
        double width = size.getX(MediaSize.INCH) * 72;
        double height = size.getY(MediaSize.INCH) * 72;
        paper.setSize(width, height);
        MediaPrintableArea area = (MediaPrintableArea) attributes.get(MediaPrintableArea.class);
        if (area != null) {
            paper.setImageableArea(area.getX(MediaPrintableArea.INCH) * 72, area.getY(MediaPrintableArea.INCH) * 72,
                    area.getWidth(MediaPrintableArea.INCH) * 72, area.getHeight(MediaPrintableArea.INCH) * 72);
        } else {
            paper.setImageableArea(54, 54, width - 108, height - 108);
        }
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        Object orientation = attributes.get(OrientationRequested.class);
        if (orientation == OrientationRequested.LANDSCAPE) {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        } else if (orientation == OrientationRequested.REVERSE_LANDSCAPE) {
            pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
        }
        return pageFormat;
    }

    /**
     * @param pageFormat the page format
     * @return the number of pages the content takes in that format
     */
    public int getNumberOfPages(PageFormat pageFormat) {
        double scale = getScale();
        double width = pageFormat.getImageableWidth() / scale;
        double height = getBodyHeight(pageFormat) / scale;
        if (width != laidOutWidth || height != laidOutHeight) {
            pageCount = layout(width, height);
            laidOutWidth = width;
            laidOutHeight = height;
        }
        return pageCount;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getNumberOfPages(pageFormat)) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        int width = (int) pageFormat.getImageableWidth();
        int bodyTop = getHeaderHeight();
        int bodyHeight = (int) getBodyHeight(pageFormat);
        printNotes(g, pageIndex, width, bodyTop, bodyHeight);

        double scale = getScale();
        if (printWithImage || !(graphics instanceof PrinterGraphics)) {
            // Text is laid out with screen metrics. Only a printer's graphics fits the text to
            // them at another scale, so elsewhere (the preview) the page is painted unscaled into
            // an image, which is then scaled.
            BufferedImage image = new BufferedImage((int) Math.ceil(width / scale),
                    (int) Math.ceil(bodyHeight / scale), BufferedImage.TYPE_INT_RGB);
            Graphics2D ig = image.createGraphics();
            ig.setColor(Color.WHITE);
            ig.fillRect(0, 0, image.getWidth(), image.getHeight());
            printPage(ig, pageIndex);
            ig.dispose();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, bodyTop, width, bodyHeight, null);
        } else {
            g.translate(0, bodyTop);
            g.clipRect(0, 0, width, bodyHeight);
            g.scale(scale, scale);
            printPage(g, pageIndex);
        }
        g.dispose();
        return PAGE_EXISTS;
    }

    /** @return the scale of the content: the ScaleFactor attribute, or 1 */
    protected double getScale() {
        ScaleFactor scale = (ScaleFactor) attributes.get(ScaleFactor.class);
        return scale != null ? scale.getValue() : 1;
    }

    /**
     * Lays the content out over pages of the given size.
     *
     * @param width  the width of a page body, in content units
     * @param height the height of a page body, in content units
     * @return the number of pages
     */
    protected abstract int layout(double width, double height);

    /**
     * Paints the content of one page, as last laid out; the origin is the top left corner of the
     * page body, in content units.
     *
     * @param g         the graphics to paint on
     * @param pageIndex the page, from 0
     */
    protected abstract void printPage(Graphics2D g, int pageIndex);

    private boolean isHeaderLine() {
        PageHeaderLine line = (PageHeaderLine) attributes.get(PageHeaderLine.class);
        return line != null && line.getValue();
    }

    private boolean isFooterLine() {
        PageFooterLine line = (PageFooterLine) attributes.get(PageFooterLine.class);
        return line != null && line.getValue();
    }

    private int getHeaderHeight() {
        return attributes.get(PageHeaderAttribute.class) != null || isHeaderLine()
                ? NOTE_HEIGHT + NOTE_GAP : 0;
    }

    private int getFooterHeight() {
        return attributes.get(PageFootNotes.class) != null || isFooterLine()
                ? NOTE_HEIGHT + NOTE_GAP : 0;
    }

    private double getBodyHeight(PageFormat pageFormat) {
        return Math.floor(pageFormat.getImageableHeight()) - getHeaderHeight() - getFooterHeight();
    }

    private void printNotes(Graphics2D g, int pageIndex, int width, int bodyTop, int bodyHeight) {
        g.setColor(Color.BLACK);
        g.setFont(NOTE_FONT);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int bodyBottom = bodyTop + bodyHeight;
        if (isHeaderLine()) {
            g.drawLine(0, NOTE_HEIGHT + NOTE_GAP / 2, width, NOTE_HEIGHT + NOTE_GAP / 2);
        }
        if (isFooterLine()) {
            g.drawLine(0, bodyBottom + NOTE_GAP / 2, width, bodyBottom + NOTE_GAP / 2);
        }
        PageHeadNotes head = (PageHeadNotes) attributes.get(PageHeaderAttribute.class);
        PageFootNotes foot = (PageFootNotes) attributes.get(PageFootNotes.class);
        for (int i = 0; i < 3; i++) {
            if (head != null) {
                printNote(g, head.getArrayElementValue(i), i, pageIndex, width, 0);
            }
            if (foot != null) {
                printNote(g, foot.getArrayElementValue(i), i, pageIndex, width, bodyBottom + NOTE_GAP);
            }
        }
    }

    private void printNote(Graphics2D g, String note, int position, int pageIndex, int width, int top) {
        if (note == null || note.length() == 0) {
            return;
        }
        Locale locale = ResourceAdministrator.getPrintLocale();
        String text = note.replace("[-p-]", String.valueOf(pageIndex + 1))
                .replace("[-d-]", DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date()));
        FontMetrics metrics = g.getFontMetrics();
        int x = position == 0 ? 0 : position == 1 ? (width - metrics.stringWidth(text)) / 2 : width - metrics.stringWidth(text);
        g.drawString(text, x, top + metrics.getAscent());
    }
}
