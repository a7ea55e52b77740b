/*
 * Makes strings safe for output that allows printable ASCII only.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class TextEscaper {
  // Replaces every code point outside printable ASCII with '?'.
  static String escapeNonAscii(String str) {
    int strLen = str.length();
    int i = 0;
    while (i < strLen) {
      int c = str.codePointAt(i);
      // The printable range is 32 to 126, and a string that stays inside it is returned unchanged
      // with no buffer.
      if (c > 31 && c < 127) {
        i += Character.charCount(c);
      } else {
        SegmentBuffer buffer = new SegmentBuffer();
        // At the first other code point this copies the prefix, rewrites the rest and ends, since
        // i reaches strLen; e.g. "a\tb" becomes "a?b".
        buffer.writeUtf8(str, 0, i);
        while (i < strLen) {
          c = str.codePointAt(i);
          buffer.writeUtf8CodePoint((c > 31 && c < 127) ? c : '?');
          i += Character.charCount(c);
        }
        str = buffer.readUtf8();
      }
    }
    return str;
  }
}
