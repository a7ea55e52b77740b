/*
 * Builds a string by replacing each "%s" in the template, left to right, with the string form of
 * the next argument. Nulls become "null", and a toString that throws is logged and replaced by a
 * class-and-hash description. Surplus arguments are appended in square brackets, and surplus
 * placeholders stay literal. The args array is overwritten in place with these strings.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TemplateFormatter {
    public static String format(String template, Object... args) {
        int placeholderStart = 0;
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                args[i] = "null";
            } else {
                try {
                    args[i] = arg.toString();
                } catch (Exception e) {
                    // toString() failed: describe the object by class name and identity hash instead
                    String objectToString = arg.getClass().getName() + "@"
                            + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                    "Exception during lenientFormat for ".concat(objectToString), e);
                    args[i] = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
        }

        // The capacity is a starting guess of 16 characters per argument; the builder grows if
        // needed.
        StringBuilder builder = new StringBuilder(
                template.length() + (16 * args.length));
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Example: format("a%sb%s", 1) gives "a1b%s", and format("x", 1, 2) gives "x [1, 2]".
            placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of "%s" so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
