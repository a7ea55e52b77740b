/*
 * A message holding a name, a description and start and end ints. Each of the four static setters
 * marks a bit in presenceBits before storing its value. dynamicMethod gives the shared default
 * instance, field layout, new instances and builders by number.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Message with a name, a description and a start and end value; set through RouteOptionsBuilder.
 */
public final class ChildMessage extends GeneratedMessage implements ChildMessageOrBuilder {
    /**
     * The static block registers this shared default instance under the class.
     */
    private static final ChildMessage DEFAULT_INSTANCE = new ChildMessage();
    private int presenceBits;
    private String name = "";
    private String description = "";
    private int start;
    private int end;

    static {
        GeneratedMessage.registerDefaultInstance(ChildMessage.class, DEFAULT_INSTANCE);
    }

    private ChildMessage() {
    }

    static ChildMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void access$400(ChildMessage message, String name) {
        // Calling getClass makes a null name throw NullPointerException before any field changes.
        name.getClass();
        // Presence bits are 1 name, 2 description, 4 start, 8 end.
        message.presenceBits |= 1;
        message.name = name;
    }

    static void access$500(ChildMessage message, String description) {
        description.getClass();
        message.presenceBits |= 2;
        message.description = description;
    }

    static void access$600(ChildMessage message, int start) {
        message.presenceBits |= 4;
        message.start = start;
    }

    static void access$700(ChildMessage message, int end) {
        message.presenceBits |= 8;
        message.end = end;
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The number is shifted down by one: 1 gives the byte 1, 3 the field info, 4 a new
        // message, 5 a builder, 6 the default instance; 2 and other numbers give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The names list the presence field and then the four fields in the order of their
                // bits.
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"presenceBits", "name", "description", "start", "end"});
            case 3:
                return new ChildMessage();
            case 4:
                return new RouteOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
