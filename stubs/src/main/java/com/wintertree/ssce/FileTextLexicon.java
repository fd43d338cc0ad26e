/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): an editable lexicon
 * kept in a text file, such as the user dictionary. The file is a plain UTF-8 word list: one
 * word a line, or a word, a tab and an action code letter (A a C c e i), with a tab and the
 * other word for the change actions.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;

/**
 * A lexicon read from a text file. Every change is written back to the file at once.
 */
public class FileTextLexicon extends MemTextLexicon {

    private final File file;

    /**
     * Reads the lexicon from its file. A missing file is created empty.
     * @throws FileFormatException if a line is not in the form described above
     * @throws LexiconUpdateException if a missing file cannot be created
     */
    public FileTextLexicon(String fileName) throws IOException, FileFormatException, LexiconUpdateException {
        file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new LexiconUpdateException("Cannot create " + fileName + ": " + e.getMessage());
            }
            return;
        }
        int lineNumber = 0;
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lineNumber++;
                if (lineNumber == 1 && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (line.trim().length() == 0) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                String otherWord = fields.length > 2 ? fields[2] : "";
                int action = IGNORE_ACTION;
                if (fields.length > 1) {
                    action = fields[1].length() == 1 ? fields[1].charAt(0) : -1;
                }
                try {
                    if (fields.length > 3 || line.indexOf('\0') >= 0) {
                        throw new ParameterException("Not a lexicon entry");
                    }
                    checkEntry(fields[0], action, otherWord);
                } catch (ParameterException e) {
                    throw new FileFormatException(fileName + ", line " + lineNumber + ": " + e.getMessage());
                }
                put(fields[0], action, otherWord);
            }
        } catch (CharacterCodingException e) {
            throw new FileFormatException(fileName + ", line " + (lineNumber + 1) + ": not UTF-8 text");
        }
    }

    public void addWord(String word, int action, String otherWord)
            throws LexiconUpdateException, ParameterException {
        super.addWord(word, action, otherWord);
        save();
    }

    public void deleteWord(String word) throws LexiconUpdateException, ParameterException {
        super.deleteWord(word);
        save();
    }

    /** Writes all entries to the file. */
    private void save() throws LexiconUpdateException {
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            StringBuffer otherWord = new StringBuffer();
            for (Enumeration<String> e = words(); e.hasMoreElements();) {
                String word = e.nextElement();
                otherWord.setLength(0);
                int action = findWord(word, true, otherWord);
                writer.write(word);
                if (action != IGNORE_ACTION || otherWord.length() > 0) {
                    writer.write("\t" + (char) action);
                    if (otherWord.length() > 0) {
                        writer.write("\t" + otherWord);
                    }
                }
                writer.write("\n");
            }
        } catch (IOException e) {
            throw new LexiconUpdateException("Cannot write " + file.getPath() + ": " + e.getMessage());
        }
    }
}
