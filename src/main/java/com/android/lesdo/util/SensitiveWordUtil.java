/*
 * Holds the current sensitive-word set and tests texts against it: setWords replaces the whole set
 * at once, and containsSensitiveWord reads whichever set is current.
 */
package com.android.lesdo.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The sensitive words the server hands out (live/findLiveKeyWord, loaded by the main tabs), and
 * the check that texts users send in live rooms go through.
 */
public class SensitiveWordUtil {
    /**
     * volatile makes a set swapped in on one thread visible to checks on another; a stored set is
     * never changed afterwards.
     */
    private static volatile Set<String> words = Collections.emptySet();

    public static void setWords(Set<String> newWords) {
        // Stores a copy, so later changes to the caller's set don't reach the checks; null clears
        // the words.
        words = newWords == null ? Collections.<String>emptySet() : new HashSet<>(newWords);
    }

    /** Whether the text holds one of the words, letter case aside. */
    public static boolean containsSensitiveWord(String text) {
        if (text == null || text.isEmpty()) return false;
        String lower = text.toLowerCase();
        for (String word : words) {
            // Matches substrings in the default locale's lower case: with the word "Ab", the text
            // "xaby" matches; null or empty words are skipped.
            if (word != null && !word.isEmpty() && lower.contains(word.toLowerCase())) return true;
        }
        return false;
    }
}
