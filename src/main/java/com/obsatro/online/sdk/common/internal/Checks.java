package com.obsatro.online.sdk.common.internal;

/**
 * Argument checks with a %s message template.
 */
final class Checks {
    private Checks() {
    }

    /**
     * Self-test assertion: throws IllegalStateException when the condition is false.
     */
    static void expectTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("expected true");
        }
    }

    static void expectFalse(boolean condition) {
        if (condition) {
            throw new IllegalStateException("expected false");
        }
    }

    static void checkArgument(boolean expression, String template, Object arg1, Object arg2) {
        if (!expression) {
            throw new IllegalArgumentException(TemplateFormatter.format(template, arg1, arg2));
        }
    }
}
