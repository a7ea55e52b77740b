package com.obsatro.online.sdk.common.internal;

/**
 * Where an Entity came from. Callers only pass it along, so it declares no members.
 */
public interface Source {
}
