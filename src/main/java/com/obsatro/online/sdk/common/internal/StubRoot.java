package com.obsatro.online.sdk.common.internal;

/**
 * Abstract base of BaseStub; callers use no members of it.
 */
public abstract class StubRoot {
}
