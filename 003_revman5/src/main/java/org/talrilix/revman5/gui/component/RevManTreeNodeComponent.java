/*
 * A transparent panel that renders a tree node as two labels side by side in a one-row grid. The
 * first label uses the tree font and can draw a zigzag underline; the second shows an icon and
 * tooltip set through this panel. getToolTipText chooses between the two labels' tooltips using
 * the mouse x position.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class RevManTreeNodeComponent extends JPanel
{
    protected ZigZigLabel label;
    private JLabel secondLabel;

    public class ZigZigLabel extends JLabel
    {
        private static final int zigZagHeight = 3;
        private Color zigZagColor;

        public void setZigZigColor(Color color)
        {
            zigZagColor = color;
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            if(zigZagColor != null)
            {
                g.setColor(zigZagColor);
                // The zigzag starts after the icon and the gap, so it runs under the text only;
                // the label needs an icon whenever a colour is set, since the icon's width gives
                // the start.
                int xStart = getIcon().getIconWidth() + getIconTextGap();
                int xEnd = getWidth();
                int y = getHeight() - zigZagHeight;
                // Each pass moves x by 4 in total, drawing a down stroke and then an up stroke;
                // with height 3, x of 20 draws from (20,y) to (22,y+2) and then from (22,y+2) to
                // (24,y).
                for(int x = xStart; x < xEnd - zigZagHeight; x += 2)
                {
                    g.drawLine(x, y, x + zigZagHeight - 1, y + zigZagHeight - 1);
                    x += 2;
                    g.drawLine(x, y + zigZagHeight - 1, x + zigZagHeight - 1, y);
                }
            }
        }
    }

    public RevManTreeNodeComponent()
    {
        // A one-row, two-column grid gives both labels equal width.
        super(new GridLayout(1, 2));
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        label = new ZigZigLabel();
        secondLabel = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        secondLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        label.setFont(UIManager.getFont("Tree.font"));
        add(label);
        add(secondLabel);
    }

    public ZigZigLabel getLabel()
    {
        return label;
    }

    public void setSecondIcon(Icon icon)
    {
        secondLabel.setIcon(icon);
    }

    public void setSecondToolTipText(String s)
    {
        secondLabel.setToolTipText(s);
    }

    public String getToolTipText(MouseEvent event)
    {
        // If only one label has a tooltip, that one is returned; if both do, the x position is
        // compared with the first label's preferred width.
        if(secondLabel.getToolTipText() == null)
            return label.getToolTipText();
        else if(label.getToolTipText() == null)
            return secondLabel.getToolTipText();
        else if(event.getX() < label.getPreferredSize().getWidth())
            return label.getToolTipText();
        else
            return secondLabel.getToolTipText();
    }

}
