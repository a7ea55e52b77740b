/*
 * Implements kx.f with empty a, c, d and f methods, so subclasses override only the callbacks they
 * use.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class CallbackAdapter2 implements kx.f {
    @Override
    public void a(kx transition) {}

    @Override
    public void c(kx transition) {}

    @Override
    public void d(kx transition) {}

    @Override
    public void f(kx transition) {}
}
