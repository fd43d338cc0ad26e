/*
 * Draws a forest plot for one numeric outcome onto a Graphics2D. The plot can hold an outcome-name
 * heading, a data table of per-study values, a column of risk-of-bias result circles, and a graph
 * with confidence-interval lines, weighted boxes and total diamonds on a linear or log scale.
 * refresh() derives the line count, widths, table model and RoB legend from the outcome and the
 * display flags; the constructor and both size getters call it first. paint() then lays the parts
 * out left to right by translating the context and shrinking the remaining size after each part.
 * Static helpers build result icons and report quality items whose data entry groups do not cover
 * the outcome.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditCharacteristicsPropertiesAction;
import org.talrilix.revman5.gui.editorform.NumericOutcomeForm;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * A forest plot.
 */
public class ForestPlot extends Plot {

    // Constants.
    public static int circleSize = 14;
    /**
     * Static fields initialize in textual order, so this is 7 and ROB_ITEM_WIDTH is 16, both fixed
     * before the icons below are painted; assigning the public circleSize later does not update
     * either of them.
     */
    private static int halfCircleSize = circleSize / 2;
    private static int ROB_ITEM_WIDTH = circleSize + 2;
    /**
     * Each icon is painted once at class load and shared by every later getResultIcon call.
     */
    public static final ImageIcon HighIcon = CreateResultIcon(QualityItemDataEntry.Result.HIGH);;
    public static final ImageIcon HighRiskIcon = CreateResultIcon(QualityItemDataEntry.Result.HIGH_RISK);;
    public static final ImageIcon UnclearIcon = CreateResultIcon(QualityItemDataEntry.Result.UNCLEAR);;
    public static final ImageIcon UnclearRiskIcon = CreateResultIcon(QualityItemDataEntry.Result.UNCLEAR_RISK);;
    public static final ImageIcon LowIcon = CreateResultIcon(QualityItemDataEntry.Result.LOW);;
    public static final ImageIcon LowRiskIcon = CreateResultIcon(QualityItemDataEntry.Result.LOW_RISK);;
    public static final ImageIcon NoIcon = CreateResultIcon(QualityItemDataEntry.Result.NO);;
    public static final ImageIcon YesIcon = CreateResultIcon(QualityItemDataEntry.Result.YES);;
    public static final ImageIcon UnknownIcon = CreateResultIcon(QualityItemDataEntry.Result.UNKNOWN);;
    
    
    // Variables.
    private NumericOutcome outcome;
    /**
     * Null when the outcome has no subgroups; paintGraph and printRob branch on this to choose
     * flat or per-subgroup row stepping.
     */
    private Vector<Subgroup> subgroups;
    private int lineHeight = 16;
    /**
     * Kept as lineHeight / 2 by the constructor, with integer division, so 15 gives 7.
     */
    private int halfLineHeight = 8;
    /**
     * hasEventsLine is true only for dichotomous and IPD outcomes and adds one line to every
     * totals block, both when counting lines and when painting.
     */
    private boolean includeDataTable, includeOutcomeName, showRawData, showWeight, showEffectSize, hasEventsLine, showMoreDecimals, showRobTable;
    /**
     * Number of lineHeight rows in the plot body, before the legend lines from getLegendSize are
     * added.
     */
    private int lines;
    private boolean logScale;
    private NumericOutcomeForm.OutcomeTableModel tableModel;
    /**
     * tableWidth is first estimated in refresh and then replaced by the width paintTable actually
     * used.
     */
    private int graphWidth = 0, tableWidth = 0;
    /**
     * Only updated when the data table is included; otherwise it keeps its earlier value, which
     * starts at zero.
     */
    private int footnotes;
    /**
     * One plain-text label per RoB column, rebuilt on every refresh and empty when the RoB table
     * is off.
     */
    private Vector<String> robLegend;
    /**
     * Legend entries are lettered by position modulo 26, so a 27th entry is labelled A again.
     */
    private static final String ROB_LEGEND_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Instanciate a Figure
     *
     * @param outcome Outcome for the figure
     * @param lineHeight Line height to use
     * @param includeDataTable If data table should be included or not
     * @param includeOutcomeName If name should be included or not
     * @param showRawData
     * @param showWeight
     * @param showEffectSize
     * @param showMoreDecimals
     * @param showRobTable
     */
    public ForestPlot(NumericOutcome outcome, int lineHeight, boolean includeDataTable, boolean includeOutcomeName, boolean showRawData, boolean showWeight, boolean showEffectSize, boolean showMoreDecimals, boolean showRobTable) {
        // Delegates with doRefresh set to true.
        this(outcome, lineHeight, includeDataTable, includeOutcomeName, showRawData, showWeight, showEffectSize, showMoreDecimals, showRobTable, true);
    }
    public ForestPlot(NumericOutcome outcome, int lineHeight, boolean includeDataTable, boolean includeOutcomeName, boolean showRawData, boolean showWeight, boolean showEffectSize, boolean showMoreDecimals, boolean showRobTable, boolean doRefresh) {
        this.outcome = outcome;
        this.lineHeight = lineHeight;
        this.includeDataTable = includeDataTable;
        this.includeOutcomeName = includeOutcomeName;
        this.showRawData = showRawData;
        this.showWeight = showWeight;
        this.showEffectSize = showEffectSize;
        this.showMoreDecimals = showMoreDecimals;
        this.showRobTable = showRobTable;
        // Events-style outcomes carry an extra totals line, which refresh and paintGraph both add.
        hasEventsLine = (outcome.getType() == Outcome.Type.DICHOTOMOUS || outcome.getType() == Outcome.Type.IPD);
        this.halfLineHeight = lineHeight / 2;
        refresh();
    }

