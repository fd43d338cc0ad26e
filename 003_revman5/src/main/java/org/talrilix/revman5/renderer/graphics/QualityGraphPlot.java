/*
 * Draws a stacked horizontal bar chart of quality item results, one bar per row, with a 0–100%
 * scale and a three-entry legend below. refresh walks the activated quality items to count rows
 * and find the widest plain-text label. getMinimumSize reruns it and builds the size from those
 * two values. paint walks the activated items in sorted order, using the same row rules, so its
 * rows must match the stored count. Each non-GROUP item gets a row, and each non-STUDY item gets
 * one row per data entry group, trimmed by the optional filter.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Vector;

import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

/**
 * The <code>QualityGraphPlot</code> class visualizes quality items graphically: <br><br>
 *
 * <table border="0">
 *  <tr>
 *   <td>Quality item 1: </td><td><img src="images/quality_rm50_12.png"></td>
 *  <tr>
 *  <tr>
 *   <td>Quality item 2: </td><td><img src="images/quality_rm50_13.png"></td>
 *  <tr>
 *  <tr>
 *   <td>Quality item 5: </td><td><img src="images/quality_rm50_14.png"></td>
 *  <tr>
 * </table>
 *
 * @see org.talrilix.revman5.renderer.graphics.Plot
 */
@SuppressWarnings({"RedundantArrayCreation", "ForLoopReplaceableByForEach"})
public class QualityGraphPlot extends Plot {

    private QualityItems qualityItems;
    // Optional filter; when non-null, an item with more than one data entry group shows only
    // groups whose unique id matches a filter entry that has a non-null quality item, while null
    // shows every group.
    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups;

    // Pixel measures; minBarWidth and minLegendWidth only shape the minimum size, since paint
    // stretches bars to whatever bounds it receives.
    private int border = 10;
    private int minBarWidth = 260;
    private int minBarHeight = 20;
    private int labelBarGap = 10;
    private int barBarGap = 5;
    private int scaleHeight = 30;
    // Includes one barBarGap, because the legend box is drawn legendHeight - barBarGap tall.
    private int legendHeight = 36;
    private int legendItemSize = 16;
    private int minLegendWidth = 460;

    // Both are recomputed by refresh; paint reads them without refreshing, so it relies on the
    // last refresh from the constructor or getMinimumSize.
    private int maxLabelWidth = 0;
    private int rows = 0;

    /**
     * Instantiates a new <code>QualityGraphPlot</code>.
     *
     * @param qualityItems               quality items collection
     * @param qualityItemDataEntryGroups vector with all quality item data entry groups
     */
    public QualityGraphPlot(QualityItems qualityItems, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups) {
        super();

        this.qualityItems = qualityItems;
        this.qualityItemDataEntryGroups = qualityItemDataEntryGroups;

        // Computes rows and label width before the first size query or paint.
        refresh();
    }

