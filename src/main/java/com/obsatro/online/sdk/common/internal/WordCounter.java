package com.obsatro.online.sdk.common.internal;

/**
 * Counts words: runs of letters or digits.
 */
public final class WordCounter {
    private WordCounter() {
    }

    public static int count(String text) {
        if (text == null) {
            return 0;
        }
        int words = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            boolean wordChar = Character.isLetterOrDigit(text.charAt(i));
            if (wordChar && !inWord) {
                words++;
            }
            inWord = wordChar;
        }
        return words;
    }
}
