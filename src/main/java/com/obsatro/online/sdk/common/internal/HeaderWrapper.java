package com.obsatro.online.sdk.common.internal;

/**
 * Reads named values (request parameters or headers) as typed settings: param gives a
 * StringOption and intParam a RangedIntegerOption on this source, so a caller can add a default or
 * bounds before it reads the value. Lookups and writes go to the wrapped map.
 */
public class HeaderWrapper implements ArgumentsLike {
    protected final HeaderMapApi delegate;

    public HeaderWrapper(HeaderMapApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public String get(String name) {
        return delegate.get(name);
    }

    @Override
    public void put(String name, String value) {
        delegate.put(name, value);
    }

    /**
     * The named value as text; as given it is required.
     */
    public StringOption param(String name) {
        return new StringOption(this, name);
    }

    /**
     * The named value as a whole number; as given it is required and unbounded.
     */
    public RangedIntegerOption intParam(String name) {
        return new RangedIntegerOption(this, name);
    }
}
