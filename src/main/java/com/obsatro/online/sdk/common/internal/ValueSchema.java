package com.obsatro.online.sdk.common.internal;

/**
 * Describes how the fields of one message type are written.
 */
interface ValueSchema {
}
