/*
 * Abstract StubRoot subclass whose package-private constructor allows subclasses only within this
 * package.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseStub extends StubRoot {
    BaseStub() {
    }
}
