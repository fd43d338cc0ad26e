package org.talrilix.revman5.renderer.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.NewMarker;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 ** A Legend
 **
 **/
public class Legend extends Plot {

    // Predefined Values
    public static final int ROW_HEIGHT = 16;        // height of each item row
    /**
     * Legend layout: items fill columns top to bottom, then a blank separator row and numbered
     * study names, then an optional single row of SROC keys.
     */
    private static final int border = 6;            // border distance
    private static final int titleIndent = 16;      // title indent
    private static final int markerSize = 10;           // size of a marker in the legend


    // Data Elements
    private String title;               // the legend title or null for no title
    private int columns = -1;           // the legend number of columns
    private int itemRows = -1;          // the legend number of item rows
    private int studyNameRows = -1;     // the legend number of rows needed for study names
    /**
     * Only addItem clears this flag; study names added later do not trigger a recount, and the
     * cached columns also ignore later width changes.
     */
    private boolean sizeValid = false;          // indicates whether the legend size above is valid or has to be recomputed
    private boolean displaySingleTestSROCLegend = false;        // in case of single test indicate whether we need to display SROC items
    // once we know we have an SROC plot, the following are set and later used to paint the SROC legend
    private NewMarker studyEstimate = null;
    private Color summaryPointColor = null;
    private Color srocCurveColor = null;
    private Color confidenceColor = null;
    private Stroke confidenceStroke = null;
    private String confidenceValue = null;
    private Color predictionColor = null;
    private Stroke predictionStroke = null;
    private String predictionValue = null;

    private ArrayList<Item> items;            // the items to display
    private ArrayList<String> studyNames;     // study names for SROC plots, listed under the items


    /**
     ** A Legend.Item
     */
    private class Item {

        // Data Elements
        NewMarker marker;               // the item's marker
        String text;                // the item's text


        /**
         ** constructor
         ** @param marker               the item's marker
         ** @param text                 the item's text
         */
        public Item(NewMarker marker, String text) {
            this.marker = marker;
            this.text = text;
        }
    }

    /**
     ** constructor
     ** @param title                the legend title or null for no title
     */
    public Legend(String title) {
        this.title = title;
        this.items = new ArrayList<Item>();
        this.studyNames = new ArrayList<String>();
    }

    /**
     ** add an item
     ** @param marker               the item's marker
     ** @param text                 the item's text
     */
    public void addItem(NewMarker marker, String text) {
        this.items.add(new Item(marker, text));
        this.sizeValid = false;
    }


    /**
     ** add the study names of test data, which are listed in the legend of SROC plots
     ** @param  testDatas   test data items
     */
    public void addTestData(Vector<TestData> testDatas) {
        for (TestData testData: testDatas)
            this.studyNames.add(testData.getStudy().toString());
    }
    public void addStudies(Vector<Study> studies) {
        for (Study study : studies)
            this.studyNames.add(study.toString());
    }
    /**
     * Returns the 1-based number printed before the study name in the legend, or -1 when the name
     * is absent; with duplicate names the first match wins.
     */
    public int getNumberForStudy(String studyName) {
        for (int i = 0; i < this.studyNames.size(); i++) {
            String name = studyNames.get(i);
            if (null != name && name.equals(studyName)) {
                return i + 1;
            }
        }
        return -1;
    }
    public void setStudyEstimate(NewMarker studyEstimate) {
        this.studyEstimate = studyEstimate;
    }
    public void setDisplaySingleTestSROCLegend(boolean display) {
        this.displaySingleTestSROCLegend = display;
    }
    public void setSummaryPointColor(Color summaryPointColor) {
        this.summaryPointColor = summaryPointColor;
    }
    public void setSrocCurveColor(Color srocCurveColor) {
        this.srocCurveColor = srocCurveColor;
    }
    public void setConfidenceLegend(Color confidenceColor, Stroke confidenceStroke, String confidenceValue) {
        this.confidenceColor = confidenceColor;
        this.confidenceStroke = confidenceStroke;
        this.confidenceValue = confidenceValue;
    }
    public void setPredictionLegend(Color predictionColor, Stroke predictionStroke, String predictionValue) {
        this.predictionColor = predictionColor;
        this.predictionStroke = predictionStroke;
        this.predictionValue = predictionValue;
    }

