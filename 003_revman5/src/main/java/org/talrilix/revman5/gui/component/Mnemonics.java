package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.talrilix.revman5.utility.Html;

/**
 * Gives the buttons and labels of a form keyboard mnemonics: each one without a mnemonic gets the
 * first letter of its text that no other one in the form uses yet.
 */
public class Mnemonics {

    private Mnemonics() {
    }

    public static void setMnemonics(JComponent component) {
        if (component == null) {
            return;
        }
        Vector<JComponent> components = new Vector<JComponent>();
        collect(component, components);

        // mnemonics set already (for example from '&' in the form texts) are kept
        Set<Character> used = new HashSet<Character>();
        for (JComponent c : components) {
            int mnemonic = getMnemonic(c);
            if (mnemonic != 0) {
                used.add(Character.toUpperCase((char) mnemonic));
            }
        }

        for (JComponent c : components) {
            if (getMnemonic(c) != 0) {
                continue;
            }
            String text = getText(c);
            for (int i = 0; i < text.length(); i++) {
                char ch = Character.toUpperCase(text.charAt(i));
                if (ch >= 'A' && ch <= 'Z' && !used.contains(ch)) {
                    used.add(ch);
                    setMnemonic(c, ch);
                    break;
                }
            }
        }
    }

    /**
     * Collects the visible buttons with text and the labels that name a component; menu items are
     * left out.
     */
    private static void collect(Container container, Vector<JComponent> components) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && !(child instanceof JMenuItem)) {
                if (getText((JComponent) child).length() > 0) {
                    components.add((JComponent) child);
                }
            } else if (child instanceof JLabel) {
                if (((JLabel) child).getLabelFor() != null && getText((JComponent) child).length() > 0) {
                    components.add((JComponent) child);
                }
            }
            if (child instanceof Container) {
                collect((Container) child, components);
            }
        }
    }

    private static String getText(JComponent component) {
        String text = component instanceof AbstractButton ? ((AbstractButton) component).getText() : ((JLabel) component).getText();
        return text != null ? Html.htmlToPlain(text) : "";
    }

    private static int getMnemonic(JComponent component) {
        return component instanceof AbstractButton ? ((AbstractButton) component).getMnemonic() : ((JLabel) component).getDisplayedMnemonic();
    }

    /**
     * The letter is the first unused one of the text, so Swing underlines the character it was
     * taken from.
     */
    private static void setMnemonic(JComponent component, char mnemonic) {
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).setMnemonic(mnemonic);
        } else {
            ((JLabel) component).setDisplayedMnemonic(mnemonic);
        }
    }
}
