package com.obsatro.online.sdk.common.internal;

/**
 * What a backend answers to a Request2.
 */
public abstract class Response2 {
}
