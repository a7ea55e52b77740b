package com.obsatro.online.sdk.common.internal;

/**
 * The mapped buffer a ResourceBase is built on; callers use no members of it.
 */
public abstract class MappedBuffer {
}
