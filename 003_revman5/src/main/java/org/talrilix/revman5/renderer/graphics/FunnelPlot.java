package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.NewMarker;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 ** FunnelPlot
 ** renderer class for drawing a funnel plot
 */
public class FunnelPlot extends Plot {

    // Predefined Values
    private static final int border = 16;           // border distance
    private static final int xMarksHeight = 16;     // vertical size of space reserved for drawing horizontal scale marks
    private static final int yMarksWidth = 16;      // horizontal size of space reserved for drawing vertical scale marks


    // Data Elements
    private NumericOutcome outcome;                 // the outcome whose funnel plot is to be displayed
    private boolean showEffectSize;                 // whether to show the effect size indicator
    private boolean showCI;                         // whether to show the confidence interval
    private boolean distinguishSubgroups;           // whether to distinguish between subgroups using different marker shapes
    private boolean showStudyNames;                 // whether to show study names

    /**
     ** constructor
     ** @param outcome                      the outcome whose funnel plot is to be displayed
     ** @param showEffectSize               whether to show the effect size indicator
     ** @param showCI                       whether to show the confidence interval
     ** @param distinguishSubgroups         whether to distinguish between subgroups using different marker shapes
     ** @param showStudyNames               whether to show study names
     */
    public FunnelPlot(NumericOutcome outcome, boolean showEffectSize, boolean showCI, boolean distinguishSubgroups,
            boolean showStudyNames) {
        this.outcome = outcome;
        this.showEffectSize = showEffectSize;
        // The confidence funnel is only allowed for fixed-effect outcomes that show totals; a
        // caller asking for it on a random-effects or total-less outcome gets no funnel,
        // regardless of the flag.
        this.showCI = showCI && !outcome.isRandom() && outcome.getTotals() == NumericOutcome.Totals.YES;
        // Subgroup distinction is dropped when the outcome has no subgroups, so no legend is built
        // or reserved for in that case.
        this.distinguishSubgroups = distinguishSubgroups && outcome.hasSubgroups();
        this.showStudyNames = showStudyNames;
    }

    /**
     ** get minimum size
     ** @return minimum size of plot
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(48, 48);
    }

    /**
     ** get preferred size
     ** @return preferred size of plot
     */
    @Override
    public Dimension getPreferredSize() {
        int extraHeight = 0;
        if (this.distinguishSubgroups) {
            Legend legend = getLegend();                    // get a legend for the subgroups
            // The legend height depends on the width through the column count, so it is measured
            // at the same 600 pixels used as the preferred width.
            extraHeight = legend.getHeight(600);            // get its required height if 600 pixels wide
        }
        return new Dimension(600, 400 + extraHeight);       // return a size of 600/400 plus the legend height
    }

