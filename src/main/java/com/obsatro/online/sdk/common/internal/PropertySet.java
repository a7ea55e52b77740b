/*
 * Holds a sparse map from small integer property keys to int values. It is filled from a stream by
 * decode or through typed setters, and written back by encode. setProperty and putScaled drop zero
 * and null values, so an absent key reads as zero in the int and double getters. Strings of up to
 * three one-byte characters are packed into a single int, and decimals are stored as rounded ints
 * using a per-key scale factor from MarinaRules. formatValue, escapeKey and escapeValue turn a
 * key/value pair given as strings into readable text.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PropertySet extends ObjectSerializer implements Iterable<Map.Entry<Integer, Integer>> {

    /**
     * Single shared instance made by the no-argument constructor, so it starts with no entries.
     */
    public static final PropertySet EMPTY = new PropertySet();

    public PropertySet(Map map) {
        values.putAll(map);
    }

    private static int intOrZero(Integer integer) {
        return null == integer ? 0 : integer;
    }

    /**
     * Reads key/value int pairs until the reader reports its end. A failure inside one pair is
     * logged and the loop continues with the next read, so a partial set is still returned.
     */
    public static PropertySet decode(CoordinateReader reader) {
        final PropertySet propertySet = new PropertySet();

        while (!reader.isAtEnd()) {
            int key = reader.readInt();
            // Example: a raw key of 0x0105 gives valueType 0x100 and key 5.
            int valueType = key & 0xFF00;
            // only bits 8-15 hold the value type, all other bits belong to the key
            key &= ~0xFF00;
            int value = reader.readInt();

            try {
                switch (key) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 59:
                case 60:
                case 61:
                    //set all properties in the range as integers
                    propertySet.setProperty(key, value);
                    break;
                case 36:
                case 53:
                case 54:
                case 56:
                case 57:
                    propertySet.setProperty(key, value);
                    break;
                // For key 20 the int just read is the string's byte count. A string longer than
                // three characters makes putString throw, which the catch below logs, leaving key
                // 20 unset.
                case 20:
                    propertySet.setStringFor20(reader.readString(value));
                    break;
                default:
                    Log2.warn("ignored: unknown property read with key " + MarinaRules.getPropertyName(key) + " = " + value);

                    // Unknown keys are handled by value type. Types 0, 0x100 and 0x200 store the
                    // int through setProperty, which still refuses keys above 61. Type 0x600 reads
                    // the string only to skip its bytes, and any other type drops the value.
                    switch (valueType) {
                    case 0:
                    case 0x100:
                    case 0x200:
                        propertySet.setProperty(key, value);
                        break;
                    case 0x600:
                        reader.readString(value);
                        break;
                    }
                    break;
                }
            } catch (Exception e) {
                Log2.exception("cannot decode properties", e);
            }
        }

        return propertySet;
    }

    /**
     * Writes the pairs as decode reads them, in key order: key and value as ints; key 20 as its
     * byte length followed by the unpacked string's UTF-8 bytes.
     */
    public void encode(ByteAccumulator out) {
        for (Integer key : new java.util.TreeSet<Integer>(values.keySet())) {
            int value = values.get(key);
            out.writeInt(key);
            if (key == 20) {
                // The string is unpacked before its length is taken, so the written length counts
                // UTF-8 bytes, not characters.
                byte[] text = toPackedString(value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                out.writeInt(text.length);
                out.append(text);
            } else {
                out.writeInt(value);
            }
        }
    }

    /**
     * Reads the low 24 bits as three one-byte characters, high to low, and drops a zero high byte.
     * Example: 0x414243 gives "ABC", and 0x004142 gives "AB".
     */
    public static String toPackedString(int value) {
        char one = (char) ((value >> 16) & 0xFF);
        char two = (char) ((value >> 8) & 0xFF);
        char three = (char) (value & 0xFF);

        if (one != 0) {
            return "" + one + two + three;
        } else {
            return "" + two + three;
        }
    }

    private Integer getInteger(int key) {
        return values.get(key);
    }

    /**
     * Returns null when the key is absent; otherwise it divides the stored int by the key's scale
     * factor, reversing putScaled.
     */
    private Double getScaledDouble(int key) {
        final double factor = MarinaRules.getScaleFactor(key);
        final Integer value = getInteger(key);
        if (value == null) {
            return null;
        }

        return value / factor;
    }

    /**
     * Multiplies by the key's scale factor and rounds to the nearest int, and a result of zero
     * removes the key. With a factor of 10, 1.26 becomes 12.6 and is stored as 13, while 0.04
     * rounds to 0 and clears the key.
     */
    private PropertySet putScaled(int key, double value) {
        final double scale = MarinaRules.getScaleFactor(key);

        final int scaledValue = (int) Math.round(value * scale);

        if (scaledValue != 0) {
            putInt(key, scaledValue);
        } else {
            values.remove(key);
        }

        return this;
    }

    /**
     * Iteration order of this HashMap is unspecified, so encode sorts the keys itself.
     */
    private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

    /**
     * keyStr must parse as an int. Keys 1 to 4, 6 to 8 and 16 are looked up as location names, key
     * 20 is unpacked to text, and keys 9 to 14 are divided by their scale factor. Any other key's
     * value comes back unchanged.
     */
    public String formatValue(MapDatabase context, String keyStr, String valueStr) {
        int key = Integer.parseInt(keyStr);
        switch (key) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 16:
        case 6:
        case 7:
        case 8:
            return formatString(context, valueStr);
        case 20:
            return toPackedString(Integer.parseInt(valueStr));
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            return formatDivided(key, valueStr);
        default:
            return valueStr;
        }
    }

    /**
     * Returns a new HashMap with the current entries, so edits to it do not change this set.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.putAll(values);
        return map;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PropertySet)) {
            return false;
        }

        PropertySet ps = (PropertySet) other;

        // Compares entries only; since setProperty never stores zero, a key set to zero equals a
        // key never set.
        return values.equals(ps.values);
    }

    @Override
    public String escapeKey(String keyStr) {
        try {
            int key = Integer.parseInt(keyStr);

            return MarinaRules.getPropertyName(key);
        } catch (Exception e) {
            Log2.traceException(e);
            return keyStr;
        }
    }

    @Override
    public String escapeValue(String keyStr, String valueStr) {
        return formatValue(MapDatabase.getInstance(), keyStr, valueStr);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public Iterator<Map.Entry<Integer, Integer>> iterator() {
        return values.entrySet().iterator();
    }

    /**
     * Checks each key with fitsUint8 and each value with fitsInt24, throwing at the first failure.
     * Which failing key is reported first follows HashMap order.
     */
    public void validateRanges() {
        for (int key : values.keySet()) {
            if (!NumberUtils.fitsUint8(key))
                throw new IllegalArgumentException("key out of range: " + key);

            Integer value = values.get(key);


            if (!NumberUtils.fitsInt24(value))
                throw new IllegalArgumentException("value for key " + key + " out of range: " + value);
        }
    }

    /**
     * With a factor of 100, "1234" gives "12.34".
     */
    public String formatDivided(int key, String valueStr) {
        double scale = MarinaRules.getScaleFactor(key);
        return "" + (Integer.parseInt(valueStr) / (double) scale);
    }

    /**
     * Stores the value exactly as given, zero included, with none of setProperty's key range
     * checks.
     */
    public void putInt(int key, int value) {
        values.put(key, value);
    }

    /**
     * Packs up to three characters as base-256 digits, first character highest, so "AB" gives
     * 65*256+66 = 16706. Null or empty input changes nothing, and four or more characters throw.
     * For two or three characters below 256 with a nonzero first one, toPackedString returns the
     * same string.
     */
    public void putString(int key, String str) {
        switch (str == null ? 0 : str.length()) {
        case 0:
            break;
        case 1:
            values.put(key, (int) str.charAt(0));
            break;
        case 2:
            values.put(key, str.charAt(0) * 256 + str.charAt(1));
            break;
        case 3:
            values.put(key, str.charAt(0) * 65536 + str.charAt(1) * 256 + str.charAt(2));
            break;
        default:
            throw new IllegalArgumentException("Cannot store strings longer than 3 characters: " + str);
        }
    }

    /**
     * Accepts only keys 0 to 61 and logs and ignores any others. A null or zero value removes the
     * key.
     */
    public PropertySet setProperty(int key, Integer value) {
        if (key < 0) {
            Log2.error("cannot set property key < 0: " + MarinaRules.getPropertyName(key) + " with value " + value);
        } else if (key > 61) {
            Log2.error("cannot set property key higher than 61: " + MarinaRules.getPropertyName(key) + " with value " + value);
        } else {
            if (value == null || (value == 0)) {
                values.remove(key);
            } else {
                putInt(key, value);
            }
        }

        return this;
    }

    public int getIntFor59() {
    return intOrZero(getInteger(59));
    }

    /**
     * Returns 0 when key 12 is absent, otherwise the stored int divided by the key's scale factor.
     */
    public double getDoubleFor12() {
    final Double d = getScaledDouble(12);
    return d == null? 0 : d;
    }

    public double getDoubleFor13() {
    final Double d = getScaledDouble(13);
    return d == null? 0 : d;
    }

    public PropertySet setScaledFor14(double value) {
    return putScaled(14, value);
    }

    public PropertySet setIntFor21(int value) {
    return setProperty(21, value);
    }

    /**
     * Null or empty input clears key 20; otherwise putString packs the string and throws for more
     * than three characters.
     */
    public PropertySet setStringFor20(String str) {
    if(null == str || str.isEmpty()) {
    values.remove(20);
    } else {
    putString(20, str);
    }
    return this;
    }

    /**
     * With a null context the raw text comes back. Otherwise valueStr is parsed as an int location
     * id, and the looked-up name's value is returned.
     */
    public String formatString(MapDatabase context, String valueStr) {
    if (null == context) {
    return valueStr;
    }
    LocalizedNames s = context.getLocationName(Integer.parseInt(valueStr));
    return s.getValue();
    }

    public int size() {
    return values.size();
    }

    public PropertySet() {}

}
