package com.obsatro.online.sdk.common.internal;

/**
 * Argument checks with a %s message template.
 */
final class Checks {
    private Checks() {
    }

    static void checkArgument(boolean expression, String template, Object arg1, Object arg2) {
        if (!expression) {
            throw new IllegalArgumentException(TemplateFormatter.format(template, arg1, arg2));
        }
    }
}
