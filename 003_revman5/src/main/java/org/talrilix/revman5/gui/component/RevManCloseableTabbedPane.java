package org.talrilix.revman5.gui.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.talrilix.revman5.controller.Application;

/**
 * Tabbed pane whose tabs carry a close button. Pressing it asks the listeners; the tab is removed
 * when none of them refuses. A tab whose component has the client property "isClosable" set to
 * false gets no close button.
 */
@SuppressWarnings("serial")
public class RevManCloseableTabbedPane extends JTabbedPane {

    private Vector<RevManCloseableTabbedPaneListener> listeners = new Vector<RevManCloseableTabbedPaneListener>();

    /** SwingConstants.LEADING or TRAILING: the side of the title the close button is on */
    private int closeButtonPosition;

    /**
     * @param closeButtonPosition SwingConstants.LEADING or SwingConstants.TRAILING, the side of the
     *                            tab title the close button is put on
     */
    public RevManCloseableTabbedPane(int closeButtonPosition) {
        super();
        this.closeButtonPosition = closeButtonPosition;
    }

    public void addCloseableTabbedPaneListener(RevManCloseableTabbedPaneListener listener) {
        listeners.add(listener);
    }

    public void removeCloseableTabbedPaneListener(RevManCloseableTabbedPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds a tab showing the component under the title, with an optional icon.
     */
    public void addTab(String title, Component component, Icon icon) {
        addTab(title, icon, component);
    }

    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        boolean closable = !(component instanceof JComponent
                && Boolean.FALSE.equals(((JComponent) component).getClientProperty("isClosable")));
        setTabComponentAt(index, new TabComponent(component, closable));
    }

    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        Component tabComponent = getTabComponentAt(index);
        if (tabComponent instanceof TabComponent) {
            ((TabComponent) tabComponent).label.setText(title);
        }
    }

    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        Component tabComponent = getTabComponentAt(index);
        if (tabComponent instanceof TabComponent) {
            ((TabComponent) tabComponent).label.setIcon(icon);
        }
    }

    /**
     * Asks the listeners whether the tab may close and removes it if all agree.
     */
    public void closeTab(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        boolean close = true;
        for (RevManCloseableTabbedPaneListener listener : new Vector<RevManCloseableTabbedPaneListener>(listeners)) {
            close &= listener.closeTab(index);
        }
        if (close && index < getTabCount()) {
            removeTabAt(index);
        }
    }

    /**
     * Tab title with the close button.
     */
    private class TabComponent extends JPanel {
        private JLabel label;

        TabComponent(final Component component, boolean closable) {
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            setOpaque(false);
            int index = indexOfComponent(component);
            label = new JLabel(getTitleAt(index), getIconAt(index), SwingConstants.LEADING);
            label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            JButton closeButton = null;
            if (closable) {
                closeButton = new CloseButton();
                closeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        closeTab(indexOfComponent(component));
                    }
                });
            }
            if (closeButton != null && closeButtonPosition == SwingConstants.LEADING) {
                add(closeButton);
            }
            add(label);
            if (closeButton != null && closeButtonPosition != SwingConstants.LEADING) {
                add(closeButton);
            }
        }
    }

    /**
     * Small button drawn as a cross.
     */
    private static class CloseButton extends JButton {
        CloseButton() {
            setPreferredSize(new Dimension(15, 15));
            setToolTipText(Application.getString("ACT_CLOSE"));
            setContentAreaFilled(false);
            setBorderPainted(false);
            setFocusable(false);
            setRolloverEnabled(true);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setStroke(new BasicStroke(getModel().isRollover() ? 2 : 1));
            g2.setColor(getModel().isRollover() ? Color.RED : getForeground());
            int d = 4;
            g2.drawLine(d, d, getWidth() - d - 1, getHeight() - d - 1);
            g2.drawLine(getWidth() - d - 1, d, d, getHeight() - d - 1);
            g2.dispose();
        }
    }
}