    /**
     ** get the height required by the given width
     ** @param width                maximum available width
     ** @return the height needed
     */
    public int getHeight(int width) {
        // recompute dimensions if necessary
        if(!this.sizeValid) {
            // find out how many columns we need in order to fit
            int maxWidth = 0;
            for (Item item : items) {
                // Item width is marker, border, 6-pixel gap and text, matching the offsets used
                // when painting items.
                int itemWidth =  markerSize + border + 6 + getTextWidth(getGraphics2D(), Html.htmlToPlain(item.text), false);
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }
            for (int i = 0; i < this.studyNames.size(); i++) {
                int itemWidth =  getTextWidth(getGraphics2D(), Html.htmlToPlain(String.valueOf(i + 1) + " " + studyNames.get(i)), false);
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }
            if(maxWidth == 0) {
                this.columns = 1;
            } else {
                // The column count is at least 1 even if the widest entry is wider than the space;
                // e.g. width 306 and widest entry 100 give 3 columns.
                this.columns = Math.max((width - border) / maxWidth, 1);
            }
            // find out how many rows we will be needing
            this.itemRows = items.size() / this.columns + (items.size() % this.columns != 0?1:0);
            this.studyNameRows = this.studyNames.size() / this.columns + (this.studyNames.size() % this.columns != 0?1:0);
            // set flag
            this.sizeValid = true;
        }
        // return needed height
        if (this.itemRows + this.studyNameRows == 0) {
            // no rows, only leave space for the single-test SROC items if requested
            return this.displaySingleTestSROCLegend?28:0;
        }
        // otherwise, return number of actual rows for both items and study names, plus their separator row plus
        // the SROC summary legend row if requested
        return (this.itemRows + this.studyNameRows +
                (this.studyNameRows !=0?1:0)) * Legend.ROW_HEIGHT + border * 2 + (this.displaySingleTestSROCLegend?22:0);
    }

    /**
     ** paint the legend
     ** @param g                    Graphics2D object to draw the scale on
     ** @param size               actual dimensions of the scale line; all elements should be drawn within this area
     */
    @Override
    public void paint(Graphics2D g, Dimension size) {
        // paint the legend
        this.paint(g, 0, 0, size.width);
    }

