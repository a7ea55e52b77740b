/*
 * Stores a list of strings in a buffer as an unsigned 16-bit count at the field base, followed by
 * each string with a two-byte length. The list can be written only once, and reads walk from the
 * first string.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public class StringArrayField extends BufferField {

    public StringArrayField(Context2 context) {
        super(context, 2);
    }

    /**
     * encoded size of the strings: two length bytes plus the bytes of each string
     */
    private int computeEncodedSize(List<String> strings) {
        int sizeBytes = 0;
        for (var s : strings)
            sizeBytes += 2 + (s == null ? 0 : s.getBytes().length);
        return sizeBytes;
    }

    public String getString(Buffer buffer, int index) {
        if (index < 0 || index >= getCount(buffer))
            throw new IllegalArgumentException("index should be 0.." + (getCount(buffer) - 1) + ": " + index);
		// The first string starts two bytes past the base, after the count.
		var offset = 2;
        for (var idx = 0; idx < getCount(buffer); idx++) {
            var s = new String(buffer.getBytes(getBase() + offset));
            if (idx == index) return s;
            // Skips this string's bytes plus its two-byte length to reach the next one.
            offset += s.getBytes().length + 2;
        }
        throw new IllegalStateException("trying to get string " + index);
    }

    public void setStrings(Buffer buffer, List<String> strings) {
        // A non-zero count means the strings were already written.
        if (getCount(buffer) != 0)
            throw new IllegalArgumentException("cannot re-write immutable String[]");
        buffer.setShort(getBase(), strings.size());
        buffer.grow(computeEncodedSize(strings));
        var offset = 2;
        for (var i = 0; i < getCount(buffer); i++) {
            // Nulls are written as empty strings, so they read back as "".
            var string = strings.get(i) == null ? "" : strings.get(i);
            buffer.setBytes(getBase() + offset, string.getBytes());
            offset += string.getBytes().length + 2;
        }
    }

    public int getCount(Buffer buffer) {
        return buffer.getUint16(getBase());
    }
}
