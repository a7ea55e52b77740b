/*
 * Base for Kotlin coroutine continuation objects that carry an integer code. When no completion
 * continuation is attached, toString renders the object's type through ReflectionHelper instead of
 * using the default continuation text.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class Lambda extends ContinuationImpl implements Coded {

    private final int code;

    @Override
    public int getCode() {
        return this.code;
    }

    public Lambda(int i, Continuation continuation) {
        super(continuation);
        this.code = i;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            String rendered = ReflectionHelper.renderType(this);
            Preconditions2.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
