package com.obsatro.online.sdk.common.internal;

/**
 * Base of the future helpers; adds no members.
 */
abstract class FuturesBase {
}
