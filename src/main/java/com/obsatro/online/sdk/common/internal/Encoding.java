/*
 * Value object wrapping a non-null encoding name; two instances are equal exactly when their names
 * are equal, and of simply calls the private constructor.
 */
package com.obsatro.online.sdk.common.internal;

public final class Encoding {
    private final String name;

    private Encoding(String name) {
        // Rejecting null here lets equals and hashCode dereference name without further checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Encoding) {
            return this.name.equals(((Encoding) obj).name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR with a constant keeps equal names hashing equally, so hashCode stays consistent with
        // equals.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
