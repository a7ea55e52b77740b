package com.obsatro.online.sdk.common.internal;

/**
 * Parcel helper of the billing service proxies; they read its marker before writing a binder.
 */
final class ParcelHelper {
    static int marker;

    private ParcelHelper() {}
}
