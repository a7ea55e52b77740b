/*
 * Condition that holds a set of permit scopes parsed from a comma-separated string such as "FP,
 * LP". FP maps to Scope.FLANDERS and LP to Scope.LOCAL. The set is a HashSet, so repeated entries
 * collapse into one, and addPermits merges more scopes into it. matches returns true once any
 * scope is held.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

public class AvoidPermitsCondition extends NamedItem {
    private final Set permits = new HashSet();

    public void addPermits( BaseList permits) {
        this.permits.addAll(permits.getItems());
    }

    public BaseList getPermits() {
        return new BaseList(this.permits);
    }

    public AvoidPermitsCondition(BaseList permits) {
        super("AvoidPermitsCondition");
        this.permits.addAll(permits.getItems());
    }

    /**
     * The match ignores case. Empty or unrecognised text gives Scope.NONE, and parsePermits drops
     * that value.
     */
    private static Scope parsePermit(String value) {
        if (value.isEmpty()) {
            return Scope.NONE;
        } else if ("FP".equalsIgnoreCase(value)) {
            return Scope.FLANDERS;
        } else {
            return "LP".equalsIgnoreCase(value) ? Scope.LOCAL : Scope.NONE;
        }
    }

    public static BaseList parsePermits(String value) {
        BaseList result = new BaseList();
        // Example: "fp, ,xx" splits into three parts, which trim to "fp", "" and "xx". Only
        // FLANDERS is added.
        String[] parts = value.split(",");
        int count = parts.length;

        for(int i = 0; i < count; ++i) {
            String part = parts[i];
            Scope scope = parsePermit(part.trim());
            if (scope != Scope.NONE) {
                result.add(scope);
            }
        }

        return result;
    }

    public AvoidPermitsCondition(String value) {
        this(parsePermits(value));
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof AvoidPermitsCondition && this.permits.equals(((AvoidPermitsCondition)other).permits);
    }

    @Override
    public boolean matches() {
        return !this.permits.isEmpty();
    }
}
