/*
 * Static string helpers for joining, splitting, trimming, casing and fuzzy matching of names. The
 * join family funnels into joinNonEmpty, joinCollection and joinArrayWith, which differ in how
 * they treat null and empty items. similarity ranks two names by trying exact, prefix,
 * diacritic-stripped, phonetic and shared-character matches in turn, each tier scaled lower, with
 * prefixSimilarity and commonCharRatio supplying the numbers. Casing helpers treat a leading "ij"
 * as one letter, so both of its characters are capitalized.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class StringUtils {

    // true if the string parses as a UUID
    public static boolean isUuid(String s) {
        try {
            UUID.fromString(s);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    // whitespace, brackets, comma, dash and dot start a new word
    private static boolean isSeparatorChar(char ch) {
        if (Character.isWhitespace(ch)) {
            return true;
        }
        switch (ch) {
            case '(':
            case ')':
            case '[':
            case ']':
            case ',':
            case '-':
            case '.':
                return true;
            default:
                return false;
        }
    }

    /**
     * The inverse of String.split() - join strings together with a separator not needing null checks
     */
    public static String joinNonEmpty(final String separator, final Object... items) {
        // Items are converted with toStringOrEmpty and trimmed, so nulls and whitespace-only items
        // drop out; sepState decides, for each kept part, whether a separator goes before it.
        final StringBuilder r = new StringBuilder();
        SeparatorState sepState = new SeparatorState();
        for (final Object item : items) {
            final String string = toStringOrEmpty(item).trim();
            if (isNotBlank(string)) {
                if (sepState.next()) {
                    r.append(separator);
                }
                r.append(string);
            }
        }
        return r.toString();
    }

    public static String joinPath(final Object... items) {
        final StringBuilder bldr = new StringBuilder();
        for (final Object item : items) {
            if (bldr.length() > 0) {
                bldr.append('/');
            }
            bldr.append(item.toString());
        }
        return bldr.toString()
                .replace("///", "/")
                .replace("//", "/")
                .replace("http:/", "http://")
                .replace("https:/", "https://");
    }

    public static String joinLines(final Object... items) {
        return StringUtils.joinNonEmpty("\n", items);
    }

    /**
     * The score is the square root of the shorter length over the longer one when one string
     * starts with the other: "ams" against "amsterdam" gives sqrt(3/9), about 0.577. An empty
     * string against a non-empty one scores 0.
     */
    private static double prefixSimilarity(final String a, final String b) {
        if (a.startsWith(b) || b.startsWith(a)) {
            final int aLen = a.length();
            final int bLen = b.length();
            return Math.sqrt(1.0 * Math.min(aLen, bLen) / Math.max(aLen, bLen));
        } else {
            return 0;
        }
    }

    public static String emptyToNull(final String s) {
        return s == null ? null : (s.isEmpty() ? null : s);
    }

    /**
     * Without the separator the whole string is returned unchanged.
     */
    public static String substringAfterLast(final String s, final String sep) {
        final int i = s.lastIndexOf(sep);
        return i == -1 ? s : s.substring(i + sep.length());
    }

    public static String substringBefore(final String s, final String sep) {
        final int i = s.indexOf(sep);
        return i == -1 ? s : s.substring(0, i);
    }

    /**
     * The concatenation is returned only when the appended part is non-blank, otherwise "":
     * joinCommaSpaced("x") gives ", x" and joinCommaSpaced("") gives "".
     */
    public static String concatWhenBlank(final String originalStr, final String appendedStr) {
        return ifNotBlank(appendedStr, "", originalStr + appendedStr);
    }

    /**
     * All three parts appear only if the middle one is non-blank: "(", "b", ")" gives "(b)", while
     * a blank middle gives "".
     */
    public static String concatWhenBlankTriple(final String partA, final String partB, final String partC) {
        return ifNotBlank(partB, "", partA + partB + partC);
    }

    /**
     * Zero or a negative count gives "".
     */
    public static String repeat(final String s, final int nTimes) {
        if (nTimes <= 0) return "";
        if (nTimes == 1) return s;
        final StringBuilder r = new StringBuilder();
        for (int i = 0; i < nTimes; i++) {
            r.append(s);
        }
        return r.toString();
    }

    /**
     * The separator goes between copies only: "a", 3, "-" gives "a-a-a"; a negative count skips
     * the loop and gives "".
     */
    public static String repeatWithSeparator(final String s, final int nTimes, final String separator) {
        if (nTimes == 0) return "";
        if (nTimes == 1) return s;
        final StringBuilder r = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < nTimes; i++) {
            if (first)
                first = false;
            else r.append(separator);
            r.append(s);
        }
        return r.toString();
    }

    public static String joinSpaced(final Object... items) {
        return StringUtils.joinNonEmpty(" ", items);
    }

    /**
     * @param line          a CSV line to be split
     * @param columnDivider the column divider to use
     * @return columns as fields
     */
    public static String[] splitCsvLine(final String line, final char columnDivider) {
        final List<String> result = new ArrayList<>();
        if (!line.isEmpty()) {
            final char[] chars = line.toCharArray();
            boolean inQuotedField = false;
            int position = 0;
            int endOfField = 0;
            for (char ch : chars) {
                if (inQuotedField) {
                    if (ch == '"') {
                        inQuotedField = false;
                    }
                } else if (ch == columnDivider) {
                    final int colWidth = position - endOfField;
                    // a quoted field loses its surrounding quotes
                    if (chars[endOfField] == '"') {
                        result.add(new String(chars, endOfField + 1, colWidth - 2));
                    } else {
                        result.add(new String(chars, endOfField, colWidth));
                    }
                    endOfField = position + 1;
                } else if (ch == '"') {
                    inQuotedField = true;
                }
                position++;
            }
            if (inQuotedField) {
                throw new IllegalArgumentException("column starts with a double quote but does not end");
            }
            final int colWidth = position - endOfField;
            // The bounds check covers a line ending in a divider, where the last field starts past
            // the end of the array.
            if (endOfField < chars.length && chars[endOfField] == '"') {
                result.add(new String(chars, endOfField + 1, colWidth - 2));
            } else {
                result.add(new String(chars, endOfField, colWidth));
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * The text is lowercased and each letter at the start or after a separator character is
     * uppercased: "NEW-YORK city" becomes "New-York City". A null input returns null.
     */
    public static String toCamelCase(final String s) {
        if (s == null) {
            return null;
        } else {
            boolean doit = true;

            final String lower = s.toLowerCase();
            final StringBuilder r = new StringBuilder();
            for (int i = 0; i < lower.length(); i++) {
                // For a leading "ij" the flag is raised again before the second letter, so
                // "ijssel" becomes "IJssel".
                if (i == 1 && lower.charAt(0) == 'i' && lower.charAt(1) == 'j') {
                    doit = true;
                }
                final char ch = lower.charAt(i);
                if (!isSeparatorChar(ch)) {
                    if (doit) {
                        r.append(Character.toUpperCase(ch));
                    } else {
                        r.append(ch);
                    }
                    doit = false;
                } else {

                    r.append(ch);

                    if (isSeparatorChar(ch)) {
                        doit = true;
                    }
                }
            }
            return r.toString();
        }
    }

    public static String toStringOrEmpty(final Object object) {
        return (object == null ? "" : object.toString());
    }

    public static String substringAfter(final String str, final String thing) {
        final int i = str.indexOf(thing);
        if (i < 0) return str;
        return str.substring(i + thing.length());
    }

    /**
     * The suffix is removed repeatedly: "a.txt.txt" with ".txt" gives "a". The empty-suffix check
     * keeps the loop from running forever, since every string ends with "".
     */
    public static String trimSuffix(final String s, final String suf) {
        String r = s;
        while (!suf.isEmpty() && r.endsWith(suf)) {
            r = r.substring(0, r.lastIndexOf(suf));
        }
        return r;
    }

    public static String ifNotBlank(final String testStr, final String ifBlank, final String ifNot) {
        return isBlank(testStr) ? ifBlank : ifNot;
    }

    public static String toParenSuffix(String suffix) {
        return isBlank(suffix) ? "" : " (" + suffix + ")";
    }

    /**
     * A blank side yields the other side, or "" when both are blank; equal sides appear once, and
     * otherwise the result is like "Utrecht (UT)".
     */
    public static String joinWithParens(final String left, final String right) {
        return isBlank(left) ?
                firstNonEmpty(right, "") :
                (isBlank(right) ?
                        firstNonEmpty(left, "") :
                        (left.equals(right) ?
                                left :
                                left + " (" + right + ")"));
    }

    /**
     * A first character that is already uppercase leaves the string unchanged, and a leading "ij"
     * has both letters uppercased: "ijmuiden" becomes "IJmuiden".
     */
    public static String capitalizeFirst(String s) {
        if (s.isEmpty()) {
            return s;
        }
        if (Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        int start = s.toLowerCase().startsWith("ij") ? 2 : 1;
        return s.substring(0, start).toUpperCase() + s.substring(start);
    }

    /**
     * Blank items and exact, case-sensitive repeats are skipped: "a", "b", "a", "" gives "a, b".
     */
    public static String joinUnique(final String... items) {
        final Set<String> set = new HashSet<>();
        final StringBuilder s = new StringBuilder();
        for (final String item : items) {
            if (isNotBlank(item) && !set.contains(item)) {
                if (s.length() > 0) {
                    s.append(", ");
                }
                s.append(item);
                set.add(item);
            }
        }
        return s.toString();
    }

    // exact match, then prefix match, then prefix match after Diacritics / Phonetics, then shared characters
    public static double similarity(final String a, final String b) {
        // Two nulls score 1 and one null scores 0. A name with '/' is split into the part before
        // the first slash and the part after the last, and the better score counts; the second
        // slash branch swaps the arguments so the split always applies to the first one.
        if (a == null) {
            return b == null ? 1 : 0;
        } else if (b == null) {
            return 0;
        } else if (a.contains("/")) {
            final String a0 = substringBefore(a, "/");
            final String a1 = substringAfterLast(a, "/");
            return Math.max(similarity(a0, b), similarity(a1, b));
        } else if (b.contains("/")) {
            return similarity(b, a);
        } else {
            // Asterisks are removed and case is ignored before any comparison.
            final String lowerA = a.toLowerCase().replace("*", "");
            final String lowerB = b.toLowerCase().replace("*", "");
            final double base = 1.0;
            if (lowerA.equals(lowerB)) {
                return base;
            } else {

                final double prefixSim = prefixSimilarity(lowerA, lowerB);
                if (prefixSim > 0) return prefixSim;

                // Prefix matches found only after stripping diacritics are scaled by 0.9, and
                // phonetic ones below by 0.7, so a closer kind of match always ranks above a
                // looser one of the same length ratio.
                final double diacriticSimilarity = prefixSimilarity(Diacritics.strip(lowerA), Diacritics.strip(lowerB));
                if (diacriticSimilarity > 0) {
                    return diacriticSimilarity * 0.9;
                } else {
                    final double phoneticSimilarity = prefixSimilarity(Phonetics.encode(lowerA), Phonetics.encode(lowerB));
                    if (phoneticSimilarity > 0) {
                        return phoneticSimilarity * 0.7;
                    } else {
                        return commonCharRatio(lowerA, lowerB);
                    }
                }
            }
        }
    }

    public static int countChar(final String str, final char m) {
        int c = 0;
        for (final char ch : str.toCharArray()) {
            if (ch == m) {
                ++c;
            }
        }
        return c;
    }

    /**
     * The search restarts one character after each hit, so overlaps count: "aa" occurs twice in
     * "aaa". An empty needle matches at every position, giving the length plus one.
     */
    public static int countOccurrences(final String haystack, final String needle) {
        int lastIndex = 0;
        int c = 0;
        while ((lastIndex = haystack.indexOf(needle, lastIndex)) >= 0) {
            ++c;
            ++lastIndex;
        }
        return c;
    }

    /**
     * The ellipsis is added beyond maxLength, so a cut result is one character longer: "abcdef"
     * with 3 gives "abc…".
     */
    public static String truncateWithEllipsis(final String s, final int maxLength) {
        return s.length() <= maxLength ? s : s.substring(0, maxLength) + "\u2026";
    }

    public static String nullToEmptyString(final String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns "" when no item is non-blank.
     */
    public static String firstNonEmpty(final String... items) {
        final String[] x = firstNonEmptyUpTo(1, items);
        return x.length == 0 ? "" : x[0];
    }

    /**
     * Collects up to max non-blank items in order: max 2 over null, "", "a", "b", "c" gives "a",
     * "b". A max of 0 gives an empty array and a negative max throws.
     */
    public static String[] firstNonEmptyUpTo(final int max, final String... items) {
        if (max == 2) {
            Log2.init();
        }

        if (max < 0) {
            throw new IllegalArgumentException("max should be >= 0: " + max);
        }
        final String[] r = new String[items.length];
        int j = 0;
        if (max > 0) {
            for (final String item : items) {
                if (StringUtils.isNotBlank(item)) {
                    r[j++] = item;
                    if (j >= max) break;
                }
            }
        }
        return Arrays.copyOf(r, Math.min(max, j));
    }

    /**
     * Underscores become spaces; text that already equals its uppercase form, such as "AMSTERDAM",
     * is kept as is. Otherwise a last word that has words per WordCounter is uppercased after the
     * camel-cased rest, and any other text is camel-cased whole: "lemmer" becomes "Lemmer".
     */
    public static String toDisplayName(final String npfName) {

        String destName = npfName.replace("_", " ").trim();
        if (destName.equals(destName.toUpperCase())) {
            return destName;
        } else {
            int ws = destName.lastIndexOf(' ');
            if (ws < 0) {
                return toCamelCase(destName);
            } else {
                final String thisWord = destName.substring(ws + 1);
                if (!hasWords(thisWord)) {
                    return toCamelCase(destName);
                } else {
                    destName = destName.substring(0, ws);
                    destName = toCamelCase(destName) + " " + thisWord.toUpperCase();
                    return destName;
                }
            }
        }
    }

    // share of the longer string's characters that are matched one-to-one by the shorter one
    public static double commonCharRatio(final String a, final String b) {
        // When the lengths are equal, b is treated as the shorter string.
        final char[] shorter = a.length() < b.length() ? a.toCharArray() : b.toCharArray();
        final char[] longer = a.length() < b.length() ? b.toCharArray() : a.toCharArray();

        final int lgth = longer.length;
        final int shortLen = shorter.length;
        int matchCount = 0;
        for (int i = 0; i < shortLen; i++) {
            final char ch = shorter[i];
            for (int j = 0; j < lgth; j++) {
                final char other = longer[j];
                if (other == ch) {
                    ++matchCount;
                    // Each matched slot in the copy of the longer string is cleared so it cannot
                    // match twice: "ab" against "abba" matches two characters and gives 2/4 = 0.5.
                    longer[j] = 0;
                    break;
                }
            }
        }
        return 1.0 * matchCount / lgth;
    }

    public static String joinCommaSpaced(final String str) {
        return concatWhenBlank(", ", str);
    }

    public static String join(final Collection list, final String separator) {
        return StringUtils.joinCollection(list, separator, false);
    }

    /**
     * Null list or separator throws. Items are turned into text with "" + item, so a null becomes
     * "null" unless skipNulls drops nulls and empty strings: [a, null] gives "a,null" through join
     * and "a" through joinNonEmptyList.
     */
    private static String joinCollection(final Collection list,
                                         final String separator,
                                         final boolean skipNulls) {
        if (list == null) {
            throw new IllegalArgumentException("list = null");
        }
        if (separator == null) {
            throw new IllegalArgumentException("separator = null");
        }
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder bldr = new StringBuilder();
        Iterator it = list.iterator();
        boolean first = true;
        while (it.hasNext()) {
            Object item = it.next();
            String str = "" + item;
            if (!skipNulls || (item != null && !str.isEmpty())) {
                if (first) {
                    first = false;
                } else {
                    bldr.append(separator);
                }
                bldr.append(str);
            }
        }
        return bldr.toString();
    }

    public static String joinListComma(final List list) {
        return StringUtils.join(list, ",");
    }

    public static String joinArrayComma(final Object[] array) {
        return StringUtils.joinArray(array, ",");
    }

    public static String joinArray(final Object[] array, final String separator) {
        return joinArrayWith(array, separator, false);
    }

    /**
     * With skipEmpty a separator is added only once something has been written, so "", "a", "",
     * "b" gives "a,b". A null element becomes "null" and is not counted as empty.
     */
    public static String joinArrayWith(final Object[] array,
                                       final String separator,
                                       final boolean skipEmpty) {
        if (array == null) {
            throw new IllegalArgumentException("list = null");
        }
        if (separator == null) {
            throw new IllegalArgumentException("separator = null");
        }
        if (array.length == 0) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            Object elem = array[i];
            String str = "" + elem;
            if (!skipEmpty || !str.isEmpty()) {
                if (i != 0 && (!skipEmpty || s.length() > 0)) s.append(separator);

                s.append(str);
            }
        }
        return s.toString();
    }

    public static String joinNonEmptyList(final Collection list) {
        return StringUtils.joinCollection(list, ",", true);
    }

    public static String joinNonEmptyArray(final Object[] list, final String separator) {
        return StringUtils.joinArrayWith(list, separator, true);
    }

    /**
     * Only null and "" count as blank; a whitespace-only string does not, which is why
     * joinNonEmpty trims first.
     */
    public static boolean isBlank(final String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotBlank(final String s) {
        return !isBlank(s);
    }

    public static boolean hasWords(final String npfName) {
        return WordCounter.count(npfName) > 0;
    }

    /**
     * The non-blank parts joined by ", ".
     */
    public static String joinWithComma(final String first, final String second) {
        return joinNonEmpty(", ", first, second);
    }
}
