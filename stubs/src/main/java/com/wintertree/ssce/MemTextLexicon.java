/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): a lexicon held in
 * memory only, such as a session's list of words to ignore.
 */
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An editable lexicon kept in memory. Words keep the order they were added in.
 */
public class MemTextLexicon implements EditableLexicon {

    /** The action code and other word of an entry. */
    private static class Entry {
        final int action;
        final String otherWord;

        Entry(int action, String otherWord) {
            this.action = action;
            this.otherWord = otherWord;
        }
    }

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

    /** The words of the lexicon under their lower-case form, for look-ups in any case. */
    private final Map<String, List<String>> byLowerCase = new HashMap<String, List<String>>();

    public MemTextLexicon() {
    }

    /** Adds a correctly spelled word. */
    public void addWord(String word) throws LexiconUpdateException {
        try {
            addWord(word, IGNORE_ACTION, "");
        } catch (ParameterException e) {
            throw new LexiconUpdateException(e.getMessage());
        }
    }

    /** Adds a word with an action that needs no other word (ignore or exclude). */
    public void addWord(String word, int action) throws LexiconUpdateException, ParameterException {
        addWord(word, action, "");
    }

    public void addWord(String word, int action, String otherWord)
            throws LexiconUpdateException, ParameterException {
        checkEntry(word, action, otherWord);
        put(word, action, otherWord == null ? "" : otherWord);
    }

    /** Throws a ParameterException unless the word, action and other word make an entry. */
    static void checkEntry(String word, int action, String otherWord) throws ParameterException {
        if (word == null || word.length() == 0 || hasWhiteSpace(word)) {
            throw new ParameterException("Not a word: \"" + word + "\"");
        }
        if (otherWord == null) {
            otherWord = "";
        }
        if (otherWord.indexOf('\t') >= 0 || otherWord.indexOf('\n') >= 0 || otherWord.indexOf('\r') >= 0) {
            throw new ParameterException("Not a word: \"" + otherWord + "\"");
        }
        switch (action) {
        case IGNORE_ACTION:
        case EXCLUDE_ACTION:
            break;
        case AUTO_CHANGE_PRESERVE_CASE_ACTION:
        case AUTO_CHANGE_ACTION:
        case CONDITIONAL_CHANGE_PRESERVE_CASE_ACTION:
        case CONDITIONAL_CHANGE_ACTION:
            if (otherWord.trim().length() == 0) {
                throw new ParameterException("No other word given for \"" + word + "\"");
            }
            break;
        default:
            throw new ParameterException("Unknown action " + action);
        }
    }

    /** @return whether the text holds a white space character */
    static boolean hasWhiteSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public void deleteWord(String word) throws LexiconUpdateException, ParameterException {
        if (entries.remove(word) == null) {
            throw new ParameterException("\"" + word + "\" is not in the lexicon");
        }
        String key = word.toLowerCase(Locale.ROOT);
        List<String> same = byLowerCase.get(key);
        same.remove(word);
        if (same.isEmpty()) {
            byLowerCase.remove(key);
        }
    }

    /** Stores an entry that has been checked. */
    void put(String word, int action, String otherWord) {
        if (entries.put(word, new Entry(action, otherWord)) == null) {
            String key = word.toLowerCase(Locale.ROOT);
            List<String> same = byLowerCase.get(key);
            if (same == null) {
                same = new ArrayList<String>(1);
                byLowerCase.put(key, same);
            }
            same.add(word);
        }
    }

    public int findWord(String word, boolean caseSensitive, StringBuffer otherWord) {
        Entry entry = entries.get(word);
        if (entry == null) {
            List<String> same = byLowerCase.get(word.toLowerCase(Locale.ROOT));
            if (same != null) {
                for (String w : same) {
                    if (!caseSensitive || caseMatches(word, w)) {
                        entry = entries.get(w);
                        break;
                    }
                }
            }
        }
        if (entry == null) {
            return 0;
        }
        if (otherWord != null) {
            otherWord.append(entry.otherWord);
        }
        return entry.action;
    }

    /**
     * @return whether a word written in capitals, or with a capital first letter, matches an
     *         entry that differs from it only in case
     */
    private static boolean caseMatches(String word, String entry) {
        if (word.equals(word.toUpperCase(Locale.ROOT))) {
            return true;
        }
        return Character.isUpperCase(word.charAt(0)) && Character.isLowerCase(entry.charAt(0))
            && word.substring(1).equals(entry.substring(1));
    }

    public Enumeration<String> words() {
        return Collections.enumeration(new ArrayList<String>(entries.keySet()));
    }

    public int size() {
        return entries.size();
    }
}