    /**
     ** paint the funnel plot
     ** @param g                            Graphics2D object to draw the plot on
     ** @param size                         actual dimensions of the plot; all elements should be drawn within this area
     */
    @Override
    public void paint(Graphics2D g, Dimension size) {
        // check if a legend has to be displayed
        if (this.distinguishSubgroups) {
            // get the legend
            Legend legend = getLegend();
            // draw it
            int width = size.width - border * 2;
            // The extra border leaves a gap between the legend and the plot above it; the legend
            // sits at the bottom and the plot area shrinks by this amount.
            int height = legend.getHeight(width) + border;
            legend.paint(g, border, size.height - height, width);
            // reduce the paintable space accordingly
            size.height -= height;
        }

        boolean logScale = this.outcome.isLogScale();       // whether log scale is to be used for the X axis
        double scaleStart, scaleEnd;                        // temporary variables for scale extreme values
        double max;                                         // maximum standard error

        // prepare the data for the plot
        // set the start and end of the scale area
        scaleStart = logScale ? 1 / this.outcome.getScale() : -this.outcome.getScale();
        // On a log scale the axis runs symmetrically around 1, e.g. scale 10 gives 0.1 to 10; on a
        // linear scale it runs symmetrically around 0, e.g. -10 to 10.
        scaleEnd = this.outcome.getScale();
        // get the maximum standard error
        max = 0;
        // Only studies that will actually be drawn count toward the largest standard error, so
        // excluded or non-estimable studies cannot stretch the Y axis. With no such study the
        // maximum stays 0 and the axis falls back to the smallest mark set.
        for (Subgroup subgroup : this.outcome.getSubgroups()) {
            // look only at included subgroups
            NumericSubgroup numericSubgroup = (NumericSubgroup) subgroup;
            if (!numericSubgroup.isIncluded()) {
                continue;
            }
            for (StudyData studyData : subgroup.getStudyData()) {
                NumericStudyData numericStudyData = (NumericStudyData) studyData;
                // look only at estimable and included studies
                if (!numericStudyData.isEstimable() || !numericStudyData.isIncluded()) {
                    continue;
                }
                // is this of the maximum?
                if (numericStudyData.getSe() > max) {
                    max = numericStudyData.getSe();
                }
            }
        }
        // now prepare the full size
        // first, the origin is the lower left corner minus some space for drawing helpers
        Point origin = new Point(border + yMarksWidth, size.height - border - xMarksHeight);
        // the other corners are the obvious
        Point xAxisEnd = new Point(size.width - border, origin.y);
        // The Y axis is drawn with standard error growing downwards from the top, so precise
        // studies sit near the top of the funnel.
        Point yAxisEnd = new Point(origin.x, border);
        // compute the dimensions of the inner part, where the plot is drawn
        Dimension innerSize =
                new Dimension(xAxisEnd.x - origin.x + 1, origin.y - yAxisEnd.y + 1);

        // draw the X axis
        paintScaleX(g, origin.x, xAxisEnd.x, 0, size.width, origin.y, scaleStart, scaleEnd, logScale, false,
                scaleMarks(scaleEnd, logScale, true), null);
        // draw the Y axis
        // first get the maximum standard error axis mark
        double[] scaleMarks = scaleMarks(max, false, false);
        // The Y axis ends at the last mark rather than at the true maximum, so the axis always
        // closes on a labelled value at or above every drawn study.
        double yScaleEnd = scaleMarks[scaleMarks.length - 1];
        paintScaleY(g, origin.x, yAxisEnd.y, origin.y, 0, yScaleEnd, false, true, scaleMarks);
        // draw the X axis description (the effect measure)
        String effectMesure = Html.htmlToPlain(this.outcome.getEffectMeasureStringShort());
        // Index 4 and the 2 below are alignment codes passed to paintAlignedString.
        paintAlignedString(g, effectMesure, xAxisEnd.x, xAxisEnd.y - 5 * border / 4, 4);
        // draw the Y axis description (the standard error of the effect measure)
        paintAlignedString(g,
                Formatting.formatMessage(
                        Application.getString("ANL_SE_EFFECT_MEASURE"),
                        logScale?Formatting.formatMessage(
                        Application.getString("ANL_LOG"), effectMesure):effectMesure
                ),
                yAxisEnd.x + border * 3 / 8, yAxisEnd.y - 9 * border / 8, 2
        );

        // set antialiasing on graphics object
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw the markers
        for (Subgroup subgroup : this.outcome.getSubgroupsSorted()) {
            // look only at included subgroups
            NumericSubgroup numericSubgroup = (NumericSubgroup) subgroup;
            if (!numericSubgroup.isIncluded()) {
                continue;
            }
            for (StudyData studyData : subgroup.getStudyData()) {
                NumericStudyData numericStudyData = (NumericStudyData) studyData;
                // look only at estimable and included studies
                if (!numericStudyData.isEstimable() || !numericStudyData.isIncluded()) {
                    continue;
                }
                // store effect size and standard error
                double effectSize = numericStudyData.getEffectSize();
                double se = numericStudyData.getSe();
                // compute positions in the coordinate system of the plot
                double x = (origin.x + (int)scalePosition(effectSize, innerSize.width, scaleStart, scaleEnd, logScale));
                // Both coordinates are truncated to whole pixels before the bounds check, so
                // markers line up with the integer axis positions.
                double y = yAxisEnd.y + (int) scalePosition(se, innerSize.height, 0, yScaleEnd, false);
                // check if position is outside the allowed area
                if (x >= 0 && x < size.width && y >= 0 && y <= size.height) {
                    // get marker for this study
                    int number = distinguishSubgroups ? subgroup.getId() - 1 : 0;
                    // Subgroup ids start at 1, so id minus one picks the marker; without subgroup
                    // distinction every study uses marker 0. getLegend uses the same id-minus-one
                    // rule so legend and plot markers match.
                    NewMarker marker = NewMarker.getMarker(MarkerType.getByNumber(number), number);
                    Marker.drawMarker(g, marker, x, y, 8, 8, true);
                    // show study name if requested
                    if (this.showStudyNames) {
                        paintAlignedString(g, numericStudyData.getStudy().toString(),
                                x + 8, y - 10, 0, size.width, 2);
                    }
                } else {
                    // warn the user by drawing an indicator in the respective direction
                    if (x < 0) {
                        // draw a small triangle to the left
                        g.setPaint(Colors.RED);
                        g.fill(new Polygon(new int[]{0, 5, 5}, new int[]{(int) y, (int) (y + 5), (int) (y - 5)}, 3));
                    } else if (x >= size.width) {
                        // draw a small triangle to the right
                        g.setPaint(Colors.RED);
                        g.fill(new Polygon(new int[]{size.width, size.width - 5, size.width - 5},
                                new int[]{(int) y, (int) (y - 5), (int) (y + 5)}, 3));
                    } else if (y < 0) {
                        // draw a small triangle to the top
                        g.setPaint(Colors.RED);
                        g.fill(new Polygon(new int[]{(int) x, (int) (x + 5), (int) (x - 5)}, new int[]{0, 5, 5}, 3));
                    } else if (y > size.height) {
                        // draw a small triangle to the bottom
                        g.setPaint(Colors.RED);
                        g.fill(new Polygon(new int[]{(int) x, (int) (x - 5), (int) (x + 5)},
                                new int[]{size.height - 1, size.height - 6, size.height - 6}, 3));

                    }
                }
            }
        }
        // draw the effect size indicator if requested
        if (this.showEffectSize) {
            double x = (origin.x +
                    scalePosition(this.outcome.getEffectSize(), innerSize.width, scaleStart, scaleEnd, logScale));
            // The pooled effect line and its funnel are drawn only when the pooled effect lies
            // strictly inside the X axis.
            if (x > origin.x && x < xAxisEnd.x) {
                // set the color to blue and the stroke to dashed
                g.setPaint(Colors.BLUE);
                g.setStroke(dashedStroke);
                // draw the line
                g.draw(new Line2D.Double(x, yAxisEnd.y, x, xAxisEnd.y));
                // draw the CI borders if requested
                if (this.showCI) {
                    double x1, x2;                  // the x coordinates of the CI funnel borders
                    // The funnel edges are effect plus or minus 1.96 times the largest standard
                    // error on the axis, a 95% normal interval at the bottom of the plot. On a log
                    // scale this is done on the log effect and transformed back, so the funnel is
                    // asymmetric on the displayed axis.
                    if (logScale) {
                        // for the logarithmic plot compute the borders on the log scale and transform them back
                        // compute left border
                        x1 = origin.x + scalePosition(
                                Math.exp(
                                        this.outcome.getLnEffectSize() - yScaleEnd * 1.96
                                ),
                                innerSize.width, scaleStart, scaleEnd, true);
                        // compute right border
                        x2 = origin.x + scalePosition(
                                Math.exp(
                                        this.outcome.getLnEffectSize() + yScaleEnd * 1.96
                                ),
                                innerSize.width, scaleStart, scaleEnd, true);
                    } else {
                        // for the linear plot compute the borders directly
                        // compute left border
                        x1 = origin.x + scalePosition(
                                this.outcome.getEffectSize() - yScaleEnd * 1.96,
                                innerSize.width, scaleStart, scaleEnd, false);
                        // compute right border
                        x2 = origin.x + scalePosition(
                                this.outcome.getEffectSize() + yScaleEnd * 1.96,
                                innerSize.width, scaleStart, scaleEnd, false);
                    }
                    // the lower end is always at the X axis ...
                    double y1 = origin.y;
                    double y2 = origin.y;
                    // ... unless the line crosses the Y axis
                    if (x1 < origin.x) {
                        y1 -= (origin.x - x1) * innerSize.height / (x - x1);
                        x1 = origin.x;
                    }
                    // the same may hold for the other line
                    if (x2 > xAxisEnd.x) {
                        y2 -= (x2 - xAxisEnd.x) * innerSize.height / (x2 - x);
                        x2 = xAxisEnd.x;
                    }
                    // draw the lines
                    g.draw(new Line2D.Double(x, yAxisEnd.y, x1, y1));
                    g.draw(new Line2D.Double(x, yAxisEnd.y, x2, y2));
                }
                // set color back to black and the stroke back to normal
                g.setPaint(Colors.BLACK);
                // Paint and stroke are reset here because the dashed stroke would otherwise leak
                // into later drawing on the same graphics object.
                g.setStroke(normalStroke);
            }
        }
        // reset antialiasing on graphics object
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     ** create a legend
     ** @return a Legend object containing all subgroups included in this outcome in sorted order,
     ** with appropriate markers
     */
    private Legend getLegend() {
        // get a rearranged list of subgroups
        Vector<Subgroup> subgroups = this.outcome.getSubgroupsSorted();
        // prepare the legend
        Legend legend = new Legend(Application.getString("ANL_SUBGROUPS"));
        // add all items
        for (Subgroup subgroup : subgroups) {
            // exclude subgroups not to be included
            NumericSubgroup numericSubgroup = (NumericSubgroup) subgroup;
            // Excluded subgroups are left out so the legend lists only those whose studies can
            // appear on the plot.
            if (!numericSubgroup.isIncluded()) {
                continue;
            }
            // get the corresponding marker
            NewMarker newMarker = NewMarker.getMarker(subgroup.getId() - 1);
            // add it to the legend with the subgroup's name
            legend.addItem(newMarker, subgroup.getName().getText());
        }
        return legend;
    }

    /**
     ** get the optimal scale for standard error axes
     ** @param scale                        maximum coordinate
     ** @param log                          whether the axis is scaled logarithmically
     ** @param x                            whether this is on the X axis
     ** @return optimal scale for the respective axis
     */
    @Override
    protected double[] scaleMarks(double scale, boolean log, boolean x) {
        // Only the linear standard error axis gets these fixed mark sets; each set ends at the
        // first limit not below the value, e.g. 0.3 maps to marks up to 0.5. Values over 100 all
        // get marks up to 200, so larger errors plot beyond the axis end.
        if (!log && !x) {
            if (scale <= 0.1) {
                return new double[]{0, 0.02, 0.04, 0.06, 0.08, 0.1};
            } else if (scale <= 0.2) {
                return new double[]{0, 0.05, 0.1, 0.15, 0.2};
            } else if (scale <= 0.5) {
                return new double[]{0, 0.1, 0.2, 0.3, 0.4, 0.5};
            } else if (scale <= 1) {
                return new double[]{0, 0.2, 0.4, 0.6, 0.8, 1};
            } else if (scale <= 2) {
                return new double[]{0, 0.5, 1, 1.5, 2};
            } else if (scale <= 5) {
                return new double[]{0, 1, 2, 3, 4, 5};
            } else if (scale <= 10) {
                return new double[]{0, 2, 4, 6, 8, 10};
            } else if (scale <= 20) {
                return new double[]{0, 4, 8, 12, 16, 20};
            } else if (scale <= 50) {
                return new double[]{0, 10, 20, 30, 40, 50};
            } else if (scale <= 100) {
                return new double[]{0, 20, 40, 60, 80, 100};
            } else {
                return new double[]{0, 50, 100, 150, 200};
            }
        } else {
            return super.scaleMarks(scale, log, x);
        }
    }
}
