package com.obsatro.online.sdk.common.internal;

public final class MessageList extends LiteMessage implements RouteProvider2 {
    private static final MessageList DEFAULT_INSTANCE;
    ProtoList values = LiteMessage.emptyList();

    private MessageList() {

    }

    public static MessageListBuilder newBuilder() {
        return (MessageListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static MessageList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void addAllValues(MessageList message, Iterable iterable) {
        ProtoList values = message.values;
        if (!values.isModifiable()) {
            int size = values.size();
            message.values = values.mutableCopyWithCapacity(size + size);
        }
        MessageSupport.addAll(iterable, message.values);
    }

    static {
        MessageList defaultInstance = new MessageList();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(MessageList.class, defaultInstance);
    }

    @Override
    protected final Object dispatch(int i, Object a, Object b) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", ProtoMessage.class};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new MessageList();
            case 4:
                return new MessageListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
