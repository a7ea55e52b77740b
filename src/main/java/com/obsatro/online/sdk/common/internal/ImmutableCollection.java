package com.obsatro.online.sdk.common.internal;

/**
 * A collection that is known to hold no nulls and cannot change, so it may be copied in one step.
 */
interface ImmutableCollection {
}
