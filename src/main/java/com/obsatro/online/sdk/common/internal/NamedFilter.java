package com.obsatro.online.sdk.common.internal;

/**
 * Provides a filtering functor, which can match against any object
 */
public abstract class NamedFilter {

    public final String name;

    public NamedFilter (String name) {
        this.name = name;
    }

    /**
     * Unnamed filters get an empty name rather than null.
     */
    public NamedFilter () {
        this("");
    }

    abstract public boolean matches(Object o);
}
