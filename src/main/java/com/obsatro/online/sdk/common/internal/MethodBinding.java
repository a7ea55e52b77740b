/*
 * Describes one reflected method: three boolean flags, a path, a parameter name, an HttpMethod
 * policy, a parameter list and the owning ServerBackedComponent. Identity rests only on the method
 * and the policy, so two bindings that differ in any other field count as equal.
 */
package com.obsatro.online.sdk.common.internal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodBinding extends ObjectSerializer {

    public final Method method;
    public final boolean required;
    public final boolean nullable;
    public final boolean cached;
    public final String path;
    public final String paramName;
    public final HttpMethod policy;
    /**
     * Filled by the constructor with the elements of the given list, so later changes to that list
     * do not reach this binding. The list is raw-typed, so element types are not checked.
     */
    public final List parameters = new ArrayList<>();
    public final ServerBackedComponent owner;

    public MethodBinding(ServerBackedComponent owner,
                  Method method, boolean required,
                  boolean nullable, boolean cached,
                  String path, String paramName, HttpMethod policy,
                  List parameters) {
        this.owner = owner;
        this.method = method;
        this.required = required;
        this.nullable = nullable;
        this.cached = cached;
        this.path = path;
        this.paramName = paramName;
        this.policy = policy;
        this.parameters.addAll(parameters);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof MethodBinding)) {
            return false;
        }

        MethodBinding b = (MethodBinding) other;

        if (!method.equals(b.method)) {
            return false;
        }

        if (!policy.equals(b.policy)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses exactly the two fields that equals compares, which keeps the hashes of equal
        // bindings equal.
        return method.hashCode() + policy.hashCode() * 31;
    }
}
