package com.obsatro.online.sdk.common.internal;

/**
 * Interface extending MarkerInterface that declares no methods of its own.
 */
public interface CallbackInterface extends MarkerInterface {
}
