package com.obsatro.online.sdk.common.internal;

/**
 * Base of ranges; adds no members.
 */
abstract class RangeBase {
}
