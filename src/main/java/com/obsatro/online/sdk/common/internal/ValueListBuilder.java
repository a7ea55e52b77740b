/*
 * Builder for a MessageList, started from its default instance. addAllValues calls ensureMutable
 * before handing instance to MessageList.addAllValues, then returns this for chaining.
 */
package com.obsatro.online.sdk.common.internal;

public final class ValueListBuilder extends GeneratedBuilder implements RouteProvider2 {
    ValueListBuilder(AbstractPlaceholder2 marker) {
        super(MessageList.getDefaultInstance());
    }

    public final ValueListBuilder addAllValues(Iterable iterable) {
        ensureMutable();
        MessageList.addAllValues((MessageList) instance, iterable);
        return this;
    }
}
