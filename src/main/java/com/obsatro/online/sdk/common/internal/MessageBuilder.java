/*
 * Builder for ProtoConfig whose setters call copyOnWrite before changing the instance, then return
 * this so calls can be chained.
 */
package com.obsatro.online.sdk.common.internal;

public final class MessageBuilder extends GeneratedBuilder implements RouteProvider2 {
    MessageBuilder(AbstractPlaceholder2 id) {
        super(ProtoConfig.getDefaultInstance());
    }


    /**
     * The nested builder is built at call time, and that built message is what gets stored.
     */
    public final MessageBuilder setTarget(RouteOptionsBuilder builder) {
        this.copyOnWrite();
        ProtoConfig.access$400((ProtoConfig) this.instance, (ChildMessage)builder.build());
        return this;
    }

    public final MessageBuilder setMode(int value) {
        this.copyOnWrite();
        ProtoConfig.access$500((ProtoConfig) this.instance, value);
        return this;
    }
}
