package org.talrilix.revman5.gui.toolbar;

import java.awt.Dimension;

import javax.swing.Action;

/**
 * <p>Toggle button of half the usual width, placed right after the button it belongs to (the
 * sticky marker after the marker).</p>
 */

@SuppressWarnings("serial")
public class ToolBarNarrowToggleButton extends ToolBarToggleButton {

    public ToolBarNarrowToggleButton(final Action action) {
        super(action);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Half the width of the parent's size, with integer division: 24 becomes 12 on a toolbar,
        // 26 becomes 13 elsewhere; height is unchanged.
        return new Dimension(size.width / 2, size.height);
    }
}
