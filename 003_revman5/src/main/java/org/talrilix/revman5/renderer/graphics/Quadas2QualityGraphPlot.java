/*
 * Draws a stacked-bar graph of quality judgements. It has one row per activated section A judge
 * item and per selected data entry group, with a section A bar on the left and the section B bar
 * of the same domain and type on the right. Each bar is split by the share of high, unclear and
 * low results. refresh measures labels and counts rows into fields that getMinimumSize and paint
 * both read, so it must run before painting; the constructor and getMinimumSize call it. paint
 * lays out the rows top to bottom, then the percent scales, the two section captions and a
 * three-item legend, whose colours come from the result variants that paintBar records in shared
 * fields.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

public class Quadas2QualityGraphPlot extends Plot {
    private QualityItems qualityItems;
    /**
     * Selected data entry groups; when null, or when an item has at most one group, every group of
     * that item gets a row, otherwise only groups whose unique id matches one here with a non-null
     * quality item.
     */
    private Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups;
    private int border = 10;                    // space around the plot
    private int minBarWidth = 260;              // minimum width of a bar
    private int minBarHeight = 20;              // minimum height of a bar
    private int labelBarGap = 10;               // space between the label and the bar
    private int barBarGap = 5;                  // vertical space between two bars of a section
    private int sectionGap = 20;                // horizontal space between ROB and applicability sections
    private int scaleHeight = 30;               // height of the scale
    private int legendHeight = 36;              // height of the legend
    private int legendItemSize = 16;            // size of a legend item
    private int minLegendWidth = 460;           // minimum width of the legend

    private int maxLabelWidth = 0;              // maximum width of the plot's labels
    private int rows = 0;                       // number of (sub) rows
    /**
     * Vertical gap between the section captions and the legend, also counted in the minimum
     * height.
     */
    private int textHeightGap = 5;
    private int textHeight = 0;                 // calculated height of text strings
    private int robTextWidth = 0;               // calculated width of the "Risk of Bias" string
    private int applicabilityTextWidth = 0;     // calculated width of the "Applicability" string

    /**
     * Result variants used for segment colours and legend entries; they start as the risk variants
     * and paintBar overwrites each with the variant it last counted, so entries stored as HIGH
     * rather than HIGH_RISK get that variant's colour and description.
     */
    private QualityItemDataEntry.Result high = QualityItemDataEntry.Result.HIGH_RISK;
    private QualityItemDataEntry.Result unclear = QualityItemDataEntry.Result.UNCLEAR_RISK;
    private QualityItemDataEntry.Result low = QualityItemDataEntry.Result.LOW_RISK;
    private boolean displayStudyNumbers = false;
    /**
     * When set, paint collects a study list and paintBar counts only entries belonging to those
     * studies.
     */
    private boolean filterByStudiesInSelectedGroups = false;



    /**
     * Calls refresh at once so the measured fields are valid even if paint runs before any size
     * query.
     */
    public Quadas2QualityGraphPlot(QualityItems qualityItems,
                                   Vector<QualityItemDataEntryGroup> qualityItemDataEntryGroups, 
                                   boolean displayStudyNumbers, 
                                   boolean filterByStudiesInSelectedGroups) {
        this.qualityItems = qualityItems;
        this.qualityItemDataEntryGroups = qualityItemDataEntryGroups;
        this.displayStudyNumbers = displayStudyNumbers;
        this.filterByStudiesInSelectedGroups = filterByStudiesInSelectedGroups;
        refresh();
    }



    // Recalculates all size parameters
    private void refresh() {
        int width;
        // Reset before accumulating, because refresh runs again on every getMinimumSize call.
        maxLabelWidth = 0;
        rows = 0;
        for (QualityItem robQualityItem: qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.A)) {
            if (robQualityItem.isActivated()) {
                // Any level except GROUP gets a row for the item as a whole; any level except
                // STUDY also gets rows for its groups, so an item at another level gets both.
                if (robQualityItem.getLevel() != QualityItem.Level.GROUP) {
                    width = getTextWidth(getGraphics2D(), Html.htmlToPlain(robQualityItem.getDomainName()), false);
                    if (width > maxLabelWidth)
                        maxLabelWidth = width;
                    rows++;
                }
                if (robQualityItem.getLevel() != QualityItem.Level.STUDY) {
                    Vector<QualityItemDataEntryGroup> dataEntryGroups = robQualityItem.getDataEntryGroups();
                    for (QualityItemDataEntryGroup dataEntryGroup: dataEntryGroups) {
                        // With no selection, or only one group, each group gets a row; the group
                        // name is appended to the domain name after a colon only when the item has
                        // several groups.
                        if (qualityItemDataEntryGroups == null || dataEntryGroups.size() <= 1) {
    	                 	width = getTextWidth(getGraphics2D(), Html.htmlToPlain(robQualityItem.getDomainName()) + (dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""), false);
    	                    if (width > maxLabelWidth)
    	                        maxLabelWidth = width;
    	                    rows++;
                        }
                        else {
                        	for (QualityItemDataEntryGroup qualityItemDataEntryGroup: qualityItemDataEntryGroups) {
        	                    if (qualityItemDataEntryGroup.getQualityItem() != null) {
        	                        // The group counts once if any selected entry has the same
        	                        // unique id; the break keeps duplicates in the selection from
        	                        // adding extra rows.
        	                        if (dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
        	                        	width = getTextWidth(getGraphics2D(), 
        	                        			Html.htmlToPlain(robQualityItem.getDomainName()) +
        	                        			(dataEntryGroups.size() > 1 ? ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()) : ""),
        	                        			false);
        	                        	if (width > maxLabelWidth)
    	                                    maxLabelWidth = width;
        	                        	rows++;
        	                        	break;
        	                        }
        	                    }
        	                }
                        }
                    }
                }
            }
        }
        
        // Caption metrics are measured as plain text; textHeight sizes the caption line below the
        // scales.
        textHeight = getTextHeight(getGraphics2D(), Html.htmlToPlain(Application.getString("LBL_QUADAS2_QUALITY_GRAPH_ROB")), true);
        robTextWidth = getTextWidth(getGraphics2D(), Html.htmlToPlain(Application.getString("LBL_QUADAS2_QUALITY_GRAPH_ROB")), true);
        applicabilityTextWidth = getTextWidth(getGraphics2D(), Html.htmlToPlain(Application.getString("LBL_QUADAS2_QUALITY_GRAPH_APPLICABILITY")), true);
    }



    @Override
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }



    @Override
    public Dimension getMinimumSize() {
        refresh();
        // Width is the label column plus two minimum bars, or the minimum legend width if wider,
        // plus borders: maxLabelWidth 150 gives max(150 + 10 + 20 + 520, 460) + 20 = 720. Height
        // with rows 4 and textHeight 14 is 14 + 5 + 80 + 15 + 20 + 30 + 36 = 200.
        return new Dimension(Math.max(maxLabelWidth + labelBarGap + sectionGap + 2 * minBarWidth, minLegendWidth) + 2 * border, textHeight + textHeightGap + rows * minBarHeight + Math.max(rows - 1, 0) * barBarGap + 2 * border + scaleHeight + legendHeight);
    }



    @Override
    public void paint(Graphics2D g, Dimension size) {
        g.setPaint(Colors.BLACK);
        // The frame is drawn one pixel inside so its right and bottom edges stay within size.
        g.drawRect(0, 0, size.width - 1, size.height - 1);

        int y = border;
        int bar1EndX = border + maxLabelWidth;
        int bar1StartX = bar1EndX + labelBarGap;
        int bar2EndX = size.width - 1 - border;
        int bar2StartX = 0;
        // Both bars share the space right of the labels minus sectionGap; at width 720 with
        // maxLabelWidth 150, bar1StartX is 170, bar2EndX 709, barWidth (709 - 20 - 170) / 2 = 259,
        // bar1EndX 429 and bar2StartX 449.
        int barWidth = (bar2EndX - sectionGap - bar1StartX) / 2;
        bar1EndX = bar1StartX + barWidth;
        bar2StartX = bar1EndX + sectionGap;
        QualityItem qualityItem;
        Vector<QualityItemDataEntry> dataEntries = null;

        Vector<Study> includedStudies = null;

        if (filterByStudiesInSelectedGroups) {
            includedStudies = new Vector<Study>();

            // Studies come from the section A judge item fetched for domain 2, from its groups
            // that are selected, and only when that item has more than one group; otherwise the
            // list stays empty and paintBar then skips every entry.
            qualityItem = qualityItems.getQualityItem(2, QualityItem.Type.JUDGE, QualityItem.Section.A);
            Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
            for (QualityItemDataEntryGroup dataEntryGroup: dataEntryGroups) {
                if (qualityItemDataEntryGroups != null && dataEntryGroups.size() > 1) {
                    for (QualityItemDataEntryGroup qualityItemDataEntryGroup: qualityItemDataEntryGroups) {
                        if (qualityItemDataEntryGroup.getQualityItem() != null) {
                            if (dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
                                dataEntries = qualityItem.getAllDataEntries(dataEntryGroup);

                                for (QualityItemDataEntry dataEntry: dataEntries)
			        			{
                                	// The contains check keeps each study once when it appears in
                                	// several selected groups.
                                	if (!includedStudies.contains(dataEntry.getStudy()))
                                		includedStudies.add(dataEntry.getStudy());
			        			}
                            }
                        }
                    }
                }
			}
        }
        
        // With no rows the bars are skipped, which avoids dividing by zero in barHeight; the
        // scales and legend are still drawn.
        if (rows > 0) {
            // Rows share whatever height the fixed parts leave, rounded down: height 260 with
            // textHeight 14 and rows 4 gives (260 - 28 - 5 - 20 - 15 - 30 - 36) / 4 = 31.
            int barHeight = (size.height - 2 * textHeight - textHeightGap - 2 * border - Math.max(rows - 1, 0) * barBarGap - scaleHeight - legendHeight) / rows;
            int rowHeight = barHeight + barBarGap;
            int halfBarHeight = barHeight / 2;

            for (QualityItem robQualityItem: qualityItems.getAllQualityItemsSorted(QualityItem.Type.JUDGE, QualityItem.Section.A)) {
                if (!robQualityItem.isActivated())
                    continue;
                if (robQualityItem.getLevel() != QualityItem.Level.GROUP) {
                    paintAlignedHtmlString(g, robQualityItem.getDomainName(), border + maxLabelWidth, y + halfBarHeight - 6, 4, false);
                    paintBar(g, bar1StartX, y, barWidth, barHeight, robQualityItem.getAllDataEntries(), includedStudies);
                    // The right bar uses the section B item with the same domain and type; if
                    // there is none, the right side of the row stays blank.
                    qualityItem = qualityItems.getQualityItem(robQualityItem.getDomain(), robQualityItem.getType(), QualityItem.Section.B);
                    if (qualityItem != null)
                        paintBar(g, bar2StartX, y, barWidth, barHeight, qualityItem.getAllDataEntries(), includedStudies);
                    y += rowHeight;
                }

                if (robQualityItem.getLevel() != QualityItem.Level.STUDY) {
                    Vector<QualityItemDataEntryGroup> dataEntryGroups = robQualityItem.getDataEntryGroupsSorted();

                    for (QualityItemDataEntryGroup dataEntryGroup: dataEntryGroups) {
                    	// Row selection here must match refresh, otherwise y runs past or short of
                    	// the height that the size calculation reserved for rows.
                    	if (qualityItemDataEntryGroups == null || dataEntryGroups.size() <= 1) {
	                        paintAlignedHtmlString(g, robQualityItem.getDomainName() + (dataEntryGroups.size() > 1 ? ": " + dataEntryGroup.getName().getText() : ""), border + maxLabelWidth, y + halfBarHeight - 6, 4, false);
	                        paintBar(g, bar1StartX, y, barWidth, barHeight, robQualityItem.getAllDataEntries(dataEntryGroup), includedStudies);
	                        // The section B group is looked up by the plain id of the section A
	                        // group, not by the unique id used for selection.
	                        qualityItem = qualityItems.getQualityItem(robQualityItem.getDomain(), robQualityItem.getType(), QualityItem.Section.B);
	                        if (qualityItem != null)
	                            paintBar(g, bar2StartX, y, barWidth, barHeight, qualityItem.getAllDataEntries(qualityItem.getDataEntryGroup(dataEntryGroup.getId())), includedStudies);
	                        y += rowHeight;
                    	}
                    	else {
                    		for (QualityItemDataEntryGroup qualityItemDataEntryGroup: qualityItemDataEntryGroups) {
            	                if (qualityItemDataEntryGroup.getQualityItem() != null) {
            	                    if (dataEntryGroup.getUniqueId().equals(qualityItemDataEntryGroup.getUniqueId())) {
	        	                        paintAlignedHtmlString(g, robQualityItem.getDomainName() + (dataEntryGroups.size() > 1 ? ": " + dataEntryGroup.getName().getText() : ""), border + maxLabelWidth, y + halfBarHeight - 6, 4, false);
	        	                        paintBar(g, bar1StartX, y, barWidth, barHeight, robQualityItem.getAllDataEntries(dataEntryGroup), includedStudies);
	        	                        qualityItem = qualityItems.getQualityItem(robQualityItem.getDomain(), robQualityItem.getType(), QualityItem.Section.B);
	        	                        if (qualityItem != null)
	        	                            paintBar(g, bar2StartX, y, barWidth, barHeight, qualityItem.getAllDataEntries(qualityItem.getDataEntryGroup(dataEntryGroup.getId())), includedStudies);
	        	                        y += rowHeight;
	        	                     	break;
            	                    }
            	                }
            	            }
                    	}
                    }
                }
            }
        }

        // Scales sit 8 px below the last row and run 0 to 100 percent with ticks every 25, since
        // bars show shares rather than counts.
        paintScaleX(g, bar1StartX, bar1EndX, bar1StartX, bar1EndX, y + 8, 0, 100, false, false, new double[] {0, 25, 50, 75, 100}, "%");
        paintScaleX(g, bar2StartX, bar2EndX, bar2StartX, bar2EndX, y + 8, 0, 100, false, false, new double[] {0, 25, 50, 75, 100}, "%");
        y += scaleHeight;

        // Captions are placed at half the minimum bar width from each bar start, not at the middle
        // of the actual bar.
        paintAlignedHtmlString(g, Html.htmlToPlain(Application.getString("LBL_QUADAS2_QUALITY_GRAPH_ROB")), bar1StartX + minBarWidth / 2, y, 0, true);
        paintAlignedHtmlString(g, Html.htmlToPlain(Application.getString("LBL_QUADAS2_QUALITY_GRAPH_APPLICABILITY")), bar2StartX + minBarWidth / 2, y, 0, true);
        
        // Paint the legend
        y = y + textHeight + textHeightGap;
        // The legend box spans the full width inside the borders and is legendHeight - barBarGap
        // tall.
        int legendWidth = size.width - 2 * border;
        g.setPaint(Colors.BLACK);
        g.drawRect(border, y, legendWidth, legendHeight - barBarGap);
        
        
        // Three equal slots across the box, less a border on each side: width 720 gives
        // legendWidth 700 and slots of (700 - 20) / 3 = 226 px starting at x 20.
        int legendItemWidth = (legendWidth - 2 * border) / 3;
        // Centres the 16 px legend squares in the 31 px box: 31 / 2 - 8 puts them 7 px below its
        // top.
        y = y + (legendHeight - barBarGap) / 2 - 8;
        // The legend is painted after every bar, so it uses the variants paintBar recorded in this
        // or earlier paints.
        paintLegendItem(g, 2 * border, y, high.getColor(), high.getDescription(qualityItems.getDocument()));
        paintLegendItem(g, 2 * border + legendItemWidth, y, unclear.getColor(), unclear.getDescription(qualityItems.getDocument()));
        paintLegendItem(g, 2 * border + 2 * legendItemWidth, y, low.getColor(), low.getDescription(qualityItems.getDocument()));
    }



    /**
     * Outlines a bar and fills it left to right with high, unclear and low segments sized by each
     * class's share of the counted entries, optionally with counts above; it also records the
     * result variants it met in the shared high, unclear and low fields.
     */
    private void paintBar(Graphics2D g, int x, int y, int width, int height, Vector<QualityItemDataEntry> dataEntries, Vector<Study> includedStudies) {
        g.setPaint(Colors.BLACK);
        g.drawRect(x, y, width - 1, height - 1);
        int yes = 0, unknown = 0, no = 0, notSet = 0, na = 0, n = 0;
        for (QualityItemDataEntry dataEntry: dataEntries) {
        	if (filterByStudiesInSelectedGroups && includedStudies != null && !includedStudies.contains(dataEntry.getStudy()))
        		continue;
        	
        	// Unpublished entries count as na; published ones whose result is in none of the three
        	// classes count as notSet and are later left out of the denominator.
        	if (dataEntry.isPublished()) {
                if (dataEntry.getResult().getValue() == QualityItemDataEntry.Result.HIGH_RISK || dataEntry.getResult().getValue() == QualityItemDataEntry.Result.HIGH) {
                    high = dataEntry.getResult().getValue();
                    yes++;
                } else if (dataEntry.getResult().getValue() == QualityItemDataEntry.Result.UNCLEAR_RISK || dataEntry.getResult().getValue() == QualityItemDataEntry.Result.UNCLEAR) {
                    unclear = dataEntry.getResult().getValue();
                    unknown++;
                } else if (dataEntry.getResult().getValue() == QualityItemDataEntry.Result.LOW_RISK || dataEntry.getResult().getValue() == QualityItemDataEntry.Result.LOW) {
                    low = dataEntry.getResult().getValue();
                    no++;
                } else
                    notSet++;
            } else
                na++;
            n++;
        }

        // Widths share the denominator n - notSet, so the na share takes up width but is never
        // filled and shows as blank space after the low segment. Example: paintable width 258 with
        // yes 3, unknown 1, no 2, na 1 and notSet 1 gives a denominator of 7 and widths 110, 36,
        // 73 and 36.
        if (n - notSet > 0) {
        	int paintableWidth = width - 2;
	        int yesWidth = paintableWidth * yes / (n - notSet);
	        int unknownWidth = paintableWidth * unknown / (n - notSet);
	        int noWidth = paintableWidth * no / (n - notSet);
	        int naWidth = paintableWidth * na / (n - notSet);
	        
	        // give the rounding remainder to the first non-empty segment
	        int remainder = paintableWidth - yesWidth - unknownWidth - noWidth - naWidth;
	        
	        // Integer division leaves up to one pixel short per segment; in the example above 258
	        // - 255 = 3 goes to the high segment, making it 113.
	        if (remainder > 0) {
		        if (yesWidth > 0)
		        	yesWidth += remainder;		        	
		        else if (unknownWidth > 0)
		        	unknownWidth += remainder;
		        else if (noWidth > 0)
		        	noWidth += remainder;
		        else if (naWidth > 0)
		        	naWidth += remainder;
	        }
	        
	        
	        // Each segment starts where the previous one ends, one pixel inside the outline; when
	        // counts are shown they are centred over the segment at y - 2.
	        if (yesWidth > 0) {
	            g.setPaint(high.getColor());
	            g.fillRect(x + 1, y + 1, yesWidth, height - 2);
	
	            if (displayStudyNumbers)
	            {
	            	getTextWidth(g, "" + yes, false);
	            	paintAlignedString(g, "" + yes, x + 1 + yesWidth / 2, y - 2, 0);
	            }
	        }
	
	        if (unknownWidth > 0) {
	            g.setPaint(unclear.getColor());
	            g.fillRect(x + 1 + yesWidth, y + 1, unknownWidth, height - 2);
	            
	            if (displayStudyNumbers)
	            {
	            	getTextWidth(g, "" + unknown, false);
	            	paintAlignedString(g, "" + unknown, x + 1 + yesWidth + unknownWidth / 2, y - 2, 0);
	            }
	        }
	
	        if (noWidth > 0) {
	            g.setPaint(low.getColor());
	            g.fillRect(x + 1 + yesWidth + unknownWidth, y + 1, noWidth, height - 2);
	            
	            if (displayStudyNumbers)
	            {
	            	getTextWidth(g, "" + no, false);
	            	paintAlignedString(g, "" + no, x + 1 + yesWidth + unknownWidth + noWidth / 2, y - 2, 0);
	            }            	
	        }
        }
    }



    /**
     * Draws a 16 px outlined square, fills it with the colour inset by one pixel, then draws the
     * text from x + 20, leaving a 4 px gap after the square.
     */
    private void paintLegendItem(Graphics2D g, int x, int y, Color color, String text) {
        g.setPaint(Color.BLACK);
        g.drawRect(x, y, legendItemSize, legendItemSize);
        g.setPaint(color);
        g.fillRect(x + 1, y + 1, legendItemSize - 1, legendItemSize - 1);
        paintAlignedString(g, text, x + 20, y - 2, 2);
    }
}
