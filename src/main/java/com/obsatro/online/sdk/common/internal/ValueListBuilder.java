package com.obsatro.online.sdk.common.internal;

public final class ValueListBuilder extends GeneratedBuilder implements RouteProvider2 {
    ValueListBuilder(ValueListBuilderMarker marker) {
        super(ValueListMessage.getDefaultInstance());
    }

    public final ValueListBuilder addAllValues(Iterable iterable) {
        ensureMutable();
        ValueListMessage.appendValues((ValueListMessage) message, iterable);
        return this;
    }
}
