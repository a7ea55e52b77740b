/*
 * Generated-message style class with one repeated field, values, and a single default instance
 * registered in the static block. dynamicMethod answers numbered requests from the message
 * runtime: initialization status, message info, a new instance, a new builder and the default
 * instance. addAllValues copies the list when it is immutable and then appends to it.
 */
package com.obsatro.online.sdk.common.internal;

public final class MessageList extends GeneratedMessage implements RouteProvider2 {
    private static final MessageList DEFAULT_INSTANCE;
    MutableList values = GeneratedMessage.emptyList();

    private MessageList() {

    }

    public static ValueListBuilder newBuilder() {
        return (ValueListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static MessageList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void addAllValues(MessageList message, Iterable iterable) {
        MutableList values = message.values;
        // An immutable list is first copied with twice its size as capacity; for size 0 that
        // capacity is 0.
        if (!values.isMutable()) {
            int size = values.size();
            message.values = values.mutableCopyWithCapacity(size + size);
        }
        AbstractImmutableList.copyInto(iterable, message.values);
    }

    static {
        MessageList defaultInstance = new MessageList();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(MessageList.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(int i, Object a, Object b) {
        // Cases are keyed on i - 1, so request 1 returns the status byte 1, 3 the message info, 4
        // a new instance, 5 a builder and 6 the default instance; 2 and any other value return
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ProtoMessage.class};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new MessageList();
            case 4:
                return new ValueListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
