/*
 * Defines a message type on the GeneratedMessage base, with three private fields and one default
 * instance that is created and registered when the class loads. The base class calls dynamicMethod
 * with numbered requests and gets back a byte, message info, a new instance, a builder or the
 * shared default.
 */
package com.obsatro.online.sdk.common.internal;

public final class GeneratedSettings extends GeneratedMessage implements RouteProvider2 {
    private static final GeneratedSettings DEFAULT_INSTANCE;
    private int bits;
    private boolean enabled;
    private boolean ready;

    static {
        GeneratedSettings generatedSettings = new GeneratedSettings();
        DEFAULT_INSTANCE = generatedSettings;
        // Registration runs in the static initializer, so the default is known to the base class
        // as soon as this class initializes.
        GeneratedMessage.registerDefaultInstance(GeneratedSettings.class, generatedSettings);
    }

    private GeneratedSettings() {
    }

    static GeneratedSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The request code is shifted down by one: i of 1 returns the byte 1, 3 returns message
        // info, 4 a new instance, 5 a RouteBuilder, 6 the default instance, and any other value,
        // including 2, returns null.
        int ordinal = i - 1;
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal != 2) {
            return ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? null : DEFAULT_INSTANCE : new RouteBuilder(null) : new GeneratedSettings();
        }
        Object[] objArr = {"", "", ""};
        return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
    }
}
