/*
 * Abstract Swing chart component that fills its area white, sets black ink and a plain 12-point
 * sans-serif font, then hands the drawing to a subclass's paint(Graphics2D, Dimension). Subclasses
 * call its helpers while painting. The helpers map data values to pixel offsets on linear or log10
 * scales, draw axes with tick marks and labels, and measure and place plain, rotated and HTML
 * text. They also pick tick sets for axes that run symmetrically around 0 or 1. The fonts, strokes
 * and number format are static and shared by every instance.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

public abstract class Plot extends JComponent {

    /**
     * Shows up to five fraction digits and drops trailing zeros, so 0.25 prints as "0.25" and
     * 1000.0 as "1000"; the negative subpattern adds a leading minus.
     */
    protected static DecimalFormat scaleFormat =
        new DecimalFormat("#####0.#####;-####0.#####");

    protected static Font normalFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    protected static Font boldFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);

    protected static Stroke normalStroke = new BasicStroke();
    /**
     * Dash pattern of 4 units drawn, 4 units skipped.
     */
    public final static Stroke dashedStroke = new BasicStroke(
        1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, new float[]{4f}, 0f);
    /**
     * Dot pattern of 1 unit drawn, 2 units skipped, with round joins.
     */
    public final static Stroke dottedStroke = new BasicStroke(
        1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 10f, new float[]{1f, 2f}, 0f);

    public Plot() {
        // Declaring the component opaque is backed by paintComponent filling its whole area white
        // before any drawing.
        setOpaque(true);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Dimension size = getSize();
        g.setColor(Colors.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Colors.BLACK);
        g.setFont(normalFont);
        // If the context is not a Graphics2D, only the white background is painted.
        if (g instanceof Graphics2D) {
            paint((Graphics2D) g, size);
        }
    }

    /**
     * Subclasses draw the chart here on a white background, in black and normalFont, within the
     * given component size.
     */
    public abstract void paint(Graphics2D g, Dimension size);

    /**
     * When getGraphics yields null or a non-2D context, a 1x1 image context is returned instead,
     * so text can still be measured before the component is on screen.
     */
    Graphics2D getGraphics2D() {
        Graphics g = getGraphics();
        if (g instanceof Graphics2D) {
            return (Graphics2D) g;
        } else {
            return (Graphics2D) (new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
        }
    }

    /**
     * Same as the full overload, with the axis line drawn.
     */
    protected void paintScaleX(Graphics2D g, double x1, double x2, double xMin, double xMax,
        double y, double scaleStart, double scaleEnd, boolean log, boolean reverse,
        double[] marks, String measureUnit) {
        paintScaleX(g, x1, x2, xMin, xMax, y, scaleStart, scaleEnd, log, reverse,
            marks, measureUnit, true);
    }

    /**
     * The axis spans pixels x1..x2 at height y, and labels are clamped to xMin..xMax. Each label's
     * text box has its top at y, so it hangs below the axis. Marks outside scaleStart..scaleEnd
     * are skipped, and measureUnit, when not null, is appended to each label.
     */
    protected void paintScaleX(Graphics2D g, double x1, double x2, double xMin, double xMax,
        double y, double scaleStart, double scaleEnd, boolean log, boolean reverse, double[] marks,
        String measureUnit, boolean drawXAxisLine) {

        g.setColor(Colors.BLACK);
        double pos;
        if (drawXAxisLine) {
            g.draw(new Line2D.Double(x1, y, x2, y));
        }
        Rectangle2D oldBounds = null;
        for (double mark : marks) {
            if (mark >= scaleStart && mark <= scaleEnd) {
                // Example: x1=100, x2=300, log scale 0.1..10; mark 1 maps to offset (0+1)*200/2 =
                // 100, so pos is 200 either way, while mark 10 lands at 300, or at 100 when
                // reversed.
                pos = reverse ?
                    x2 - scalePosition(mark, x2 - x1, scaleStart, scaleEnd, log) :
                    x1 + scalePosition(mark, x2 - x1, scaleStart, scaleEnd, log);
                g.draw(new Line2D.Double(pos, y - 4, pos, y + 4));

                String text = scaleFormat.format(mark) + (measureUnit != null ? measureUnit : "");
                Rectangle2D bounds = getBounds(g, text, pos, y,
                    xMin, xMax, 0);

                // skip labels that would overlap the last one drawn
                if (oldBounds == null ||
                    !oldBounds.intersects(bounds)) {
                    oldBounds = paintAlignedString(g, text, pos, y,
                        xMin, xMax, 0);
                }
            }
        }
    }

    /**
     * Same as the full overload, with the axis line drawn.
     */
    protected void paintScaleY(Graphics2D g, double x, double y1, double y2,
        double scaleStart, double scaleEnd, boolean log, boolean reverse, double[] marks) {
        paintScaleY(g, x, y1, y2, scaleStart, scaleEnd, log, reverse, marks, true);
    }

    /**
     * The axis runs from y1 to y2 at column x. Without reverse, scaleStart sits at y2 and larger
     * values move toward y1, because screen y grows downward. Labels are right-aligned to end at
     * x-6, with the top of the text at pos-10.
     */
    protected void paintScaleY(Graphics2D g, double x, double y1, double y2,
        double scaleStart, double scaleEnd, boolean log, boolean reverse, double[] marks,
        boolean drawYAxisLine) {

        g.setColor(Colors.BLACK);
        double pos;
        double yd = y2 - y1;
        if (drawYAxisLine) {
            g.draw(new Line2D.Double(x, y1, x, y2));
        }
        Rectangle2D oldBounds = null;
        for (double mark : marks) {
            if (mark >= scaleStart && mark <= scaleEnd) {
                pos = reverse ?
                    y1 + scalePosition(mark, yd, scaleStart, scaleEnd, log) :
                    y2 - scalePosition(mark, yd, scaleStart, scaleEnd, log);
                g.draw(new Line2D.Double(x - 4, pos, x + 4, pos));

                String text = scaleFormat.format(mark);
                // Double.MIN_VALUE is the smallest positive double, so this overload's default
                // lower bound keeps a label from starting left of 0.
                Rectangle2D bounds = getBounds(g, text, x - 6, pos - 10, 4);

                if (oldBounds == null ||
                    !oldBounds.intersects(bounds)) {
                    oldBounds = paintAlignedString(g, text, x - 6, pos - 10,
                        4);
                }
            }
        }
    }

    /**
     * Builds a range that is symmetric about the neutral value: on a log scale scale 10 gives
     * 0.1..10, so 1 lands at width/2; on a linear scale it gives -10..10, so 0 lands at width/2.
     */
    protected double scalePosition(double value, double width, double scale, boolean log) {
        if (log) {
            return scalePosition(value, width, 1 / scale, scale, log);
        } else {
            return scalePosition(value, width, -scale, scale, log);
        }
    }

    /**
     * Returns the offset from the start of an axis of the given pixel width. Linear example: value
     * 5, width 200, range -10..10 gives 15*200/20 = 150. On a log scale, zero or negative values
     * have no logarithm and map to offset 0.
     */
    protected double scalePosition(
        double value, double width, double scaleStart, double scaleEnd, boolean log) {
        if (log) {
            if (value <= 0) {
                return 0;
            } else {
                return (Math.log10(value) - Math.log10(scaleStart)) * width /
                    (Math.log10(scaleEnd) - Math.log10(scaleStart));
            }
        } else {
            return (value - scaleStart) * width /
                (scaleEnd - scaleStart);
        }
    }

    /**
     * Overload without clamping, apart from the Double.MIN_VALUE lower bound described for
     * getBounds.
     */
    protected Rectangle2D paintAlignedString(
        Graphics2D g, String text, double x, double y, int align) {
        return paintAlignedString(g, text, x, y, Double.MIN_VALUE, Double.MAX_VALUE, align);
    }

    /**
     * y is taken as the top of the text box; the baseline passed to drawString is top plus the
     * string-bounds height.
     */
    protected Rectangle2D paintAlignedString(Graphics2D g, String text, double x, double y,
        double xMin, double xMax, int align) {
        Rectangle2D bounds = getBounds(g, text, x, y, xMin, xMax, align);
        g.setColor(Color.BLACK);
        g.drawString(text, (float) bounds.getX(), (float) (bounds.getY() + bounds.getHeight()));
        return bounds;
    }

    /**
     * With yleftright the text is turned +90 degrees and reads top to bottom; otherwise it is
     * turned -90 degrees and reads bottom to top. Each branch rotates back afterwards so later
     * drawing uses the original orientation.
     */
    protected void paintAlignedVerticalString(
        Graphics2D g, String text, int x, int y, int align, boolean yleftright) {

        Rectangle2D bounds = getVerticalBounds(g, text, x, y, align, yleftright);
        g.setColor(Color.BLACK);
        if (yleftright) {
            g.rotate(Math.PI / 2);
            // Under a +90 degree rotation, user point (a, b) lands on screen at (-b, a), so
            // drawing at (Y, -X) starts the text at screen point (X, Y).
            g.drawString(text, (int) bounds.getY(), -(int) bounds.getX());
            g.rotate(-Math.PI / 2);
        } else {
            g.rotate(-Math.PI / 2);
            // On Mac the text is drawn as a glyph vector from a render context built on the
            // rotated transform, with antialiasing and fractional metrics on. Under -90 degrees,
            // point (-Y, X) maps to screen (X, Y).
            if (Application.IS_MAC) {
                FontRenderContext frc =
                    new FontRenderContext(g.getTransform(), true, true);
                g.drawGlyphVector(g.getFont().createGlyphVector(frc, text),
                    (int) -bounds.getY(), (int) bounds.getX());
            } else {
                g.drawString(text, (int) -bounds.getY(), (int) bounds.getX());
            }
            g.rotate(Math.PI / 2);
        }
    }

    /**
     * Overload without clamping, apart from the Double.MIN_VALUE lower bound.
     */
    protected Rectangle2D getBounds(
        Graphics2D g, String text, double x, double y, int align) {
        return getBounds(g, text, x, y, Double.MIN_VALUE, Double.MAX_VALUE, align);
    }

    // align: 0 centred on x, 2 starting at x, 4 ending at x; kept within xMin..xMax
    protected Rectangle2D getBounds(Graphics2D g, String text, double x, double y,
        double xMin, double xMax, int align) {

        // Measured with the graphics context's current font, so callers must set the font first.
        Rectangle2D bounds = g.getFontMetrics().getStringBounds(text, g);
        double w = bounds.getWidth();
        switch (align) {
            case 0:
                // Example: x=225, w=40, xMin=100, xMax=230; 225-20=205 passes the lower bound but
                // exceeds 230-40=190, so the label is pulled left to start at 190. Align 2 clamps
                // only on the right and align 4 only on the left; any other align leaves x as
                // given.
                x = (float) Math.min(Math.max(x - 0.5 * w, xMin), xMax - w);
                break;
            case 2:
                x = (float) Math.min(x, xMax - w);
                break;
            case 4:
                x = (float) Math.max(x - w, xMin);
                break;
        }
        // y is returned unchanged as the top of the box.
        return new Rectangle2D.Double(x, y, bounds.getWidth(), bounds.getHeight());
    }

    /**
     * The box width is the text height and the box height is the text length. In both directions,
     * align 1 puts the upper end of the text at y, align 3 puts the lower end at y, and align 0
     * centres it. These codes differ from getBounds's 0/2/4.
     */
    protected Rectangle2D getVerticalBounds(
        Graphics2D g, String text, int x, int y, int align, boolean yleftright) {

        Rectangle2D bounds = g.getFontMetrics().getStringBounds(text, g);
        int w = (int) bounds.getWidth();
        switch (align) {
            case 0:
                if (yleftright) {
                    // Integer halving; for an odd length the text sits one pixel off centre.
                    y -= w / 2;
                } else {
                    y += w / 2;
                }
                break;
            case 1:
                if (!yleftright) {
                    y += w;
                }
                break;
            case 3:
                if (yleftright) {
                    y -= w;
                }
                break;
        }
        return new Rectangle2D.Double(x, y, bounds.getHeight(), bounds.getWidth());
    }

    /**
     * Overload with no width limit, marked by -1.
     */
    protected Rectangle2D paintAlignedHtmlString(
        Graphics2D g, String text, double x, double y, int align, boolean bold) {
        return paintAlignedHtmlString(g, text, x, y, align, bold, -1);
    }

    protected Rectangle2D paintAlignedHtmlString(
        Graphics2D g, String text, double x, double y, int align, boolean bold, int maxwidth) {
        // A standalone JLabel renders the HTML; it is never added to a container and is painted
        // straight onto g.
        String html = Html.htmlEnclose(text);
        JLabel label = new JLabel(html);
        label.setFont(bold ? boldFont : normalFont);
        Dimension size = label.getPreferredSize();
        // Example: for "Risk ratio fixed", the tries are "Risk ratio fixed" plus ellipsis, then
        // "Risk ratio" plus ellipsis, then "Risk" plus ellipsis. After that, characters are cut
        // from the first word, down to the ellipsis alone. If even that is too wide, the last try
        // is kept and overruns maxwidth.
        if (maxwidth != -1 && size.width > maxwidth) {
            // drop trailing words until the text fits, then fall back to cutting the first word
            String[] words = text.split(" ");
            boolean ok = false;
            for (int i = words.length - 1; i >= 0 && !ok; i--) {
                StringBuffer shorttext = new StringBuffer();
                for (int j = 0; j <= i; j++) {
                    shorttext.append(words[j]);
                    if (j != i) {
                        shorttext.append(" ");
                    }
                }
                shorttext.append(Application.getString("ELLIPSIS"));
                label.setText(Html.htmlEnclose(shorttext.toString()));
                size = label.getPreferredSize();
                if (size.width <= maxwidth) {
                    ok = true;
                }
            }
            if (!ok) {
                for (int i = words[0].length() - 1; i >= 0 && !ok; i--) {
                    String shorttext = words[0].substring(0, i) + Application.getString("ELLIPSIS");
                    label.setText(Html.htmlEnclose(shorttext));
                    size = label.getPreferredSize();
                    if (size.width <= maxwidth) {
                        ok = true;
                    }
                }

            }
        }

        // The label lays out and paints within its own size, so it must be sized before paint is
        // called.
        label.setSize(size);
        double ox = 0;
        // For any other align value ox stays 0, so the label is drawn at x 0 whatever x is.
        switch (align) {
            case 0:
                ox = x - 0.5 * size.width;
                break;
            case 2:
                ox = x;
                break;
            case 4:
                ox = x - size.width;
                break;
        }

        // A NaN position skips painting but still returns a rectangle; the translate is undone so
        // later drawing keeps the caller's origin.
        if (!Double.isNaN(ox) && !Double.isNaN(y)) {
            g.translate(ox, y);
            label.paint(g);
            g.translate(-ox, -y);
        }
        // Sets g's font to normalFont after the label has painted, for the text calls that follow.
        g.setFont(normalFont);

        // The rectangle starts at the given x, not at the aligned left edge ox.
        return new Rectangle2D.Double(x, y, size.width, size.height);
    }


    /**
     * Measures with the chosen font without changing g's font; the width is truncated to an int.
     */
    protected int getTextWidth(Graphics2D g, String text, boolean bold) {
        return (int) g.getFontMetrics(bold ? boldFont : normalFont)
            .getStringBounds(text, g).getWidth();
    }

    /**
     * Measures with the chosen font without changing g's font; the height is truncated to an int.
     */
    protected int getTextHeight(Graphics2D g, String text, boolean bold) {
        return (int) g.getFontMetrics(bold ? boldFont : normalFont)
            .getStringBounds(text, g).getHeight();
    }


    /**
     * Picks tick values for a symmetric scale, taking the first threshold that scale reaches.
     * Marks may fall outside the range; paintScaleX and paintScaleY drop those. Example: log scale
     * 1.1 gives range 0.909..1.1, so only 1.0 and 1.1 are kept. Linear scale 7 picks -4..4, inside
     * -7..7.
     */
    protected double[] scaleMarks(double scale, boolean log, boolean forXaxis) {
        if (log) {
            if (scale >= 1000) {
                return new double[]{0.001, 0.1, 1, 10, 1000};
            } else if (scale >= 500) {
                return new double[]{0.002, 0.1, 1, 10, 500};
            } else if (scale >= 200) {
                return new double[]{0.005, 0.1, 1, 10, 200};
            } else if (scale >= 100) {
                return new double[]{0.01, 0.1, 1, 10, 100};
            } else if (scale >= 50) {
                return new double[]{0.02, 0.1, 1, 10, 50};
            } else if (scale >= 20) {
                return new double[]{0.05, 0.2, 1, 5, 20};
            } else if (scale >= 10) {
                return new double[]{0.1, 0.2, 0.5, 1, 2, 5, 10};
            } else if (scale >= 5) {
                return new double[]{0.2, 0.5, 1, 2, 5};
            } else if (scale >= 2) {
                return new double[]{0.5, 0.7, 1.0, 1.5, 2};
            } else if (scale >= 1.5) {
                return new double[]{0.7, 0.85, 1.0, 1.2, 1.5};
            } else if (scale >= 1.25) {
                return new double[]{0.85, 0.9, 1.0, 1.1, 1.2};
            } else {
                return new double[]{0.85, 0.9, 1.0, 1.1, 1.2};
            }
        }

        // Linear sets are five evenly spaced marks centred on 0. Below 0.02 the ±0.01 set is used,
        // and its outer marks drop out when scale is smaller still.
        if (scale >= 1000) {
            return new double[]{-1000, -500, 0, 500, 1000};
        } else if (scale >= 500) {
            return new double[]{-500, -250, 0, 250, 500};
        } else if (scale >= 200) {
            return new double[]{-200, -100, 0, 100, 200};
        } else if (scale >= 100) {
            return new double[]{-100, -50, 0, 50, 100};
        } else if (scale >= 50) {
            return new double[]{-50, -25, 0, 25, 50};
        } else if (scale >= 20) {
            return new double[]{-20, -10, 0, 10, 20};
        } else if (scale >= 10) {
            return new double[]{-10, -5, 0, 5, 10};
        } else if (scale >= 4) {
            return new double[]{-4, -2, 0, 2, 4};
        } else if (scale >= 2) {
            return new double[]{-2, -1, 0, 1, 2};
        } else if (scale >= 1) {
            return new double[]{-1, -0.5, 0, 0.5, 1};
        } else if (scale >= 0.5) {
            return new double[]{-0.5, -0.25, 0, 0.25, 0.5};
        } else if (scale >= 0.2) {
            return new double[]{-0.2, -0.1, 0, 0.1, 0.2};
        } else if (scale >= 0.1) {
            return new double[]{-0.1, -0.05, 0, 0.05, 0.1};
        } else if (scale >= 0.05) {
            return new double[]{-0.05, -0.025, 0, 0.025, 0.05};
        } else if (scale >= 0.02) {
            return new double[]{-0.02, -0.01, 0, 0.01, 0.02};
        } else {
            return new double[]{-0.01, -0.005, 0, 0.005, 0.01};
        }
    }


}
