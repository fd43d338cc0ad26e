/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): a large read-only
 * lexicon, such as a language's main word list. This replacement reads it in its plainest form,
 * a UTF-8 text file of one correctly spelled word a line; binary lexicon files are not supported.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

/**
 * A read-only list of correctly spelled words read from a file.
 */
public class CompressedLexicon implements Lexicon {

    private final MemTextLexicon words = new MemTextLexicon();

    /**
     * Reads the word list.
     * @throws ParameterException if no file name is given
     * @throws UnsupportedException if the file is binary
     * @throws FileFormatException if a line holds more than one word or the file is not UTF-8
     */
    public CompressedLexicon(String fileName)
            throws IOException, FileFormatException, ParameterException, UnsupportedException {
        if (fileName == null || fileName.length() == 0) {
            throw new ParameterException("No lexicon file name given");
        }
        int lineNumber = 0;
        try (BufferedReader reader = Files.newBufferedReader(new File(fileName).toPath(), StandardCharsets.UTF_8)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lineNumber++;
                if (line.indexOf('\0') >= 0) {
                    throw new UnsupportedException(fileName + " is a binary lexicon, which is not supported");
                }
                String word = line.trim();
                if (lineNumber == 1 && word.startsWith("\uFEFF")) {
                    word = word.substring(1);
                }
                if (word.length() == 0) {
                    continue;
                }
                if (MemTextLexicon.hasWhiteSpace(word)) {
                    throw new FileFormatException(fileName + ", line " + lineNumber + ": not a single word");
                }
                words.put(word, IGNORE_ACTION, "");
            }
        } catch (CharacterCodingException e) {
            throw new UnsupportedException(fileName + " is not a UTF-8 word list, which is not supported");
        }
    }

    public int findWord(String word, boolean caseSensitive, StringBuffer otherWord) {
        return words.findWord(word, caseSensitive, otherWord);
    }

    public Enumeration<String> words() {
        return words.words();
    }

    public int size() {
        return words.size();
    }
}
