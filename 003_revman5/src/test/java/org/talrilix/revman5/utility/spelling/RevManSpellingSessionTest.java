/*
 * Builds one RevManSpellingSession for the whole class and runs it over short texts, each wrapped
 * in a word parser on a JTextField. The tests check the codes that check returns, the misspelled
 * word and its suggestions, and the words accepted after they are added to a lexicon. The session
 * is static, so a word added in one test stays accepted in every test that runs after it.
 */
package org.talrilix.revman5.utility.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wintertree.ssce.SuggestionSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.Settings;

/**
 * Checks text as the spell check dialog does, with the default spelling settings and the
 * lexicons of the install folder's lex/ (the tests run in the install folder).
 */
public class RevManSpellingSessionTest {

    /**
     * check returns this code once the parser has reached the end of the text without stopping on
     * a word.
     */
    private static final int END_OF_TEXT = 8;

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static File userDictionary;
    private static RevManSpellingSession session;

    @BeforeClass
    public static void createSession() {
        // Every SPELLING_ setting goes back to its default before the session is built, so options
        // left over from earlier use cannot change what gets flagged.
        for (Settings.Setting setting : Settings.Setting.values()) {
            if (setting.name().startsWith("SPELLING_"))
                setting.reset();
        }
        // The user dictionary sits in the temporary folder, so words added by the tests are
        // written there, and JUnit removes the folder after the class.
        userDictionary = new File(folder.getRoot(), "revman5/userdic.tlx");
        Settings.Setting.SPELLING_USER_DICT_PATH.setValue(userDictionary.getPath());
        session = new RevManSpellingSession();
    }

    private static int check(String text, StringBuffer otherWord) {
        // A new parser is built for each call, so every check starts at the first word of the
        // text.
        return session.check(new JTextComponentWordParser(new JTextField(text), false, 0), otherWord);
    }

    @Test
    public void findsMisspelledWordWithClosestSuggestionFirst() {
        JTextComponentWordParser parser = new JTextComponentWordParser(
            new JTextField("the trial was randomised but the speling was poor"), false, 0);
        StringBuffer otherWord = new StringBuffer();
        // The test asks only that some bit of the mask 0x70 is set, not for one exact code.
        assertTrue((session.check(parser, otherWord) & 0x70) != 0);
        assertEquals("speling", session.getMisspelledWord());

        SuggestionSet suggestions = new SuggestionSet(session.getMaxSuggestions());
        session.suggest("speling", session.getMinSuggestDepth(), session.getComparator(), suggestions);
        assertEquals("spelling", suggestions.wordAt(0));

        // Moving past "speling" lets the next check resume after it, and the rest of the sentence
        // must then reach the end without another stop.
        parser.nextWord();
        assertEquals(END_OF_TEXT, session.check(parser, otherWord));
    }

    @Test
    public void correctsCommonTypoAutomatically() {
        StringBuffer otherWord = new StringBuffer();
        assertEquals(1, check("we recieve", otherWord) & 1);
        assertEquals("receive", otherWord.toString());
    }

    @Test
    public void acceptsWordsAddedToUserDictionaryAndIgnoreAll() throws Exception {
        assertTrue(check("frobnicate", new StringBuffer()) != END_OF_TEXT);
        session.getUserLexicons()[0].addWord("frobnicate");
        assertEquals(END_OF_TEXT, check("frobnicate", new StringBuffer()));
        // Adding to the first user lexicon also writes the word to the dictionary file that
        // createSession set.
        assertTrue(Files.readAllLines(userDictionary.toPath(), StandardCharsets.UTF_8).contains("frobnicate"));

        assertTrue(check("zorbly", new StringBuffer()) != END_OF_TEXT);
        session.getTempLexicon().addWord("zorbly", 105);
        assertEquals(END_OF_TEXT, check("zorbly", new StringBuffer()));
    }
}
