package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

/**
 * The <code>QualityTablePlot</code> class visualizes quality items as a table: <br><br>
 *
 * <table border="0">
 *  <tr>
 *   <td><img src="images/quality_rm50_10.png"></td>
 *  <tr>
 *  <tr>
 *   <td><img src="images/quality_rm50_11.png"></td>
 *  <tr>
 * </table>
 *
 * @see org.talrilix.revman5.renderer.graphics.Plot
 */
public class QualityTablePlot extends Plot {

    @SuppressWarnings({"UURS", "UUF"})
    private QualityItems qualityItems;
    @SuppressWarnings({"UURS", "UUF"})
    private Studies studies;
    @SuppressWarnings({"UURS", "UUF"})
    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups;

    /**
     * Fixed cell geometry in pixels. The half values are the integer halves, so halfCircleSize is
     * 8 from 17.
     */
    private static final int border = 10;
    /**
     * Factor applied to the height of the rotated header area on Mac only. The same factor is used
     * in getMinimumSize() and paint(), so the grid starts right below the headers.
     */
    private static final double extraMacHeight = Application.IS_MAC ? 1.08 : 1.0;    // Fix for Mac OS X
    private static final int gap = 5;
    private static final int rowHeight = 30;
    private static final int halfRowHeight = 15;
    private static final int columnWidth = 30;
    private static final int halfColumnWidth = 15;
    private static final int circleSize = 17;
    private static final int halfCircleSize = 8;


    /**
     * Derived by refresh(). Column and row counts decide the grid size.
     */
    private int maxStudyIdWidth = 0;
    private int maxQualityItemWidth = 0;
    private int columns = 0;
    private int rows = 0;

    /**
     * Instantiates a new <code>QualityTablePlot</code>.
     *
     * @param qualityItems               quality items collection
     * @param studies                    studies collection
     * @param qualityItemDataEntryGroups vector with all quality item data entry groups
     */
    public QualityTablePlot(QualityItems qualityItems, Studies studies, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups) {
        super();

        this.qualityItems = qualityItems;
        this.studies = studies;
        this.qualityItemDataEntryGroups = qualityItemDataEntryGroups;

        // Compute the counts now, so the size is valid before the first paint.
        refresh();
    }

    /**
     * Updates the internal data.
     */
    private void refresh() {
        // Reset, since refresh() runs on every size query.
        maxQualityItemWidth = 0;
        columns = 0;
        // Columns follow the same rules as the rows in QualityGraphPlot: no column of its own for
        // GROUP level, and filtering only when there are several groups.
        for (QualityItem qualityItem : qualityItems.getAllQualityItems()) {
            if (qualityItem.isActivated()) {
                // Columns
                if (qualityItem.getLevel() != QualityItem.Level.GROUP) {
                    int width = getTextWidth(getGraphics2D(), Html.htmlToPlain(qualityItem.getName().getText()), false);
                    if (width > maxQualityItemWidth) {
                        maxQualityItemWidth = width;
                    }
                    columns++;
                }

                // Data entry group columns
                if (qualityItem.getLevel() != QualityItem.Level.STUDY) {
                    Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroups();
                    for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                        // The filter applies only with a non-null filter vector and more than one
                        // group. A single group always gets a column.
                        if ((qualityItemDataEntryGroups != null) && (dataEntryGroups.size() > 1)) {
                            // Filter
                            for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups) {
                                if ((qualityItemDataEntryGroup.getQualityItem() != null) &&
                                        dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
                                    // Column
                                    int width = getTextWidth(getGraphics2D(),
                                            Html.htmlToPlain(qualityItem.getName().getText()) +
                                                    (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                            false);
                                    if (width > maxQualityItemWidth) {
                                        maxQualityItemWidth = width;
                                    }
                                    columns++;
                                    // Stop at the first match, so duplicate filter entries don't
                                    // add extra columns that paint() never draws.
                                    break;    // Each data entry group only once
                                }
                            }
                        } else {
                            // Column
                            int width = getTextWidth(getGraphics2D(),
                                    Html.htmlToPlain(qualityItem.getName().getText()) +
                                            (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                    false);
                            if (width > maxQualityItemWidth) {
                                maxQualityItemWidth = width;
                            }
                            columns++;
                        }
                    }
                }
            }
        }

        // One row per study, with no filtering. The width of the widest study id sets where the
        // grid starts.
        maxStudyIdWidth = 0;
        rows = 0;
        for (Study study : studies.getAll()) {
            // Row
            int width = getTextWidth(getGraphics2D(), study.getId(), false);
            if (width > maxStudyIdWidth) {
                maxStudyIdWidth = width;
            }
            rows++;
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
        // Preferred size is the minimum size, because headers and cells are fixed size and can't
        // shrink.
        return getMinimumSize();
    }

    /**
     * Returns this plot's minimum size.
     *
     * @return minimum size
     */
    @Override
    public Dimension getMinimumSize() {
        refresh();
        // Example: ids 80 wide, headers 120, 4 columns and 5 studies give 10+80+5+120+10 = 225
        // wide and 10+120+5+150+10 = 295 high (Mac: 10+130+5+150+10 = 305).
        return new Dimension(
                border + maxStudyIdWidth + gap + columns * columnWidth + border,
                border + (int) Math.round(maxQualityItemWidth * extraMacHeight) + gap + rows * rowHeight + border);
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

        int gridStartX = border + maxStudyIdWidth + gap;
        // Must match the height formula in getMinimumSize(), or the headers overlap the grid.
        int gridStartY = border + (int) Math.round(maxQualityItemWidth * extraMacHeight) + gap;
        Vector<Study> sortedStudies = studies.getAllSortedById();
        // Study ids are painted only together with the first column, so they are drawn once.
        boolean first = true;
        int x = gridStartX;
        for (QualityItem qualityItem : qualityItems.getAllActivatedQualityItemsSorted()) {
            // Header
            if (qualityItem.getLevel() != QualityItem.Level.GROUP) {
                // The header text is rotated and ends 5 pixels above the grid, placed just right
                // of the column centre.
                paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getName().getText()),
                        x + halfColumnWidth + 4, gridStartY - 5, 3, false);

                // Body
                paintStudies(g, sortedStudies, qualityItem, null, x, gridStartY, first, gridStartX);
                // Cleared after any column, including a GROUP-level item's first data entry group,
                // so the ids are never drawn a second time.
                first = false;
                x += columnWidth;
            }

            // Data entry group columns
            if (qualityItem.getLevel() != QualityItem.Level.STUDY) {
                Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
                for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                    if ((qualityItemDataEntryGroups != null) && (dataEntryGroups.size() > 1)) {
                        // Filter
                        for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups) {
                            if ((qualityItemDataEntryGroup.getQualityItem() != null) &&
                                    dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
                                // Header
                                paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getName().getText()) +
                                        (dataEntryGroups.size() > 1 ?
                                                ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                        x + halfColumnWidth + 4, gridStartY - 5, 3, false);

                                // Body
                                paintStudies(g, sortedStudies, qualityItem, dataEntryGroup, x, gridStartY, first, gridStartX);
                                first = false;
                                x += columnWidth;
                                break;    // Each data entry group only once
                            }
                        }
                    } else {
                        // Header
                        paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getName().getText()) +
                                (dataEntryGroups.size() > 1 ?
                                        ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
                                x + halfColumnWidth + 4, gridStartY - 5, 3, false);

