/*
 * Message with one ChildMessage field, target, whose presence is tracked in presenceBits. A single
 * DEFAULT_INSTANCE is registered in the static block and serves as the template that builders and
 * newBuilder start from. dynamicMethod answers the framework's requests by number, such as a new
 * instance, a new builder or the default instance.
 */
package com.obsatro.online.sdk.common.internal;

public final class RequestMessage extends GeneratedMessage implements RouteProvider2 {
    ChildMessage target;
    int presenceBits;
    private static final RequestMessage DEFAULT_INSTANCE = new RequestMessage();

    private RequestMessage() {
    }

    static RequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void access$400(RequestMessage message, ChildMessage target) {
        // throws NullPointerException for a null target
        target.getClass();
        message.target = target;
        // Bit 0x1 records that target has been set.
        message.presenceBits |= 1;
    }

    public static RequestMessageBuilder newBuilder() {
        return (RequestMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(int what, Object arg0, Object arg1) {
        // Shifts what to zero-based cases. For example, what 4 reaches case 3 and returns a new
        // empty message, and what 5 reaches case 4 and returns a new builder.
        switch (what - 1) {
            case 0:
                return (byte)1;
            case 1:
                return null;
            case 2:
                Object[] fields = new Object[]{"", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new RequestMessage();
            case 4:
                return new RequestMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Registers the default instance as soon as the class loads, so lookups by class find it
        // before any message is built.
        GeneratedMessage.registerDefaultInstance(RequestMessage.class, DEFAULT_INSTANCE);
    }
}
