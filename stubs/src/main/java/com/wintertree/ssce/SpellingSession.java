/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): checks the words of a
 * text against a session's lexicons and finds suggestions for misspelled words. A small
 * replacement written from the program's callers.
 */
package com.wintertree.ssce;

import java.util.Enumeration;
import java.util.Locale;

/**
 * A spelling check session: its lexicons, searched in order, and its options.
 */
public class SpellingSession {

    /** Option: a word matches only an entry in the same case (see {@link Lexicon#findWord}). */
    public static final int CASE_SENSITIVE_OPT = 1;
    /** Option: words in capitals are not checked. */
    public static final int IGNORE_ALL_CAPS_WORD_OPT = 2;
    /** Option: words with a capital first letter are not checked. */
    public static final int IGNORE_CAPPED_WORD_OPT = 4;
    /** Option: words with a capital after the first letter and a small letter are not checked. */
    public static final int IGNORE_MIXED_CASE_OPT = 8;
    /** Option: words holding digits are not checked. */
    public static final int IGNORE_MIXED_DIGITS_OPT = 16;
    /** Option: words holding characters other than letters and apostrophes are not checked. */
    public static final int IGNORE_NON_ALPHA_WORD_OPT = 32;
    /** Option: a word written twice in a row is reported. */
    public static final int REPORT_DOUBLED_WORD_OPT = 64;
    /** Option: the parts of a hyphenated word are checked one by one. */
    public static final int SPLIT_HYPHENATED_WORDS_OPT = 256;
    /** Option: two words run together (of two letters or more each) are suggested apart. */
    public static final int SUGGEST_SPLIT_WORDS_OPT = 32768;
    /** Option: web addresses, domain names and e-mail addresses are not checked. */
    public static final int IGNORE_DOMAIN_NAMES_OPT = 65536;

    /** Result: the word is spelled correctly. */
    public static final int OK_RSLT = 0;
    /** Result bit: the word is to be replaced by the other word. */
    public static final int AUTO_CHANGE_WORD_RSLT = 1;
    /** Result bit: the other word is suggested in place of the word. */
    public static final int CONDITIONALLY_CHANGE_WORD_RSLT = 2;
    /** Result bit: the word repeats the word before it. */
    public static final int DOUBLED_WORD_RSLT = 4;
    /** Result bit: the text holds no more words. */
    public static final int END_OF_TEXT_RSLT = 8;
    /** Result bit: the word is not in the lexicons, or is excluded by one. */
    public static final int MISSPELLED_WORD_RSLT = 16;

    private Lexicon[] lexicons = new Lexicon[0];
    private int options;
    private String misspelledWord;

    public void setLexicons(Lexicon[] lexicons) {
        this.lexicons = lexicons;
    }

    public void setOption(int option, boolean value) {
        if (value) {
            options |= option;
        } else {
            options &= ~option;
        }
    }

    private boolean isOption(int option) {
        return (options & option) != 0;
    }

    /**
     * Checks the words of the parser from its current word on, and stops at the first word that
     * is not spelled correctly, leaving the parser on it.
     * @param otherWord receives the replacement when the result holds AUTO_CHANGE_WORD_RSLT or
     *        CONDITIONALLY_CHANGE_WORD_RSLT
     * @return END_OF_TEXT_RSLT when all words passed, else the result bits for the word
     */
    public int check(WordParser parser, StringBuffer otherWord) {
        for (String word = parser.getWord(); word != null; parser.nextWord(), word = parser.getWord()) {
            otherWord.setLength(0);
            int result = checkWord(word, parser.getPreviousWord(), otherWord);
            if (result != OK_RSLT) {
                misspelledWord = word;
                return result;
            }
        }
        return END_OF_TEXT_RSLT;
    }

    /** @return the word that the last check stopped at */
    public String getMisspelledWord() {
        return misspelledWord;
    }

    private int checkWord(String word, String previousWord, StringBuffer otherWord) {
        if (isOption(REPORT_DOUBLED_WORD_OPT) && word.equalsIgnoreCase(previousWord) && hasLetter(word)) {
            return DOUBLED_WORD_RSLT;
        }
        String key = word.replace('\u2019', '\'');
        int action = lookUp(key, otherWord);
        if (action == 0 && !stripPossessives(key).equals(key)) {
            action = lookUp(stripPossessives(key), otherWord);
        }
        switch (action) {
        case Lexicon.IGNORE_ACTION:
            return OK_RSLT;
        case Lexicon.EXCLUDE_ACTION:
            return MISSPELLED_WORD_RSLT;
        case Lexicon.AUTO_CHANGE_PRESERVE_CASE_ACTION:
            setCase(otherWord, word);
            return AUTO_CHANGE_WORD_RSLT;
        case Lexicon.AUTO_CHANGE_ACTION:
            return AUTO_CHANGE_WORD_RSLT;
        case Lexicon.CONDITIONAL_CHANGE_PRESERVE_CASE_ACTION:
            setCase(otherWord, word);
            return CONDITIONALLY_CHANGE_WORD_RSLT;
        case Lexicon.CONDITIONAL_CHANGE_ACTION:
            return CONDITIONALLY_CHANGE_WORD_RSLT;
        default:
            break;
        }
        if (isIgnored(word)) {
            return OK_RSLT;
        }
        if (isOption(SPLIT_HYPHENATED_WORDS_OPT) && word.indexOf('-') >= 0) {
            for (String part : key.split("-")) {
                if (part.length() > 0 && !isIgnored(part) && lookUp(stripPossessives(part), null) != Lexicon.IGNORE_ACTION) {
                    return MISSPELLED_WORD_RSLT;
                }
            }
            return OK_RSLT;
        }
        return MISSPELLED_WORD_RSLT;
    }

