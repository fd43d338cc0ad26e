/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): a word comparator
 * that weighs the slips made in typing.
 */
package com.wintertree.ssce;

import java.util.Locale;

/**
 * Compares words by the cost of the typing slips that turn one into the other, case left aside.
 * Inserting, deleting or replacing a letter costs 2; swapping two neighbouring letters, doubling
 * or undoubling a letter, and hitting a key next to the right one on the keyboard cost 1.
 */
public class TypographicalComparator implements WordComparator {

    private static final String[] KEY_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final double[] ROW_SHIFT = {0, 0.25, 0.75};

    /** For the letters a to z, which lie next to each other on a QWERTY keyboard. */
    private static final boolean[][] ADJACENT = new boolean[26][26];

    static {
        for (int r1 = 0; r1 < KEY_ROWS.length; r1++) {
            for (int r2 = Math.max(0, r1 - 1); r2 <= Math.min(KEY_ROWS.length - 1, r1 + 1); r2++) {
                for (int k1 = 0; k1 < KEY_ROWS[r1].length(); k1++) {
                    for (int k2 = 0; k2 < KEY_ROWS[r2].length(); k2++) {
                        double dx = Math.abs(k1 + ROW_SHIFT[r1] - k2 - ROW_SHIFT[r2]);
                        if (r1 == r2 ? dx == 1 : dx <= 0.75) {
                            ADJACENT[KEY_ROWS[r1].charAt(k1) - 'a'][KEY_ROWS[r2].charAt(k2) - 'a'] = true;
                        }
                    }
                }
            }
        }
    }

    public int compare(String word1, String word2) {
        String a = word1.toLowerCase(Locale.ROOT);
        String b = word2.toLowerCase(Locale.ROOT);
        int n = a.length();
        int m = b.length();
        if (n + m == 0) {
            return 100;
        }
        // Three rows of the table of costs: two rows back (for swaps), the last row and this one.
        int[] back = new int[m + 1];
        int[] last = new int[m + 1];
        int[] row = new int[m + 1];
        for (int j = 1; j <= m; j++) {
            row[j] = row[j - 1] + editCost(b, j - 1);
        }
        for (int i = 1; i <= n; i++) {
            int[] t = back;
            back = last;
            last = row;
            row = t;
            char ca = a.charAt(i - 1);
            int deleteCost = editCost(a, i - 1);
            row[0] = last[0] + deleteCost;
            for (int j = 1; j <= m; j++) {
                char cb = b.charAt(j - 1);
                int cost = last[j - 1] + (ca == cb ? 0 : adjacentKeys(ca, cb) ? 1 : 2);
                cost = Math.min(cost, last[j] + deleteCost);
                cost = Math.min(cost, row[j - 1] + editCost(b, j - 1));
                if (i > 1 && j > 1 && ca == b.charAt(j - 2) && a.charAt(i - 2) == cb) {
                    cost = Math.min(cost, back[j - 2] + 1);
                }
                row[j] = cost;
            }
        }
        return Math.max(0, 100 - 100 * row[m] / (2 * Math.max(n, m)));
    }

    /** @return the cost of inserting or deleting the character at index i: 1 if it doubles the one before */
    private static int editCost(String s, int i) {
        return i > 0 && s.charAt(i) == s.charAt(i - 1) ? 1 : 2;
    }

    /** @return whether two letters lie next to each other on a QWERTY keyboard */
    private static boolean adjacentKeys(char c1, char c2) {
        return c1 >= 'a' && c1 <= 'z' && c2 >= 'a' && c2 <= 'z' && ADJACENT[c1 - 'a'][c2 - 'a'];
    }
}
