package com.obsatro.online.sdk.common.internal;

public final class OptionsBuilder extends GeneratedBuilder implements RouteProvider2 {

    /**
     * builderParent is ignored. The builder starts from the OptionsMessage default instance.
     */
    OptionsBuilder(AbstractBase32 builderParent) {
        super(OptionsMessage.getDefaultInstance());
    }

    // The flag is stored as given by the argument.
    public final OptionsBuilder setEnabled(boolean aValue) {
        ensureMutable();
        OptionsMessage.access$400((OptionsMessage) instance, aValue);
        return this;
    }
}
