/*
 * Abstract base for Transport implementations that adds no members itself.
 */
package com.obsatro.online.sdk.common.internal;

abstract class BaseTransport implements Transport {
}
