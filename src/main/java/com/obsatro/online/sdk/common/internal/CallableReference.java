/*
 * Wraps a Kotlin callable reference as a KFunction whose Coded value is its arity, resolving
 * reflection lazily through ReflectionHelper; equality and text fall back to the stored name,
 * signature and flags.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;

public abstract class CallableReference extends kotlin.jvm.internal.CallableReference implements Coded, KFunction {

    private final int arity;
    private final int flags;

    public CallableReference(
        int arity,
        Object receiver,
        Class owner,
        String name,
        String signature,
        int flags
    ) {
        // The lowest bit of flags goes to the superclass as a boolean and the rest is stored
        // shifted down, so flags 5 passes true and keeps 2.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public int getCode() {
        return arity;
    }

    @Override
    protected KCallable computeReflected() {
        return ReflectionHelper.function(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof CallableReference) {
            CallableReference other = (CallableReference) obj;
            return getName().equals(other.getName()) &&
                   getSignature().equals(other.getSignature()) &&
                   flags == other.flags &&
                   arity == other.arity &&
                   Preconditions2.areEqual(getBoundReceiver(), other.getBoundReceiver()) &&
                   Preconditions2.areEqual(getOwner(), other.getOwner());
        }
        // Any other KFunction is compared against the computed reflected form, with that
        // object's equals doing the work.
        if (obj instanceof KFunction) {
            return obj.equals(compute());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only owner, name and signature, which equals also compares, so equal references
        // get equal hashes; a null owner adds 0.
        return ((getOwner() == null ? 0 : getOwner().hashCode() * 31) + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        KCallable reflected = compute();
        // When compute() hands back this same object, the text is built from the name instead,
        // with "<init>" reported as a constructor.
        if (reflected != this) {
            return reflected.toString();
        }
        return "<init>".equals(getName())
            ? "constructor (Kotlin reflection is not available)"
            : "function " + getName() + " (Kotlin reflection is not available)";
    }
}
