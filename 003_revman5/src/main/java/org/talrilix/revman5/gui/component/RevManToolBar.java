/*
 * Fits a toolbar's components to its width and moves the ones that do not fit into a drop-down
 * menu opened by a narrow arrow button. add records every component except the arrow button in a
 * list. On each resize, the toolbar and the menu are cleared and rebuilt from that list in order.
 * Components that overflow become menu entries: buttons and toggle buttons through their actions,
 * and style combo boxes as submenus. Subclasses can set moreMenuExtraActions to add actions after
 * a separator. The arrow button is added only when the menu ends up with items.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.action.format.StyleAction;
import org.talrilix.revman5.gui.menu.StyleMenu;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.gui.toolbar.ToolBarComboBox;
import org.talrilix.revman5.gui.toolbar.ToolBarToggleButton;

public class RevManToolBar extends JToolBar implements ComponentListener
{
    /**
     * This list is the source for every rebuild; removeAll does not clear it, and the rebuild adds
     * through super.add so entries are not recorded twice.
     */
    private Vector<Component> components = new Vector<Component>();
    /**
     * The fixed 17-pixel width matches the 18 pixels the resize layout reserves for this button.
     */
    private ToolBarButton moreButton = new ToolBarButton()
    {
        public Dimension getPreferredSize()
        {
            return new Dimension(17, 24);
        }
    };

    private JPopupMenu moreMenu;
    protected Vector<Action> moreMenuExtraActions;

    public RevManToolBar(String name)
    {
        super(name);

        moreButton.setIcon(Images.DOWN_ARROW_ICON);
        moreButton.setToolTipText(Application.getString("MN_MORE"));
        moreButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The menu opens at the button's left edge, just below it.
                moreMenu.show(moreButton, 0, moreButton.getY() + moreButton.getHeight());
            }
        });
        moreMenu = new JPopupMenu();

        addComponentListener(this);
    }

    public Component add(Component component)
    {
        // The arrow button is kept out of the list, so it is never laid out as a regular
        // component; the rebuild adds it through this method last.
        if(component != moreButton)
           components.add(component);

        return super.add(component);
    }

    public void componentResized(ComponentEvent e)
    {
        if(components.size() > 0)
        {
            // find the excessive width of the toolbar buttons

            int width = getWidth();
            removeAll();
            moreMenu.removeAll();

            // Sixteen pixels are set aside for the drag grip when the toolbar is floatable.
            int preferredWidth = isFloatable() ? 16 : 0;

            for(int i = 0; i < components.size(); i++)
            {
                Component component = components.get(i);

                preferredWidth += component.getPreferredSize().width;
            }

            int currentWidth = isFloatable() ? 16 : 0;

            // Room for the arrow button is reserved when the components overflow or extra actions
            // exist. For example, with width 300 and widths 120, 120 and 80: 320 exceeds 300, so
            // the count starts at 18, the first two fit at 258, and the third reaches 338 and goes
            // to the menu.
            currentWidth += preferredWidth > width || moreMenuExtraActions != null ? 18 : 0;

            // add components and 'more' button to toolbar

            for(int i = 0; i < components.size(); i++)
            {
                final Component component = components.get(i);
                currentWidth += component.getPreferredSize().width;

                // currentWidth keeps growing even for components that go to the menu, so once one
                // overflows, every later one goes to the menu too; a component that lands exactly
                // on the width also overflows.
                if(currentWidth < width)
                {
                    super.add(component);
                }
                else
                {
                    // move components that does not fit in the toolbar into the 'more' menu
                    // instead.

                    if(component instanceof ToolBarButton)
                    {
                        // A button without an action is wrapped in one that uses its tooltip and
                        // icon, clicks the button and mirrors its enabled state.
                        Action action = ((ToolBarButton)component).getAction();
                        if(action != null)
                        {
                            moreMenu.add(action);
                        }
                        else
                        {
                            final ToolBarButton toolBarButton = (ToolBarButton)component;
                            moreMenu.add(new AbstractAction(toolBarButton.getToolTipText(), toolBarButton.getIcon())
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    toolBarButton.doClick();
                                }

                                public boolean isEnabled()
                                {
                                    return toolBarButton.isEnabled();
                                }
                            });
                        }
                    }
                    else if(component instanceof ToolBarToggleButton)
                    {
                        Action action = ((ToolBarToggleButton)component).getAction();
                        // Toggle buttons without an action get no menu entry.
                        if(action != null)
                            moreMenu.add(action);
                    }
                    else if(component instanceof ToolBarComboBox)
                    {
                        Action action = ((ToolBarComboBox)component).getAction();
                        // Only combo boxes with a StyleAction appear in the menu; any other combo
                        // box that overflows is left out.
                        if(action instanceof StyleAction)
                        {
                            // special case to create a menu instead of a menu item.

                            moreMenu.add(new StyleMenu((StyleAction)action));
                        }
                    }
                    else if(component instanceof Separator && moreMenu.getComponentCount() > 0)
                    {
                        moreMenu.addSeparator();
                    }
                }
            }

            // if there are extra actions registered with the menu add a separator
            // followed by the actions.

            if(moreMenuExtraActions != null)
            {
                if(moreMenu.getComponentCount() > 0)
                    moreMenu.addSeparator();

                for(Action action : moreMenuExtraActions)
                    moreMenu.add(action);
            }

            // only add the more button if the more menu contains menu items.

            if(moreMenu.getComponentCount() > 0)
                add(moreButton);

            repaint();
        }
    }
    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void componentHidden(ComponentEvent e)
    {
    }

}
