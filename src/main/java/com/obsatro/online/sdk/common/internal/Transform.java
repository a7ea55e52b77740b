package com.obsatro.online.sdk.common.internal;

/**
 * What a Transformer takes and gives back. Callers only pass it along, so it declares no members.
 */
public interface Transform {
}
