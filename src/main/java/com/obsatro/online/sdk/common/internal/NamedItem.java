package com.obsatro.online.sdk.common.internal;

/**
 * Definition for an object that can be tested against its name
 *
 */
public abstract class NamedItem extends ObjectSerializer {

    // the name that can be matched.
    public final String name;

    public NamedItem(String name) {
        this.name = name;
    }

    /**
     * For conditions without a name of their own.
     */
    protected NamedItem() {
        this(null);
    }

    /**
     * The hash depends only on name; a null name hashes to zero.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    // return true if this matches criteria
    public abstract boolean matches();
}
