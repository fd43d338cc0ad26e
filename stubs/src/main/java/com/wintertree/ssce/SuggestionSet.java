/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): the suggestions found
 * for a misspelled word, best first.
 */
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to a given number of words with their scores, in order of falling score. Of words with the
 * same score the one added first comes first.
 */
public class SuggestionSet {

    private final int maxSuggestions;
    private final List<String> words = new ArrayList<String>();
    private final List<Integer> scores = new ArrayList<Integer>();

    public SuggestionSet(int maxSuggestions) {
        this.maxSuggestions = maxSuggestions;
    }

    /** Adds a word, or raises its score if it is already in the set. */
    public void add(String word, int score) {
        int i = words.indexOf(word);
        if (i >= 0) {
            if (scores.get(i) >= score) {
                return;
            }
            words.remove(i);
            scores.remove(i);
        }
        int pos = 0;
        while (pos < scores.size() && scores.get(pos) >= score) {
            pos++;
        }
        if (pos < maxSuggestions) {
            words.add(pos, word);
            scores.add(pos, score);
            if (words.size() > maxSuggestions) {
                words.remove(maxSuggestions);
                scores.remove(maxSuggestions);
            }
        }
    }

    public int size() {
        return words.size();
    }

    /** @return the word at the given rank, 0 being the best */
    public String wordAt(int index) {
        return words.get(index);
    }
}
