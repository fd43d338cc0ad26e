package org.talrilix.revman5.utility;

import java.awt.Color;
import java.awt.image.IndexColorModel;

/**
 * Colour constants.
 * 
 */
public class Colors {
    /** The colour black. */
    public static final Color BLACK = new Color(0x00, 0x00, 0x00);

    /** The colour red. */
    public static final Color RED = new Color(0xc0, 0x00, 0x00);

    /** The colour green. */
    public static final Color GREEN = new Color(0x00, 0xc0, 0x00);

    /** The colour blue. */
    public static final Color BLUE = new Color(0x00, 0x00, 0xc0);

    /** The colour yellow. */
    public static final Color YELLOW = new Color(0xe0, 0xe0, 0x00);

    /** The colour magenta. */
    public static final Color MAGENTA = new Color(0xc0, 0x00, 0xc0);

    /** The colour cyan. */
    public static final Color CYAN = new Color(0x00, 0xc0, 0xc0);

    /** The colour orange. */
    public static final Color ORANGE = new Color(0xff, 0x80, 0x00);

    /** The colour grey. */
    public static final Color GREY = new Color(0xc0, 0xc0, 0xc0);

    /** The colour light red. */
    public static final Color LIGHT_RED = new Color(0xff, 0x80, 0x80);

    /** The colour light green. */
    public static final Color LIGHT_GREEN = new Color(0x80, 0xff, 0x80);

    /** The colour light blue. */
    public static final Color LIGHT_BLUE = new Color(0x80, 0x80, 0xff);

    /** The colour light grey. */
    public static final Color LIGHT_GREY = new Color(0xe0, 0xe0, 0xe0);

    /** The colour dark red. */
    public static final Color DARK_RED = new Color(0x40, 0x00, 0x00);

    /** The colour dark green. */
    public static final Color DARK_GREEN = new Color(0x00, 0x40, 0x00);

    /** The colour dark blue. */
    public static final Color DARK_BLUE = new Color(0x00, 0x00, 0x40);

    /** The colour dark grey. */
    public static final Color DARK_GREY = new Color(0x80, 0x80, 0x80);

    /** The colour white. */
    public static final Color WHITE = new Color(0xff, 0xff, 0xff);

    /** All defined colours. */
    public static Color[] ALL_COLORS = new Color[] { Colors.BLACK, Colors.RED, Colors.GREEN, Colors.BLUE, Colors.YELLOW, Colors.MAGENTA,
            Colors.CYAN, Colors.ORANGE, Colors.GREY, Colors.LIGHT_RED, Colors.LIGHT_GREEN, Colors.LIGHT_BLUE, Colors.LIGHT_GREY,
            Colors.DARK_RED, Colors.DARK_GREEN, Colors.DARK_BLUE, Colors.DARK_GREY, Colors.WHITE };

    /** The Index Colour Model. */
    public static IndexColorModel indexColorModel;

    /**
     * Setup the index colour model.
     */
    static {
        // Must stay below ALL_COLORS, because static initializers run in textual order.
        byte[] r = new byte[256];
        byte[] g = new byte[256];
        byte[] b = new byte[256];
        // Indices 0 to 17 hold the named colours in ALL_COLORS order.
        for (int i = 0; i < ALL_COLORS.length; i++) {
            Color color = ALL_COLORS[i];
            r[i] = (byte) color.getRed();
            g[i] = (byte) color.getGreen();
            b[i] = (byte) color.getBlue();
        }
        // Step of the grey ramp, 256 / 22 = 11; ALL_COLORS must stay shorter than 40 or this
        // divisor becomes zero or negative.
        int f = 256 / (40 - ALL_COLORS.length);
        // Indices 18 to 39 form a grey ramp 0, 11, 22 up to 231.
        for (int i = ALL_COLORS.length; i < 40; i++) {
            r[i] = g[i] = b[i] = (byte) ((i - ALL_COLORS.length) * f);
        }
        // Indices 40 to 255 hold a 6 by 6 by 6 colour cube with levels 0, 51 up to 255.
        for (int ir = 0; ir < 6; ir++) {
            for (int ig = 0; ig < 6; ig++) {
                for (int ib = 0; ib < 6; ib++) {
                    // The last entry is 40 + 5 * 36 + 5 * 6 + 5 = 255, so the 256 entries are
                    // filled exactly.
                    int i = 40 + ir * 36 + ig * 6 + ib;
                    r[i] = (byte) (51 * ir);
                    g[i] = (byte) (51 * ig);
                    b[i] = (byte) (51 * ib);
                }
            }
        }
        // 8 bits per pixel with 256 palette entries.
        indexColorModel = new IndexColorModel(8, 256, r, g, b);
    }

    /** The next colour to use when calling getNextColor(). */
    private static int nextColor = 0;

    /**
     * Restarts from the first colour.
     */
    public static void restart() {
        nextColor = 0;
    }

    /**
     * Gets the next colour.
     * 
     * @return the next colour
     */
    public static Color getNextColor() {
        // Cycles through the 18 colours, starting again at black after white.
        Color color = ALL_COLORS[nextColor++];
        if (nextColor >= ALL_COLORS.length) {
            nextColor = 0;
        }
        return color;
    }
}
