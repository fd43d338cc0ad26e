package org.talrilix.revman5.controller;

import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.MissingResourceException;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.ImageIcon;

import org.junit.Test;
import org.talrilix.revman5.gui.Help;

/**
 * Checks the resources every screen needs: each text key the code reads literally is in the text
 * bundle, each icon of Images loads, and each help id of Help has a page in the help set sources
 * that rm5help.jar is built from.
 */
public class ResourcesTest {

    /**
     * Only keys written as a literal directly inside getString are matched. Keys built at run time
     * or held in constants are not checked.
     */
    private static final Pattern LITERAL_KEY = Pattern.compile("getString\\s*\\(\\s*\"([A-Z][A-Z0-9_./-]*)\"\\s*\\)");

    @Test
    public void everyLiteralKeyIsInTheTextBundle() throws IOException {
        TreeSet<String> missing = new TreeSet<String>();
        // The path is relative to the working directory, which must lie one level below the
        // project folder; the help set path below depends on that too.
        try (Stream<Path> files = Files.walk(Paths.get("../src/main/java"))) {
            // The cast lets the stream serve a for-each loop, and try-with-resources closes the
            // walk.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher matcher = LITERAL_KEY.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (matcher.find()) {
                    try {
                        Application.getString(matcher.group(1));
                    } catch (MissingResourceException e) {
                        // Missing keys are gathered so that one failure reports them all.
                        missing.add(matcher.group(1));
                    }
                }
            }
        }
        assertTrue("missing keys: " + missing, missing.isEmpty());
    }

    @Test
    public void everyImageLoads() throws IllegalAccessException {
        for (Field field : Images.class.getFields()) {
            // Each public static field must hold an ImageIcon or an Image. A width of -1 means it
            // did not load.
            if (Modifier.isStatic(field.getModifiers())) {
                Object value = field.get(null);
                int width = (value instanceof ImageIcon) ? ((ImageIcon) value).getIconWidth() : ((Image) value).getWidth(null);
                assertTrue(field.getName(), width > 0);
            }
        }
    }

    @Test
    public void everyHelpIdHasAPage() throws Exception {
        HelpSet helpSet = new HelpSet(null, Paths.get("doc/help/src/rm5help.hs").toUri().toURL());
        for (Field field : Help.class.getFields()) {
            Object id = field.get(null);
            // Only String fields are help ids. The stream is opened and closed at once, since only
            // the page's existence is checked.
            if (id instanceof String) {
                // an unknown id throws BadIDException and a missing page FileNotFoundException
                helpSet.getCombinedMap().getURLFromID(Map.ID.create((String) id, helpSet)).openStream().close();
            }
        }
    }
}