    /**
     * Refresh
     */
    public void refresh() {
        logScale = outcome.isLogScale();
        subgroups = (outcome.hasSubgroups() ? outcome.getSubgroupsSorted() : null);
        // Rows: 2 for the name, 2 for table headers, one per study, 6 or 5 per subgroup when
        // totals are shown (2 otherwise), the overall totals block, and 3 for axis and labels. For
        // example name and table on, 5 studies, 2 subgroups, dichotomous, totals YES: 2+2+5+12+2+3
        // = 26.
        lines = (includeOutcomeName ? 2 : 0) + (includeDataTable ? 2 : 0) + outcome.getStudyDataCount() + (subgroups != null ? subgroups.size() * (outcome.getTotals() != NumericOutcome.Totals.NO ? hasEventsLine ? 6 : 5 : 2) : 0) + (outcome.getTotals() == NumericOutcome.Totals.YES ? subgroups != null ? hasEventsLine ? 2 : 1 : hasEventsLine ? 3 : 2 : 0) + 3;
        // Computed from the graph label text, so it can change whenever the labels change.
        graphWidth = getPreferredGraphWidth();
        if (includeDataTable) {
            // The table model shows 4 decimals when showMoreDecimals is set and 2 otherwise; its
            // values feed both the width estimate and paintTable.
            tableModel = new NumericOutcomeForm.OutcomeTableModel(outcome, showMoreDecimals ? 4 : 2, false);
            tableWidth = getPreferredTableWidth();
            footnotes = outcome.getFootnoteCount();
        }
        
        // Rebuilt from scratch so repeated refresh calls never accumulate entries.
        robLegend = new Vector<String>();
        if (showRobTable) {
            QualityItems qualityItems = outcome.getReview().getQualityItems();
            for (QualityItem qualityItem : qualityItems.getAllActivatedQualityItemsSorted()) {
                Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
                // An item split into several data entry groups adds one entry per group that both
                // belongs to the item and contains this outcome; an item with one group or none
                // adds a single entry with its own name.
                if (dataEntryGroups.size() > 1) {
                    for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                        if (qualityItem.containsDataEntryGroup(dataEntryGroup.getId()) && dataEntryGroup.containsOutcome(outcome)) {
                            robLegend.add(Html.htmlToPlain(qualityItem.getName().getText()) + ": " + Html.htmlToPlain(dataEntryGroup.getName().getText()));
                        }
                    }
                } else {
                    robLegend.add(Html.htmlToPlain(qualityItem.getName().getText()));
                }
            }
        }        
        
    } // refresh //

    
    /**
     * The missing groups are computed at once on the calling thread, but the dialog is queued with
     * invokeLater so it opens on the Swing event thread; nothing is shown when the list is empty.
     */
    public static void showPossibleRoBErrorDialog(final Outcome outcome) {
        final String[] missingGroups = checkForestPlotGroups(outcome);
        if (missingGroups.length > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Each missing item name becomes its own "- " bullet line in the message text.
                    StringBuilder sb = new StringBuilder();
                    for (String s : missingGroups) {
                        sb.append("- ");
                        sb.append(s);
                        sb.append("\n");
                    }
                    // The edit button is both the first option and the default, so a dialog result
                    // of 0 means the user chose to edit.
                    Object[] options = {Application.getString("BTN_EDIT_ROB"), Application.getString("BTN_CANCEL")};
                    int result = Application.getWindowManager().showUserDefinedButtonsDialog(
                            Formatting.formatMessage(Application.getString("MSG_OUTCOME_MISSING_IN_GROUPS"), sb.toString()),
                            Application.getString("TIT_OUTCOME_MISSING_IN_GROUPS"), options, options[0]);
                    if (result == 0) {
                        // Opens the characteristics properties editor directly on the quality
                        // items page so the user can assign the outcome to a group.
                        EditCharacteristicsPropertiesAction editCharacteristicsPropertiesAction = new EditCharacteristicsPropertiesAction(
                                outcome.getReview().getIncludedCharacteristics(), 
                                outcome.getReview().getQualityItems());
                        editCharacteristicsPropertiesAction.setOpenOnQualityItems(true);
                        editCharacteristicsPropertiesAction.actionPerformed(new ActionEvent(outcome, (int)System.currentTimeMillis(), null));
                    }
                }
            });
        }
    } // showPossibleRoBErrorDialog //
    
    
    /**
     * Returns the names of activated quality items that have more than one data entry group where
     * none of them both belongs to the item and contains the outcome. Items with a single group
     * are never reported, and a null outcome, review or quality item set gives an empty array.
     */
    public static String[] checkForestPlotGroups(Outcome outcome) {
        ArrayList<String> missingDomains = new ArrayList<String>();
        if (outcome != null && outcome.getReview() != null && outcome.getReview().getQualityItems() != null) {
            nextitem:
            for (QualityItem qualityItem : outcome.getReview().getQualityItems().getAllActivatedQualityItemsSorted()) {
                Vector<QualityItemDataEntryGroup> dataEntryGroups = qualityItem.getDataEntryGroupsSorted();
                if (dataEntryGroups.size() > 1) {
                    for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) {
                        if (qualityItem.containsDataEntryGroup(dataEntryGroup.getId()) && dataEntryGroup.containsOutcome(outcome)) {
                            // One matching group is enough; the labelled continue moves to the
                            // next item without recording it.
                            continue nextitem;
                        }
                    }
                    // Names are stored as returned by getText, without the plain-text conversion
                    // that refresh applies.
                    missingDomains.add(qualityItem.getName().getText());
                }
            }
        }
        return missingDomains.toArray(new String[missingDomains.size()]);
    } // checkForestPlotGroups //    

    
    /**
     * Get width of RoB column
     * 
     * @return
     */
    private int getROB_Width() {
        // When shown, the column is 16 px per legend entry plus a 20 px margin, so 7 entries give
        // 132; the result is never narrower than the bold RoB header text, which is returned alone
        // when the table is off.
        int rob_Width = 0;
        if (showRobTable) {
            rob_Width += ROB_ITEM_WIDTH * robLegend.size() + 20;
        }        
        rob_Width = Math.max(rob_Width, getTextWidth(getGraphics2D(), Html.htmlToPlain(Application.getString("FIG_FOREST_PLOT_ROB")), true));
        return rob_Width;
    } // getROB_Width //

    
    /**
     * Lines reserved below the plot: the larger of footnotes plus a heading and RoB entries plus a
     * heading, plus one spacer line when either is present. With 3 footnotes and 7 RoB entries
     * that is max(4, 8) + 1 = 9; with neither it is 0.
     */
    private int getLegendSize() {
        return 
                Math.max(footnotes + (footnotes > 0 ? 1 : 0), robLegend.size() + (robLegend.size() > 0 ? 1 : 0)) +
                (Math.max(footnotes + (footnotes > 0 ? 1 : 0), robLegend.size() + (robLegend.size() > 0 ? 1 : 0)) > 0 ? 1 : 0);
                
    }
    
    
    /**
     * Get preferred graph size
     *
     * @return
     */
    @Override
    public Dimension getPreferredSize() {
        // Calling refresh first makes the size follow the outcome's current data. Width is graph +
        // table + 20 px gap + RoB column; height is (lines + legend) * lineHeight, for example (26
        // + 9) * 16 = 560.
        refresh();
        return new Dimension(graphWidth + (includeDataTable ? tableWidth + 20 : 0) + getROB_Width(), (lines + getLegendSize()) * lineHeight);
    }

    /**
     * Get minimum graph size
     *
     * @return
     */
    @Override
    public Dimension getMinimumSize() {
        refresh();
        // Same layout as the preferred size, except that the graph may shrink to its minimum
        // width.
        return new Dimension(getMinimumGraphWidth() + (includeDataTable ? tableWidth + 20 : 0) + getROB_Width(), (lines + getLegendSize()) * lineHeight);
    }

    /**
     * Get the preferred graph width
     *
     * @return
     */
    private int getPreferredGraphWidth() {
        // The graph is at least 200 px wide, or wider when both graph labels together plus 20 px
        // need more room.
        return Math.max(200, 20 + getTextWidth(getGraphics2D(), Html.htmlToPlain(outcome.getGraphLabel1().getText() + outcome.getGraphLabel2().getText()), false));
    }

    /**
     * Get the minimum graph width
     *
     * @return
     */
    private int getMinimumGraphWidth() {
        // Same measure as the preferred width but with a 50 px floor.
        return Math.max(50, 20 + getTextWidth(getGraphics2D(), Html.htmlToPlain(outcome.getGraphLabel1().getText() + outcome.getGraphLabel2().getText()), false));
    }

    /**
     *
     * @param g Graphics context
     * @param size Size to use
     */
    @Override
    public void paint(Graphics2D g, Dimension size) {
        if (includeOutcomeName) {
            // The name takes the top two lines; the translate and reduced height keep every later
            // part below it.
            paintAlignedHtmlString(g, outcome.toHtmlString(), 0, 0, 2, true);
            g.translate(0, 2 * lineHeight);
            size = new Dimension(size.width, size.height - 2 * lineHeight);
        }
        if (includeDataTable) {
            // The returned width is the one actually used; the context moves past it plus a 10 px
            // gap, and the width shrinks by the table plus 20 px.
            tableWidth = paintTable(g, size);
            g.translate(tableWidth + 10, 0);
            size = new Dimension(size.width - tableWidth - 20, size.height + 2 * lineHeight);
        }
        if (showRobTable) {
            // printRob draws at the right edge of the remaining area without translating, so the
            // width is reduced afterwards to leave the graph to its left.
            printRob(g, size);
            size = new Dimension(size.width - getROB_Width(), size.height);
        }
        paintGraph(g, size);
    } // paint //

    /**
     * Get the preferred table width
     *
     * @return
     */
    private int getPreferredTableWidth() {
        // Mirrors the measuring pass of paintTable but uses getGraphics2D(), so it can run before
        // any painting. Column 0 is skipped, and a column counts only if the model shows it and
        // the raw data, weight and effect size flags do not hide it. Each column gets its widest
        // text plus 10 px.
        int rows = tableModel.getRowCount();
        int cols = tableModel.getColumnCount(false);
        int colStart = 10;
        int maxSubgroupHeadingWidth = 0;
        for (int i = 1; i < cols; i++) {
            if (tableModel.isColumnVisible(i) && (showRawData || !tableModel.isRawDataColumn(i)) && (showWeight || !tableModel.isWeightColumn(i))
                    && (showEffectSize || !tableModel.isEffectSizeColumn(i))) {
                NumericOutcomeForm.OutcomeTableModelColumnGroup columnGroup = tableModel.getColumnGroupForColumn(i);
                // A column group's title width is split evenly over its columns, so a 120 px title
                // over two columns needs 60 px in each.
                int maxWidth = columnGroup != null ? getTextWidth(getGraphics2D(), Html.htmlToPlain(columnGroup.getName()), true) / columnGroup.getColumns().length : 0;
                maxWidth = Math.max(maxWidth, getTextWidth(getGraphics2D(), Html.htmlToPlain(tableModel.getColumnName(i)), true));
                for (int j = 0; j < rows; j++) {
                    Object value = tableModel.getValueAt(j, i);
                    // Result values are excluded here because they are drawn as circles, not as
                    // text.
                    if (value != null && !(value instanceof QualityItemDataEntry.Result)) {
                        NumericOutcomeForm.Row row = tableModel.getRow(j);
                        // Study rows and totals are measured in the column; totals are measured
                        // bold, and Doubles are formatted exactly as paintTable prints them.
                        if (row.getType() == NumericOutcomeForm.RowType.STUDY_DATA || row.getType() == NumericOutcomeForm.RowType.SUBGROUP_TOTAL
                                || row.getType() == NumericOutcomeForm.RowType.OUTCOME_TOTAL) {
                            int width = getTextWidth(getGraphics2D(),
                                    value instanceof Double ? Formatting.doubleFormat(((Double) value).doubleValue()) : value.toString(),
                                    row.getType() == NumericOutcomeForm.RowType.SUBGROUP_TOTAL || row.getType() == NumericOutcomeForm.RowType.OUTCOME_TOTAL);
                            if (width > maxWidth) {
                                maxWidth = width;
                            }
                        } else if (i == 1) {
                            int width = getTextWidth(getGraphics2D(),
                                    row.getType() == NumericOutcomeForm.RowType.SUBGROUP_HEADING ? Html.htmlToPlain(value.toString()) : value.toString(),
                                    row.getType() == NumericOutcomeForm.RowType.SUBGROUP_HEADING);
                            if (width > maxSubgroupHeadingWidth) {
                                maxSubgroupHeadingWidth = width;
                            }
                        }
                    }
                }
                colStart += maxWidth + 10;
            }
        }
        // The table is at least as wide as the widest subgroup heading plus 20 px.
        return Math.max(colStart, maxSubgroupHeadingWidth + 20);
    } // getPreferredTableWidth //

    /**
     * Paint the table
     *
     * @param g Graphic context
     * @param size Size to be used
     * @return
     */
    private int paintTable(Graphics2D g, Dimension size) {
        g.setPaint(Colors.BLACK);
        int rows = tableModel.getRowCount();
        int cols = tableModel.getColumnCount(false);
        // Start and width are kept per model column index so column group titles can be placed
        // afterwards; hidden columns get width 0 at the current start.
        int[] colStarts = new int[cols], colWidths = new int[cols];
        // Rule under the two header lines: group titles on the first line, column names on the
        // second.
        g.draw(new Line2D.Double(0, 2 * lineHeight, size.width, 2 * lineHeight));
        int colStart = 10;
        int maxSubgroupHeadingWidth = 0;
        for (int i = 1; i < cols; i++) {
            if (tableModel.isColumnVisible(i) && (showRawData || !tableModel.isRawDataColumn(i)) && (showWeight || !tableModel.isWeightColumn(i))
                    && (showEffectSize || !tableModel.isEffectSizeColumn(i))) {
                NumericOutcomeForm.OutcomeTableModelColumnGroup columnGroup = tableModel.getColumnGroupForColumn(i);
                int maxWidth = columnGroup != null ? getTextWidth(g, Html.htmlToPlain(columnGroup.getName()), true) / columnGroup.getColumns().length : 0;
                maxWidth = Math.max(maxWidth, getTextWidth(g, Html.htmlToPlain(tableModel.getColumnName(i)), true));
                for (int j = 0; j < rows; j++) {
                    Object value = tableModel.getValueAt(j, i);
                    if (value != null && !(value instanceof QualityItemDataEntry.Result)) {
                        NumericOutcomeForm.Row row = tableModel.getRow(j);
                        if (row.getType() == NumericOutcomeForm.RowType.STUDY_DATA || row.getType() == NumericOutcomeForm.RowType.SUBGROUP_TOTAL
                                || row.getType() == NumericOutcomeForm.RowType.OUTCOME_TOTAL) {
                            int width = getTextWidth(g,
                                    value instanceof Double ? Formatting.doubleFormat(((Double) value).doubleValue()) : value.toString(),
                                    row.getType() == NumericOutcomeForm.RowType.SUBGROUP_TOTAL || row.getType() == NumericOutcomeForm.RowType.OUTCOME_TOTAL);
                            if (width > maxWidth) {
                                maxWidth = width;
                            }
                        } else if (i == 1) {
                            int width = getTextWidth(g, row.getType() == NumericOutcomeForm.RowType.SUBGROUP_HEADING ? Html.htmlToPlain(value.toString())
                                    : value.toString(), row.getType() == NumericOutcomeForm.RowType.SUBGROUP_HEADING);
                            if (width > maxSubgroupHeadingWidth) {
                                maxSubgroupHeadingWidth = width;
                            }
                        }
                    }
                }
                // Column 1 is anchored at its start with alignment code 2; every other column is
                // anchored at its end (nextColStart) with code 4.
                int colWidth = maxWidth + 10, nextColStart = colStart + colWidth;
                paintAlignedHtmlString(g, tableModel.getColumnName(i), i == 1 ? colStart : nextColStart, lineHeight, i == 1 ? 2 : 4, true);
                for (int j = 0; j < rows; j++) {
                    Object value = tableModel.getValueAt(j, i);
                    if (value != null && !(value instanceof QualityItemDataEntry.Result)) {
                        NumericOutcomeForm.Row row = tableModel.getRow(j);
                        // Headings and totals go through the HTML painter with its bold flag;
                        // study rows are plain strings. Row j sits at (j + 2) * lineHeight, below
                        // the two header lines.
                        if (row.getType() == NumericOutcomeForm.RowType.SUBGROUP_HEADING || row.getType() == NumericOutcomeForm.RowType.SUBGROUP_TOTAL
                                || row.getType() == NumericOutcomeForm.RowType.OUTCOME_TOTAL) {
                            paintAlignedHtmlString(g, value.toString(), i == 1 ? colStart : nextColStart, (j + 2) * lineHeight, i == 1 ? 2 : 4, true);
                        } else {
                            paintAlignedString(g, value instanceof Double ? Formatting.doubleFormat(((Double) value).doubleValue()) : value.toString(),
                                    i == 1 ? colStart : nextColStart, (j + 2) * lineHeight, i == 1 ? 2 : 4);
                        }
                    }
                }
                colStarts[i] = colStart;
                colWidths[i] = colWidth;
                colStart = nextColStart;
            } else {
                colStarts[i] = colStart;
                colWidths[i] = 0;
            }
        }
        // A group title is centred over the summed widths of its member columns, starting at the
        // first member, so starts 200 with widths 50 and 60 centre it at 255. It is drawn only if
        // at least one member column is visible.
        for (NumericOutcomeForm.OutcomeTableModelColumnGroup columnGroup : tableModel.getColumnGroups()) {
            int[] columns = columnGroup.getColumns();
            int groupStart = colStarts[columns[0]], groupWidth = 0;
            boolean visible = false;
            for (int col : columns) {
                groupWidth += colWidths[col];
                if (tableModel.isColumnVisible(col) && (showRawData || !tableModel.isRawDataColumn(col)) && (showWeight || !tableModel.isWeightColumn(col))
                        && (showEffectSize || !tableModel.isEffectSizeColumn(col))) {
                    visible = true;
                }
            }
            if (visible) {
                paintAlignedHtmlString(g, columnGroup.getName(), groupStart + groupWidth / 2, 0, 0, true);
            }
        }
        
        if (footnotes > 0) {
            // Because paint has already translated down past the name lines, those are subtracted
            // to place the legend just below the plot body, with a 3 px offset.
            Double x = 10.0, y = (double) ((lines - (includeOutcomeName ? 2 : 0)) * lineHeight);
            y += 3.0;
            // When the RoB legend is also shown, footnote text wraps short of the RoB column and
            // graph so the two legends sit side by side.
            int robLegendWidth = showRobTable ? getROB_Width() + graphWidth : 0;
            paintAlignedHtmlString(g, "<u>" + Application.getString("FOOTNOTES") + "</u>", x, y, 2, false);
            y += lineHeight;
            for (int j = 0; j < rows; j++) {
                NumericOutcomeForm.Row row = tableModel.getRow(j);
                if (row.getFootnote() > 0) {
                    // Rows carrying a footnote number are treated as study data rows; their
                    // document section is cast to NumericStudyData to read the footnote text.
                    NumericStudyData studyData = (NumericStudyData) row.getDocumentSection();
                    paintAlignedHtmlString(g, "(" + row.getFootnote() + ") " + studyData.getFootnote().getText(), x, y, 2, false, size.width - 10 - robLegendWidth);
                    y += lineHeight;
                }
            }
        }
        if (showRobTable) {
            // With footnotes present, the RoB legend starts under the graph area at the right,
            // measured from the table origin; otherwise it takes the footnotes' place at x = 10
            // and may use the full width.
            Double x = footnotes > 0 ? size.width - getROB_Width() - graphWidth - 10.0 : 10.0, y = (double) ((lines - (includeOutcomeName ? 2 : 0)) * lineHeight);
            y += 3.0;
            int robLegendWidth = getROB_Width() + graphWidth;
            paintAlignedHtmlString(g, "<u>" + Application.getString("FIG_INT_QUALITY_GRAPH_LEGEND") + "</u>", x, y, 2, false);
            y += lineHeight;
            int counter = 0;
            for (String robItem : robLegend) {
                // Each entry is prefixed with the same bold letter printRob draws above its circle
                // column.
                paintAlignedHtmlString(g, "(<b>" + String.valueOf(ROB_LEGEND_LIST.charAt(counter % ROB_LEGEND_LIST.length())) + "</b>) " + robItem, x, y, 2, false, footnotes > 0 ? robLegendWidth : size.width - 10);
                counter++;
                y += lineHeight;
            }
            
        }
        
        // The width used is the end of the last column (just its start if it is hidden) or the
        // widest heading plus 20, whichever is larger; the model must have at least one column.
        return Math.max(colStarts[cols - 1] + colWidths[cols - 1], maxSubgroupHeadingWidth + 20);
    } // paintTable //

    /**
     * Paint the graph
     *
     * @param g Graphics context
     * @param size Size to be used
     */
    private void paintGraph(Graphics2D g, Dimension size) {
        g.setPaint(Colors.BLACK);
        // One pixel less than the available width, so marks at the right bound stay inside the
        // area.
        int width = size.width - 1;
        // The no-effect line sits at 1 on a log scale and at 0 on a linear one, below the two
        // header lines when the table is shown.
        double yAxisX = scalePosition(logScale ? 1.0 : 0.0, width, outcome.getScale(), logScale), yAxisY = includeDataTable ? 2 * lineHeight : 0, y = yAxisY;
        if (includeDataTable) {
            paintAlignedHtmlString(g, outcome.getEffectMeasureString(), width / 2, 0, 0, true);
            paintAlignedHtmlString(g, outcome.getMethodDetailsString(false), width / 2, lineHeight, 0, true);
        }
        g.draw(new Line2D.Double(yAxisX, yAxisY, yAxisX, yAxisY + (lines - (includeOutcomeName ? 2 : 0) - (includeDataTable ? 5 : 3)) * lineHeight + halfLineHeight));
        if (subgroups != null) {
            // Each subgroup advances a heading line, one line per study, a 4- or 3-line totals
            // block when totals are on, and a blank line. This must match the per-subgroup count
            // in refresh and the stepping in printRob.
            for (Subgroup subgroup : subgroups) {
                y += lineHeight;
                for (StudyData studyData : subgroup.getStudyDataSorted()) {
                    paintStudyData(g, y, width, (NumericStudyData) studyData);
                    y += lineHeight;
                }
                if (outcome.getTotals() != NumericOutcome.Totals.NO) {
                    NumericSubgroup numericSubgroup = (NumericSubgroup) subgroup;
                    if (numericSubgroup.isEstimable() && numericSubgroup.isIncluded()) {
                        double ciStart = scalePosition(numericSubgroup.getCiStart(), width, outcome.getScale(), logScale), ciEnd = scalePosition(numericSubgroup.getCiEnd(),
                                width, outcome.getScale(), logScale), estimate = scalePosition(numericSubgroup.getEffectSize(), width, outcome.getScale(), logScale);
                        // A total whose whole interval lies left of the axis becomes a left arrow,
                        // one wholly right becomes a right arrow, and any other is a diamond
                        // clipped to [0, width].
                        if (ciEnd < 0) {
                            paintLeftArrow(g, 0, y + halfLineHeight);
                        } else if (ciStart >= width) {
                            paintRightArrow(g, width, y + halfLineHeight);
                        } else {
                            paintDiamond(g, ciStart, estimate, ciEnd, y + halfLineHeight, 0, width);
                        }
                    }
                    y += (hasEventsLine ? 4 : 3) * lineHeight;
                }
                y += lineHeight;
            }
        } else {
            for (StudyData studyData : outcome.getStudyDataSorted()) {
                paintStudyData(g, y, width, (NumericStudyData) studyData);
                y += lineHeight;
            }
        }
        // Overall totals add a separating line only in the flat layout, then take 2 lines with
        // events or 1 without, matching refresh.
        if (outcome.getTotals() == NumericOutcome.Totals.YES) {
            if (subgroups == null) {
                y += lineHeight;
            }
            if (outcome.isEstimable()) {
                double ciStart = scalePosition(outcome.getCiStart(), width, outcome.getScale(), logScale), ciEnd = scalePosition(outcome.getCiEnd(), width,
                        outcome.getScale(), logScale), estimate = scalePosition(outcome.getEffectSize(), width, outcome.getScale(), logScale);
                if (ciEnd < 0) {
                    paintLeftArrow(g, 0, y + halfLineHeight);
                } else if (ciStart >= width) {
                    paintRightArrow(g, width, y + halfLineHeight);
                } else {
                    paintDiamond(g, ciStart, estimate, ciEnd, y + halfLineHeight, 0, width);
                }
            }
            y += (hasEventsLine ? 2 : 1) * lineHeight;
        }
        // The axis runs from 1/scale to scale on a log scale (scale 10 gives 0.1 to 10) and from
        // -scale to scale on a linear one.
        paintScaleX(g, 0, width, 0, width, y + halfLineHeight, logScale ? 1.0 / outcome.getScale() : -outcome.getScale(), outcome.getScale(), logScale, false, scaleMarks(
                outcome.getScale(), logScale, true), null);
        y += lineHeight;
        boolean swapLabels = false;
        // A dichotomous outcome can swap its events, which swaps which label goes left and which
        // goes right.
        if (outcome instanceof DichOutcome) {
            swapLabels = ((DichOutcome)outcome).getSwapEvents();
        }
        // The two labels sit either side of the centre with a 5 px gap between them.
        paintAlignedHtmlString(g, swapLabels ? outcome.getGraphLabel2().getText() : outcome.getGraphLabel1().getText(), 0.5 * width - 5, y + halfLineHeight, 4, false);
        paintAlignedHtmlString(g, swapLabels ? outcome.getGraphLabel1().getText() : outcome.getGraphLabel2().getText(), 0.5 * width + 5, y + halfLineHeight, 2, false);
    } // paintGraph //

    
    /**
     * Print the RoB Table
     * 
     * @param g
     * @param size 
     */
    private void printRob(Graphics2D g, Dimension size) {
        g.setPaint(Colors.BLACK);
        // Circles start 10 px inside the RoB column, which takes the right end of the given width.
        double yAxisX = size.width - 1 - getROB_Width() + 10;
        double yAxisY = includeDataTable ? 2 * lineHeight : 0;
        double y = yAxisY;
        
        QualityItems qualityItems = outcome.getReview().getQualityItems();
        // Rows step exactly as in paintGraph so each study's circles line up with its interval;
        // totals and heading lines get no circles.
        if (subgroups != null) {
            for (Subgroup subgroup : subgroups) {
                y += lineHeight;
                for (StudyData studyData : subgroup.getStudyDataSorted()) {
                    StudyQualityItems studyQualityItems = qualityItems.getStudyQualityItems(studyData.getStudy());
                    paintQualityItems(g, studyQualityItems, yAxisX, y);
                    y += lineHeight;
                }
                if (outcome.getTotals() != NumericOutcome.Totals.NO) {
                    y += (hasEventsLine ? 4 : 3) * lineHeight;
                }
                y += lineHeight;
            }
        } else {
            for (StudyData studyData : outcome.getStudyDataSorted()) {
                StudyQualityItems studyQualityItems = qualityItems.getStudyQualityItems(studyData.getStudy());
                paintQualityItems(g, studyQualityItems, yAxisX, y);
                y += lineHeight;
            }
        }
        // The header is centred over the circle area on the first line, and each letter sits over
        // its circle's centre on the second, 8 px plus 16 px per column from the start.
        paintAlignedHtmlString(g, Application.getString("FIG_FOREST_PLOT_ROB"), yAxisX + (getROB_Width() - 10) / 2, 0, 0, true);
        int counter = 0;
        for (String robItem : robLegend) {
            paintAlignedHtmlString(g, String.valueOf(ROB_LEGEND_LIST.charAt(counter % ROB_LEGEND_LIST.length())), yAxisX + ROB_ITEM_WIDTH / 2 + counter * ROB_ITEM_WIDTH, lineHeight, 0, true);
            counter++;
        }
        
    } // printRob //

    /**
     * Paint quality items -----------------------------------
     * 
     * @param g
     * @param studyQualityItems
     * @param x
     * @param y 
     */
    private void paintQualityItems(Graphics2D g, StudyQualityItems studyQualityItems, double x, double y) {
        // An entry takes a column when it has no group, when its item has at most one group, or
        // when its group contains this outcome. Unpublished entries still advance the counter,
        // leaving a gap so later circles keep their column.
        Vector<QualityItemDataEntry> qualityItemDataEntries = studyQualityItems.getAllDataEntriesSorted();
        int counter = 0;
        for (QualityItemDataEntry qualityItemDataEntry : qualityItemDataEntries) {
            QualityItemDataEntryGroup group = qualityItemDataEntry.getDataEntryGroup();
            if (group == null || group.getQualityItem().getDataEntryGroups().size() <= 1 || group.containsOutcome(outcome)) {
                if (qualityItemDataEntry != null && qualityItemDataEntry.isPublished()) {
                    QualityItemDataEntry.Result result = qualityItemDataEntry.getResult().getValue();
                    // The circle is bottom-aligned in the row: with lineHeight 16 and circleSize
                    // 14 it starts 2 px down.
                    paintQualityResult(g, result, (int) Math.round(x + counter * ROB_ITEM_WIDTH), (int) Math.round(y) + (lineHeight - circleSize));
                }
                counter++;
            }
        }
    } // paintQualityItems //
    

    /**
     * Paint a result circle
     * 
     * @param g
     * @param result
     * @param x
     * @param y 
     */
    public static void paintQualityResult(Graphics2D g, QualityItemDataEntry.Result result, int x, int y) {
        // A null result paints nothing. Otherwise the circle is filled with the result's colour,
        // and only YES, UNKNOWN and NO get a symbol; on exit the font is set to normalFont and
        // antialiasing is switched off rather than restored.
        if (result != null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setFont(boldFont);
            g.setPaint(result.getColor());
            g.fillOval(x, y, circleSize, circleSize);
            g.setPaint(Colors.BLACK);

            switch (result) {
                case YES:
                    // The symbol starts 4 px in, with its baseline 12 px down; the dash for NO
                    // sits one pixel higher.
                    g.drawString("+", x + halfCircleSize - 3, y + halfCircleSize + 5);
                    break;
                case UNKNOWN:
                    g.drawString("?", x + halfCircleSize - 3, y + halfCircleSize + 5);
                    break;
                case NO:
                    g.drawString("\u2013", x + halfCircleSize - 3, y + halfCircleSize + 4);
                    break;
            }
            g.setFont(normalFont);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
    } // paintQualityResult //
        
    /**
     * Paint study data information.
     * 
     * @param g Graphics
     * @param y y-location
     * @param width width to be used
     * @param studyData Study data to paint
     */
    private void paintStudyData(Graphics2D g, double y, int width, NumericStudyData studyData) {
        // Studies that are not estimable or not included draw nothing. The interval is clipped to
        // [0, width] and drawn only if it overlaps the area, and each end beyond an edge gets an
        // arrow.
        if (studyData.isEstimable() && studyData.isIncluded()) {
            y += halfLineHeight;
            double ciStart = scalePosition(studyData.getCiStart(), width, outcome.getScale(), logScale), ciEnd = scalePosition(studyData.getCiEnd(), width, outcome.getScale(),
                    logScale);
            if (ciEnd >= 0 && ciStart < width) {
                // Draw line
                g.draw(new Line2D.Double(Math.max(ciStart, 0.0), y, Math.min(ciEnd, width), y));
            }
            if (ciStart < 0) {
                paintLeftArrow(g, 0, y);
            }
            if (ciEnd >= width) {
                paintRightArrow(g, width, y);
            }
            // Draw estimate.
            double estimate = scalePosition(studyData.getEffectSize(), width, outcome.getScale(), logScale), weight = studyData.getWeightNorm();
            // Calculate box size and draw.
            double size = 1 + (0.08 * weight);
            // The box is drawn only if some part of it falls inside the area, and it is clipped to
            // the edges.
            if (estimate + size >= 0 && estimate - size < width) {
                double startX = Math.max(estimate - size, 0.0), endX = Math.min(estimate + size, width);
                java.awt.Shape square = new Rectangle2D.Double(startX, y - (weight > 0 ? size : 4) + 1, endX - startX, weight > 0 ? 2 * size : 8);
                // The fill colour depends on the outcome type; a type not listed keeps the current
                // paint.
                switch (outcome.getType()) {
                    case DICHOTOMOUS:
                        g.setPaint(Colors.BLUE);
                        break;
                    case CONTINUOUS:
                        g.setPaint(Colors.GREEN);
                        break;
                    case IPD:
                        g.setPaint(Colors.BLUE);
                        break;
                    case INVERSE_VARIANCE:
                        g.setPaint(Colors.RED);
                        break;
                }
                g.fill(square);
            }
            // Reset color.
            g.setPaint(Colors.BLACK);
        }
    } // paintStudyData //

    /**
     * Paint a diamond figure.
     * 
     * @param g Graphics context
     * @param x1 Lower end position
     * @param x2 Effect size position
     * @param x3 Higher end position
     * @param y y-location
     * @param xMin Minimum graph width to be used
     * @param xMax Maximum graph width to be used
     */
    private void paintDiamond(Graphics2D g, double x1, double x2, double x3, double y, double xMin, double xMax) {
        // Up to six points: the left half (x1 to x2) is built when the estimate is not left of
        // xMin, the right half (x2 to x3) when it is left of xMax. A tip beyond a bound is cut off
        // by a vertical edge whose half-height is proportional to its distance from the tip.
        int[] xPoints = new int[6], yPoints = new int[6];
        int n = 0;
        // Half-height from integer division, so lineHeight 16 gives 7.
        double size = lineHeight / 2 - 1;
        if (x2 >= xMin) {
            if (x2 > xMax) {
                double h1 = size / (x2 - x1) * (xMax - x1);
                xPoints[n] = (int) (xMax);
                yPoints[n++] = (int) (y + h1);
            } else {
                xPoints[n] = (int) (x2);
                yPoints[n++] = (int) (y + size);
            }
            if (x1 > xMin) {
                xPoints[n] = (int) (x1);
                yPoints[n++] = (int) (y);
            } else {
                // For example x1 = -20, x2 = 30, xMin = 0 and size 7 give h2 = 7 / 50 * 20 = 2.8,
                // so the cut edge at xMin runs from y - 2.8 to y + 2.8.
                double h2 = size / (x2 - x1) * (xMin - x1);
                xPoints[n] = (int) (xMin);
                yPoints[n++] = (int) (y + h2);
                xPoints[n] = (int) (xMin);
                yPoints[n++] = (int) (y - h2);
            }
            if (x2 > xMax) {
                double h1 = size / (x2 - x1) * (xMax - x1);
                xPoints[n] = (int) (xMax);
                yPoints[n++] = (int) (y - h1);
            } else {
                xPoints[n] = (int) (x2);
                yPoints[n++] = (int) (y - size);
            }
        }
        if (x2 < xMax) {
            if (x2 < xMin) {
                // Here the estimate itself is left of xMin, so the cut edge at xMin is measured
                // back from the right tip x3.
                double h1 = size / (x3 - x2) * (x3 - xMin);
                xPoints[n] = (int) (xMin);
                yPoints[n++] = (int) (y - h1);
            }
            if (x3 < xMax) {
                xPoints[n] = (int) (x3);
                yPoints[n++] = (int) (y);
            } else {
                double h2 = size / (x3 - x2) * (x3 - xMax);
                xPoints[n] = (int) (xMax);
                yPoints[n++] = (int) (y - h2);
                xPoints[n] = (int) (xMax);
                yPoints[n++] = (int) (y + h2);
            }
            if (x2 < xMin) {
                double h1 = size / (x3 - x2) * (x3 - xMin);
                xPoints[n] = (int) (xMin);
                yPoints[n++] = (int) (y + h1);
            }
        }
        // Only the n points actually set are used, so a diamond with no visible half yields an
        // empty polygon.
        Polygon polygon = new Polygon(xPoints, yPoints, n);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(polygon);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    } // paintDiamond //

    /**
     * Paint left arrow
     *
     * @param g Graphics context
     * @param x Position
     * @param y Position
     */
    private void paintLeftArrow(Graphics2D g, double x, double y) {
        // A filled triangle with its tip at x, 4 px wide and 8 px tall, pointing left to mark an
        // interval that extends past the left edge.
        java.awt.Shape poly = new Polygon(new int[] { (int) x, (int) (x + 4), (int) (x + 4) }, new int[] { (int) y, (int) (y - 4), (int) (y + 4) }, 3);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(poly);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    } // paintLeftArrow //

    
    /**
     * Paint right arrow
     *
     * @param g Graphics context
     * @param x Position
     * @param y Position
     */
    private void paintRightArrow(Graphics2D g, double x, double y) {
        // Mirror of the left arrow: its tip at x points right, 4 px wide and 8 px tall.
        java.awt.Shape poly = new Polygon(new int[] { (int) x, (int) (x - 4), (int) (x - 4) }, new int[] { (int) y, (int) (y + 4), (int) (y - 4) }, 3);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.fill(poly);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    } // paintRightArrow //

    
    /**
     * Create a result icon to be used in dialogs etc.
     * 
     * @param result
     * @return 
     */
    public static ImageIcon CreateResultIcon(QualityItemDataEntry.Result result) {
        // A transparent 14 by 14 ARGB image with text and shape antialiasing on, painted with the
        // same circle the plot draws at its origin.
        BufferedImage image = new BufferedImage(ForestPlot.circleSize, ForestPlot.circleSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ForestPlot.paintQualityResult(graphics, result, 0, 0);        
        return new ImageIcon(image);
    }
    
    /**
     * Get the image for the given DataEntry.
     * 
     * @param qualityItemDataEntry
     * @return 
     */
    public static ImageIcon getResultIcon(QualityItemDataEntry qualityItemDataEntry) {
        // Null or unpublished entries give null, and each known result maps to its shared icon; a
        // result value not listed also falls through to null.
        if (qualityItemDataEntry != null && qualityItemDataEntry.isPublished()) {
            switch (qualityItemDataEntry.getResult().getValue()) {
                case YES:
                    return YesIcon;
                case UNKNOWN:
                    return UnknownIcon;
                case NO:
                    return NoIcon;
                case HIGH:
                    return HighIcon;
                case HIGH_RISK:
                    return HighRiskIcon;
                case UNCLEAR:
                    return UnclearIcon;
                case UNCLEAR_RISK:
                    return UnclearRiskIcon;
                case LOW:
                    return LowIcon;
                case LOW_RISK:
                    return LowRiskIcon;
            }            
        }
        return null;
    } // getResultIcon //



} // ForestPlot //
