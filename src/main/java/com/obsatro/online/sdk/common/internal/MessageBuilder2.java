/*
 * Fills a MessageImpl field by field through chained setters, each of which writes one value into
 * the builder's message via a MessageImpl access method. The builder starts from MessageImpl's
 * default instance, and every setter returns this so that calls can be chained.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Builder for {@link MessageImpl} objects.
 */
public final class MessageBuilder2 extends GeneratedBuilder
    implements RouteProvider2 {

    public MessageBuilder2 setHeader(ProtoConfig value) {
        // Every setter calls ensureMutable before writing; any new setter should keep that order.
        ensureMutable();
        MessageImpl.access$400((MessageImpl) this.message, value);
        return this;
    }

    public MessageBuilder2 setBody(SettingsMessage value) {
        ensureMutable();
        MessageImpl.access$500((MessageImpl) this.message, value);
        return this;
    }

    public MessageBuilder2 setFooter(FooterValue value) {
        ensureMutable();
        MessageImpl.access$600((MessageImpl) this.message, value);
        return this;
    }

    public MessageBuilder2 setTrailer(TrailerValue value) {
        ensureMutable();
        MessageImpl.access$700((MessageImpl) this.message, value);
        return this;
    }

    public MessageBuilder2 setExtension(RequestMessage value) {
        ensureMutable();
        MessageImpl.access$800((MessageImpl) this.message, value);
        return this;
    }

    public MessageBuilder2 setOption(OptionValue value) {
        ensureMutable();
        MessageImpl.access$900((MessageImpl) this.message, value);
        return this;
    }

    /**
     * Package-private, so builders are created only within this package, and the starting message
     * is MessageImpl.getDefaultInstance().
     */
    MessageBuilder2(MessageImplAccess access) {
        super(MessageImpl.getDefaultInstance());
    }

}
