/*
 * A generated message type with one shared default instance, registered with the runtime in a
 * static block. dynamicMethod answers the runtime's requests by index, returning the initialized
 * flag, message info, new instances, a builder or the default instance.
 */
package com.obsatro.online.sdk.common.internal;

public final class DefaultMessage extends GeneratedMessage implements RouteProvider2 {

    /**
     * Declared before the static block, so it already exists when registerDefaultInstance runs in
     * textual order.
     */
    private static final DefaultMessage DEFAULT_INSTANCE = new DefaultMessage();
    private int zzd;
    private int zzf;
    private MutableList zze = emptyList();
    private String zzg = "";

    static {
        registerDefaultInstance(DefaultMessage.class, DEFAULT_INSTANCE);
    }

    private DefaultMessage() {
    }

    static DefaultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        Object[] objArr;
        // i - 1 maps the request to a case. Request 1 returns the byte 1, 3 builds message info, 4
        // a new message, 5 a builder and 6 the default instance. Request 2 and any other value
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                objArr = new Object[]{"", "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DefaultMessage();
            case 4:
                return new DefaultMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