    /** @return the action code of the word in the first lexicon that holds it, or 0 */
    private int lookUp(String word, StringBuffer otherWord) {
        for (Lexicon lexicon : lexicons) {
            int action = lexicon.findWord(word, isOption(CASE_SENSITIVE_OPT), otherWord);
            if (action != 0) {
                return action;
            }
        }
        return 0;
    }

    /** @return whether the options leave the word unchecked */
    private boolean isIgnored(String word) {
        if (!hasLetter(word)) {
            return true;
        }
        boolean digit = false;
        boolean nonAlpha = false;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            digit |= Character.isDigit(c);
            nonAlpha |= !Character.isLetter(c) && c != '\'' && c != '\u2019';
        }
        if (digit && isOption(IGNORE_MIXED_DIGITS_OPT)) {
            return true;
        }
        if (isOption(IGNORE_DOMAIN_NAMES_OPT) && isDomainName(word)) {
            return true;
        }
        if (nonAlpha && isOption(IGNORE_NON_ALPHA_WORD_OPT)) {
            return true;
        }
        if (isAllCaps(word) && isOption(IGNORE_ALL_CAPS_WORD_OPT)) {
            return true;
        }
        if (Character.isUpperCase(word.charAt(0)) && isOption(IGNORE_CAPPED_WORD_OPT)) {
            return true;
        }
        return isMixedCase(word) && isOption(IGNORE_MIXED_CASE_OPT);
    }

    private static boolean hasLetter(String word) {
        for (int i = 0; i < word.length(); i++) {
            if (Character.isLetter(word.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** @return whether the word has more than one letter and no small letter */
    private static boolean isAllCaps(String word) {
        int letters = 0;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (Character.isLowerCase(c)) {
                return false;
            }
            if (Character.isLetter(c)) {
                letters++;
            }
        }
        return letters > 1;
    }

    /** @return whether a capital follows the first character and the word has a small letter */
    private static boolean isMixedCase(String word) {
        boolean upper = false;
        boolean lower = false;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            upper |= i > 0 && Character.isUpperCase(c);
            lower |= Character.isLowerCase(c);
        }
        return upper && lower;
    }

    private static boolean isDomainName(String word) {
        String w = word.toLowerCase(Locale.ROOT);
        return w.contains("://") || w.startsWith("www.") || w.indexOf('@') > 0 && w.indexOf('.') > 0
            || w.matches("[a-z0-9-]+(\\.[a-z0-9-]+)*\\.([a-z]{2}|com|org|net|edu|gov|int|mil|info)(/\\S*)?");
    }

    /** Writes the word in capitals, or with a capital first letter, as the model word is written. */
    private static void setCase(StringBuffer word, String model) {
        if (word.length() == 0) {
            return;
        }
        if (isAllCaps(model)) {
            String upper = word.toString().toUpperCase(Locale.ROOT);
            word.setLength(0);
            word.append(upper);
        } else if (Character.isUpperCase(model.charAt(0))) {
            word.setCharAt(0, Character.toUpperCase(word.charAt(0)));
        }
    }

    /**
     * Finds the words of the lexicons closest to a word. A lexicon's change entries offer their
     * other word; excluded words are never offered.
     * @param depth how far to search: words scoring less than 100 - depth are left out
     * @param comparator rates the likeness of the word and each candidate
     * @param suggestions receives the words found, written in the case of the word
     */
    public void suggest(String word, int depth, WordComparator comparator, SuggestionSet suggestions) {
        int minScore = 100 - depth;
        StringBuffer otherWord = new StringBuffer();
        for (Lexicon lexicon : lexicons) {
            for (Enumeration<String> e = lexicon.words(); e.hasMoreElements();) {
                String candidate = e.nextElement();
                int score = comparator.compare(word, candidate);
                if (score < minScore) {
                    continue;
                }
                otherWord.setLength(0);
                int action = lookUp(candidate, otherWord);
                if (action == Lexicon.EXCLUDE_ACTION) {
                    continue;
                }
                if (action != Lexicon.IGNORE_ACTION) {
                    candidate = otherWord.toString();
                }
                addSuggestion(candidate, word, score, suggestions);
            }
        }
        if (isOption(SUGGEST_SPLIT_WORDS_OPT)) {
            for (int i = 2; i < word.length() - 1; i++) {
                String left = word.substring(0, i);
                String right = word.substring(i);
                if (lookUp(left, null) == Lexicon.IGNORE_ACTION && lookUp(right, null) == Lexicon.IGNORE_ACTION) {
                    String candidate = left + " " + right;
                    int score = comparator.compare(word, candidate);
                    if (score >= minScore) {
                        addSuggestion(candidate, word, score, suggestions);
                    }
                }
            }
        }
    }

    private static void addSuggestion(String candidate, String word, int score, SuggestionSet suggestions) {
        StringBuffer suggestion = new StringBuffer(candidate);
        if (Character.isLowerCase(candidate.charAt(0))) {
            setCase(suggestion, word);
        }
        suggestions.add(suggestion.toString(), score);
    }

    /** @return the word without a possessive ending ('s or a closing apostrophe) */
    public static String stripPossessives(String word) {
        int n = word.length();
        if (n > 2 && (word.endsWith("'s") || word.endsWith("'S") || word.endsWith("\u2019s") || word.endsWith("\u2019S"))) {
            return word.substring(0, n - 2);
        }
        if (n > 1 && (word.endsWith("'") || word.endsWith("\u2019"))) {
            return word.substring(0, n - 1);
        }
        return word;
    }
}
