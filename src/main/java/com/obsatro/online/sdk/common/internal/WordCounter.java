package com.obsatro.online.sdk.common.internal;

/**
 * Counts the number words of a text: runs of digits, as in the registration that ends a boat's
 * name.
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
            boolean wordChar = Character.isDigit(text.charAt(i));
            if (wordChar && !inWord) {
                words++;
            }
            inWord = wordChar;
        }
        return words;
    }
}
