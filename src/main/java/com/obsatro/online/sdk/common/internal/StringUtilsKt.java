/*
 * Provides string helpers with an optional case-insensitive mode. regionMatches and startsWith
 * delegate to String's own methods, taking the ignore-case path only when asked. replace
 * substitutes every match of one string with another. The $default variants read a mask of omitted
 * arguments and set ignoreCase to false when its bit is set.
 */
package com.obsatro.online.sdk.common.internal;

abstract class StringUtilsKt extends StringsKtBase {
    public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Preconditions2.checkNotNullParameter(str, "<this>");
        Preconditions2.checkNotNullParameter(other, "other");
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length) : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replace(String str, String str2, String str3, boolean z) {
        Preconditions2.checkNotNullParameter(str, "<this>");
        Preconditions2.checkNotNullParameter(str2, "oldValue");
        Preconditions2.checkNotNullParameter(str3, "newValue");
        int i = 0;
        int indexOf = StringSearch.indexOf(str, str2, 0, z);
        if (indexOf < 0) {
            return str;
        }
        int length = str2.length();
        // The search advances by at least one, so an empty oldValue still moves forward.
        int coerceAtLeast = NpBase.coerceAtLeast(length, 1);
        // The capacity assumes one replacement; it is negative only when the int sum overflows,
        // which is reported as OutOfMemoryError.
        int length2 = (str.length() - length) + str3.length();
        if (length2 >= 0) {
            StringBuilder sb = new StringBuilder(length2);
            // Trace for "a.b.c", "." to "-": matches at 1 and 3 append "a-" and "b-", the next
            // search from 4 fails, and "c" completes "a-b-c".
            do {
                sb.append(str, i, indexOf);
                sb.append(str3);
                i = indexOf + length;
                // A match at the string's end, possible only for an empty oldValue, stops the loop
                // before searching past the end.
                if (indexOf >= str.length()) {
                    break;
                }
                indexOf = StringSearch.indexOf(str, str2, indexOf + coerceAtLeast, z);
            } while (indexOf > 0);
            sb.append(str, i, str.length());
            String stringBuilder = sb.toString();
            Preconditions2.checkNotNullExpressionValue(stringBuilder, "stringBuilder.append(this, i, length).toString()");
            return stringBuilder;
        }
        throw new OutOfMemoryError();
    }

    public static String replace$default(String str, String str2, String str3, boolean z, int i, Object obj) {
        if ((i & 4) != 0) {
            z = false;
        }
        return replace(str, str2, str3, z);
    }

    /**
     * Case-sensitive checks use String.startsWith; otherwise the prefix's full length is
     * region-matched at offset 0.
     */
    public static final boolean startsWith(String str, String str2, boolean z) {
        Preconditions2.checkNotNullParameter(str, "<this>");
        Preconditions2.checkNotNullParameter(str2, "prefix");
        return !z ? str.startsWith(str2) : regionMatches(str, 0, str2, 0, str2.length(), z);
    }

    public static boolean startsWith$default(String str, String str2, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        return startsWith(str, str2, z);
    }
}
