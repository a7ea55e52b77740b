/*
 * Value key built from a ServiceApi owner, an ApiOptions value and a tag string, and compared
 * field by field through ObjectHelper2.equal. The hash is computed once, from the same three
 * fields, so the key suits hash-based maps only while those fields' own hashes stay fixed.
 */
package com.obsatro.online.sdk.common.internal;

public final class CacheKey {
    private final int hash;
    private final ServiceApi owner;
    private final ApiOptions type;
    private final String tag;

    private CacheKey(ServiceApi owner, ApiOptions type, String tag) {
        this.owner = owner;
        this.type = type;
        this.tag = tag;
        this.hash = ObjectHelper2.hashObjects(owner, type, tag);
    }

    public static CacheKey create(ServiceApi owner, ApiOptions type, String tag) {
        return new CacheKey(owner, type, tag);
    }

    /**
     * Reads the name from the owner, so a null owner makes this call throw.
     */
    public final String getName() {
        return owner.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The class is final, so no subclass can make this comparison asymmetric.
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        return ObjectHelper2.equal(owner, cacheKey.owner) && ObjectHelper2.equal(type, cacheKey.type) && ObjectHelper2.equal(tag, cacheKey.tag);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
