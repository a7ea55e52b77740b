package com.obsatro.online.sdk.common.internal;

/**
 * The number helpers the app's code calls NumberUtils are the statics of MathUtils; this name
 * joins them for those callers.
 */
public abstract class NumberUtils extends MathUtils {
}