    /**
     ** paint the legend
     ** @param g                    Graphics2D object to draw the legend on
     ** @param x                    the leftmost x coordinate for the legend
     ** @param y                    the top y coordinate for the legend
     ** @param width                maximum available width
     */
    public void paint(Graphics2D g, int x, int y, int width) {
        // set color to black
        g.setColor(Colors.BLACK);
        // get legend height
        int height = this.getHeight(width);
        if (this.title != null) {
            // if we have a title, paint a rectangle around the entire legend, but allow for a blank space around the title
            Rectangle2D bounds = g.getFontMetrics().getStringBounds(title, g);
            // draw the upper border, taking the title into account
            g.drawLine(x, y, x + titleIndent, y);
            // The top border is broken around the title, leaving border pixels of space on each
            // side of its text.
            g.drawLine(x + titleIndent + border * 2 + (int)bounds.getWidth(),
                    y, x + width - 1, y);
            // draw the other borders
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
            g.drawLine(x + width - 1, y + height - 1, x, y + height - 1);
            g.drawLine(x, y + height - 1, x, y);
            // draw the title
            paintAlignedHtmlString(g, this.title, x + titleIndent + border,
                    y - (int)(bounds.getHeight()*0.65), 2, true, -1);
        } else {
            // no title, just draw a rectangle around the entire thing
            g.drawRect(x, y, width - 1, this.getHeight() - 1);
        }
        // now paint the various things
        // first the items one by one
        int col = 0;            // in which column we are
        int itemRow = 0;        // in which row to the column we are
        // Uses the column count cached by getHeight above, so getHeight must run first to avoid
        // the initial -1.
        int colWidth = (width - border) / this.columns;     // width of each column
        for (Item item: items) {
            // find the left border for the item
            int x1 = x + border + col * colWidth;
            // find the upper border for the item - we use the item texts to determine this
            int y1 = y + border + itemRow * Legend.ROW_HEIGHT;
            // set the marker color and draw it
            Marker.drawMarker(g, item.marker, x1, y1 + ROW_HEIGHT / 8, markerSize, markerSize, false);
            // paint the description text
            paintAlignedHtmlString(g, item.text, x1 + markerSize + 6,
                    y1, 2, false, colWidth - markerSize - 2 * border);
            // keep track of rows and columns we are in
            itemRow++;
            // Items move to the next column after itemRows entries, so columns fill top to bottom
            // before moving right.
            if(itemRow >= this.itemRows) {
                itemRow = 0;
                col++;
            }
        }
        // now paint study (test) names for the SROC plots (filled top-to-bottom within a column, then left-to-right)
        col = 0;            // in which column we are
        int studyRow = 0;       // in which row to the column we are
        for (int i = 0; i <  this.studyNames.size(); i++) {
            String studyName = studyNames.get(i);
            // find the left border for the item
            int x1 = x + border + col * colWidth;
            // find the upper border for the item, below the items and a separator row
            int y1 = y + border + (this.itemRows + studyRow + 1) * Legend.ROW_HEIGHT;
            // paint the description text
            paintAlignedHtmlString(g, String.valueOf(i + 1) + " " + studyName,
                    x1, y1, 2, false, colWidth);
            // keep track of rows and columns we are in
            studyRow++;
            if(studyRow >= this.studyNameRows) {
                studyRow = 0;
                col++;
            }
        }
        // finally, if displaying single test SROCs, paint the summary point type, etc.
        if (this.displaySingleTestSROCLegend) {
            // start after a non-empty row
            int y1 = (this.itemRows + this.studyNameRows);
            // see if we have previous items, and if we have study items or not
            if (this.itemRows == 0 && this.studyNameRows == 0) {
                y1 = y + border;
            } else {
                if (this.studyNameRows > 0) {
                    y1 = y + border + (y1 + 1) * Legend.ROW_HEIGHT + border;
                } else {
                    y1 = y + border + y1 * Legend.ROW_HEIGHT + border;
                }
            }
            // reset x
            x = x + border;
            // draw study estimate point example, if seeking it, with its key
            if (null != this.studyEstimate) {
                int txtWidth = getTextWidth(g, Application.getString("LEG_STUDY_ESTIMATE"), false);
                Rectangle2D rect = paintAlignedHtmlString(g, Application.getString("LEG_STUDY_ESTIMATE"),
                        x + markerSize + border / 2, y1, 2, false );
                Marker.drawMarker(g, this.studyEstimate, x,
                        Double.valueOf(rect.getY() + (rect.getHeight() - Legend.markerSize)/2), Legend.markerSize, Legend.markerSize, false);
                // Each key advances x by its marker, text and a border gap so the keys run left to
                // right on one row.
                x = x + txtWidth + markerSize + border / 2 + border;
            }

            // draw summary point example, if seeking it, with its key
            if (null != this.summaryPointColor) {
                int txtWidth = getTextWidth(g, Application.getString("LEG_SUMMARY_POINT"), false);
                Rectangle2D rect = paintAlignedHtmlString(g, Application.getString("LEG_SUMMARY_POINT"),
                        x + markerSize + border / 2, y1, 2, false );
                Marker.drawMarker(g, NewMarker.getMarker(MarkerType.FILLED_ELIPSE, this.summaryPointColor), x,
                        Double.valueOf(rect.getY() + (rect.getHeight() - Legend.markerSize)/2), Legend.markerSize, Legend.markerSize, false);
                x = x + txtWidth + markerSize + border / 2 + border;
            }

            // add SROC curve indicator for a curve example, if seeking it, with its key
            if (null != this.srocCurveColor) {
                int txtHeight = getTextHeight(g, Application.getString("LEG_HSROC_CURVE"), false);
                // Colour and stroke are saved and restored around each sample line so later keys
                // and text keep the caller's settings.
                Color oldColor = g.getColor();
                g.setColor(this.srocCurveColor);
                // draw example line
                g.draw(new Line2D.Double(x, y1 + txtHeight / 2,
                        x + markerSize, y1 + txtHeight / 2));
                g.setColor(oldColor);
                x = x + markerSize + border / 2;
                int hsrocTxtWidth = getTextWidth(g, Application.getString("LEG_HSROC_CURVE"), false);
                paintAlignedHtmlString(g, Application.getString("LEG_HSROC_CURVE"), x, y1, 2, false);
                x = x + hsrocTxtWidth + border;
            }

            // draw confidence legend descriptor, if symbol received
            if (null != this.confidenceColor && null != this.confidenceStroke) {
                int txtHeight = getTextHeight(g, Application.getString("LEG_CONFIDENCE_REGION_X"), false);
                Stroke oldStroke = g.getStroke();
                Color oldColor = g.getColor();
                g.setStroke(this.confidenceStroke);
                g.setColor(this.confidenceColor);
                // draw example line
                g.draw(new Line2D.Double(x, y1 + txtHeight / 2,
                        x + markerSize, y1 + txtHeight / 2));
                g.setStroke(oldStroke);
                g.setColor(oldColor);
                x = x + markerSize + border / 2;
                int confidenceTxtWidth = getTextWidth(g, Formatting.formatMessage(Application.getString("LEG_CONFIDENCE_REGION_X"),
                        this.confidenceValue), false);
                paintAlignedHtmlString(g, Formatting.formatMessage(Application.getString("LEG_CONFIDENCE_REGION_X"),
                        this.confidenceValue), x, y1, 2, false);
                x = x + confidenceTxtWidth + border;
            }

            // draw prediction region descriptor, if symbol received
            if (null != this.predictionColor && null != this.predictionStroke) {
                int txtHeight = getTextHeight(g, Application.getString("LEG_PREDICTION_REGION"), false);
                Stroke oldStroke = g.getStroke();
                Color oldColor = g.getColor();
                g.setStroke(this.predictionStroke);
                g.setColor(this.predictionColor);
                // draw example line
                g.draw(new Line2D.Double(x , y1 + txtHeight / 2,
                        x + markerSize, y1 + txtHeight / 2));
                g.setStroke(oldStroke);
                g.setColor(oldColor);
                x = x + markerSize + border / 2;
                int predictionTxtWidth =
                        getTextWidth(g, Formatting.formatMessage(Application.getString("LEG_PREDICTION_REGION"),
                        this.predictionValue), false);
                paintAlignedHtmlString(g, Formatting.formatMessage(Application.getString("LEG_PREDICTION_REGION"),
                        this.predictionValue), x, y1, 2, false);
            }
        }

    }

}
