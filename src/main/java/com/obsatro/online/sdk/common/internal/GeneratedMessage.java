package com.obsatro.online.sdk.common.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated messages. A message answers the runtime through dynamicMethod: 1 tells
 * whether it is initialized, 3 gives its message info, 4 a new instance, 5 a new builder and 6
 * the default instance.
 */
public abstract class GeneratedMessage implements MessageLite {
    private static final Map<Class, GeneratedMessage> defaultInstances = new ConcurrentHashMap<>();

    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    static void registerDefaultInstance(Class type, GeneratedMessage defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /**
     * The message info of a type: its default instance, the encoded field info and the objects
     * the field info refers to.
     */
    static Object newMessageInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    static MutableList emptyList() {
        MessageFieldList list = new MessageFieldList();
        list.makeImmutable();
        return list;
    }

    protected final GeneratedBuilder createBuilder() {
        return (GeneratedBuilder) dynamicMethod(5, null, null);
    }

    GeneratedMessage newMutableInstance() {
        return (GeneratedMessage) dynamicMethod(4, null, null);
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
        return (MessageLite) dynamicMethod(6, null, null);
    }

    @Override
    public MessageLite getRoute() {
        return getDefaultInstanceForType();
    }

    static final class MessageInfo {
        final GeneratedMessage defaultInstance;
        final String info;
        final Object[] objects;

        MessageInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }
}
