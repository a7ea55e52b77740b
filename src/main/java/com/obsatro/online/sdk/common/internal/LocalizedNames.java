package com.obsatro.online.sdk.common.internal;

/**
 * Immutable class which keeps localized names.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LocalizedNames extends AbstractTimedCounter {

    // Static fields initialize in textual order, so table must stay first: both codecs and
    // initialSize are built from it.
    private static final Context2 table =
            new Context2(initialClockValue);

    private static final IntProperty headerCodec =
            new IntProperty(table);
    private static final ByteField byteCodec =
            new ByteField(table);
    private static int initialSize = (Integer) table.getSize();


    public LocalizedNames() {
        this(0);
    }

    /**
     * @param hashBase base for comparing two LocalizedNames
     */
    public LocalizedNames(int hashBase) {
        this(hashBase, (ArgumentsBase) null);
    }

    /*
     * Create object with one name and one language.
     *
     * @param hashBase base for comparing two LocalizedNames
     * @param langCode code of a language
     * @param name     name in given language
     */
    public LocalizedNames(int hashBase, int langCode, String name) {
        // The single pair is written as a varint language code followed by the name, the same
        // layout encode writes for each entry.
        this(hashBase, new VarintWriter().writeVarint(Preconditions.checkArgument(langCode)).writeString(name).toByteArray());
    }

    /**
     * Create object.
     *
     * @param hashBase base for comparing two LocalizedNames
     * @param keys     pairs of language names and names
     */
    public LocalizedNames(int hashBase, ArgumentsBase keys) {
        this(hashBase, encode(keys));
    }

    public LocalizedNames(int hashBase, byte[] bytes) {
        super(initialSize);
        // A null payload is recorded as length 0, so the object starts with no entries.
        grow(bytes == null ? 0 : bytes.length);
        byteCodec.write(this, bytes);
        // hashBase is stored next to the names; getHashBase reads it back and equals compares it
        // before any name.
        headerCodec.write(this, hashBase);
    }

    /**
     * Compute base for comparing two LocalizedNames.
     *
     * @return base for comparing two LocalizedNames
     */
    @Override
    public int getHashBase() {
        return headerCodec.read(this);
    }

    /**
     * Checks whether any translation for this object text contains any of the strings provided.
     *
     * @param text strings to search
     */
    public boolean containsAny(String... text) {
        // Only the stored name is lowercased and the search strings are used as given, so they
        // must already be lowercase to match. Returns on the first hit; an empty text array gives
        // false.
        CoordinateReader reader = new CoordinateReader();
        reader.setData(byteCodec.read(this));
        while (!reader.isAtEnd()) {
            reader.readVarint();
            String str = reader.readString();
            for (String s : text) {
                if (str.toLowerCase().contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param callback method called for every name in different language
     */
    public void forEachEntry(Callback callback) {
        // Entries are reported in stored order, including any repeated language codes.
        CoordinateReader reader = new CoordinateReader();
        reader.setData(byteCodec.read(this));
        while (!reader.isAtEnd()) {
            int language = reader.readVarint();
            String name = reader.readString();
            callback.onResult(new KeyValuePair(language, name));
        }
    }

    /**
     * @return the text returned by {@link #getValue()}
     */
    public String toText() {
        return readAll();
    }

    /**
     * Get text in given language, without a substitute language.
     *
     * @param language language of the name
     */
    public String getTextForLanguage(int language) {
        return getTextFor(language, 0);
    }

    /**
     * Get text in given language. When given language does not exist, substitute language is used.
     *
     * @param language language of the name
     * @param fallback substitute language of the name when language not exist
     */
    public String getTextFor(int language, int fallback) {
        Preconditions.checkArgument(language);
        Preconditions.checkArgument(fallback);
        // Zero comes from findLanguageOrDefault when the payload has no entries; readAll then
        // returns an empty string.
        int resolvedLanguage = resolveLanguage(language, fallback);
        if (resolvedLanguage != 0) {
            return findByLanguage(resolvedLanguage);
        } else {
            return readAll();
        }
    }

    /**
     * Get all texts in the two given languages.
     *
     * @param language language of the name
     * @param fallback second language of the name
     */
    public String[] getTextsFor(int language, int fallback) {
        return getDistinctTexts(language, fallback);
    }

    // Empty names are dropped and equal names collapse to one element. Example: both give "Wien" →
    // {"Wien"}; first "" and second "Vienna" → {"Vienna"}. When languageSecond is 0, the first
    // name is returned even if it is empty.
    public String[] getDistinctTexts(int languageFirst, int languageSecond) {
        if (languageFirst == 0 && languageSecond == 0) {
            return new String[0];
        } else {
            String nameFirst = findByLanguage(languageFirst);
            if (languageSecond == 0) {
                return new String[]{nameFirst};
            } else {
                String nameSecond = findByLanguage(languageSecond);
                if (nameFirst.isEmpty()) {
                    if (nameSecond.isEmpty()) {
                        return new String[0];
                    } else {
                        return new String[]{nameSecond};
                    }
                } else {
                    if (nameSecond.isEmpty()) {
                        return new String[]{nameFirst};
                    } else {
                        if (nameFirst.equals(nameSecond)) {
                            return new String[]{nameFirst};
                        } else {
                            return new String[]{nameFirst, nameSecond};
                        }
                    }
                }
            }
        }
    }


    /**
     * @param defaultLanguageCode when give language code does not exists. Should be non zero.
     * @return defaultLanguageCode when is there or first language in this object
     */
    public int findLanguageOrDefault(int defaultLanguageCode) {
        // The given code is used if present. Otherwise the first stored code is returned, or 0
        // when there are no entries.
        Preconditions.checkArgument(defaultLanguageCode);
        if (hasLanguage(defaultLanguageCode)) {
            return defaultLanguageCode;
        }
        CoordinateReader reader = new CoordinateReader();
        reader.setData(byteCodec.read(this));
        if (reader.isAtEnd()) {
            return 0;
        } else {
            return reader.readVarint();
        }
    }


    /**
     * Searches for the language by its code.
     *
     * @param languageCode code of a language
     * @return true when for language code there is localized names else false
     */
    public boolean hasLanguage(int languageCode) {
        CoordinateReader reader = new CoordinateReader();
        reader.setData(byteCodec.read(this));
        // skip() steps over the name of a non-matching entry, so the next read lands on a language
        // code.
        while (!reader.isAtEnd()) {
            int language = reader.readVarint();
            if (language == languageCode) {
                return true;
            } else {
                reader.readString();
            }
        }
        return false;
    }

    /**
     * Returns the name text, or an empty string when there are no names.
     */
    public String getValue() {
        return readAll();
    }

    // Lookup order is the language itself, its fallbackLanguage mapping, the substitute, code 5,
    // then code 1 or the first stored code. Example: only 3 stored, request 2, substitute 4. 2 is
    // absent, its mapping 1 is absent, 4 and 5 are absent and 1 is absent, so 3 is returned.
    public int resolveLanguage(int language, int substituteLanguage) {
        Preconditions.checkArgument(language);
        Preconditions.checkArgument(substituteLanguage);
        if (hasLanguage(language)) {
            return language;
        } else {
            int fallback = fallbackLanguage(language);
            if (hasLanguage(fallback)) {
                return fallback;
            } else {
                if (hasLanguage(substituteLanguage)) {
                    return substituteLanguage;
                } else if (hasLanguage(5)) {
                    return 5;
                } else {
                    return findLanguageOrDefault(1);
                }
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LocalizedNames)) {
            return false;
        }
        LocalizedNames other = (LocalizedNames) object;

        if (getHashBase() != other.getHashBase()) {
            return false;
        } else {
            // Only codes 1 to 62 that this object holds are compared; a code held only by other is
            // not checked.
            for (int i = 1; i < 63; ++i) {
                if (this.hasLanguage(i)) {
                    String thisValue = findByLanguage(i);
                    String otherValue = other.findByLanguage(i);
                    if (!thisValue.equals(otherValue)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public boolean isEmpty() {
        return byteCodec.size(this) == 0;
    }

    /**
     * Maps a language code to a related language code, or 0 when there is none.
     */
    public static int fallbackLanguage(int languageCode) {
        // A single step, not chained: 2 gives 1 even though 1 gives 3. Unmapped codes give 0.
        switch (languageCode) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 6:
                return 16;
            case 8:
            case 16:
                return 6;
            case 20:
            case 21:
                return 19;
            default:
                return 0;
        }

    }

    // The first entry with the code wins; an absent code and an empty name both give "".
    private String findByLanguage(int language) {
        Preconditions.checkArgument(language);
        CoordinateReader reader = new CoordinateReader();
        reader.setData(byteCodec.read(this));

        while (!reader.isAtEnd()) {
            int languageWithName = reader.readVarint();
            if (languageWithName == language) {
                return reader.readString();
            } else {
                reader.readString();
            }
        }
        return "";
    }

    // Returns the one string read after the header, not every entry; an empty payload returns ""
    // without reading.
    private String readAll() {
        if (this.isEmpty()) {
            return "";
        } else {
            CoordinateReader coordinateReader = new CoordinateReader();
            coordinateReader.setData(byteCodec.read(this));
            coordinateReader.readVarint();
            return coordinateReader.readString();
        }
    }


    // Keys whose language name maps to 0 are logged and left out, so encoded codes are never 0.
    // Null keys give an empty payload.
    private static byte[] encode(ArgumentsBase keys) {
        VarintWriter varintWriter = new VarintWriter();
        if (keys != null) {
            for (KeyValueJson pair : (Iterable<KeyValueJson>) keys) {
                int code = MarinaRules.getLanguageIdByName(pair.getKey());
                if (code == 0) {
                    Log2.error("language for " + pair.getValue() + " not recognised: " + pair.getKey());
                } else {
                    varintWriter.writeVarint(code);
                    varintWriter.writeString(pair.getValue());
                }
            }
        }
        return varintWriter.toByteArray();
    }
}