    /**
     * Updates the internal data.
     */
    private void refresh() {
        // Reset first because refresh reruns on every getMinimumSize call and would otherwise keep
        // adding to the old counts.
        maxLabelWidth = 0;
        rows = 0;
        for (QualityItem qualityItem : qualityItems.getAllQualityItems()) {
            if (qualityItem.isActivated()) {
                // GROUP-level items get no row of their own, only rows for their data entry
                // groups.
                if (qualityItem.getLevel() != QualityItem.Level.GROUP) {
                    // Label
                    int width = getTextWidth(getGraphics2D(), Html.htmlToPlain(qualityItem.getName().getText()), false);
                    if (width > maxLabelWidth) {
                        maxLabelWidth = width;
                    }

                    rows++;
                }

                // Rows
                if (qualityItem.getLevel() != QualityItem.Level.STUDY) {
                    // STUDY-level items skip this, so an item of any other non-GROUP level gets
                    // both an item row and group rows.
                    Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroups();
                    for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                        // The filter applies only with a filter vector and more than one group;
                        // for example, three groups with two matching filter entries give two
                        // rows, while a single group is always shown.
                        if ((qualityItemDataEntryGroups != null) && (dataEntryGroups.size() > 1)) {
                            // Filter
                            for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups) {
                                if ((qualityItemDataEntryGroup.getQualityItem() != null) &&
                                        dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
                                    // Label
                                    int width = getTextWidth(getGraphics2D(),
                                            Html.htmlToPlain(qualityItem.getName().getText()) +
                                                    (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                            false);
                                    if (width > maxLabelWidth) {
                                        maxLabelWidth = width;
                                    }
                                    rows++;
                                    // Stops at the first match, so duplicate filter ids still add
                                    // one row, as paint also stops there.
                                    break;    // Each data entry group only once
                                }
                            }
                        } else {
                            // Label
                            int width = getTextWidth(getGraphics2D(),
                                    Html.htmlToPlain(qualityItem.getName().getText()) +
                                            (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                    false);
                            // In this branch a single group's label is just the item name, and
                            // several groups add ": " plus the group name.
                            if (width > maxLabelWidth) {
                                maxLabelWidth = width;
                            }
                            rows++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns this plot's preferred size.<br><br>
     * <p/>
     * <i>Note:</i><br>
     * To ensure that the plot is drawn completely, use <code>getMinimumSize()</code> instead of <code>getPreferredSize()</code>.
     * <p/>
     *
     * @return minimum size
     *
     * @see org.talrilix.revman5.renderer.graphics.Plot#getMinimumSize()
     */
    @Override
    public Dimension getPreferredSize() {
        // Delegates so a layout never offers less room than the plot needs to draw completely.
        return getMinimumSize();
    }

    /**
     * Returns this plot's minimum size.
     *
     * @return minimum size
     */
    @Override
    public Dimension getMinimumSize() {
        // Refreshes so the size follows the current items and filter.
        refresh();
        // Example: maxLabelWidth 120 and 3 rows give width max(120+10+260, 460)+20 = 480 and
        // height 3*20 + 2*5 + 20 + 30 + 36 = 156.
        return new Dimension(
                Math.max(maxLabelWidth + labelBarGap + minBarWidth, minLegendWidth) + 2 * border,
                rows * minBarHeight +
                        Math.max(rows - 1, 0) * barBarGap +
                        2 * border +
                        scaleHeight + legendHeight);
    }

    /**
     * Paints the quality item graphically.<br><br>
     * <p/>
     * Usually the bounding box is required for quality items.
     * <p/>
     *
     * @param g      Graphics2D object to paint on
     * @param bounds actual component size
     */
    @Override
    public void paint(Graphics2D g, Dimension bounds) {
        g.setPaint(Colors.BLACK);
        g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
        int y = border;
        int labelEndX = border + maxLabelWidth;
        int barStartX = labelEndX + labelBarGap;
        // Bars end at the right border, so extra width in bounds widens every bar.
        int barEndX = bounds.width - 1 - border;
        int barWidth = barEndX - barStartX + 1;
        // Skips the row loop when there are no rows, which also avoids dividing by zero.
        if (rows > 0) {
            // Shares the height left after borders, gaps, scale and legend; with bounds height 156
            // and 3 rows, (156-20-10-30-36)/3 = 20, and smaller bounds give bars below
            // minBarHeight.
            int barHeight =
                    (bounds.height - 2 * border -
                            Math.max(rows - 1, 0) * barBarGap -
                            scaleHeight - legendHeight) / rows;
            int rowHeight = barHeight + barBarGap;
            int halfBarHeight = barHeight / 2;

            // This order of rows must match the counting in refresh, or the bars overrun or
            // underfill the height.
            for (QualityItem qualityItem : qualityItems.getAllActivatedQualityItemsSorted()) {
                // Level
                if (qualityItem.getLevel() != QualityItem.Level.GROUP) {
                    paintAlignedHtmlString(g, qualityItem.getName().getText(),
                            labelEndX, y + halfBarHeight - 6, 4, false);
                    // The item row uses the no-argument getAllDataEntries, while group rows below
                    // pass their group.
                    paintBar(g, barStartX, y, barWidth, barHeight, qualityItem.getAllDataEntries());
                    y += rowHeight;
                }

                // Rows
                if (qualityItem.getLevel() != QualityItem.Level.STUDY) {
                    // Sorted here but unsorted in refresh, which is fine because refresh only
                    // needs the count and the widest label.
                    Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
                    for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                        if ((qualityItemDataEntryGroups != null) && (dataEntryGroups.size() > 1)) {
                            // Filter
                            for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups) {
                                if ((qualityItemDataEntryGroup.getQualityItem() != null) &&
                                        dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
                                    paintAlignedHtmlString(g,
                                            qualityItem.getName().getText() +
                                                    (dataEntryGroups.size() > 1 ? ": " + dataEntryGroup.getName().getText() : ""),
                                            border + maxLabelWidth, y + halfBarHeight - 6, 4, false);
                                    // The bar shows only entries of this matched group.
                                    paintBar(g, barStartX, y, barWidth, barHeight,
                                            qualityItem.getAllDataEntries(dataEntryGroup));
                                    y += rowHeight;
                                    break;    // Each data entry group only once
                                }
                            }
                        } else {
                            paintAlignedHtmlString(g,
                                    qualityItem.getName().getText() +
                                            (dataEntryGroups.size() > 1 ? ": " + dataEntryGroup.getName().getText() : ""),
                                    border + maxLabelWidth, y + halfBarHeight - 6, 4, false);
                            // An unfiltered group row, drawn the same way as a matched row.
                            paintBar(g, barStartX, y, barWidth, barHeight, qualityItem.getAllDataEntries(dataEntryGroup));
                            y += rowHeight;
                        }
                    }
                }
            }
        }

        // X-axis
        paintScaleX(g, barStartX, barEndX, barStartX, barEndX, y + 8,
                0, 100, false, false,
                new double[]{0, 25, 50, 75, 100}, "%");
        // Reserves scaleHeight below the last row for the axis, whose ticks are drawn 8 px below
        // y.
        y += scaleHeight;

        // Legend
        int legendWidth = bounds.width - 2 * border;
        g.setPaint(Colors.BLACK);
        // The box height leaves barBarGap of the legend band empty at the bottom.
        g.drawRect(border, y, legendWidth, legendHeight - barBarGap);

        // Splits the inner width into three slots; with width 480, legendWidth 460 gives
        // (460-20)/3 = 146, so items start at x 20, 166 and 312.
        int legendItemWidth = ((legendWidth - 2 * border) / 3);
        // Centres the 16 px swatch in the box: (36-5)/2 = 15, minus 8.
        y = y + ((legendHeight - barBarGap) / 2) - 8;
        paintLegendItem(g, 2 * border, y,
                QualityItemDataEntry.Result.YES.getColor(), QualityItemDataEntry.Result.YES.getDescription(qualityItems.getDocument()));
        paintLegendItem(g, 2 * border + legendItemWidth, y,
                QualityItemDataEntry.Result.UNKNOWN.getColor(), QualityItemDataEntry.Result.UNKNOWN.getDescription(qualityItems.getDocument()));
        paintLegendItem(g, 2 * border + 2 * legendItemWidth, y,
                QualityItemDataEntry.Result.NO.getColor(), QualityItemDataEntry.Result.NO.getDescription(qualityItems.getDocument()));
    }

    /**
     * Draws a horizontal bar.
     *
     * @param g           Graphics2D object to paint on
     * @param x           x value of the bar's start position
     * @param y           y value of the bar's start position
     * @param width       bar's width
     * @param height      bar's height
     * @param dataEntries data entries encoded by the item (group)
     */
    private void paintBar(Graphics2D g, int x, int y, int width, int height, Vector<QualityItemDataEntry> dataEntries) {
        g.setPaint(Colors.BLACK);
        g.drawRect(x, y, width - 1, height - 1);
        // Unpublished entries count as na and add to n, so they take bar width but get no fill.
        int yes = 0;
        int unknown = 0;
        int no = 0;
        int na = 0;
        int n = 0;
        for (QualityItemDataEntry dataEntry : dataEntries) {
            if (dataEntry.isPublished()) {
                if (dataEntry.getResult().getValue() == QualityItemDataEntry.Result.YES) {
                    yes++;
                } else if (dataEntry.getResult().getValue() == QualityItemDataEntry.Result.UNKNOWN) {
                    unknown++;
                } else {
                    // Any other published result, including a null value, counts as no.
                    no++;
                }
            } else {
                na++;
            }
            n++;
        }
        if (n > 0) {
            // Leaves out the 1 px outline on each side.
            int paintableWidth = width - 2;
            // Integer division truncates; with paintable width 260 and one each of yes, unknown
            // and no, each segment gets 86.
            int yesWidth = paintableWidth * yes / n;
            int unknownWidth = paintableWidth * unknown / n;
            int noWidth = paintableWidth * no / n;
            int naWidth = paintableWidth * na / n;
            // In that example the remainder is 260 - 258 = 2 px.
            int remainder = paintableWidth - yesWidth - unknownWidth - noWidth - naWidth;
            // The lost pixels go to the first non-empty segment in yes, unknown, no, na order, so
            // the segments add up to the full paintable width.
            if (remainder > 0) {
                if (yesWidth > 0) {
                    yesWidth += remainder;
                } else if (unknownWidth > 0) {
                    unknownWidth += remainder;
                } else if (noWidth > 0) {
                    noWidth += remainder;
                } else if (naWidth > 0) {
                    naWidth += remainder;
                }
            }
            // Segments are filled left to right as yes, unknown, no; the na share is left unfilled
            // at the right end.
            if (yesWidth > 0) {
                g.setPaint(QualityItemDataEntry.Result.YES.getColor());
                g.fillRect(x + 1, y + 1, yesWidth, height - 2);
            }
            if (unknownWidth > 0) {
                g.setPaint(QualityItemDataEntry.Result.UNKNOWN.getColor());
                g.fillRect(x + 1 + yesWidth, y + 1, unknownWidth, height - 2);
            }
            if (noWidth > 0) {
                g.setPaint(QualityItemDataEntry.Result.NO.getColor());
                g.fillRect(x + 1 + yesWidth + unknownWidth, y + 1, noWidth, height - 2);
            }
        }
    }

    /**
     * Draws a legend item.
     *
     * @param g     Graphics2D object to paint on
     * @param x     x value of the legend item's start position
     * @param y     y value of the legend item's start position
     * @param color color of the legend item
     * @param text  text describing the legend item
     */
    private void paintLegendItem(Graphics2D g, int x, int y, Color color, String text) {
        g.setPaint(Color.BLACK);
        // drawRect outlines legendItemSize + 1 pixels, and the fill below sits just inside that
        // outline.
        g.drawRect(x, y, legendItemSize, legendItemSize);
        g.setPaint(color);
        g.fillRect(x + 1, y + 1, legendItemSize - 1, legendItemSize - 1);
        // Places the text 4 px to the right of the 16 px swatch.
        paintAlignedString(g, text, x + 20, y - 2, 2);
    }
}
