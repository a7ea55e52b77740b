/*
 * Appends any value to an Appendable: a mapper's result when a mapper is given, otherwise a
 * CharSequence as it is, a Character as one char, and anything else through String.valueOf.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.IOException;

abstract class AppendKt {
    public static void appendTo(Appendable appendable, Object obj, Mapper mapper) throws IOException {
        Preconditions2.checkNotNullParameter(appendable, "<this>");
        if (mapper != null) {
            appendable.append((CharSequence) mapper.transform(obj));
            return;
        }
        // True only for a non-null value that is not a CharSequence; a null value falls to the
        // last append, which Appendable writes as the text "null".
        if (!(obj != null ? obj instanceof CharSequence : true)) {
            if (obj instanceof Character) {
                appendable.append(((Character) obj).charValue());
                return;
            } else {
                appendable.append(String.valueOf(obj));
                return;
            }
        }
        appendable.append((CharSequence) obj);
    }
}
