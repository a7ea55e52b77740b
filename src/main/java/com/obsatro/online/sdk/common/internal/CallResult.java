/*
 * An abstract result holding a value, an optional status code and a Priority source; of() wraps a
 * bare value with DEFAULT priority.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class CallResult {

     public static CallResult of(Object value) {
        return new ConstantCallResult(null, value, Priority.DEFAULT);
    }

    public abstract Object getValue();

    public abstract Integer getStatusCode();

    public abstract Priority getSource();
}
