package com.obsatro.online.sdk.common.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes out the abbreviations that waterway and place names often carry, so a search for
 * "St. Andries" also finds "Sint Andries". Only whole words are replaced, matched without regard
 * to case; the rest of the name stays as it was.
 */
public final class AbbreviationExpander {

    private static final Map<String, String> WORDS = new LinkedHashMap<>();

    static {
        WORDS.put("st.", "Sint");
        WORDS.put("ste.", "Sainte");
        WORDS.put("kan.", "Kanaal");
        WORDS.put("jh.", "Jachthaven");
        WORDS.put("jachth.", "Jachthaven");
        WORDS.put("hvn.", "Haven");
        WORDS.put("sl.", "Sluis");
        WORDS.put("br.", "Brug");
        WORDS.put("mt.", "Mount");
        WORDS.put("ft.", "Fort");
    }

    private AbbreviationExpander() {
    }

    public static String expand(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        String[] words = name.split(" ", -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            String full = WORDS.get(words[i].toLowerCase());
            result.append(full != null ? full : words[i]);
        }
        return result.toString();
    }
}
