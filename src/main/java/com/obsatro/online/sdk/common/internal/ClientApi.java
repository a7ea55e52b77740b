package com.obsatro.online.sdk.common.internal;

/**
 * The handle under which a Play services client is registered.
 */
final class ClientApi {
}
