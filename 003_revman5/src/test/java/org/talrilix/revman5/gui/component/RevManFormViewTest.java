/*
 * Checks that choosing an option in a select drawn inside read-only HTML writes that choice back
 * into the enum the select is linked to. The test builds an enum with two values and puts it into
 * an editor as select markup that names the enum's system id. It finds the combo box the editor
 * makes for the select and picks an option on the event thread. It then reads the enum's value
 * once `invokeAndWait` has returned, so the selection has been fully handled.
 */
package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.renderer.DocumentRenderer;

/**
 * The choice of a document enum, which the renderer writes as a select in read-only text (e.g. a
 * judgement in a table of the review), is made in the editor and stored in the enum.
 */
public class RevManFormViewTest {

    @BeforeClass
    public static void createApplication() {
        startApplication();
    }

    /**
     * Depth-first search in component order that returns the first `JComboBox` found, or null if
     * none is nested anywhere under the container. When a child container holds a combo box, it is
     * searched twice: once for the null test and once for the return value.
     */
    private static JComboBox find(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox) {
                return (JComboBox) component;
            }
            if (component instanceof Container && find((Container) component) != null) {
                return find((Container) component);
            }
        }
        return null;
    }

    @Test
    public void enumChosenInReadOnlyTextIsStored() throws Exception {
        // The enum offers exactly two values, `SECONDS` and `MINUTES`, in that order.
        final DocumentEnum<TimeUnit> documentEnum = new DocumentEnum<TimeUnit>(null, null,
                new TimeUnit[] {TimeUnit.SECONDS, TimeUnit.MINUTES});
        // A one-element array lets the anonymous `Runnable` hand the found combo box out, because
        // a captured local must be final.
        final JComboBox[] comboBox = new JComboBox[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                RevManHTMLEditor editor = new RevManHTMLEditor();
                // The `doc_enum_id` attribute ties the select to the enum by its system id. The
                // preselected empty "Not yet set" option takes index 0, so `SECONDS` is index 1
                // and `MINUTES` is index 2.
                editor.setBodyHtml(DocumentRenderer.getReadOnlyHtml(HTML.Tag.DIV,
                        "<select doc_enum_id=\"" + documentEnum.getSysId() + "\"><option value=\"Not yet set\" selected></option>"
                        + "<option value=\"SECONDS\">SECONDS</option><option value=\"MINUTES\">MINUTES</option></select>", null));
                comboBox[0] = find(editor);
                assertNotNull(comboBox[0]);
                assertTrue(comboBox[0].isEnabled());
                // Index 2 is the `MINUTES` option, so the assertion below expects
                // `TimeUnit.MINUTES` in the enum.
                comboBox[0].setSelectedIndex(2);
            }
        });
        assertEquals(TimeUnit.MINUTES, documentEnum.getValue());
    }
}
