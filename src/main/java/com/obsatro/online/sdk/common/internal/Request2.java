package com.obsatro.online.sdk.common.internal;

/**
 * A batch of events handed to a backend.
 */
public abstract class Request2 {
}
