/*
 * Draws a grid of QUADAS-2 judgements, with section A (risk of bias) items on the left and section
 * B (applicability) items on the right, one row per study and one column per counted quality item
 * or data entry group. Each column has a vertical header label, and a legend box with three
 * circles sits under the grid. refresh measures the label widths and counts the columns and rows,
 * and getMinimumSize adds these up into the plot size. paint lays out the same columns through
 * paintSection and paintStudies, using the same constants. paint reads fields that refresh sets,
 * so refresh must have run first; the constructor runs it, and so does every getMinimumSize call.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Collections;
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

public class Quadas2QualityTablePlot extends Plot
{
    private QualityItems qualityItems;

    private Studies studies;

    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups;

    /**
     * Margin used around the header, the grid and the legend box, both in getMinimumSize and in
     * paint.
     */
    private static final int border = 10;

    /**
     * Scales the header height on Mac: a 200 px longest label becomes round(200 * 1.08) = 216 px
     * of vertical header space.
     */
    private static final double extraMacHeight = Application.IS_MAC ? 1.08 : 1.0; // Mac
    // higher between
    // the lines
    private static final int gap = 5;

    private static final int rowHeight = 30;

    private static final int halfRowHeight = 15;

    private static final int columnWidth = 30;

    private static final int halfColumnWidth = 15;

    /**
     * Diameter of a judgement circle; halfCircleSize is its integer half, rounded down from 8.5.
     */
    private static final int circleSize = 17;

    private static final int halfCircleSize = 8;

    private int maxStudyIdWidth = 0;

    private int maxQualityItemWidth = 0;

    /**
     * Column counts set by refresh; only the size calculation reads them, while paint advances x
     * column by column on its own.
     */
    private int robColumns = 0;

    private int applicabilityColumns = 0;

    private int rows = 0;

    /**
     * Total legend strip height; the box itself is drawn legendHeight - border = 26 px tall.
     */
    private int legendHeight = 36;

    /**
     * Replaced in refresh by the bold width of the applicability title, so section B is never
     * narrower than its title.
     */
    private int applicabilityMinWidth = 100;

    /**
     * Lower bound for the plot width, so the three legend entries fit even when there are few
     * columns.
     */
    private int minLegendWidth = 460;

    private int textHeight = 0;

    private int textGap = 7;

    private int sectionSpace = 20;

    /**
     * Results shown in the legend. paintCircle overwrites each of these with the matching result
     * it last drew, so the legend describes the variant drawn last (for example HIGH rather than
     * HIGH_RISK).
     */
    private QualityItemDataEntry.Result high = QualityItemDataEntry.Result.HIGH_RISK;

    private QualityItemDataEntry.Result unclear = QualityItemDataEntry.Result.UNCLEAR_RISK;

    private QualityItemDataEntry.Result low = QualityItemDataEntry.Result.LOW_RISK;

    /**
     * When set, getStudies returns only studies with entries in the selected data entry groups
     * instead of every study.
     */
    private boolean filterByStudiesInSelectedGroups = false;

    @SuppressWarnings("unchecked")
    public Quadas2QualityTablePlot(QualityItems qualityItems, Studies studies, Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups, boolean filterByStudiesInSelectedGroups)
    {
        this.qualityItems = qualityItems;
        this.studies = studies;
        this.qualityItemDataEntryGroups = qualityItemDataEntryGroups;
        this.filterByStudiesInSelectedGroups = filterByStudiesInSelectedGroups;
        // Measures right away so the column, row and width fields hold values before the first
        // paint.
        refresh();
    }

    @SuppressWarnings("unchecked")
	private void refresh()
    {
        // refresh runs again on every size request, so the counters are reset; without this the
        // column counts would grow on each call.
        maxQualityItemWidth = 0;
        robColumns = 0;
        applicabilityColumns = 0;

        // Section A items come first, then section B, in the same order paint draws them.
        Vector<QualityItem> items = new Vector<QualityItem>(qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.A));
        items.addAll(qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.B));
        for (QualityItem qualityItem : items)
        {
            // Deactivated items get no column.
            if (!qualityItem.isActivated())
                continue;
            // Any item whose level is not GROUP gets one column for itself, labelled with its
            // domain name. An item whose level is neither GROUP nor STUDY passes both tests and
            // also gets group columns.
            if (qualityItem.getLevel() != QualityItem.Level.GROUP)
            {
                int width = getTextWidth(getGraphics2D(), Html.htmlToPlain(qualityItem.getDomainName()), false);
                if (width > maxQualityItemWidth)
                    maxQualityItemWidth = width;

                if (qualityItem.getSection() == QualityItem.Section.A)
                    robColumns++;
                else
                    applicabilityColumns++;
            }
            if (qualityItem.getLevel() != QualityItem.Level.STUDY)
            {
                Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroups();
                for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
                {
                    // With no selection, or with at most one group on the item, every group
                    // counts. The label adds ": group name" only when the item has more than one
                    // group; for example, 3 groups and no selection give 3 columns.
                    if (qualityItemDataEntryGroups == null || dataEntryGroups.size() <= 1)
                    {
                        int groupWidth = getTextWidth(getGraphics2D(), Html.htmlToPlain(qualityItem.getDomainName()) + (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""), false);
                        if (groupWidth > maxQualityItemWidth)
                            maxQualityItemWidth = groupWidth;

                        if (qualityItem.getSection() == QualityItem.Section.A)
                            robColumns++;
                        else
                            applicabilityColumns++;
                    }
                    else
                    {
                        // Otherwise a group counts only if a selected group that has a quality
                        // item shares its id; break keeps a repeated selection from counting it
                        // twice.
                        for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
                        {
                            if (qualityItemDataEntryGroup.getQualityItem() == null)
                                continue;
                            if (dataEntryGroup.getId() == qualityItemDataEntryGroup.getId())
                            {
                                int groupWidth = getTextWidth(getGraphics2D(), Html.htmlToPlain(qualityItem.getDomainName()) + (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""), false);
                                if (groupWidth > maxQualityItemWidth)
                                    maxQualityItemWidth = groupWidth;

                                if (qualityItem.getSection() == QualityItem.Section.A)
                                    robColumns++;
                                else
                                    applicabilityColumns++;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // One row per study that getStudies returns, so the filter setting decides the row count.
        maxStudyIdWidth = 0;
        rows = 0;
        for (Study study : getStudies())
        {
            int width = getTextWidth(getGraphics2D(), study.getId(), false);
            if (width > maxStudyIdWidth)
                maxStudyIdWidth = width;
            rows++;
        }
        // Header text height comes from the bold risk-of-bias title.
        textHeight = getTextHeight(getGraphics2D(), Application.getString("LBL_QUADAS2_QUALITY_GRAPH_ROB"), true);
        applicabilityMinWidth = getTextWidth(getGraphics2D(), Application.getString("LBL_QUADAS2_QUALITY_GRAPH_APPLICABILITY"), true);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Same as the minimum, so this also re-measures through refresh.
        return getMinimumSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
        refresh();
        // Example: 10 + 60 (ids) + 5 + 7*30 + 20 + max(4*30, 100) + 10 = 435, which is raised to
        // 460 by minLegendWidth. The height stacks title, textGap, vertical header, gap, rows*30,
        // border, legend and border; paint uses the same sum for gridStartY.
        int appWidth = Math.max(applicabilityColumns * columnWidth, applicabilityMinWidth);
        return new Dimension(Math.max(minLegendWidth, border + maxStudyIdWidth + gap + robColumns * columnWidth + sectionSpace + appWidth + border), border + textHeight + textGap + (int) Math.round(maxQualityItemWidth * extraMacHeight) + gap + rows * rowHeight + border + legendHeight + border);
    }

    private Vector<Study> getStudies()
    {
        // Filtered mode collects studies from the data entries of the section A item returned for
        // index 2.
        if (filterByStudiesInSelectedGroups)
        {
            Vector<Study> sortedStudies = new Vector<Study>();
            QualityItem qualityItem = qualityItems.getQualityItem(2, QualityItem.Type.JUDGE, QualityItem.Section.A);
            Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
            for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
            {
                // With no selection, or at most one group, nothing is added, so the filtered list
                // is empty and no rows are drawn.
                if (qualityItemDataEntryGroups == null || dataEntryGroups.size() <= 1)
                    continue;

                for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
                {
                    if (qualityItemDataEntryGroup.getQualityItem() == null)
                        continue;

                    // Groups are matched by unique id here, while refresh and paintSection compare
                    // getId.
                    if (dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId()))
                    {
                        for (QualityItemDataEntry qualityItemDataEntry : qualityItem.getAllDataEntries(dataEntryGroup))
                        {
                            // A study with entries in several selected groups is added only once.
                            if (!sortedStudies.contains(qualityItemDataEntry.getStudy()))
                                sortedStudies.add(qualityItemDataEntry.getStudy());
                        }
                    }
                }
            }
            Collections.sort(sortedStudies, new Study.StudyIdComparator());
            return sortedStudies;
        }
        // Unfiltered mode: every study, sorted by id.
        return studies.getAllSortedById();
    }

    @Override
    public void paint(Graphics2D g, Dimension size)
    {
        // Draw box around plot
        g.setPaint(Colors.BLACK);
        // Width and height minus one keep the right and bottom edges inside the component.
        g.drawRect(0, 0, size.width - 1, size.height - 1);
        // The grid starts after the study id column and below the title, underline gap and
        // vertical headers.
        int gridStartX = border + maxStudyIdWidth + gap;
        int gridStartY = border + textHeight + textGap + (int) Math.round(maxQualityItemWidth * extraMacHeight) + gap;

        /* Paint items */
        boolean first = true;
        int x = gridStartX;
        // Fetched once, so both sections and the legend position use the same study list.
        Vector<Study> sortedStudies = getStudies();

        Vector<QualityItem> robItems = new Vector<QualityItem>(qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.A));
        // paintSection returns x just past its last column; true makes the first column also draw
        // the study ids.
        x = paintSection(g, size, robItems, x, true, gridStartX, gridStartY, sortedStudies);

        // Centres the title over the section A columns; for example, gridStartX 75 and x 285 give
        // 180. The underline spans exactly those columns.
        paintAlignedHtmlString(g, Application.getString("LBL_QUADAS2_QUALITY_GRAPH_ROB"), gridStartX + (x - gridStartX) / 2, border, 0, true);
        g.drawLine(gridStartX, border + textHeight, x, border + textHeight);

        Vector<QualityItem> applicabilityItems = new Vector<QualityItem>(qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.B));
        int applicabilityStartX = x + sectionSpace;
        // Passing false keeps the study ids from being drawn again for section B.
        x = paintSection(g, size, applicabilityItems, applicabilityStartX, false, gridStartX, gridStartY, sortedStudies);

        // When the title is wider than the columns, it is anchored at the section start and the
        // underline spans the title width. Otherwise the title sits at the midpoint of the
        // columns.
        if (applicabilityMinWidth > applicabilityColumns * columnWidth)
        {
            paintAlignedHtmlString(g, Application.getString("LBL_QUADAS2_QUALITY_GRAPH_APPLICABILITY"), applicabilityStartX, border, 2, true);
            g.drawLine(applicabilityStartX, border + textHeight, applicabilityStartX + applicabilityMinWidth, border + textHeight);
        }
        else
        {
            paintAlignedHtmlString(g, Application.getString("LBL_QUADAS2_QUALITY_GRAPH_APPLICABILITY"), applicabilityStartX + (x - applicabilityStartX) / 2, border, 0, true);
            g.drawLine(applicabilityStartX, border + textHeight, x, border + textHeight);
        }

        final int legendWidth = size.width - border * 2;
        // The legend top is one border below the last row.
        final int y = gridStartY + border + sortedStudies.size() * rowHeight;
        g.setPaint(Colors.BLACK);
        g.drawRect(border, y, legendWidth, legendHeight - border);
        // The legend is split into three equal slots inside the inset; with width 460, legendWidth
        // is 440 and each slot is (440 - 20) / 3 = 140, so the circles sit at x 20, 160 and 300.
        int legendItemWidth = (legendWidth - border * 2) / 3;
        paintCircle(g, border * 2, y + 5, high, high.getDescription(qualityItems.getDocument()));
        paintCircle(g, border * 2 + legendItemWidth, y + 5, unclear, unclear.getDescription(qualityItems.getDocument()));
        paintCircle(g, border * 2 + legendItemWidth * 2, y + 5, low, low.getDescription(qualityItems.getDocument()));
    }

    private void paintCircle(Graphics2D g, int x, int y, QualityItemDataEntry.Result result, String text)
    {
        // Antialiasing and the bold font are switched on only for the circle and glyph. Both are
        // reset at the end to off and normalFont, whatever they were before the call.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(boldFont);

        g.setPaint(result.getColor());
        g.fillOval(x, y, circleSize, circleSize);
        g.setPaint(Colors.BLACK);
        // Each risk result and its plain variant share one glyph, and the drawn result is stored
        // in the matching legend field.
        switch (result)
        {
            case HIGH_RISK:
            case HIGH:
                high = result;
                // Puts the glyph near the circle centre: x + 8 - 3. The "+" case uses a baseline
                // one pixel higher.
                g.drawString("–", x + halfCircleSize - 3, y + halfCircleSize + 5);
                break;

            case UNCLEAR_RISK:
            case UNCLEAR:
                unclear = result;
                g.drawString("?", x + halfCircleSize - 3, y + halfCircleSize + 5);
                break;

            case LOW_RISK:
            case LOW:
                low = result;
                g.drawString("+", x + halfCircleSize - 3, y + halfCircleSize + 4);
                break;
        }

        // Grid cells pass null text, so only legend circles get a label, placed 20 px right of the
        // 17 px circle.
        if (text != null)
            paintAlignedString(g, text, x + 20, y - 2, 2);

        g.setFont(normalFont);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }

    /**
     * Walks the items by the same counting rules as refresh and draws one header and one cell
     * column per counted column. It returns the x after the last column.
     */
    private int paintSection(Graphics2D g, Dimension size, Vector<QualityItem> items, int x, boolean first, int gridStartX, int gridStartY, Vector<Study> sortedStudies)
    {
        for (QualityItem qualityItem : items)
        {
            if (!qualityItem.isActivated())
                continue;
            if (qualityItem.getLevel() != QualityItem.Level.GROUP)
            {
                // Headers are drawn only when there is at least one row; the baseline at
                // gridStartY - 5 sits just above the grid.
                if (sortedStudies.size() > 0)
                    paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getDomainName()), x + halfRowHeight + 4, gridStartY - 5, 3, false);
                paintStudies(g, sortedStudies, qualityItem, null, x, gridStartY, first, gridStartX);
                // After the first column, first is false, so study ids are drawn once per call.
                first = false;
                x += columnWidth;
            }
            if (qualityItem.getLevel() != QualityItem.Level.STUDY)
            {
                Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
                for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
                {
                    // Matches refresh's rules, so the number of columns drawn equals the counted
                    // columns that the size was based on.
                    if (qualityItemDataEntryGroups == null || dataEntryGroups.size() <= 1)
                    {
                        if (sortedStudies.size() > 0)
                            paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getDomainName()) + (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""), x + halfRowHeight + 4, gridStartY - 5, 3, false);
                        paintStudies(g, sortedStudies, qualityItem, dataEntryGroup, x, gridStartY, first, gridStartX);
                        first = false;
                        x += columnWidth;
                    }
                    else
                    {
                        for (QualityItemDataEntryGroup qualityItemDataEntryGroup : qualityItemDataEntryGroups)
                        {
                            if (qualityItemDataEntryGroup.getQualityItem() == null)
                                continue;

                            if (dataEntryGroup.getId() == qualityItemDataEntryGroup.getId())
                            {
                                if (sortedStudies.size() > 0)
                                    paintAlignedVerticalString(g, Html.htmlToPlain(qualityItem.getDomainName()) + (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""), x + halfRowHeight + 4, gridStartY - 5, 3, false);
                                paintStudies(g, sortedStudies, qualityItem, dataEntryGroup, x, gridStartY, first, gridStartX);
                                first = false;
                                x += columnWidth;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return x;
    }

    @SuppressWarnings("unchecked")
    public void paintStudies(Graphics2D g, Vector<Study> studies, QualityItem qualityItem, QualityItemDataEntryGroup dataEntryGroup, int x, int y, boolean paintStudyNames, int gridStartX)
    {
        // Draws one framed cell per study, moving down by rowHeight; y is a local copy, so the
        // caller's value is not changed.
        for (Study study : studies)
        {
            // Study ids are drawn in the margin just left of the grid start.
            if (paintStudyNames)
                paintAlignedString(g, study.getId(), gridStartX - gap, y + halfRowHeight - 10, 4);

            // A null group asks for the item-level entry, which is used for the item's own column.
            QualityItemDataEntry dataEntry = qualityItem.getDataEntry(study, dataEntryGroup);
            // A missing or unpublished entry leaves the cell empty, but it is still framed.
            if (dataEntry != null && dataEntry.isPublished())
            {
                // Center the judgement dot in the cell
                int x1 = x + halfRowHeight - halfCircleSize;
                int y1 = y + halfRowHeight - halfCircleSize;
                QualityItemDataEntry.Result result = dataEntry.getResult().getValue();
                if (result != null)
                    paintCircle(g, x1, y1, result, null);
            }
            g.setPaint(Colors.BLACK);
            // The frame is drawn after the circle, so its border stays on top.
            g.drawRect(x, y, columnWidth, rowHeight);
            y += rowHeight;
        }
    }
}