                        // Body
                        paintStudies(g, sortedStudies, qualityItem, dataEntryGroup, x, gridStartY, first, gridStartX);
                        first = false;
                        x += columnWidth;
                    }
                }
            }
        }
    }

    /**
     * Draws all studies for the given quality item (and data entry group).
     *
     * @param g               Graphics2D object to paint on
     * @param studies         vector with all studies
     * @param qualityItem     quality item to draw data entries for
     * @param dataEntryGroup  data entry group to draw data entries for
     * @param x               x value of the quality item's start position
     * @param y               y value of the quality item's start position
     * @param paintStudyNames true if the names of all studies should be printed as well
     * @param gridStartX      x value of the table's upper left position
     */
    public void paintStudies(Graphics2D g, Vector<Study> studies, QualityItem qualityItem,
                             QualityItemDataEntryGroup dataEntryGroup, int x, int y,
                             boolean paintStudyNames, int gridStartX) {
        for (Study study : studies) {
            if (paintStudyNames) {
                paintAlignedString(g, study.getId(), gridStartX - 5, y + halfRowHeight - 10, 4);
            }
            // With no entry, an unpublished entry or a null result, the cell stays empty but keeps
            // its border.
            QualityItemDataEntry dataEntry = qualityItem.getDataEntry(study, dataEntryGroup);
            if ((dataEntry != null) && dataEntry.isPublished()) {
                // Centres the 17-pixel circle in the 30x30 cell: 15 - 8 = 7 pixels from the cell's
                // left and top.
                int x1 = x + halfColumnWidth - halfCircleSize;
                int y1 = y + halfRowHeight - halfCircleSize;
                QualityItemDataEntry.Result result = dataEntry.getResult().getValue();
                if (result != null) {
                    // Antialiasing and bold font apply only to the symbol. Both are reset
                    // afterwards, so later cell borders and text use the normal settings.
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setFont(boldFont);
                    g.setPaint(result.getColor());
                    g.fillOval(x1, y1, circleSize, circleSize);
                    g.setPaint(Colors.BLACK);
                    switch (result) {
                        case YES:
                            g.drawString("+", x1 + halfCircleSize - 3, y1 + halfCircleSize + 5);
                            break;
                        case UNKNOWN:
                            g.drawString("?", x1 + halfCircleSize - 3, y1 + halfCircleSize + 5);
                            break;
                        case NO:
                            // The dash is placed one pixel higher than "+" and "?".
                            g.drawString("\u2013", x1 + halfCircleSize - 3, y1 + halfCircleSize + 4);
                            break;
                        default:
                            break;
                    }
                    g.setFont(normalFont);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                }
            }
            g.setPaint(Colors.BLACK);
            // Every study gets a cell outline, even when its entry is empty or missing. This keeps
            // the grid complete.
            g.drawRect(x, y, columnWidth, rowHeight);
            y += rowHeight;
        }
    }
}
